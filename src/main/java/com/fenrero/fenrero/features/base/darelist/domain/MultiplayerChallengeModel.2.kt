package com.fenrero.fenrero.features.base.darelist.domain

import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.utils.getCurrentUserId
import java.math.BigDecimal
import java.util.Date

/**
 * Uses the first proof belonging to the current user; null when that user has no proof.
 */
fun MultiplayerChallengeModel.getCurrentUserProofId(): String? {
    return proofs.firstOrNull { it.user.id == getCurrentUserId() }?.id
}

fun MultiplayerChallengeModel.getCurrentUserProofDeadline(): Date? {
    return proofs.firstOrNull { it.user.id == getCurrentUserId() }?.deadline
}

fun MultiplayerChallengeModel.stakeType(): BetType {
    // DOLLAR only when goldStake equals BigDecimal.ZERO; any other gold value means GOLD.
    return if (goldStake != BigDecimal.ZERO) BetType.GOLD else BetType.DOLLAR
}

fun MultiplayerChallengeModel.isCurrentUserProofDeadlineEnded(): Boolean {
    // While joining or proving is still open, the deadline never counts as ended, whatever the
    // proof status.
    if (canJoin || canProve) return false
    return proofs.firstOrNull { it.user.id == getCurrentUserId() }?.status == DareStatus.MULTIPLAYER_PROOF_VIDEO_NOT_UPLOADED_IN_TIME
}
