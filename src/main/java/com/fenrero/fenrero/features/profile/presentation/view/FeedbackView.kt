/*
 * Declares the screen operations for sending feedback: sending progress, a success dialog,
 * send-button clickability and a character count, plus inherited ones.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView

interface FeedbackView : BaseFragmentView, ErrorView {
    fun showFeedbackSendingProgress(show: Boolean)
    fun showSuccessDialog()
    fun setSendButtonClickable(isClickable: Boolean)
    fun setCharactersCount(count: String)
}
