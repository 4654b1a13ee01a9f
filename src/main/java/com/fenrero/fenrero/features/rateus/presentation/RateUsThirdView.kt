/*
 * Declares the two screen commands the presenter sends, on top of those from BaseView.
 */
package com.fenrero.fenrero.features.rateus.presentation

import com.fenrero.fenrero.features.base.presentation.view.BaseView

interface RateUsThirdView : BaseView {
    fun openNextScreen()

    fun showLoadingProgress(show: Boolean)
}
