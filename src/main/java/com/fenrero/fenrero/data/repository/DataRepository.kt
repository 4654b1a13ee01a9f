/*
 * Wraps the app's backend access (Parse Cloud functions, Parse user and installation calls, and
 * direct HTTP requests made with Fuel and khttp) into RxJava Singles. It converts the raw maps,
 * ParseObjects and JSON entities that come back into domain models such as DareModel,
 * MultiplayerChallengeModel and UserProfileModel. Most cloud calls go through executeFunction,
 * which appends platform, version, language and the cached rating and wallet ids, so
 * getCurrentUser or loginUser must succeed before those calls can build their parameters. The
 * class also holds mutable caches and cursors: the current profile, challenge-create info,
 * selected feed challenges, open-challenge id lists, and the paging positions that the
 * experimental feed loaders advance. The experimental feeds work in two steps: a load call fetches
 * ids into a field, and a later get call resolves those ids into models, so the load must run
 * first.
 */
package com.fenrero.fenrero.data.repository

import android.graphics.Bitmap
import android.util.Base64
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.data.model.ErtEthCurrency
import com.fenrero.fenrero.data.model.ErtResponse
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Function as FunctionModel
import com.fenrero.fenrero.data.model.MakeDepositResponse
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.data.model.ScreenType
import com.fenrero.fenrero.data.model.Type
import com.fenrero.fenrero.data.model.UserLevelModel
import com.fenrero.fenrero.data.model.challenge.ChallengeEntity
import com.fenrero.fenrero.data.model.challenge.convertToUserModel
import com.fenrero.fenrero.data.model.challenges_multi.ChallengeWithMultiEntity
import com.fenrero.fenrero.data.model.challenges_multi.Element
import com.fenrero.fenrero.data.model.challenges_multi.Proof
import com.fenrero.fenrero.data.model.challenges_multi.convertToUserModel
import com.fenrero.fenrero.db.FenreroDatabase
import com.fenrero.fenrero.events.UserBannedEvent
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.CompletedChallenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.DareUpdateModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeUpdateModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofShortModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofUpdateModel
import com.fenrero.fenrero.features.base.darelist.domain.VideoProofModel
import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreatedModel
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import com.fenrero.fenrero.features.feed.data.FeedTopMenuItem
import com.fenrero.fenrero.features.feed.data.FeedTopMenuType
import com.fenrero.fenrero.features.main.data.AcceptedDare
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesCountInfo
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesScreenData
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesSubmenu
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesTab
import com.fenrero.fenrero.features.profile.data.LeaderboardUsersScreenModel
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel
import com.fenrero.fenrero.features.profile.domain.model.UserSettingsViewModel
import com.fenrero.fenrero.features.profile.domain.model.WithdrawResultModel
import com.fenrero.fenrero.features.report.domain.ReportModel
import com.fenrero.fenrero.features.store.domain.BackendActionModel
import com.fenrero.fenrero.features.store.domain.FiatDataModel
import com.fenrero.fenrero.features.store.domain.GenerateWalletResultModel
import com.fenrero.fenrero.features.store.domain.InAppBuyResultModel
import com.fenrero.fenrero.features.store.domain.StoreGoldModel
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.rx.SingleFromCallableWithErrorsHandled
import com.fenrero.fenrero.service.UpdateAppChecker
import com.fenrero.fenrero.utils.convertToUserModel
import com.fenrero.fenrero.utils.currentUserId
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getName
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeInt
import com.fenrero.fenrero.utils.getSafeString
import com.fenrero.fenrero.utils.getValueByTypeOrDefault
import com.fenrero.fenrero.utils.incrementCurrentUserAppLaunchCount
import com.fenrero.fenrero.utils.removeLastDot
import com.fenrero.fenrero.utils.roundToSafeBigDecimal
import com.fenrero.fenrero.utils.saveCurrentUserEmail
import com.fenrero.fenrero.utils.setCurrentUserAvatar
import com.fenrero.fenrero.utils.setCurrentUserId
import com.fenrero.fenrero.utils.setCurrentUserName
import com.fenrero.fenrero.utils.toSafeBigDecimal
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.github.kittinunf.result.Result
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.parse.ParseCloud
import com.parse.ParseFile
import com.parse.ParseInstallation
import com.parse.ParseObject
import com.parse.ParseUser
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.Exceptions
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.annotations.SchedulerSupport
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.concurrent.Callable
import khttp.get
import khttp.post
import khttp.put
import khttp.responses.Response as HttpResponse
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Holds the session state shared by every call below. The analytics manager is used only when a
 * celebrity challenge is reported as viewed, and the database only through its accepted-dare DAO.
 * The remote config supplies the selected-feed switch and the experiment indices put into the feed
 * and suggestion requests.
 */
