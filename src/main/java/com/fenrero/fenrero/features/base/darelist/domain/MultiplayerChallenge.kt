/*
 * Extends Challenge with a stake type and a deadline, which may be null.
 */
package com.fenrero.fenrero.features.base.darelist.domain

import com.fenrero.fenrero.features.challenge.domain.model.BetType

import java.util.Date

interface MultiplayerChallenge : Challenge {
    val stakeType: BetType
    val deadlineTime: Date?
}
