/*
 * Sends the ParseUser it receives as currentUserId, together with the target userId, to the
 * "getProfileData" cloud function, and maps the reply into a UserProfileModel. It passes itself to
 * DataRepositoryUserProfileMapper, which reads repository and userId back through these public
 * properties.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel
import com.parse.ParseUser

import io.reactivex.Single

class DataRepositoryUserProfileLoader(val repository: DataRepository,
                                      val userId: String) : io.reactivex.functions.Function<ParseUser, Single<UserProfileModel>> {
    override fun apply(user: ParseUser): Single<UserProfileModel> {
        val postBody = HashMap<String, Any?>()
        postBody["currentUserId"] = user.objectId
        postBody["userId"] = userId

        val function = Function(
                method = "getProfileData",
                params = postBody
        )
        return repository.executeFunction(function)
                .map(DataRepositoryUserProfileMapper(this))
    }
}
