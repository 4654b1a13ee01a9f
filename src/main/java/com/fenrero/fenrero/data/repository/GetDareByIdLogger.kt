/*
 * Logs each dare model it receives with Timber at info level, prefixed "getDareById".
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.darelist.domain.DareModel

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object GetDareByIdLogger : Consumer<DareModel> {
    override fun accept(model: DareModel) {
        Timber.i("getDareById $model")
    }

}
