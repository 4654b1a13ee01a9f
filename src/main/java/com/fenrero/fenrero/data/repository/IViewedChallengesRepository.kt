/*
 * Contract for recording viewed challenges: additions take a DareModel, reads return stored
 * ViewedChallenge rows, and all entries can be cleared at once.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.db.userprefs.ViewedChallenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel

import io.reactivex.Single

interface IViewedChallengesRepository {

    fun addViewedChallenge(challenge: DareModel)

    fun removeAllViewedChallenges()

    fun getViewedChallenges(): Single<List<ViewedChallenge>>

}
