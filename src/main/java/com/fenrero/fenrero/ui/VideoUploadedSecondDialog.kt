/*
 * Shows a screen after a video upload that offers two follow-up actions for the uploaded dare. The
 * dare id and multiplayer flag travel in the fragment arguments set by newInstance, and the click
 * handler reads them back. When the view is created it logs a screen event, wires both buttons,
 * starts entry animations and hides the host MainActivity's toolbar and status bar, which
 * onDestroy shows again. Each button first goes back in the activity, then opens a dare-related
 * destination and finally asks the activity to show rating feedback.
 */
package com.fenrero.fenrero.ui

import android.content.Intent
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
import com.fenrero.fenrero.utils.setTextFromHtml
import kotlinx.android.synthetic.main.dialog_video_uploaded_second_view.view.*

import javax.inject.Inject

class VideoUploadedSecondDialog : AbstractFragment(R.layout.dialog_video_uploaded_second_view), View.OnClickListener {

    object Const {
        const val DARE_ID_ARG = "dareId"
        const val IS_MULTIPLAYER_ARG = "isMultiplayer"
    }

    companion object {
        /**
         * Use this factory to create the fragment, because onClick reads both arguments with
         * non-null assertions and fails when they are absent; isMultiplayer defaults to false.
         */
        fun newInstance(dareId: String, isMultiplayer: Boolean = false): VideoUploadedSecondDialog {
            val dialog = VideoUploadedSecondDialog()
            val bundle = Bundle()
            bundle.putString(Const.DARE_ID_ARG, dareId)
            bundle.putBoolean(Const.IS_MULTIPLAYER_ARG, isMultiplayer)
            dialog.arguments = bundle
            return dialog
        }
    }

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var mInteractor: CreatingChallengeInteractor

    @Inject
    lateinit var mRemoteConfig: IRemoteConfigRepository

    @Inject
    lateinit var mRxSchedulers: IRxSchedulers

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields, including analyticsManager
        // used in onViewCreated, are set before any later lifecycle step reads them.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analyticsManager.onScreenOpened("proof_greeting")

        initViews()

        (activity as? MainActivity)?.apply {
            // This hidden state is reversed in onDestroy.
            hideToolbar()
            showStatusBar(false)
        }
    }

    override fun initViews() {
        requireView().btnFirstButton.setOnClickListener(this)
        requireView().btnSecondButton.setOnClickListener(this)

        requireView().tvContent.setTextFromHtml(getString(R.string.dialog_video_uploaded_second_content))

        // The title and content slide in from opposite sides over 600 ms while both buttons fade
        // up over 400 ms; autoStart runs each animation as soon as it is created.
        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_RIGHT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(600)
            .autoStart(true)
            .createFor(requireView().tvContent)

        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_LEFT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(600)
            .autoStart(true)
            .createFor(requireView().tvTitle)

        Flubber.with()
            .animation(Flubber.AnimationPreset.FADE_IN_UP)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .createFor(requireView().btnFirstButton)

        Flubber.with()
                .animation(Flubber.AnimationPreset.FADE_IN_UP)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(400)
                .autoStart(true)
                .createFor(requireView().btnSecondButton)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither branch, so the click is ignored.
        val id = v?.id

        when (id) {
            requireView().btnFirstButton.id -> {
                (activity as? MainActivity)?.onBackPressed()
                // Only a multiplayer dare with a recorded last upload is shared; every other case
                // opens the details of the dare id passed in the arguments.
                if (arguments!!.getBoolean(Const.IS_MULTIPLAYER_ARG)) {
                    if (FenreroApp.lastUploadedChallenge != null) {
                        // The shared id comes from lastUploadedChallenge, not from the dareId
                        // argument, so the two can differ.
                        shareDare(FenreroApp.lastUploadedChallenge!!.challengeId, FenreroApp.lastUploadedChallenge!!.descr!!, arguments!!.getBoolean(Const.IS_MULTIPLAYER_ARG))
                    } else {
                        (activity as? MainActivity)?.openDareDetails(arguments!!.getString(Const.DARE_ID_ARG)!!)
                    }
                } else {
                    (activity as? MainActivity)?.openDareDetails(arguments!!.getString(Const.DARE_ID_ARG)!!)
                }
                (activity as? MainActivity)?.showRateUsFeedback()
            }
            // Like the first button, this closes the screen before navigating and shows rating
            // feedback last.
            requireView().btnSecondButton.id -> {
                (activity as? MainActivity)?.onBackPressed()
                // Multiplayer dares open tab 2 of "my challenges", the others tab 0
                if (arguments!!.getBoolean(Const.IS_MULTIPLAYER_ARG)) {
                    (activity as? MainActivity)?.router?.openMyChallenges(2)
                } else {
                    (activity as? MainActivity)?.router?.openMyChallenges(0)
                }
                (activity as? MainActivity)?.showRateUsFeedback()
            }
        }

    }

    /**
     * Restores the toolbar and status bar hidden in onViewCreated before the fragment is torn
     * down.
     */
    override fun onDestroy() {
        (activity as? MainActivity)?.showToolbar()
        (activity as? MainActivity)?.showStatusBar(true)
        super.onDestroy()
    }

    private fun shareDare(dareId: String, dareDescription: String, isMultiplayer: Boolean) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        val shareFormat = if (isMultiplayer) R.string.challenge_item_share_multiplayer_content else R.string.challenge_item_share_content
        // The format string receives the description as its first argument and the dare id as its
        // second, so the chosen string resource must use them in that order.
        val shareBody = java.lang.String.format(getString(shareFormat), dareDescription, dareId)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        // With setPackage(null) no target app is fixed, so any activity that handles ACTION_SEND
        // for text/plain can receive the text.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        shareIntent.setPackage(null)
        startActivity(shareIntent)
    }
}
