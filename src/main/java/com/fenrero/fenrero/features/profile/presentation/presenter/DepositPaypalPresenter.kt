/*
 * Runs a dollar deposit screen. The user picks a whole-dollar amount between the smallest and
 * largest amounts in the purchasable fiat item list, then starts an in-app purchase for the item
 * whose amount matches exactly. The first attach loads top-up info, which sets the bounds, selects
 * the minimum amount and only then loads deposit data. Every attach subscribes to purchase events,
 * refreshes the header and requests user data and balance unless a balance request is running.
 * Every amount change ends in checkAmount, and a finished dollar purchase cancels pending reminder
 * work and reloads the balance.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import android.annotation.SuppressLint

import androidx.work.WorkManager

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.events.DollarChallengeInAppPurchased
import com.fenrero.fenrero.features.base.darelist.domain.DareInAppPurchaseModel
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.profile.domain.DepositInteractor
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.features.profile.presentation.view.DepositPaypalView
import com.fenrero.fenrero.features.store.domain.FiatDataModel
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.getCurrentUserAvatar
import com.fenrero.fenrero.utils.replaceCommaToDot

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.text.DecimalFormat

import moxy.InjectViewState

@InjectViewState
class DepositPaypalPresenter
(private val mInteractor: DepositInteractor,
 private val mRxSchedulers: IRxSchedulers,
 analyticsManager: AnalyticsManager): AbstractPresenter<DepositPaypalView>(analyticsManager) {
    // Each of these starts null and is filled by a load callback or user input; several methods
    // use `!!` on them, so they must not run before the matching load has succeeded.
    private var mUserData: UserModel? = null
    private var mUserBalance: UserBalance? = null
    private var mFiatData: FiatDataModel? = null
    private var mChallengeCreateInfoModel: ChallengeCreateInfoModel? = null
    private var mEnteredAmount: Int? = null
    private var mDepositButtonSelectedIndex: Int? = null

    private var mMinDepositAmount: Int? = null
    private var mMaxDepositAmount: Int? = null

    // Holds only the purchase-event subscription, kept apart from the base disposable and disposed
    // only in onScreenClosed.
    protected val mRxInAppPurchaseCompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun onFirstViewAttach() {
        setScreenName("Store Fiat")

        super.onFirstViewAttach()

        // Top-up info is requested once per presenter, not on every attach, because it supplies
        // the amount bounds and the starting amount.
        loadTopUpInfo()
    }

    override fun attachView(view: DepositPaypalView?) {
        super.attachView(view)

        setInAppBuyObservable()

        setProfileData()
        viewState.setPoints(mInteractor.getUserPoints().toString())
        viewState.setAvatar(getCurrentUserAvatar())

        // mDataIsLoading is set only while a balance request runs, so this avoids starting a
        // second request on top of it.
        if (!mDataIsLoading) {
            loadUserData()

            loadBalance()
        }

        if (!mScreenLoaded) {
            viewState.showScreenLoadingProgress(true)
        }

        // Pushes the kept amount back into a newly attached view and restores the button and error
        // state that go with it.
        if (mEnteredAmount != null) {
            viewState.setInputDollarAmount(mEnteredAmount!!.toString())
            checkAmount()
        }
    }

    // Starts a purchase only when the entered amount equals an item's amount; with items 5, 10 and
    // 20, an entry of 7 does nothing.
    fun topUp(){
        val model = getChallengeInAppByAmount(mEnteredAmount!!)
        if (model != null) {
            viewState.showInAppDolarBuy(model.id)
        }
    }


    // Listens on the shared bus and reacts only to events whose class is exactly
    // DollarChallengeInAppPurchased, on the main thread.
    private fun setInAppBuyObservable(){
        mRxInAppPurchaseCompositeDisposable.add(
            RxBus.getInstance().mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { event -> event.javaClass == DollarChallengeInAppPurchased::class.java }
                .map { event -> event as DollarChallengeInAppPurchased }
                .subscribe({
                    //update ui header
                    cancelUnfinishedPurchaseNotifications()
                    loadBalance()
                })
        )
    }

    override fun onScreenClosed() {
        super.onScreenClosed()

        mRxInAppPurchaseCompositeDisposable.dispose()
        mRxInAppPurchaseCompositeDisposable.clear()
    }

    // Reloads the balance and user data only; the top-up info and amount bounds already loaded are
    // kept.
    fun reloadScreen() {
        mScreenLoaded = false
        mScreenLoadingFailed = false

        viewState.showScreenLoadingErrorMessage(false)
        viewState.showScreenLoadingProgress(true)

        loadBalance()
        loadUserData()
    }

    fun getAvatarUrl(): String? {
        return if (mUserData != null) {
            mUserData!!.avatar
        } else {
            null
        }
    }

    fun onDepositButtonClicked(buttonIndex: Int) {
        mDepositButtonSelectedIndex = buttonIndex

        viewState.enableMakeDepositButton(true)
    }

    // Requires the top-up info to be loaded and returns the first item with that exact amount, or
    // null.
    protected fun getChallengeInAppByAmount(amount: Int): DareInAppPurchaseModel? {
        return mChallengeCreateInfoModel!!.fiatChallengesCost.find { it.amount == amount }
    }

    @SuppressLint("DefaultLocale")
    fun setAmount(amount: String) {
        // Text that is not an integer keeps the previous amount, so "12a" leaves it unchanged;
        // this needs a previous amount to exist.
        mEnteredAmount = amount.toIntOrNull() ?: mEnteredAmount!! + 0

        viewState.setInputDollarAmount(mEnteredAmount.toString())

        checkAmount()
    }

    @SuppressLint("DefaultLocale")
    private fun checkAmount() {

        // The maximum is tested first, so when min equals max only the maximum error appears. With
        // min 5 and max 100, an amount of 100 disables increase, 5 disables decrease and 50
        // enables both and hides the error.
        when {
            // Only exact equality counts; a typed amount outside the bounds, such as 150, lands in
            // the else branch with no error.
            mEnteredAmount!! == mMaxDepositAmount!! ->{
                viewState.setIncreaseBalanceButtonEnabled(false)
                viewState.setDecreaseBalanceButtonEnabled(true)
                viewState.showEnterDepositError(true)
                viewState.setEnterDepositError(
                    String.format(
                        FenreroApp.getString(R.string.topup_screen_deposit_maximal_amount_error),
                        mMaxDepositAmount.toString()
                    )
                )
            }
            mEnteredAmount!! == mMinDepositAmount!! -> {
                viewState.setIncreaseBalanceButtonEnabled(true)
                viewState.setDecreaseBalanceButtonEnabled(false)
                viewState.showEnterDepositError(true)

                viewState.setEnterDepositError(
                    String.format(
                        FenreroApp.getString(R.string.topup_screen_deposit_minimanl_amount_error),
                        mMinDepositAmount.toString()
                    )
                )
            }
            else -> {
                viewState.setIncreaseBalanceButtonEnabled(true)
                viewState.setDecreaseBalanceButtonEnabled(true)
                viewState.showEnterDepositError(false)
            }
        }

    }

    fun increaseAmount() {
        // Steps by one and clamps at the maximum; with max 100, an amount of 100 becomes 101 and
        // is set back to 100.
        mEnteredAmount = if (mEnteredAmount != null) mEnteredAmount!! + 1 else null
        if (mEnteredAmount!! >= mMaxDepositAmount!!) {
            mEnteredAmount = mMaxDepositAmount
        }

        checkAmount()
        viewState.setInputDollarAmount(mEnteredAmount.toString())
    }

    fun decreaseAmount() {
        // Steps down by one and clamps at the minimum; with min 5, an amount of 5 becomes 4 and is
        // set back to 5.
        mEnteredAmount = if (mEnteredAmount != null) mEnteredAmount!! - 1 else null
        if (mEnteredAmount!! <= mMinDepositAmount!!) {
            mEnteredAmount = mMinDepositAmount
        }

        checkAmount()
        viewState.setInputDollarAmount(mEnteredAmount.toString())
    }

    // Removes the reminder work that WorkManager queued under these tags for a purchase left
    // unfinished, once a purchase has gone through.
    private fun cancelUnfinishedPurchaseNotifications() {
        WorkManager.getInstance()
            .cancelAllWorkByTag("unfinished_topup_purchase_2_minutes")

        WorkManager.getInstance()
            .cancelAllWorkByTag("unfinished_topup_purchase_1_hour")

        WorkManager.getInstance()
            .cancelAllWorkByTag("unfinished_topup_purchase_12_hours")

        WorkManager.getInstance()
            .cancelAllWorkByTag("unfinished_topup_purchase_12_hours")
    }

    // Runs only after the top-up info has set the bounds; a successful result selects the first
    // deposit button, which enables the deposit button.
    private fun loadData() {
        mRxCompositeDisposable
            .add(
                mInteractor.getDepositData()
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .doAfterTerminate { viewState.showScreenLoadingProgress(false) }
                    .subscribe { fiatData: FiatDataModel?, error: Throwable? ->
                        viewState.showScreenLoadingProgress(false)

                        if (fiatData != null) {
                            mFiatData = fiatData

                            onDepositButtonClicked(0)
                        }

                        if (error != null) {
                            viewState.showScreenLoadingErrorMessage(true)
                        }
                    }
            )
    }

    private fun loadUserData() {
        mRxCompositeDisposable.add(
            mInteractor.getCurrentUser()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe { user: UserModel?, error: Throwable? ->
                    onUserDataLoadSuccess(user)
                    onUserDataLoadError(error)
                }
        )
    }

    private fun onUserDataLoadSuccess(user: UserModel?) {
        if (user != null) {
            mUserData = user
            viewState.setAvatar(user.avatar)
        }
    }

    private fun onUserDataLoadError(error: Throwable?) {
        if (error != null) {
            viewState.showBottomMessage(
                error.message ?: FenreroApp.getString(R.string.error_connection), true)
        }
    }

    private fun loadBalance() {
        // Offline, no request is made, so the loading flags stay as they were and no error is
        // shown.
        if (isInternetAvailable()) {
            mRxCompositeDisposable
                .add(mInteractor.getUserBalance()
                         .subscribeOn(mRxSchedulers.ioScheduler)
                         .observeOn(mRxSchedulers.mainThreadScheduler)
                         .doOnSubscribe { mDataIsLoading = true }
                         .doAfterTerminate { mDataIsLoading = false }
                         .subscribe { user: UserBalance?, error: Throwable? ->
                             onUserBalanceLoadSuccess(user)
                             onUserBalanceLoadError(error)
                         })
        }
    }

    private fun onUserBalanceLoadSuccess(user: UserBalance?) {
        if (user != null) {
            mUserBalance = user

            // A loaded balance is what marks the whole screen as loaded, which attachView checks
            // before showing progress.
            mScreenLoaded = true
            mScreenLoadingFailed = false

            setProfileData()
        }
    }

    private fun onUserBalanceLoadError(error: Throwable?) {
        if (error != null) {
            mScreenLoaded = false
            mScreenLoadingFailed = true
            // A failed balance hides the header and marks the load failed; reloadScreen clears
            // this state.
            viewState.showHeader(false)
        }
    }

    private fun loadTopUpInfo(){
        mRxCompositeDisposable.add(
            mInteractor.getChallengeCreateInfo()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe{
                    viewState.showScreenLoadingProgress(true)
                }
                .subscribe { response: ChallengeCreateInfoModel?, _: Throwable? ->
                    if (response != null) {
                        mChallengeCreateInfoModel = response
                        // minByOrNull returns null on an empty list, so fiatChallengesCost must not be
                        // empty.
                        mMinDepositAmount = mChallengeCreateInfoModel!!.fiatChallengesCost.minByOrNull { it.amount }!!.amount
                        mMaxDepositAmount = mChallengeCreateInfoModel!!.fiatChallengesCost.maxByOrNull { it.amount }!!.amount
                        // The minimum is numeric text, so parsing succeeds and the entered amount
                        // is set before any `!!` use of it.
                        setAmount(mMinDepositAmount.toString())
                        // Deposit data is loaded only after the bounds exist, because its callback
                        // leads to the deposit button state.
                        loadData()
                    }
                }
        )
    }



    @SuppressLint("DefaultLocale")
    private fun setProfileData() {

        // Called from attachView before any balance may have arrived, so it does nothing until one
        // is stored.
        if (mUserBalance == null) {
            return
        }

        viewState.setVip(mUserBalance!!.hasVip)

        // "0.##" keeps at most two decimals and drops trailing zeros: 12.0 gives "12", 12.5 gives
        // "12.5" and 3.456 gives "3.46". DecimalFormat uses the default locale's decimal separator
        // before replaceCommaToDot is applied.
        val dollarBalanceFormatted = DecimalFormat("0.##").format(mUserBalance!!.dollarBalance)
        viewState.setDollarDepositBalance(dollarBalanceFormatted.replaceCommaToDot())

        viewState.showHeader(true)
    }
}
