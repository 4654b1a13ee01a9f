/*
 * Converter input: the ordered user list and the current user's entry.
 */
package com.fenrero.fenrero.features.profile.data

import com.fenrero.fenrero.features.base.userlist.domain.UserModel

class LeaderboardUsersScreenModel(
    val userList: List<UserModel>,
    val currentUser: CurrentUserLeaderboardModel
)
