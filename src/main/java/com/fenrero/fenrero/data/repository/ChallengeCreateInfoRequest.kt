/*
 * Builds a Single that calls the getChallengeCreateInfo function with the user id and maps its
 * result through ChallengeCreateInfoMapper, which also caches the model.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel

import io.reactivex.Single
import io.reactivex.functions.Function

import java.util.HashMap

class ChallengeCreateInfoRequest(val repository: DataRepository):
    Function<String, Single<ChallengeCreateInfoModel>> {
    override fun apply(userId: String): Single<ChallengeCreateInfoModel> {
        val params = HashMap<String, Any?>()
        params["userId"] = userId
        // The data model Function is fully qualified because the name clashes with the imported Rx
        // Function.
        return repository.executeFunction(com.fenrero.fenrero.data.model.Function(
            "getChallengeCreateInfo",
            params)).map(ChallengeCreateInfoMapper(this))
    }

}
