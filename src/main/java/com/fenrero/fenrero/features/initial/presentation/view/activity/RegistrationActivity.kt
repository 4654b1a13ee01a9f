/*
 * Drives the email-and-password sign-up screen as the view side of RegistrationPresenter. onCreate
 * injects dependencies, then initViews wires the buttons, the agreement text, a live field check
 * and the social-login fragment. Text from the fields goes to the presenter's checkInputFields,
 * and on tap to register. The presenter answers through the RegistrationView methods here to show
 * errors, toggle progress or open another screen.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.BaseSingleActivity
import com.fenrero.fenrero.features.initial.presentation.presenter.RegistrationPresenter
import com.fenrero.fenrero.features.initial.presentation.view.RegistrationView
import com.fenrero.fenrero.features.initial.presentation.view.fragment.SocialNetworksFragment
import com.fenrero.fenrero.ui.UntouchableView
import com.fenrero.fenrero.ui.UsersLimitReachedDialog
import com.fenrero.fenrero.utils.setTextFromHtml
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import javax.inject.Inject

import kotlinx.android.synthetic.main.registration_activity.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import spencerstudios.com.bungeelib.Bungee

class RegistrationActivity : BaseSingleActivity(), View.OnClickListener, RegistrationView {

		@Inject
		@InjectPresenter
		lateinit var mPresenter: RegistrationPresenter

		@Inject
		lateinit var mRemoteConfigRepository: IRemoteConfigRepository

		@ProvidePresenter
		fun provideRegistrationPresenter(): RegistrationPresenter = mPresenter

		override fun onCreate(savedInstanceState: Bundle?) {
				// Runs before super.onCreate because the presenter binder gets the presenter
				// through provideRegistrationPresenter, which reads the lateinit mPresenter, and
				// reading it before injection throws.
				FenreroApp.dataComponent.inject(this)
				super.onCreate(savedInstanceState)
				setContentView(R.layout.registration_activity)
				setTitle(getString(R.string.registration_screen_title))
				initViews()
		}

		override fun showUserNameSetScreen() {
				startActivity(IntroducingActivity.newIntent(this))
		}

		override fun showUsersLimitReachedDialog() {
				UsersLimitReachedDialog()
						.show(supportFragmentManager, "UsersLimitReached")
		}

		/**
		 * Переход на экран авторизации
		 */
		private fun showLoginScreen() {
				startActivity(LoginActivity.newIntent(this))
				Bungee.slideDown(this)
				// finish removes this screen, so Back from the login screen does not come back
				// here.
				finish()
		}

		/**
		 * Очистить все поля ввода
		 */
		private fun emptyFields() {
				etEmail.text?.clear()
				etPassword.text?.clear()
		}

		override fun showError(error: String) {
				tvError.visibility = View.VISIBLE
				tvError.text = error
		}

		override fun hideError() {
				tvError.visibility = View.GONE
		}

		override fun setSignUpButtonClickable(clickable: Boolean) {
				btnSignUp.isEnabled = clickable
		}

		/**
		 * While show is true, rootBlockView is visible and neither button takes clicks. False
		 * hides it again, restores clicks and reverts the sign-up button animation.
		 */
		override fun showRegistrationProgress(show: Boolean) {
				btnLogin.isClickable = !show
				rootBlockView.visibility = if (show) View.VISIBLE else View.GONE
				if (show) {
						btnSignUp.startAnimation()
				} else {
						btnSignUp.revertAnimation()
				}
				btnSignUp.isClickable = !show
		}

		/**
		 * A null title leaves the action bar unchanged. A non-null one needs supportActionBar to
		 * exist.
		 */
		override fun setTitle(title: String?) {
				if (title != null) {
						supportActionBar!!.setTitle(title)
				}
		}

		override fun onClick(view: View?) {
				// A null view gives a null id, which matches no branch, so nothing happens.
				val viewId = view?.id
				when (viewId) {

						btnSignUp.id -> {
								val login = etEmail.text.toString()
								val password = etPassword.text.toString()
								// cbTestUser is hidden and unchecked in initViews, so this passes
								// false unless it is checked elsewhere.
								mPresenter.register(login, password, cbTestUser.isChecked)
						}

						btnLogin.id -> {
								showLoginScreen()
						}

				}
		}

		private fun initViews() {
				(rootBlockView as UntouchableView).disableTouch(true)
				btnSignUp.setOnClickListener(this)
				btnLogin.setOnClickListener(this)

				// LinkMovementMethod makes links in the HTML agreement text respond to taps. The
				// 18+ agreement block stays hidden.
				tvAgreement.movementMethod = LinkMovementMethod.getInstance()
				tvAgreement18.movementMethod = LinkMovementMethod.getInstance()
				tvAgreement.setTextFromHtml(getString(R.string.registration_screen_agreement))
				tvAgreement.visibility = View.VISIBLE
				rootAgreement18.visibility = View.GONE

				addFieldsCheckObservable()

				cbTestUser.visibility = View.GONE
				cbTestUser.isChecked = false

				supportFragmentManager
						.beginTransaction()
						.add(R.id.socialRoot, SocialNetworksFragment())
						.commit()
		}

		/**
		 * combineLatest emits only after both fields have emitted. RxTextView.textChanges emits
		 * the current text on subscribe, so the check runs at once and again on every edit, always
		 * pairing the newest email with the newest password. For example, editing the password
		 * reruns the check with the current email. The Boolean from the presenter enables or
		 * disables sign-up, and each change hides any shown error.
		 */
		private fun addFieldsCheckObservable() {
				mRxCompositeDisposable.add(
						Observable.combineLatest(
								RxTextView.textChanges(etEmail),
								RxTextView.textChanges(etPassword),
								BiFunction<CharSequence, CharSequence, Boolean> { email, password ->
										hideError()
										mPresenter.checkInputFields(email.toString(), password.toString())
								}).subscribe {
								hideError()
								setSignUpButtonClickable(it)
						}
				)
		}

		companion object {
				fun newIntent(context: Context): Intent =
						Intent(context, RegistrationActivity::class.java)
		}

		private object Const {
				const val SUCCESS_REGISTRATION_DIALOG_TAG = "successRegistrationDialog"
		}
}
