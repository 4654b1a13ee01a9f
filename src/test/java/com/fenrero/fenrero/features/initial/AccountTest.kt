/*
 * Runs the account flows on Robolectric from a cold launch through the app's own activities, and
 * checks each result both on screen and on the backend, through ParseUser and BackendApi's REST
 * calls. The private helpers build on each other: openRegistration launches the app and requires
 * the sign-in screen, openLogin goes one step further, and registerNewUser completes a sign-up to
 * reach the name step, so every flow starts from a known screen. waitFor and showing judge the
 * current screen by the last AppHost activity that is neither finishing nor destroyed. The
 * Facebook tests hand their profile to the sign-in code through system properties, which are
 * cleared in finally blocks, and tearDown calls AppHost.reset after every test.
 */
package com.fenrero.fenrero.features.initial

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.IntroducingActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.LoginActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.OnboardingActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.PasswordRestoreActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.RegistrationActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.UserBannedActivity
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.host.BackendApi
import com.fenrero.fenrero.host.Players
import com.parse.ParseUser
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URLEncoder

/**
 * J02–J08: the Facebook and e-mail account jobs, each from the app's start (the sign-in screen a cold start
 * routes to) through the app's own screens, presenters and repository to the backend stand-in; then the rules
 * they rest on: a taken address refused on the registration form, an expired session signed out to sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun j02_facebookSignIn() {
        // the sign-in stand-in signs in the Facebook user that this machine's settings name
        val id = "fb-j02-${System.currentTimeMillis()}"
        // The id carries the current time in milliseconds, so each run signs in a Facebook user
        // the backend has not seen and creates a fresh account.
        val profile = mapOf("facebook.user.id" to id, "facebook.user.name" to "Fay Book", "facebook.user.email" to "$id@local.test")
        profile.forEach { (key, value) -> System.setProperty(key, value) }
        try {
            val start = AppHost.launch()
            assertTrue(AppHost.describe(start), start is AuthorizationActivity)
            start.findViewById<View>(R.id.btnLoginFacebook).performClick()
            // The timeout is 30 seconds, not the default 20, because the wait covers the whole
            // sign-in and the loading of the main screen.
            waitFor<MainActivity>(30000)
            // the name and e-mail from Graph /me are saved on the new account
            val user = ParseUser.getCurrentUser().fetch()
            assertEquals("Fay Book", user.getString("fullName"))
            assertEquals("$id@local.test", user.email)
        } finally {
            // The properties are cleared even when an assertion fails, so a later test never signs
            // in as this profile.
            profile.keys.forEach { System.clearProperty(it) }
        }
    }

    @Test
    fun j02_signingInAgainFetchesTheServerTogglesAgain() {
        // Signing in before the launch makes the first screen MainActivity, which the cast relies
        // on.
        AppHost.signIn("carol@local.test", "password3")
        val first = AppHost.launch() as MainActivity
        // a stop word the server gains while the app runs: the next sign-in reads it
        val word = "w" + System.nanoTime()
        Players.addStopWord(word)
        // closeToLoginScreen takes the app back to the sign-in screen, where the second sign-in
        // starts.
        first.closeToLoginScreen()
        val id = "fb-again-${System.currentTimeMillis()}"
        val profile = mapOf("facebook.user.id" to id, "facebook.user.name" to "Flo Again", "facebook.user.email" to "$id@local.test")
        profile.forEach { (key, value) -> System.setProperty(key, value) }
        try {
            waitFor<AuthorizationActivity>().findViewById<View>(R.id.btnLoginFacebook).performClick()
            val main = waitFor<MainActivity>(30000)
            // The check reads the feature toggle of the new MainActivity, and it passes only once
            // that instance holds the word added after the first sign-in.
            AppHost.waitUntil(what = "the toggles fetched for the new sign-in") { word in main.mFeatureToggle.getStopWords() }
        } finally {
            profile.keys.forEach { System.clearProperty(it) }
        }
    }

    @Test
    fun j03_registerByEmail() {
        val registration = openRegistration()
        val email = registration.findViewById<EditText>(R.id.etEmail)
        val password = registration.findViewById<EditText>(R.id.etPassword)
        val signUp = registration.findViewById<View>(R.id.btnSignUp)

        // sign-up stays off until the e-mail is well formed and the password has 6 to 16 allowed characters
        val address = uniqueEmail("j03")
        // Each field is broken in turn while the other is valid, so each rule is checked alone: a
        // malformed e-mail, then a five-character password, then a seven-character password, which
        // is the only pair that enables sign-up.
        email.setText("not-an-email")
        password.setText("secret1")
        assertFalse(signUp.isEnabled)
        email.setText(address)
        password.setText("12345")
        assertFalse(signUp.isEnabled)
        password.setText("secret1")
        assertTrue(signUp.isEnabled)

        signUp.performClick()
        waitFor<IntroducingActivity>()
        // the account exists on the backend, signed in, with the e-mail as its user name
        val user = ParseUser.getCurrentUser().fetch()
        assertEquals(address, user.username)
        assertEquals(address, user.email)
    }

    @Test
    fun j04_logInWithWrongThenRightPassword() {
        val login = openLogin()
        login.findViewById<EditText>(R.id.etEmail).setText("dave@local.test")
        login.findViewById<EditText>(R.id.etPassword).setText("wrong-password")
        login.findViewById<View>(R.id.btnLogin).performClick()
        val error = login.findViewById<TextView>(R.id.tvError)
        AppHost.waitUntil(what = "login error") { error.visibility == View.VISIBLE }
        // The error text is the server's own message, passed to the screen unchanged.
        assertEquals("Server error (code 101)", error.text.toString())
        assertTrue(AppHost.current() is LoginActivity)

        login.findViewById<EditText>(R.id.etPassword).setText("password4")
        login.findViewById<View>(R.id.btnLogin).performClick()
        waitFor<MainActivity>(30000)
        assertEquals("dave@local.test", ParseUser.getCurrentUser().username)
    }

    @Test
    fun j05_resetPassword() {
        val address = uniqueEmail("j05")
        // The user is created directly through the SDK and then logged out, so the app starts
        // signed out and the reset flow runs against a known address.
        ParseUser().apply { username = address; this.email = address; setPassword("secret1") }.signUp()
        ParseUser.logOut()
        val mail = File("stubs/backend/run/mail")
        // The files already in the mail folder are recorded first, so the later check looks only
        // at mail sent by this test; a missing folder counts as empty.
        val before = mail.listFiles()?.toSet() ?: emptySet()

        val login = openLogin()
        login.findViewById<View>(R.id.tvForgotPassword).performClick()
        val restore = waitFor<PasswordRestoreActivity>()
        val send = restore.findViewById<View>(R.id.btnSend)
        restore.findViewById<EditText>(R.id.etEmail).setText("no e-mail")
        assertFalse(send.isEnabled)
        // The address is typed in capitals, which still enables sending; the mail check then
        // compares against the original lower-case address.
        restore.findViewById<EditText>(R.id.etEmail).setText(address.toUpperCase())
        assertTrue(send.isEnabled)
        send.performClick()

        AppHost.waitUntil(what = "password sent dialog") {
            restore.supportFragmentManager.findFragmentByTag("defaultDialog") != null
        }
        val dialog = restore.supportFragmentManager.findFragmentByTag("defaultDialog") as DialogFragment
        // The short settle lets the dialog lay out its text before findTextContaining walks its
        // view tree.
        AppHost.settle(200)
        assertTrue(dialog.dialog!!.window!!.decorView.findTextContaining(address.toUpperCase()))
        // the backend's mail stand-in holds the reset mail for that (lower-cased) address
        AppHost.waitUntil(what = "reset mail") {
            (mail.listFiles()?.toSet() ?: emptySet()).minus(before)
                    .any { JSONObject(it.readText()).optString("to") == address }
        }
    }

    @Test
    fun j06_setDisplayName() {
        val introducing = registerNewUser("j06")
        val name = introducing.findViewById<EditText>(R.id.etEnterName)
        val forward = introducing.findViewById<View>(R.id.ivForwardBtn)

        // a one-letter name is refused on the device: nothing is saved, the screen stays
        name.setText("J")
        forward.performClick()
        AppHost.settle(1000)
        assertTrue(AppHost.current() is IntroducingActivity)

        name.setText("Jay Six")
        forward.performClick()
        waitFor<OnboardingActivity>()
        assertEquals("Jay Six", ParseUser.getCurrentUser().fetch().getString("fullName"))
    }

    @Test
    fun j07_onboardingSlides() {
        val introducing = registerNewUser("j07")
        introducing.findViewById<EditText>(R.id.etEnterName).setText("Jo Seven")
        introducing.findViewById<View>(R.id.ivForwardBtn).performClick()
        val onboarding = waitFor<OnboardingActivity>()

        val pager = onboarding.findViewById<ViewPager>(R.id.vpSlider)
        val next = onboarding.findViewById<Button>(R.id.btnNavigation)
        val titles = mutableListOf<String>()
        // Before each click the pager must be on the matching page, and the button text is
        // recorded, so three clicks give Next, Next, Start; the third click leaves onboarding for
        // MainActivity.
        for (page in 0..2) {
            assertEquals(page, pager.currentItem)
            titles += next.text.toString()
            next.performClick()
            AppHost.settle(300)
        }
        assertEquals(listOf("Next", "Next", "Start"), titles)
        waitFor<MainActivity>(30000)
    }

    @Test
    fun j08_bannedUserSeesBannedScreen() {
        val login = openLogin()
        login.findViewById<EditText>(R.id.etEmail).setText("banned@local.test")
        login.findViewById<EditText>(R.id.etPassword).setText("password5")
        login.findViewById<View>(R.id.btnLogin).performClick()
        val banned = waitFor<UserBannedActivity>()
        assertTrue(banned.findViewById<TextView>(R.id.tvContent).text.contains("blocked"))
        assertEquals("info@company.example", banned.findViewById<TextView>(R.id.tvEmail).text.toString())

        // Back leaves the banned screen for the sign-in screen
        banned.onBackPressed()
        waitFor<AuthorizationActivity>()
    }

    @Test
    fun rule_takenEmailIsRefusedOnTheForm() {
        // a seed user's address (typed in capitals) is already taken: the form says so, nobody is signed up
        val registration = openRegistration()
        // The address is typed in capitals, so the refusal also shows that the taken check ignores
        // letter case.
        registration.findViewById<EditText>(R.id.etEmail).setText("ALICE@local.test")
        registration.findViewById<EditText>(R.id.etPassword).setText("secret1")
        registration.findViewById<View>(R.id.btnSignUp).performClick()
        val error = registration.findViewById<TextView>(R.id.tvError)
        AppHost.waitUntil(what = "registration error") { error.visibility == View.VISIBLE }
        assertEquals("This e-mail is already registered", error.text.toString())
        assertTrue(AppHost.describe(), showing() is RegistrationActivity)
        // A null current user shows that no account was signed in on the device.
        assertEquals(null, ParseUser.getCurrentUser())
    }

    @Test
    fun rule_expiredSessionSignsOutToSignIn() {
        // a signed-in user whose session the backend has since dropped
        val address = uniqueEmail("expired")
        val user = ParseUser().apply { username = address; this.email = address; setPassword("secret1"); put("fullName", "Ex Pired") }
        user.signUp()
        user.fetch()
        // The session row is found by the user's sessionToken through the REST API, and exactly
        // one is expected before it is deleted. This leaves the device holding a token the backend
        // no longer knows.
        val sessions = rest("GET", "classes/_Session?where=" + URLEncoder.encode(
                JSONObject().put("sessionToken", user.sessionToken).toString(), "UTF-8")).getJSONArray("results")
        assertEquals(1, sessions.length())
        rest("DELETE", "classes/_Session/" + sessions.getJSONObject(0).getString("objectId"))

        // the backend refuses the start's calls as an invalid session: the app signs out and shows sign-in
        AppHost.launch()
        AppHost.waitUntil(30000, "signed out on a sign-in screen") {
            // Both sign-in activities are accepted, and the user must also be signed out on the
            // device.
            ParseUser.getCurrentUser() == null && (showing() is AuthorizationActivity || showing() is AuthorizationVideoActivity)
        }
        // The check covers every activity AppHost knows of, so even a MainActivity that opened
        // briefly and stayed alive makes the test fail.
        assertFalse(AppHost.activities.any { it is MainActivity })
    }

    /**
     * Forwards to BackendApi.rest; the tests use its result as a JSON object.
     */
    private fun rest(method: String, path: String) = BackendApi.rest(method, path)

    // the sign-in screen → "e-mail" → the registration form
    private fun openRegistration(): RegistrationActivity {
        val start = AppHost.launch()
        assertTrue(AppHost.describe(start), start is AuthorizationActivity)
        start.findViewById<View>(R.id.btnLoginEmail).performClick()
        return waitFor()
    }

    // … → the registration form's "log in" → the login form
    private fun openLogin(): LoginActivity {
        openRegistration().findViewById<View>(R.id.btnLogin).performClick()
        return waitFor()
    }

    // signs a new user up through the registration form; the name step shows
    private fun registerNewUser(tag: String): IntroducingActivity {
        val registration = openRegistration()
        registration.findViewById<EditText>(R.id.etEmail).setText(uniqueEmail(tag))
        registration.findViewById<EditText>(R.id.etPassword).setText("secret1")
        registration.findViewById<View>(R.id.btnSignUp).performClick()
        val introducing = waitFor<IntroducingActivity>()
        AppHost.settle(500)
        return introducing
    }

    private fun uniqueEmail(tag: String) = "$tag-${System.currentTimeMillis()}@local.test"

    /**
     * waitUntil reports a timeout as an AssertionError, which is rethrown with a description of
     * the screen then showing; after the wait, the same showing() result is cast to A.
     */
    private inline fun <reified A : Activity> waitFor(timeoutMs: Long = 20000): A {
        try {
            AppHost.waitUntil(timeoutMs, A::class.java.simpleName) { showing() is A }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; showing: ${showing()?.let { AppHost.describe(it) }}")
        }
        return showing() as A
    }

    /**
     * Returns the last entry of AppHost.activities that is neither finishing nor destroyed, or
     * null when none is left.
     */
    private fun showing() = AppHost.activities.lastOrNull { !it.isFinishing && !it.isDestroyed }

    /**
     * Depth-first search of the view tree: a TextView, including buttons and edit fields, matches
     * when its text contains the string, a ViewGroup matches when any child does, and any other
     * view does not match.
     */
    private fun View.findTextContaining(text: String): Boolean = when (this) {
        is TextView -> this.text.contains(text)
        is android.view.ViewGroup -> (0 until childCount).any { getChildAt(it).findTextContaining(text) }
        else -> false
    }
}
