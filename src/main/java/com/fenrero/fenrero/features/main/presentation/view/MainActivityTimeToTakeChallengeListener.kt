/*
 * Handles the three buttons of the time-to-take-challenge dialog. Every button marks the popup as
 * shown through the shared utility and dismisses the dialog. Only the first button also opens the
 * create-challenge screen, reaching the activity through the runnable.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.utils.setTimeToTakeChallengePopupShown
import java.util.HashMap

class MainActivityTimeToTakeChallengeListener(private val runnable: MainActivityShowTimeToTakeChallengeRunnable) : DialogOnClickListener {
    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // The screen is opened before the popup is marked as shown and before the dialog is
        // dismissed.
        runnable.activity.openCreateChallengeScreen()
        setTimeToTakeChallengePopupShown()
        dialog?.dismiss()
    }

    /**
     * The second button only records the popup as shown and closes the dialog, without navigation.
     */
    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        setTimeToTakeChallengePopupShown()
        dialog?.dismiss()
    }

    /**
     * Closing behaves like the second button: the popup is marked shown, and a null dialog is
     * skipped by the safe call.
     */
    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        setTimeToTakeChallengePopupShown()
        dialog?.dismiss()
    }

}
