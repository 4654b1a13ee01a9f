/*
 * Runs the login screen: it sends the typed email and password to the presenter and shows what the
 * presenter reports back through the LoginView callbacks, such as errors, progress and which
 * screen to open next. Changes to either field are combined into one stream that clears any shown
 * error, asks the presenter whether the input is acceptable and enables or disables the login
 * button. The click handler either starts a login, opens password restore or switches to
 * registration.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.BaseSingleActivity
import com.fenrero.fenrero.features.initial.presentation.presenter.LoginPresenter
import com.fenrero.fenrero.features.initial.presentation.view.LoginView
import com.fenrero.fenrero.features.initial.presentation.view.fragment.SocialNetworksFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.ui.UntouchableView
import com.fenrero.fenrero.ui.UsersLimitReachedDialog
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import javax.inject.Inject

import kotlinx.android.synthetic.main.login_activity.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import spencerstudios.com.bungeelib.Bungee

class LoginActivity : BaseSingleActivity(), View.OnClickListener, LoginView {


    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }

    @Inject
    @InjectPresenter
    lateinit var mPresenter: LoginPresenter
    /**
     * Returns the injected instance, so it must not run before FenreroApp.dataComponent.inject, or
     * the lateinit field throws UninitializedPropertyAccessException.
     */
    @ProvidePresenter
    fun provideLoginPresenter(): LoginPresenter {
        return mPresenter

    }

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so mPresenter is already set if the base class's
        // onCreate asks for the presenter through provideLoginPresenter.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        title = getString(R.string.login_screen_login_title)
        initViews()
    }

    override fun showUsersLimitReachedDialog() {
        UsersLimitReachedDialog().show(supportFragmentManager, "UsersLimitReached")
    }

    override fun openMainScreen() {
        startActivity(MainActivity.newIntent(this))
        Bungee.zoom(this)
        finish()
    }

    override fun openUserBannedScreen() {
        startActivity(UserBannedActivity.newIntent(this))
        Bungee.zoom(this)
        finish()
    }

    override fun showError(error: String) {
        tvError.visibility = View.VISIBLE
        tvError.text = error
    }

    override fun hideError() {
        // Runs on every text change, so the visibility is only changed when the error is actually
        // shown.
        if (tvError.visibility == View.VISIBLE) {
            tvError.visibility = View.GONE
        }
    }

    override fun showUserNameSetScreen() {
        startActivity(IntroducingActivity.newIntent(this))
    }

    /**
     * While loading, both buttons stop taking clicks and rootBlockView is shown, with touches
     * disabled in initViews, to block the rest of the UI.
     */
    override fun showLoadingProgress(show: Boolean) {
        btnCreateAccount.isClickable = !show
        rootBlockView.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            btnLogin.startAnimation()
        } else {
            btnLogin.revertAnimation()
        }
        btnLogin.isClickable = !show
    }

    override fun setSignInButtonClickable(isClickable: Boolean) {
        btnLogin.isEnabled = isClickable
    }

    override fun onClick(view: View?) {
        // The non-null assertion throws if a null view is ever passed.
        when (view!!.id) {
            btnLogin.id -> {
                mPresenter.login(etEmail.text.toString(), etPassword.text.toString())
            }
            tvForgotPassword.id -> {
                openPasswordRestoreScreen()
            }
            btnCreateAccount.id -> {
                startActivity(RegistrationActivity.newIntent(this))
                Bungee.slideUp(this)
                // Unlike password restore, this closes the login screen, so going back from
                // registration does not return here.
                finish()
            }
        }
    }

    private fun openPasswordRestoreScreen() {
        startActivity(PasswordRestoreActivity.newIntent(this))
        Bungee.slideLeft(this)
    }

    private fun initViews() {
        (rootBlockView as UntouchableView).disableTouch(true)
        btnLogin.setOnClickListener(this)
        tvForgotPassword.setOnClickListener(this)
        btnCreateAccount.setOnClickListener(this)

        addFieldsCheckObservable()

        supportFragmentManager
                .beginTransaction()
                .add(R.id.socialRoot, SocialNetworksFragment())
                .commit()
    }

    private fun addFieldsCheckObservable() {
        // textChanges emits each field's current text on subscribe, so combineLatest emits once
        // right away and the button state is correct before any typing.
        mRxCompositeDisposable.add(Observable.combineLatest(
                RxTextView.textChanges(etEmail),
                RxTextView.textChanges(etPassword),
                BiFunction<CharSequence, CharSequence, Boolean> { email, password ->
                    hideError()
                    // Any previous error is cleared first, so an old message disappears as soon as
                    // either field is edited.
                    return@BiFunction mPresenter.checkInputFields(email.toString(), password.toString())
                }
        ).subscribe({ activateSignInButton ->
            setSignInButtonClickable(activateSignInButton)
        }))
    }
}
