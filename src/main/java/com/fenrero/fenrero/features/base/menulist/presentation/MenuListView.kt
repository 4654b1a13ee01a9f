/*
 * Declares the view contract for a list screen whose items are ProfileMenuModel entries.
 */
package com.fenrero.fenrero.features.base.menulist.presentation

import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel
import com.fenrero.fenrero.features.base.presentation.view.BaseListView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Each command is queued until a view attaches, applied once, then removed.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface MenuListView : BaseListView<ProfileMenuModel>
