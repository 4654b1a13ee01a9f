/*
 * Declares the titles and action strings that each subclass must provide for its two buttons.
 */
package com.fenrero.fenrero.ui

import androidx.fragment.app.DialogFragment

abstract class Dialog : DialogFragment() {

    abstract fun getFirstButtonTitle(): String

    abstract fun getSecondButtonTitle(): String

    abstract fun getFirstButtonAction(): String

    abstract fun getSecondButtonAction(): String
}
