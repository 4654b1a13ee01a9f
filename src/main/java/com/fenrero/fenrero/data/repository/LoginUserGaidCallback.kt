/*
 * Passes the advertising ID obtained after login on to the repository's installation update.
 */
package com.fenrero.fenrero.data.repository

internal class LoginUserGaidCallback(private val consumer: LoginUserConsumer) : (String) -> Unit {

    override fun invoke(gaid: String) {
        consumer.repository.updateInstallation(gaid)
    }
}
