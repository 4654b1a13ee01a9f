/*
 * Full-screen fragment for a challenge won with a gold reward, using its own layout but the same
 * flow as the dollar version: on view creation it logs "challenge_won", hides MainActivity's
 * toolbar and status bar, starts entrance animations and shows the reward text. Arguments must
 * come from newInstance, since the challenge id and reward are read back with !!. The first button
 * only goes back; the second goes back and opens the dare details, and onDestroy restores the
 * hidden bars.
 */
package com.fenrero.fenrero.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import javax.inject.Inject

class ChallengeCompletedGoldDialog : AbstractFragment(R.layout.dialog_challenge_completed_gold_view),
    View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills analyticsManager before super.onCreate, ahead of its first use in onViewCreated.
        FenreroApp.dataComponent.inject(this)

        super.onCreate(savedInstanceState)
    }

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Same event name as the dollar dialog, so the two screens cannot be told apart by this
        // name alone.
        analyticsManager.onScreenOpened("challenge_won")

        initViews()

        (activity as? MainActivity)?.let {
            it.hideToolbar()
            it.showStatusBar(false)
        }
    }

    override fun initViews() {
        view!!.findViewById<Button>(R.id.btnFirstButton).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.btnSecondButton).setOnClickListener(this)

        // Content and title slide in from opposite sides over 600 ms; the buttons fade upward over
        // 400 ms, so they settle first.
        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_RIGHT) // Slide right from the left side of the screen
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(600)
            .autoStart(true)
            .createFor(view!!.findViewById<TextView>(R.id.tvContent))

        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_LEFT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(600)
            .autoStart(true)
            .createFor(view!!.findViewById<TextView>(R.id.tvTitle))

        Flubber.with()
            .animation(Flubber.AnimationPreset.FADE_IN_UP)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .createFor(view!!.findViewById<Button>(R.id.btnFirstButton))

        Flubber.with()
            .animation(Flubber.AnimationPreset.FADE_IN_UP)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .createFor(view!!.findViewById<TextView>(R.id.btnSecondButton))

        // The reward argument is shown as the achievement title in tvReward.
        val achievementTitle: String = arguments!!.getString(Const.CHALLENGE_REWARD_ARG)!!

        view!!.findViewById<TextView>(R.id.tvReward).text = achievementTitle
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            view!!.findViewById<Button>(R.id.btnFirstButton).id -> {
                (activity as? MainActivity)?.let {
                    it.onBackPressed()
                }

            }
            // Matched by comparing the clicked id with this button's id; clicks on any other view
            // do nothing.
            view!!.findViewById<TextView>(R.id.btnSecondButton).id -> {
                (activity as? MainActivity)?.let {
                    it.onBackPressed()

                    // Read after onBackPressed, from this fragment's own arguments bundle, which
                    // the fragment object still holds.
                    val dareId: String = arguments!!.getString(Const.CHALLENGE_ID_ARG)!!

                    it.openDareDetails(dareId)
                }
            }

        }
    }

    override fun onDestroy() {
        (activity as? MainActivity)?.let {
            it.showToolbar()
            it.showStatusBar(true)
        }

        super.onDestroy()
    }

    object Const {
        const val CHALLENGE_ID_ARG = "challengeId"
        const val CHALLENGE_REWARD_ARG = "challengeReward"
    }

    companion object {
        /**
         * Packs both values into arguments under the Const keys that initViews and onClick read
         * later.
         */
        fun newInstance(challengeId: String, challengeReward: String): ChallengeCompletedGoldDialog {
            return ChallengeCompletedGoldDialog()
                .apply {
                    arguments = Bundle()
                        .apply {
                            putString(Const.CHALLENGE_ID_ARG, challengeId)
                            putString(Const.CHALLENGE_REWARD_ARG, challengeReward)
                        }
                }
        }
    }
}
