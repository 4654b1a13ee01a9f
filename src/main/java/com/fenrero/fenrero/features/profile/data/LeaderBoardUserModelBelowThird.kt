/*
 * Wraps one user with its leaderboard position, typed BELOW_THIRD_ONE.
 */
package com.fenrero.fenrero.features.profile.data

import com.fenrero.fenrero.features.base.userlist.domain.UserModel

/**
 * Open; CurrentUserLeaderboardModel extends it unchanged.
 */
open class LeaderBoardUserModelBelowThird(
    private val userModel: UserModel,
    position: Int
) : LeaderBoardUserModel(LeaderBoardUserType.BELOW_THIRD_ONE, position) {
    override fun getUserModel(): UserModel {
        return userModel
    }

    /**
     * Ignores the position argument and always reports the wrapped user's name.
     */
    override fun getUserName(position: Int?): String? {
        return getUserModel().name
    }

    override fun getUserId(position: Int?): String {
        return getUserModel().id
    }
}
