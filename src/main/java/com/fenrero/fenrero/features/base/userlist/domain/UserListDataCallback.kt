/*
 * Receives the leaderboard, keyed by Int in insertion order, or an error.
 */
package com.fenrero.fenrero.features.base.userlist.domain

import com.fenrero.fenrero.features.profile.data.LeaderBoardUserModel

interface UserListDataCallback {
    fun provideLeaderBoardScreenData(users: LinkedHashMap<Int, LeaderBoardUserModel>)
    fun provideError()
}
