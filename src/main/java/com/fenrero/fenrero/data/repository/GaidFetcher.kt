/*
 * Does a blocking lookup of the Google advertising ID for the application context, wrapped as a
 * Callable so callers can schedule it.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.FenreroApp
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.concurrent.Callable

object GaidFetcher : Callable<String> {
    override fun call(): String = AdvertisingIdClient.getAdvertisingIdInfo(FenreroApp.context).id
}
