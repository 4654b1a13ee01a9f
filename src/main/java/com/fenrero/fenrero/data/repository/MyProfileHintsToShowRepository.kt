/*
 * Keeps a set of pending profile hints as database rows, each identified by one of the fixed title
 * strings in Hint. Each add/remove pair inserts or deletes the row for one title through the same
 * DAO. getLastHintToShow reads back one row's title, so callers can show a single hint at a time.
 * No method wraps its DAO call in Rx, so each runs on whichever thread calls it.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.db.FenreroDatabase
import com.fenrero.fenrero.db.userprefs.MyProfileHintsToShow

class MyProfileHintsToShowRepository(private val mDb: FenreroDatabase) : IMyProfileHintsToShowRepository {

    /**
     * These strings are the stored title values, so renaming one leaves existing rows under the
     * old title.
     */
    object Hint {
        const val CASHOUT = "cash_out"
        const val UNFINISHED_TOPUP = "unfinished_topup"
        const val UNFINISHED_GOLD_PURCHASE = "unfinished_gold_purchase"
        const val UNFINISHED_VIP_PURCHASE = "unfinished_vip_purchase"
    }

    override fun addCashOutHint() {
        mDb.myProfileHintsToShowDao().insertHintToShow(MyProfileHintsToShow(title = Hint.CASHOUT))
    }

    override fun removeCashOutHint() {
        mDb.myProfileHintsToShowDao().deleteHintToShow(title = Hint.CASHOUT)
    }

    override fun addUnfinishedTopupHint() {
        mDb.myProfileHintsToShowDao().insertHintToShow(MyProfileHintsToShow(title = Hint.UNFINISHED_TOPUP))
    }

    override fun removeUnfinishedTopupHint() {
        mDb.myProfileHintsToShowDao().deleteHintToShow(title = Hint.UNFINISHED_TOPUP)
    }

    override fun addUnfinishedGoldPurchaseHint() {
        mDb.myProfileHintsToShowDao().insertHintToShow(MyProfileHintsToShow(title = Hint.UNFINISHED_GOLD_PURCHASE))
    }

    override fun removeUnfinishedGoldPurchaseHint() {
        mDb.myProfileHintsToShowDao().deleteHintToShow(title = Hint.UNFINISHED_GOLD_PURCHASE)
    }

    override fun addUnfinishedVipPurchaseHint() {
        mDb.myProfileHintsToShowDao().insertHintToShow(MyProfileHintsToShow(title = Hint.UNFINISHED_VIP_PURCHASE))
    }

    override fun removeUnfinishedVipPurchaseHint() {
        mDb.myProfileHintsToShowDao().deleteHintToShow(title = Hint.UNFINISHED_VIP_PURCHASE)
    }

    /**
     * Yields null when the DAO returns no row; otherwise only the title is exposed, not the whole
     * entity.
     */
    override fun getLastHintToShow(): String? {
        return mDb.myProfileHintsToShowDao().getLast()?.title
    }
}
