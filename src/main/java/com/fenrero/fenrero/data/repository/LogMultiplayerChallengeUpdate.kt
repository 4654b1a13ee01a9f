/*
 * Logs each multiplayer challenge update at info level through Timber, prefixed by the function
 * passed in and separated from it by a space.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeUpdateModel

import io.reactivex.functions.Consumer

import timber.log.Timber

class LogMultiplayerChallengeUpdate(private val function: Function
)
    : Consumer<MultiplayerChallengeUpdateModel> {
    override fun accept(model: MultiplayerChallengeUpdateModel) {
        Timber.i(function.toString() + " " + model)
    }
}
