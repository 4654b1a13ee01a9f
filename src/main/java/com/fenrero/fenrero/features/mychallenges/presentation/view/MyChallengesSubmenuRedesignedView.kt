/*
 * Declares the list-view contract for this submenu, adding nothing beyond BaseListView typed to
 * MyChallengesSubmenuUiModel.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseListView
import com.fenrero.fenrero.features.mychallenges.presentation.MyChallengesSubmenuUiModel

interface MyChallengesSubmenuRedesignedView : BaseListView<MyChallengesSubmenuUiModel> {
}
