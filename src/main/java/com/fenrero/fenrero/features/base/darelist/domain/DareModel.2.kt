package com.fenrero.fenrero.features.base.darelist.domain

import android.os.Parcelable
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.utils.isForCurrentUser
import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal
import java.util.Date

/**
 * The var fields are part of the generated equals and hashCode, so changing them in place changes
 * equality.
 */
@Parcelize
data class DareModel(
    val id: String,
    var status: DareStatus,
    val firstUser: UserModel?,
    val secondUser: UserModel?,
    val deadLine: Date?,
    val creationDate: Date,
    var dollarStake: BigDecimal?,
    val ertStake: BigDecimal = BigDecimal.ZERO,
    val goldStake: BigDecimal?,
    var dareDescription: String?,
    val dareDescriptionHtml: String = "",
    val seenCount: Int = 0,
    val commentCount: Int = 0,
    val voteForAmount: Int = 0,
    val voteAgainstAmount: Int = 0,
    val votedFor: Boolean = false,
    val votedAgainst: Boolean = false,
    var likeAmount: Int = 0,
    val `private`: Boolean = false,
    var liked: Boolean = false,
    val difficultLevel: Int = 1,
    val proofThumbnail: String?,
    val videoProof: String?,
    val proverIsCreator: Boolean = false,
    val timeLeft: String? = null,
    val accSeen: Boolean = false,
    var showShareHint: Boolean = false,
    var disableShare: Boolean = false,
    val challengeCost: BigDecimal? = null,
    val charity: Boolean? = null,
    val dollarStakeInApp: String? = null,
    val dollarCostInApp: String? = null,
    val downloadUrl: String? = null,
    val openId: String? = null
) : Parcelable, Challenge, ChallengeWithProof {

    /**
     * Returns the plain dareDescription, not dareDescriptionHtml.
     */
    override fun getDescr() = dareDescription
    override fun getChallengeId(): String = id
    override fun getChallengeStatus(): DareStatus = status
    override fun getVideoProofUrl() = videoProof
    override fun getThumbnailUrl() = proofThumbnail
    /**
     * Voting needs status FOURTH, isForCurrentUser() false, and no earlier vote in either
     * direction, so each viewer votes at most once.
     */
    override fun currentUserCanVote() =
        status == DareStatus.FOURTH
                && !isForCurrentUser()
                && !votedFor
                && !votedAgainst

    override fun getChallengeDescription() = dareDescription

    override fun getVideoSeenCount(): Int = seenCount

    override fun getVideoLikesCount(): Int = likeAmount

    /**
     * The approver is always secondUser.
     */
    override fun getApprover(): UserModel? = secondUser

    /**
     * Only the count changes here; liked stays as it was and must be set on its own.
     */
    override fun setVideoLikesCount(likes: Int) {
        likeAmount = likes
    }

    override fun isCurrentUserLiked() = liked

}
