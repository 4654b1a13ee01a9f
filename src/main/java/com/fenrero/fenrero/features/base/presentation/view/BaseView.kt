/*
 * Moxy MvpView contract for screens: title or logo, a bottom message with an optional action label
 * and callback, and dialogs identified by tag.
 */
package com.fenrero.fenrero.features.base.presentation.view

import moxy.MvpView

interface BaseView : MvpView {
        fun setTitle(title: String?)
        fun setTitleLogo(logo: Int)
        fun showBottomMessage(message: String, isError: Boolean, actionMessage: String? = null, action: () -> Unit = {}, length: Int? = -1)

        fun showDialogMessage(title: String?, description: String, tag: String)

        fun showDialogMessage(title: String?, description: String, cancelable: Boolean, buttonTitle: String?, tag: String)
}
