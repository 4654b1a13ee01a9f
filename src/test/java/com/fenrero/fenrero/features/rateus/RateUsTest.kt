/*
 * Checks the rate-us flow that MainActivity shows. showRateUs asks for the screens and advances
 * the main looper by 30 s so the delayed first screen appears. Each test then follows one branch:
 * the positive star leads through the second screen to a store-listing intent, and the negative
 * one leads to a feedback form whose text is stored on the backend. Users and screens come from
 * the shared MoneyBackend and MoneyScreens helpers, and AppHost is reset after each test.
 */
package com.fenrero.fenrero.features.rateus

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.MoneyBackend
import com.fenrero.fenrero.features.profile.MoneyScreens.find
import com.fenrero.fenrero.features.profile.MoneyScreens.launchMain
import com.fenrero.fenrero.features.profile.MoneyScreens.showing
import com.fenrero.fenrero.features.rateus.presentation.RateUsFirstFragment
import com.fenrero.fenrero.features.rateus.presentation.RateUsFourthFragment
import com.fenrero.fenrero.features.rateus.presentation.RateUsSecondFragment
import com.fenrero.fenrero.features.rateus.presentation.RateUsThirdFragment
import com.fenrero.fenrero.host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J72: the rate-us screens MainActivity shows 30 s after a proof upload's dialog asks for them. */
@RunWith(RobolectricTestRunner::class)
class RateUsTest {

    /**
     * JUnit runs this after every test.
     */
    @After
    fun tearDown() = AppHost.reset()

    private fun showRateUs(main: MainActivity): RateUsFirstFragment {
        main.showRateUsFeedback()
        // Advances the paused main looper by 30 seconds so the delayed show runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        return showing(main)
    }

    @Test
    fun j72_rateApp_positiveOpensStoreListing() {
        MoneyBackend.newUser()
        val main = launchMain()
        // A positive rating leads to the second screen.
        showRateUs(main).find<View>(R.id.ivPositiveStar).performClick()
        val next = showing<RateUsSecondFragment>(main)
        next.find<View>(R.id.btnNext).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The intent opens the app's own listing through the market: scheme.
        assertEquals("market://details?id=com.fenrero.fenrero", intent.dataString)
    }

    @Test
    fun j72_rateApp_negativeSendsFeedback() {
        val user = MoneyBackend.newUser()
        val main = launchMain()
        // A negative rating leads to the feedback form.
        showRateUs(main).find<View>(R.id.ivNegativeStart).performClick()
        val form = showing<RateUsThirdFragment>(main)
        val submit = form.find<View>(R.id.btnSubmit)
        form.find<EditText>(R.id.etFeedbackBody).setText("meh")
        // A three-letter body leaves Submit disabled.
        assertEquals(false, submit.isEnabled)
        form.find<EditText>(R.id.etFeedbackBody).setText("  The videos load slowly  ")
        // A longer body with padding around it enables Submit.
        assertEquals(true, submit.isEnabled)
        submit.performClick()
        showing<RateUsFourthFragment>(main)
        // The stored text is trimmed and prefixed with its source.
        assertEquals("(Source: Rate App) The videos load slowly",
                MoneyBackend.rowsOf("Feedback", user).getJSONObject(0).getString("feedback"))
    }
}
