/*
 * Tracks ids of selected-feed challenges the user has seen, one row per id. Callers read them back
 * as a plain list of ids or clear them all.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.db.FenreroDatabase
import com.fenrero.fenrero.db.userprefs.ViewedSelectedFeedChallenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel

import io.reactivex.Single

class ViewedSelectedFeedChallengesRepository(private val mDb: FenreroDatabase) :
    IViewedSelectedFeedChallengesRepository {

    override fun addViewedChallenge(challenge: DareModel) {
        // The lookup and insert share one transaction, so two concurrent calls for the same id
        // cannot both see it as missing.
        mDb.runInTransaction {
            val itemId = mDb.viewedSelectedFeedChallengesDao().getItemId(challenge.id)
            // An empty id result is treated the same as no row.
            if(itemId.isNullOrEmpty()) {
                mDb.viewedSelectedFeedChallengesDao().insertViewedChallenge(ViewedSelectedFeedChallenge(challenge.id))
            }
        }
    }

    override fun getViewedChallenges(): Single<List<String>> {
        // Filled in map with each row's dareId, in the order the DAO returns the rows.
        val list = ArrayList<String>()
        return Single.fromCallable {
            mDb.viewedSelectedFeedChallengesDao().getAllViewedChallenges()
        }.map { challenges ->
            challenges.forEach { challenge ->
                list.add(challenge.dareId)
            }
            list
        }
    }

    override fun removeAllViewedChallenges() {
        mDb.viewedSelectedFeedChallengesDao().deleteViewedChallenges()
    }
}
