/*
 * Hands the advertising ID obtained after registration to the repository's installation update.
 */
package com.fenrero.fenrero.data.repository

class RegisterNewUserGaidCallback(private val handler: RegisterNewUserHandler) : (String) -> Unit {

    override fun invoke(gaid: String) {
        handler.repository.updateInstallation(gaid)
    }
}
