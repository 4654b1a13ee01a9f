/*
 * Builds the leaderboard screen model from a response map. Each ParseUser in "elements" becomes a
 * UserModel. The current user's entry combines a fresh Parse fetch of that user with the charity
 * and position taken from the response.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.profile.data.CurrentUserLeaderboardModel
import com.fenrero.fenrero.features.profile.data.LeaderboardUsersScreenModel
import com.fenrero.fenrero.utils.getCurrentUserAvatar
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getSafeDouble
import com.fenrero.fenrero.utils.getSafeInt
import com.parse.ParseUser

import io.reactivex.functions.Function

internal object LeaderboardUsersMapper : Function<Any, LeaderboardUsersScreenModel> {
    override fun apply(data: Any): LeaderboardUsersScreenModel {

        val userList = mutableListOf<UserModel>()

        val response = data as HashMap<*, *>

        val users = response["elements"] as ArrayList<ParseUser>

        for (user in users) {
            // A missing name shows as "N/A" and a missing avatar as a null URL; the list follows
            // the response's order.
            userList.add(
                UserModel(
                    user.objectId,
                    user.getString("fullName") ?: "N/A",
                    user.getParseFile("avatar")?.url,
                    user.getInt("overAllRating"),
                    user.getBoolean("hasVip"),
                    user.getDouble("charity")
                )
            )
        }

        // This ParseQuery.get blocks on the network and throws ParseException if no user has the
        // current id.
        val parseCurrentUser = ParseUser.getQuery().get(getCurrentUserId())

        val currentUser = UserModel(
            parseCurrentUser!!.objectId,
            parseCurrentUser!!.getString("fullName"),
            getCurrentUserAvatar(),
            parseCurrentUser!!.getInt("overAllRating"),
            parseCurrentUser!!.getBoolean("hasVip"),
            // the key starts with a Cyrillic letter
            response["\u0441urrentUserCharity"].getSafeDouble()
        )

        // Position and charity come from the response map, not from the fetched user object.
        val currentUserPosition = response["currentUserPosition"].getSafeInt()

       val currentUserLeaderboard = CurrentUserLeaderboardModel(currentUser, currentUserPosition)

        return LeaderboardUsersScreenModel(userList, currentUserLeaderboard)
    }
}
