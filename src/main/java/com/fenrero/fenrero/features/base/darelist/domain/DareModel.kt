package com.fenrero.fenrero.features.base.darelist.domain

import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType

import java.math.BigDecimal

/**
 * When proverIsCreator is true, the creator is secondUser; otherwise it is firstUser. The result
 * is null if that user is null.
 */
fun DareModel.getCreatorName() = if (proverIsCreator) secondUser?.name else firstUser?.name
fun DareModel.getCreatorId() = if (proverIsCreator) secondUser?.id else firstUser?.id
/**
 * Gold is checked before ERT, so a dare with both stakes reports GOLD. DOLLAR is returned only
 * when both equal BigDecimal.ZERO.
 */
fun DareModel.stakeType() = when {
    goldStake != BigDecimal.ZERO -> BetType.GOLD
    ertStake != BigDecimal.ZERO -> BetType.ERT
    else -> BetType.DOLLAR
}
