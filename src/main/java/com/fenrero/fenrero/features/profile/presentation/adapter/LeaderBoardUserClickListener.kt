/*
 * Receives leaderboard taps, and only the user and champion taps carry a row position.
 */
package com.fenrero.fenrero.features.profile.presentation.adapter

interface LeaderBoardUserClickListener {
    fun onUserClicked(position: Int)

    fun onChampionUserClicked(position: Int)

    fun onCurrentUserClicked()

    fun onPointsInfoHintClicked()
}
