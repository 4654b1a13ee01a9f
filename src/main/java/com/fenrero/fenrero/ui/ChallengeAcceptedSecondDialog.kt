/*
 * Shows an animated screen after a challenge is accepted, offering to open the challenge's details
 * or share the challenge as plain text. The fragment is built through newInstance, which stores
 * the challenge id and description in its arguments, and the click handler reads them back from
 * there. While the view exists, the hosting MainActivity's toolbar is hidden and
 * showStatusBar(false) is called. onDestroy reverses both.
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
import kotlinx.android.synthetic.main.dialog_challenge_accepted_second_view.*
import javax.inject.Inject

class ChallengeAcceptedSecondDialog : AbstractFragment
    (R.layout.dialog_challenge_accepted_second_view),
    View.OnClickListener {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    object Const {
        /**
         * Request code that shareDare starts the send intent with.
         */
        const val SHARE_CHALLENGE_REQUEST_CODE = 109

        const val DARE_ID_ARG = "dareId"
        const val DARE_DESCRIPTION_ARG = "dareDescription"
    }

    companion object {
        /**
         * Both strings must be supplied here: onClick reads them back with non-null assertions, so
         * a fragment created without these arguments would crash on either button.
         */
        fun newInstance(dareId: String, dareDescription: String): ChallengeAcceptedSecondDialog {
            return ChallengeAcceptedSecondDialog().apply {
                arguments = Bundle().apply {
                    putString(Const.DARE_ID_ARG, dareId)
                    putString(Const.DARE_DESCRIPTION_ARG, dareDescription)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so analyticsManager is set before later lifecycle
        // code, such as onViewCreated, uses it.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsManager.onScreenOpened("accept_greeting")
        initViews()
        (activity as? MainActivity)?.run {
            hideToolbar()
            showStatusBar(false)
        }
    }

    override fun initViews() {
        btnFirstButton.setOnClickListener(this)
        btnSecondButton.setOnClickListener(this)

        // Title and content slide in from opposite sides over 600 ms. The two buttons fade up over
        // 400 ms. All four start at once because autoStart is set.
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
    }

    override fun onClick(v: View?) {
        val id = v?.id

        when (id) {
            btnFirstButton.id -> {
                val activity = activity as? MainActivity
                // Pops this fragment first, then opens the details screen for the stored challenge
                // id. Both calls are skipped if the host is not a MainActivity.
                activity?.onBackPressed()
                activity?.openDareDetails(arguments!!.getString(Const.DARE_ID_ARG)!!)
            }
            btnSecondButton.id -> {
                val dareId = arguments!!.getString(Const.DARE_ID_ARG)
                val dareDescription = arguments!!.getString(Const.DARE_DESCRIPTION_ARG)
                shareDare(dareId!!, dareDescription!!)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onDestroy() {
        val activity = (activity as? MainActivity)
        activity?.showToolbar()
        activity?.showStatusBar(true)

        super.onDestroy()
    }

    private fun shareDare(dareId: String, dareDescription: String) {
        // Builds a plain-text send intent whose text is the share template filled with the
        // description first and the id second.
        val sendIntent = Intent("android.intent.action.SEND")
        sendIntent.type = "text/plain"
        val shareContent =
            String.format(getString(R.string.challenge_item_share_content), dareDescription, dareId)
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
        sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        sendIntent.setPackage(null)
        startActivityForResult(
            sendIntent,
            Const.SHARE_CHALLENGE_REQUEST_CODE
        )
    }
}
