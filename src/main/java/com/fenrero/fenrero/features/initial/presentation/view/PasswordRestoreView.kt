/*
 * Declares the password-restore screen's display calls: error text, send button state, restore
 * progress and a success dialog that receives an email.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseView

interface PasswordRestoreView : BaseView {

    fun showError(error: String)

    fun hideError()

    fun setSendButtonClickable(isClickable: Boolean)

    fun showSuccessDialog(email: String)

    fun showRestoringPasswordProgress(show: Boolean)
}
