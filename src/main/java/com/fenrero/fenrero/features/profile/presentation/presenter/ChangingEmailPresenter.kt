/*
 * Runs the change-email flow in two steps: the current password is checked first, and only a
 * non-null result leads to the email update. Both calls run on the IO scheduler, report on the
 * main thread and are added to the presenter's composite disposable, so they end with the
 * presenter. Progress shows from the start of the password check until the update finishes. Any
 * failure goes through onError, which shows a message and hides progress.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import android.util.Patterns
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor
import com.fenrero.fenrero.features.profile.presentation.view.ChangingEmailView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.Regexp
import com.fenrero.fenrero.utils.removeLastDot
import com.fenrero.fenrero.utils.runWithTimer
import moxy.InjectViewState

@InjectViewState
class ChangingEmailPresenter(private val mInteractor: ProfileInteractor,
                             private val mRxSchedulers: IRxSchedulers,
                             analyticsManager: AnalyticsManager)
                             : AbstractPresenter<ChangingEmailView>(analyticsManager) {



    override fun onFirstViewAttach() {
        setScreenName("Changing email")
        super.onFirstViewAttach()
    }

    /**
     * Gate for the submit action: the email must match the platform pattern, and the password must
     * have at least Regexp.MIN_PASSWORD_LENGTH characters.
     */
    fun checkInputFields(email: String, password: String): Boolean {
        val emailIsValid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        val passwordIsValid = (password.length >= Regexp.MIN_PASSWORD_LENGTH)
        return emailIsValid && passwordIsValid
    }

    fun changeEmail(email: String, password: String){
        // The password check is passed through runWithTimer with a 2000 ms value before
        // subscribing, and setNewEmail is chained only from its success callback.
        mRxCompositeDisposable.add(
                runWithTimer(2000L, mInteractor.checkUserPassword(password))
                        .subscribeOn(mRxSchedulers.getIOScheduler())
                        .observeOn(mRxSchedulers.getMainThreadScheduler())
                        .doOnSubscribe { viewState.showChangingEmailProgress(true) }
                        .subscribe ({ success ->
                            if (success != null) setNewEmail(email)
                        }, { error -> onError(error) })
        )
    }

    private fun setNewEmail(email: String) {
        mRxCompositeDisposable.add(
                mInteractor.changeEmail(email)
                        .subscribeOn(mRxSchedulers.getIOScheduler())
                        .observeOn(mRxSchedulers.getMainThreadScheduler())
                        .doOnSubscribe { viewState.showChangingEmailProgress(true) }
                        .doAfterTerminate { viewState.showChangingEmailProgress(false) }
                        .subscribe ({
                            viewState.showSuccessDialog()
                        }, { error -> onError(error) })
        )
    }

    private fun onError(ex: Throwable?) {
        if (ex != null) {
            // A trailing dot is removed from the exception text; when there is no text, the
            // connection-error string is shown instead.
            val errorMessage = ex.message?.let { it.removeLastDot() } ?: FenreroApp.getString(R.string.error_connection)
            viewState.run {
                showError(errorMessage)
                showChangingEmailProgress(false)
            }
        }
    }

}
