/*
 * Shows the sign-in screen: a three-image slider with a clickable circle indicator, an agreement
 * text with tappable links, and animated email and Facebook buttons. The email button opens
 * registration directly, while the Facebook button hands control to the presenter. The presenter
 * then answers through the AuthorizationView callbacks, which toggle the progress bar or switch to
 * the banned, name-setup or main screen. Dependency injection must run before super.onCreate,
 * because provideAuthorizationPresenter only returns the injected mPresenter and does not create
 * one.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View

import com.appolica.flubber.Flubber
import com.eftimoff.viewpagertransformers.AccordionTransformer
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.BaseSingleActivity
import com.fenrero.fenrero.features.initial.presentation.adapter.AuthorizationSliderAdapter
import com.fenrero.fenrero.features.initial.presentation.presenter.AuthorizationPresenter
import com.fenrero.fenrero.features.initial.presentation.view.AuthorizationView
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.ui.ScaleCircleNavigator
import com.fenrero.fenrero.utils.setTextFromHtml
import com.parse.facebook.ParseFacebookUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.authorization_activity.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import net.lucode.hackware.magicindicator.ViewPagerHelper

import spencerstudios.com.bungeelib.Bungee

class AuthorizationActivity : BaseSingleActivity(), View.OnClickListener, AuthorizationView {

    // PUBLIC METHODS
    override fun openUserBannedScreen() {
        // The zoom transition is applied right after startActivity so that it animates this
        // switch. finish then removes the sign-in screen, so Back does not return to it.
        this.startActivity(UserBannedActivity.newIntent(this))
        Bungee.zoom(this)
        this.finish()
    }

    override fun showLoadingProgress(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        this.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showUserNameSetScreen() {
        // Unlike the other navigation callbacks, this one does not call finish, so the sign-in
        // screen stays beneath the new screen.
        startActivity(IntroducingActivity.newIntent(this))
    }
    override fun openMainScreen() {
        startActivity(MainActivity.newIntent(this))
        Bungee.zoom(this)
        finish()
    }

    override fun onClick(clickedView: View?) {
        // A null view yields a null id and matches no branch. Only the two buttons registered at
        // the end of initViews reach this handler.
        when (clickedView?.id) {
            btnLoginEmail.id -> {
                this.startActivity(RegistrationActivity.newIntent(this))
                Bungee.slideLeft(this)
            }
            btnLoginFacebook.id -> {
                // The activity is passed so the presenter can start the Facebook login from it.
                // The result comes back through onActivityResult below.
                this.mPresenter.loginFacebook(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the Parse Facebook helper so that it can complete the login
        // started in onClick.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data)
    }


    // PRIVATE METHODS
    private fun initViews() {
        // Начальный слайдер
        mSliderAdapter = AuthorizationSliderAdapter(this, arrayListOf(
                R.drawable.authorization_slider_03, R.drawable.authorization_slider_02, R.drawable.authorization_slider_01))
        val circleNavigator = ScaleCircleNavigator(this)
        // mSliderAdapter was assigned just above. With three drawables, the indicator shows three
        // circles.
        circleNavigator.setCircleCount(mSliderAdapter!!.count)
        circleNavigator.setNormalCircleColor(Color.LTGRAY)
        circleNavigator.setSelectedCircleColor(Color.RED)
        circleNavigator.setCircleClickListener(object : ScaleCircleNavigator.OnCircleClickListener {
            override fun onClick(index: Int) {
                // Tapping circle i moves the pager to page i. For example, the third circle shows
                // authorization_slider_01.
                vpSlider.currentItem = index
            }
        })
        vpSliderIndicator.setNavigator(circleNavigator)
        // Keeps the indicator in step when the user swipes pages instead of tapping circles.
        ViewPagerHelper.bind(vpSliderIndicator, vpSlider)
        vpSlider.adapter = mSliderAdapter
        vpSlider.setPageTransformer(false, AccordionTransformer())

        // Соглашение
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // The string resource holds HTML. Its links respond to taps only because
        // LinkMovementMethod was set on the line before.
        tvAgreement.setTextFromHtml(getString(R.string.authorization_screen_agreement))

        // Анимации
        Flubber.with()
                .animation(Flubber.AnimationPreset.SLIDE_LEFT)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(700)
                .autoStart(true)
                .createFor(btnLoginEmail)
        // The two buttons slide in from opposite sides over the same 700 ms.
        Flubber.with()
                .animation(Flubber.AnimationPreset.SLIDE_RIGHT)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(700)
                .autoStart(true)
                .createFor(btnLoginFacebook)
        // The slider morph starts 500 ms in and lasts 800 ms, so it ends at 1300 ms, after both
        // buttons have finished.
        Flubber.with()
                .animation(Flubber.AnimationPreset.MORPH)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(800)
                .delay(500)
                .autoStart(true)
                .createFor(vpSlider)

        // Обработчики нажатий
        btnLoginEmail.setOnClickListener(this)
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        btnLoginFacebook.setOnClickListener(this)
    }

    // LIFECYCLE METHODS
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection fills mPresenter and mConfigRepository before anything can ask for the
        // presenter. Reading an unset lateinit would throw.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.authorization_activity)
        initViews()
    }

    // PRESENTER
    @ProvidePresenter
    fun provideAuthorizationPresenter(): AuthorizationPresenter {
        // Returns the injected instance rather than building a new presenter.
        return mPresenter
    }
    @Inject
    lateinit var mConfigRepository : IRemoteConfigRepository
    @InjectPresenter
    @Inject
    lateinit var mPresenter: AuthorizationPresenter

    // LOCAL VARIABLES
    private var mSliderAdapter: AuthorizationSliderAdapter? = null

    // COMPANION
    companion object {
        /**
         * Other screens use this to open the sign-in screen without knowing this class's launch
         * details.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, AuthorizationActivity::class.java)
        }
    }

}
