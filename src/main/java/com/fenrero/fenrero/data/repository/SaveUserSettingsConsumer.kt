/*
 * Writes the push enabled flag to the current installation and saves it synchronously, ignoring
 * the emitted value.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseInstallation
import io.reactivex.functions.Consumer

class SaveUserSettingsConsumer(private val pushEnabled: Boolean) : Consumer<Any> {

    override fun accept(o: Any?) {
        // Skipped entirely when Parse has no current installation.
        if (ParseInstallation.getCurrentInstallation() != null) {
            val installation = ParseInstallation.getCurrentInstallation()
            installation.put("enabled", pushEnabled)
            installation.save()
        }
    }
}
