package com.fenrero.fenrero.data.repository

import android.util.Base64
import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.data.model.challenge.ChallengeEntity
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.utils.getCurrentUserId
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.github.kittinunf.result.Result
import com.parse.ParseCloud
import com.parse.ParseObject
import io.reactivex.Single
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONObject

class DataRepository private constructor(
        private val mRemoteConfigRepository: IRemoteConfigRepository
) {

    private var mOpenChallengesModelsList: ArrayList<String>? = null
    private var mOpenChallengesExperimentalCurrentPosition = 0

    // Challenges ids which will be loaded in one request
    private var mNumberOfFeedElementsInList = 0
    private var mFeedWithMultiplayerChallengesExperimentalList: JSONArray? = null
    private var mFeedExperimentalCurrentPosition = 0

    private var mFeedExperimentalList = HashSet<String>()
    private var mUserOpenChallengesList = HashSet<String>()

    // Selected challenges in main feed
    private var mSelectedFeedChallengeIds: ArrayList<String> = ArrayList()
    private var mSelectedFeedChallenges: ArrayList<DareModel>? = null

    private var mUserWalletId: String? = null
    private var mUserRatingId: String? = null

    fun setSelectedFeedChallengeIds(challengeIds: ArrayList<String>) {
        // Copies into the existing list, so callers keep no link to the argument. The getter below
        // returns this live list itself.
        this.mSelectedFeedChallengeIds.clear()
        this.mSelectedFeedChallengeIds.addAll(challengeIds)
    }

    fun getSelectedMainFeedChallengeIds(): ArrayList<String> {
        return this.mSelectedFeedChallengeIds
    }

    fun getSelectedFeedChallenges(): Single<List<DareModel>> {
        if (mRemoteConfigRepository.showSelectedChallengesInMainFeed()) {
            // An empty cached list counts as not loaded, so the ids are fetched again.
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
                    // A failed request makes get() throw here, so the Single errors and nothing is
                    // cached.
                    val entity = it.get() as ChallengeEntity
                    val challenges = arrayListOf<DareModel>()

                    for (challenge in entity.result.elements)
                        challenges.add(getChallengeFromEntity(challenge))


                    mSelectedFeedChallenges = challenges

                    mSelectedFeedChallenges

                }
            }
        }

        // Reached when the remote config flag is off or no ids were selected.
        return Single.just(listOf<DareModel>())
    }

    fun getExperimentalOpenChallenges(refresh: Boolean = false): Single<List<DareModel>> {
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
        parameters["openIds"] = getExperimentalOpenIds(mOpenChallengesModelsList!!)

        // The body is built now, with the position as it stands at call time. Calls made before an
        // earlier response arrives send the same window.
        val jsonBody = JSONObject(parameters.toMap())

        val request = Fuel.post("https://functions-service.example/parse/functions/openIdsToDares/", null)
                .header(mapOf("X-Parse-Application-Id" to String(Base64.decode(getParseAK(), 0), Charsets.UTF_8), "Content-Type" to "application/json"))
                .jsonBody(jsonBody.toString())

        return fromCallableSafe<Result<ChallengeEntity, FuelError>> {
            return@fromCallableSafe request
                    .responseObject(ChallengeEntity.Deserializer()).third
        }
                .map {
                    // get() throws on a failed result, so a network or parse failure errors the
                    // Single and leaves the position unchanged.
                    val challengeEntity = it.get() as ChallengeEntity
                    val challenges = arrayListOf<DareModel>()

                    for (challenge in challengeEntity.result.elements) {
                        challenges.add(getChallengeFromEntity(challenge))
                    }

                    // The position advances by the full window size even when fewer challenges
                    // came back, and only after a successful response.
                    mOpenChallengesExperimentalCurrentPosition += mNumberOfFeedElementsInList

                    challenges
                }
    }

    private fun getExperimentalOpenIds(idList: ArrayList<String>): Array<String> {
        val openChallengesIds = mutableListOf<String>()

        // Slices the next window of ids starting at the current position. With position 20, window
        // 10 and 25 ids, ids 20 to 24 are sent. A position at or past the end gives an empty
        // array.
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
        if (refresh) mFeedExperimentalCurrentPosition = 0

        return fromCallableSafe<Triple<Request, Response, Result<String, FuelError>>> {
            return@fromCallableSafe Fuel.get("https://feed-service.example/user/?user_id=${getCurrentUserId()}&pos_start=$mFeedExperimentalCurrentPosition&num=$mNumberOfFeedElementsInList&lent_num=${mRemoteConfigRepository.getFeedChallengesExperimentIndex()}")
                    .header(Pair("pragma", "no-cache"), Pair("cache-control", "no-cache"))
                    .responseString()
        }.map {
            // An empty response keeps the previous page's ids, since the set is only cleared when
            // new data arrives.
            if (it.third.get().isNotEmpty()) {
                val array = JSONArray(it.third.get())
                mFeedExperimentalList.clear()

                for (i in 0 until array.length())
                    mFeedExperimentalList.add(array.get(i).toString())
            }

            // Update current list position
            mFeedExperimentalCurrentPosition += 10

            it.third.get().isNotEmpty()
        }
    }

    fun loadExperimentalUserFeedWithMultiChallenges(refresh: Boolean = false): Single<Boolean> {
        // This shares the position counter with loadExperimentalUserFeedChallenges, so calling
        // both moves it twice.
        if (refresh) mFeedExperimentalCurrentPosition = 0

        return fromCallableSafe<Triple<Request, Response, Result<String, FuelError>>> {
            return@fromCallableSafe Fuel.get("https://feed-service-v2.example/v2_user?user_id=${getCurrentUserId()}&pos_start=$mFeedExperimentalCurrentPosition&num=$mNumberOfFeedElementsInList&lent_num=${mRemoteConfigRepository.getFeedChallengesExperimentIndex()}")
                    .header(Pair("pragma", "no-cache"), Pair("cache-control", "no-cache"))
                    .responseString()
        }.map {
            if (it.third.get().isNotEmpty())
                mFeedWithMultiplayerChallengesExperimentalList = JSONArray(it.third.get())

            // Update current list position
            mFeedExperimentalCurrentPosition += 10

            it.third.get().isNotEmpty()
        }
    }

    fun loadUserOpenChallenges(refresh: Boolean = false): Single<Boolean> {
        // On refresh the set is cleared before the request, so a failed refresh leaves it empty.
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
                    if (it.isNotEmpty()) {
                        for (s in it)
                            mUserOpenChallengesList.add(s)

                        // Both loaders run this filter, so the user's own challenges drop out of
                        // the model list whichever load finishes last.
                        removeOpenChallengesFromStartList()
                    }
                    // An empty server answer reports false, and the next call asks the server
                    // again.
                    it.isNotEmpty()
                }

    }

    fun loadUserModelOpenChallenges(): Single<Boolean> {
        // Loaded once per repository. Any non-null list counts as loaded, even an empty one.
        if (mOpenChallengesModelsList != null) return Single.just(true)

        val request = Fuel.get("https://suggestions-service.example/v2/${mRemoteConfigRepository.getExperimentalOpenChallengesTypeIndex()}")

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
                        mOpenChallengesModelsList = arrayListOf()
                        mOpenChallengesModelsList!!.addAll(it.get())

                        removeOpenChallengesFromStartList()

                        // Always true at this point. Failures surface as an error from get()
                        // above.
                        mOpenChallengesModelsList != null
                    }

    }

    private fun removeOpenChallengesFromStartList() {
        if (mOpenChallengesModelsList != null && mUserOpenChallengesList.isNotEmpty()) {
            mOpenChallengesModelsList!!.removeAll(mUserOpenChallengesList.toList())
        }
    }

    fun checkHasCurrentUserWallets(): Single<Boolean> {
        return getCurrentUser()
                .map { getUserBalance(it) }
                .map { return@map it.toJSON() }
                .map {
                    // A missing body, a parse error or null wallets all report false instead of
                    // erroring the Single.
                    try {
                        val ans = it.jsonObject["body"] as JSONObject
                        return@map parseErtJsonResult(ans).wallets?.isNotEmpty() ?: false
                    } catch (e:Exception){
                        return@map false
                    }
                }

    }

    private fun parseDialog(data: ParseObject): DialogModel {
        // Only title and description fall back to an empty string. The other text fields may be
        // null.
        return DialogModel(data.getString("imageUrl"), data.getString("title") ?: "", data.getString("description")
                                                                                           ?: "", data.getString("bottomDescription"),
                                  data.getString("buttonText"), data.getString("buttonText2"), data.getString("buttonAction1"),
                                  data.getString("buttonAction2"), data.getString("paymentId"), data.getString("price"), data.getInt("delay"),
                                  data.className)
    }
}
