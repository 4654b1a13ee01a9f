/*
 * Declares the calls a presenter makes on a form screen: showing a prefilled email, a success
 * state, a character counter, whether the send button is enabled, and progress. It adds these to
 * the base and error view calls.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType

interface BecomeAStarView : BaseView, ErrorView {
    /**
     * Every call here uses add-to-end, so each one is queued and replayed to a screen that
     * attaches later.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun showEmail(email: String?)

    @StateStrategyType(AddToEndStrategy::class)
    fun showSuccess()

    @StateStrategyType(AddToEndStrategy::class)
    fun showCharactersCount(count: String)

    @StateStrategyType(AddToEndStrategy::class)
    fun setSendButtonClickable(isClickable: Boolean)

    @StateStrategyType(AddToEndStrategy::class)
    fun showProgress(show: Boolean)
}
