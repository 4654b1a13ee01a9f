/*
 * Wraps the Play Billing client to look up product prices and run one purchase at a time,
 * reporting results to an InAppPurchaseResultListener. getPrice has to run first: it rebuilds the
 * client, connects, queries the requested products and caches their SkuDetails by id, and purchase
 * needs that cache to launch the billing flow. The client then calls onPurchasesUpdated, which
 * consumes each completed purchase and turns the outcome into a success, cancel or failure report.
 * The cache, the open-flow flag and the last requested id carry state between these calls.
 */
package com.fenrero.fenrero.controllers.inapp

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import java.util.Calendar
import timber.log.Timber

class GoogleInAppPurchaseController(
    private val mContext: Context
) : PurchasesUpdatedListener,
    InAppPurchaseController {

    /**
     * The purchase callbacks dereference this with !!, so setResultListener has to be called
     * before a billing flow finishes.
     */
    private var mListener: InAppPurchaseResultListener? = null
    /**
     * Each getPrice call builds a new client, and purchase only reaches this field once the cache
     * has entries, which happens after the client exists.
     */
    internal lateinit var mBillingClient: BillingClient

    /**
     * Maps product id to SkuDetails from the latest successful query; each getPrice clears it
     * first, so ids from earlier queries are lost.
     */
    internal var mSkuDetailsMap: HashMap<String, SkuDetails> = HashMap()

    /**
     * True from the launch of a billing flow until onPurchasesUpdated reports back; purchase calls
     * made in between are ignored.
     */
    private var mBillingOpened: Boolean = false
    /**
     * The product whose flow was launched last; it names the product in a cancel report when the
     * client returns no purchase.
     */
    private var mLastSkuId: String? = null

    override fun setResultListener(listener: InAppPurchaseResultListener) {
        this.mListener = listener
    }

    override fun purchase(activity: Activity, request: InAppPurchaseRequest) {
        // Does nothing while a flow is open, or when the id was not returned by the last price
        // query, for example because getPrice has not finished yet.
        if (!mBillingOpened && mSkuDetailsMap.containsKey(request.inAppId)) {
            val skuDetails = mSkuDetailsMap[request.inAppId]
            val flowParams: BillingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails!!)
                .build()

            // Set before the launch so that a second tap during the flow fails the check above.
            mBillingOpened = true
            mLastSkuId = request.inAppId

            mBillingClient.launchBillingFlow(activity, flowParams)
        }
    }

    override fun getPrice(
        request: List<InAppPurchaseRequest>,
        type: InAppPurchaseType,
        onSuccess: (details: List<InAppDetails>) -> Unit,
        onFailed: () -> Unit
    ) {
        // Ending the previous client before replacing it keeps repeated calls from leaving several
        // connections open.
        if (this::mBillingClient.isInitialized) {
            mBillingClient.endConnection()
        }

        mSkuDetailsMap.clear()

        this.mBillingClient = BillingClient.newBuilder(mContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        // The type is resolved before connecting, so an unsupported type throws here and no
        // connection is started.
        val inAppType: String = when (type) {
            InAppPurchaseType.REGULAR -> BillingClient.SkuType.INAPP
            InAppPurchaseType.SUBSCRIPTION -> BillingClient.SkuType.SUBS
            else -> throw IllegalArgumentException("Unknown inApp type")
        }

        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult?.responseCode
                // Every code other than OK ends in onFailed, including BILLING_UNAVAILABLE.
                when(responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        val skuList = ArrayList<String>()
                        request.forEach {
                            skuList.add(it.inAppId)
                        }
                        Timber.i("SKU list ${arrayOf(skuList).contentDeepToString()}")
                        val params = SkuDetailsParams.newBuilder()
                        params.setSkusList(skuList).setType(inAppType)
                        mBillingClient.querySkuDetailsAsync(params.build(), object : SkuDetailsResponseListener {
                                override fun onSkuDetailsResponse(
                                    billingResult: BillingResult,
                                    skuDetailsList: MutableList<SkuDetails>?
                                ) {
                                    // billing 4 calls its listeners on its own thread; the callers touch views
                                    if (Looper.myLooper() != Looper.getMainLooper()) {
                                        // Re-posts this same call to the main thread and returns,
                                        // so everything below, including onSuccess and onFailed,
                                        // runs on the main thread.
                                        Handler(Looper.getMainLooper()).post { onSkuDetailsResponse(billingResult, skuDetailsList) }
                                        return
                                    }
                                    if (billingResult?.responseCode == BillingClient.BillingResponseCode.OK
                                        && skuDetailsList != null
                                    ) {
                                        try {
                                            val inAppDetails = ArrayList<InAppDetails>()
                                            // Each returned product is cached before onSuccess
                                            // runs, so purchase can use it; ids the store did not
                                            // return are missing from both the cache and the list.
                                            skuDetailsList.forEach {
                                                mSkuDetailsMap[it.sku] = it
                                                // priceAmount keeps only whole units because integer
                                                // division drops the fraction: 1,990,000 micros
                                                // becomes 1.
                                                inAppDetails.add(
                                                    InAppDetails(
                                                        it.sku,
                                                        it.price,
                                                        // price is given in micro-units
                                                        (it.priceAmountMicros / 1000000).toInt(),
                                                        it.priceCurrencyCode,
                                                        it.originalJson
                                                    )
                                                )
                                            }
                                            onSuccess(inAppDetails)
                                        } catch (e: Exception) {
                                            // An exception while building the list reports the
                                            // whole query as failed, even though some products may
                                            // already be cached.
                                            e.printStackTrace()
                                            onFailed()
                                        }
                                    } else {
                                        onFailed()
                                    }
                                }
                            }
                        )
                    }

                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                        onFailed()
                    }

                    else -> {
                        onFailed()
                    }
                }
            }

            // A dropped connection is left as is; the next getPrice builds a new client and
            // connects again.
            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Ends the current client and swallows any error; the field stays initialized, so the next
     * getPrice ends it again before replacing it.
     */
    override fun onStop() {
        if (this::mBillingClient.isInitialized) {
            try {
                mBillingClient.endConnection()
            } catch (e: Exception) { }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Cleared first, whatever the outcome, so purchase can start a new flow afterwards.
        this.mBillingOpened = false
        if (billingResult != null
            && billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && purchases != null
        ) {
            for (purchase in purchases) {
                // Each purchase is consumed so the product can be bought again, and only a
                // successful consume produces a success report.
                mBillingClient.consumeAsync(
                    ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                ) { result, message ->
                    if (result?.responseCode == BillingClient.BillingResponseCode.OK
                        && message != null
                    ) {
                        // Looks the product up by the purchase's first id in the cache from the
                        // last getPrice; the consume callback's second argument is the consumed
                        // purchase token, stored as transactionToken.
                        val skuDetail = mSkuDetailsMap[purchase.skus[0]]!!
                        val payResult = InAppPurchasePayResult(
                            InAppDetails(
                                inAppId = skuDetail.sku,
                                displayedPrice = skuDetail.price,
                                priceAmount = (skuDetail.priceAmountMicros / 1000000).toInt(),
                                currency = skuDetail.priceCurrencyCode,
                                rawData = skuDetail.originalJson
                            ),
                            orderId = purchase.orderId,
                            transactionToken = message,
                            transactionDate = Calendar.getInstance().time
                        )
                        // Posted to the main thread because the consume callback can arrive on
                        // another thread; transactionDate is the time the consume succeeded.
                        Handler(Looper.getMainLooper()).post { mListener!!.onPurchaseSuccess(payResult) }
                        mLastSkuId = null
                    }
                }
            }
        } else if (billingResult?.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // On cancel the listener gets a plain cancel call first, then a second call naming the
            // product when an id is known.
            mListener!!.onPurchaseCanceled()
            val purchase: Purchase? = if (purchases != null) {
                purchases.first()
            } else {
                null
            }
            if (purchase != null || mLastSkuId != null) {
                // The first purchase's first id takes precedence, and the id saved by purchase is
                // the fallback.
                mListener!!.onPurchaseCanceled(InAppPurchaseRequest(purchase?.skus?.get(0) ?: mLastSkuId!!))
            }
        } else {
            // Any other response code, or OK with a null purchase list, is reported as a failure.
            mListener!!.onPurchaseFailed()
        }
    }
}
