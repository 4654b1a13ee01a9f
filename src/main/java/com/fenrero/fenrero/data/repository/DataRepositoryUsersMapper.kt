/*
 * Converts one page of a user list reply into a ListModel. Each ParseUser under "elements" becomes
 * a UserModel, and "nextPage" becomes a Function that holds the cloud function name and body for
 * the following page.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeString
import com.parse.ParseUser

object DataRepositoryUsersMapper : io.reactivex.functions.Function<Map<String, Any>, ListModel<UserModel>> {
    override fun apply(payload: Map<String, Any>): ListModel<UserModel> {
        // A user without a fullName is shown as "N/A", and missing numeric fields read as 0.
        val users = ArrayList<UserModel>()
        (payload["elements"] as ArrayList<ParseUser>).forEach { user ->
            users += UserModel(
                    id = user.objectId,
                    name = user.getString("fullName") ?: "N/A",
                    avatar = user.getParseFile("avatar")?.url,
                    overAllRating = user.getInt("overAllRating"),
                    hasVip = user.getBoolean("hasVip"),
                    charityAmount = user.getDouble("charity")
            )
        }

        val next = payload["nextPage"] as? HashMap<*, *>
        val lastPage = payload["lastPage"].getSafeBoolean()
        val functionName = next?.get("function").getSafeString()
        // Without a usable "nextPage", the body becomes an empty map and the name becomes whatever
        // getSafeString returns for null. A Function is therefore always built, and only lastPage
        // marks the end.
        val date = next?.get("postBody") as? HashMap<String, Any?> ?: HashMap()
        val nextPage = Function(functionName, date)

        return ListModel<UserModel>(
                lastPage = lastPage,
                nextPageParams = nextPage,
                dataList = users
        )
    }
}
