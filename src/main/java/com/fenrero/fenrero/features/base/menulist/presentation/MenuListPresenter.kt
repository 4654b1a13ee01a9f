/*
 * Presenter for the menu list; it adds nothing to AbstractPresenter, and @InjectViewState links it
 * to its Moxy view state.
 */
package com.fenrero.fenrero.features.base.menulist.presentation

import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter

import moxy.InjectViewState

@InjectViewState
class MenuListPresenter(analyticsManager: AnalyticsManager) : AbstractPresenter<MenuListView>(analyticsManager)
