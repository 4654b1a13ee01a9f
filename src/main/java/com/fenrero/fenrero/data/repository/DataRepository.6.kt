package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.challenges_multi.Element
import com.fenrero.fenrero.data.model.challenges_multi.convertToUserModel
import com.fenrero.fenrero.data.model.challenge.convertToUserModel
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.utils.roundToSafeBigDecimal
import com.fenrero.fenrero.utils.toSafeBigDecimal
import com.parse.ParseCloud
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseUser
import io.reactivex.Single
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import timber.log.Timber

/**
 * Maps Parse cloud results and entity elements into app models. The cached rating id, wallet id
 * and date format must be set before the methods that read them are called.
 */
class DataRepository {

    private var mDateFormat: SimpleDateFormat? = null
    private var mUserWalletId: String? = null
    private var mUserRatingId: String? = null

    // region ##### Dare #####
    fun getDareById(dareId: String, currentUserId: String): Single<DareModel> {

        // Parameters passed to the "getDare" cloud function. "lang" is the default locale's
        // language code, such as "en".
        val dimensions = HashMap<String, String>()
        dimensions["userId"] = currentUserId
        dimensions["dareId"] = dareId
        dimensions["appType"] = "android"
        dimensions["appVer"] = "5.0.2.2"
        dimensions["lang"] = Locale.getDefault().language
        // A null rating or wallet id throws here, when this method is called, not as an error of
        // the returned Single.
        dimensions["ratingId"] = mUserRatingId!!
        dimensions["walletId"] = mUserWalletId!!

        Timber.i("getDareById $dimensions")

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

        // The file must be saved first so that the user record points to a stored file.
        return fromCallableSafe(Callable { avatarFile.save() })
                .map {
                    // if the file saved, set it to current user
                    with(ParseUser.getCurrentUser()) {

                        //  set the avatar to the user
                        put(ParseUserFields.AVATAR.toString(), avatarFile)

                        // remove avatar thumbnail
                        put(ParseUserFields.AVATAR_THUMBNAIL.toString(), "")

                        // This value is never used: the next step saves the user, and the last
                        // step turns any success into true.
                        avatarFile
                    }
                }
                .flatMap {
                    // Errors from saving the user arrive as this Single's error, so the caller
                    // never gets false, only true or an error.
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

        // A null source or a null date format also throws inside the try, so every failure returns
        // null. Callers then fall back to the current time.
        return try {
            mDateFormat!!.parse(source)
        } catch (e: Exception) {
            Timber.e("could not parse date: $source")

            null
        }
    }

    /**
     * Builds the multiplayer model. Missing dates become "now", missing maxUsers and status become
     * 0, and a missing objectId throws at the end.
     */
    private fun getMultiChallengeFromMultiChallengeEntity(entity: Element): MultiplayerChallengeModel {

        // attributes and their default values if missing or null
        val objectId = entity.getObjectId()

        // bullshitefy the parse dates if they are shit
        val createdAt: Date = convertIsoStringToDate(entity.getCreatedAt())
                ?: Calendar.getInstance().time

        // bullshitefy the parse dates if they are shit
        val deadLine: Date = convertIsoStringToDate(entity.getDeadLine()?.getIso())
                ?: Calendar.getInstance().time

        val challengeCost: BigDecimal = entity.getChallengeCost().toSafeBigDecimal()
        val fiatStake: BigDecimal = entity.getFiatStake().toSafeBigDecimal()
        val goldStake: BigDecimal = entity.getGoldStake().toSafeBigDecimal()

        val maxUsers: Int = entity.getMaxUsers() ?: 0

        val difficultyLevel: Int = entity.getDifficultLevel()
        val commentCount: Int = entity.getCommentCount()
        val seenCount: Int = entity.getSeenCount()

        val likeAmount: Int = entity.getLikeAmount()
        val liked: Boolean = entity.getLiked()

        val canJoin: Boolean = entity.getCanJoin()
        val canProve: Boolean = entity.getCanProve()

        val creator = entity.getCreator()?.convertToUserModel()
        val dareText = entity.getDareText()

        // Participants are collected before the proofs because each proof is matched against this
        // list.
        val allParticipants = mutableListOf<UserModel>()

        // add all the users
        entity.getUsers()?.let { participantUserList ->
            if (!participantUserList.isNullOrEmpty()) {
                for (user in participantUserList) {
                    // A user entry that converts to null throws here.
                    allParticipants.add(user.convertToUserModel()!!)
                }
            }
        }

        val allProofs = mutableListOf<MultiplayerProofDetailedModel>()

        // add all the proofs, the ones with a proof first
        entity.getProofs()?.let { allProofList ->
            if (!allProofList.isNullOrEmpty()) {
                // Proofs that have a proof are inserted at index 0, so they end up ahead of the
                // rest in reverse input order. Input [A(proof), B(none), C(proof)] gives [C, A,
                // B].
                for (proof in allProofList) {
                    val proofAsProof = getMultiplayerProofFromEntity(proof, allParticipants, dareText)
                    if (proofAsProof.proof != null) {
                        allProofs.add(0, proofAsProof)
                    } else {
                        allProofs.add(proofAsProof)
                    }
                }
            }
        }

        // first proof with an uploaded video
        val videoProof = allProofs.firstOrNull { it.proof?.videoUrl != null }

        // Uses the same predicate as videoProof, so both always hold the same element, or both are
        // null. The winner is that proof's user.
        val videoThumbnailProof = allProofs.firstOrNull { it.proof?.videoUrl != null }

        // if there is a winner, return the winner
        val winner = videoThumbnailProof?.user

        // Codes other than 0, 1, 2, 3 and 5 fall to MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN.
        val originalStatus = entity.getStatus() ?: 0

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
                        // A participant who already uploaded is shown as uploaded, whatever
                        // canProve says.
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
                        // Reached when canProve is false, or when the user's proof was not
                        // uploaded in time.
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
                        // A participant with no proof of their own (null status) falls to the else
                        // branch, DEADLINE_ENDED.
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
                        // Both voting proof states count as "proof uploaded" for the current
                        // participant.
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

        // objectId must be present, or this throws. dareTextHtml is always empty for multiplayer.
        // The video proof also serves as the winner's thumbnail source.
        return MultiplayerChallengeModel(
                objectId = objectId!!,
                dareText = dareText,
                createdAt = createdAt,
                creator = creator,
                allParticipants = allParticipants,
                allProofs = allProofs,
                deadLine = deadLine,
                challengeCost = challengeCost,
                fiatStake = fiatStake,
                goldStake = goldStake,
                maxUsers = maxUsers,
                status = status,
                originalStatus = originalStatus,
                difficultyLevel = difficultyLevel,
                commentCount = commentCount,
                seenCount = seenCount,
                likeAmount = likeAmount,
                liked = liked,
                dareTextHtml = "",
                canJoin = canJoin,
                canProve = canProve,
                winner = winner,
                winnerChallengeVideoThumbnail = videoProof
        )
    }

    /**
     * Builds a one-to-one DareModel from the multiplayer Element type. bonus is always zero and
     * likeClicked always false.
     */
    private fun getChallengeFromMultiChallengeEntity(entity: Element): DareModel {

        // attributes and their default values if missing or null
        val objectId = entity.getObjectId()
        val openId = entity.getOpenId()
        // The status must resolve through DareStatus.getStatusByIndex, and a null result throws
        // when statusEnum is built. A missing objectId also throws.
        val status = entity.getStatus()

        val firstUser = entity.getFirstUser()?.convertToUserModel()
        val secondUser = entity.getSecondUser()?.convertToUserModel()

        // bullshitefy the parse dates if they are shit
        val deadLine: Date = convertIsoStringToDate(entity.getDeadLine()?.getIso()) ?: Calendar.getInstance().time
        val dateString: String? = entity.getDateString()

        // bullshitefy the parse dates if they are shit
        val createdAt: Date = convertIsoStringToDate(entity.getCreatedAt()) ?: Calendar.getInstance().time

        val accSeen: Boolean = entity.getAccSeen()
        val goldStake: BigDecimal = entity.getGoldStake().toSafeBigDecimal()
        // fiatStake goes through the rounding conversion, unlike goldStake and challengeCost.
        val fiatStake: BigDecimal = entity.getFiatStake().roundToSafeBigDecimal()

        val dareText = entity.getDareText()
        val dareTextHtml = entity.getDareTextHtml()

        val seenCount = entity.getSeenCount()
        val commentCount = entity.getCommentCount()

        val votedForAmount = entity.getVoteForAmount()
        val votedAgainstAmount = entity.getVoteAgainstAmount()

        val votedFor = entity.getVotedFor()
        val votedAgainst = entity.getVotedAgainst()

        val likeAmount = entity.getLikeAmount()
        val liked = entity.getLiked()

        val difficultyLevel = entity.getDifficultLevel()
        val proofThumbnail = entity.getProofThumbnail()?.getUrl()
        val videoProof = entity.getVideoProof()?.getUrl()
        val downloadUrl = entity.getDownloadUrl()

        val proverIsCreator = entity.getProverIsCreator()
        val isShareDisabled = entity.getShareDisabled()

        val challengeCost = entity.getChallengeCost().toSafeBigDecimal()
        val charity = entity.getCharity()

        val challengeStakeInApp = entity.getChallengeStakeInApp()
        val challengeCostInApp = entity.getChallengeCostInApp()

        // map the status into daremodel
        val statusEnum: DareStatus = DareStatus.getStatusByIndex(status)!!

        return DareModel(
                objectId = objectId!!,
                status = statusEnum,
                firstUser = firstUser,
                secondUser = secondUser,
                deadline = deadLine,
                createdAt = createdAt,
                fiatStake = fiatStake,
                bonus = BigDecimal.ZERO,
                goldStake = goldStake,
                dareText = dareText,
                dareTextHtml = dareTextHtml,
                seenCount = seenCount,
                commentCount = commentCount,
                votedForAmount = votedForAmount,
                votedAgainstAmount = votedAgainstAmount,
                votedFor = votedFor,
                votedAgainst = votedAgainst,
                likeAmount = likeAmount,
                likeClicked = false,
                liked = liked,
                difficultyLevel = difficultyLevel,
                proofThumbnail = proofThumbnail,
                videoProof = videoProof,
                proverIsCreator = proverIsCreator,
                dateString = dateString,
                accSeen = accSeen,
                isShareDisabled = isShareDisabled,
                challengeCost = challengeCost,
                charity = charity,
                challengeStakeInApp = challengeStakeInApp,
                challengeCostInApp = challengeCostInApp,
                downloadUrl = downloadUrl,
                openId = openId
        )
    }

    /**
     * Same mapping as getChallengeFromMultiChallengeEntity, but for the single-challenge Element,
     * whose getters are used without null checks. An empty openId is stored as null.
     */
    private fun getChallengeFromEntity(entity: com.fenrero.fenrero.data.model.challenge.Element): DareModel {

        val objectId: String = entity.getObjectId()
        val openId = entity.getOpenId()
        val status: Int = entity.getStatus()

        val firstUser = entity.getFirstUser().convertToUserModel()
        val secondUser = entity.getSecondUser().convertToUserModel()

        // bullshitefy the parse dates if they are shit
        val deadLine: Date = convertIsoStringToDate(entity.getDeadLine().getIso())
                ?: Calendar.getInstance().time
        val dateString: String? = entity.getDateString()

        // bullshitefy the parse dates if they are shit
        val createdAt: Date = convertIsoStringToDate(entity.getCreatedAt())
                ?: Calendar.getInstance().time

        val accSeen: Boolean = entity.getAccSeen()
        val goldStake: BigDecimal = entity.getGoldStake().toSafeBigDecimal()
        // As in the multiplayer mapping, only fiatStake is rounded.
        val fiatStake: BigDecimal = entity.getFiatStake().roundToSafeBigDecimal()

        val dareText = entity.getDareText()
        val dareTextHtml = entity.getDareTextHtml()

        val seenCount = entity.getSeenCount()
        val commentCount = entity.getCommentCount()

        val votedForAmount = entity.getVoteForAmount()
        val votedAgainstAmount = entity.getVoteAgainstAmount()

        val votedFor = entity.getVotedFor()
        val votedAgainst = entity.getVotedAgainst()

        val likeAmount = entity.getLikeAmount()
        val liked = entity.getLiked()

        val difficultyLevel = entity.getDifficultLevel()
        val proofThumbnail = entity.getProofThumbnail().getUrl()
        val videoProof = entity.getVideoProof().getUrl()
        val downloadUrl = entity.getDownloadUrl()

        val proverIsCreator = entity.getProverIsCreator()
        val isShareDisabled = entity.getShareDisabled()

        val challengeCost = entity.getChallengeCost().toSafeBigDecimal()
        val charity = entity.getCharity()

        val challengeStakeInApp = entity.getChallengeStakeInApp()
        val challengeCostInApp = entity.getChallengeCostInApp()

        // map the status into daremodel
        val statusEnum: DareStatus = DareStatus.getStatusByIndex(status)!!

        return DareModel(
                objectId = objectId,
                status = statusEnum,
                firstUser = firstUser,
                secondUser = secondUser,
                deadline = deadLine,
                createdAt = createdAt,
                fiatStake = fiatStake,
                bonus = BigDecimal.ZERO,
                goldStake = goldStake,
                dareText = dareText,
                dareTextHtml = dareTextHtml,
                seenCount = seenCount,
                commentCount = commentCount,
                votedForAmount = votedForAmount,
                votedAgainstAmount = votedAgainstAmount,
                votedFor = votedFor,
                votedAgainst = votedAgainst,
                likeAmount = likeAmount,
                likeClicked = false,
                liked = liked,
                difficultyLevel = difficultyLevel,
                proofThumbnail = proofThumbnail,
                videoProof = videoProof,
                proverIsCreator = proverIsCreator,
                dateString = dateString,
                accSeen = accSeen,
                isShareDisabled = isShareDisabled,
                challengeCost = challengeCost,
                charity = charity,
                challengeStakeInApp = challengeStakeInApp,
                challengeCostInApp = challengeCostInApp,
                downloadUrl = downloadUrl,
                openId = if (openId.isEmpty()) null else openId
        )
    }
    // endregion
}
