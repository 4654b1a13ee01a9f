package com.fenrero.fenrero.features.main

import android.view.View
import android.widget.LinearLayout
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.InitialActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.SplashActivity
import com.fenrero.fenrero.features.main.presentation.view.MainUnauthorizedActivity
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.utils.getCurrentUserId
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.luseen.spacenavigation.SpaceNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J09: the guest main screen. The only place the code opens it is the splash screen's
 * `showUnauthorizedMainScreen()`, which no presenter calls; the test calls it on the splash that
 * the app's start opened, as its presenter would.
 */
@RunWith(RobolectricTestRunner::class)
class GuestMainTest {

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun j09_guestMainScreen() {
        // the app's start up to the splash screen, which InitialActivity requests
        // InitialActivity has finished by then, so no screen is showing yet: launch's answer is left out
        runCatching { AppHost.launch(settleMs = 0) }
        assertTrue(AppHost.activities.single() is InitialActivity)
        val splashIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splashIntent.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, splashIntent).setup()
        AppHost.activities += splash.get()

        splash.get().showUnauthorizedMainScreen()
        AppHost.waitUntil(what = "guest main screen") { showing() is MainUnauthorizedActivity }
        // Android destroys the finished splash, and its presenter with it
        splash.pause().stop().destroy()
        val guest = AppHost.current() as MainUnauthorizedActivity
        assertEquals("n/a", getCurrentUserId())

        // the first tab is open to guests; any other tab asks them to sign up
        val sheet = BottomSheetBehavior.from(guest.findViewById<LinearLayout>(R.id.signUpBottomSheet))
        val bar = guest.findViewById<SpaceNavigationView>(R.id.bottomMenuBar)
        bar.getChildAt(0).performClick()
        AppHost.settle(300)
        assertNotEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        bar.getChildAt(1).performClick()
        AppHost.settle(300)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)

        // "register" leads to the sign-in screen
        guest.findViewById<View>(R.id.btnRegister).performClick()
        AppHost.waitUntil(what = "sign-in screen") { showing() is AuthorizationVideoActivity }
    }

    private fun showing() = AppHost.activities.lastOrNull { !it.isFinishing && !it.isDestroyed }
}
