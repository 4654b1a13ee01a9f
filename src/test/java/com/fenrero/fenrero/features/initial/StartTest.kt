package com.fenrero.fenrero.features.initial

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationActivity
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.host.AppHost
import com.luseen.spacenavigation.SpaceNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J01: a cold start goes InitialActivity → SplashActivity → the screen the user's state routes to. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun j01_coldStartWithNoUserEndsOnSignIn() {
        val screen = AppHost.launch()
        assertTrue(AppHost.describe(screen), screen is AuthorizationActivity)
    }

    @Test
    fun j01_coldStartWithSignedInUserEndsOnMainWithItsTabs() {
        AppHost.signIn("alice@local.test", "password1")
        val screen = AppHost.launch()
        assertTrue(AppHost.describe(screen), screen is MainActivity)
        // four tabs around the centre button, and a tab's screen showing in the fragment container
        assertEquals(5, screen.findViewById<SpaceNavigationView>(R.id.bottomMenuBar).childCount)
        assertTrue(AppHost.describe(screen), (screen as MainActivity).supportFragmentManager.fragments
                .any { it.isVisible && it.javaClass.name.startsWith("com.fenrero.fenrero.features") })
    }
}
