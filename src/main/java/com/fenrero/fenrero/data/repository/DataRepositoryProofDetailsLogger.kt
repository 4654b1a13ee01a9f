/*
 * Consumer that logs each detailed proof model it receives at info level, with a "getProofById"
 * prefix.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel

import io.reactivex.functions.Consumer

import timber.log.Timber

object DataRepositoryProofDetailsLogger : Consumer<MultiplayerProofDetailedModel> {
    override fun accept(t: MultiplayerProofDetailedModel?) {
        Timber.i("getProofById $t")
    }
}
