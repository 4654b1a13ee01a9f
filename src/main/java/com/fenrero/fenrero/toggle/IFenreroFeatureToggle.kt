/*
 * Contract for reading per-user feature flags, feed size, stop words and selected feed challenge
 * ids, and for starting or resetting a fetch.
 */
package com.fenrero.fenrero.toggle

interface IFenreroFeatureToggle {

    fun isShowRandomChallengesOnCreateScreenEnabled(): Boolean

    fun resetToggles()

    fun initToggles()

    fun isDepositEnabled(): Boolean

    fun isVideoOnboardingEnabled(): Boolean

    fun isDollarBalanceEnabled(): Boolean

    fun isMoneyForShareFeedHintEnabled(): Boolean

    fun isPresentPopupEnabled(): Boolean

    fun getStopWords(): ArrayList<String>

    fun getFeedElementsNumber(): Int

    fun getSelectedMainFeedChallenges(): ArrayList<String>
}
