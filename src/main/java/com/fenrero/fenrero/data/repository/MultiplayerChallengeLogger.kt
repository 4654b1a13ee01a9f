/*
 * Logs each multiplayer challenge model it receives with Timber at info level, prefixed
 * "getMultyDareById".
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object MultiplayerChallengeLogger : Consumer<MultiplayerChallengeModel> {
    override fun accept(model: MultiplayerChallengeModel) {
        Timber.i("getMultyDareById $model")
    }
}
