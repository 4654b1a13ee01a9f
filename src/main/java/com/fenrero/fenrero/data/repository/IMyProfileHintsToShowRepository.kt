/*
 * Contract for profile hints, with an add and remove pair for each hint kind and a nullable read
 * of the latest one.
 */
package com.fenrero.fenrero.data.repository

interface IMyProfileHintsToShowRepository {

    fun addCashOutHint()

    fun removeCashOutHint()

    fun addUnfinishedTopupHint()

    fun removeUnfinishedTopupHint()

    fun addUnfinishedGoldPurchaseHint()

    fun removeUnfinishedGoldPurchaseHint()

    fun addUnfinishedVipPurchaseHint()

    fun removeUnfinishedVipPurchaseHint()

    fun getLastHintToShow(): String?

}