class DataRepository constructor(private val mAnalyticsManager: AnalyticsManager,
                                 private val mFenreroDatabase: com.fenrero.fenrero.db.FenreroDatabase,
                                 private val mRemoteConfigRepository: IRemoteConfigRepository) {

    /**
     * Ignores the response map entirely and always yields true, so a Single mapped through it
     * reports success whenever the call itself did not fail.
     */
    object GoldToDollarMapper : io.reactivex.functions.Function <Map<String, Any>, Boolean> {
        override fun apply(it: Map<String, Any>): Boolean {
            return true
        }
    }

    /**
     * Reads state, message and action through the safe getters, so a missing key becomes whatever
     * those getters return for null instead of throwing. confirmBoughtGoldPurchase uses it through
     * confirmBoughtGoldPurchaseMapper.
     */
    object GoldPurchaseMapper : io.reactivex.functions.Function<Map<String, Any>, InAppBuyResultModel> {
        override fun apply(result: Map<String, Any>): InAppBuyResultModel =
                InAppBuyResultModel(result["state"].getSafeBoolean(),
                        result["message"].getSafeString(),
                        result["action"].getSafeString())
    }

    /**
     * A missing status key maps to false through the elvis operator. createReport uses it as
     * createReportMapper.
     */
    object ReportStatusMapper : io.reactivex.functions.Function<Map<String, Any>, Boolean> {
        override fun apply(result: Map<String, Any>): Boolean = result["status"]?.getSafeBoolean() ?: false
    }

    /**
     * Builds the update result for dislikeMultiplayerChallenge. The challenge must be a
     * MultiplayerChallengeModel, because both branches cast to it and any other implementation
     * makes apply throw ClassCastException.
     */
    class DislikeChallengeMapper(private val challenge: MultiplayerChallenge)
        : io.reactivex.functions.Function<Map<String, Any>, MultiplayerChallengeUpdateModel> {
        override fun apply(data: Map<String, Any>): MultiplayerChallengeUpdateModel {
            val success = data["success"].getSafeBoolean()
            val error = data["error"].getSafeString()
            // Only a confirmed success changes the count, and it does so by copying: a challenge
            // with likeAmount 7 comes back with 6. A failed call returns the same object, still at
            // 7, together with the error text.
            val challenge = if (success) {
                (challenge as MultiplayerChallengeModel).copy(likeAmount = challenge.likeAmount - 1)
            } else {
                challenge as MultiplayerChallengeModel
            }
            return MultiplayerChallengeUpdateModel(success, error, challenge)
        }
    }

    // Sum of the item counts of the first two submenus of the first tab
    object ChallengesActionCounter : io.reactivex.functions.Function<MyChallengesScreenData, Int> {
        /**
         * Needs at least one tab with at least two submenus, otherwise the index access throws and
         * the Single fails. With item counts 3 and 2 the result is 5; any further submenus or tabs
         * are ignored.
         */
        override fun apply(data: MyChallengesScreenData): Int {
            val tabList = data.tabList[0]
            return tabList.submenuList[0].screen.itemsCount + tabList.submenuList[1].screen.itemsCount
        }
    }

    /**
     * get() on a Fuel Result throws the wrapped FuelError when the request failed, so a failed
     * deposit call becomes an error of the Single rather than an empty url.
     */
    object DepositUrlMapper : io.reactivex.functions.Function<Triple<Request, Response, Result<MakeDepositResponse, FuelError>>, String> {
        override fun apply(result: Triple<Request, Response, Result<MakeDepositResponse, FuelError>>) : String {
            Timber.i(result.toString())
            return result.third.get().url
        }
    }

    /**
     * This mapper, like CreateWalletUserIdMapper, CheckWalletsUserIdMapper and
     * AddNewWalletUserIdMapper below, just returns the Parse objectId, so each wallet or deposit
     * chain keys its request on the logged-in user's id.
     */
    object DepositUserIdMapper : io.reactivex.functions.Function<ParseUser, String> {
        override fun apply(user: ParseUser): String = user.objectId
    }

    class DepositRequest(private val action: BackendActionModel)
        : io.reactivex.functions.Function<String, Triple<Request, Response, Result<MakeDepositResponse, FuelError>>> {
        /**
         * Runs the POST synchronously on the subscribing thread, because responseObject without a
         * handler blocks until the response is deserialized. The target url is the action string
         * itself, and the body is action.params serialized as JSON; params must be a Map or the
         * cast throws. The user id passed in is not part of the request.
         */
        override fun apply(userId: String): Triple<Request, Response, Result<MakeDepositResponse, FuelError>> {
            Timber.i("Create deposit transaction ${action.action} ${action.params}")
            return Fuel.post(action.action)
                    .jsonBody(JSONObject(action.params as Map<*, *>).toString())
                    .responseObject(MakeDepositResponse.Deserializer())
        }
    }

    object CreateWalletRequest : io.reactivex.functions.Function<String, HttpResponse> {
        /**
         * khttp calls block, so this sends the user id as request data in a POST and returns the
         * full response; callers read its jsonObject body.
         */
        override fun apply(userId: String): HttpResponse {
            val params = mapOf("userId" to userId)
            Timber.i("Create wallet https://wallets.example/v1/wallets/ $params")
            return post("https://wallets.example/v1/wallets/", data = params)
        }
    }

    object CreateWalletUserIdMapper : io.reactivex.functions.Function<ParseUser, String> {
        override fun apply(user: ParseUser): String = user.objectId
    }

    object CheckWalletsRequest : io.reactivex.functions.Function <String, HttpResponse> {
        /**
         * Same wallet endpoint as CreateWalletRequest, but as a GET with the user id in the query
         * string; checkHasCurrentUserWallets interprets the answer.
         */
        override fun apply(userId: String): HttpResponse {
            val params = mapOf("userId" to userId)
            Timber.i("Check has user wallets https://wallets.example/v1/wallets/ $params")
            return get("https://wallets.example/v1/wallets/", params = params)
        }
    }

    object CheckWalletsUserIdMapper : io.reactivex.functions.Function<ParseUser, String> {
        override fun apply(user: ParseUser): String = user.objectId
    }

    // A full name equal to the e-mail counts as not set
    object CurrentUserNameCheck : io.reactivex.functions.Function<ParseUser, Boolean> {
        override fun apply(user: ParseUser): Boolean {
            val fullName = user.getString("fullName")
            // For example, an empty or missing fullName gives false, a fullName equal to the
            // e-mail gives false, and any other name gives true.
            return if (fullName.isNullOrEmpty()) {
                false
            } else {
                fullName != user.email
            }
        }
    }

    object AddNewWalletRequest: io.reactivex.functions.Function<String, HttpResponse> {
        /**
         * Same endpoint as the create and check requests, sent as a PUT with the user id as data;
         * addNewWalletForCurrentUser parses the answer.
         */
        override fun apply(userId: String): HttpResponse {
            val params = mapOf("userId" to userId)
            Timber.i("Add wallet https://wallets.example/v1/wallets/ $params")
            return put("https://wallets.example/v1/wallets/", data = params)
        }
    }

    object AddNewWalletUserIdMapper : io.reactivex.functions.Function<ParseUser, String> {
        override fun apply(user: ParseUser): String = user.objectId
    }

    /**
     * A side-effect-only consumer that logs a call and its result through Timber. It is attached
     * with doOnSuccess and never changes the emitted value; the two loggers below work the same
     * way.
     */
    class FunctionNameLogger(private val function: String) : Consumer<Any> {
        override fun accept(o: Any?) {
            Timber.i("$function $o")
        }
    }

    class FunctionResultLogger(private val function: FunctionModel) : Consumer<Map<String, Any>> {
        override fun accept(data: Map<String, Any>?) {
            Timber.i("${function.method} $data")
        }
    }

    /**
     * Logs the whole Function object through its toString, together with the update model, after
     * executeDareFunction has mapped the response.
     */
    class DareFunctionLogger(private val function: FunctionModel) : Consumer<DareUpdateModel> {
        override fun accept(data: DareUpdateModel?) {
            Timber.i("$function $data")
        }
    }

    /**
     * save() blocks the calling thread until the server answers, so this task does its work
     * entirely inside call().
     */
    class ChangePasswordTask(private val newPassword: String): Callable<Unit> {
        override fun call() {
            with(ParseUser.getCurrentUser()) {
                setPassword(newPassword)
                save()
            }
        }
    }

    /**
     * Writes the new address to both username and email before a single save, so later logins must
     * use the new address as the username.
     */
    class ChangeEmailTask(private val email: String): Callable<Unit> {
        override fun call() {
            with(ParseUser.getCurrentUser()) {
                username = this@ChangeEmailTask.email
                this.email = this@ChangeEmailTask.email
                save()
            }
        }
    }

    /**
     * Cached object ids of the user's rating and wallet, filled by getCurrentUser and loginUser.
     * Most request builders below append them with !!, so those builders throw until one of the
     * two calls has succeeded.
     */
    private var mUserRatingId: String? = null
    private var mUserWalletId: String? = null

    /**
     * Cache read by getChallengeCreateInfo; while it is non-null, no request for create info is
     * made.
     */
    internal var mCreateChallengeInfo: ChallengeCreateInfoModel? = null
    /**
     * Cached profile that getCurrentUserProfile returns while its id still matches the stored
     * current user id. Nothing in this class assigns it.
     */
    internal var mCurrentUserProfile: UserProfileModel? = null
    // Challenges ids which will be loaded in one request
    private var mNumberOfFeedElementsInList = 15

    // Selected challenges in main feed
    private var mSelectedFeedChallengeIds: ArrayList<String> = arrayListOf("bzvSmWCx9j", "tbDvbKyYYS", "4F02YEPTxP", "SImzSwZ2MN", "pscu9c4fu3", "Nj3KS4Vsjm", "tFzU1An8v5", "I4TFNaVts5", "FOjRiNNMql", "hQAfHZtW5o", "Q1qbJsEj1K", "iG7nlptitJ", "u52IacRP0a", "dooWjQ8h7c", "MbfTx7ZaHd", "8RGov06yUZ", "KMxrmesfoK", "NFmNrDuqtD", "KEAbwBrApn", "9EBLJFRNZU", "mtWN0UB9b6", "bEly6tojPX", "WQ6fnwn4Dm", "1tWGcUIsiJ", "Swd6PXA3E6", "Cef1ZxvFuO", "I1VhujC4t4", "Fbw0Dui2aQ", "gJnJNih7lB", "DV1UdnZGB2")

    /**
     * Cache of the resolved selected feed dares. Once it holds any element,
     * getSelectedFeedChallenges returns it without another request, and only a new successful load
     * replaces it.
     */
    private var mSelectedFeedChallenges: ArrayList<DareModel> = ArrayList()
    /**
     * Plain holder for a blurred bitmap, set and read through saveBlurredBackground and
     * getBlurredBackground. It keeps a strong reference until replaced.
     */
    private var mBlurredBackground: Bitmap? = null
    /**
     * Last challenge touched by a like, dislike or vote call. getDareFromParseObject replaces it
     * with fresh data when it parses a dare with the same id.
     */
    private var mLastChangedChallenge: Challenge? = null
    /**
     * Start offset of the next page requested from the experimental user feed. Both experimental
     * feed loaders read and advance this same counter.
     */
    private var mFeedExperimentalCurrentPosition = 0
    /**
     * Offset into mOpenChallengesModelsList for the next window of open ids sent by
     * getExperimentalOpenChallenges.
     */
    private var mOpenChallengesExperimentalCurrentPosition = 0
    /**
     * Open challenge ids the user already has, as returned by getUserOpenDares; because it is a
     * set, a repeated id is stored once. The ids are sent as openIds with the experimental feed
     * requests and removed from the suggested open-challenge list.
     */
    private var mUserOpenChallengesList: HashSet<String> = HashSet()
    /**
     * Dare ids of the current feed page loaded by loadExperimentalUserFeedChallenges, which
     * getExperimentalFeed resolves into dares. A HashSet does not keep the server's order.
     */
    private var mFeedExperimentalList: HashSet<String> = HashSet()
    /**
     * Raw JSON array from loadExperimentalUserFeedWithMultiChallenges, passed unchanged as
     * elements to getExperimentalFeedWithMultiplayerChallenges. It stays null until the first
     * non-empty load.
     */
    private var mFeedWithMultiplayerChallengesExperimentalList: JSONArray? = null
    /**
     * Suggested open-challenge ids. Null means not yet loaded, and loadUserModelOpenChallenges
     * uses that null check to load only once per repository instance.
     */
    private var mOpenChallengesModelsList: ArrayList<String>? = null

    /**
     * Holds one dare id between saveDareIdToRemove and getDareIdToRemove. Reading does not clear
     * it, and the empty string is the initial value.
     */
    private var mDareIdToRemove = ""

    /**
     * A PublishSubject does not replay, so subscribers receive only the screens that
     * getMyChallengesScreen loads after they subscribed.
     */
    private val mMyChallengesScreenDataObservable: Subject<MyChallengesScreenData> = PublishSubject.create()
    /**
     * Shared parser for the ISO timestamps in the JSON entities; its pattern and zone are set in
     * init.
     */
    private var mDateFormat: SimpleDateFormat? = null

    init {
        // Loads the native library that provides the external getParseAK. Calling that function
        // before the library is loaded fails with UnsatisfiedLinkError, so loading happens in the
        // constructor, before any request can build the application-id header.
        System.loadLibrary("init")
        // The quoted 'Z' in the pattern is a literal and is not parsed as a zone, so the zone is
        // fixed to offset zero on the next line; otherwise the device's zone would shift every
        // parsed time. Locale.US keeps parsing independent of the device language.
        mDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        mDateFormat!!.timeZone = SimpleTimeZone(0, "GMT")
    }

    fun getLastChangedChallenge(): Challenge? {
        return mLastChangedChallenge
    }

    /**
     * Calls serverConfig through the string overload, which works before the rating and wallet ids
     * are known. As a side effect, the feed page size is overwritten with getSafeInt of
     * numberOfElementsInList. This happens even when the result is not a HashMap and toggles is
     * null, and every later feed and open-challenge page uses the new value.
     */
    fun getToggles(): Single<HashMap<String, Any>?> {
        return executeFunction("serverConfig")
                .map {
                    val toggles = it as? HashMap<String, Any>
                    mNumberOfFeedElementsInList = toggles?.get("numberOfElementsInList").getSafeInt()

                    toggles
                }
    }

    /**
     * The raw answer goes through DataRepositoryUpdateAvailableCast and then
     * DataRepositoryUpdateAvailableMapper, in that order, to become the update model.
     */
    fun isUpdateAvailable(): Single<UpdateAppChecker.UpdateAppModel> {
        return executeFunction("isUpdateAvailabel_gp")
                .map(DataRepositoryUpdateAvailableCast)
                .map(DataRepositoryUpdateAvailableMapper)
    }

    fun getOtherInformationContent(): Single<String> {
        return getConfigElementByKey("other_info")
    }

    /**
     * Builds its own parameter map instead of using executeFunction, with the same common keys;
     * the key argument selects which config element the server returns as a plain string.
     */
    private fun getConfigElementByKey(key: String): Single<String> {
        return this.fromCallableSafe<String> {
            val params = HashMap<String, Any>()
            params["key"] = key
            params["appType"] = "android"
            params["appVer"] = "5.0.2.2"
            params["lang"] = Locale.getDefault().language
            // Both ids are set only by getCurrentUser or loginUser, so one of those must succeed
            // first; otherwise these !! calls throw inside the callable.
            params["ratingId"] = mUserRatingId!!
            params["walletId"] = mUserWalletId!!

            return@fromCallableSafe ParseCloud.callFunction<String>("getConfigElementByKey", params)
        }
    }

    fun getCurrentUser(): Single<ParseUser> {
            // A banned user only triggers UserBannedEvent, and the Single still succeeds without
            // caching any ids. Otherwise both the wallet and rating pointers must exist: the !!
            // inside doOnSuccess throws, and RxJava turns that into an error of the Single.
            return fromCallableSafe { ParseUser.getCurrentUser() }
                    .doOnSuccess { u ->
                        if (u?.get("banned") == true) {
                            RxBus.instance.post(UserBannedEvent())
                        } else {
                            // Every successful call refreshes the cached ids, so after switching
                            // accounts a new getCurrentUser call brings them up to date.
                            mUserWalletId = u?.getParseObject("wallet")!!.objectId
                            mUserRatingId = u.getParseObject("rating")!!.objectId

                            setCurrentUserId(u.objectId)
                        }
                    }
        }

    fun getCurrentUserProfile(forceLoad: Boolean = false): Single<UserProfileModel> {
        // Loads anew when forced, when nothing is cached, or when the cached profile belongs to a
        // different user id than the one stored by setCurrentUserId. For example, after logging in
        // with a second account the first account's profile is not reused.
        return if (forceLoad || mCurrentUserProfile == null || mCurrentUserProfile!!.id != getCurrentUserId()) {
            this.getCurrentUser()
                    .flatMap { parseUser ->
                        val parseFile = parseUser.getParseFile("avatar")

                        // The avatar URL is stored locally before the profile request, including
                        // null when the user has no avatar file.
                        setCurrentUserAvatar(parseFile?.url)

                        // The profile itself comes from getUserProfile, which calls getCurrentUser
                        // a second time before loading.
                        getUserProfile(parseUser.objectId)
                    }
        } else {
            Single.just(mCurrentUserProfile!!)
        }
    }

    fun getCurrentUserData(): Single<UserModel> {
        // Converts the session user with convertToUserModel; no cloud function is called on this
        // path.
        return getCurrentUser()
                .map { it.convertToUserModel() }
    }

    fun getCurrentUserAvatarUrl(): Single<String?> {
        return this.getCurrentUserData()
                .map { it.avatar }
    }

    /**
     * Runs two steps in sequence. First the local user is mapped to a settings model; then
     * getSettings is called synchronously inside the second map, on the thread the Single runs on,
     * to fill pushEnabled.
     */
    fun getCurrentUserSettings(): Single<UserSettingsViewModel> {
        Timber.i("getCurrentUserSettings")

        return this.fromCallableSafe<ParseUser> {
            ParseUser.getCurrentUser()
        }.map { pu -> getCurrentUserSettings(pu) }
                .map { um ->
                    val userSettings = ParseCloud.callFunction<HashMap<String, Any>>("getSettings", HashMap<String, Any>())

                    // A null settings map leaves pushEnabled as UserSettingsMapper set it.
                    if (userSettings != null) {
                        um.pushEnabled = userSettings["receiveNotifications"].getSafeBoolean()
                    }

                    um
                }
    }

    private fun getCurrentUserSettings(user: ParseUser): UserSettingsViewModel = UserSettingsMapper.apply(user)

    fun getUser(userId: String): Single<UserModel> {
        Timber.i("getUser id - $userId")

        // ParseQuery.get blocks, and it throws ParseException when no user has that id, which
        // fails the Single.
        return this.fromCallableSafe { ParseUser.getQuery().get(userId) }
                .map { user -> getUserFromParseObject(user) }
    }

    private fun getUserFromParseObject(user: ParseUser): UserModel {
        return user.convertToUserModel()
    }

    /**
     * Handles users that the server sends as plain maps instead of ParseUser objects. objectId is
     * required, so the !! throws if it is missing. A missing name becomes "N/A", and a value
     * present under the avatar key must be a ParseFile or the cast throws.
     */
    private fun getUserFromParseObject(user: HashMap<String, Any>): UserModel {
        val parseObjectId = user["objectId"].getSafeString()!!
        val fullName = user["fullName"].getSafeString() ?: "N/A"
        val avatarUrl = if (user.containsKey("avatar")) (user["avatar"] as ParseFile).url else null
        val rating = user["overAllRating"].getSafeInt()
        val vip = user["hasVip"].getSafeBoolean()

        return UserModel(parseObjectId, fullName, avatarUrl, rating, vip)
    }

    fun checkHasCurrentUserName(): Single<Boolean> {
        // A blank name counts as missing here; CurrentUserNameCheck additionally rejects a name
        // equal to the e-mail. When a name is present, it is also stored locally.
        return getCurrentUser()
                .map { parseUser ->
                    if (parseUser.getString("fullName").isNullOrBlank()) {
                        false
                    } else {
                        setCurrentUserName(parseUser.getString("fullName"))
                        true
                    }
                }
    }

    fun isEmailRegistered(email: String): Single<Boolean> {
        // Sends the e-mail as username to isUsernameAvailable and returns the server's state flag
        // as it comes, without inverting it.
        val params = HashMap<String, Any?>()
        params["username"] = email

        return executeFunction(Function("isUsernameAvailable", params))
                .map { it["state"].getSafeBoolean() }
    }

    fun saveFacebookUserData(name: String, email: String?, pushEnabled: Boolean): Single<Boolean> {
        Timber.i("saveUserData / name - $name, pushEnabled - $pushEnabled")

        // The name is stored locally at once, before the server save runs and whether or not that
        // save later succeeds.
        setCurrentUserName(name)

        return this.fromCallableSafe {
            val user = ParseUser.getCurrentUser()
            user.put("fullName", name)
            // A null e-mail keeps the address already on the account.
            if (email != null) {
                user.email = email
            }
            user.save()
            user
        }
                .doOnSuccess(LoginUserConsumer(this))
                .map { result -> result != null }
    }

    fun changeCurrentUserEmail(email: String): Single<Unit> {
        // Changes only email, whereas ChangeEmailTask also rewrites username. save() blocks inside
        // the callable.
        return this.fromCallableSafe {
            val user = ParseUser.getCurrentUser()
            user.email = email
            user.save()
        }
    }

    fun changeCurrentUserPassword(newPassword: String): Single<Unit> {
        // Parse sends the new password with this save. The result carries no value, only success
        // or error.
        return this.fromCallableSafe {
            val user = ParseUser.getCurrentUser()
            user.setPassword(newPassword)
            user.save()
        }
    }

    fun loginUser(email: String, password: String): Single<Boolean> {
        Timber.i("loginUser / email - $email")

        // ParseUser.logIn blocks and throws on wrong credentials, which fails the Single before
        // any of the later steps run.
        return this.fromCallableSafe { ParseUser.logIn(email, password) }
                .doOnSuccess { user ->
                    mUserWalletId = user.getParseObject("wallet")?.objectId
                    mUserRatingId = user.getParseObject("rating")?.objectId
                }
                .map { u ->
                    if (u["banned"] == true) {
                        // A banned user gets UserBannedEvent and the Single emits false; none of
                        // the local user data below is written.
                        RxBus.instance.post(UserBannedEvent())
                    } else {
                        // The advertising id arrives asynchronously on the main thread, so gaid is
                        // saved in the background, possibly after this Single has already emitted.
                        setGaid { gaid ->
                            u.put("gaid", gaid)
                            u.saveInBackground()
                        }

                        // Every successful login increments the launch counter, including the
                        // re-login done by loginUserForPasswordCheck.
                        incrementCurrentUserAppLaunchCount()
                        setCurrentUserId(u.objectId)
                        // Falls back to the username when getName yields null; registerNewUser
                        // sets the username to the e-mail.
                        setCurrentUserName(u.getName()
                                ?: u.getString("username"))
                        saveCurrentUserEmail(u.email)

                        val parseFile = u.getParseFile("avatar")

                        setCurrentUserAvatar(parseFile?.url)
                    }

                    // True for every non-banned login. Wrong passwords never reach this point,
                    // because logIn throws.
                    u["banned"] != true
                }
    }

    fun loginUserForPasswordCheck(password: String): Single<Boolean> {
        Timber.i("loginUserForPasswordCheck")

        // Checks the password by logging in again with the current username, so all of loginUser's
        // side effects repeat, such as the refreshed ids and one more launch count. A wrong
        // password surfaces as an error, not as false.
        return loginUser(ParseUser.getCurrentUser().username, password)
    }

    fun updateInstallation() {
        // Fetches the advertising id asynchronously, then passes it to updateInstallation(gaid) on
        // the main thread, where that method runs its saves.
        setGaid { updateInstallation(it) }
    }

    companion object {
        /**
         * executeFunction and lastCompletedChallenges send these as appVer and appType. Several
         * builders below repeat the same values as literals, so a version change must be made in
         * each of those places.
         */
        private const val API_VERSION = "5.0.2.2"
        private const val PLATFORM = "android"
    }

    /**
     * Keys used by saveUserSettings and setPushNotificationsEnabled.
     */
    private object Const {
        const val USER_NAME = "fullName"
        const val ENABLED = "enabled"
    }

    /**
     * Named aliases for the callbacks, mappers and consumers passed to the Rx chains below. The
     * function-valued ones build a new instance on every call, capturing their argument; the val
     * ones each hold one shared object.
     */
    private val setDeviceTokenCallback = UpdateInstallationCallback
    /**
     * Exceptions.propagate throws by itself: it rethrows Errors and RuntimeExceptions unchanged
     * and wraps checked exceptions in a RuntimeException. The outer throw at the call site is
     * therefore never reached.
     */
    private fun rethrow(e: Throwable): RuntimeException = Exceptions.propagate(e)
    private fun setGaidConsumer(onSuccess: (gaid: String) -> Unit) = GaidSuccessConsumer(onSuccess)
    private val setGaidErrorConsumer = GaidErrorConsumer
    private val logoutUserMapper = LogoutUserMapper
    private fun saveUserSettingsSuccess(pushEnabled: Boolean) = SaveUserSettingsConsumer(pushEnabled)
    private val saveUserSettingsMapper = SaveUserSettingsMapper
    private fun registerNewUserGaidCallback(user: ParseUser) = RegisterNewUserGaidSaver(user)
    private fun registerNewUserMapper(repository: DataRepository, email: String) = RegisterNewUserHandler(repository, email)
    /**
     * Wraps RestorePasswordTask so that fromCallableSafe receives a Callable<Any>; a new task is
     * created each time the callable runs.
     */
    private fun restoreUserPasswordCallable(email: String) = Callable<Any> { RestorePasswordTask(email).call() }
    private val daresCountInfoSuccess = CountInfoLogConsumer
    private val daresCountInfoMapper = CountInfoMapper
    private fun setCurrentUserEmailCallable(email: String) = SetCurrentUserEmailTask(email)
    private val setCurrentUserEmailMapper = SetCurrentUserEmailMapper
    private val withdrawDollarMapper = WithdrawDollarResultMapper
    private val withdrawErtSuccess = WithdrawErtResultLogger
    private val withdrawErtMapper = WithdrawErtSuccessCheck
    private val goldDataMapper = GoldDataMapper
    private val depositDataMapper = DepositDataMapper
    private val confirmBoughtGoldPurchaseMapper = GoldPurchaseMapper
    private val setNotificationSeenMapper = NotificationSeenMapper
    private val lastCompletedChallengesMapper = LastCompletedChallengeMapper
    private fun executeFunctionSuccess(function: Function) = FunctionResultLogger(function)
    private fun executeFunctionStringSuccess(functionName: String) = FunctionNameLogger(functionName)
    private val getUserByIdMapper = DataRepositoryUserByIdMapper
    private val currentUserBalanceMapper = UserBalanceMapper
    private val currentUserBalanceSuccess = UserBalanceCacheWriter
    private fun getUserProfileMapper(repository: DataRepository, userId: String) = DataRepositoryUserProfileLoader(repository, userId)
    private val dareReportsMapper = DareReportsFlattener
    private val createReportMapper = ReportStatusMapper
    private fun getDaresConsumer() = DaresResponseLogger
    private fun sortedIdsCallable() = DataRepositoryCelebritySortingIdsCallable()
    private fun sortedIdsMapper() = DataRepositoryCelebritySortingIdsMapper
    private fun usersMapper() = DataRepositoryUsersMapper
    private fun executeDareFunctionConsumer(function: Function) = DareFunctionLogger(function)
    private fun sendProofConsumer() = SendProofConsumer

    fun updateInstallation(gaid: String) {
        // Runs blocking saves on the calling thread; when called through updateInstallation(),
        // that is the main thread.
        try {
            // The installation is updated only when it exists and has an installation id; on every
            // such call, gaid and the device language are written.
            if (ParseInstallation.getCurrentInstallation() != null) {
                if (ParseInstallation.getCurrentInstallation().installationId != null) {
                    val installation = ParseInstallation.getCurrentInstallation()
                    installation.put("gaid", gaid)
                    installation.put("locale", Locale.getDefault().language)
                    installation.save()

                    // Device-token registration runs only when FenreroApp.token is non-empty, and
                    // it reads objectId from the current ParseUser, so a user must be logged in.
                    if (FenreroApp.token != null && !FenreroApp.token!!.isEmpty()) {
                        val installationId = ParseInstallation.getCurrentInstallation().installationId
                        val deviceToken = FenreroApp.token!!
                        val userId = ParseUser.getCurrentUser().objectId

                        val map = HashMap<String, Any>()
                        map["installationId"] = installationId
                        map["deviceToken"] = deviceToken
                        map["userId"] = userId
                        map["gaid"] = gaid
                        // callFunctionInBackground returns at once; its result reaches
                        // setDeviceTokenCallback later.
                        ParseCloud.callFunctionInBackground("setDeviceToken", map, setDeviceTokenCallback)
                    }
                }
            }
            // These two saves also run when the installation checks above failed. saveEventually
            // queues the user save until the network is available.
            ParseUser.getCurrentUser().saveEventually()
            ParseInstallation.getCurrentInstallation().save()
        } catch (e: Throwable) {
            // Every failure, checked or not, leaves this method as an unchecked exception through
            // rethrow.
            throw rethrow(e)
        }

    }

    @SuppressWarnings("unchecked")
    fun setGaid(onSuccess:(gaid: String) -> Unit) {
        // AdvertisingIdClient must not be called on the main thread, so the lookup runs on the io
        // scheduler and onSuccess is delivered on the main thread; errors go to
        // setGaidErrorConsumer. The method returns immediately and does not wait for the id.
        Observable.fromCallable {
            AdvertisingIdClient.getAdvertisingIdInfo(FenreroApp.context).id
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(setGaidConsumer(onSuccess), setGaidErrorConsumer)
    }

    fun logoutUser(): Single<Boolean> {
        // Runs at call time, before subscription, so the installation is queued for deletion even
        // if the returned Single is never subscribed.
        ParseInstallation.getCurrentInstallation().deleteEventually()
        Timber.i("logoutUser")
        return fromCallableSafe {
            ParseUser.logOut()
        }
                .map(logoutUserMapper)
    }

    fun saveUserSettings(name: String, pushEnabled: Boolean): Single<Boolean> {
        Timber.i("saveUserSettings / name - $name, pushEnabled - $pushEnabled")
        // The name is written and saved on the server. pushEnabled is not part of this save; it is
        // handed only to the consumer that runs after success.
        return fromCallableSafe {
            val user = ParseUser.getCurrentUser()
            user.put(Const.USER_NAME, name)
            user.save()
        }
                .doOnSuccess(saveUserSettingsSuccess(pushEnabled))
                .map(saveUserSettingsMapper)
    }

    fun setPushNotificationsEnabled(enabled: Boolean): Single<Unit> {
        // Only sets the flag on the local installation object; this method makes no save, so the
        // value reaches the server with the next installation save, such as those in
        // updateInstallation.
        return fromCallableSafe {
            val installation = ParseInstallation.getCurrentInstallation()
            installation.put(Const.ENABLED, enabled)
        }
    }

    fun registerNewUser(email: String, password: String, isTestUser: Boolean): Single<Boolean> {
        Timber.i("registerNewUser / email - $email")
        // signUp blocks and throws when the account cannot be created, for example when the e-mail
        // is already taken, which fails the Single.
        return fromCallableSafe {
            ParseUser().run {
                setEmail(email)
                setUsername(email)
                setPassword(password)
                // setGaid is asynchronous, so the callback attaches the gaid to the user later,
                // possibly after signUp has already finished.
                setGaid(registerNewUserGaidCallback(this))
                if (isTestUser) {
                    put("testUser", true)
                }
                signUp()
            }
        }
                .map(registerNewUserMapper(this, email))
    }

    fun restoreUserPassword(email: String): Single<Any> {
        Timber.i("restoreUserPassword / email - $email")
        return fromCallableSafe(restoreUserPasswordCallable(email))
    }

    fun getCurrentUserDaresCountInfo(): Single<MyChallengesCountInfo> {
        val params = HashMap<String, Any?>()
        // getCurrentUserId()!! is evaluated when this method is called, not on subscription.
        // Without a stored user id, the method itself throws instead of returning a failing
        // Single.
        params["currentUserId"] = getCurrentUserId()!!
        return executeFunction(Function("getMyChallengesTabInfo", params))
                .doOnSuccess(daresCountInfoSuccess)
                .map(daresCountInfoMapper)
    }

    fun setCurrentUserEmail(email: String): Single<Boolean> {
        Timber.i("setCurrentUserEmail / email - $email")
        return fromCallableSafe(setCurrentUserEmailCallable(email))
                .map(setCurrentUserEmailMapper)
    }

    fun withdrawDollar(email: String, amount: Double): Single<WithdrawResultModel> {
        // The e-mail is sent as address, and amount is sent as the given Double with no rounding
        // here.
        val params = HashMap<String, Any?>()
        params["amount"] = amount
        params["address"] = email
        return executeFunction(Function("createFiatWithdrawRequest", params))
                .map(withdrawDollarMapper)
    }

    fun withdrawErt(amount: String, ethWallet: String, function: Function): Single<Boolean> {
        // When the given function has params, they are changed in place, so the caller's Function
        // object afterwards also holds amount, address and the common keys added by
        // executeFunction. With null params, a fresh Function with an empty map is used instead.
        val request = if (function.params == null) Function(function.method, HashMap<String, Any?>()) else function
        request.params?.put("amount", amount)
        request.params?.put("address", ethWallet)
        return executeFunction(request)
                .doOnSuccess(withdrawErtSuccess)
                .map(withdrawErtMapper)
    }

    /**
     * A getter, so each read builds a new Single that loads the current user and the shop info
     * again when subscribed; depositData reads the same shop info with a different mapper.
     */
    val goldData: Single<StoreGoldModel>
        get() = getCurrentUser()
                .flatMap { app -> getShopInfo(app.objectId) }
                .map(goldDataMapper)

    val depositData: Single<FiatDataModel>
        get() = getCurrentUser()
                .flatMap { app -> getShopInfo(app.objectId) }
                .map(depositDataMapper)

    fun confirmBoughtGoldPurchase(function: Function): Single<InAppBuyResultModel> {
        return executeFunction(function)
                .map(confirmBoughtGoldPurchaseMapper)
    }

    fun setNotificationSeen(function: Function): Single<Boolean> {
        return executeFunction(function)
                .map(setNotificationSeenMapper)
    }

    /**
     * Uses the same parameters as executeFunction but builds them by hand, because the server
     * returns a list of ParseObjects rather than a map. The ids are required and throw inside the
     * callable when missing.
     */
    val lastCompletedChallenges: Single<CompletedChallenge?>
        get() = fromCallableSafe {
            val payload = HashMap<String, Any>()
            payload["currentUserId"] = getCurrentUserId()!!
            payload["appType"] = PLATFORM
            payload["appVer"] = API_VERSION
            payload["lang"] = Locale.getDefault().language
            payload["ratingId"] = mUserRatingId!!
            payload["walletId"] = mUserWalletId!!
            ParseCloud.callFunction<List<ParseObject>>("getWonChallengesNotSeen", payload)
        }.map(lastCompletedChallengesMapper)

    @SuppressWarnings("unchecked")
    internal fun executeFunction(function: Function): Single<Map<String, Any>> {
        Timber.i("Execute function $function")
        return fromCallableSafe {
            val methodName = function.method!!
            val params = function.params!!
            params["appType"] = PLATFORM
            params["appVer"] = API_VERSION
            params["lang"] = Locale.getDefault().language
            params["ratingId"] = mUserRatingId!!
            params["walletId"] = mUserWalletId!!

            Timber.i(function.params.toString())
            // ParseCloud.callFunction blocks until the server answers and throws ParseException on
            // failure, which fails the Single.
            ParseCloud.callFunction<Map<String, Any>>(methodName, params)
        }.doOnSuccess(executeFunctionSuccess(function))
    }

    @SuppressWarnings("unchecked")
    private fun executeFunction(functionName: String): Single<Any> {
        Timber.i("Execute function $functionName")
        return fromCallableSafe {
            val params = HashMap<String, Any>()
            params["appType"] = PLATFORM
            params["appVer"] = API_VERSION
            params["lang"] = Locale.getDefault().language
            mUserRatingId?.also { params["ratingId"] = it }
            mUserWalletId?.also { params["walletId"] = it }
            ParseCloud.callFunction<Any>(functionName, params)

        }.doOnSuccess(executeFunctionStringSuccess(functionName))
    }

    fun getUserById(userId: String): Single<UserModel> {
        // Loads the session user first only to send its id as currentUserId; getUserByIdMapper
        // converts the user that is found.
        return getCurrentUser()
                .flatMap { user ->
                    val params = HashMap<String, Any?>()
                    params["currentUserId"] = user.objectId
                    params["userId"] = userId
                    executeFunction(Function("getUserById", params))
                            .map(getUserByIdMapper)
                }
    }

    @SuppressWarnings("unchecked")
    fun getCurrentUserBalance(): Single<UserBalance> {
        // getCurrentUser runs first so the cached ids are fresh, but the user it returns is not
        // sent: getUserFinData gets an empty map plus the common keys. currentUserBalanceSuccess
        // runs after mapping.
        return getCurrentUser()
                .flatMap { user -> executeFunction(Function("getUserFinData", HashMap())).map(currentUserBalanceMapper) }
                .doOnSuccess(currentUserBalanceSuccess)
    }

    fun getUserProfile(userId: String): Single<UserProfileModel> {
        // Chains getCurrentUser with DataRepositoryUserProfileLoader, which receives this
        // repository and the requested id.
        return getCurrentUser()
                .flatMap(getUserProfileMapper(this, userId))
    }

    @SuppressWarnings("unchecked")
    fun getCurrentUserProfileMenu(): Single<ArrayList<ProfileMenuModel>> {
        val params = HashMap<String, Any?>()
        // Evaluated at call time; without a stored user id this throws before any Single exists.
        params["currentUserId"] = getCurrentUserId()!!

        return executeFunction(Function("getProfileMenu", params))
                .map { data ->
                    val profileMenu: List<Screen> = getMenuFromProfile(data)
                    val menuList = ArrayList<ProfileMenuModel>()
                    for (i in profileMenu.indices) {
                        menuList.add(ProfileMenuModel(profileMenu[i]))
                    }
                    return@map menuList
                }
    }

    /* #################
         REPORT
      ################# */

    fun getDareReports(): Single<List<ReportModel>> {
        // The untyped result goes through flatMap with dareReportsMapper, so that mapper returns a
        // further Single that yields the report list.
        return executeFunction("getReportInfo")
                .flatMap(dareReportsMapper)
    }

    fun createReport(dareId: String, reason: String?, ownReason: String?): Single<Boolean> {
        val params = HashMap<String, Any?>()
        params["userId"] = getCurrentUserId()!!
        params["dareId"] = dareId
        // reason wins when both are given. When reason is null, ownReason must be non-null, or the
        // !! throws here at call time.
        if (reason != null) {
            params["reason"] = reason
        } else {
            params["ownReason"] = ownReason!!
        }
        return executeFunction(Function("createReport", params))
                .map(createReportMapper)
    }

    fun followUser(id: String): Single<Boolean> {
        // Both follow calls send the target id and the session user's id, and read only the
        // success flag; a missing flag passes through getSafeBoolean.
        return getCurrentUser()
                .flatMap { executeFunction(Function("followUser", hashMapOf<String, Any?>("userId" to id, "currentUserId" to it.objectId))) }
                .map { it["success"].getSafeBoolean() }
    }

    fun unfollowUser(id: String): Single<Boolean> {
        return getCurrentUser()
                .flatMap { executeFunction(Function("unFollowUser", hashMapOf<String, Any?>("userId" to id, "currentUserId" to it.objectId))) }
                .map { it["success"].getSafeBoolean() }
    }

    /**
     * Returns the raw map, which goldData and depositData turn into their own models; the
     * doOnSuccess here has an empty body.
     */
    fun getShopInfo(currentUserId: String) = executeFunction(Function("getShopInfo", hashMapOf<String, Any?>("currentUserId" to currentUserId)))
            .doOnSuccess { data -> }

    fun searchUsers(queryText: String, pageNr: Int): Single<Map<String, Any>> {
        // Returns the server's raw page map; pageNr is sent as given.
        return executeFunction(Function("searchPeople", hashMapOf<String, Any?>("searchString" to queryText, "pageNr" to pageNr)))
    }

    fun getRandomDares(): Single<List<RandomChallengeModel>> {
        // Throws NullPointerException at call time, not on subscription, when no user id is
        // stored. The Function is also passed into the mapper, after executeFunction has added the
        // common keys to its params.
        val function = Function("getRandomChallenge", hashMapOf<String, Any?>("currentUserId" to (getCurrentUserId() ?: throw NullPointerException())))

        return executeFunction(function).map { data ->
            DataRepositoryRandomDaresMapper(function).apply(data)
        }
    }

    fun sendFeedback(userId: String, feedback: String): Single<Map<String, Any>> {
        return executeFunction(Function("sendFeedback", hashMapOf<String, Any?>("userId" to userId, "feedback" to feedback)))
    }

    /**
     * The cache field is only read here. While it is null, every call makes a new request, and
     * ChallengeCreateInfoMapper receives a ChallengeCreateInfoRequest built on this repository.
     */
    fun getChallengeCreateInfo(): Single<ChallengeCreateInfoModel> {
        if (mCreateChallengeInfo != null) {
            return Single.just(mCreateChallengeInfo ?: throw NullPointerException())
        } else {
            return getCurrentUser()
                    .map { it.objectId }
                    .flatMap { userId ->
                        executeFunction(Function("getChallengeCreateInfo", hashMapOf<String, Any?>("currentUserId" to userId)))
                                .map { data ->
                                    ChallengeCreateInfoMapper(ChallengeCreateInfoRequest(this)).apply(data)
                                }
                    }
        }
    }

    fun createDare(
            firstUserId: String?,
            secondUserId: String?,
            randomOpponent: Boolean,
            deadline: Date,
            dollarStake: Double?,
            goldStake: Int?,
            dareText: String,
            category: String,
            difficultyLevel: Int,
            isPrivate: Boolean,
            proverIsCreator: Boolean,
            isRandom: Boolean
    ): Single<ChallengeCreatedModel> {

        // The optional ids are left out rather than stored as null.
        val params = HashMap<String, Any?>()
        firstUserId?.let { params["firstUserId"] = firstUserId }
        secondUserId?.let { params["secondUserId"] = secondUserId }
        params["isRandomOpponent"] = randomOpponent
        params["deadline"] = deadline
        // Exactly one stake is sent, and a dollar stake wins over a gold stake: for example,
        // dollarStake 5.0 with goldStake 100 sends only fiatStake 5.0. With both null, this throws
        // at call time, before any request is made.
        when {
            dollarStake != null -> params["fiatStake"] = dollarStake
            goldStake != null -> params["goldStake"] = goldStake
            else -> throw NullPointerException()
        }
        params["dareText"] = dareText
        params["category"] = category
        params["difficultLevel"] = difficultyLevel
        params["private"] = isPrivate
        params["proverIsCreator"] = proverIsCreator
        params["isRandom"] = isRandom

        // The outcome is read from the status key here, while createDareV2 reads success. A popup
        // is parsed only when it is a HashMap.
        return executeFunction(Function("createDare", params))
                .map { response ->
                    val status = response["status"].getSafeBoolean()
                    val dialog: DialogModel? = if (response["popup"] is HashMap<*, *>) {
                        parseDialog(response["popup"] as HashMap<String, Any>)
                    } else null
                    return@map ChallengeCreatedModel(status, dialog)
                }
    }

    fun createDareV2(
            firstUserId: String?,
            secondUserId: String?,
            randomOpponent: Boolean,
            deadline: Date,
            dollarStake: Double?,
            goldStake: Int?,
            description: String,
            difficultyLevel: Int,
            proverIsCreator: Boolean,
            isRandom: Boolean,
            charitySelected: Boolean
    ): Single<ChallengeCreatedModel> {

        val params = HashMap<String, Any?>()
        firstUserId?.let { params["firstUserId"] = firstUserId }
        secondUserId?.let { params["secondUserId"] = secondUserId }
        params["isRandomOpponent"] = randomOpponent
        params["deadline"] = deadline
        when {
            dollarStake != null -> params["fiatStake"] = dollarStake
            goldStake != null -> params["goldStake"] = goldStake
            else -> throw NullPointerException()
        }
        params["dareText"] = description
        params["difficultLevel"] = difficultyLevel
        // Unlike createDare, privacy is fixed to false and the category to "funny", the
        // description is sent as dareText, and charity is added.
        params["private"] = false
        params["proverIsCreator"] = proverIsCreator
        params["isRandom"] = isRandom
        params["category"] = "funny"
        params["charity"] = charitySelected

        return executeFunction(Function("createDare_v2", params))
                .map { response ->
                    val status = response["success"]?.let { it.getSafeBoolean() }
                    val dialog: DialogModel? = if (response["popup"] is HashMap<*, *>) {
                        parseDialog(response["popup"] as HashMap<String, Any>)
                    } else null

                    val dareId = response["dareId"]?.let { it.getSafeString() }
                    val message = response["message"]?.let { it.getSafeString() }

                    return@map ChallengeCreatedModel(status ?: false, dialog, message, dareId)
                }
    }

    fun getUserLevel(): Single<UserLevelModel> {
        val params = HashMap<String, Any?>()

        // Throws at call time when no user id is stored.
        params["userId"] = getCurrentUserId() ?: throw NullPointerException()

        return executeFunction(Function("getUserLevel", params))
                .map { response ->
                    val status = response["status"].getSafeBoolean()
                    val message = response["message"].getSafeString()
                    var level: Int? = null
                    var dialog: DialogModel? = null
                    // The dialog is parsed from the level_info ParseObject itself, so its tag is
                    // that object's class name. Without level_info, both level and dialog stay
                    // null.
                    if (response.containsKey("level_info") && response["level_info"] is ParseObject) {
                        val data = (response["level_info"] as ParseObject)
                        level = data["level"].getSafeInt()
                        dialog = parseDialog(data)
                    }

                    return@map UserLevelModel(status, message, level, dialog)
                }
    }

    /**
     * elements must be present as a list of ParseObjects, or the cast throws. A nextFunction is
     * always built, even on the last page, from nextPage's function name and postBody, with an
     * empty body when postBody is missing; passing it back to this method loads the following
     * page.
     */
    fun getComments(function: Function) = executeFunction(function)
            .doOnSuccess { data -> }
            .map { response ->
                val elements = ArrayList<CommentModel>()

                (response["elements"] as ArrayList<ParseObject>).forEach {
                    elements.add(getCommentFromParseObject(it))
                }

                val nextPage = response["nextPage"] as? HashMap<String, Any>
                val lastPage = response["lastPage"].getSafeBoolean()
                val nextFunction = Function(nextPage?.get("function").getSafeString(), (nextPage?.get("postBody") as? HashMap<String, Any?>) ?: hashMapOf())

                ListModel(lastPage, nextFunction, elements)
            }

    /**
     * Requests the first page of one dare's comments.
     */
    fun getComments(dareId: String) = getComments(Function("getComments", hashMapOf<String, Any?>("dareId" to dareId)))

    /**
     * Uses the same cloud function as for dares, but keyed by challengeId, and routes through
     * getComments rather than the Function overload below.
     */
    fun getMultiplayerChallengeComments(challengeId: String) = getComments(Function("getComments", hashMapOf<String, Any?>("challengeId" to challengeId)))

    /**
     * Maps pages exactly as getComments(function) does; callers pass in the nextFunction from a
     * previous page.
     */
    fun getMultiplayerChallengeComments(function: Function) = executeFunction(function)
            .doOnSuccess { data -> }
            .map { response ->
                val elements = ArrayList<CommentModel>()

                (response["elements"] as ArrayList<ParseObject>).forEach {
                    elements.add(getCommentFromParseObject(it))
                }

                val nextPage = response["nextPage"] as? HashMap<String, Any>
                val lastPage = response["lastPage"].getSafeBoolean()
                val nextFunction = Function(nextPage?.get("function").getSafeString(), (nextPage?.get("postBody") as? HashMap<String, Any?>) ?: hashMapOf())

                ListModel(lastPage, nextFunction, elements)
            }

    fun addDareComment(dareId: String, comment: String): Single<DareUpdateModel> {
        // Posts the comment as the session user; executeDareFunction parses the returned dare, if
        // any.
        return getCurrentUser().flatMap {
            executeDareFunction(Function("createComment", hashMapOf<String, Any?>("dareId" to dareId, "userId" to it.objectId, "commentText" to comment)))
        }
    }

    fun addMultiplayerChallengeComment(challengeId: String, comment: String): Single<MultiplayerChallengeUpdateModel> {
        return getCurrentUser().flatMap {
            // Multiplayer counterpart: executeMultiplayerChallengeFunction adds the common keys
            // and parses the returned challenge.
            executeMultiplayerChallengeFunction(Function("createComment", hashMapOf<String, Any?>("challengeId" to challengeId, "userId" to it.objectId, "commentText" to comment)))
        }
    }

    fun getOpenSingleChallenges(params: HashMap<String, Any>? = null): Single<ListModel<Challenge>> {
        // The default parameters hold only userId and are built at call time, so a missing id
        // throws before any Single exists. Parameters supplied by the caller are used as given,
        // only cast.
        val mapParams = params ?: HashMap<String, Any>().apply {
            this["userId"] = getCurrentUserId() ?: throw NullPointerException()
        }
        return getDares(Function("getAvailableChallenges", mapParams as HashMap<String, Any?>))
    }

    fun getDares(function: Function, isForFeed: Boolean = false): Single<ListModel<Challenge>> {
        // Only an existing currentUserId key is replaced with the stored id; keys are never added
        // here. A failure, such as having no stored id, is swallowed and the old value stays.
        if (function.params?.containsKey("currentUserId") == true) {
            try {
                (function.params as MutableMap<String, Any>)["currentUserId"] = getCurrentUserId()!!
            } catch (ex: Exception) {

            }
        }
        return executeFunction(function).doOnSuccess(getDaresConsumer()).map {
            val challenges = arrayListOf<Challenge>()
            val list = it["elements"] as ArrayList<ParseObject>
            list.forEach {
                // Dispatches on the Parse class name; objects of any other class are skipped.
                when (it.className) {
                    "Dare" -> {
                        // The != below uses BigDecimal.equals, which compares scale as well as
                        // value, so only a stake equal to BigDecimal.ZERO in both counts as zero.
                        val challenge = getDareFromParseObject(it)
                        // dares with neither a gold nor a dollar stake are skipped
                        if (!(challenge.goldStake != BigDecimal.ZERO || challenge.dollarStake != BigDecimal.ZERO)) {
                            return@forEach
                        }
                        challenges.add(challenge)
                    }
                    "MultyDare" -> {
                        challenges.add(getMultiplayerChallengeFromParseObject(it))
                    }
                    "Proof" -> {
                        // Proofs receive no participant list, so the participant comes from the
                        // proof's creator pointer; isForFeed selects the feed variants of the
                        // voting statuses.
                        challenges.add(getMultiplayerProofFromParseObject(it, listOf(), null, isForFeed))
                    }
                }
            }
            // As in getComments, the next-page Function is built even on the last page.
            val nextPageHashMap = it["nextPage"] as? HashMap<String, Any>
            ListModel(it["lastPage"].getSafeBoolean(), Function(nextPageHashMap?.get("function").getSafeString(),
                    (nextPageHashMap?.get("postBody") as? HashMap<String, Any?>) ?: hashMapOf()), challenges)
        }
    }

    fun getCelebrityChallenges(): Single<List<CelebrityChallengeModel>> {
        // Builds the parameters by hand because the result is a list of ParseObjects. The ids are
        // required and throw inside the callable.
        return fromCallableSafe {
            ParseCloud.callFunction<ArrayList<ParseObject>>("getAvailableCelebDares", hashMapOf(
                    "currentUserId" to getCurrentUserId()!!,
                    "appType" to "android",
                    "appVer" to "5.0.2.2",
                    "lang" to Locale.getDefault().language,
                    "ratingId" to mUserRatingId!!,
                    "walletId" to mUserWalletId!!))
        }.map {
            val challenges = arrayListOf<CelebrityChallengeModel>()
            for (dare in it) {
                // A dare that fails to parse, for example because a required string is missing, is
                // logged and skipped, so the list may be shorter than the server's.
                try {
                    challenges.add(parseCelebDare(dare))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            challenges
        }
    }

    fun loadCelebrityChallengesSortingIds(): Single<List<String>> {
        // Creates a new sorting-ids callable on each call and maps its result through the mapper
        // returned by sortedIdsMapper.
        return fromCallableSafe(sortedIdsCallable()).map(sortedIdsMapper())
    }

    private fun parseCelebDare(data: ParseObject): CelebrityChallengeModel {
        // Fields read with !! are required and throw NullPointerException, which
        // getCelebrityChallenges catches per dare. The button fields and the thumbnail may be
        // null, and a missing name becomes "User".
        return CelebrityChallengeModel(
                celebrityId = data.getString("celeb_id")!!,
                avatarUrl = data.getString("imageUrl")!!,
                daysToDeadline = data.getInt("days_to_deadline"),
                difficultLevel = data.getInt("difficultLevel"),
                stake = data.getDouble("stake"),
                storePrice = data.getString("price")!!,
                topTitle = data.getString("title")!!,
                description = data.getString("text")!!,
                inAppPurchaseId = data.getString("inappPurchase")!!,
                buttonFirstTitle = data.getString("buttonText1"),
                buttonSecondTitle = data.getString("buttonText2"),
                buttonFirstAction = data.getString("buttonAction"),
                buttonSecondAction = data.getString("buttonAction2"),
                name = data.getString("fullName") ?: "User",
                thumbnailUrl = data.getString("thumbnailUrl"))
    }

    fun getUsers(function: Function): Single<ListModel<UserModel>> {
        return executeFunction(function).map(usersMapper())
    }

    private fun executeDareFunction(dareId: String, function: String, userId: String, challenge: DareModel? = null): Single<DareUpdateModel> {
        // Shortcut for actions that need only dareId and userId, such as declining.
        val params = hashMapOf<String, Any?>(
                "dareId" to dareId,
                "userId" to userId)
        return executeDareFunction(Function(function, params), challenge)
    }

    private fun executeDareFunction(function: Function, challenge: DareModel? = null): Single<DareUpdateModel> {
        return executeFunction(function)
                .map {
                    val dare = it.getValueByTypeOrDefault<ParseObject>("dare", null)
                    val popup = it["popup"] as? HashMap<String, Any>
                    val dialog = if (popup != null) parseDialog(popup) else null
                    // success is cast directly, so a missing or non-Boolean value throws and fails
                    // the Single. A challenge passed in is returned as is and takes precedence
                    // over any dare in the response. Otherwise the response dare is parsed, which
                    // also refreshes mLastChangedChallenge when the ids match.
                    DareUpdateModel(it["success"] as Boolean, it.getValueByTypeOrDefault("error", null),
                            challenge ?: if (dare != null) getDareFromParseObject(dare) else null,
                            dialog)
                }
                .doOnSuccess(executeDareFunctionConsumer(function))
    }

    fun sendProof(userId: String, dareId: String, videoFileName: String, videoFileUrl: String,
                  thumbnailFileName: String, thumbnailFileUrl: String): Single<DareUpdateModel> {
        // Sends the uploaded file names and urls. The server's message goes into the update
        // model's error slot, and no popup is parsed here.
        return executeFunction(Function("sendProof", hashMapOf(
                "userId" to userId,
                "dareId" to dareId,
                "videoFileName" to videoFileName,
                "videoFileUrl" to videoFileUrl,
                "thumbnailFileName" to thumbnailFileName,
                "thumbnailFileUrl" to thumbnailFileUrl))).map {
            val dare = it.getValueByTypeOrDefault<ParseObject>("dare", null)
            DareUpdateModel(it["success"] as Boolean, it.getValueByTypeOrDefault("message", null),
                    if (dare != null) getDareFromParseObject(dare) else null)
        }.doOnSuccess(sendProofConsumer())
    }

    fun likeDare(challenge: DareModel, goldAddEnabled: Boolean): Single<DareUpdateModel> {
        // group is 2 when goldAddEnabled and 1 otherwise. The challenge comes back unchanged, with
        // no local change to the like count, and it is stored as mLastChangedChallenge whether the
        // call succeeded or failed.
        return executeFunction(Function("likeDare", hashMapOf(
                "dareId" to challenge.id,
                "userId" to getCurrentUserId()!!,
                "group" to if (goldAddEnabled) 2 else 1))).map {
            val success = it["success"].getSafeBoolean()
            val error = it.getValueByTypeOrDefault<String?>("error", null)
            mLastChangedChallenge = challenge
            DareUpdateModel(success, error, challenge, null)
        }
    }

    fun dislikeDare(challenge: DareModel): Single<DareUpdateModel> {
        // Like likeDare, returns the given challenge unchanged and records it as the last changed
        // one.
        return executeFunction(Function("dislikeDare", hashMapOf(
                "dareId" to challenge.id,
                "userId" to getCurrentUserId()!!))).map {
            val success = it["success"].getSafeBoolean()
            val error = it.getValueByTypeOrDefault<String?>("error", null)
            mLastChangedChallenge = challenge
            DareUpdateModel(success, error, challenge, null)
        }
    }

    fun acceptDare(dareId: String, currentUserId: String, charitySelected: Boolean): Single<DareUpdateModel> {
        // Goes through the Function overload of executeDareFunction, so the response dare is
        // parsed into the result; charity is sent along with the acceptance.
        return executeDareFunction(Function("acceptDare_v2", hashMapOf(
                "dareId" to dareId,
                "userId" to currentUserId,
                "charity" to charitySelected)))
    }

    fun declineDare(dareId: String, currentUserId: String): Single<DareUpdateModel> {
        // Uses the shortcut overload, which sends only dareId and userId.
        return executeDareFunction(dareId, "declineDare_v2", currentUserId)
    }

    fun voteForDareAsCompleted(challenge: DareModel, goldAddEnabled: Boolean): Single<DareUpdateModel> {
        // group is 2 when goldAddEnabled and 1 otherwise; the comment inside the map explains the
        // local copy.
        return executeFunction(Function("voteFor", hashMapOf(
                "dareId" to challenge.id,
                "userId" to getCurrentUserId()!!,
                "group" to if (goldAddEnabled) 2 else 1))).map {
            val success = it["success"].getSafeBoolean()
            val error = it.getValueByTypeOrDefault<String?>("error", null)
            // On success a local copy reflects the vote without a reload. For example,
            // voteForAmount 4 becomes 5 and votedFor becomes true. On failure the original is
            // kept, but it is still recorded.
            val challengeCopy = if (!success) challenge else
                challenge.copy(voteForAmount = challenge.voteForAmount + 1,
                        votedFor = true)
            mLastChangedChallenge = challengeCopy
            DareUpdateModel(success, error, challengeCopy, null)
        }
    }

    fun voteForDareAsNotCompleted(challenge: DareModel, goldAddEnabled: Boolean): Single<DareUpdateModel> {
        // Mirror of voteForDareAsCompleted for the against side. On success, voteAgainstAmount 2
        // becomes 3 and votedAgainst becomes true; on failure, the original is kept and still
        // recorded.
        return executeFunction(Function("voteAgainst", hashMapOf(
                "dareId" to challenge.id,
                "userId" to getCurrentUserId()!!,
                "group" to if (goldAddEnabled) 2 else 1))).map {
            val success = it["success"].getSafeBoolean()
            val error = it.getValueByTypeOrDefault<String?>("error", null)
            val challengeCopy = if (!success) challenge else
                challenge.copy(voteAgainstAmount = challenge.voteAgainstAmount + 1,
                        votedAgainst = true)
            mLastChangedChallenge = challengeCopy
            DareUpdateModel(success, error, challengeCopy, null)
        }
    }
    // region ##### Dare #####
    fun getDareById(dareId: String, currentUserId: String): Single<DareModel> {

        // Built at call time, so a missing rating or wallet id throws here, before any Single
        // exists. The current user id is passed in by the caller rather than read from storage.
        val dimensions = HashMap<String, String>()
        dimensions["userId"] = currentUserId
        dimensions["dareId"] = dareId
        dimensions["appType"] = "android"
        dimensions["appVer"] = "5.0.2.2"
        dimensions["lang"] = Locale.getDefault().language
        dimensions["ratingId"] = mUserRatingId!!
        dimensions["walletId"] = mUserWalletId!!

        Timber.i("getDareById $dimensions")

        // getDare returns a ParseObject. getDareFromParseObject turns it into a model and also
        // uses it to refresh mLastChangedChallenge when the ids match.
        return fromCallableSafe(Callable { ParseCloud.callFunction<ParseObject>("getDare", dimensions) })
                .map { result ->
                    getDareFromParseObject(result)
                }
                .doOnSuccess { result ->
                    Timber.v("getDareById $result")
                }
    }
    // endregion

    // region ##### Avatar #####
    fun uploadUserAvatar(avatarByteArray: ByteArray): Single<Boolean> {

        // create parse file and upload
        // create a parse file
        val avatarFile = ParseFile(avatarByteArray)

        // Runs three steps in order: the file is uploaded, then the user gets the new avatar and
        // an empty thumbnail, then the user is saved. The final save uses Single.fromCallable
        // rather than fromCallableSafe. The emitted value is always true; failures arrive as
        // errors.
        return fromCallableSafe(Callable { avatarFile.save() })
                .map {
                    // if the file saved, set it to current user
                    with(ParseUser.getCurrentUser()) {

                        //  set the avatar to the user
                        put(ParseUserFields.AVATAR.toString(), avatarFile)

                        // remove avatar thumbnail
                        put(ParseUserFields.AVATAR_THUMBNAIL.toString(), "")

                        avatarFile
                    }
                }
                .flatMap {
                    return@flatMap Single.fromCallable { ParseUser.getCurrentUser().save() }
                }
                .map {

                    // success signal
                    true
                }
    }
    // endregion

    // region ##### General Helpers #####
    private fun convertIsoStringToDate(source: String?): Date? {

        return try {
            // Both a null source and an unparsable string end up in the catch, are logged, and
            // give null; the callers substitute the current time.
            mDateFormat!!.parse(source)
        } catch (e: Exception) {
            Timber.e("could not parse date: $source")

            null
        }
    }

    /**
     * Converts a multiplayer dare from the JSON feed entity. Missing dates fall back to the
     * current time, and the amounts pass through toSafeBigDecimal. The status code is mapped to a
     * DareStatus from the current user's point of view: the user counts as a participant when one
     * of the proofs belongs to the stored current user id.
     */
    private fun getMultiChallengeFromMultiChallengeEntity(entity: Element): MultiplayerChallengeModel {

        // attributes and their default values if missing or null
        val objectId = entity.objectId

        // bullshitefy the parse dates if they are shit
        val createdAt: Date = convertIsoStringToDate(entity.createdAt)
                ?: Calendar.getInstance().time

        // bullshitefy the parse dates if they are shit
        val deadLine: Date = convertIsoStringToDate(entity.deadLine?.iso)
                ?: Calendar.getInstance().time

        val challengeCost: BigDecimal = entity.challengeCost.toSafeBigDecimal()
        val fiatStake: BigDecimal = entity.fiatStake.toSafeBigDecimal()
        val goldStake: BigDecimal = entity.goldStake.toSafeBigDecimal()

        // A missing maxUsers becomes 0.
        val maxUsers: Int = entity.maxUsers ?: 0

        val difficultyLevel: Int = entity.difficultLevel
        val commentCount: Int = entity.commentCount
        val seenCount: Int = entity.seenCount

        val likeAmount: Int = entity.likeAmount
        val liked: Boolean = entity.liked

        val canJoin: Boolean = entity.canJoin
        val canProve: Boolean = entity.canProve

        val creator = entity.creator?.convertToUserModel()
        val dareText = entity.dareText

        val allParticipants = arrayListOf<UserModel>()

        // add all the users
        entity.users?.let { participantUserList ->
            if (!participantUserList.isNullOrEmpty()) {
                for (user in participantUserList) {
                    // convertToUserModel must not return null for any listed user, or the !!
                    // throws.
                    allParticipants.add(user.convertToUserModel()!!)
                }
            }
        }

        val allProofs = arrayListOf<MultiplayerProofDetailedModel>()

        // add all the proofs, the ones with a proof first
        entity.proofs?.let { allProofList ->
            if (!allProofList.isNullOrEmpty()) {
                // Proofs that have a video model are inserted at the front, so they end up first,
                // in reverse order of arrival. For example, A (video), B (none), C (video) gives
                // C, A, B.
                for (proof in allProofList) {
                    val detailedProof = getMultiplayerProofFromEntity(proof, allParticipants, dareText)
                    if (detailedProof.proof != null) {
                        allProofs.add(0, detailedProof)
                    } else {
                        allProofs.add(detailedProof)
                    }
                }
            }
        }

        // first proof with an uploaded video
        val videoProof = allProofs.firstOrNull { it.proof?.videoUrl != null }

        // Uses the same search as videoProof, so both name the same proof, and that proof's user
        // becomes the winner.
        val videoThumbnailProof = allProofs.firstOrNull { it.proof?.videoUrl != null }

        // if there is a winner, return the winner
        val winner = videoThumbnailProof?.user

        // A missing status counts as 0. Code 0 is created and checks joining and proof upload, 1
        // is in progress, 2 is public voting, 3 is cancelled and 5 is finished; any other code is
        // treated as cannot join. For example, status 0 with canJoin true and no proof by the
        // current user gives MULTIPLAYER_CREATED_USER_CAN_JOIN.
        val originalStatus = entity.status ?: 0

        // map the status into daremodel
        val status: DareStatus = when (originalStatus) {

            // scheme created
            0 -> when {

                // user can join
                (canJoin && !isCurrentUserParticipantOfChallenge(allProofs)) -> DareStatus.MULTIPLAYER_CREATED_USER_CAN_JOIN

                // cannot join
                (!canJoin && !isCurrentUserParticipantOfChallenge(allProofs)) -> DareStatus.MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN

                // user is in the user list
                isCurrentUserParticipantOfChallenge(allProofs) ->

                    // user has uploaded proof
                    if (getCurrentUserProof(allProofs)?.status == DareStatus.MULTIPLAYER_PROOF_VIDEO_UPLOADED) {
                        DareStatus.MULTIPLAYER_CREATED_USER_UPLOADED_PROOF

                    } else if (canProve && (getCurrentUserProof(allProofs)?.status != DareStatus.MULTIPLAYER_PROOF_VIDEO_NOT_UPLOADED_IN_TIME)) {

                        // deadline date passed and user has not uploaded proof
                        if (!canProve && (getCurrentUserProof(allProofs)?.status != DareStatus.MULTIPLAYER_PROOF_CREATED)) {
                            DareStatus.MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN

                            // user can still upload proof
                        } else {
                            DareStatus.MULTIPLAYER_CREATED_USER_CAN_UPLOAD_PROOF
                        }

                        // proof deadline date passed and user has proof not uploaded in time
                    } else {
                        DareStatus.MULTIPLAYER_CREATED_USER_PROOF_DEADLINE_ENDED
                    }

                // fail safe
                else -> DareStatus.MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN
            }

            // challenge in progress
            1 -> when {

                // user is in the user list
                isCurrentUserParticipantOfChallenge(allProofs) ->

                    // user has uploaded proof
                    when (getCurrentUserProof(allProofs)?.status) {
                        // While in progress, an uploaded proof maps to uploaded, a proof still
                        // awaiting upload maps to can upload, and any other proof state maps to
                        // deadline ended.
                        DareStatus.MULTIPLAYER_PROOF_VIDEO_UPLOADED -> DareStatus.MULTIPLAYER_CREATED_USER_UPLOADED_PROOF

                        // if can prove
                        DareStatus.MULTIPLAYER_PROOF_CREATED -> DareStatus.MULTIPLAYER_CREATED_USER_CAN_UPLOAD_PROOF

                        else -> DareStatus.MULTIPLAYER_CREATED_USER_PROOF_DEADLINE_ENDED
                    }

                // fail safe
                else -> DareStatus.MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN
            }

            // voting public
            2 -> when {

                // user is in the user list
                isCurrentUserParticipantOfChallenge(allProofs) ->

                    // check the user's proof status
                    when (getCurrentUserProof(allProofs)?.status) {
                        // Both plain voting and voting on one's own proof count as uploaded; any
                        // other state of the user's proof counts as not uploaded.
                        DareStatus.MULTIPLAYER_PROOF_VOTING, DareStatus.MULTIPLAYER_PROOF_VOTING_PARTICIPANT_IS_CURRENT_USER -> DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_UPLOADED
                        else -> DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_NOT_UPLOADED
                    }

                else -> DareStatus.MULTIPLAYER_VOTING_USER_IS_NOT_PARTICIPANT
            }

            // cancelled
            3 -> DareStatus.MULTIPLAYER_CANCELED

            // challenge completed
            5 -> when {

                // winner is present
                (winner != null && videoProof != null) ->
                    DareStatus.MULTIPLAYER_FINISHED_WINNER_IS_CHOSEN

                // fail safe
                else ->
                    DareStatus.MULTIPLAYER_FINISHED_CANCELED
            }

            else -> DareStatus.MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN
        }

        // objectId must be present, or this throws. timeLeft is always empty for multiplayer.
        // The video proof also serves as the winner's thumbnail source.
        return MultiplayerChallengeModel(
                id = objectId!!,
                description = dareText,
                creationDate = createdAt,
                creator = creator,
                users = allParticipants,
                proofs = allProofs,
                deadline = deadLine,
                challengeCost = challengeCost,
                dollarStake = fiatStake,
                goldStake = goldStake,
                maxUsers = maxUsers,
                status = status,
                statusInt = originalStatus,
                difficultLevel = difficultyLevel,
                commentCount = commentCount,
                seenCount = seenCount,
                likeAmount = likeAmount,
                liked = liked,
                timeLeft = "",
                canJoin = canJoin,
                canProve = canProve,
                winner = winner,
                wonProof = videoProof
        )
    }

    /**
     * Converts a single-player dare from the mixed feed entity. Unlike getDareFromParseObject,
     * private is always false and ertStake is always zero, and the fiat stake is rounded with
     * roundToSafeBigDecimal while the other amounts use toSafeBigDecimal. objectId is required,
     * and an index that DareStatus.getStatusByIndex does not know throws through the !!.
     */
    private fun getChallengeFromMultiChallengeEntity(entity: Element): DareModel {

        // attributes and their default values if missing or null
        val objectId = entity.objectId
        val openId = entity.openId
        val status = entity.status

        val firstUser = entity.firstUser?.convertToUserModel()
        val secondUser = entity.secondUser?.convertToUserModel()

        // bullshitefy the parse dates if they are shit
        val deadLine: Date = convertIsoStringToDate(entity.deadLine?.iso) ?: Calendar.getInstance().time
        val dateString: String? = entity.dateString

        // bullshitefy the parse dates if they are shit
        val createdAt: Date = convertIsoStringToDate(entity.createdAt) ?: Calendar.getInstance().time

        val accSeen: Boolean = entity.accSeen
        val goldStake: BigDecimal = entity.goldStake.toSafeBigDecimal()
        val fiatStake: BigDecimal = entity.fiatStake.roundToSafeBigDecimal()

        val dareText = entity.dareText
        val dareTextHtml = entity.dareTextHtml

        val seenCount = entity.seenCount
        val commentCount = entity.commentCount

        val votedForAmount = entity.voteForAmount
        val votedAgainstAmount = entity.voteAgainstAmount

        val votedFor = entity.votedFor
        val votedAgainst = entity.votedAgainst

        val likeAmount = entity.likeAmount
        val liked = entity.liked

        val difficultyLevel = entity.difficultLevel
        val proofThumbnail = entity.proofThumbnail?.url
        val videoProof = entity.videoProof?.url
        val downloadUrl = entity.downloadUrl

        val proverIsCreator = entity.proverIsCreator
        val isShareDisabled = entity.shareDisabled

        val challengeCost = entity.challengeCost.toSafeBigDecimal()
        val charity = entity.charity

        val challengeStakeInApp = entity.challengeStakeInApp
        val challengeCostInApp = entity.challengeCostInApp

        // map the status into daremodel
        val statusEnum: DareStatus = DareStatus.getStatusByIndex(status)!!

        return DareModel(
                id = objectId!!,
                status = statusEnum,
                firstUser = firstUser,
                secondUser = secondUser,
                deadLine = deadLine,
                creationDate = createdAt,
                dollarStake = fiatStake,
                ertStake = BigDecimal.ZERO,
                goldStake = goldStake,
                dareDescription = dareText,
                dareDescriptionHtml = dareTextHtml,
                seenCount = seenCount,
                commentCount = commentCount,
                voteForAmount = votedForAmount,
                voteAgainstAmount = votedAgainstAmount,
                votedFor = votedFor,
                votedAgainst = votedAgainst,
                likeAmount = likeAmount,
                private = false,
                liked = liked,
                difficultLevel = difficultyLevel,
                proofThumbnail = proofThumbnail,
                videoProof = videoProof,
                proverIsCreator = proverIsCreator,
                timeLeft = dateString,
                accSeen = accSeen,
                disableShare = isShareDisabled,
                challengeCost = challengeCost,
                charity = charity,
                dollarStakeInApp = challengeStakeInApp,
                dollarCostInApp = challengeCostInApp,
                downloadUrl = downloadUrl,
                openId = openId
        )
    }

    /**
     * Same conversion for the dare-only entity, whose fields are non-null. The difference is
     * openId: an empty string becomes null, so "" gives null while "abc" stays "abc".
     */
    private fun getChallengeFromEntity(entity: com.fenrero.fenrero.data.model.challenge.Element): DareModel {

        val objectId: String = entity.objectId
        val openId = entity.openId
        val status: Int = entity.status

        val firstUser = entity.firstUser.convertToUserModel()
        val secondUser = entity.secondUser.convertToUserModel()

        // bullshitefy the parse dates if they are shit
        val deadLine: Date = convertIsoStringToDate(entity.deadLine.iso)
                ?: Calendar.getInstance().time
        val dateString: String? = entity.dateString

        // bullshitefy the parse dates if they are shit
        val createdAt: Date = convertIsoStringToDate(entity.createdAt)
                ?: Calendar.getInstance().time

        val accSeen: Boolean = entity.accSeen
        val goldStake: BigDecimal = entity.goldStake.toSafeBigDecimal()
        val fiatStake: BigDecimal = entity.fiatStake.roundToSafeBigDecimal()

        val dareText = entity.dareText
        val dareTextHtml = entity.dareTextHtml

        val seenCount = entity.seenCount
        val commentCount = entity.commentCount

        val votedForAmount = entity.voteForAmount
        val votedAgainstAmount = entity.voteAgainstAmount

        val votedFor = entity.votedFor
        val votedAgainst = entity.votedAgainst

        val likeAmount = entity.likeAmount
        val liked = entity.liked

        val difficultyLevel = entity.difficultLevel
        val proofThumbnail = entity.proofThumbnail.url
        val videoProof = entity.videoProof.url
        val downloadUrl = entity.downloadUrl

        val proverIsCreator = entity.proverIsCreator
        val isShareDisabled = entity.shareDisabled

        val challengeCost = entity.challengeCost.toSafeBigDecimal()
        val charity = entity.charity

        val challengeStakeInApp = entity.challengeStakeInApp
        val challengeCostInApp = entity.challengeCostInApp

        // map the status into daremodel
        val statusEnum: DareStatus = DareStatus.getStatusByIndex(status)!!

        return DareModel(
                id = objectId,
                status = statusEnum,
                firstUser = firstUser,
                secondUser = secondUser,
                deadLine = deadLine,
                creationDate = createdAt,
                dollarStake = fiatStake,
                ertStake = BigDecimal.ZERO,
                goldStake = goldStake,
                dareDescription = dareText,
                dareDescriptionHtml = dareTextHtml,
                seenCount = seenCount,
                commentCount = commentCount,
                voteForAmount = votedForAmount,
                voteAgainstAmount = votedAgainstAmount,
                votedFor = votedFor,
                votedAgainst = votedAgainst,
                likeAmount = likeAmount,
                private = false,
                liked = liked,
                difficultLevel = difficultyLevel,
                proofThumbnail = proofThumbnail,
                videoProof = videoProof,
                proverIsCreator = proverIsCreator,
                timeLeft = dateString,
                accSeen = accSeen,
                disableShare = isShareDisabled,
                challengeCost = challengeCost,
                charity = charity,
                dollarStakeInApp = challengeStakeInApp,
                dollarCostInApp = challengeCostInApp,
                downloadUrl = downloadUrl,
                openId = if (openId.isEmpty()) null else openId
        )
    }
    // endregion
    private fun getDareFromParseObject(dare: ParseObject): DareModel {
        val dareId = dare.objectId
        // status must be stored as an Int, or the cast throws; a missing deadline falls back to
        // the current time.
        val status = dare.get("status") as Int
        val firstUserModel = dare.getParseUser("firstUser")?.convertToUserModel()
        val secondUserModel = dare.getParseUser("secondUser")?.convertToUserModel()
        val deadLine = dare.getDate("deadLine") ?: Calendar.getInstance().time
        val dateString = dare.getString("dateString")
        val createdAt = dare.createdAt
        val accSeen = dare.getBoolean("accSeen")
        // stripTrailingZeros drops only trailing zeros, so a stored "1.500" becomes 1.5 and "2.0"
        // becomes 2.
        val ertStake = dare.getString("ertStake").toSafeBigDecimal().stripTrailingZeros()
        val goldStake = dare.getInt("goldStake").toSafeBigDecimal()
        // The fiat stake is rounded, while gold is converted from an Int and so never has a
        // fraction.
        val fiatStake = dare.getDouble("fiatStake").roundToSafeBigDecimal()
        val dareText = dare.getString("dareText")
        val dareTextHtml = dare.getString("dareTextHtml").orEmpty()
        val seenCount = dare.getInt("seenCount")
        val commentCount = dare.getInt("commentCount")
        val voteForAmount = dare.getInt("voteForAmount")
        val voteAgainstAmount = dare.getInt("voteAgainstAmount")
        val votedFor = dare.getBoolean("votedFor")
        val votedAgainst = dare.getBoolean("votedAgainst")
        val likeAmount = dare.getInt("likeAmount")
        val isPrivate = dare.getBoolean("private")
        val liked = dare.getBoolean("liked")
        val difficultLevel = dare.getInt("difficultLevel")
        val proofThumbnailUrl = dare.getParseFile("proofThumbnail")?.url
        val videoProofUrl = dare.getParseFile("videoProof")?.url
        val downloadUrl = dare.getString("downloadUrl")
        val proverIsCreator = dare.getBoolean("proverIsCreator")
        val shareDisabled = dare.getBoolean("shareDisabled")
        val challengeCost = dare.getDouble("challenge_cost").toSafeBigDecimal()
        val charity = dare.getBoolean("charity")
        val challengeStakeInapp = dare.getString("challenge_stake_inapp")
        val challengeCostInapp = dare.getString("challenge_cost_inapp")
        // openId is passed as is, without turning an empty string into null as
        // getChallengeFromEntity does.
        val socialLink = dare.getString("openId")

        val model = DareModel(
            id = dareId,
            status = DareStatus.getStatusByIndex(status)!!,
            firstUser = firstUserModel,
            secondUser = secondUserModel,
            deadLine = deadLine,
            creationDate = createdAt,
            dollarStake = fiatStake,
            ertStake = ertStake,
            goldStake = goldStake,
            dareDescription = dareText,
            dareDescriptionHtml = dareTextHtml,
            seenCount = seenCount,
            commentCount = commentCount,
            voteForAmount = voteForAmount,
            voteAgainstAmount = voteAgainstAmount,
            votedFor = votedFor,
            votedAgainst = votedAgainst,
            likeAmount = likeAmount,
            private = isPrivate,
            liked = liked,
            difficultLevel = difficultLevel,
            proofThumbnail = proofThumbnailUrl,
            videoProof = videoProofUrl,
            proverIsCreator = proverIsCreator,
            timeLeft = dateString,
            accSeen = accSeen,
            disableShare = shareDisabled,
            challengeCost = challengeCost,
            charity = charity,
            dollarStakeInApp = challengeStakeInapp,
            dollarCostInApp = challengeCostInapp,
            downloadUrl = downloadUrl,
            openId = socialLink
        )

        // Keep the cached last changed challenge in sync with fresh data
        if (mLastChangedChallenge is DareModel && (mLastChangedChallenge as DareModel).challengeId == dareId) {
            mLastChangedChallenge = model
        }
        return model
    }

    /**
     * Each element is parsed as a multiplayer challenge, with no check of its class; nextPage
     * becomes a Function even on the last page.
     */
    fun getMultiplayerChallenges(function: Function): Single<ListModel<MultiplayerChallengeModel>> =
        executeFunction(function)
            .doOnSuccess { Timber.i("getMultiplayerChallenges $it") }
            .map { data ->
                val challenges = ArrayList<MultiplayerChallengeModel>()
                for (challenge in data["elements"] as ArrayList<ParseObject>) {
                    challenges.add(getMultiplayerChallengeFromParseObject(challenge))
                }
                val nextPage = data["nextPage"] as? HashMap<*, *>
                ListModel(data["lastPage"].getSafeBoolean(),
                    Function(nextPage?.get("function").getSafeString(),
                        nextPage?.get("postBody") as? HashMap<String, Any?> ?: HashMap()),
                    challenges)
            }

    /**
     * Unpaged variant with hand-built parameters, because the result is a plain list of
     * ParseObjects; the ids are required inside the callable.
     */
    fun getMultiplayerChallenges(): Single<List<MultiplayerChallengeModel>> =
        fromCallableSafe(Callable {
            val params = HashMap<String, Any>()
            params["appType"] = "android"
            params["appVer"] = "5.0.2.2"
            params["lang"] = Locale.getDefault().language
            params["currentUserId"] = getCurrentUserId()!!
            params["ratingId"] = mUserRatingId!!
            params["walletId"] = mUserWalletId!!

            ParseCloud.callFunction<List<ParseObject>>("getAvailableMultyDares", params)
        }).map { result ->
            val challenges = ArrayList<MultiplayerChallengeModel>()
            for (challenge in result) {
                challenges.add(getMultiplayerChallengeFromParseObject(challenge))
            }
            challenges
        }

    /**
     * Returns the given proof unchanged, together with the success flag and error text. Vote
     * counts are not adjusted locally, and, unlike the like calls, the proof is not stored as the
     * last changed one.
     */
    fun voteForMultiplayerProof(challenge: MultiplayerProofDetailedModel): Single<MultiplayerProofUpdateModel> =
        fromCallableSafe(Callable {
            val params = HashMap<String, Any>()
            params["appType"] = "android"
            params["appVer"] = "5.0.2.2"
            params["lang"] = Locale.getDefault().language
            params["userId"] = getCurrentUserId()!!
            params["ratingId"] = mUserRatingId!!
            params["walletId"] = mUserWalletId!!
            params["proofId"] = challenge.id

            ParseCloud.callFunction<Map<String, Any>>("voteForProof", params)
        }).map {
            val success = it["success"].getSafeBoolean()
            val error = it["error"].getSafeString()
            MultiplayerProofUpdateModel(success, error, challenge)
        }

    fun voteAgainstMultiplayerProof(challenge: MultiplayerProofDetailedModel): Single<MultiplayerProofUpdateModel> =
        fromCallableSafe(Callable {
            val params = HashMap<String, Any>()
            params["appType"] = "android"
            params["appVer"] = "5.0.2.2"
            params["lang"] = Locale.getDefault().language
            params["userId"] = getCurrentUserId()!!
            params["ratingId"] = mUserRatingId!!
            params["walletId"] = mUserWalletId!!
            params["proofId"] = challenge.id

            ParseCloud.callFunction<Map<String, Any>>("voteAgainstProof", params)
        }).map {
            val success = it["success"].getSafeBoolean()
            val error = it["error"].getSafeString()
            MultiplayerProofUpdateModel(success, error, challenge)
        }

    /**
     * Stores the proof as the last changed one whatever the outcome, and returns it unchanged;
     * likeAmount is not adjusted here.
     */
    fun likeMultiplayerProof(challenge: MultiplayerProofDetailedModel): Single<MultiplayerProofUpdateModel> =
        fromCallableSafe(Callable {
            val params = HashMap<String, Any>()
            params["appType"] = "android"
            params["appVer"] = "5.0.2.2"
            params["lang"] = Locale.getDefault().language
            params["userId"] = getCurrentUserId()!!
            params["ratingId"] = mUserRatingId!!
            params["walletId"] = mUserWalletId!!
            params["proofId"] = challenge.id

            ParseCloud.callFunction<Map<String, Any>>("likeProof", params)
        }).map {
            val success = it["success"].getSafeBoolean()
            val error = it["error"].getSafeString()
            mLastChangedChallenge = challenge
            MultiplayerProofUpdateModel(success, error, challenge)
        }

    fun dislikeMultiplayerProof(challenge: MultiplayerProofDetailedModel): Single<MultiplayerProofUpdateModel> =
        fromCallableSafe(Callable {
            val params = HashMap<String, Any>()
            params["appType"] = "android"
            params["appVer"] = "5.0.2.2"
            params["lang"] = Locale.getDefault().language
            params["userId"] = getCurrentUserId()!!
            params["ratingId"] = mUserRatingId!!
            params["walletId"] = mUserWalletId!!
            params["proofId"] = challenge.id

            ParseCloud.callFunction<Map<String, Any>>("dislikeProof", params)
        }).map {
            val success = it["success"].getSafeBoolean()
            val error = it["error"].getSafeString()
            mLastChangedChallenge = challenge
            MultiplayerProofUpdateModel(success, error, challenge)
        }

    /**
     * DataRepositoryLikeChallengeMapper turns the answer into the update model; the dislike call
     * uses DislikeChallengeMapper, which lowers likeAmount by one on success.
     */
    fun likeMultiplayerChallenge(challenge: MultiplayerChallenge): Single<MultiplayerChallengeUpdateModel> =
        fromCallableSafe(Callable {
            val params = HashMap<String, Any>()
            params["appType"] = "android"
            params["appVer"] = "5.0.2.2"
            params["lang"] = Locale.getDefault().language
            params["userId"] = getCurrentUserId()!!
            params["ratingId"] = mUserRatingId!!
            params["walletId"] = mUserWalletId!!
            params["dareId"] = challenge.challengeId

            ParseCloud.callFunction<Map<String, Any>>("likeMultyDare", params)
        }).map(DataRepositoryLikeChallengeMapper(challenge))

    fun dislikeMultiplayerChallenge(challenge: MultiplayerChallenge): Single<MultiplayerChallengeUpdateModel> =
        fromCallableSafe(Callable {
            val params = HashMap<String, Any>()
            params["appType"] = "android"
            params["appVer"] = "5.0.2.2"
            params["lang"] = Locale.getDefault().language
            params["userId"] = getCurrentUserId()!!
            params["ratingId"] = mUserRatingId!!
            params["walletId"] = mUserWalletId!!
            params["dareId"] = challenge.challengeId

            ParseCloud.callFunction<Map<String, Any>>("dislikeMultyDare", params)
        }).map(DislikeChallengeMapper(challenge))

    fun getMultiplayerChallenge(challengeId: String): Single<MultiplayerChallengeModel> {
        // Parameters are built and logged at call time, so a missing user id or cached id throws
        // here rather than inside the Single.
        val params = HashMap<String, Any>().apply {
            put("userId", getCurrentUserId()!!)
            put("dareId", challengeId)
            put("appType", "android")
            put("appVer", "5.0.2.2")
            put("lang", Locale.getDefault().language)
            put("ratingId", mUserRatingId!!)
            put("walletId", mUserWalletId!!)
            Timber.i("getMultyDareById $this")
        }
        return fromCallableSafe(Callable { ParseCloud.callFunction<ParseObject>("getMultyDareById", params) })
            .map { getMultiplayerChallengeFromParseObject(it) }
            .doOnSuccess { result -> Timber.i("getMultyDareById $result") }
    }

    fun getMultiplayerProofDetails(proofId: String): Single<MultiplayerProofDetailedModel> {
        val params: HashMap<String, Any> = HashMap()
        params["userId"] = getCurrentUserId()!!;
        params["proofId"] = proofId;
        params["appType"] = "android"
        params["appVer"] = "5.0.2.2"
        params["lang"] = Locale.getDefault().language
        params["ratingId"] = mUserRatingId!!
        params["walletId"] = mUserWalletId!!

        Timber.i("getProofById " + params)

        // An empty participant list is passed, so the participant is taken from the proof's
        // creator pointer.
        return fromCallableSafe(Callable { ParseCloud.callFunction<ParseObject>("getProofById", params) })
            .map { getMultiplayerProofFromParseObject(it, listOf()) }
            .doOnSuccess { Timber.i("getProofById $it") }
    }

    fun acceptMultiplayerChallenge(challenge: MultiplayerChallengeModel): Single<MultiplayerChallengeUpdateModel> {
        // Joining sends the challenge id and the user id; the response can carry the id of the
        // proof created for the user, which is returned as proofId.
        val params: HashMap<String, Any?> = HashMap()
        params["dareId"] = challenge.id
        params["userId"] = getCurrentUserId()!!

        val function = Function("joinMultyDare", params)

        return executeMultiplayerChallengeFunction(function)
    }

    private fun executeMultiplayerChallengeFunction(function: Function): Single<MultiplayerChallengeUpdateModel> {
        // executeFunction adds these same keys again, so the values end up identical; the !! here
        // makes a missing cached id throw at call time.
        function.params?.set("appType", "android")
        function.params?.set("appVer", "5.0.2.2")
        function.params?.set("lang", Locale.getDefault().language)
        function.params?.set("ratingId", mUserRatingId!!)
        function.params?.set("walletId", mUserWalletId!!)

        return executeFunction(function)
            .map {
                // A returned dare is parsed into the update; without one, dareId falls back to the
                // response's dareId field.
                val challenge =
                    if (it["dare"] != null) getMultiplayerChallengeFromParseObject(it["dare"] as ParseObject) else null

                val success = it["success"].getSafeBoolean()
                val error = it["error"].getSafeString()
                val proofId = it["proofId"].getSafeString()
                val dareId = challenge?.id ?: it["dareId"].getSafeString()

                MultiplayerChallengeUpdateModel(success, error, challenge, proofId, dareId)
            }
            .doOnSuccess { Timber.i("$function $it") }
    }

    /**
     * Converts a multiplayer dare ParseObject. The creator and the users entries may arrive either
     * as ParseObjects or as plain maps, and both forms are handled. Proofs are ordered as in the
     * entity version, and the status code is mapped from the current user's point of view, with
     * code 5 decided after the when.
     */
    private fun getMultiplayerChallengeFromParseObject(challenge: ParseObject): MultiplayerChallengeModel {

        val challengeId = challenge.objectId
        val challengeCreatedAt = challenge.createdAt
        val challengeDeadLine = challenge.getDate("deadLine")
        val challengeCost = challenge.getDouble("challenge_cost").toSafeBigDecimal()
        val fiatStake = challenge.getDouble("fiatStake").toSafeBigDecimal()
        val goldStake = challenge.getDouble("goldStake").toSafeBigDecimal()
        val maxUsers = challenge.getInt("maxUsers")
        val difficultyLevel = challenge.getInt("difficultLevel")
        val challengeCommentCount = challenge.getInt("commentCount")
        val challengeSeenCount = challenge.getInt("seenCount")
        val likeAmount = challenge.getInt("likeAmount")
        val liked = challenge.getBoolean("liked")
        val canJoin = challenge.getBoolean("canJoin")
        val canProve = challenge.getBoolean("canProve")

        // A ParseObject creator is read back with getParseUser and must be present; any other
        // value must be a map, or the cast throws.
        val creator = if (challenge["creator"] is ParseObject) {
            getUserFromParseObject(challenge.getParseUser("creator")!!)
        } else {
            getUserFromParseObject(challenge["creator"] as HashMap<String, Any>)
        }

        val text = challenge.getString("dareText")

        val participants = arrayListOf<UserModel>()
        // The users and proofs lists must be present, because a missing list makes the cast to
        // ArrayList throw.
        val users = challenge.getList<Any>("users") as ArrayList<Any>
        for (user in users) {
            val participant = if (user is ParseUser) {
                getUserFromParseObject(user)
            } else {
                getUserFromParseObject(user as HashMap<String, Any>)
            }

            participants.add(participant)
        }

        val proofList = arrayListOf<MultiplayerProofDetailedModel>()
        val list = challenge.getList<ParseObject>("proofs") as ArrayList<ParseObject>
        for (proof in list) {
            // Same front insertion as in the entity version: proofs with a video model come first,
            // in reverse order of arrival.
            val detailedProof = getMultiplayerProofFromParseObject(proof, participants, text)
            if (detailedProof.proof != null) {
                proofList.add(0, detailedProof)
            } else {
                proofList.add(detailedProof)
            }
        }

        // Both searches find the same proof, so winnerProof and winnerUser always belong together.
        val winnerProof = proofList.firstOrNull { it.proof?.videoUrl != null }
        val winnerUser = proofList.firstOrNull { it.proof?.videoUrl != null }?.user
        val challengeStatusId = challenge.getInt("status")
        var challengeStatus: DareStatus =
            when (challengeStatusId) {
                0 -> {
                    // For code 0, the user may join only when the server allows it and none of the
                    // proofs is theirs. A participant's state depends on their own proof, and
                    // every other case is cannot join.
                    if (canJoin && !isCurrentUserParticipantOfChallenge(proofList)) {
                        DareStatus.MULTIPLAYER_CREATED_USER_CAN_JOIN
                    } else if ((!canJoin && !isCurrentUserParticipantOfChallenge(proofList)) || isCurrentUserParticipantOfChallenge(
                            proofList
                        )
                    ) {
                        if (isCurrentUserParticipantOfChallenge(proofList)) {
                            if (getCurrentUserProof(proofList)?.status == DareStatus.MULTIPLAYER_PROOF_VIDEO_UPLOADED) {
                                DareStatus.MULTIPLAYER_CREATED_USER_UPLOADED_PROOF
                            } else {
                                if (canProve && getCurrentUserProof(proofList)?.status != DareStatus.MULTIPLAYER_PROOF_VIDEO_NOT_UPLOADED_IN_TIME) {
                                    if (!canProve && getCurrentUserProof(proofList)?.status != DareStatus.MULTIPLAYER_PROOF_CREATED) {
                                        DareStatus.MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN
                                    } else {
                                        DareStatus.MULTIPLAYER_CREATED_USER_CAN_UPLOAD_PROOF
                                    }
                                } else {
                                    DareStatus.MULTIPLAYER_CREATED_USER_PROOF_DEADLINE_ENDED
                                }
                            }
                        } else {
                            DareStatus.MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN
                        }
                    } else {
                        DareStatus.MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN
                    }
                }
                1 -> {
                    if (isCurrentUserParticipantOfChallenge(proofList)) {
                        when (this.getCurrentUserProof(proofList)?.status) {
                            DareStatus.MULTIPLAYER_PROOF_VIDEO_UPLOADED -> {
                                DareStatus.MULTIPLAYER_CREATED_USER_UPLOADED_PROOF
                            }
                            DareStatus.MULTIPLAYER_PROOF_CREATED -> {
                                DareStatus.MULTIPLAYER_CREATED_USER_CAN_UPLOAD_PROOF
                            }
                            else -> {
                                DareStatus.MULTIPLAYER_CREATED_USER_PROOF_DEADLINE_ENDED
                            }
                        }
                    } else {
                        DareStatus.MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN
                    }
                }
                2 -> {
                    if (isCurrentUserParticipantOfChallenge(proofList)) {
                        when (this.getCurrentUserProof(proofList)?.status) {
                            DareStatus.MULTIPLAYER_PROOF_VOTING, DareStatus.MULTIPLAYER_PROOF_VOTING_PARTICIPANT_IS_CURRENT_USER -> {
                                DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_UPLOADED
                            }
                            else -> {
                                DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_NOT_UPLOADED
                            }
                        }
                    } else {
                        DareStatus.MULTIPLAYER_VOTING_USER_IS_NOT_PARTICIPANT
                    }
                }
                3 -> DareStatus.MULTIPLAYER_CANCELED
                else -> {
                    DareStatus.MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN
                }
            }

        // Code 5 falls into the else branch above and is replaced here: finished with a winner
        // when a proof has a video, otherwise finished and cancelled.
        if (challengeStatusId == 5) {
            challengeStatus = if (winnerUser != null && winnerProof != null) {
                DareStatus.MULTIPLAYER_FINISHED_WINNER_IS_CHOSEN
            } else {
                DareStatus.MULTIPLAYER_FINISHED_CANCELED
            }
        }

        return MultiplayerChallengeModel(
            challengeId,
            text,
            challengeCreatedAt,
            creator,
            participants,
            proofList,
            challengeDeadLine,
            challengeCost,
            fiatStake,
            goldStake,
            maxUsers,
            challengeStatus,
            challengeStatusId,
            difficultyLevel,
            challengeCommentCount,
            challengeSeenCount,
            likeAmount,
            liked,
            "",
            canJoin,
            canProve,
            winnerUser,
            winnerProof
        )
    }

    private fun getCurrentUserProof(proofList: List<MultiplayerProofDetailedModel>): MultiplayerProofDetailedModel? {
        // Returns the first proof whose user has the id stored by setCurrentUserId, or null when
        // none matches.
        return proofList.firstOrNull { it.user.id == getCurrentUserId() }
    }

    private fun isCurrentUserParticipantOfChallenge(proofList: List<MultiplayerProofDetailedModel>): Boolean {
        // Participation is derived from the proofs, not from the users list, so a user who is
        // listed but has no proof counts as not participating.
        return proofList.any { it.user.id == getCurrentUserId() }
    }

    /**
     * Builds the short proof model with its own status mapping, which ignores who is viewing. The
     * creator must be in userList, because the !! on the looked-up user throws otherwise.
     */
    private fun getMultiplayerProofFromMultiplayerRootParseObject(
        proof: ParseObject,
        userList: List<UserModel>
    ): MultiplayerProofShortModel {

        val id = proof.objectId

        val votesAgainstCount = proof.getInt("v_a_count")
        val votesForCount = proof.getInt("v_f_count")
        val votedAgainst = proof.getBoolean("votedAgainst")
        val votedFor = proof.getBoolean("votedFor")
        val likeAmount = proof.getInt("likeAmount")
        val liked = proof.getBoolean("liked")

        val dareDeadLineDate = proof.getDate("deadLine")
        val dareStatusId = proof.getInt("status")
        val dareStatus: DareStatus =
            when (dareStatusId) {
                0 -> {
                    DareStatus.MULTIPLAYER_PROOF_CREATED
                }
                1 -> {
                    DareStatus.MULTIPLAYER_PROOF_VIDEO_UPLOADED
                }
                2 -> {
                    DareStatus.MULTIPLAYER_PROOF_VOTING
                }
                3 -> {
                    DareStatus.MULTIPLAYER_PROOF_CANCELED
                }
                4 -> {
                    DareStatus.MULTIPLAYER_PROOF_VIDEO_NOT_UPLOADED_IN_TIME
                }
                5 -> {
                    DareStatus.MULTIPLAYER_PROOF_VOTING_CLOSED
                }
                else -> {
                    DareStatus.MULTIPLAYER_PROOF_CREATED
                }
            }

        val commentCount = proof.getInt("commentCount")
        val seenCount = proof.getInt("seenCount")
        val createdAt = proof.getDate("createdAt")
        val thumbnailUrl = proof.getParseFile("proofThumbnail")?.url
        val videoUrl = proof.getParseFile("videoProof")?.url
        proof.getParseObject("multyDare")
        val creator = proof.getParseObject("creator")!!

        val creatorId = creator.objectId

        val user = userList.firstOrNull { it.id == creatorId }

        // A video model exists only when both the thumbnail url and the video url are present.
        val videoProof =
            if (thumbnailUrl != null && videoUrl != null) {
                VideoProofModel(videoUrl, thumbnailUrl)
            } else {
                null
            }

        return MultiplayerProofShortModel(
            id,
            user!!,
            dareStatus,
            dareDeadLineDate,
            votesAgainstCount,
            votesForCount,
            votedFor,
            votedAgainst,
            likeAmount,
            liked,
            commentCount,
            seenCount,
            createdAt,
            videoProof
        )
    }

    // Among other things, converts proof and multiplayer dare records, from entities and
    // from Parse objects, into detailed proof models, and Parse comments into comment models.

    private fun getMultiplayerProofFromEntity(proof : Proof, userList : List<UserModel>, dareText: String? = null) : MultiplayerProofDetailedModel {
        // Needs both urls; if either is missing, proof stays null, and the callers use that to
        // order proofs.
        val proofVideoProtoModel = proof.proofThumbnail?.url?.let { thumbnailUrl ->
            proof.videoProof?.url?.let { videoUrl -> VideoProofModel(videoUrl, thumbnailUrl) }
        }

        val participantId = proof.creator?.objectId

        // Prefer the already loaded user, fall back to the creator embedded in the proof
        val participant = userList.firstOrNull { it.id == participantId }
            ?: proof.creator?.let { it.convertToUserModel() }

        // objectId and a participant are required. For status 2 the state depends on the viewer:
        // the stored current user's own proof, a proof they already voted on, or plain voting. The
        // description prefers the passed dareText, then the proof's own text, then the dare's,
        // then "".
        return MultiplayerProofDetailedModel(
            id = proof.objectId!!,
            multiplayerId = proof.multyDare?.objectId,
            user = participant!! ,
            status = when(proof.status) {
                0 -> DareStatus.MULTIPLAYER_PROOF_CREATED
                1 -> DareStatus.MULTIPLAYER_PROOF_VIDEO_UPLOADED
                2 -> if(participant.id == currentUserId) {
                    DareStatus.MULTIPLAYER_PROOF_VOTING_PARTICIPANT_IS_CURRENT_USER
                } else if(proof.votedFor || proof.votedAgainst){
                    DareStatus.MULTIPLAYER_PROOF_VOTING_CURRENT_USER_VOTED
                } else{
                    DareStatus.MULTIPLAYER_PROOF_VOTING
                }
                3 -> DareStatus.MULTIPLAYER_PROOF_CANCELED
                4 -> DareStatus.MULTIPLAYER_PROOF_VIDEO_NOT_UPLOADED_IN_TIME
                5 -> DareStatus.MULTIPLAYER_PROOF_VOTING_CLOSED
                else -> {
                    DareStatus.MULTIPLAYER_PROOF_CREATED
                }
            },
            description = dareText ?: proof.description ?: proof.multyDare?.dareText ?: "",
            deadline = convertIsoStringToDate(proof.deadLine?.iso) ?: Calendar.getInstance().time,
            votedAgainstCount = proof.vACount,
            votedForCount = proof.vFCount,
            votedFor = proof.votedFor,
            votedAgainst = proof.votedAgainst,
            likeCount = proof.likeAmount,
            liked = proof.liked,
            commentCount = proof.commentCount,
            seenCount = proof.seenCount,
            creationDate = convertIsoStringToDate(proof.createdAt)  ?: Calendar.getInstance().time,
            participants = listOf(),
            participantsCount = proof.multyDare?.users?.size ?: 0,
            proofsCount = proof.multyDare?.proofs?.size ?: 0,
            challengeCost = proof.multyDare?.challengeCost.toSafeBigDecimal(),
            dollarStake = proof.multyDare?.fiatStake.toSafeBigDecimal(),
            goldStake = proof.multyDare?.goldStake.toSafeBigDecimal(),
            maxUsers = proof.multyDare?.maxUsers ?: 0,
            proof = proofVideoProtoModel
        )
    }

    /**
     * Converts a Proof element of the mixed feed; the creator is required, because the participant
     * !! throws without it. With isForFeed, status 2 shows the barless feed state for the viewer's
     * own or already-voted proofs and plain voting otherwise, and status 5 also shows the barless
     * feed state.
     */
    private fun getMultiplayerProofFromRootEntity(rootEntity: Element, isForFeed: Boolean) : MultiplayerProofDetailedModel {
        val participantId = rootEntity.creator?.objectId
        val participant = if (rootEntity.creator != null) {
             rootEntity.creator.convertToUserModel()
        } else {
            null
        }
        // Missing vote counts become 0.
        val vaCount = rootEntity.vACount ?: 0
        val vfCount = rootEntity.vFCount ?: 0

        val proofVideoProtoModel: VideoProofModel? = rootEntity.proofThumbnail?.url?.let { thumbnailUrl ->
            rootEntity.videoProof?.url?.let { videoUrl -> VideoProofModel(videoUrl, thumbnailUrl) }
        }
        val model = MultiplayerProofDetailedModel(
            id = rootEntity.objectId!!,
            multiplayerId = rootEntity.multyDare?.objectId,
            user = participant!! ,
            status = when(rootEntity.status) {
                0 -> DareStatus.MULTIPLAYER_PROOF_CREATED
                1 -> DareStatus.MULTIPLAYER_PROOF_VIDEO_UPLOADED
                2 -> if(isForFeed) {
                    if(participant.id == currentUserId) {
                        DareStatus.MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITHOUT_BAR
                    } else if(rootEntity.votedFor || rootEntity.votedAgainst){
                        DareStatus.MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITHOUT_BAR
                    } else{
                        DareStatus.MULTIPLAYER_PROOF_VOTING
                    }
                } else {
                    if (participant.id == currentUserId) {
                        DareStatus.MULTIPLAYER_PROOF_VOTING_PARTICIPANT_IS_CURRENT_USER
                    } else if (rootEntity.votedFor || rootEntity.votedAgainst) {
                        DareStatus.MULTIPLAYER_PROOF_VOTING_CURRENT_USER_VOTED
                    } else {
                        DareStatus.MULTIPLAYER_PROOF_VOTING
                    }
                }
                3 -> DareStatus.MULTIPLAYER_PROOF_CANCELED
                4 -> DareStatus.MULTIPLAYER_PROOF_VIDEO_NOT_UPLOADED_IN_TIME
                5 -> if(isForFeed) DareStatus.MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITHOUT_BAR else DareStatus.MULTIPLAYER_PROOF_VOTING_CLOSED
                else -> {
                    DareStatus.MULTIPLAYER_PROOF_CREATED
                }
            },
            description = rootEntity.dareText ?: rootEntity.multyDare?.dareText ?: "",
            deadline = convertIsoStringToDate(rootEntity.deadLine?.iso) ?: Calendar.getInstance().time,
            votedAgainstCount = vaCount,
            votedForCount = vfCount,
            votedFor = rootEntity.votedFor,
            votedAgainst = rootEntity.votedAgainst,
            likeCount = rootEntity.likeAmount,
            liked = rootEntity.liked,
            commentCount = rootEntity.commentCount,
            seenCount = rootEntity.seenCount,
            creationDate = convertIsoStringToDate(rootEntity.createdAt)  ?: Calendar.getInstance().time,
            participants = listOf(),
            participantsCount = rootEntity.multyDare?.users?.size ?: 0,
            proofsCount = rootEntity.multyDare?.proofs?.size ?: 0,
            challengeCost = rootEntity.multyDare?.challengeCost.toSafeBigDecimal(),
            dollarStake = rootEntity.multyDare?.fiatStake.toSafeBigDecimal(),
            goldStake = rootEntity.multyDare?.goldStake.toSafeBigDecimal(),
            maxUsers = rootEntity.multyDare?.maxUsers ?: 0,
            proof = proofVideoProtoModel
        )
        return model
    }

    private fun getMultiplayerProofFromParseObject(proof: ParseObject,  userList : List<UserModel>, dareText: String? = null, isForFeed: Boolean = false): MultiplayerProofDetailedModel {
        // The creator pointer must be present, or the !! throws here; the user list is searched
        // first, and the creator pointer is the fallback.
        val participantId = proof.getParseObject("creator")!!.objectId
        val participant = userList.firstOrNull { it.id == participantId }
            ?: proof.getParseUser("creator")?.let { it.convertToUserModel() }

        val multyDare = proof.getParseObject("multyDare")

        // The description here prefers the proof's own dareText, then the multiplayer dare's, and
        // uses the passed text only as a last fallback before "". The amounts are created with
        // BigDecimal(Double), which keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625.
        return MultiplayerProofDetailedModel(
            id = proof.objectId,
            multiplayerId = multyDare?.objectId,
            user = participant!!,
            status = when(proof.getInt("status")) {
                0 -> DareStatus.MULTIPLAYER_PROOF_CREATED
                1 -> DareStatus.MULTIPLAYER_PROOF_VIDEO_UPLOADED
                // In the feed, the viewer's own or already-voted proofs get the barless state and
                // the others get the state with a bar; outside the feed, the viewer-specific
                // voting states apply.
                2 -> if (isForFeed) {
                    if(participant.id == currentUserId) {
                        DareStatus.MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITHOUT_BAR
                    } else if(proof.getBoolean("votedFor") || proof.getBoolean("votedAgainst")){
                        DareStatus.MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITHOUT_BAR
                    } else{
                        DareStatus.MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITH_BAR
                    }
                } else {
                    if(participant.id == currentUserId) {
                        DareStatus.MULTIPLAYER_PROOF_VOTING_PARTICIPANT_IS_CURRENT_USER
                    } else if(proof.getBoolean("votedFor") || proof.getBoolean("votedAgainst")){
                        DareStatus.MULTIPLAYER_PROOF_VOTING_CURRENT_USER_VOTED
                    } else{
                        DareStatus.MULTIPLAYER_PROOF_VOTING
                    }
                }
                3 -> DareStatus.MULTIPLAYER_PROOF_CANCELED
                4 -> DareStatus.MULTIPLAYER_PROOF_VIDEO_NOT_UPLOADED_IN_TIME
                5 -> if (isForFeed) DareStatus.MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITHOUT_BAR else DareStatus.MULTIPLAYER_PROOF_VOTING_CLOSED
                else -> {
                    DareStatus.MULTIPLAYER_PROOF_CREATED
                }
            },
            description = if (proof.containsKey("dareText")) proof.getString("dareText") else {
                if (multyDare != null && multyDare.containsKey("dareText")) multyDare.getString("dareText") else dareText ?: ""
            },
            deadline = proof.getDate("deadLine"),
            votedAgainstCount = proof.getInt("v_a_count"),
            votedForCount = proof.getInt("v_f_count"),
            votedFor = proof.getBoolean("votedFor"),
            votedAgainst = proof.getBoolean("votedAgainst"),
            likeCount = proof.getInt("likeAmount"),
            liked = proof.getBoolean("liked"),
            commentCount = proof.getInt("commentCount"),
            seenCount = proof.getInt("seenCount"),
            creationDate = proof.getDate("createdAt"),
            participants = listOf(),
            participantsCount = if (multyDare != null && multyDare.containsKey("users")) multyDare.getList<Any>("users")?.size ?: 0 else 0,
            proofsCount = if (multyDare != null && multyDare.containsKey("proofs")) multyDare.getList<Any>("proofs")?.size ?: 0 else 0,
            challengeCost = if (multyDare != null && multyDare.containsKey("challenge_cost")) BigDecimal(multyDare.getDouble("challenge_cost")) else BigDecimal.ZERO,
            dollarStake = if (multyDare != null && multyDare.containsKey("fiatStake")) BigDecimal(multyDare.getDouble("fiatStake")) else BigDecimal.ZERO,
            goldStake = if (multyDare != null && multyDare.containsKey("goldStake")) BigDecimal(multyDare.getDouble("goldStake")) else BigDecimal.ZERO,
            maxUsers = if (multyDare != null && multyDare.containsKey("maxUsers")) multyDare.getInt("maxUsers") else 0,
            proof = if (proof.getParseFile("proofThumbnail")?.url != null && proof.getParseFile("videoProof")?.url != null) {
                // Both urls were checked for non-null in the condition above, so these !! only
                // restate that check.
                VideoProofModel(proof.getParseFile("videoProof")!!.url!!, proof.getParseFile("proofThumbnail")!!.url!!)
            } else null
        )
    }

    private fun getCommentFromParseObject(comment: ParseObject): CommentModel {
        val parseUser = comment.getParseUser("user")

        // A user that cannot be converted, for example because a field read throws, leaves the
        // comment's user null instead of failing the whole comment.
        val userModel = parseUser?.let {
            try {
                UserModel(
                    id = it.objectId,
                    name = it.getName(),
                    avatar = (it.getParseFile(
                        "avatar"
                    ))?.url,
                    overAllRating = it.getInt("overAllRating"),
                    hasVip = it.getBoolean("hasVip")
                )
            } catch (exception : Exception){
                null
            }
        }

        val commentText = comment.getString("commentText")
        val datePosted = comment.getString("dateString")

        // commentText is required. urlClickable is true when the text contains one fixed
        // short-link prefix.
        return CommentModel(
            id = comment.objectId,
            user = userModel,
            comment = commentText!!,
            date = datePosted,
            urlClickable = commentText.contains("links.example/sh")
        )
    }

    private fun getMenuFromProfile(data: Map<String, Any>): List<Screen> {
        // Adds top menu entries first, then regular ones; either key may be absent.
        val list = ArrayList<Screen>()
        if (data["topMenuElements"] != null) {
            for (map in data["topMenuElements"] as List<HashMap<String, Any>>) {
                list.add(getScreenFromMenuProfileItem(map))
            }
        }
        if (data["menuElements"] != null) {
            for (map in data["menuElements"] as List<HashMap<String, Any>>) {
                list.add(getScreenFromMenuProfileItem(map))
            }
        }
        return list
    }

    /**
     * postBody may be missing, which gives a Function with null params; executeFunction would then
     * fail on its !!.
     */
    fun getScreenFromMenuProfileItem(menuItem: HashMap<String, Any>): Screen =
        Screen(
            menuItem["name"].getSafeString(),
            Function(
                menuItem["function"].getSafeString(),
                menuItem["postBody"] as? HashMap<String, Any?>
            ),
            ScreenType.getScreenByTitle(menuItem["responseType"].getSafeString()),
            menuItem["elementCount"].getSafeInt(),
            menuItem["url"].getSafeString(),
            menuItem["screen_name"].getSafeString()
        )

    @CheckReturnValue
    @SchedulerSupport(SchedulerSupport.NONE)
    private fun <T> fromCallableSafe(callable: Callable<T>): Single<T> {
        // Works like Single.fromCallable but uses SingleFromCallableWithErrorsHandled as the
        // source; the result passes through RxJavaPlugins.onAssembly, so any installed assembly
        // hook applies.
        ObjectHelper.requireNonNull(callable, "callable is null")
        return RxJavaPlugins.onAssembly(
            SingleFromCallableWithErrorsHandled(
                callable
            )
        )
    }

    fun getErtToEthCurrency(): Single<BigDecimal> {
        // The rate comes from body in the response JSON. BigDecimal(String) throws on a null or
        // non-numeric currency, and stripTrailingZeros removes padding, so "0.0050" gives 0.005.
        return fromCallableSafe(ErtToEthRateCall)
            .map {
                Timber.i(it.jsonObject.toString())
                (it.jsonObject["body"] as JSONObject)
                    .run { BigDecimal(parseErtEthCurrencyJsonResult(this).currency).stripTrailingZeros() }

            }
    }

    fun getCurrentUserErtBalance(): Single<BigDecimal> {
        return getCurrentUser()
            .map(ErtBalanceUserIdMapper)
            .map(WalletBalanceRequest)
            .map {
                Timber.i(it.jsonObject.toString())
                (it.jsonObject["body"] as JSONObject)
                    .run {
                        // A null currency counts as "0", so a missing balance gives zero instead
                        // of failing.
                        parseErtEthCurrencyJsonResult(this)
                            .currency
                            .run { if (this == null) "0" else this }
                            .toBigDecimal() }
            }
    }

    fun getLastChallenge(): Single<DareModel> {
        val params = HashMap<String, Any?>()
        // Requests the list with type "first" and takes its first element; first() throws
        // NoSuchElementException on an empty list, which fails the Single.
        params["currentUserId"] = getCurrentUserId() ?: throw NullPointerException()
        params["type"] = "first"

        return executeFunction(
            Function(
                "getUserChallenges",
                params
            )
        ).map { getDareFromParseObject((it["elements"] as ArrayList<ParseObject>).first()) }
    }

    fun createNewWalletForCurrentUser(): Single<GenerateWalletResultModel> {
        // The khttp request runs inside map, so it blocks whatever thread the Single runs on;
        // parseErtJsonResult turns the response body into the wallet result.
        return getCurrentUser()
            .map(CreateWalletUserIdMapper)
            .map(CreateWalletRequest)
            .map {
                parseErtJsonResult(it.jsonObject["body"] as JSONObject).run {
                    GenerateWalletResultModel(
                        msg,
                        wallets,
                        status,
                        errorCode
                    )
                }
            }
    }

    fun createDepositTransaction(action: BackendActionModel): Single<String> =
        getCurrentUser()
            .map(DepositUserIdMapper)
            .map(DepositRequest(action))
            .map(DepositUrlMapper)

    fun addNewWalletForCurrentUser(): Single<GenerateWalletResultModel> =
        getCurrentUser()
        .map(AddNewWalletUserIdMapper)
        .map(AddNewWalletRequest)
        .map {
            Timber.i(it.jsonObject.toString())
            parseErtJsonResult(it.jsonObject["body"] as JSONObject).run {
                GenerateWalletResultModel(
                    msg,
                    wallets,
                    status,
                    errorCode
                )
            }
        }

    fun getUserWallets(): Single<List<String>> =
        getCurrentUser()
            .map(DataRepositoryUserWalletIdMapper)
            .map(DataRepositoryUserWalletsRequest)
            .map {
                Timber.i(it.jsonObject.toString())
                parseErtJsonResult(it.jsonObject["body"] as JSONObject).wallets
            }

    fun getActiveUserWallet(): Single<String> =
        getUserWallets().map(ActiveWalletSelector)

    fun getExperimentalFeed(): Single<List<DareModel>> {
        // Built at call time, so missing cached ids throw here. The dare ids come from
        // mFeedExperimentalList, so loadExperimentalUserFeedChallenges must have filled it first;
        // an empty set sends an empty array.
        val params = JSONObject(
            mapOf(
                "appVer" to "5.0.2.2",
                "appType" to "android",
                "lang" to Locale.getDefault().language,
                "ratingId" to (mUserRatingId ?: throw NullPointerException()),
                "walletId" to (mUserWalletId ?: throw NullPointerException()),
                "userId" to getCurrentUserId(),
                "openIds" to mUserOpenChallengesList.toArray(),
                "dareIds" to mFeedExperimentalList.toArray()
            )
        )
        return fromCallableSafe(
            Callable {
                // The request runs synchronously inside the callable, with the application-id
                // header decoded from the native key. get() on the Result throws the FuelError
                // when the call failed.
                Fuel.post("https://idtoobject-and.backend.example/parse/functions/dareIdsToDares/")
                    .header(
                        mapOf(
                            "X-Parse-Application-Id" to String(
                                Base64.decode(
                                    getParseAK(),
                                    Base64.DEFAULT
                                )
                            ), "Content-Type" to "application/json"
                        )
                    )
                    .jsonBody(params.toString())
                    .responseObject(ChallengeEntity.Deserializer())
                    .third
            }
        ).map {
            (it.get() as ChallengeEntity)
                .result
                .elements
                .map { getChallengeFromEntity(it) }
        }
    }

    fun getExperimentalFeedWithMultiplayerChallenges(): Single<List<Challenge>> {
        // Sends the raw array from loadExperimentalUserFeedWithMultiChallenges as elements, so
        // that loader must run first; the cached ids are required at call time.
        val params = JSONObject(
            mapOf(
                "appVer" to "5.0.2.2",
                "appType" to "android",
                "lang" to Locale.getDefault().language,
                "ratingId" to (mUserRatingId ?: throw NullPointerException()),
                "walletId" to (mUserWalletId ?: throw NullPointerException()),
                "userId" to getCurrentUserId(),
                "openIds" to mUserOpenChallengesList.toArray(),
                "elements" to mFeedWithMultiplayerChallengesExperimentalList
            )
        )
        return fromCallableSafe(
            Callable {
                Fuel.post("https://idtoobject-and.backend.example/parse/functions/objectIdsToObjects/")
                    .header(
                        mapOf(
                            "X-Parse-Application-Id" to String(
                                Base64.decode(
                                    getParseAK(),
                                    Base64.DEFAULT
                                )
                            ), "Content-Type" to "application/json"
                        )
                    )
                    .jsonBody(params.toString())
                    .responseObject(ChallengeWithMultiEntity.Deserializer())
                    .third
            }
        ).map {
            (it.get() as ChallengeWithMultiEntity)
                .result!!.elements.run {
                    arrayListOf<Challenge>().apply {
                        this@run.forEach {
                            when (it.className) {
                                "Dare" -> add(getChallengeFromMultiChallengeEntity(it))
                                "MultyDare" -> {
                                    // Canceled finished multiplayer challenges are left out of the feed
                                    getMultiChallengeFromMultiChallengeEntity(it).run {
                                        if (statusInt == 0 ||
                                            statusInt == 1 ||
                                            statusInt == 2 ||
                                            (statusInt == 5 && status != DareStatus.MULTIPLAYER_FINISHED_CANCELED)
                                        ) add(this)
                                    }
                                }
                                "Proof" -> {
                                    // Only proofs in voting (2) or with voting closed (5) are
                                    // shown; proofs in any other state, such as 0, are dropped.
                                    when (it.status) {
                                        2 -> getMultiplayerProofFromRootEntity(it, true).run{
                                            add(this)
                                        }
                                        5 -> getMultiplayerProofFromRootEntity(it, true).run {
                                            add(this)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }

    fun setSelectedFeedChallengeIds(challengeIds: ArrayList<String>) {
        // Replaces the contents of the existing list rather than the reference, so a list obtained
        // earlier from getSelectedMainFeedChallengeIds sees the change.
        this.mSelectedFeedChallengeIds.clear()
        this.mSelectedFeedChallengeIds.addAll(challengeIds)
    }

    fun getSelectedMainFeedChallengeIds(): ArrayList<String> {
        // Returns the live list, not a copy, so changes made by the caller change the ids that
        // getSelectedFeedChallenges sends.
        return this.mSelectedFeedChallengeIds
    }

    fun getSelectedFeedChallenges(): Single<List<DareModel>> {
        // With the remote switch off, or with no ids, an empty list is returned and nothing is
        // cached.
        if (mRemoteConfigRepository.showSelectedChallengesInMainFeed()) {
            // Once loaded, the cached dares are returned as long as the cache is not empty, even
            // if the ids have changed since.
            if (mSelectedFeedChallenges != null && mSelectedFeedChallenges!!.isNotEmpty()) {
                return Single.just(mSelectedFeedChallenges!!)
            }

            if (mSelectedFeedChallengeIds.isNotEmpty()) {
                val parameters = JSONObject(mapOf<String, Any?>("userId" to getCurrentUserId(), "dareIds" to mSelectedFeedChallengeIds.toTypedArray()))
                return fromCallableSafe<Result<ChallengeEntity, FuelError>> {
                    return@fromCallableSafe Fuel.post("https://functions-service.example/parse/functions/dareIdsToDares/", null)
                            .header(mapOf("X-Parse-Application-Id" to String(Base64.decode(getParseAK(), 0), Charsets.UTF_8), "Content-Type" to "application/json"))
                            .jsonBody(parameters.toString())
                            .responseObject(ChallengeEntity.Deserializer()).third
                }.map {
                    val entity = it.get() as ChallengeEntity
                    val challenges = arrayListOf<DareModel>()

                    for (challenge in entity.result.elements)
                        challenges.add(getChallengeFromEntity(challenge))

                    // The cache is replaced only after a successful parse; an empty result leaves
                    // it empty, so the next call loads again.
                    mSelectedFeedChallenges = challenges

                    mSelectedFeedChallenges

                }
            }
        }

        return Single.just(listOf<DareModel>())
    }

    fun getExperimentalOpenChallenges(refresh: Boolean = false): Single<List<DareModel>> {
        // refresh restarts the window at the beginning of the suggestion list.
        if (refresh)
            mOpenChallengesExperimentalCurrentPosition = 0

        val userLocale = Locale.getDefault()
        val parameters = mutableMapOf<String, Any?>()
        parameters["appVer"] = "5.0.2.2"
        parameters["appType"] = "android"
        parameters["lang"] = userLocale.language
        parameters["ratingId"] = mUserRatingId!!
        parameters["walletId"] = mUserWalletId!!
        parameters["userId"] = getCurrentUserId()
        // Requires loadUserModelOpenChallenges to have run, or the !! throws at call time. The
        // window is chosen now, when the method is called, not on subscription.
        parameters["openIds"] = getExperimentalOpenIds(mOpenChallengesModelsList!!)

        val jsonBody = JSONObject(parameters.toMap())

        val request = Fuel.post("https://functions-service.example/parse/functions/openIdsToDares/", null)
                .header(mapOf("X-Parse-Application-Id" to String(Base64.decode(getParseAK(), 0), Charsets.UTF_8), "Content-Type" to "application/json"))
                .jsonBody(jsonBody.toString())

        return fromCallableSafe<Result<ChallengeEntity, FuelError>> {
            return@fromCallableSafe request
                    .responseObject(ChallengeEntity.Deserializer()).third
        }
                .map {
                    val challengeEntity = it.get() as ChallengeEntity
                    val challenges = arrayListOf<DareModel>()

                    for (challenge in challengeEntity.result.elements) {
                        challenges.add(getChallengeFromEntity(challenge))
                    }

                    // The position moves on by the page size after every successful response,
                    // whatever the number of dares returned; for example, with page size 15,
                    // position 30 becomes 45.
                    mOpenChallengesExperimentalCurrentPosition += mNumberOfFeedElementsInList

                    challenges
                }
    }

    /**
     * Returns the next window of ids. If position plus page size is below the list size, exactly
     * page-size ids are returned; otherwise the rest of the list is. For example, with 40 ids,
     * page size 15 and position 30, ids 30 to 39 are returned; at position 45 the result is empty.
     */
    private fun getExperimentalOpenIds(idList: ArrayList<String>): Array<String> {
        val openChallengesIds = mutableListOf<String>()

        if (mOpenChallengesExperimentalCurrentPosition < idList.size) {
            if (mOpenChallengesExperimentalCurrentPosition + mNumberOfFeedElementsInList < idList.size) {
                // Get the next mNumberOfFeedElementsInList open ids

                for (i in mOpenChallengesExperimentalCurrentPosition until mOpenChallengesExperimentalCurrentPosition + mNumberOfFeedElementsInList) {
                    openChallengesIds.add(idList[i])
                }

            } else {
                // Add everything until list end
                for (i in mOpenChallengesExperimentalCurrentPosition until idList.size) {
                    openChallengesIds.add(idList[i])
                }
            }
        }

        return openChallengesIds.toTypedArray()
    }

    fun loadExperimentalUserFeedChallenges(refresh: Boolean = false): Single<Boolean> {
        // refresh restarts paging at 0. Both experimental feed loaders share this counter, so
        // using one also moves the other's position.
        if (refresh) mFeedExperimentalCurrentPosition = 0

        return fromCallableSafe<Triple<Request, Response, Result<String, FuelError>>> {
            // The URL is built inside the callable, so the position and page size are read on
            // subscription; the headers ask intermediaries not to serve a cached answer.
            return@fromCallableSafe Fuel.get("https://feed-service.example/user/?user_id=${getCurrentUserId()}&pos_start=$mFeedExperimentalCurrentPosition&num=$mNumberOfFeedElementsInList&lent_num=${mRemoteConfigRepository.feedChallengesExperimentIndex}")
                    .header(Pair("pragma", "no-cache"), Pair("cache-control", "no-cache"))
                    .responseString()
        }.map {
            // A non-empty body replaces the previous page's ids, and an empty body keeps them. The
            // position advances in both cases, and the Single emits whether anything came back.
            if (it.third.get().isNotEmpty()) {
                val array = JSONArray(it.third.get())
                mFeedExperimentalList.clear()

                for (i in 0 until array.length())
                    mFeedExperimentalList.add(array.get(i).toString())
            }

            // Update current list position
            mFeedExperimentalCurrentPosition += mNumberOfFeedElementsInList

            it.third.get().isNotEmpty()
        }
    }

    fun loadExperimentalUserFeedWithMultiChallenges(refresh: Boolean = false): Single<Boolean> {
        if (refresh) mFeedExperimentalCurrentPosition = 0

        return fromCallableSafe<Triple<Request, Response, Result<String, FuelError>>> {
            return@fromCallableSafe Fuel.get("https://feed-service-v2.example/v2_user?user_id=${getCurrentUserId()}&pos_start=$mFeedExperimentalCurrentPosition&num=$mNumberOfFeedElementsInList&lent_num=${mRemoteConfigRepository.feedChallengesExperimentIndex}")
                    .header(Pair("pragma", "no-cache"), Pair("cache-control", "no-cache"))
                    .responseString()
        }.map {
            // Keeps the whole response as a JSONArray. An empty body leaves the previous array in
            // place, while the position still advances.
            if (it.third.get().isNotEmpty())
                mFeedWithMultiplayerChallengesExperimentalList = JSONArray(it.third.get())

            // Update current list position
            mFeedExperimentalCurrentPosition += mNumberOfFeedElementsInList

            it.third.get().isNotEmpty()
        }
    }

    fun loadUserOpenChallenges(refresh: Boolean = false): Single<Boolean> {
        // Without refresh, a non-empty cached set short-circuits to true; with refresh, the set is
        // cleared first and a request is always made.
        if (refresh)
            mUserOpenChallengesList.clear()
        else if (mUserOpenChallengesList.isNotEmpty()) // To prevent not needed request to server
            return Single.just(true)

        return fromCallableSafe {
            val parameters = HashMap<String, String>()

            parameters["appType"] = "android"
            parameters["appVer"] = "5.0.2.2"
            parameters["lang"] = Locale.getDefault().language
            parameters["ratingId"] = mUserRatingId!!
            parameters["walletId"] = mUserWalletId!!
            parameters["userId"] = getCurrentUserId()!!
            return@fromCallableSafe ParseCloud.callFunction<ArrayList<String>>("getUserOpenDares", parameters)
        }
                .map {
                    // New ids are added to the set and then removed from the suggestion list if
                    // that list is already loaded; an empty answer emits false.
                    if (it.isNotEmpty()) {
                        for (s in it)
                            mUserOpenChallengesList.add(s)

                        removeOpenChallengesFromStartList()
                    }
                    it.isNotEmpty()
                }

    }

    fun loadUserModelOpenChallenges(): Single<Boolean> {
        // Loads only once: after the first success the list is non-null, and later calls emit true
        // without a request.
        if (mOpenChallengesModelsList != null) return Single.just(true)

        val request = Fuel.get("https://suggestions-service.example/v2/${mRemoteConfigRepository.experimentalOpenChallengesTypeIndex}")

        return fromCallableSafe<Result<Array<String>, FuelError>> {
                        return@fromCallableSafe request
                                .appendHeader(Pair("pragma", "no-cache"))
                                .appendHeader(Pair("cache-control", "no-cache"))
                                .responseObject(object : ResponseDeserializable<Array<String>> {
                                    // Response body is a JSON array of challenge ids
                                    override fun deserialize(content: String): Array<String> {
                                        val ids = JSONArray(content)
                                        return Array(ids.length()) { ids.getString(it) }
                                    }
                                }).third
                    }
                    .map {
                        // A fresh list replaces any previous one before the user's open ids are
                        // removed from it, and the Single then always emits true.
                        mOpenChallengesModelsList = arrayListOf()
                        mOpenChallengesModelsList!!.addAll(it.get())

                        removeOpenChallengesFromStartList()

                        mOpenChallengesModelsList != null
                    }

    }

    private fun removeOpenChallengesFromStartList() {
        // Both loaders call this, so whichever finishes second removes the user's own open
        // challenges from the suggestions.
        if (mOpenChallengesModelsList != null && mUserOpenChallengesList.isNotEmpty()) {
            mOpenChallengesModelsList!!.removeAll(mUserOpenChallengesList.toList())
        }
    }

    fun checkHasCurrentUserWallets(): Single<Boolean> {
        return getCurrentUser()
                .map(CheckWalletsUserIdMapper)
                .map(CheckWalletsRequest)
                .map {
                    // Any problem reading the body, such as a missing body or msg, yields false
                    // instead of an error.
                    try {
                        val body = it.jsonObject["body"] as JSONObject
                        return@map parseErtJsonResult(body).wallets?.isNotEmpty() ?: false
                    } catch (e:Exception){
                        return@map false
                    }
                }

    }

    /**
     * Builds a dialog from a ParseObject: a missing title or description becomes an empty string,
     * and the tag is the object's class name.
     */
    private fun parseDialog(data: ParseObject): DialogModel {
        return DialogModel(data.getString("imageUrl"), data.getString("title") ?: "", data.getString("description")
                                                                                           ?: "", data.getString("bottomDescription"),
                                  data.getString("buttonText"), data.getString("buttonText2"), data.getString("buttonAction1"),
                                  data.getString("buttonAction2"), data.getString("paymentId"), data.getString("price"), data.getInt("delay"),
                                  data.className)
    }
    /**
     * Builds a dialog from a plain map: the type string serves both as the tag and, through
     * Type.getTypeByTitle, as the dialog type.
     */
    private fun parseDialog(data: HashMap<String, Any>): DialogModel {
        return DialogModel(
                icon = data["imageUrl"].getSafeString(),
                title = data["title"].getSafeString().orEmpty(),
                description = data["description"].getSafeString().orEmpty(),
                bottomDescription = data["bottomDescription"].getSafeString(),
                firstButtonTitle = data["buttonText"].getSafeString(),
                secondButtonTitle = data["buttonText2"].getSafeString(),
                firstButtonAction = data["buttonAction1"].getSafeString(),
                secondButtonAction = data["buttonAction2"].getSafeString(),
                productItemId = data["paymentId"].getSafeString(),
                price = data["price"].getSafeString(),
                delay = data["delay"].getSafeInt(),
                tag = data["type"].getSafeString(),
                type = Type.getTypeByTitle(data["type"].getSafeString())
        )
    }

    @Throws(JSONException::class)
    private fun parseErtEthCurrencyJsonResult(result: JSONObject): ErtEthCurrency {
        // Each field is optional and stays null when its key is absent.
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
        // msg is required, and get throws JSONException when it is absent. A string msg is passed
        // through removeLastDot and returned as text with an empty list. A JSON array msg gives
        // null text and the list of its strings, for example ["a","b"].
        val msg = result.get("msg")
        val list = mutableListOf<String>()
        var stringMsg = msg as? String
        if (!stringMsg.isNullOrEmpty()) {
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
                // Each array entry must be a string, or the cast throws.
                list.add(msg.get(i) as String)
            }
        }
        return ErtResponse(stringMsg, list.toList(), status, errorCode)
    }

    fun getLeaderboardUsers(): Single<LeaderboardUsersScreenModel> {
        // LeaderboardUsersMapper builds the screen model from the untyped function response.
        return executeFunction("getLeaderBoardUsers")
                .map(LeaderboardUsersMapper)
    }

    fun convertGoldToDollar(goldAmount: Int): Single<Boolean> {
        // result is converted with toString().toBoolean(), so only "true" in any letter case gives
        // true; a missing value becomes "null" and gives false.
        val body = hashMapOf<String, Any?>()
        body["goldAmount"] = goldAmount
        body["userId"] = getCurrentUserId() ?: throw NullPointerException()
        return executeFunction(Function("convertGoldToFiat", body))
                .map { response -> response["result"].toString().toBoolean() }
    }

    fun getAcceptedDares(): Single<List<Challenge>> {
        // Loads the challenges waiting for the user's action with filter 2, then narrows them
        // through AcceptedDaresExtractor and SecondStatusDaresFilter, in that order.
        val body = hashMapOf<String, Any?>()
        body["filter"] = 2
        body["currentUserId"] = getCurrentUserId() ?: throw NullPointerException()
        return getDares(Function("getChallengesWaitingForMyAction", body))
                .map(AcceptedDaresExtractor)
                .map(SecondStatusDaresFilter)
    }

    fun getDaresIdsToRemindUser(): List<String> {
        val dareIdList = mutableListOf<String>()
        // Reads the database synchronously on the calling thread and keeps only the dares stored
        // for the current user id.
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
        // The analytics event is recorded first. The POST is then sent asynchronously and its
        // answer ignored; only errors thrown while building the request are caught.
        mAnalyticsManager.onCelebrityChallengeViewed(challenge.inAppPurchaseId)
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
        // Same fire-and-forget request, for an open challenge view, with no analytics call.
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
        // Returns the subject itself, so callers can also push values into it.
        return mMyChallengesScreenDataObservable
    }

    fun getMyChallengesScreen(function: String): Single<MyChallengesScreenData> {
        val body = hashMapOf<String, Any?>()
        body["currentUserId"] = getCurrentUserId() ?: throw NullPointerException()
        // Throws at call time without a stored user id. The response must hold tabs with
        // headElement, postBody and subElement, or the casts throw, and only one tab is built.
        return executeFunction(Function(function, body))
                .map { response ->
                    val tabs = mutableListOf<MyChallengesTab>()
                    val tab = response["tabs"] as HashMap<String, Any>
                    val tabName = tab["name"].getSafeString()
                    val headElement = tab["headElement"] as HashMap<String, Any>
                    val headMenu = headElement["name"].getSafeString()
                    val icon = headElement["icon"].getSafeString()
                    val count = headElement["count"].getSafeInt()
                    val screen = headElement["screen_name"].getSafeString()
                    val headFunctionName = headElement["function"].getSafeString()
                    val postBody = headElement["postBody"] as HashMap<String, Any?>

                    val headerFunction = Function(headFunctionName, postBody)

                    val headScreenType = ScreenType.getScreenByTitle(headElement["responseType"].getSafeString())
                    val head = Screen(
                            tabName,
                            headerFunction,
                            headScreenType,
                            count,
                            null,
                            screen)

                    val subElement = tab["subElement"] as HashMap<String, Any>
                    val subElements = subElement["elements"] as List<HashMap<String, Any>>
                    val tabSubElements = parseMyChallengesTabSubElements(subElements)
                    tabs.add(MyChallengesTab(tabName.orEmpty(), headMenu.orEmpty(), tabSubElements, 0, head, icon))
                    // After success, the screen data is also pushed to
                    // mMyChallengesScreenDataObservable.
                    MyChallengesScreenData(tabs.toList())
                }
                .doOnSuccess { myChallengesScreenData ->
                    mMyChallengesScreenDataObservable.onNext(myChallengesScreenData)
                }
    }

    fun checkChallengesForCurrentUserAction(): Single<Int> {
        // getMyChallengesScreen builds exactly one tab, so the sum is that tab's head count;
        // loading also emits the screen to subscribers of the subject.
        return getMyChallengesScreen("getIPlayChallengesScreen")
                .map { screenData ->
                    screenData.tabList.sumBy { tab -> tab.screen.itemsCount }
                }
    }

    private fun parseMyChallengesTabSubElements(subElements: List<HashMap<String, Any>>): MutableList<MyChallengesSubmenu> {
        val myChallengesMenuElements = mutableListOf<MyChallengesSubmenu>()
        for (subElement in subElements) {
            val name = subElement["name"].getSafeString()
            val count = subElement["count"].getSafeInt()
            val icon = subElement["icon"].getSafeString()
            val screen = subElement["screen_name"].getSafeString()
            val function = subElement["function"].getSafeString()
            val postBody = subElement["postBody"] as HashMap<String, Any?>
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
            // A submenu without a name throws, which fails the whole screen; postBody must be a
            // map, or the cast throws.
            myChallengesMenuElements.add(MyChallengesSubmenu(name ?: throw NullPointerException(), element, icon))
        }
        return myChallengesMenuElements
    }

    fun removeAcceptedDareById(dareId: String) {
        // Synchronous DAO calls on the calling thread; added ids are stored with the current user
        // id, which must be present.
        mFenreroDatabase.acceptedDareDao().deleteAcceptedDare(dareId)
    }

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
        val body = hashMapOf<String, Any?>(
                "challengeId" to challengeId
        )
        // The emitted value is always true; failures arrive as errors.
        return executeFunction(Function("userSharedChallenge", body))
                .map<Any> { true }
    }

    fun getTopMenuItems(hasVip: Boolean): List<FeedTopMenuItem> {
        // Always returns four items in this order: a VIP item, locked or unlocked depending on
        // hasVip, then celebrity, live voting and leaderboard.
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
        // Throws at call time without a stored user id; result is read as in convertGoldToDollar.
        val body = hashMapOf<String, Any?>(
                "userId" to (getCurrentUserId() ?: throw NullPointerException()),
                "email" to email,
                "text" to message
        )
        return executeFunction(Function("createBecomeAStartRequest", body))
                .map { response -> response["result"].toString().toBoolean() }
    }

    fun getBlurredBackground(): Bitmap? {
        // Returns whatever was last saved, or null; nothing here recycles the bitmap.
        return mBlurredBackground
    }

    fun saveBlurredBackground(blurredBackground: Bitmap?) {
        mBlurredBackground = blurredBackground
    }

    // Base64-encoded Parse application id, provided by native code.
    private external fun getParseAK(): String

    fun getCurrentUserPoints(): Int {
        // Always returns 0 without any request.
        return 0
    }

}
