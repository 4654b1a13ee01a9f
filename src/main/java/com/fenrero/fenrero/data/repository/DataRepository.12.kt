package com.fenrero.fenrero.data.repository

import android.graphics.Bitmap
import android.util.Base64
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.data.model.ErtEthCurrency
import com.fenrero.fenrero.data.model.ErtResponse
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.data.model.ScreenType
import com.fenrero.fenrero.data.model.Type
import com.fenrero.fenrero.db.FenreroDatabase
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import com.fenrero.fenrero.features.feed.data.FeedTopMenuItem
import com.fenrero.fenrero.features.feed.data.FeedTopMenuType
import com.fenrero.fenrero.features.main.data.AcceptedDare
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesScreenData
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesSubmenu
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesTab
import com.fenrero.fenrero.features.profile.data.LeaderboardUsersScreenModel
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getSafeInt
import com.fenrero.fenrero.utils.getSafeString
import com.fenrero.fenrero.utils.removeLastDot
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.extensions.jsonBody
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DataRepository(
        private val mUserDataRepository: UserDataRepository,
        private val mChallengesDataRepository: ChallengesDataRepository,
        private val mFenreroDatabase: FenreroDatabase,
        private val mChallengeFeedCache: ChallengeFeedCache,
        private val mAnalyticsManager: AnalyticsManager
) {

    /**
     * Held only in memory as a single shared reference; saving null clears it.
     */
    private var mBlurredBackground: Bitmap? = null

    private val mMyChallengesScreenDataObservable: Subject<MyChallengesScreenData> = PublishSubject.create()

    /**
     * Starts empty and lives only in memory, so it does not survive a process restart.
     */
    private var mDareIdToRemove: String = ""

    private fun parseDialog(data: HashMap<String, Any>): DialogModel {
        return DialogModel(
                imageUrl = data["imageUrl"].getSafeString(),
                title = data["title"].getSafeString().orEmpty(),
                description = data["description"].getSafeString().orEmpty(),
                bottomDescription = data["bottomDescription"].getSafeString(),
                button = data["buttonText"].getSafeString(),
                button2 = data["buttonText2"].getSafeString(),
                buttonAction = data["buttonAction1"].getSafeString(),
                buttonAction2 = data["buttonAction2"].getSafeString(),
                paymentId = data["paymentId"].getSafeString(),
                price = data["price"].getSafeString(),
                delay = data["delay"].getSafeInt(),
                type = data["type"].getSafeString(),
                typeValue = Type.getTypeByTitle(data["type"].getSafeString())
        )
    }

    @Throws(JSONException::class)
    private fun parseErtEthCurrencyJsonResult(result: JSONObject): ErtEthCurrency {
        // Each field is optional: an absent key yields null rather than an exception, but an
        // "error_code" that is not an integer still throws JSONException.
        val msg = if (result.has("msg"))
            result.getString("msg")
        else null

        val status = if (result.has("status"))
            result.getString("status")
        else null

        val errorCode = if (result.has("error_code"))
            result.getInt("error_code")
        else null
        return ErtEthCurrency(msg, status, errorCode)
    }

    @Throws(JSONException::class)
    private fun parseErtJsonResult(result: JSONObject): ErtResponse {
        // "msg" is mandatory and may be either a string or a JSONArray; a missing key throws
        // JSONException, unlike status and error_code below.
        val msg = result.get("msg")
        val list = mutableListOf<String>()
        var stringMsg = msg as? String
        if (!stringMsg.isNullOrEmpty()) {
            // Trailing dot is stripped only from a non-empty string message. When msg is an array,
            // stringMsg stays null and the items go to the list instead.
            stringMsg = stringMsg.removeLastDot()
        }
        val status = if (result.has("status"))
            result.getString("status")
        else null

        val errorCode = if (result.has("error_code"))
            result.getInt("error_code")
        else null

        if (msg is JSONArray) {
            for (i in 0 until msg.length()) {
                // Every array element must be a string, or the cast throws ClassCastException.
                list.add(msg.get(i) as String)
            }
        }
        return ErtResponse(stringMsg, list.toList(), status, errorCode)
    }

    fun getLeaderboardUsers(): Single<LeaderboardUsersScreenModel> {
        // The untyped function response is cast directly; a response of another shape fails the
        // Single with ClassCastException.
        return executeFunction("getLeaderBoardUsers")
                .map { response -> response as LeaderboardUsersScreenModel }
    }

    fun convertGoldToDollar(goldAmount: Int): Single<Boolean> {
        val body = hashMapOf<String, Any>()
        body["goldAmount"] = goldAmount
        body["userId"] = getCurrentUserId() ?: throw NullPointerException()
        return executeFunction(Function("convertGoldToFiat", body))
                .map { response -> response["result"].toString().toBoolean() }
    }

    fun getAcceptedDares(): Single<List<Challenge>> {
        val body = hashMapOf<String, Any>()
        body["filter"] = 2
        body["currentUserId"] = getCurrentUserId() ?: throw NullPointerException()
        // The server filter is narrowed again on the client: only dares in the SECOND status are
        // returned.
        return getDares(Function("getChallengesWaitingForMyAction", body))
                .map { dares -> dares as List<Challenge> }
                .map { dares -> dares.filter { it.status == DareStatus.SECOND } }
    }

    fun getDaresIdsToRemindUser(): List<String> {
        val dareIdList = mutableListOf<String>()
        // The table can hold dares saved by several users; only the current user's ids are
        // returned. The query runs on the calling thread.
        var acceptedDares = mFenreroDatabase.acceptedDareDao().getAllAcceptedDares()
        if (acceptedDares.isNotEmpty()) {
            for (dare in acceptedDares) {
                if (dare.userId == getCurrentUserId()) {
                    dareIdList.add(dare.dareId)
                }
            }
        }
        return dareIdList
    }

    fun sendViewedCelebrityChallenge(challenge: CelebrityChallengeModel) {
        mAnalyticsManager.onCelebrityChallengeViewed(challenge.inAppPurchaseId)
        // Fire-and-forget: the response is ignored, and the catch only covers building and sending
        // the request, not failures reported later through the callback.
        try {
            Fuel.post("https://stats.example/parse/functions/celebShow/")
                    .header(mapOf(
                            "X-Parse-Application-Id" to String(Base64.decode(getParseAK(), Base64.DEFAULT)),
                            "Content-Type" to "application/json")
                    )
                    .jsonBody(JSONObject(
                            mapOf<String, Any>(
                                    "celebDareId" to challenge.inAppPurchaseId
                            )
                    ).toString())
                    .response { _, _, _ -> }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendViewedOpenChallenge(challengeId: String) {
        try {
            Fuel.post("https://stats.example/parse/functions/openShow/")
                    .header(mapOf(
                            "X-Parse-Application-Id" to String(Base64.decode(getParseAK(), Base64.DEFAULT)),
                            "Content-Type" to "application/json")
                    )
                    .jsonBody(JSONObject(
                            mapOf<String, Any>(
                                    "openDareId" to challengeId
                            )
                    ).toString())
                    .response { _, _, _ -> }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getMyChallengesScreenDataObservable(): Subject<MyChallengesScreenData> {
        return mMyChallengesScreenDataObservable
    }

    fun getMyChallengesScreen(function: String): Single<MyChallengesScreenData> {
        val body = hashMapOf<String, Any>()
        // A missing user throws here, synchronously in the caller, not as an error of the returned
        // Single.
        body["currentUserId"] = getCurrentUserId() ?: throw NullPointerException()
        return executeFunction(Function(function, body))
                .map { response ->
                    val tabs = mutableListOf<MyChallengesTab>()
                    // "tabs" is read as a single object, not a list, so the result always holds
                    // exactly one tab. Any missing or mistyped map here fails the cast inside map
                    // and reaches subscribers as a Single error.
                    val tab = response["tabs"] as HashMap<String, Any>
                    val tabName = tab["name"].getSafeString()
                    val headElement = tab["headElement"] as HashMap<String, Any>
                    val tabPos = headElement["name"].getSafeString()
                    val icon = headElement["icon"].getSafeString()
                    val count = headElement["count"].getSafeInt()
                    val screen = headElement["screen_name"].getSafeString()
                    // This local shadows the method's function parameter; from here on it names
                    // the head element's server function.
                    val function = headElement["function"].getSafeString()
                    val postBody = headElement["postBody"] as HashMap<String, Any>

                    val headerFunction = Function(function, postBody)

                    val headUrl = ScreenType.getScreenByTitle(headElement["responseType"].getSafeString())
                    val head = Screen(
                            tabName,
                            headerFunction,
                            headUrl,
                            count,
                            null,
                            screen)

                    val subElement = tab["subElement"] as HashMap<String, Any>
                    val subElements = subElement["elements"] as List<HashMap<String, Any>>
                    val tabSubElements = parseMyChallengesTabSubElements(subElements)
                    tabs.add(MyChallengesTab(tabName.orEmpty(), tabPos.orEmpty(), tabSubElements, 0, head, icon))
                    val myChallengesScreenData = MyChallengesScreenData(tabs.toList())
                    myChallengesScreenData
                }
                .doOnSuccess { myChallengesScreenData ->
                    mMyChallengesScreenDataObservable.onNext(myChallengesScreenData)
                }
    }

    fun checkChallengesForCurrentUserAction(): Single<Int> {
        return getMyChallengesScreen("getIPlayChallengesScreen")
                .map { screenData ->
                    val challengesToProof = screenData.tabs.sumBy { tab -> tab.screen.count }
                    challengesToProof
                }
    }

    private fun parseMyChallengesTabSubElements(subElements: List<HashMap<String, Any>>): List<MyChallengesSubmenu> {
        val myChallengesMenuElements = mutableListOf<MyChallengesSubmenu>()
        for (subElement in subElements) {
            val name = subElement["name"].getSafeString()
            val count = subElement["count"].getSafeInt()
            val icon = subElement["icon"].getSafeString()
            val screen = subElement["screen_name"].getSafeString()
            val function = subElement["function"].getSafeString()
            val postBody = subElement["postBody"] as HashMap<String, Any>
            val postFunction = Function(function, postBody)
            val responseType = ScreenType.getScreenByTitle(subElement["responseType"].getSafeString())
            val element = Screen(
                    name,
                    postFunction,
                    responseType,
                    count,
                    null,
                    screen
            )
            // A sub-element without a name aborts the whole parse; order of the server list is
            // kept.
            myChallengesMenuElements.add(MyChallengesSubmenu(name ?: throw NullPointerException(), element, icon))
        }
        return myChallengesMenuElements
    }

    fun removeAcceptedDareById(dareId: String) {
        mFenreroDatabase.acceptedDareDao().deleteAcceptedDare(dareId)
    }

    /**
     * Stores the dare under the current user, so getDaresIdsToRemindUser only returns it for that
     * user.
     */
    fun addAcceptedDareId(id: String) {
        mFenreroDatabase.acceptedDareDao().insertAcceptedDare(
                AcceptedDare(
                        userId = getCurrentUserId() ?: throw NullPointerException(),
                        dareId = id
                )
        )
    }

    fun saveDareIdToRemove(id: String) {
        mDareIdToRemove = id
    }

    fun getDareIdToRemove(): String {
        return mDareIdToRemove
    }

    fun onShareChallenge(challengeId: String): Single<Any> {
        val body = hashMapOf<String, Any>(
                "challengeId" to challengeId
        )
        return executeFunction(Function("userSharedChallenge", body))
                .map<Any> { true }
    }

    /**
     * Always returns four items in a fixed order: the VIP entry (locked or unlocked) first, then
     * celebrity, live voting and leaderboard.
     */
    fun getTopMenuItems(hasVip: Boolean): List<FeedTopMenuItem> {
        val items = mutableListOf<FeedTopMenuItem>()
        if (hasVip) {
            items.add(FeedTopMenuItem(
                    FeedTopMenuType.VIP_UNLOCKED,
                    R.drawable.ic_top_menu_vip_unlocked,
                    R.string.feed_screen_top_menu_vip_unlocked_label
            ))
        } else {
            items.add(FeedTopMenuItem(
                    FeedTopMenuType.VIP_LOCKED,
                    R.drawable.ic_feed_top_menu_vip_locked,
                    R.string.feed_screen_top_menu_vip_locked_label
            ))
        }
        items.add(FeedTopMenuItem(
                FeedTopMenuType.CELEBRITY,
                R.drawable.ic_celebrity_challenge_d,
                R.string.feed_screen_top_menu_celebrity_label
        ))
        items.add(FeedTopMenuItem(
                FeedTopMenuType.LIVE_VOTING,
                R.drawable.ic_livevoting_50dp,
                R.string.feed_screen_top_menu_livevoting_label
        ))
        items.add(FeedTopMenuItem(
                FeedTopMenuType.LEADERBOARD,
                R.drawable.ic_leaderboard_50dp,
                R.string.feed_screen_top_menu_leaderboard_label
        ))
        return items
    }

    fun sendBecomeAStarData(email: String, message: String): Single<Boolean> {
        val body = hashMapOf<String, Any>(
                "userId" to (getCurrentUserId() ?: throw NullPointerException()),
                "email" to email,
                "text" to message
        )
        return executeFunction(Function("createBecomeAStartRequest", body))
                .map { response -> response["result"].toString().toBoolean() }
    }

    fun getBlurredBackground(): Bitmap? {
        return mBlurredBackground
    }

    fun saveBlurredBackground(blurredBackground: Bitmap?) {
        mBlurredBackground = blurredBackground
    }

    // Base64-encoded Parse application id, provided by native code.
    private external fun getParseAK(): String

    fun getCurrentUserPoints(): Int {
        return 0
    }

}
