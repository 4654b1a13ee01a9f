/*
 * Parcelable dare record that also serves as a Challenge and a ChallengeWithProof. Every interface
 * property is a getter or setter over one of its own fields, so each value has a single source.
 * The extension functions pick the creator's name and id from proverIsCreator and classify the
 * stake. Status, stakes, description, likes and the share flags are var, so a holder can change
 * them in place.
 */
package com.fenrero.fenrero.features.base.darelist.domain

import android.os.Parcelable
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.utils.isForCurrentUser
import java.math.BigDecimal
import java.util.Date
import kotlinx.android.parcel.Parcelize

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

    override val descr: String? get() = dareDescription
    override val challengeId: String get() = id
    override val challengeStatus: DareStatus get() = status
    override val videoProofUrl: String? get() = videoProof
    override val thumbnailUrl: String? get() = proofThumbnail
    /**
     * Voting is open only in status FOURTH, only when isForCurrentUser is false, and only when the
     * user has voted neither for nor against.
     */
    override fun currentUserCanVote() =
        status == DareStatus.FOURTH
                && !isForCurrentUser
                && !votedFor
                && !votedAgainst

    override val challengeDescription: String? get() = dareDescription

    override val videoSeenCount: Int get() = seenCount

    /**
     * The setter writes through to likeAmount, so a like changed through the interface also
     * changes equality and what gets parceled.
     */
    override var videoLikesCount: Int
        get() = likeAmount
        set(likes) {
            likeAmount = likes
        }

    /**
     * The approver is always secondUser, whatever proverIsCreator says.
     */
    override val approver: UserModel? get() = secondUser

    override val isCurrentUserLiked: Boolean get() = liked

}

/**
 * If the prover created the dare, the creator is secondUser, else firstUser; a null user gives
 * null.
 */
fun DareModel.getCreatorName() = if (proverIsCreator) secondUser?.name else firstUser?.name
/**
 * Same rule as getCreatorName, returning the id.
 */
fun DareModel.getCreatorId() = if (proverIsCreator) secondUser?.id else firstUser?.id
/**
 * Gold is checked before ERT, so a dare with both stakes reports GOLD. DOLLAR is returned only
 * when both are numerically zero, a null goldStake counting as zero.
 */
fun DareModel.stakeType() = when {
    (goldStake?.signum() ?: 0) != 0 -> BetType.GOLD
    ertStake.signum() != 0 -> BetType.ERT
    else -> BetType.DOLLAR
}
