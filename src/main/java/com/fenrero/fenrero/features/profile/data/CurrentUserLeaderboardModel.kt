/*
 * Current user's entry; inherits all behaviour of a below-third entry.
 */
package com.fenrero.fenrero.features.profile.data

import com.fenrero.fenrero.features.base.userlist.domain.UserModel

class CurrentUserLeaderboardModel(
    userModel: UserModel,
    position: Int
) : LeaderBoardUserModelBelowThird(userModel, position)
