/*
 * Takes the ParseUser from a response's "user" entry and copies its id, name, avatar url, rating
 * and VIP flag into a UserModel.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.utils.getName
import com.parse.ParseUser

object DataRepositoryUserByIdMapper : io.reactivex.functions.Function<Map<String, Any>, UserModel> {
    override fun apply(t: Map<String, Any>): UserModel {
        // The cast throws if "user" is missing or is not a ParseUser.
        val user = (t["user"] as ParseUser)
        return UserModel(
                id = user.objectId,
                name = user.getName(),
                avatar = user.getParseFile("avatar")?.url,
                overAllRating = user.getInt("overAllRating"),
                hasVip = user.getBoolean("hasVip")
        )
    }
}
