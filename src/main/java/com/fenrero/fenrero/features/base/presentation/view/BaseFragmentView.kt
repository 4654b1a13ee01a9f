/*
 * Adds dialog, full-screen loading, loading-error and keyboard operations to BaseView for fragment
 * screens. The dialog variants differ by button count, by a red one-button variant, or by taking a
 * ready DialogModel.
 */
package com.fenrero.fenrero.features.base.presentation.view

import androidx.annotation.DrawableRes

import com.fenrero.fenrero.data.model.DialogModel

import java.util.HashMap

interface BaseFragmentView : BaseView {
        /**
         * image defaults to 0, the null resource id, and it is the only defaulted parameter, so
         * callers that skip it must pass the rest by name.
         */
        fun showDialogMessage(@DrawableRes image: Int = 0, title: String?, content: String, showCloseButton: Boolean, cancelable: Boolean, firstButtonTitle: String?, secondButtonTitle: String?, args: HashMap<String, Any>?, dialogTag: String)

        fun showDialogMessage(dialog: DialogModel)

        fun showOneButtonDialogMessage(@DrawableRes image: Int = 0, title: String?, content: String, showCloseButton: Boolean, cancelable: Boolean, buttonTitle: String?, args: HashMap<String, Any>?, dialogTag: String)

        fun showOneButtonRedDialogMessage(@DrawableRes image: Int = 0, title: String?, content: String, showCloseButton: Boolean, cancelable: Boolean, buttonTitle: String?, args: HashMap<String, Any>?, dialogTag: String)

        fun showScreenLoadingProgress(show: Boolean)

        fun hideKeyboard()

        fun showScreenLoadingErrorMessage(show: Boolean)
}
