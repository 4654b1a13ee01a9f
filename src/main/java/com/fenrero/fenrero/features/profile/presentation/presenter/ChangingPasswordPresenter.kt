/*
 * Runs the change-password flow: the old password is verified first and, on a non-null result, the
 * new one is sent to the interactor. Both calls run on the IO scheduler, deliver on the main
 * thread and join the presenter's composite disposable. Loading progress appears when verification
 * starts. It is hidden after the update terminates, or when onError shows a failure message.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor
import com.fenrero.fenrero.features.profile.presentation.view.ChangingPasswordView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.Regexp
import com.fenrero.fenrero.utils.removeLastDot
import com.fenrero.fenrero.utils.runWithTimer
import moxy.InjectViewState

@InjectViewState
class ChangingPasswordPresenter(private val mInteractor: ProfileInteractor,
                             private val mRxSchedulers: IRxSchedulers,
                             analyticsManager: AnalyticsManager)
                             : AbstractPresenter<ChangingPasswordView>(analyticsManager) {

    override fun onFirstViewAttach() {
        setScreenName("Changing password")
        super.onFirstViewAttach()
    }

    /**
     * Both passwords must pass isPasswordCorrect and must differ, so identical valid old and new
     * values return false.
     */
    fun checkInputFields(oldPassword: String, newPassword: String): Boolean {
        return isPasswordCorrect(oldPassword)
                && isPasswordCorrect(newPassword)
                && (newPassword != oldPassword)
    }

    fun changePassword(oldPassword: String, newPassword: String) {
        // The old-password check goes through runWithTimer with a 2000 ms value, and
        // setNewPassword is chained only from its success callback.
        mRxCompositeDisposable.add(
            runWithTimer(2000L, mInteractor.checkUserPassword(oldPassword))
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .doOnSubscribe { viewState.showLoadingProgress(true) }
                .subscribe ({ success ->
                    if (success != null) setNewPassword(newPassword)
                }, { error -> onError(error) })
        )
    }

    private fun setNewPassword(newPassword: String) {
        mRxCompositeDisposable.add(
            mInteractor.changePassword(newPassword)
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .doOnSubscribe { viewState.showLoadingProgress(true) }
                .doAfterTerminate { viewState.showLoadingProgress(false) }
                .subscribe ({
                    viewState.showSuccessDialog()
                }, { error -> onError(error) })
        )
    }

    private fun onError(ex: Throwable?) {
        if (ex != null) {
            // Exception text loses a trailing dot, and a missing message falls back to the
            // connection-error string.
            val errorMessage = ex.message?.let { it.removeLastDot() } ?: FenreroApp.getString(R.string.error_connection)
            viewState.run {
                showError(errorMessage)
                showLoadingProgress(false)
            }
        }
    }

    /**
     * Only the character count is checked; the content is not matched against any pattern here.
     */
    private fun isPasswordCorrect(password: String): Boolean
            = password.isNotEmpty() && (password.length >= Regexp.MIN_PASSWORD_LENGTH)

}
