package com.fenrero.fenrero.ui

import java.io.Serializable
import java.util.HashMap

interface DialogOnClickListener : Serializable {

    fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any?>?)

    fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any?>?)
    /**
     * Closing only dismisses by default; implementers override this to react to close.
     */
    fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any?>?) {
        dialog?.dismiss()
    }
}
