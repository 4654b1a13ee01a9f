/*
 * Holds the My Challenges tabs; the interactor picks one by index.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.domain

data class MyChallengesScreenData(
    val tabList: List<MyChallengesTab>
)
