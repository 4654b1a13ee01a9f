/*
 * Shows the startup screen. It starts Appsee and Crashlytics, hides the status bar, and shows a
 * white progress bar with HTML text while SplashPresenter decides where to go next. The presenter
 * reports progress through setLoadingProgress and then calls one of the show methods. Each of
 * these starts the next activity and finishes this one, so the splash is not left on the back
 * stack.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.appsee.Appsee
import com.crashlytics.android.Crashlytics
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.BaseSingleActivity
import com.fenrero.fenrero.features.initial.presentation.presenter.SplashPresenter
import com.fenrero.fenrero.features.initial.presentation.view.SplashView
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.main.presentation.view.MainUnauthorizedActivity
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.utils.setTextFromHtml

import io.fabric.sdk.android.Fabric

import javax.inject.Inject

import kotlinx.android.synthetic.main.splash_activity.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import spencerstudios.com.bungeelib.Bungee

class SplashActivity : BaseSingleActivity(), SplashView {

    @Inject
    lateinit var mFeatureToggle: IFenreroFeatureToggle

    @Inject
    @InjectPresenter
    lateinit var mPresenter: SplashPresenter

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    @ProvidePresenter
    fun provideSplashPresenter(): SplashPresenter = mPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Comes before super.onCreate because provideSplashPresenter returns the lateinit
        // mPresenter, which must already be set.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)

        // Включаем Appsee
        Appsee.start()

        Fabric.with(this, Crashlytics())
        //скрываем статус бар в зависимости от версии ОС
        if (Build.VERSION.SDK_INT < 16) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            val decorView = window.decorView
            val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = uiOptions
        }
        setContentView(R.layout.splash_activity)
        // SRC_IN tints the bar's drawable white and keeps its shape.
        progressBar.progressDrawable.setColorFilter(
                Color.WHITE, PorterDuff.Mode.SRC_IN)
        tvContent.setTextFromHtml(getString(R.string.splash_multi_content))
    }

    override fun setLoadingProgress(progressValue: Int) {
        // ProgressBar clamps the value to the range 0 to max.
        progressBar.progress = progressValue
    }

    /**
     * Переход на Onboarding экран
     */
    override fun showOnboardingScreen() {
        startActivity(OnboardingActivity.newIntent(this))
        finish()
    }

    override fun showLoginScreen() {
        // Remote config picks the login screen, and the first enabled flag wins. With both video
        // flags on, AuthorizationVideoActivity opens. With neither on, AuthorizationActivity
        // opens.
        if (mRemoteConfigRepository.isVideoAuthorizationScreenEnabled()) {
            startActivity(AuthorizationVideoActivity.newIntent(this))
        } else if (mRemoteConfigRepository.isVideoQuotesAuthorizationScreenEnabled()) {
            startActivity(AuthorizationVideoSecondActivity.newIntent(this))
        } else {
            startActivity(AuthorizationActivity.newIntent(this))
        }
        finish()
    }

    /**
     * Переход на главный экран авторизованной версии
     */
    override fun showMainScreen() {
        startActivity(MainActivity.newIntent(this))
        // Called right after startActivity so the fade applies to this transition.
        Bungee.fade(this)
        finish()
    }

    /**
     * Переход на главный экран без авторизации
     */
    override fun showUnauthorizedMainScreen() {
        startActivity(MainUnauthorizedActivity.newIntent(this))
        Bungee.fade(this)
        finish()
    }

    override fun showUserNameSetScreen() {
        startActivity(IntroducingActivity.newIntent(this))
        finish()
    }

    companion object {
        fun newIntent(context: Context): Intent =
            Intent(context, SplashActivity::class.java)
    }
}
