/*
 * Unwraps a ListModel of challenges to its dataList, so a map step can pass on the plain challenge
 * list.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.model.ListModel

import io.reactivex.functions.Function

object AcceptedDaresExtractor: Function<ListModel<Challenge>, List<Challenge>> {
    override fun apply(result: ListModel<Challenge>): List<Challenge> {
        return result.dataList
    }
}
