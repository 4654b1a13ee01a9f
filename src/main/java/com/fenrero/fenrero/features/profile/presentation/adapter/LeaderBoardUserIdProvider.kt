/*
 * Callbacks through which the leaderboard adapter reports chosen users and hint taps.
 */
package com.fenrero.fenrero.features.profile.presentation.adapter

interface LeaderBoardUserIdProvider {
    fun provideClickedUserId(id: String, title: String?)
    fun onPointsInfoHintClicked()
}
