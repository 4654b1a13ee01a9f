package com.fenrero.fenrero.host

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The README's start command runs this class alone (`bash start.sh`): Robolectric creates FenreroApp
 * and launches InitialActivity; the app runs to the screen it routes to, which is printed and drawn.
 * `-Dstart.user=e-mail:password` signs a seed user in first, as an earlier session would have.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun start() {
        System.getProperty("start.user")?.takeIf { it.isNotBlank() }?.split(":", limit = 2)?.let {
            AppHost.signIn(it[0], it[1])
        }
        val activity = AppHost.launch()
        val shot = AppHost.screenshot(File(System.getProperty("screenshot.dir", "target"), "start.png"), activity)
        println("Showing: ${AppHost.describe(activity)}")
        println("Screenshot: ${shot.absolutePath}")
    }
}
