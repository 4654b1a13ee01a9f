package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeUpdateModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofShortModel
import com.fenrero.fenrero.features.base.darelist.domain.VideoProofModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeString
import com.fenrero.fenrero.utils.toSafeBigDecimal
import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseUser
import io.reactivex.Single
import java.util.Locale
import java.util.concurrent.Callable
import timber.log.Timber

class DataRepository {

    private var mUserRatingId: String? = null
    private var mUserWalletId: String? = null

    fun getMultiplayerProofDetails(proofId: String): Single<MultiplayerProofDetailedModel> {
        val params: HashMap<String, Any> = HashMap()
        params["userId"] = getCurrentUserId()!!;
        params["proofId"] = proofId;
        params["appType"] = "android"
        params["appVer"] = "5.0.2.2"
        params["lang"] = Locale.getDefault().language
        // Both fields start as null, and this `!!` and the next throw NullPointerException unless
        // the rating and wallet ids were set before the call. The current user id above has the
        // same requirement.
        params["ratingId"] = mUserRatingId!!
        params["walletId"] = mUserWalletId!!

        Timber.i("getProofById " + params)

        // An empty user list is passed here, so this proof is mapped without any challenge
        // participants to match against.
        return fromCallableSafe(Callable { ParseCloud.callFunction<ParseObject>("getProofById", params) })
            .map { getMultiplayerProofFromParseObject(it, listOf()) }
            .doOnSuccess { Timber.i("getProofById $it") }
    }

    fun acceptMultiplayerChallenge(challenge: MultiplayerChallengeModel): Single<MultiplayerChallengeUpdateModel> {
        val params: HashMap<String, Any> = HashMap()
        params["dareId"] = challenge.id
        params["userId"] = getCurrentUserId()!!

        val function = Function("joinMultyDare", params)

        return executeMultiplayerChallengeFunction(function)
    }

    private fun executeMultiplayerChallengeFunction(function: Function): Single<MultiplayerChallengeUpdateModel> {
        // With `?.`, a null params map skips all five puts and their arguments, so the `!!` checks
        // only run when params exist.
        function.params?.set("appType", "android")
        function.params?.set("appVer", "5.0.2.2")
        function.params?.set("lang", Locale.getDefault().language)
        function.params?.set("ratingId", mUserRatingId!!)
        function.params?.set("walletId", mUserWalletId!!)

        return executeFunction(function)
            .map {
                // The response may lack "dare". The challenge is then null, and dareId falls back
                // to the top-level "dareId" field.
                val challenge =
                    if (it["dare"] != null) getMultiplayerChallengeFromParseObject(it["dare"] as ParseObject) else null

                val success = getSafeBoolean(it["success"])
                val error = getSafeString(it["error"])
                val proofId = getSafeString(it["proofId"])
                val dareId = challenge?.id ?: getSafeString(it["dareId"])

                MultiplayerChallengeUpdateModel(success, error, challenge, proofId, dareId)
            }
            .doOnSuccess { Timber.i("$function $it") }
    }

