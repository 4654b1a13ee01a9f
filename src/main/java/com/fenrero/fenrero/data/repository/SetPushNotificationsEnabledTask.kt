/*
 * Stores the enabled flag on the current installation and saves it synchronously; does nothing
 * when there is no current installation.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseInstallation
import java.util.concurrent.Callable

class SetPushNotificationsEnabledTask(private val enabled: Boolean) : Callable<Unit> {

    override fun call() {
        val installation = ParseInstallation.getCurrentInstallation()
        if (installation != null) {
            installation.put("enabled", enabled)
            installation.save()
        }
    }
}
