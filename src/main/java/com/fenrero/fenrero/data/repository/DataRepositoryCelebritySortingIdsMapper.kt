/*
 * Unwraps a celebrity sort Result into its list of sorted ids.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.celebrity.sort.CelebrityChallengesSortResultEntity
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

object DataRepositoryCelebritySortingIdsMapper : io.reactivex.functions.Function<Result<CelebrityChallengesSortResultEntity, FuelError>, List<String>> {
    override fun apply(result: Result<CelebrityChallengesSortResultEntity, FuelError>): List<String> {
        // Result.get() throws the FuelError when the request failed, so an Rx chain emits an error
        // instead of a list.
        return result.get().sortedIdList
    }
}
