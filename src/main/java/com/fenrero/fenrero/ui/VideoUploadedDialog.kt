/*
 * Thank-you screen for an uploaded proof video, built from the dare id stored in its arguments by
 * newInstance. On view creation it logs the screen, hides the host activity's toolbar and status
 * bar, animates its views and starts an asynchronous VIP check. Each button presses back,
 * navigates either to that dare or to the user's challenges, then shows rate-us feedback.
 * onDestroy brings back the toolbar and status bar hidden in onViewCreated.
 */
package com.fenrero.fenrero.ui

import android.os.Bundle
import android.view.View
import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.challenge.domain.CreatingChallengeInteractor
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.isOneTimeVipPopupFirstTimeShown
import kotlinx.android.synthetic.main.dialog_video_uploaded_view.*
import javax.inject.Inject

class VideoUploadedDialog : AbstractFragment(R.layout.dialog_video_uploaded_view), View.OnClickListener {

    object Const {
        const val DARE_ID_ARG = "dareId"
    }

    companion object {
        /**
         * Create the fragment through this factory: onClick reads the dare id with !!, so an
         * instance built without it crashes when the first button is tapped.
         */
        fun newInstance(dareId: String): VideoUploadedDialog = VideoUploadedDialog().apply {
            arguments = Bundle().apply {
                putString(Const.DARE_ID_ARG, dareId)
            }
        }
    }

    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var mInteractor: CreatingChallengeInteractor
    @Inject lateinit var mRemoteConfig: IRemoteConfigRepository
    @Inject lateinit var mRxSchedulers: IRxSchedulers

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields are set before any lifecycle
        // callback, such as onViewCreated using analyticsManager, can read them.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsManager.onScreenOpened("proof_greeting")
        initViews()

        (activity as? MainActivity)?.hideToolbar()
        (activity as? MainActivity)?.showStatusBar(false)
    }

    override fun initViews() {
        btnFirstButton.setOnClickListener(this)
        btnSecondButton.setOnClickListener(this)

        // Title and content slide in from opposite sides over 600 ms while both buttons fade up
        // over a shorter 400 ms; every animation starts on its own through autoStart.
        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_RIGHT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(600)
            .autoStart(true)
            .createFor(tvContent)

        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_LEFT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(600)
            .autoStart(true)
            .createFor(tvTitle)

        Flubber.with()
            .animation(Flubber.AnimationPreset.FADE_IN_UP)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .createFor(btnFirstButton)

        Flubber.with()
            .animation(Flubber.AnimationPreset.FADE_IN_UP)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .createFor(btnSecondButton)

        // The VIP lookup is only started here; its result arrives later on the main thread, after
        // the animations are already running.
        showVipBuyOffer()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            btnFirstButton.id -> {
                (activity as? MainActivity)?.run {
                    this.onBackPressed()
                    // Both !! operators throw if the fragment has no arguments or no dareId string
                    // in them.
                    this.openDareDetails(arguments!!.getString(Const.DARE_ID_ARG)!!)
                    this.showRateUsFeedback()
                }
            }
            btnSecondButton.id -> {
                (activity as? MainActivity)?.also {
                    it.onBackPressed()
                    it.router?.openMyChallenges(0)
                    it.showRateUsFeedback()
                }
            }
        }
    }

    /**
     * The toolbar and status bar are restored in onDestroy, not onDestroyView, so they stay hidden
     * for as long as the fragment instance lives.
     */
    override fun onDestroy() {
        (activity as? MainActivity)?.showToolbar()
        (activity as? MainActivity)?.showStatusBar(true)
        super.onDestroy()
    }

    private fun showVipBuyOffer() {
        // The query runs on the io scheduler and reports on the main thread so the activity can be
        // touched. It is added to the inherited mRxCompositeDisposable. On error hasVip is null,
        // so no offer is shown.
        mRxCompositeDisposable.add(mInteractor.hasCurrentUserVip()
            .subscribeOn(mRxSchedulers.ioScheduler)
            .observeOn(mRxSchedulers.mainThreadScheduler)
            .subscribe { hasVip, error ->
                // Offer VIP only when the user is known to have none and the one-time popup wasn't shown yet
                if (hasVip == false && !isOneTimeVipPopupFirstTimeShown()) {
                    (activity as? MainActivity)?.run {
                        this.showDelayedVipBuyOffer()
                    }

                }
            })
    }


}
