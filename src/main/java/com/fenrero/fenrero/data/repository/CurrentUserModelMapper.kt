/*
 * Converts the Parse user into a UserModel and, as a side effect, stores the avatar URL through
 * setCurrentUserAvatar before building the model.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.utils.getName
import com.fenrero.fenrero.utils.setCurrentUserAvatar
import com.parse.ParseUser

import io.reactivex.functions.Function

object CurrentUserModelMapper: Function<ParseUser, UserModel> {
    override fun apply(user: ParseUser): UserModel {
        // When there is no avatar file, the URL is null in both places.
        val picture = user.getParseFile("avatar")
        setCurrentUserAvatar(picture?.url)
        return UserModel(
            user.objectId,
            user.getName(),
            picture?.url,
            user.getInt("overAllRating"),
            user.getBoolean("hasVip")
        )
    }
}
