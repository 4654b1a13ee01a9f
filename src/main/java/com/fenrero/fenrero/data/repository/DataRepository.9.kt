package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.challenges_multi.Element
import com.fenrero.fenrero.data.model.challenges_multi.Proof
import com.fenrero.fenrero.data.model.challenges_multi.convertToUserModel
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.VideoProofModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.utils.convertToUserModel
import com.fenrero.fenrero.utils.currentUserId
import com.fenrero.fenrero.utils.getName
import com.fenrero.fenrero.utils.toSafeBigDecimal
import com.parse.ParseObject
import java.math.BigDecimal
import java.util.Calendar

// Among other things, converts proof and multiplayer dare records, from entities and
// from Parse objects, into detailed proof models, and Parse comments into comment models.
class DataRepository {

    /**
     * Requires a non-null proof.objectId and a participant found either in userList or from
     * proof.creator; otherwise the !! below throws.
     */
    private fun getMultiplayerProofFromEntity(proof : Proof, userList : List<UserModel>, dareText: String? = null) : MultiplayerProofDetailedModel {
        // A video model is built only when both the thumbnail URL and the video URL are present;
        // otherwise it stays null.
        val proofVideoProtoModel = proof.proofThumbnail?.url?.let { thumbnailUrl ->
            proof.videoProof?.url?.let { videoUrl -> VideoProofModel(videoUrl, thumbnailUrl) }
        }

        val participantId = proof.creator?.objectId

        // Prefer the already loaded user, fall back to the creator embedded in the proof
        val participant = userList.firstOrNull { it.id == participantId }
            ?: proof.creator?.let { convertToUserModel(it) }

        // When convertIsoStringToDate yields null, the deadline and creation date fall back to the
        // current time. Missing multyDare counts, stakes and maxUsers become 0.
        return MultiplayerProofDetailedModel(
            proofId = proof.objectId!!,
            GoldDarePitchId = proof.multyDare?.objectId,
            participant = participant!! ,
            dareStatus = when(proof.status) {
                0 -> DareStatus.MULTIPLAYER_PROOF_CREATED
                1 -> DareStatus.MULTIPLAYER_PROOF_VIDEO_UPLOADED
                // The creator check comes first, so the creator never gets the "voted" status even
                // when the vote flags are set.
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
            dareText = dareText ?: proof.description ?: proof.multyDare?.dareText ?: "",
            dareDeadline = convertIsoStringToDate(proof.deadLine?.iso) ?: Calendar.getInstance().time,
            vaCount = proof.vACount,
            vfCount = proof.vFCount,
            votedFor = proof.votedFor,
            votedAgainst = proof.votedAgainst,
            likes = proof.likeAmount,
            isLiked = proof.liked,
            commentCount = proof.commentCount,
            viewCount = proof.seenCount,
            dateCreated = convertIsoStringToDate(proof.createdAt)  ?: Calendar.getInstance().time,
            comments = listOf(),
            participants = proof.multyDare?.users?.size ?: 0,
            proofs = proof.multyDare?.proofs?.size ?: 0,
            challengeCost = proof.multyDare?.challengeCost.toSafeBigDecimal(),
            fiatStake = proof.multyDare?.fiatStake.toSafeBigDecimal(),
            goldStake = proof.multyDare?.goldStake.toSafeBigDecimal(),
            maxUsers = proof.multyDare?.maxUsers ?: 0,
            currentVideoProof = proofVideoProtoModel
        )
    }

    private fun getMultiplayerProofFromRootEntity(rootEntity: Element, isForFeed: Boolean) : MultiplayerProofDetailedModel {
        val participantId = rootEntity.creator?.objectId
        // A missing creator leaves participant null, and the !! in the model below then throws.
        val participant = if (rootEntity.creator != null) {
             convertToUserModel(rootEntity.creator)
        } else {
            null
        }
        // Vote counts are nullable on the root entity and default to 0.
        val vaCount = rootEntity.vACount ?: 0
        val vfCount = rootEntity.vFCount ?: 0

        val proofVideoProtoModel: VideoProofModel? = rootEntity.proofThumbnail?.url?.let { thumbnailUrl ->
            rootEntity.videoProof?.url?.let { videoUrl -> VideoProofModel(videoUrl, thumbnailUrl) }
        }
        val model = MultiplayerProofDetailedModel(
            proofId = rootEntity.objectId!!,
            GoldDarePitchId = rootEntity.multyDare?.objectId,
            participant = participant!! ,
            dareStatus = when(rootEntity.status) {
                0 -> DareStatus.MULTIPLAYER_PROOF_CREATED
                1 -> DareStatus.MULTIPLAYER_PROOF_VIDEO_UPLOADED
                // In feed mode, the creator and users who already voted both get WITHOUT_BAR.
                // Users who have not voted get plain MULTIPLAYER_PROOF_VOTING.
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
                // Closed voting is shown as the feed card without a bar in feed mode.
                5 -> if(isForFeed) DareStatus.MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITHOUT_BAR else DareStatus.MULTIPLAYER_PROOF_VOTING_CLOSED
                else -> {
                    DareStatus.MULTIPLAYER_PROOF_CREATED
                }
            },
            dareText = rootEntity.dareText ?: rootEntity.multyDare?.dareText ?: "",
            dareDeadline = convertIsoStringToDate(rootEntity.deadLine?.iso) ?: Calendar.getInstance().time,
            vaCount = vaCount,
            vfCount = vfCount,
            votedFor = rootEntity.votedFor,
            votedAgainst = rootEntity.votedAgainst,
            likes = rootEntity.likeAmount,
            isLiked = rootEntity.liked,
            commentCount = rootEntity.commentCount,
            viewCount = rootEntity.seenCount,
            dateCreated = convertIsoStringToDate(rootEntity.createdAt)  ?: Calendar.getInstance().time,
            comments = listOf(),
            participants = rootEntity.multyDare?.users?.size ?: 0,
            proofs = rootEntity.multyDare?.proofs?.size ?: 0,
            challengeCost = rootEntity.multyDare?.challengeCost.toSafeBigDecimal(),
            fiatStake = rootEntity.multyDare?.fiatStake.toSafeBigDecimal(),
            goldStake = rootEntity.multyDare?.goldStake.toSafeBigDecimal(),
            maxUsers = rootEntity.multyDare?.maxUsers ?: 0,
            currentVideoProof = proofVideoProtoModel
        )
        return model
    }

    private fun getMultiplayerProofFromParseObject(proof: ParseObject,  userList : List<UserModel>, dareText: String? = null, isForFeed: Boolean = false): MultiplayerProofDetailedModel {
        // A proof without a "creator" pointer throws here. The user is taken from userList by id
        // first, then from the creator object itself as a ParseUser.
        val participantId = proof.getParseObject("creator")!!.objectId
        val participant = userList.firstOrNull { it.id == participantId }
            ?: proof.getParseUser("creator")?.let { convertToUserModel(it) }

        val multyDare = proof.getParseObject("multyDare")

        // Each multyDare field is read only when the key exists and defaults to 0 otherwise.
        // BigDecimal(Double) keeps the exact binary value of the double, so 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625.
        return MultiplayerProofDetailedModel(
            proofId = proof.objectId,
            GoldDarePitchId = multyDare?.objectId,
            participant = participant!!,
            dareStatus = when(proof.getInt("status")) {
                0 -> DareStatus.MULTIPLAYER_PROOF_CREATED
                1 -> DareStatus.MULTIPLAYER_PROOF_VIDEO_UPLOADED
                // In feed mode, the creator and users who already voted both get WITHOUT_BAR. Only
                // a user who has not voted gets WITH_BAR.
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
            dareText = if (proof.containsKey("dareText")) proof.getString("dareText") else {
                if (multyDare != null && multyDare.containsKey("dareText")) multyDare.getString("dareText") else dareText ?: ""
            },
            dareDeadline = proof.getDate("deadLine"),
            vaCount = proof.getInt("v_a_count"),
            vfCount = proof.getInt("v_f_count"),
            votedFor = proof.getBoolean("votedFor"),
            votedAgainst = proof.getBoolean("votedAgainst"),
            likes = proof.getInt("likeAmount"),
            isLiked = proof.getBoolean("liked"),
            commentCount = proof.getInt("commentCount"),
            viewCount = proof.getInt("seenCount"),
            dateCreated = proof.getDate("createdAt"),
            comments = listOf(),
            participants = if (multyDare != null && multyDare.containsKey("users")) multyDare.getList<Any>("users")?.size ?: 0 else 0,
            proofs = if (multyDare != null && multyDare.containsKey("proofs")) multyDare.getList<Any>("proofs")?.size ?: 0 else 0,
            challengeCost = if (multyDare != null && multyDare.containsKey("challenge_cost")) BigDecimal(multyDare.getDouble("challenge_cost")) else BigDecimal.ZERO,
            fiatStake = if (multyDare != null && multyDare.containsKey("fiatStake")) BigDecimal(multyDare.getDouble("fiatStake")) else BigDecimal.ZERO,
            goldStake = if (multyDare != null && multyDare.containsKey("goldStake")) BigDecimal(multyDare.getDouble("goldStake")) else BigDecimal.ZERO,
            maxUsers = if (multyDare != null && multyDare.containsKey("maxUsers")) multyDare.getInt("maxUsers") else 0,
            currentVideoProof = if (proof.getParseFile("proofThumbnail")?.url != null && proof.getParseFile("videoProof")?.url != null) {
                // Both URLs were checked non-null just above, so these !! hold as long as the
                // files read the same on the second lookup.
                VideoProofModel(proof.getParseFile("videoProof")!!.url!!, proof.getParseFile("proofThumbnail")!!.url!!)
            } else null
        )
    }

    /**
     * The user is null when the "user" pointer is missing or unreadable. "commentText" must be
     * present, or the !! below throws.
     */
    private fun getCommentFromParseObject(comment: ParseObject): CommentModel {
        val parseUser = comment.getParseUser("user")

        val userModel = parseUser?.let {
            // Any exception while reading the user's fields drops the user to null instead of
            // failing the whole comment.
            try {
                UserModel(
                    id = it.objectId,
                    name = getName(it),
                    photo = (it.getParseFile(
                        "avatar"
                    ))?.url,
                    ratingPlayer = it.getInt("overAllRating"),
                    goldVip = it.getBoolean("hasVip")
                )
            } catch (exception : Exception){
                null
            }
        }

        val commentText = comment.getString("commentText")
        // The posting date is passed on as the stored string, not parsed.
        val datePosted = comment.getString("dateString")

        // isDareComment is true when the comment text contains a fixed marker substring.
        return CommentModel(
            id = comment.objectId,
            user = userModel,
            comment = commentText!!,
            datePosted = datePosted,
            isDareComment = commentText.contains("links.example/sh")
        )
    }

}
