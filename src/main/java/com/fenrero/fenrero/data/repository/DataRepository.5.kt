package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareUpdateModel
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeString
import com.fenrero.fenrero.utils.getValueByTypeOrDefault
import com.parse.ParseCloud
import com.parse.ParseObject
import io.reactivex.Single
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class DataRepository() {

    private var mUserWalletId: String? = null

    private var mUserRatingId: String? = null

    /**
     * Holds the challenge last passed through like, dislike or a vote, whatever the outcome.
     */
    private var mLastChangedChallenge: Challenge? = null

    fun getDares(function: Function, isForFeed: Boolean): Single<ListModel<Challenge>> {
        // The id is replaced only when the caller already put a "currentUserId" key. If there is
        // no current user, or the map can't be written, the exception is swallowed and the value
        // already in params is sent.
        if (function.params?.containsKey("currentUserId") == true) {
            try {
                (function.params as MutableMap<String, Any>)["currentUserId"] = getCurrentUserId()!!
            } catch (ex: Exception) {

            }
        }
        // The consumer sees the raw result before it is mapped. Elements whose class name is not
        // Dare, MultyDare or Proof are dropped.
        return executeFunction(function).doOnSuccess(getDaresConsumer()).map {
            val challenges = arrayListOf<Challenge>()
            val list = it["elements"] as ArrayList<ParseObject>
            list.forEach {
                when (it.className) {
                    "Dare" -> {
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
                        challenges.add(getMultiplayerProofFromParseObject(it, listOf(), null, isForFeed))
                    }
                }
            }
            // "nextPage" and its "postBody" are optional. A missing "postBody" becomes an empty
            // map rather than null.
            val nextPageHashMap = it["nextPage"] as? HashMap<String, Any>
            ListModel(getSafeBoolean(it["lastPage"]), Function(getSafeString(nextPageHashMap?.get("function")),
                    (nextPageHashMap?.get("postBody") as? HashMap<String, Any>) ?: hashMapOf()), challenges)
        }
    }

    fun getCelebrityChallenges(): Single<List<CelebrityChallengeModel>> {
        return fromCallableSafe {
            // Both ratingId and walletId must already be set. A null value throws here, inside the
            // callable, before any request is made.
            ParseCloud.callFunction<ArrayList<ParseObject>>("getAvailableCelebDares", hashMapOf(
                    "currentUserId" to getCurrentUserId()!!,
                    "appType" to "android",
                    "appVer" to "5.0.2.2",
                    "lang" to Locale.getDefault().language,
                    "ratingId" to mUserRatingId!!,
                    "walletId" to mUserWalletId!!))
        }.map {
            val challenges = arrayListOf<CelebrityChallengeModel>()
            // A dare that fails to parse is logged and skipped, so the rest are still returned. An
            // empty server list gives an empty result.
            for (dare in it) {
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
        return fromCallableSafe(sortedIdsCallable()).map(sortedIdsMapper())
    }

    private fun parseCelebDare(data: ParseObject): CelebrityChallengeModel {
        // The celeb_id, imageUrl, price, title, text and inappPurchase fields are required, and a
        // missing one throws. Only fullName has a fallback.
        return CelebrityChallengeModel(
                celebUserId = data.getString("celeb_id")!!,
                imageUrl = data.getString("imageUrl")!!,
                daysToDeadline = data.getInt("days_to_deadline"),
                difficultLevel = data.getInt("difficultLevel"),
                coinsPrice = data.getDouble("stake"),
                price = data.getString("price")!!,
                title = data.getString("title")!!,
                description = data.getString("text")!!,
                productId = data.getString("inappPurchase")!!,
                buttonTextFirst = data.getString("buttonText1"),
                buttonTextSecond = data.getString("buttonText2"),
                buttonInAppActionFirst = data.getString("buttonAction"),
                buttonInAppActionSecond = data.getString("buttonAction2"),
                celebrityName = data.getString("fullName") ?: "User",
                thumbnailUrl = data.getString("thumbnailUrl"))
    }

    fun getUsers(function: Function): Single<ListModel<UserModel>> {
        return executeFunction(function).map(usersMapper())
    }

    /**
     * Convenience form that sends just dareId and userId to the named cloud function.
     */
    private fun executeDareFunction(dareId: String, function: String, userId: String, challenge: DareModel? = null): Single<DareUpdateModel> {
        val params = hashMapOf<String, Any>(
                "dareId" to dareId,
                "userId" to userId)
        return executeDareFunction(Function(function, params), challenge)
    }

    /**
     * A challenge passed by the caller wins over the dare in the response. "success" must be a
     * Boolean, or the mapping fails.
     */
    private fun executeDareFunction(function: Function, challenge: DareModel? = null): Single<DareUpdateModel> {
        return executeFunction(function)
                .map {
                    val dare = it.getValueByTypeOrDefault<ParseObject>("dare", null)
                    val popup = it["popup"] as? HashMap<String, Any>
                    val dialog = if (popup != null) parseDialog(popup) else null
                    DareUpdateModel(it["success"] as Boolean, it.getValueByTypeOrDefault("error", null),
                            challenge ?: if (dare != null) getDareFromParseObject(dare) else null,
                            dialog)
                }
                .doOnSuccess(executeDareFunctionConsumer(function))
    }

    fun sendProof(userId: String, dareId: String, videoFileName: String, videoFileUrl: String,
                  thumbnailFileName: String, thumbnailFileUrl: String): Single<DareUpdateModel> {
        return executeFunction(Function("sendProof", hashMapOf(
                "userId" to userId,
                "dareId" to dareId,
                "videoFileName" to videoFileName,
                "videoFileUrl" to videoFileUrl,
                "thumbnailFileName" to thumbnailFileName,
                "thumbnailFileUrl" to thumbnailFileUrl))).map {
            val dare = it.getValueByTypeOrDefault<ParseObject>("dare", null)
            // This reads "message" rather than "error" into the model's error slot.
            DareUpdateModel(it["success"] as Boolean, it.getValueByTypeOrDefault("message", null),
                    if (dare != null) getDareFromParseObject(dare) else null)
        }.doOnSuccess(sendProofConsumer())
    }

    /**
     * "group" is 2 when gold adding is enabled, otherwise 1. The challenge is recorded and
     * returned unchanged, whether or not the call succeeded.
     */
    fun likeDare(challenge: DareModel, goldAddEnabled: Boolean): Single<DareUpdateModel> {
        return executeFunction(Function("likeDare", hashMapOf(
                "dareId" to challenge.id,
                "userId" to getCurrentUserId()!!,
                "group" to if (goldAddEnabled) 2 else 1))).map {
            val success = getSafeBoolean(it["success"])
            val error = it.getValueByTypeOrDefault<String?>("error", null)
            mLastChangedChallenge = challenge
            DareUpdateModel(success, error, challenge, null)
        }
    }

    fun dislikeDare(challenge: DareModel): Single<DareUpdateModel> {
        return executeFunction(Function("dislikeDare", hashMapOf(
                "dareId" to challenge.id,
                "userId" to getCurrentUserId()!!))).map {
            val success = getSafeBoolean(it["success"])
            val error = it.getValueByTypeOrDefault<String?>("error", null)
            mLastChangedChallenge = challenge
            DareUpdateModel(success, error, challenge, null)
        }
    }

    fun acceptDare(dareId: String, currentUserId: String, charitySelected: Boolean): Single<DareUpdateModel> {
        return executeDareFunction(Function("acceptDare_v2", hashMapOf(
                "dareId" to dareId,
                "userId" to currentUserId,
                "charity" to charitySelected)))
    }

    fun declineDare(dareId: String, currentUserId: String): Single<DareUpdateModel> {
        return executeDareFunction(dareId, "declineDare_v2", currentUserId)
    }

    fun voteForDareAsCompleted(challenge: DareModel, goldAddEnabled: Boolean): Single<DareUpdateModel> {
        return executeFunction(Function("voteFor", hashMapOf(
                "dareId" to challenge.id,
                "userId" to getCurrentUserId()!!,
                "group" to if (goldAddEnabled) 2 else 1))).map {
            val success = getSafeBoolean(it["success"])
            val error = it.getValueByTypeOrDefault<String?>("error", null)
            // On success a local copy reflects the vote without a reload. For example,
            // voteForAmount 4 becomes 5 and voteForByUser becomes true. On failure the original is
            // kept, but it is still recorded.
            val challengeCopy = if (!success) challenge else
                challenge.copy(voteForAmount = challenge.voteForAmount + 1,
                        voteForByUser = true)
            mLastChangedChallenge = challengeCopy
            DareUpdateModel(success, error, challengeCopy, null)
        }
    }

    fun voteForDareAsNotCompleted(challenge: DareModel, goldAddEnabled: Boolean): Single<DareUpdateModel> {
        return executeFunction(Function("voteAgainst", hashMapOf(
                "dareId" to challenge.id,
                "userId" to getCurrentUserId()!!,
                "group" to if (goldAddEnabled) 2 else 1))).map {
            val success = getSafeBoolean(it["success"])
            val error = it.getValueByTypeOrDefault<String?>("error", null)
            // This mirrors voteForDareAsCompleted. On success voteAgainstAmount goes up by one and
            // voteAgainstByUser is set.
            val challengeCopy = if (!success) challenge else
                challenge.copy(voteAgainstAmount = challenge.voteAgainstAmount + 1,
                        voteAgainstByUser = true)
            mLastChangedChallenge = challengeCopy
            DareUpdateModel(success, error, challengeCopy, null)
        }
    }
}
