/*
 * Like the viewed-challenges contract, but reads return only a list of strings rather than full
 * records.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.darelist.domain.DareModel

import io.reactivex.Single

interface IViewedSelectedFeedChallengesRepository {

    fun addViewedChallenge(challenge: DareModel)

    fun removeAllViewedChallenges()

    fun getViewedChallenges(): Single<List<String>>

}
