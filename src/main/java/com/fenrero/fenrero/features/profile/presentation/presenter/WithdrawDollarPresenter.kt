/*
 * Drives a dollar withdrawal form. It keeps the user's balance and the minimum withdrawal amount
 * in fields, checks the typed email and amount against them, and sends the withdrawal request.
 * Both fields are filled by background loads started from attachView. Until a value arrives, the
 * check treats the amount as not allowed and shows a connection error. Every network call is
 * skipped when isInternetAvailable returns false. Each call runs on the io scheduler, returns to
 * the main thread and is added to mRxCompositeDisposable.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import android.util.Patterns

import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.profile.domain.DepositInteractor
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.features.profile.domain.model.WithdrawResultModel
import com.fenrero.fenrero.features.profile.presentation.view.WithdrawDollarView
import com.fenrero.fenrero.features.store.domain.FiatDataModel
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.removeLastDot
import com.fenrero.fenrero.utils.runWithTimer

import java.math.BigDecimal

import moxy.InjectViewState

@InjectViewState
class WithdrawDollarPresenter
constructor(private val mInteractor: DepositInteractor,
            private val mRxSchedulers: IRxSchedulers,
            analyticsManager: AnalyticsManager) : AbstractPresenter<WithdrawDollarView>(analyticsManager) {

    // Holds the minimum withdrawal amount. It stays null until getDepositData succeeds and is not
    // reloaded once set.
    private var mWithdrawData: FiatDataModel? = null
    // Latest balance. It is replaced on each successful load and kept as it is when a load fails.
    private var mUserBalance: UserBalance? = null

    override fun onFirstViewAttach() {
        screenName = "Withdraw"
        super.onFirstViewAttach()
        // The minimum amount is loaded on attach until it is known. The balance is reloaded on
        // every attach.
    }

    override fun attachView(view: WithdrawDollarView?) {
        super.attachView(view)
        loadUserBalance()
        if (mWithdrawData == null) {
            loadWithdrawData()
        }
    }

    fun withdraw(email: String, amount: String) {
        if (isInternetAvailable()) {
            viewState.hideError()

            mRxCompositeDisposable.add(runWithTimer(2000L, mInteractor.withdrawDollar(email.toLowerCase(), amount.toDouble()))
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .doOnSubscribe { viewState.showWithdrawButtonProgress(true) }
                    .doAfterTerminate { viewState.showWithdrawButtonProgress(false) }
                    .subscribe { success, error ->
                        onSuccess(success)
                        // The callback gets either a result or an error, and each handler ignores
                        // its null argument.
                        onError(error)
                    })
        }
    }

    private fun loadUserBalance() {
        if (isInternetAvailable()) {
            // Load errors are dropped, so the previous balance is kept.
            mRxCompositeDisposable.add(mInteractor.getUserBalance()
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe { success, _ ->
                        if (success != null) {
                            mUserBalance = success
                        }
                    })
        }
    }

    private fun loadWithdrawData() {
        if (isInternetAvailable()) {
            // On error mWithdrawData stays null, so the next attach tries again.
            mRxCompositeDisposable.add(mInteractor.getDepositData()
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe { success, _ ->
                        if (success != null) {
                            mWithdrawData = success
                        }
                    })
        }
    }

    // A message is passed through removeLastDot before it is shown. An error without a message
    // shows the generic connection error string.
    private fun onError(ex: Throwable?) {
        if (ex != null) {
            if (ex.message != null) {
                viewState.showError(ex.message?.removeLastDot()!!)
            } else {
                viewState.showError(R.string.error_connection)
            }
        }
    }

    // A true result opens the success dialog. A false result shows its message only when the
    // message is non-empty, so a false result with a null or empty message shows nothing.
    private fun onSuccess(result: WithdrawResultModel?) {
        if (result != null && result.result) {
            viewState.showSuccessWithdrawDialog()
        } else if (result != null && !result.result) {
            if (result.message != null && result.message!!.isNotEmpty()) {
                viewState.showError(result.message!!)
            }
        }
    }

    // Returns true only for a valid email, enough balance and an amount at or above the minimum.
    // An empty field returns false without touching the error display. At most one amount error is
    // shown, and funds are checked first. For example, a balance of 50 with a minimum of 10 and
    // amount "5" shows the minimum-amount error and returns false.
    fun checkInputFieldsAndShowError(email: String, amount: String): Boolean {
        if (email.isNotEmpty() && amount.isNotEmpty()) {
            // Throws NumberFormatException for text that is not a number, such as ".".
            val amountDouble = amount.toDouble()

            val userHasInsufficientFunds = hasUserInsufficientFunds(amountDouble)
            val isAmountMoreThanMinimal = isAmountMoreThanMinimal(amountDouble)

            if (userHasInsufficientFunds) {
                val balance = mUserBalance
                if (balance == null) {
                    viewState.showError(R.string.error_connection)
                } else {
                    // toInt drops the fraction, so a balance of 50.75 is shown as "50".
                    viewState.showInsufficientFundsError(balance.dollarBalance.toInt().toString())
                }
            } else if (!isAmountMoreThanMinimal) {
                val minAmount = mWithdrawData?.minWithdrawAmount
                if (minAmount == null) {
                    viewState.showError(R.string.error_connection)
                } else {
                    viewState.showMinimumWithdrawAmountError(minAmount.toString())
                }
            }

            // Errors are cleared only when both amount checks pass. An invalid email is not
            // reported here; it only makes the result false.
            if (!userHasInsufficientFunds && isAmountMoreThanMinimal) {
                viewState.hideError()
            }

            return (Patterns.EMAIL_ADDRESS.matcher(email).matches()
                    && !userHasInsufficientFunds
                    && isAmountMoreThanMinimal)
        }
        return false
    }

    private fun hasUserInsufficientFunds(amount: Double): Boolean {
        // A missing balance counts as insufficient, so no amount passes before getUserBalance
        // succeeds.
        return if (mUserBalance != null) {
            // BigDecimal.valueOf(amount) uses the decimal form of the double, so a typed 0.1
            // equals a balance of 0.1.
            mUserBalance!!.dollarBalance.compareTo(BigDecimal.valueOf(amount)) < 0
        } else {
            true
        }
    }

    // The comparison is inclusive: with a minimum of 10, an amount of 10 passes. A missing minimum
    // returns false.
    private fun isAmountMoreThanMinimal(amount: Double): Boolean {
        return if (mWithdrawData?.minWithdrawAmount != null) {
            amount >= mWithdrawData?.minWithdrawAmount!!
        } else {
            false
        }
    }
}
