/*
 * Runs the gold-to-dollar conversion screen. On first attach it loads the user's balance and
 * caches it in mUserBalance. checkGoldInput checks typed amounts against that cached balance and
 * the minimum amount, and shows a dollar preview. convert sends the conversion request, reloads
 * the balance whatever the outcome, and reports success (with analytics) or an error. Balance
 * loads and conversions are both added to mRxCompositeDisposable and delivered on the main-thread
 * scheduler.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.features.profile.presentation.view.GoldToDollarConvertView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.runWithTimer
import moxy.InjectViewState

@InjectViewState
class GoldToDollarConvertPresenter(private val mInteractor: ProfileInteractor,
                                   private val mRxSchedulers: IRxSchedulers,
                                   analyticsManager: AnalyticsManager) :
    AbstractPresenter<GoldToDollarConvertView>(analyticsManager) {

    /**
     * Stays null until a balance load succeeds. A failed load also sets it back to null, because
     * the subscriber stores whatever value it receives.
     */
    private var mUserBalance: UserBalance? = null

    override fun onFirstViewAttach() {
        setScreenName(Const.SCREEN_NAME)
        super.onFirstViewAttach()
        loadBalance()
    }

    fun onMaxButtonClicked() {
        // Fills the input with the whole gold balance written as a plain, non-exponent string. If
        // no balance is cached, it fills in "0".
        viewState.setGoldInputAmount(mUserBalance?.goldBalance?.toPlainString() ?: "0")
    }

    fun convert(gold: Int) {
        if (!isInternetAvailable()) return
        mRxCompositeDisposable.add(
                runWithTimer(Const.CONVERT_SHOW_MIN_TIME, mInteractor.convertGoldToDollar(gold))
                        .subscribeOn(mRxSchedulers.ioScheduler)
                        .observeOn(mRxSchedulers.mainThreadScheduler)
                        .doOnSubscribe { viewState.showConvertationProgress(true) }
                        .doAfterTerminate { viewState.showConvertationProgress(false) }
                        .subscribe { result: Boolean?, ex: Throwable? ->
                            loadBalance()
                            // loadBalance is called before this check, so the balance is refreshed
                            // after both success and failure. A result of false with no exception
                            // falls to the else branch and shows the common error title.
                            if (ex == null && result == true) {
                                mAnalyticsManager.onGoldToDollarExchangeSuccess(gold)
                                viewState.onConvertationSuccess(gold.toString(), getConvertedToDollarsAmount(gold))
                            } else {
                                viewState.showBottomMessage(ex?.message ?: FenreroApp.getString(R.string.error_common_title), true)
                            } })
    }

    fun checkGoldInput(goldInput: Int?): Boolean {
        if(goldInput == null){
            return false
        }

        // The fractional part of the balance is dropped. An unknown balance counts as 0, so any
        // positive input fails hasEnoughGold.
        val balance = mUserBalance?.goldBalance?.toInt() ?: 0
        val hasEnoughGold = balance >= goldInput
        val isAmountbiggerThanMinimalAmount = goldInput >= Const.GOLD_CONVERT_MINIMAL_AMOUNT
        // Not having enough gold is reported first, then being below the minimum. Input 0 shows no
        // error but still returns false. With a balance of 500: input 50 shows the minimum error
        // and returns false, and input 250 clears the error, previews "0.25" and returns true.
        if (!hasEnoughGold) viewState.showGoldAmountInputError(FenreroApp.getString(R.string.gold_convert_screen_you_dont_have_enough_gold_error))
        else if (!isAmountbiggerThanMinimalAmount && goldInput != 0) viewState.showGoldAmountInputError(FenreroApp.getString(R.string.gold_convert_screen_minimum_gold_amount_error))
        else {
            viewState.hideGoldAmountInputError()
            viewState.setConvertedToDollarsAmount(getConvertedToDollarsAmount(goldInput))
        }
        return hasEnoughGold && isAmountbiggerThanMinimalAmount
    }

    private fun getConvertedToDollarsAmount(input: Int): String {
        // This divides by a float, so 250 becomes "0.25", 1500 becomes "1.5" and 0 becomes "0.0".
        return (input / Const.ONE_DOLLAR_TO_GOLD_EQ).toString()
    }

    private fun loadBalance() {
        // When offline, the previously cached balance is kept.
        if (!isInternetAvailable()) return
        mRxCompositeDisposable.add(mInteractor.getUserBalance()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe { userBalance: UserBalance?, ex: Throwable? ->
                    this.mUserBalance = userBalance
                })
    }

    object Const {
        const val SCREEN_NAME = "Gold to Dollar convert"
        const val CONVERT_SHOW_MIN_TIME = 2000L
        const val GOLD_CONVERT_MINIMAL_AMOUNT = 100
        const val ONE_DOLLAR_TO_GOLD_EQ = 1000f
    }
}
