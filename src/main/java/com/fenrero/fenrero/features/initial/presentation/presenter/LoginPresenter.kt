package com.fenrero.fenrero.features.initial.presentation.presenter

import android.util.Patterns
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.events.UserBannedEvent
import com.fenrero.fenrero.events.UsersLimitReachedEvent
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor
import com.fenrero.fenrero.features.initial.presentation.view.LoginView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.utils.Regexp
import com.fenrero.fenrero.utils.error
import com.parse.ParseException
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState
import timber.log.Timber

/**
 * Signs in with e-mail and password, then routes to the main screen, or to the name step when the
 * account has no name yet.
 */
@InjectViewState
class LoginPresenter(private val mInteractor: InitialInteractor,
                     private val mRxSchedulers: IRxSchedulers,
                     analyticsManager: AnalyticsManager,
                     private val mFeatureToggle: IFenreroFeatureToggle) : AbstractPresenter<LoginView>(analyticsManager) {

    /**
     * A banned account is reported through UserBannedEvent, by the repository on login or by the
     * error handling of any request, so the banned screen opens from here. The users-limit dialog
     * shows only while the server's popup toggle is on, as on the main screen.
     */
    init {
        mRxCompositeDisposable.add(RxBus.instance.mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it is UserBannedEvent }
                .subscribe { viewState.openUserBannedScreen() })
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
        screenName = "Login"
        super.onFirstViewAttach()
    }

    /**
     * The sign-in button is enabled for a well-formed e-mail and a password of at least
     * Regexp.MIN_PASSWORD_LENGTH characters.
     */
    fun checkInputFields(email: String, password: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches() && password.length >= Regexp.MIN_PASSWORD_LENGTH
    }

    /**
     * The e-mail is lowercased, as on sign-up and password reset. A false result means the account
     * is banned; the banned screen then opens through UserBannedEvent.
     */
    fun login(email: String, password: String) {
        if (!isInternetAvailable()) return

        viewState.hideError()
        mRxCompositeDisposable.add(
            mInteractor.login(email.toLowerCase(), password)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe { viewState.showLoadingProgress(true) }
                .subscribe({ loggedIn ->
                    if (loggedIn) {
                        checkHasUserName()
                    } else {
                        viewState.showLoadingProgress(false)
                    }
                }, { e ->
                    viewState.showLoadingProgress(false)
                    onError(e)
                })
        )
    }

    private fun checkHasUserName() {
        mRxCompositeDisposable.add(
            mInteractor.checkHasUserName()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doAfterTerminate { viewState.showLoadingProgress(false) }
                .subscribe({ hasUserName ->
                    Timber.i("Login. Success")
                    mInteractor.updateInstallation()
                    if (hasUserName) {
                        viewState.openMainScreen()
                    } else {
                        viewState.showUserNameSetScreen()
                    }
                }, { e -> onError(e) })
        )
    }

    /**
     * Parse errors are shown with the app's own text for their code, any other error as a
     * connection error.
     */
    private fun onError(ex: Throwable) {
        Timber.i(ex, "Login. Error")
        viewState.showError(
            if (ex is ParseException) ex.error() else FenreroApp.getString(R.string.error_connection)
        )
    }
}
