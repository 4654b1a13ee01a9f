/*
 * Logs each dare update model it receives at info level, tagged sendProof.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.darelist.domain.DareUpdateModel
import io.reactivex.functions.Consumer
import timber.log.Timber

object SendProofConsumer : Consumer<DareUpdateModel> {
    override fun accept(model: DareUpdateModel) {
        Timber.i("sendProof $model")
    }
}
