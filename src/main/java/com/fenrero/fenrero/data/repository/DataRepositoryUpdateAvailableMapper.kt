/*
 * Turns an update-check map into an UpdateAppModel, reading the availability flag, the
 * forced-update flag and the url through the safe getters. Its HashMap input matches what
 * DataRepositoryUpdateAvailableCast returns.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.service.UpdateAppChecker
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeString

object DataRepositoryUpdateAvailableMapper : io.reactivex.functions.Function<HashMap<String, Any>, UpdateAppChecker.UpdateAppModel> {
    override fun apply(data: HashMap<String, Any>): UpdateAppChecker.UpdateAppModel {
        // Key spellings differ in style, "isAvailable" against "force_update", and must match the
        // response exactly.
        return UpdateAppChecker.UpdateAppModel(
                isAvailable = data["isAvailable"].getSafeBoolean(),
                forceUpdate = data["force_update"].getSafeBoolean(),
                url = data["url"].getSafeString()
        )
    }
}
