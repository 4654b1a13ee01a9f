/*
 * Callback that a submenu row calls with its model when the user taps it.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.adapter

import com.fenrero.fenrero.features.mychallenges.presentation.MyChallengesSubmenuUiModel

interface MyChallengesSubmenuClickListener {
    fun onSubMenuClicked(menuItem: MyChallengesSubmenuUiModel)
}
