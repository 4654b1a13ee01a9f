/*
 * Bundles the current user's entry with the leaderboard entry list.
 */
package com.fenrero.fenrero.features.profile.data

data class LeaderBoardScreenModel(
    val currentUser: LeaderBoardUserModel,
    val userList: List<LeaderBoardUserModel>
)
