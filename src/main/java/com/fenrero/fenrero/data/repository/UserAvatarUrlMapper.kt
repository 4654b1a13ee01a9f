/*
 * Maps a UserModel to its avatar URL, which is typed String? because a user may have no avatar.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.userlist.domain.UserModel

import io.reactivex.functions.Function

object UserAvatarUrlMapper: Function<UserModel, String?> {
    override fun apply(user: UserModel): String? {
        return user.avatar
    }
}
