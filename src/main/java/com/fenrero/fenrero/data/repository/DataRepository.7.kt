package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeUpdateModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofUpdateModel
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.utils.convertToUserModel
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeString
import com.fenrero.fenrero.utils.roundToSafeBigDecimal
import com.fenrero.fenrero.utils.toSafeBigDecimal
import com.parse.ParseCloud
import com.parse.ParseObject
import io.reactivex.Single
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Callable
import timber.log.Timber

class DataRepository {

    /**
     * Every cloud call below force-unwraps both ids, so they must be set before any request is
     * made; otherwise that request fails with a NullPointerException.
     */
    private var mUserRatingId: String? = null
    private var mUserWalletId: String? = null

    /**
     * Last challenge changed through this repository; only like and dislike of a proof set it, and
     * getDareFromParseObject refreshes it.
     */
    private var mLastChangedChallenge: Challenge? = null

    /**
     * Maps a stored dare to a DareModel and, as a side effect, replaces the cached last changed
     * challenge when it has the same id.
     */
    private fun getDareFromParseObject(dare: ParseObject): DareModel {
        val dareId = dare.objectId
        // A missing or non-integer status field fails here with a cast exception, before any other
        // field is read.
        val status = dare.get("status") as Int
        val firstUserModel = dare.getParseUser("firstUser")?.convertToUserModel()
        val secondUserModel = dare.getParseUser("secondUser")?.convertToUserModel()
        // A dare with no deadline gets the current time, so it shows as due now instead of
        // failing.
        val deadLine = dare.getDate("deadLine") ?: Calendar.getInstance().time
        val dateString = dare.getString("dateString")
        val createdAt = dare.createdAt
        val accSeen = dare.getBoolean("accSeen")
        // Trailing zeros are dropped so a stored "1.500" becomes 1.5.
        val ertStake = dare.getString("ertStake").toSafeBigDecimal().stripTrailingZeros()
        val goldStake = dare.getInt("goldStake").toSafeBigDecimal()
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
        val socialLink = dare.getString("openId")

        // getStatusByIndex must know the stored index; an unknown status makes the force-unwrap
        // throw and the whole mapping fail.
        val model = DareModel(
            dareId = dareId,
            dareStatus = DareStatus.getStatusByIndex(status)!!,
            creator = firstUserModel,
            acceptor = secondUserModel,
            dareDate = deadLine,
            addedDate = createdAt,
            stakeFiat = fiatStake,
            stakeEthers = ertStake,
            stakeRubles = goldStake,
            dareText = dareText,
            dareTextHtml = dareTextHtml,
            seenCount = seenCount,
            commentCount = commentCount,
            votedForAmount = voteForAmount,
            votedAgainstAmount = voteAgainstAmount,
            votedFor = votedFor,
            votedAgainst = votedAgainst,
            likeAmount = likeAmount,
            private = isPrivate,
            liked = liked,
            level = difficultLevel,
            proofThumbnailUrl = proofThumbnailUrl,
            videoProofUrl = videoProofUrl,
            proverIsCreator = proverIsCreator,
            dateString = dateString,
            accSeen = accSeen,
            shareDisabled = shareDisabled,
            challengeCost = challengeCost,
            charity = charity,
            challengeStakeInapp = challengeStakeInapp,
            challengeCostInapp = challengeCostInapp,
            downloadUrl = downloadUrl,
            socialLink = socialLink
        )

        // Keep the cached last changed challenge in sync with fresh data
        if (mLastChangedChallenge is DareModel && (mLastChangedChallenge as DareModel).challengeId == dareId) {
            mLastChangedChallenge = model
        }
        return model
    }

    fun getMultiplayerChallenges(function: Function): Single<ListModel<MultiplayerChallengeModel>> =
        executeFunction(function)
            .doOnSuccess { Timber.i("getMultiplayerChallenges $it") }
            .map { data ->
                val challenges = ArrayList<MultiplayerChallengeModel>()
                // The response must carry "elements" as an ArrayList of ParseObject; if it is
                // absent or of another type, the cast throws inside map and the Single errors.
                for (challenge in data["elements"] as ArrayList<ParseObject>) {
                    challenges.add(getMultiplayerChallengeFromParseObject(challenge))
                }
                // nextPage is optional; without it the next Function gets an empty function name
                // and an empty postBody.
                val nextPage = data["nextPage"] as? HashMap<*, *>
                // Paging is driven by the server: lastPage tells the caller to stop, nextPage says
                // what to request next.
                ListModel(data["lastPage"].getSafeBoolean(),
                    Function(nextPage?.get("function").getSafeString(),
                        nextPage?.get("postBody") as? HashMap<String, Any> ?: HashMap()),
                    challenges)
            }

    /**
     * Unpaged variant that returns every available multiplayer dare from a single request.
     */
    fun getMultiplayerChallenges(): Single<List<MultiplayerChallengeModel>> =
        fromCallableSafe(Callable {
            val params = HashMap<String, Any>()
            params["appType"] = "android"
            // The same fixed version string is sent by every request in this class, so a change
            // must be made in each of them.
            params["appVer"] = "5.0.2.2"
            // Only the language code of the device locale is sent, for example "en", not the
            // country.
            params["lang"] = Locale.getDefault().language
            // This request sends the user under "currentUserId", while every other call here uses
            // "userId".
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

    fun voteForMultiplayerProof(challenge: MultiplayerProofDetailedModel): Single<MultiplayerProofUpdateModel> =
        fromCallableSafe(Callable {
            val params = HashMap<String, Any>()
            params["appType"] = "android"
            params["appVer"] = "5.0.2.2"
            params["lang"] = Locale.getDefault().language
            params["userId"] = getCurrentUserId()!!
            params["ratingId"] = mUserRatingId!!
            params["walletId"] = mUserWalletId!!
            // Proof calls send the proof id; the dare calls below send "dareId" instead.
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
            // The proof is recorded as the last changed challenge whatever the response says,
            // including when success is false.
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
            // Same as for likes: a failed dislike still replaces the cached last changed
            // challenge.
            mLastChangedChallenge = challenge
            MultiplayerProofUpdateModel(success, error, challenge)
        }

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
        }).map {
            val success = it["success"].getSafeBoolean()
            val error = it["error"].getSafeString()
            MultiplayerChallengeUpdateModel(success, error, challenge)
        }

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
        }).map {
            val success = it["success"].getSafeBoolean()
            val error = it["error"].getSafeString()
            MultiplayerChallengeUpdateModel(success, error, challenge)
        }

    fun getMultiplayerChallenge(challengeId: String): Single<MultiplayerChallengeModel> {
        // The parameters are built and the ids are unwrapped when this method is called, not on
        // subscription, so a null id throws here at the call site instead of surfacing as an error
        // of the returned Single.
        val params = HashMap<String, Any>().apply {
            put("userId", getCurrentUserId()!!)
            put("dareId", challengeId)
            put("appType", "android")
            put("appVer", "5.0.2.2")
            put("lang", Locale.getDefault().language)
            put("ratingId", mUserRatingId!!)
            put("walletId", mUserWalletId!!)
            // The log line contains the user, rating and wallet ids.
            Timber.i("getMultyDareById $this")
        }
        return fromCallableSafe(Callable { ParseCloud.callFunction<ParseObject>("getMultyDareById", params) })
            .map { getMultiplayerChallengeFromParseObject(it) }
            .doOnSuccess { result -> Timber.i("getMultyDareById $result") }
    }

}
