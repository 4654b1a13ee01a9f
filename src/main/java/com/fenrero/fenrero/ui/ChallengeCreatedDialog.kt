/*
 * Shows a confirmation screen after a challenge is created, built by newInstance with a dare id
 * and description kept as fragment arguments. Once the view exists it logs the screen, hides the
 * host's toolbar and status bar, and animates the title, text and both buttons in. The first
 * button shares the dare as plain text, and the second goes back and opens the challenge list.
 * onDestroy brings back the bars that onViewCreated hid.
 */
package com.fenrero.fenrero.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import kotlinx.android.synthetic.main.dialog_challenge_created_view.*
import javax.inject.Inject

class ChallengeCreatedDialog: AbstractFragment(R.layout.dialog_challenge_created_view), View.OnClickListener {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Injection runs before super.onCreate so analyticsManager is set before onViewCreated reads
     * it; otherwise the lateinit access would throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsManager.onScreenOpened("create_greeting")
        initViews()
        // The safe cast turns the bar changes into no-ops under any host other than MainActivity;
        // onDestroy reverses these two calls.
        val dialog = activity as? MainActivity
        dialog?.hideToolbar()
        dialog?.showStatusBar(false)
    }

    override fun initViews() {
        btnFirstButton.setOnClickListener(this)
        btnSecondButton.setOnClickListener(this)

        // Title and content slide in from opposite sides over 600 ms while both buttons fade
        // upward over 400 ms, all starting together because of autoStart.
        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_RIGHT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(600)
            .autoStart(true)
            .createFor( tvContent )

        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_LEFT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(600)
            .autoStart(true)
            .createFor( tvTitle )

        Flubber.with()
            .animation(Flubber.AnimationPreset.FADE_IN_UP)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .createFor( btnFirstButton )

        Flubber.with()
            .animation(Flubber.AnimationPreset.FADE_IN_UP)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .createFor( btnSecondButton )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both arguments are read with !!, so this branch depends on the fragment having been
            // built through newInstance.
            btnFirstButton.id -> shareDare(arguments!!.getString(Const.DARE_ID_ARG)!!, arguments!!.getString(Const.DARE_DESCRIPTION_ARG)!!)
            btnSecondButton.id -> {
                val dialog = activity as? MainActivity
                dialog?.onBackPressed()
                dialog?.router?.openMyChallenges(0)
            }
        }
    }

    override fun onDestroy() {
        val dialog = activity as? MainActivity
        dialog?.showToolbar()
        dialog?.showStatusBar(true)
        super.onDestroy()
    }

    private fun shareDare(dareId: String, dareDescription: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        // The template gets the description as its first argument and the id as its second.
        val shareBody = String.format(getString(R.string.challenge_item_share_content), dareDescription, dareId)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // A null package leaves the target open, so any app that takes plain-text sends can
        // receive it.
        shareIntent.setPackage(null)
        startActivity(shareIntent)
    }

    object Const {
        const val DARE_ID_ARG = "dareId"
        const val DARE_DESCRIPTION_ARG = "dareDescription"
    }

    companion object {

        /**
         * The values go into arguments rather than fields, so onClick can still read them after
         * the framework recreates the fragment.
         */
        fun newInstance(dareId: String, dareDescription: String) =
            ChallengeCreatedDialog().apply {
                arguments = Bundle().apply {
                    putString(Const.DARE_ID_ARG, dareId)
                    putString(Const.DARE_DESCRIPTION_ARG, dareDescription)
                }
            }
    }

}
