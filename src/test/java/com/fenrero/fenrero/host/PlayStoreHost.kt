package com.fenrero.fenrero.host

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.android.billingclient.api.ProxyBillingActivity
import com.android.vending.billing.PlayStore
import com.android.vending.billing.PlayStorePurchaseActivity
import java.io.File
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Puts the Play Store stand-in (stubs/android/src/com/android/vending/billing) where the billing
 * library looks for the Play Store, so GoogleInAppPurchaseController gets its answers from it.
 *
 * The store's buyer does not pay: every billing flow ends with USER_CANCELED. Tests that need a paid
 * purchase set [paid]; nothing outside the tests can.
 */
object PlayStoreHost {

    private val SERVICE = ComponentName(PlayStore.PACKAGE, "com.android.vending.billing.InAppBillingService")

    /** The store's catalogue; `-Dplaystore.catalogue=<file>` points elsewhere. */
    private val CATALOGUE = "stubs/android/src/com/android/vending/billing/store-catalogue.properties"

    /** Test-only switch: while true the buyer pays for what it buys. */
    @Volatile
    var paid: Boolean = false

    /** Test-only: hears each paid purchase (the store's purchase data) before the app does. */
    @Volatile
    var onPaid: ((JSONObject) -> Unit)? = null

    /** The store installed last. */
    var store: PlayStore? = null
        private set

    /**
     * Registers the store under Robolectric: the package manager resolves the billing library's bind
     * intent to the Play Store package, and bindService hands out the store's Binder.
     * Call it once per test (Robolectric resets both between tests), before the app builds a BillingClient.
     */
    fun install(app: Application = RuntimeEnvironment.getApplication()): PlayStore {
        paid = false
        onPaid = null
        val catalogue = File(System.getProperty("playstore.catalogue") ?: CATALOGUE)
        val store = PlayStore(app, PlayStore.readCatalogue(catalogue)) { paid }

        val packageManager = shadowOf(app.packageManager)
        packageManager.addServiceIfNotPresent(SERVICE)
        packageManager.addIntentFilterForService(SERVICE, IntentFilter(PlayStore.BIND_ACTION))

        // the library binds a copy of the resolved intent: same action, package and component
        val bindIntent = Intent(PlayStore.BIND_ACTION).setPackage(PlayStore.PACKAGE).setComponent(SERVICE)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent, SERVICE, store)

        this.store = store
        return store
    }

    /**
     * Robolectric starts no activities by itself: this plays the billing flow that
     * `launchBillingFlow` asked for. It opens the library's ProxyBillingActivity, which opens the store's
     * purchase screen; the screen's result goes back to the proxy, which reports it to the app's
     * PurchasesUpdatedListener. Returns false (and starts nothing) when no billing flow is waiting.
     */
    @Suppress("DEPRECATION") // callOnActivityResult: the proxy started no activity for result to match
    fun runBillingFlow(): Boolean {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = app.peekNextStartedActivity()
        if (started?.component?.className != ProxyBillingActivity::class.java.name) return false
        app.nextStartedActivity

        val proxy = Robolectric.buildActivity(ProxyBillingActivity::class.java, started).setup()
        val request = shadowOf(proxy.get()).lastIntentSenderRequest
        val screenIntent = app.peekNextStartedActivity()
        if (request != null && screenIntent?.component?.className == PlayStorePurchaseActivity::class.java.name) {
            app.nextStartedActivity
            val screen = Robolectric.buildActivity(PlayStorePurchaseActivity::class.java, screenIntent).setup()
            shadowOf(screen.get()).resultIntent?.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST")
                ?.forEach { onPaid?.invoke(JSONObject(it)) }
            shadowOf(proxy.get()).callOnActivityResult(
                request.requestCode,
                shadowOf(screen.get()).resultCode,
                shadowOf(screen.get()).resultIntent
            )
            screen.pause().stop().destroy()
        } else {
            // closed without an answer: the proxy reports the flow as canceled when it finishes
            proxy.get().finish()
        }
        proxy.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }
}
