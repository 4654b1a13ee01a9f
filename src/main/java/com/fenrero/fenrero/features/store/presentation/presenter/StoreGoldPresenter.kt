/*
 * Drives the gold store screen: it loads gold packages and the user's balance, shows them through
 * the view state, and confirms in-app gold purchases with the server. A finished store purchase
 * enters through the public acceptTransaction. It is first written to the local database as an
 * unaccepted transaction, then sent by buyGold through the interactor, and is deleted from the
 * database only after the server reports success. On the first successful data load, any
 * transactions still stored are replayed the same way. Cancelled purchases schedule WorkManager
 * reminders, which a later successful confirmation cancels by tag.
 */
package com.fenrero.fenrero.features.store.presentation.presenter

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.controllers.inapp.InAppDetails
import com.fenrero.fenrero.controllers.inapp.InAppPurchasePayResult
import com.fenrero.fenrero.data.repository.IMyProfileHintsToShowRepository
import com.fenrero.fenrero.db.userprefs.UnacceptedGoldTransaction
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.features.store.domain.InAppBuyResultModel
import com.fenrero.fenrero.features.store.domain.StoreGoldElementModel
import com.fenrero.fenrero.features.store.domain.StoreGoldModel
import com.fenrero.fenrero.features.store.domain.StoreInteractor
import com.fenrero.fenrero.features.store.presentation.view.StoreGoldView
import com.fenrero.fenrero.notifications.NotificationWorker
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.currentUserId
import com.fenrero.fenrero.utils.lastTimeGoldBought

import io.reactivex.Completable

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import org.joda.time.Interval
import org.joda.time.Period

import timber.log.Timber

