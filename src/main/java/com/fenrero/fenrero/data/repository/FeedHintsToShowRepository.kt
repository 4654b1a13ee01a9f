/*
 * Keeps feed hints in the local database through its hint DAO: one method inserts the
 * unfinished-private-purchase hint row, one deletes rows by that title, and one reads the title of
 * the last row.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.db.FenreroDatabase
import com.fenrero.fenrero.db.userprefs.FeedHintsToShow

class FeedHintsToShowRepository(private val mDb: FenreroDatabase) : IFeedHintsToShowRepository {

    override fun addTopMenuPrivateHint() {
        mDb.feedHintsToShowDao().insertHintToShow(FeedHintsToShow(0, Hint.UNFINISHED_PRIVATE_PURCHASE))
    }

    override fun removeTopMenuPrivateHint() {
        mDb.feedHintsToShowDao().deleteHintToShow(Hint.UNFINISHED_PRIVATE_PURCHASE)
    }

    override fun getLastHintToShow(): String? {
        // Gives null when the DAO returns no row.
        return mDb.feedHintsToShowDao().getLast()?.title
    }

    object Hint {
        const val UNFINISHED_PRIVATE_PURCHASE: String = "unfinished_private_purchase"
    }
}
