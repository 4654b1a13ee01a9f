/*
 * Counts of the current user's challenges by state, each defaulting to zero.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.domain

data class MyChallengesCountInfo(
    val activeUnreadCount: Int = 0,
    val activeCount: Int = 0,
    val waitingCount: Int = 0,
    val votingCount: Int = 0,
)