@InjectViewState
class StoreGoldPresenter constructor(
    private val mInteractor: StoreInteractor,
    private val mRxSchedulers: IRxSchedulers,
    analyticsManager: AnalyticsManager,
    private val mMyProfileHintsToShowRepository: IMyProfileHintsToShowRepository
) : AbstractPresenter<com.fenrero.fenrero.features.store.presentation.view.StoreGoldView>(analyticsManager) {

    private object Const {
        val DOLLAR_FORMAT = DecimalFormat("0.#")
        /**
         * Minimum gap in seconds between two gold purchases, checked by checkUserCanBuyGold.
         */
        var GOLD_BUY_DELAY_SECONDS = 15
    }

    /**
     * Last successfully loaded store data; null until the first load succeeds, and confirmation
     * cannot run without it.
     */
    private var mGoldData: StoreGoldModel? = null
    /**
     * Set to false on every attach and to true by setDiscountPrices.
     */
    private var mDiscountActivated: Boolean? = null
    /**
     * Purchase currently being confirmed; set by acceptTransaction and cleared at the end of
     * onSuccessGoldBuy, so it is null when stored transactions are replayed.
     */
    private var mPurchaseGoldResult: InAppPurchasePayResult? = null

    override fun onFirstViewAttach() {
        screenName = "Store GOLD"
        super.onFirstViewAttach()
        // The progress indicator stays visible until loadData terminates, whether it succeeds or
        // fails.
        viewState.showScreenLoadingProgress(true)
    }

    override fun attachView(view: com.fenrero.fenrero.features.store.presentation.view.StoreGoldView?) {
        super.attachView(view)
        mDiscountActivated = false
        // Shows the cached balance at once if data was already loaded, then refreshes both the
        // store data and the profile.
        setData()
        loadData()
        loadMyProfileData()
    }


    fun onBuyGoldClicked(goldItem: InAppDetails) {
        mAnalyticsManager.onInAppItemClicked(goldItem.inAppId)
    }

    /**
     * Returns true when no purchase time is recorded or the time cannot be turned into a period.
     * Otherwise it compares the period's seconds field with the delay. For example, a purchase 10
     * seconds ago gives 10, which is not above 15, so buying is refused and the view is told 5
     * seconds remain.
     */
    fun checkUserCanBuyGold(): Boolean {
        if (lastTimeGoldBought == null || lastTimeGoldBought == 0L) {
            return true
        }
        var canBuy = true
        var interval: Period? = null
        try {
            interval = Interval(Date(lastTimeGoldBought!!).time, Calendar.getInstance().time.time).toPeriod()
            canBuy = (interval?.seconds ?: 0) > Const.GOLD_BUY_DELAY_SECONDS
        } catch (ex: Exception) {
            return true
        }
        // The remaining-time message is only shown for a positive seconds value, so it never shows
        // the full delay or a value above it.
        if (!canBuy && interval != null && interval.seconds > 0) {
            viewState.showGoldBuyDelayMessage((Const.GOLD_BUY_DELAY_SECONDS - interval.seconds).toString())
        }
        return canBuy
    }

    /**
     * The transaction is saved before the server is contacted, so a purchase that fails to confirm
     * still sits in the database for a later replay. doAfterTerminate starts confirmation whether
     * the save succeeded or failed.
     */
    fun acceptTransaction(purchase: InAppPurchasePayResult) {
        mPurchaseGoldResult = purchase
        val transaction = UnacceptedGoldTransaction(mPurchaseGoldResult!!.orderId,
            mPurchaseGoldResult!!.inAppDetails.inAppId,
            mPurchaseGoldResult!!.transactionToken,
            Calendar.getInstance().time,
            currentUserId!!
        )
        mRxCompositeDisposable.add(
            saveUnacceptedTransactionToDb(transaction)
            .subscribeOn(mRxSchedulers.getIOScheduler())
            .observeOn(mRxSchedulers.getMainThreadScheduler())
            .doOnSubscribe{Timber.i("Unaccepted transaction save - $transaction")}
            .doAfterTerminate{acceptTransaction(transaction)}
            .subscribe()
        )
    }

    /**
     * Re-renders the loaded elements with the discount flag set; it dereferences mGoldData, so it
     * needs a successful load first.
     */
    fun setDiscountPrices() {
        viewState.addGoldElements(mGoldData!!.goldElements, true)
        mDiscountActivated = true
    }

    /**
     * These tags must match the ones used in onPurchaseCanceled, or the reminders will not be
     * cancelled.
     */
    private fun cancelUnfinishedPurchaseNotifications() {
        WorkManager.getInstance().cancelAllWorkByTag("unfinished_gold_purchase_2_minutes")
        WorkManager.getInstance().cancelAllWorkByTag("unfinished_gold_purchase_1_hour")
        WorkManager.getInstance().cancelAllWorkByTag("unfinished_gold_purchase_12_hours")
    }

    /**
     * Queues three independent reminders, at 2 minutes, 1 hour and 12 hours; each new cancellation
     * adds another set without removing earlier ones.
     */
    fun onPurchaseCanceled() {
        mMyProfileHintsToShowRepository.addUnfinishedGoldPurchaseHint()
        WorkManager
            .getInstance()
            .enqueue(
                createNotificationWorkerRequest(
                    "unfinished_gold_purchase_2_minutes",
                    FenreroApp.getString(R.string.notification_not_finished_gold_purchase_title),
                    FenreroApp.getString(R.string.notification_not_finished_gold_purchase_2_minutes_content),
                    2, TimeUnit.MINUTES
                )
            )
        WorkManager
            .getInstance()
            .enqueue(
                createNotificationWorkerRequest(
                    "unfinished_gold_purchase_1_hour",
                    FenreroApp.getString(R.string.notification_not_finished_gold_purchase_title),
                    FenreroApp.getString(R.string.notification_not_finished_gold_purchase_1_hour_content),
                    1, TimeUnit.HOURS
                )
            )
        WorkManager
            .getInstance()
            .enqueue(
                createNotificationWorkerRequest(
                    "unfinished_gold_purchase_12_hours",
                    FenreroApp.getString(R.string.notification_not_finished_gold_purchase_title),
                    FenreroApp.getString(R.string.notification_not_finished_gold_purchase_12_hour_content),
                    12, TimeUnit.HOURS
                )
            )
    }

    /**
     * Builds a one-time NotificationWorker request that carries the title and content as input
     * data under fixed keys and is tagged so it can be cancelled as a group.
     */
    private fun createNotificationWorkerRequest(tag: String, title: String, content: String, initDelay: Long, initDelayTimeUnit: TimeUnit): OneTimeWorkRequest {
        val data = Data.Builder()
            .putString("notification_title", title)
            .putString("notification_content", content)
            .build()
        return OneTimeWorkRequest
            .Builder(NotificationWorker::class.java)
            .setInputData(data)
            .setInitialDelay(initDelay, initDelayTimeUnit)
            .addTag(tag)
            .build()
    }

    private fun loadMyProfileData() {
        mRxCompositeDisposable.add(
            mInteractor.loadUserBalance()
            .subscribeOn(mRxSchedulers.getIOScheduler())
            .observeOn(mRxSchedulers.getMainThreadScheduler())
            .subscribe { balance: UserBalance?, throwable: Throwable? ->
                balance?.let { viewState.showVip(!balance.hasVip) }
                throwable?.let { viewState.showVip(false) }
            }
        )
    }

    /**
     * If the store data is not loaded yet, it only starts a reload. The stored transaction is then
     * picked up by checkUnacceptedTransactions, provided the screen was not yet marked loaded.
     */
    private fun acceptTransaction(transaction: UnacceptedGoldTransaction) {
        if (mGoldData != null && mGoldData!!.goldElements != null) {
            var goldData = mGoldData!!.goldElements.firstOrNull { it.id == transaction.goldId }
            // Unknown gold item: confirm through the first element's function instead
            if (goldData?.function == null) {
                goldData = mGoldData!!.goldElements.first()
                if (goldData.function.params == null) {
                    goldData.function.params = HashMap()
                }
                goldData.function.params?.put("android_id", transaction.goldId)
                goldData.function.params?.put("currentUserId", currentUserId!!)
            }
            buyGold(goldData, transaction)
        } else {
            loadData()
        }
    }

    private fun saveUnacceptedTransactionToDb(transaction: UnacceptedGoldTransaction): Completable {
        return Completable.fromAction { mInteractor.addUnacceptedGoldTransaction(transaction) }
    }

    private fun deleteUnacceptedTransactionFromDb(transaction: UnacceptedGoldTransaction) {
        mRxCompositeDisposable.add(
            Completable.fromAction { mInteractor.deleteUnacceptedGoldTransaction(transaction) }
            .subscribeOn(mRxSchedulers.getIOScheduler())
            .doOnComplete{Timber.i("Unaccepted transaction delete - $transaction")}
            .subscribe()
        )
    }

    /**
     * Replays every stored transaction through acceptTransaction, one confirmation request each;
     * load errors and empty lists do nothing.
     */
    private fun checkUnacceptedTransactions() {
        mRxCompositeDisposable.add(
            mInteractor.getUnacceptedGoldTransactions()
            .subscribeOn(mRxSchedulers.getIOScheduler())
            .observeOn(mRxSchedulers.getMainThreadScheduler())
            .doOnSuccess{Timber.i("Unaccepted transactions load - ${if (it != null) Arrays.deepToString(it.toTypedArray()) else "empty"}")}
            .subscribe{ transactions: List<UnacceptedGoldTransaction>?, throwable: Throwable? ->
                if (transactions != null && transactions.isNotEmpty()) {
                    for (transaction in transactions) {
                        acceptTransaction(transaction)
                    }
                }
            }
        )
    }

    /**
     * Writes the purchase details into the element's own params map, so they remain on that model
     * after the call. Params are only set when the map is non-null.
     */
    private fun buyGold(goldData: StoreGoldElementModel, transaction: UnacceptedGoldTransaction) {
        val function = goldData.function
        function.params?.put("purchaseId", transaction.goldStoreId)
        function.params?.put("android_id", transaction.goldId)
        function.params?.put("token", transaction.transactionToken)
        function.params?.put("type", "google")
        mRxCompositeDisposable.add(
            mInteractor.confirmInAppPurchase(function)
            .subscribeOn(mRxSchedulers.getIOScheduler())
            .observeOn(mRxSchedulers.getMainThreadScheduler())
            .subscribe { result: InAppBuyResultModel?, exception: Throwable? ->
                onSuccessGoldBuy(result, transaction)
                if (exception != null) {
                    viewState.showBottomMessage(exception.message
                        ?: FenreroApp.getString(R.string.shop_gold_screen_error_buy_message), true)
                    mAnalyticsManager.onInAppItemPurchaseFailed(mPurchaseGoldResult!!.orderId, null)
                }
            }
        )
    }

    private fun loadData() {
        mRxCompositeDisposable.add(
            mInteractor.getGoldData()
            .subscribeOn(mRxSchedulers.getIOScheduler())
            .observeOn(mRxSchedulers.getMainThreadScheduler())
            .doAfterTerminate { viewState.showScreenLoadingProgress(false) }
            .subscribe{ result: StoreGoldModel?, exception: Throwable? ->
                onSuccessDataLoad(result)
                onError(exception)
            }
        )
    }

    private fun onSuccessDataLoad(result: StoreGoldModel?) {
        if (result != null) {
            mGoldData = result
            viewState.addGoldElements(mGoldData!!.goldElements)
            setData()
            if (!mScreenLoaded) {
                // Stored transactions are replayed only on the first successful load after
                // creation or after an error.
                checkUnacceptedTransactions()
            }
            mScreenLoaded = true
        }
    }

    private fun setData() {
        if (mGoldData != null) {
            // The balance is truncated to an integer, so 12.9 shows as 12.
            viewState.setBalance(String.format(FenreroApp.getString(R.string.shop_gold_screen_gold_balance), mGoldData!!.userBalance.toInt()))
        }
    }

    /**
     * On success it records the purchase time, which feeds the delay check. It then clears
     * reminders and hints, reloads the balance and deletes the stored transaction. The delete
     * happens only on this path, so refused confirmations stay stored.
     */
    private fun onSuccessGoldBuy(result: InAppBuyResultModel?, transaction: UnacceptedGoldTransaction) {
        if (result == null) return
        if (result.result) {
            lastTimeGoldBought = Calendar.getInstance().timeInMillis
            cancelUnfinishedPurchaseNotifications()
            mMyProfileHintsToShowRepository.removeUnfinishedGoldPurchaseHint()
            // Analytics failures are swallowed so confirmation still completes. This includes the
            // null-purchase dereference when a stored transaction is replayed.
            try {
                mAnalyticsManager.validateAndTrackInAppPurchase(FenreroApp.getContext(),
                    mPurchaseGoldResult!!.orderId,
                    mPurchaseGoldResult!!.inAppDetails.rawData as String,
                    mPurchaseGoldResult!!.inAppDetails.priceAmount.toString(),
                    mPurchaseGoldResult!!.inAppDetails.currency,
                    HashMap())
                mAnalyticsManager.onInAppItemBought(
                    mPurchaseGoldResult?.inAppDetails!!.inAppId,
                    BigDecimal(mPurchaseGoldResult!!.inAppDetails.priceAmount),
                    Currency.getInstance(mPurchaseGoldResult!!.inAppDetails.currency))
            } catch (ex: Exception) {}
            loadData()
            viewState.showBottomMessage(FenreroApp.getString(R.string.shop_gold_screen_success_buy), false)
            deleteUnacceptedTransactionFromDb(transaction)
        } else {
            viewState.showBottomMessage(FenreroApp.getString(R.string.shop_gold_screen_error_buy), true)
            mAnalyticsManager.onInAppItemPurchaseFailed(mPurchaseGoldResult?.inAppDetails!!.inAppId, result.message)
        }
        if (result.message != null) {
            viewState.showGoldBuyMessage(result.message)
        }
        mPurchaseGoldResult = null
    }

    private fun onError(error: Throwable?) {
        if (error != null) {
            viewState.showBottomMessage(error.message
                ?: FenreroApp.getString(R.string.error_connection), true)
            viewState.showScreenLoadingErrorMessage(true)
            // Clearing the flag makes the next successful load replay stored transactions again.
            mScreenLoaded = false
        }
    }

}
