/*
 * Runnable that shows the time-to-take-challenge dialog over the activity. The dialog's button
 * handler keeps this runnable so it can reach the same activity.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.fenrero.fenrero.ui.TimeToTakeChallengeDollarDialog

/**
 * Отображение попапа
 */
class MainActivityShowTimeToTakeChallengeRunnable(val activity: MainActivity) : Runnable {
    override fun run() {
        // The listener gets this runnable, not the activity, and reads the activity from it.
        val timeToTakeChallengeDollarDialog = TimeToTakeChallengeDollarDialog.newInstance(MainActivityTimeToTakeChallengeListener(this))
        // The dialog is shown through the activity's support fragment manager under the tag
        // timeToTakeChallenge.
        timeToTakeChallengeDollarDialog.show(activity.supportFragmentManager, "timeToTakeChallenge")
    }
}
