/*
 * Handles the password reset request for an email address. restorePassword clears any earlier
 * error and sends the lowercased email through the interactor inside runWithTimer. On success it
 * shows a dialog; on failure it shows an inline error.
 */
package com.fenrero.fenrero.features.initial.presentation.presenter

import android.util.Patterns
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor
import com.fenrero.fenrero.features.initial.presentation.view.PasswordRestoreView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.removeLastDot
import com.fenrero.fenrero.utils.runWithTimer
import com.parse.ParseException
import moxy.InjectViewState
import timber.log.Timber

/**
 * Presenter используется для восстановления паролей
 */
@InjectViewState
class PasswordRestorePresenter(private val mInteractor: InitialInteractor,
                               private val mRxSchedulers: IRxSchedulers,
                               analyticsManager: AnalyticsManager) : AbstractPresenter<PasswordRestoreView>(analyticsManager) {

    /**
     * Uses Android's EMAIL_ADDRESS pattern. restorePassword does not call it, so callers check the
     * address themselves.
     */
    fun checkEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    override fun onFirstViewAttach() {
        setScreenName("Password restore")
        super.onFirstViewAttach()
    }

    fun restorePassword(email: String) {
        if (!isInternetAvailable()) return

        // An earlier error is cleared before a new attempt starts.
        viewState.hideError()

        mRxCompositeDisposable.add(
            runWithTimer(2000, mInteractor.restorePassword(email.toLowerCase()))
            .subscribeOn(mRxSchedulers.ioScheduler)
            .observeOn(mRxSchedulers.mainThreadScheduler)
            .doOnSubscribe({ viewState!!.showRestoringPasswordProgress(true) })
            .doAfterTerminate({ viewState!!.showRestoringPasswordProgress(false) })
            .subscribe { b, e ->
                onSuccess(b, email)
                // Both handlers run on every result. Each one ignores a null argument, so only one
                // acts.
                onError(e)
            }
        )
    }

    private fun onError(ex: Throwable?) {
        if (ex != null) {
            Timber.i(ex, "Restore password. Error")

            // The server's ParseException text is shown without its last dot; any other failure
            // shows the connection error.
            viewState!!.showError(
                if (ex is ParseException) ex.message!!.removeLastDot() else FenreroApp.getString(R.string.error_connection)
            )
        }
    }

    private fun onSuccess(result: Boolean?, email: String) {
        if (result != null) {
            Timber.i("Restore password. Success")

            viewState!!.showSuccessDialog(email)
        }
    }
}
