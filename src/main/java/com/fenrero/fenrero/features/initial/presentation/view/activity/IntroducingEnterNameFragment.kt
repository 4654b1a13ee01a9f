/*
 * Lets a new user type a name and hand it to the presenter. Dagger injects the presenter before
 * super.onCreate. initViews runs from onViewCreated because it reads views through requireView.
 * The forward button feeds the field's text to setUserName. The view callbacks below toggle
 * progress, shake the field or leave the screen; showMainScreen and showOnboarding both open
 * OnboardingActivity and finish the host activity.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.initial.presentation.presenter.IntroducingEnterNamePresenter
import com.fenrero.fenrero.features.initial.presentation.view.IntroducingEnterNameView
import com.fujiyuu75.sequent.Animation
import com.fujiyuu75.sequent.Direction
import com.fujiyuu75.sequent.Sequent
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class IntroducingEnterNameFragment : AbstractFragment(R.layout.introducing_first_fragment), IntroducingEnterNameView {

    @Inject
    @InjectPresenter
    lateinit var mPresenter: IntroducingEnterNamePresenter

    @Inject
    lateinit var mRemoteConfig: IRemoteConfigRepository

    @ProvidePresenter
    fun provideIntroducingEnterNamePresenter(): IntroducingEnterNamePresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun showMainScreen() {
        startActivity(OnboardingActivity.newIntent(context!!))
        activity!!.finish()
    }

    override fun showSetNameProgress(show: Boolean) {
        // The progress bar and forward button swap visibility, so the button cannot be tapped
        // while a name is being set.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = if (show) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.ivForwardBtn).visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun showOnboarding() {
        startActivity(OnboardingActivity.newIntent(context!!))
        activity!!.finish()
    }

    override fun shakeEnterNameField() {
        // Shakes the name field once over 300 ms, starting at once because autoStart is on.
        Flubber.with()
            .animation(Flubber.AnimationPreset.SHAKE)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(300)
            .autoStart(true)
            .createFor(requireView().findViewById(R.id.etEnterName))
    }

    override fun initViews() {
        // Returning true consumes the Back key when the event reaches this root view; every other
        // key returns false and passes on.
        requireView().setOnKeyListener { _, keyCode, _ ->
            keyCode == android.view.KeyEvent.KEYCODE_BACK
        }

        // debounce emits only after 300 ms pass without another click, and it emits on the main
        // thread. For example, taps at 0, 100 and 200 ms give one setUserName call at about 500
        // ms, using the text the field holds at that moment.
        mRxCompositeDisposable.add(RxView.clicks(requireView().findViewById<ImageView>(R.id.ivForwardBtn)).debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
            mPresenter.setUserName(requireView().findViewById<AppCompatEditText>(R.id.etEnterName).text.toString())
        })

        // Animation to views shown
        Sequent.origin(requireView().findViewById<ConstraintLayout>(R.id.root))
            .duration(600)
            .offset(50)
            .flow(Direction.RANDOM)
            .anim(context, Animation.BOUNCE_IN)
            .start()
    }
}
