/*
 * Contract for reading remote feature flags and experiment indexes; FirebaseRemoteConfigRepository
 * implements it.
 */
package com.fenrero.fenrero.data.repository

interface IRemoteConfigRepository {

    val feedChallengesExperimentIndex: Int

    /**
     * In the Firebase implementation this is true for any non-zero feedChallengesExperimentIndex.
     */
    val isExperimentalFeedEnabled: Boolean

    val isShowFeedToNewUserEnable: Boolean

    /**
     * In the Firebase implementation this is true only when experimentalOpenChallengesTypeIndex is
     * above zero.
     */
    val isExperimentalOpenChallengesEnabled: Boolean

    val experimentalOpenChallengesTypeIndex: Int

    val isTimeToTakeChallengePopupEnabled: Boolean

    fun showSelectedChallengesInMainFeed(): Boolean

    val isShowMyChallengesBadgeEnabled: Boolean

    val isCelebrityChallengesSortEnabled: Boolean

    val isOpenUserEarnsBlockEnabled: Boolean

    fun isVideoAuthorizationScreenEnabled(): Boolean

    fun isVideoQuotesAuthorizationScreenEnabled(): Boolean

    fun isMultiplayerOnboardingEnabled(): Boolean
}
