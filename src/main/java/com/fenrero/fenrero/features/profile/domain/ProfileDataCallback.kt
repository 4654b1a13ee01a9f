/*
 * Receives ProfileInteractor's asynchronous results: input text pairs, success, or an error
 * message.
 */
package com.fenrero.fenrero.features.profile.domain

import kotlin.Pair

interface ProfileDataCallback {

    fun provideEmailAndBody(data : Pair<String, String>)

    fun provideSuccess()

    fun provideError(message: String?)
}
