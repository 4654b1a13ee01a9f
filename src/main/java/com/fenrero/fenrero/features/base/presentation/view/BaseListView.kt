/*
 * Extends fragment views with list delivery and with toggles for the empty state, the refresh
 * spinner and the transparent overlay.
 */
package com.fenrero.fenrero.features.base.presentation.view

interface BaseListView<T> : BaseFragmentView {
        fun showDataList(dataList: List<T>, updateCurrentList: Boolean, topLoading: Boolean = false)

        fun showEmptyLayout(show: Boolean)

        fun showTopLoadingProgress(show : Boolean)

        fun showTransparentLoadingProgress(show : Boolean)
}
