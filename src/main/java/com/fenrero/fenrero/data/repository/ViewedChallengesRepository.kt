/*
 * Records which challenges the current user has opened, stamped with the time and the stakes, and
 * reads or clears those records. Writes run directly on the caller's thread, while the read is
 * deferred inside a Single.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.db.FenreroDatabase
import com.fenrero.fenrero.db.userprefs.ViewedChallenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.utils.getCurrentUserId

import io.reactivex.Single

import java.util.Calendar

class ViewedChallengesRepository(private val mDb: FenreroDatabase) : IViewedChallengesRepository {

    override fun addViewedChallenge(challenge: DareModel) {
        // Here getCurrentUserId()!! runs immediately, so a missing user throws from this call
        // itself. The timestamp is taken at call time, and each stake is converted to Double or
        // stays null when the model has none.
        mDb.viewedChallengesDao().insertViewedChallenge(
            ViewedChallenge(
                Calendar.getInstance().time,
                getCurrentUserId()!!,
                challenge.id,
                challenge.dollarStake?.toDouble(),
                challenge.goldStake?.toDouble()
            )
        )
    }

    override fun getViewedChallenges(): Single<List<ViewedChallenge>> {
        return Single.fromCallable {
            // No user id is passed, so every stored row is returned.
            mDb.viewedChallengesDao().getAllViewedChallenges()
        }
    }

    override fun removeAllViewedChallenges() {
        mDb.viewedChallengesDao().deleteViewedChallenges()
    }
}
