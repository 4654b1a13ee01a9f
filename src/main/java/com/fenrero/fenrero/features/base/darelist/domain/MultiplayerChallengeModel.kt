/*
 * Holds a multiplayer challenge as a parcelable data model and adds helpers that look up the
 * current user's proof. The model exposes its id, description, deadline, status and stake type
 * through the MultiplayerChallenge interface, and the stake type is derived from goldStake. Each
 * helper matches proofs by user id against getCurrentUserId() and takes the first match, so it
 * returns null or false when the current user has no proof.
 */
package com.fenrero.fenrero.features.base.darelist.domain

import android.os.Parcelable
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.utils.getCurrentUserId
import java.math.BigDecimal
import java.util.Date
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MultiplayerChallengeModel(
    val id: String,
    val description: String?,
    val creationDate: Date?,
    val creator: UserModel?,
    val users: ArrayList<UserModel>,
    val proofs: ArrayList<MultiplayerProofDetailedModel>,
    val deadline: Date?,
    val challengeCost: BigDecimal,
    val dollarStake: BigDecimal,
    val goldStake: BigDecimal,
    val maxUsers: Int,
    var status: DareStatus,
    var statusInt: Int,
    val difficultLevel: Int,
    val commentCount: Int = 0,
    val seenCount: Int = 0,
    var likeAmount: Int = 0,
    var liked: Boolean = false,
    val timeLeft: String? = null,
    val canJoin: Boolean,
    val canProve: Boolean,
    val winner: UserModel? = null,
    val wonProof: MultiplayerProofDetailedModel? = null
) : Parcelable, MultiplayerChallenge {
  override val challengeId: String
    get() = id

  override val descr: String?
    get() = description

  override val deadlineTime: Date?
    get() = deadline

  override val challengeStatus: DareStatus
    get() = status

  /**
   * Resolves to the stakeType() extension below, so a goldStake of 0.00 still yields DOLLAR.
   */
  override val stakeType: BetType
    get() = this.stakeType()
}

fun getCurrentUserProofId(challenge: MultiplayerChallengeModel): String? {
    return challenge.proofs.firstOrNull { it.user.id == getCurrentUserId() }?.id
}

fun MultiplayerChallengeModel.getCurrentUserProofDeadline(): Date? {
    return proofs.firstOrNull { it.user.id == getCurrentUserId() }?.deadline
}

fun MultiplayerChallengeModel.stakeType(): BetType {
    // DOLLAR only when goldStake is numerically zero, whatever its scale; any other gold value means GOLD.
    return if (goldStake.compareTo(BigDecimal.ZERO) != 0) BetType.GOLD else BetType.DOLLAR
}

fun MultiplayerChallengeModel.isCurrentUserProofDeadlineEnded(): Boolean {
    // While joining or proving is still allowed, this reports false whatever the proof status is.
    if (canJoin || canProve) return false
    return proofs.firstOrNull { it.user.id == getCurrentUserId() }?.status == DareStatus.MULTIPLAYER_PROOF_VIDEO_NOT_UPLOADED_IN_TIME
}
