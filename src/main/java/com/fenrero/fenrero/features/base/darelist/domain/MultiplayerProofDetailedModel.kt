/*
 * Parcelable model of one proof in a multiplayer challenge, shown to shared UI code through the
 * ChallengeWithProof and MultiplayerChallenge interfaces. Most overrides forward a constructor
 * field under the interface's name. Video and thumbnail URLs come from the optional proof, so both
 * are null when it is absent. Like state sits in the mutable likeCount and liked, so it can change
 * on the existing object.
 */
package com.fenrero.fenrero.features.base.darelist.domain

import android.os.Parcelable
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.utils.currentUserId
import java.math.BigDecimal
import java.util.Date
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MultiplayerProofDetailedModel(
    val id: String,
    val multiplayerId: String?,
    val participants: List<UserModel>,
    val user: UserModel,
    val status: DareStatus,
    val description: String?,
    val deadline: Date?,
    val votedAgainstCount: Int,
    val votedForCount: Int,
    val votedFor: Boolean,
    val votedAgainst: Boolean,
    var likeCount: Int,
    var liked: Boolean = false,
    val commentCount: Int,
    val seenCount: Int,
    val creationDate: Date?,
    val participantsCount: Int,
    val proofsCount: Int = 0,
    val challengeCost: BigDecimal,
    val dollarStake: BigDecimal,
    val goldStake: BigDecimal,
    val maxUsers: Int,
    val proof: VideoProofModel?
) : Parcelable, ChallengeWithProof, MultiplayerChallenge {
    override val challengeId: String get() = id

    override val challengeStatus: DareStatus get() = status

    override val stakeType: BetType get() = stakeType()

    override val deadlineTime: Date? get() = deadline

    override val descr: String? get() = description

    override val videoProofUrl: String? get() = proof?.videoUrl

    override val thumbnailUrl: String? get() = proof?.thumbnailUrl

    /**
     * Only a viewer who is not the proof's own user may vote, and only while the status is one of
     * the two voting statuses.
     */
    override fun currentUserCanVote() =
        user.id != currentUserId &&
                (status == DareStatus.MULTIPLAYER_PROOF_VOTING
                        || status == DareStatus.MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITH_BAR)


    override val challengeDescription: String? get() = description

    override val videoSeenCount: Int get() = seenCount

    override val isCurrentUserLiked: Boolean get() = liked

    /**
     * Always returns the proof's user, never null, although the type allows it.
     */
    override val approver: UserModel? get() = user

    /**
     * Writes go straight to likeCount, so both names always read the same value.
     */
    override var videoLikesCount: Int
        get() = likeCount
        set(count) {
        likeCount = count
    }

}

// A non-zero gold stake means the challenge is played for gold, otherwise for dollars.
fun MultiplayerProofDetailedModel.stakeType(): BetType {
    // compareTo ignores scale, so a goldStake of 0.00 counts as zero and gives DOLLAR, whereas
    // equals would treat it as unequal to ZERO.
    return if (goldStake.compareTo(BigDecimal.ZERO) != 0) BetType.GOLD else BetType.DOLLAR
}
