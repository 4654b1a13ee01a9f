/*
 * Handles the name entry step after registration. A name is checked against a minimum length, sent
 * through the interactor, saved locally as the nickname, and then the view moves to onboarding.
 * The progress indicator is tied to the Rx subscription, and errors appear as a bottom message. A
 * name that is too short only shakes the input field.
 */
package com.fenrero.fenrero.features.initial.presentation.presenter

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor
import com.fenrero.fenrero.features.initial.presentation.view.IntroducingEnterNameView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.Regexp
import com.fenrero.fenrero.utils.removeLastDot
import com.fenrero.fenrero.utils.saveCurrentUserNickName
import moxy.InjectViewState
import timber.log.Timber

@InjectViewState
class IntroducingEnterNamePresenter(private val mInteractor: InitialInteractor,
                                    private val mRxSchedulers: IRxSchedulers,
                                    private val mRemoteConfigRepository: IRemoteConfigRepository,
                                    analyticsManager: AnalyticsManager) : AbstractPresenter<IntroducingEnterNameView>(analyticsManager) {

    override fun onFirstViewAttach() {
        setScreenName("Introducing - Enter name")
        super.onFirstViewAttach()
    }

    /**
     * Length is checked on the trimmed name, which is also what is sent and saved, so surrounding
     * spaces do not count toward MIN_USERNAME_LENGTH. For example, "  ab " has length 2.
     */
    fun setUserName(name: String) {
        if (isNameCorrect(name)) {
            // The length check comes first, so a too-short name shakes the field even when
            // offline; a valid name with no network does nothing.
            if (!isInternetAvailable()) return
            // Progress is switched on at subscribe and off after success or error, so every path
            // turns it off.
            mRxCompositeDisposable.add(
                mInteractor.setUserName(name.trim())
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .doOnSubscribe({ viewState!!.showSetNameProgress(true) })
                    .doAfterTerminate({ viewState!!.showSetNameProgress(false) })
                    .subscribe(
                        { b -> saveCurrentUserNickName(name.trim())
                        // The nickname is stored locally before onSuccess, so it is saved even
                        // when the result is null and onboarding is skipped.
                        onSuccess(b)},
                        { e -> onError(e)}
                    )
            )
        } else {
            // No message is shown; the shake is the only feedback for a short name.
            viewState!!.shakeEnterNameField()
        }
    }

    private fun isNameCorrect(name: String): Boolean {
        return name.trim().length >= Regexp.MIN_USERNAME_LENGTH
    }

    /**
     * A message's trailing dot is removed before it is shown, for example "Name taken." becomes
     * "Name taken"; a missing message falls back to the connection error string.
     */
    private fun onError(ex: Throwable?) {
        if (ex != null) {
            Timber.i(ex, "User name set. Error")
            viewState!!.showBottomMessage(
                if (ex.message != null) ex.message!!.removeLastDot() else FenreroApp.getString(
                        R.string.error_connection), true
            )
        }
    }

    private fun onSuccess(result: Boolean?) {
        // Any non-null result, true or false, counts as success and opens onboarding.
        if (result != null) {
            Timber.i("User name set. Success")
            mAnalyticsManager.onUserNameEnteredAfterRegistration()

            viewState!!.showOnboarding()
        }
    }
}
