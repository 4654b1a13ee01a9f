package com.fenrero.fenrero.features.initial.presentation.presenter

import android.util.Patterns
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.events.UsersLimitReachedEvent
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor
import com.fenrero.fenrero.features.initial.presentation.view.RegistrationView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.utils.Regexp
import com.fenrero.fenrero.utils.checkByRegex
import com.fenrero.fenrero.utils.error
import com.parse.ParseException
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState
import timber.log.Timber

/**
 * Creates an account from an e-mail and a password, then sends the user to the name step.
 */
@InjectViewState
class RegistrationPresenter(private val mInteractor: InitialInteractor,
                            private val mRxSchedulers: IRxSchedulers,
                            analyticsManager: AnalyticsManager,
                            private val mFeatureToggle: IFenreroFeatureToggle) : AbstractPresenter<RegistrationView>(analyticsManager) {

    /**
     * The users-limit dialog shows only while the server's popup toggle is on, as on the main
     * screen.
     */
    init {
        mRxCompositeDisposable.add(RxBus.instance.mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it is UsersLimitReachedEvent }
                .subscribe {
                    if (mFeatureToggle.isPresentPopupEnabled()) {
                        viewState.showUsersLimitReachedDialog()
                    }
                })
    }

    override fun onFirstViewAttach() {
        screenName = "Registration"
        super.onFirstViewAttach()
    }

    /**
     * The sign-up button is enabled for a well-formed e-mail and a password that matches
     * Regexp.PASSWORD_REGEXP (6 to 16 letters, digits or the listed symbols).
     */
    fun checkInputFields(email: String, password: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches() && checkByRegex(Regexp.PASSWORD_REGEXP, password)
    }

    /**
     * The e-mail is lowercased, as on login and password reset, and becomes the account's user name
     * too.
     */
    fun register(email: String, password: String, isTestUser: Boolean) {
        if (!isInternetAvailable()) return

        viewState.hideError()
        mRxCompositeDisposable.add(
            mInteractor.registerUser(email.toLowerCase(), password, isTestUser)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe { viewState.showRegistrationProgress(true) }
                .doAfterTerminate { viewState.showRegistrationProgress(false) }
                .subscribe({ onSuccess() }, { e -> onError(e) })
        )
    }

    private fun onSuccess() {
        Timber.i("Registration. Success")
        mAnalyticsManager.onUserRegistered()
        mInteractor.updateInstallation()
        viewState.showUserNameSetScreen()
    }

    /**
     * Parse errors (for example an e-mail already taken) are shown with the app's own text for
     * their code, any other error as a connection error.
     */
    private fun onError(ex: Throwable) {
        Timber.i(ex, "Registration. Error")
        viewState.showError(
            if (ex is ParseException) ex.error() else FenreroApp.getString(R.string.error_connection)
        )
    }
}
