/*
 * Lists the calls the email-change screen answers on top of the base fragment view: showing or
 * hiding an error, button clickability, progress and a success dialog.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView

interface ChangingEmailView : BaseFragmentView {

    fun showError(error: String)

    fun hideError()

    fun setChangeEmailButtonClickable(isClickable: Boolean)

    fun showChangingEmailProgress(show: Boolean)

    fun showSuccessDialog()

}
