/*
 * Sends the advertising ID it receives to the repository's installation update.
 */
package com.fenrero.fenrero.data.repository

class SaveFacebookGaidCallback(private val consumer: SaveFacebookUserDataConsumer) : (String) -> Unit {

    override fun invoke(gaid: String) {
        consumer.repository.updateInstallation(gaid)
    }
}
