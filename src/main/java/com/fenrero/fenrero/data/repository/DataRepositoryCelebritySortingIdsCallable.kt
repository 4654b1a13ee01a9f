/*
 * Performs a blocking HTTP GET for the celebrity challenge sort result each time it is called, and
 * returns success or error as a Result instead of throwing.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.celebrity.sort.CelebrityChallengesSortResultEntity
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import java.util.concurrent.Callable

class DataRepositoryCelebritySortingIdsCallable : Callable<Result<CelebrityChallengesSortResultEntity, FuelError>> {
    /**
     * Fuel's blocking responseObject returns a request, response and result triple, and only the
     * third part is kept.
     */
    override fun call(): Result<CelebrityChallengesSortResultEntity, FuelError> =
            Fuel.get("https://sorting.example/private_sort")
                    .responseObject(CelebrityChallengesSortResultEntity.Deserializer()).third
}
