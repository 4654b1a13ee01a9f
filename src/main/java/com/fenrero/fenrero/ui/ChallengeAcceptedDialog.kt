/*
 * Shows a screen after a dare is accepted: the title, text and two buttons animate in, and the
 * host activity's toolbar and status bar stay hidden while the view exists. newInstance stores the
 * dare id and description in the fragment arguments, and the click handler reads them back, either
 * to open that dare's details or to share it as plain text. onDestroy shows the toolbar and status
 * bar again, undoing the calls made in onViewCreated.
 */
package com.fenrero.fenrero.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import javax.inject.Inject

class ChallengeAcceptedDialog : AbstractFragment(R.layout.dialog_challenge_accepted_view), View.OnClickListener {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Argument keys written by newInstance and read by onClick, so both sides must use the same
     * strings.
     */
    object Const {
        const val DARE_ID_ARG = "dareId"
        const val DARE_DESCRIPTION_ARG = "dareDescription"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so analyticsManager is set before onViewCreated
        // logs the screen; reading the lateinit field while unset would throw.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun newInstance(dareId: String, dareDescription: String): ChallengeAcceptedDialog {
            val dialog = ChallengeAcceptedDialog()
            // Both values are required later, because onClick unwraps them with !!; a dialog built
            // without newInstance throws on a button click.
            val args = bundleOf(Const.DARE_ID_ARG to dareId, Const.DARE_DESCRIPTION_ARG to dareDescription)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsManager.onScreenOpened("accept_greeting")
        initViews()

        (activity as? MainActivity)?.hideToolbar()
        (activity as? MainActivity)?.showStatusBar(false)
    }

    override fun initViews() {
        requireView().findViewById<Button>(R.id.btnFirstButton).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btnSecondButton).setOnClickListener(this)

        // Title and content slide in from opposite sides over 600 ms while the buttons fade up
        // over 400 ms; autoStart starts each animation as soon as it is created.
        Flubber
            .with().animation(Flubber.AnimationPreset.SLIDE_RIGHT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(600)
            .autoStart(true)
            .createFor(requireView().findViewById(R.id.tvContent))

        Flubber
            .with().animation(Flubber.AnimationPreset.SLIDE_LEFT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(600)
            .autoStart(true)
            .createFor(requireView().findViewById(R.id.tvTitle))

        Flubber
            .with().animation(Flubber.AnimationPreset.FADE_IN_UP)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .createFor(requireView().findViewById(R.id.btnFirstButton))

        Flubber
            .with().animation(Flubber.AnimationPreset.FADE_IN_UP)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .createFor(requireView().findViewById(R.id.btnSecondButton))
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            // Each branch compares the clicked id with the id of the view found in the layout, so
            // a null view gives a null id and matches neither branch.
            requireView().findViewById<Button>(R.id.btnFirstButton).id -> {
                val mainActivity = activity as? MainActivity
                // The activity's back handling runs first, and then the dare details are opened
                // with the stored id; if the host is not MainActivity, both calls are skipped.
                mainActivity?.onBackPressed()
                mainActivity?.openDareDetails(arguments!!.getString(Const.DARE_ID_ARG)!!)
            }
            requireView().findViewById<TextView>(R.id.btnSecondButton).id -> {
                val dareId = arguments!!.getString(Const.DARE_ID_ARG)!!
                val dareDescription = arguments!!.getString(Const.DARE_DESCRIPTION_ARG)!!
                shareDare(dareId, dareDescription)
            }
        }
    }

    override fun onDestroy() {
        (activity as? MainActivity)?.showToolbar()
        (activity as? MainActivity)?.showStatusBar(true)
        super.onDestroy()
    }

    private fun shareDare(dareId: String, dareDescription: String) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // The share template receives the description as its first argument and the id as its
            // second.
            putExtra(
                Intent.EXTRA_TEXT,
                String.format(getString(R.string.challenge_item_share_content), dareDescription, dareId)
            )
            // NEW_TASK starts the share target in its own task, and a null package keeps the
            // intent implicit, so any app that accepts plain text can receive it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setPackage(null)
        }
        startActivity(shareIntent)
    }
}