    private fun getMultiplayerChallengeFromParseObject(challenge: ParseObject): MultiplayerChallengeModel {

        val challengeId = challenge.objectId
        val challengeCreatedAt = challenge.createdAt
        val challengeDeadLine = challenge.getDate("deadLine")
        val challengeCost = toSafeBigDecimal(challenge.getDouble("challenge_cost"))
        val fiatStake = toSafeBigDecimal(challenge.getDouble("fiatStake"))
        val goldStake = toSafeBigDecimal(challenge.getDouble("goldStake"))
        val maxUsers = challenge.getInt("maxUsers")
        val difficultyLevel = challenge.getInt("difficultLevel")
        val challengeCommentCount = challenge.getInt("commentCount")
        val challengeSeenCount = challenge.getInt("seenCount")
        val likeAmount = challenge.getInt("likeAmount")
        val liked = challenge.getBoolean("liked")
        val canJoin = challenge.getBoolean("canJoin")
        val canProve = challenge.getBoolean("canProve")

        // The creator arrives either as a ParseObject or as a plain map, and both forms are mapped
        // to UserModel.
        val creator = if (challenge["creator"] is ParseObject) {
            getUserFromParseObject(challenge.getParseUser("creator")!!)
        } else {
            getUserFromParseObject(challenge["creator"] as HashMap<String, Any>)
        }

        val text = challenge.getString("dareText")


        val participants = mutableListOf<UserModel>()
        // "users" and "proofs" must be present, because a null list fails the cast. Each entry may
        // be a ParseUser or a map.
        val part = challenge.getList<Any>("users") as ArrayList<Any>
        for (user in part) {
            val participant = if (user is ParseUser) {
                getUserFromParseObject(user)
            } else {
                getUserFromParseObject(user as HashMap<String, Any>)
            }

            participants.add(participant)
        }

        val proofList = mutableListOf<MultiplayerProofDetailedModel>()
        val list = challenge.getList<ParseObject>("proofs") as ArrayList<ParseObject>
        for (proof in list) {
            val msgProof = getMultiplayerProofFromParseObject(proof, participants, text)
            if (msgProof.proof != null) {
                // Entries with a proof go to the front in reverse order, and the rest keep their
                // order at the back. Input A(proof), B(none), C(proof) gives C, A, B.
                proofList.add(0, msgProof)
            } else {
                proofList.add(msgProof)
            }
        }

        // The winner is the first entry with a video URL after that reordering, so it is the last
        // such proof in server order. It is not picked by votes.
        val winnerProof = proofList.firstOrNull { it.proof?.videoUrl != null }
        val winnerUser = proofList.firstOrNull { it.proof?.videoUrl != null }?.user
        val challengeStatusId = challenge.getInt("status")
        // This is a var because status 5 replaces the result below.
        var challengeStatus: DareStatus =
            when (challengeStatusId) {
                0 -> {
                    // Status 0 means joining is open. A non-participant sees can-join only while
                    // canJoin is true.
                    if (canJoin && !isCurrentUserParticipantOfChallenge(proofList)) {
                        DareStatus.MULTIPLAYER_CREATED_USER_CAN_JOIN
                    } else if ((!canJoin && !isCurrentUserParticipantOfChallenge(proofList)) || isCurrentUserParticipantOfChallenge(
                            proofList
                        )
                    ) {
                        // Being a participant means owning a proof in proofList, so
                        // getCurrentUserProof is non-null on this path.
                        if (isCurrentUserParticipantOfChallenge(proofList)) {
                            if (getCurrentUserProof(proofList)?.status == DareStatus.MULTIPLAYER_PROOF_VIDEO_UPLOADED) {
                                DareStatus.MULTIPLAYER_CREATED_USER_UPLOADED_PROOF
                            } else {
                                // Canceled, voting and closed proof states also pass this check
                                // when canProve is true. Only a missed upload deadline or canProve
                                // false leads to deadline-ended.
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
                        // Any proof state other than uploaded or created counts as a missed
                        // deadline.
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
                            // Only a proof already in a voting state counts as uploaded while the
                            // challenge is voting.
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

        // Status 5 ends the challenge. It shows a chosen winner only when some proof has a video
        // URL.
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
        // Returns the first proof whose user id equals the current user id, or null when the user
        // has no proof.
        return proofList.firstOrNull { it.user.id == getCurrentUserId() }
    }

    /**
     * Participation is judged by proofs, not by the "users" list, so a joined user without a proof
     * reads as a non-participant.
     */
    private fun isCurrentUserParticipantOfChallenge(proofList: List<MultiplayerProofDetailedModel>): Boolean {
        return proofList.any { it.user.id == getCurrentUserId() }
    }

    private fun getMultiplayerProofFromMultiplayerRootParseObject(
        proof: ParseObject,
        userList: List<UserModel>
    ): MultiplayerProofShortModel {

        val id = proof.objectId

        // Absent numeric or boolean fields read as 0 or false, not as errors.
        val votesAgainstCount = proof.getInt("v_a_count")
        val votesForCount = proof.getInt("v_f_count")
        val votedAgainst = proof.getBoolean("votedAgainst")
        val votedFor = proof.getBoolean("votedFor")
        val likeAmount = proof.getInt("likeAmount")
        val liked = proof.getBoolean("liked")

        val dareDeadLineDate = proof.getDate("deadLine")
        val dareStatusId = proof.getInt("status")
        // This maps proof status codes 0–5 to proof states. Unknown codes map to created.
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
        // A proof without a creator throws here.
        val creator = proof.getParseObject("creator")!!

        val creatorId = creator.objectId

        // The creator must appear in userList, because `user!!` below throws when no id matches.
        val user = userList.firstOrNull { it.id == creatorId }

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

}
