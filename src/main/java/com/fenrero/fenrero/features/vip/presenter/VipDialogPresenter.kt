/*
 * Drives the VIP purchase dialog. After the store reports a payment, confirmPurchaseLevel sends it
 * to a server function whose name comes from a native library, then records analytics. It then
 * either closes the dialog or asks for an email. When the user cancels, onPurchaseCanceled
 * schedules four delayed reminder notifications through WorkManager. A later confirmed purchase
 * cancels them by the same tags. The native library is loaded in onFirstViewAttach, so the view
 * must attach before any purchase is confirmed.
 */
package com.fenrero.fenrero.features.vip.presenter

import android.util.Base64

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.controllers.inapp.InAppPurchasePayResult
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.repository.IMyProfileHintsToShowRepository
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.store.domain.InAppBuyResultModel
import com.fenrero.fenrero.features.vip.domain.VipDialogInteractor
import com.fenrero.fenrero.features.vip.view.VipDialogView
import com.fenrero.fenrero.notifications.NotificationWorker
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.currentUserId
import com.fenrero.fenrero.utils.getSafeString
import com.parse.ParseUser

import java.math.BigDecimal
import java.util.Currency
import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import timber.log.Timber

@InjectViewState
class VipDialogPresenter(
    private val mInteractor: VipDialogInteractor,
    private val mRxSchedulers: IRxSchedulers,
    analyticsManager: AnalyticsManager,
    private val mMyProfileHintsToShowRepository: IMyProfileHintsToShowRepository
) :
    AbstractPresenter<VipDialogView>(analyticsManager) {

    /**
     * JNI method backed by the "init" library. Calling it before System.loadLibrary runs throws
     * UnsatisfiedLinkError.
     */
    private external fun getPurchaseTransactionMethod(): String

    override fun onFirstViewAttach() {
        // Assigned before super.onFirstViewAttach() runs, so any use of screenName there already
        // sees this value.
        screenName = "VipDialog"
        super.onFirstViewAttach()
        System.loadLibrary("init")
    }

    fun onBuyVipClicked(inAppItem: String) {
        mAnalyticsManager.onInAppItemClicked(inAppItem)
    }

    fun confirmPurchaseLevel(inAppItem: InAppPurchasePayResult) {
        viewState.showLoadingProgress(true)
        // The native method returns Base64 text. It is decoded to UTF-8 and used as the name of
        // the server function that Function calls.
        val buyMonthUrl = String(
            Base64.decode(
                getPurchaseTransactionMethod(),
                Base64.DEFAULT
            ), Charsets.UTF_8
        )

        // currentUserId!! throws when no user is set. The loading progress shown above would then
        // stay visible, because the request is never sent.
        val args = hashMapOf<String, Any?>(
            "currentUserId" to currentUserId!!,
            "android_id" to inAppItem.inAppDetails.inAppId,
            "purchaseId" to inAppItem.orderId,
            "token" to inAppItem.transactionToken,
            "type" to "google"
        )

        // The request runs on the io scheduler and the callback on the main thread. The disposable
        // is kept so the base presenter can clear it. In the two-argument callback, exactly one of
        // result and error is non-null.
        mRxCompositeDisposable.add(
            mInteractor.confirmInAppPurchase(
                Function(
                    buyMonthUrl,
                    args
                )
            )
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe({ result: InAppBuyResultModel?, error: Throwable? ->
                    viewState.showLoadingProgress(false)
                    // A result counts as success only when it is non-null and its result flag is
                    // true.
                    if (result != null && result.result) {
                        Timber.i("Confirm purchase vip success")
                        mAnalyticsManager.onInAppItemBought(
                            inAppItem.inAppDetails.inAppId,
                            BigDecimal(inAppItem.inAppDetails.priceAmount),
                            Currency.getInstance(inAppItem.inAppDetails.currency)
                        )
                        // `rawData as String` can throw ClassCastException. Any exception here is
                        // only printed, so the reminder cancellation below still runs.
                        try {
                            mAnalyticsManager.validateAndTrackInAppPurchase(
                                FenreroApp.getContext(),
                                inAppItem.orderId,
                                inAppItem.inAppDetails.rawData as String,
                                inAppItem.inAppDetails.priceAmount.toString(),
                                inAppItem.inAppDetails.currency,
                                hashMapOf()
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Reached only after a confirmed success. Reminders from an earlier cancel
                        // remain scheduled after a failed confirmation.
                        cancelUnfinishedPurchaseNotifications()
                    } else {
                        // Also runs when the request failed, because result is then null and the
                        // failure is logged with a null message.
                        mAnalyticsManager.onInAppItemPurchaseFailed(
                            inAppItem.inAppDetails.inAppId,
                            result?.message
                        )
                    }

                    // On failure this runs after the else branch above. The failure is reported
                    // there and again here, and the error screen is shown.
                    if (error != null) {
                        Timber.i("Confirm purchase vip error")
                        viewState.showPurchaseError()
                        mAnalyticsManager.onInAppItemPurchaseFailed(inAppItem.inAppDetails.inAppId, null)
                    }

                    // Leave only when the user has an email both as the account email and the "email" field
                    if (!ParseUser.getCurrentUser().email.isNullOrEmpty()) {
                        if (!ParseUser.getCurrentUser()["email"].getSafeString().isNullOrEmpty()) {
                            viewState.closeToPreviousScreen()
                            return@subscribe
                        }
                    }

                    // Reached after success, a false result or an error whenever either email is
                    // missing. So the email dialog can appear right after the error screen.
                    viewState.showEmailEnterDialog()
                })
        )
    }

    /**
     * These tags must match those in onPurchaseCanceled exactly. Cancelling a tag with no pending
     * work changes nothing.
     */
    private fun cancelUnfinishedPurchaseNotifications() {
        WorkManager.getInstance().cancelAllWorkByTag("unfinished_vip_purchase_2_minutes")
        WorkManager.getInstance().cancelAllWorkByTag("unfinished_vip_purchase_1_hour")
        WorkManager.getInstance().cancelAllWorkByTag("unfinished_vip_purchase_3_hours")
        WorkManager.getInstance().cancelAllWorkByTag("unfinished_vip_purchase_12_hours")
    }

    /**
     * Each reminder's delay counts from this call: 2 minutes, 1 hour, 3 hours and 12 hours. Plain
     * enqueue is used, so cancelling twice schedules eight reminders, and one tag clears both
     * copies.
     */
    fun onPurchaseCanceled() {
        mMyProfileHintsToShowRepository.addUnfinishedVipPurchaseHint()

        WorkManager.getInstance().enqueue(
            createNotificationWorkerRequest(
                "unfinished_vip_purchase_2_minutes",
                FenreroApp.getString(R.string.notification_not_finished_vip_purchase_title),
                FenreroApp.getString(R.string.notification_not_finished_vip_purchase_2_minutes_content),
                2,
                TimeUnit.MINUTES
            )
        )

        WorkManager.getInstance().enqueue(
            createNotificationWorkerRequest(
                "unfinished_vip_purchase_1_hour",
                FenreroApp.getString(R.string.notification_not_finished_vip_purchase_title),
                FenreroApp.getString(R.string.notification_not_finished_vip_purchase_1_hour_content),
                1,
                TimeUnit.HOURS
            )
        )

        WorkManager.getInstance().enqueue(
            createNotificationWorkerRequest(
                "unfinished_vip_purchase_3_hours",
                FenreroApp.getString(R.string.notification_not_finished_vip_purchase_title),
                FenreroApp.getString(R.string.notification_not_finished_vip_purchase_3_hour_content),
                3,
                TimeUnit.HOURS
            )
        )

        WorkManager.getInstance().enqueue(
            createNotificationWorkerRequest(
                "unfinished_vip_purchase_12_hours",
                FenreroApp.getString(R.string.notification_not_finished_vip_purchase_title),
                FenreroApp.getString(R.string.notification_not_finished_vip_purchase_12_hour_content),
                12,
                TimeUnit.HOURS
            )
        )
    }

    /**
     * Builds a one-shot NotificationWorker request. It passes title and content under the keys
     * "notification_title" and "notification_content", and tags it so it can be cancelled later.
     */
    private fun createNotificationWorkerRequest(
        tag: String,
        title: String,
        content: String,
        initDelay: Long,
        initDelayTimeUnit: TimeUnit
    ): OneTimeWorkRequest {
        return OneTimeWorkRequest.Builder(
            NotificationWorker::class.java
        ).setInputData(
            Data.Builder()
                .putString("notification_title", title)
                .putString("notification_content", content)
                .build()
        )
            .setInitialDelay(initDelay, initDelayTimeUnit)
            .addTag(tag).build()
    }
}
