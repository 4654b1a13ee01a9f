package com.fenrero.fenrero.utils

import com.fenrero.fenrero.FenreroApp

/**
 * App-wide checks that are not tied to one screen.
 */
object FenreroUtils {

    /**
     * The VIP starter offer is for users who have not yet been shown the one-time VIP popup. The VIP
     * screens set that flag when they open, and logout clears it.
     */
    fun shouldBuyOfferForVipSubscriptionBePresented(): Boolean = !isOneTimeVipPopupFirstTimeShown()

    object Analytics {

        private const val FIRST_EVENT = "analyticsFirstEvent"

        /**
         * True until setIsFirstEvent(false) is called on this install. Kept in the same "UserData"
         * preferences as the values in UserExtensions, but not cleared on logout.
         */
        fun isFirstEvent(): Boolean = prefs().getBoolean(FIRST_EVENT, true)

        fun setIsFirstEvent(isFirst: Boolean) {
            PreferenceHelper.set(prefs(), FIRST_EVENT, isFirst)
        }

        private fun prefs() = PreferenceHelper.customPrefs(FenreroApp.context, Prefs.title)
    }
}
