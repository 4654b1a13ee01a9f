/*
 * Keeps only challenges whose status is DareStatus.SECOND and returns them as a new list in input
 * order; if nothing matches, the list is empty.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus

import io.reactivex.functions.Function

object SecondStatusDaresFilter: Function<List<Challenge>, List<Challenge>> {
    override fun apply(dares: List<Challenge>): List<Challenge> {
        return dares
            .filter { it.challengeStatus == DareStatus.SECOND }
    }
}
