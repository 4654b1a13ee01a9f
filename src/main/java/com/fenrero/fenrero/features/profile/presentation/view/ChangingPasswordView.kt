/*
 * Lists the commands a change-password screen accepts: error text, button clickability, progress
 * and a success dialog.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView

interface ChangingPasswordView: BaseFragmentView {
    fun showError(error: String)
    fun hideError()
    fun setChangePasswordButtonClickable(isClickable: Boolean)
    fun showLoadingProgress(show: Boolean)
    fun showSuccessDialog()
}
