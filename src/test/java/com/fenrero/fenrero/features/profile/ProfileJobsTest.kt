/*
 * Checks the profile area of the app end to end under Robolectric. Each test signs in a seed
 * account or signs up a fresh user, then drives the real MainActivity through the bottom bar, menu
 * rows and toolbar items. It then compares what the screen shows with records read back over the
 * backend's REST API. The step helpers build on one another: openSettings and
 * openProfileOfFollowed both start from openMyProfile, and every screen change ends in waitFor.
 * Almost every check polls with AppHost.waitUntil because screens load asynchronously. AppHost is
 * reset after every test.
 */
package com.fenrero.fenrero.features.profile

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.ListView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.MyProfileHintsToShowRepository
import com.fenrero.fenrero.db.FenreroDatabase
import com.fenrero.fenrero.features.base.darelist.presentation.DareListFragment
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.DareListAdapter
import com.fenrero.fenrero.features.base.menulist.presentation.MenuListFragment
import com.fenrero.fenrero.features.base.userlist.presentation.UserListFragment
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeOpponentFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.presentation.view.fragment.ChangingEmailFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.ChangingPasswordFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.FeedbackFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.MyProfileFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.OtherInformationFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.SettingsFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.host.BackendApi
import com.fenrero.fenrero.host.DeviceMedia
import com.fenrero.fenrero.host.Players
import com.fenrero.fenrero.utils.getCurrentUserAvatar
import com.jaiselrahman.filepicker.activity.FilePickerActivity
import com.luseen.spacenavigation.SpaceNavigationView
import com.parse.ParseInstallation
import com.parse.ParseUser
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.util.UUID

/** J48–J60: my profile, its menu and settings screens, another user's profile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class ProfileJobsTest {

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun j48_myProfile() {
        // A seed account rather than a fresh one, because this test reads the wallet pointer on
        // the user with !!, so the account must already have one.
        val me = AppHost.signIn("alice@local.test", "password1")
        // a VIP purchase left unfinished in an earlier session (so this start is not the first), as the
        // VIP screen records it
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit().putInt("appLaunchCount", 1).commit()
        // Opens the app's own Room file by name, with main-thread queries allowed, so the hint can
        // be stored synchronously before the app is launched.
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), FenreroDatabase::class.java, "fenrero_db")
                .allowMainThreadQueries().build()
        val hints = MyProfileHintsToShowRepository(db)
        // Stored before openMyProfile so that the profile screen finds the hint when it first
        // loads.
        hints.addUnfinishedVipPurchaseHint()
        val profile = openMyProfile()
        // The wallet is fetched by the objectId of the pointer held on the signed-in user.
        val wallet = Backend.get("classes/Wallet/" + me.getParseObject("wallet")!!.objectId)
        val user = Backend.get("users/" + me.objectId)
        // Both "N/A" and an empty text count as not loaded yet, so the wait lasts until a real
        // amount replaces them.
        AppHost.waitUntil(what = "balances") { profile.text(R.id.tvDollarDeposit) != "N/A" && profile.text(R.id.tvDollarDeposit).isNotEmpty() }
        // Uses contains because the field may hold more than the bare number. The field's text
        // doubles as the failure message.
        assertTrue(profile.text(R.id.tvGoldBalanceCount), profile.text(R.id.tvGoldBalanceCount).contains(wallet.optInt("goldAmount").toString()))
        // Compared as doubles with a 0.001 tolerance, so a stored 12.5 shown as "12.50" passes.
        assertEquals(wallet.optDouble("fiatAmount"), profile.text(R.id.tvDollarDeposit).toDouble(), 0.001)
        // Points load separately from the balances, so they get their own wait.
        AppHost.waitUntil(what = "points") { profile.text(R.id.tvPointsCount).contains(user.optInt("overAllRating").toString()) }
        // VIP look: the badge for a VIP, the VIP offer for everyone else
        val vip = user.optBoolean("hasVip")
        // optBoolean gives false when hasVip is missing, so such a user is expected to see the
        // offer header and no badge.
        assertEquals(vip, profile.requireView().findViewById<View>(R.id.ivVip).visibility == View.VISIBLE)
        assertEquals(!vip, profile.requireView().findViewById<View>(R.id.rootVipHeader).visibility == View.VISIBLE)
        // the four fixed rows: following, followers, my proofs, contact us
        val rows = profile.menuRows()
        // The menu has exactly four rows, whatever the server holds for this user.
        assertEquals(4, rows.adapter!!.itemCount)
        assertEquals(profile.getString(R.string.my_profile_screen_following), rowTitle(rows, 0))
        assertEquals(profile.getString(R.string.settings_screen_contact_us), rowTitle(rows, 3))
        // the floating hint to finish the VIP purchase; a tap hides it for good
        val hint = profile.requireView().findViewById<View>(R.id.unfinishedVipPurchaseHint)
        // The hint appears only after the repository has been read, so the test polls for it
        // before tapping.
        AppHost.waitUntil(what = "VIP hint") { hint.visibility == View.VISIBLE }
        hint.performClick()
        assertEquals(View.GONE, hint.visibility)
        // After the tap the repository has no hint left to show, so the hint would not come back
        // on the next start.
        assertEquals(null, hints.getLastHintToShow())
        // Closes the test's own database handle. The app keeps its own.
        db.close()
    }

    @Test
    fun j49_followingList() {
        // A fresh user follows nobody, so after the single follow below the Following list has
        // exactly one row.
        val me = newUser("J49")
        // The follow is written on the backend before the app starts, so the list's first load
        // already contains it.
        Backend.follow(me.objectId, "alice@local.test")
        val profile = openMyProfile()
        // Row 0 is Following, as checked in j48.
        clickRow(profile.menuRows(), 0)
        val list = waitFor<UserListFragment>()
        AppHost.waitUntil(what = "followed users") { list.listView().adapter?.itemCount == 1 }
        // The count can be right before any row is bound, so the test also waits for the first
        // view holder.
        AppHost.waitUntil(what = "rows") { list.listView().findViewHolderForAdapterPosition(0) != null }
        // Only the first word of the shown name is compared, so a surname or suffix doesn't
        // matter.
        assertEquals("Alice", list.listView().findViewHolderForAdapterPosition(0)!!.itemView
                .findViewById<TextView>(R.id.tvName).text.toString().substringBefore(" "))
    }

    @Test
    fun j50_myProofsMenu() {
        val me = AppHost.signIn("alice@local.test", "password1")
        val profile = openMyProfile()
        clickRow(profile.menuRows(), 2)
        // the server's profile menu (getProfileMenu): its top entries, then the others
        val menu = waitFor<MenuListFragment>()
        // The sub-menu must settle at exactly four entries before the titles are read.
        AppHost.waitUntil(what = "sub-menu") { menu.listView().adapter?.itemCount == 4 }
        // rowTitle scrolls to each position, so the comparison also works when not every row is on
        // screen.
        assertEquals(listOf("My proofs", "My challenges", "Followers", "Following"), (0..3).map { rowTitle(menu.listView(), it) })
        // "My challenges": the dares alice made, from getUserDares, as dare cards
        clickRow(menu.listView(), 1)
        val dares = waitFor<DareListFragment>()
        // With no adapter yet, the count counts as 0, so the wait continues.
        AppHost.waitUntil(what = "dare cards") { dares.listView().adapter?.itemCount ?: 0 > 0 }
        val shown = (dares.listView().adapter as DareListAdapter).dareList.map { it.challengeId }
        // The shown ids must equal the user's created dares in the same order. Taking only
        // shown.size of them allows the list to show just a first part.
        assertEquals(Players.daresCreatedBy(me).map { it.objectId }.take(shown.size), shown)
    }

    @Test
    fun j51_contactUsMail() {
        AppHost.signIn("bob@local.test", "password2")
        val profile = openMyProfile()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each read of nextStartedActivity removes one recorded start, so this drains everything
        // started so far and the next read returns only what the tap started.
        while (app.nextStartedActivity != null) Unit
        clickRow(profile.menuRows(), 3)
        val chooser = app.nextStartedActivity
        // The tap opens a chooser that wraps the mail intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        // The mailto target is the fixed support address, with no query part.
        assertEquals("info@company.example", mail.data!!.schemeSpecificPart)
    }

    @Test
    fun j52_nameAndPushSaved() {
        // newUser sets fullName to "J52 user", which is the text the wait below looks for.
        val me = newUser("J52")
        val settings = openSettings()
        AppHost.waitUntil(what = "settings loaded") { settings.edit(R.id.etYourName).text.toString() == "J52 user" }
        settings.edit(R.id.etYourName).setText("J52 renamed")
        settings.requireView().findViewById<SwitchCompat>(R.id.switchPush).isChecked = false
        // Gives the name and switch changes time to be taken up before Save is tapped.
        AppHost.settle(600)
        // Save is an options-menu item of the activity, so it is clicked through Robolectric's
        // shadow.
        shadowOf(AppHost.current()).clickMenuItem(R.id.action_save)
        AppHost.waitUntil(what = "name saved") { Backend.get("users/" + me.objectId).optString("fullName") == "J52 renamed" }
        // The push setting is stored on this device's installation record, which is found by its
        // installationId.
        val installationId = ParseInstallation.getCurrentInstallation().installationId
        // optBoolean defaults to true, so a missing "enabled" field still counts as on. Only an
        // explicit false ends the wait.
        AppHost.waitUntil(what = "push setting saved") {
            Backend.find("_Installation", JSONObject().put("installationId", installationId))
                    .optJSONObject(0)?.optBoolean("enabled", true) == false
        }
    }

    @Test
    fun j52_tooShortNameIsRefused() {
        AppHost.signIn("bob@local.test", "password2")
        val settings = openSettings()
        // a name must have two characters after trimming: the error shows and "save" goes
        settings.edit(R.id.etYourName).setText(" b ")
        // The error and menu state update after the text changes, so the test settles before
        // checking them.
        AppHost.settle(300)
        assertEquals(View.VISIBLE, settings.requireView().findViewById<View>(R.id.tvError).visibility)
        assertFalse(shadowOf(AppHost.current()).optionsMenu.findItem(R.id.action_save).isVisible)
        // "Bo" has two characters, the smallest accepted length.
        settings.edit(R.id.etYourName).setText("Bo")
        AppHost.settle(300)
        assertEquals(View.GONE, settings.requireView().findViewById<View>(R.id.tvError).visibility)
        assertTrue(shadowOf(AppHost.current()).optionsMenu.findItem(R.id.action_save).isVisible)
    }

    @Test
    fun j53_changeAvatar() {
        val me = newUser("J53")
        // a photo on the device, larger than the 2310 px the app sends, in the device's media store
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "IMG_j53.jpg")
        // A 3000 × 2000 JPEG at quality 90, so the upload has to be scaled down.
        photo.outputStream().use { Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The device's media store lists just this one image, served by DeviceMedia under the
        // "media" authority.
        DeviceMedia.images = listOf(photo)
        Robolectric.setupContentProvider(DeviceMedia::class.java, "media")
        // Without read access to images, the picker would have nothing to list.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val settings = openSettings()
        settings.requireView().findViewById<View>(R.id.ivChangeAvatar).performClick()
        // the picker lists "take a photo" and then the device's images
        AppHost.waitUntil(what = "image picker") { AppHost.current() is FilePickerActivity }
        val picker = AppHost.current() as FilePickerActivity
        val list = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // Two entries: the camera entry at position 0 and the single photo at position 1.
        assertEquals(2, list.adapter.count)
        // Picking the photo finishes the picker with a result.
        list.performItemClick(null, 1, 1)
        assertTrue(picker.isFinishing)
        val request = picker.intent
        // Robolectric doesn't deliver activity results by itself, so the picker's result code and
        // data are handed to MainActivity with the original request intent.
        shadowOf(main()).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AppHost.waitUntil(what = "avatar stored") { Backend.get("users/" + me.objectId).optJSONObject("avatar") != null }
        val avatar = Backend.get("users/" + me.objectId).getJSONObject("avatar")
        // The avatar is stored as a Parse File object, with its url inside.
        assertEquals("File", avatar.getString("__type"))
        // The app's cached avatar url must switch to the uploaded file.
        AppHost.waitUntil(what = "new avatar shown") { getCurrentUserAvatar() == avatar.getString("url") }
        // the upload was resized: its longer side is 2310 px
        val bytes = URL(avatar.getString("url")).openStream().use { it.readBytes() }
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, size)
        // Scaling 3000 × 2000 so the long side is 2310 gives 2310 × 1540. Only the long side is
        // asserted.
        assertEquals(2310, maxOf(size.outWidth, size.outHeight))
    }

    @Test
    fun j54_changePassword() {
        val me = newUser("J54")
        val settings = openSettings()
        // The change-password link is used only after the settings have loaded.
        AppHost.waitUntil(what = "settings loaded") { settings.edit(R.id.etYourName).text.isNotEmpty() }
        settings.requireView().findViewById<View>(R.id.tvChangePassword).performClick()
        val screen = waitFor<ChangingPasswordFragment>()
        // A wrong old password must be refused by the server.
        screen.edit(R.id.etOldPassword).setText("wrong-old-pw")
        screen.edit(R.id.etNewPassword).setText("new-password-1")
        AppHost.settle(300)
        screen.requireView().findViewById<Button>(R.id.btnChangePassword).performClick()
        val error = screen.requireView().findViewById<TextView>(R.id.tvError)
        AppHost.waitUntil(what = "refusal") { error.visibility == View.VISIBLE }
        // After the refusal, the original password must still log in.
        assertTrue(Backend.canLogIn(me.username, PASSWORD))
        screen.edit(R.id.etOldPassword).setText(PASSWORD)
        AppHost.settle(300)
        screen.requireView().findViewById<Button>(R.id.btnChangePassword).performClick()
        // With the right old password, the new one starts working and the old one stops.
        AppHost.waitUntil(what = "password changed") { Backend.canLogIn(me.username, "new-password-1") }
        assertFalse(Backend.canLogIn(me.username, PASSWORD))
    }

    @Test
    fun j55_changeEmail() {
        val me = newUser("J55")
        val settings = openSettings()
        AppHost.waitUntil(what = "settings loaded") { settings.edit(R.id.etEmail).text.isNotEmpty() }
        settings.requireView().findViewById<View>(R.id.ivChangeEmail).performClick()
        val screen = waitFor<ChangingEmailFragment>()
        // A random 8-character suffix keeps the address unused on the backend.
        val newEmail = "j55-" + UUID.randomUUID().toString().take(8) + "@local.test"
        screen.edit(R.id.etEmail).setText(newEmail)
        screen.edit(R.id.etPassword).setText(PASSWORD)
        AppHost.settle(300)
        screen.requireView().findViewById<Button>(R.id.btnChangeEmail).performClick()
        // Success is judged only from the stored user record.
        AppHost.waitUntil(what = "e-mail saved") { Backend.get("users/" + me.objectId).optString("email") == newEmail }
    }

    @Test
    fun rule_changePasswordAndEmailInputChecks() {
        AppHost.signIn("bob@local.test", "password2")
        val settings = openSettings()
        // a new password must be given and differ from the old one; the old one must be given
        settings.requireView().findViewById<View>(R.id.tvChangePassword).performClick()
        val password = waitFor<ChangingPasswordFragment>()
        val change = password.requireView().findViewById<Button>(R.id.btnChangePassword)
        // Each call overwrites both fields and reads the button state after settling, so the cases
        // don't depend on one another.
        val passwordEnabled = { old: String, new: String ->
            password.edit(R.id.etOldPassword).setText(old)
            password.edit(R.id.etNewPassword).setText(new)
            AppHost.settle(200)
            change.isEnabled
        }
        // Each failing case is named in its message so a failure points to the rule that broke.
        assertFalse("empty new password", passwordEnabled("pw-one", ""))
        assertFalse("new password same as old", passwordEnabled("pw-one", "pw-one"))
        assertFalse("empty old password", passwordEnabled("", "pw-two"))
        assertTrue(passwordEnabled("pw-one", "pw-two"))
        // a new e-mail must be an address, and the password must be given
        main().onBackPressed()
        AppHost.waitUntil(what = "settings again") { settings.isVisible }
        settings.requireView().findViewById<View>(R.id.ivChangeEmail).performClick()
        val email = waitFor<ChangingEmailFragment>()
        val save = email.requireView().findViewById<Button>(R.id.btnChangeEmail)
        // Like the password check, this sets both fields and returns whether Save is enabled.
        val emailEnabled = { address: String, pw: String ->
            email.edit(R.id.etEmail).setText(address)
            email.edit(R.id.etPassword).setText(pw)
            AppHost.settle(200)
            save.isEnabled
        }
        // Without an "@", the text is not taken as an address.
        assertFalse("not an address", emailEnabled("bob.local.test", "password2"))
        assertFalse("no domain", emailEnabled("bob@", "password2"))
        assertFalse("no password", emailEnabled("bob2@local.test", ""))
        assertTrue(emailEnabled("bob2@local.test", "password2"))
    }

    @Test
    fun j56_feedback() {
        val me = newUser("J56")
        val settings = openSettings()
        settings.requireView().findViewById<View>(R.id.tvContactUs).performClick()
        val screen = waitFor<FeedbackFragment>()
        val send = screen.requireView().findViewById<Button>(R.id.btnSend)
        // Whitespace only counts as blank.
        screen.edit(R.id.etFeedbackBody).setText("   ")
        AppHost.settle(300)
        assertFalse("blank feedback can't be sent", send.isEnabled)
        // A random UUID makes the text unique, so the query below matches only this submission.
        val text = "J56 feedback " + UUID.randomUUID()
        screen.edit(R.id.etFeedbackBody).setText(text)
        AppHost.settle(300)
        assertTrue(send.isEnabled)
        send.performClick()
        AppHost.waitUntil(what = "feedback stored") {
            // The stored Feedback row must point at the signed-up user.
            Backend.find("Feedback", JSONObject().put("feedback", text)).optJSONObject(0)
                    ?.optJSONObject("user")?.optString("objectId") == me.objectId
        }
        // A cleared body is taken as the sign that the sent dialog ran.
        AppHost.waitUntil(what = "sent dialog") { screen.edit(R.id.etFeedbackBody).text.isEmpty() }
    }

    @Test
    fun j57_otherInformation() {
        AppHost.signIn("bob@local.test", "password2")
        val settings = openSettings()
        settings.requireView().findViewById<View>(R.id.otherInformationTextView).performClick()
        val screen = waitFor<OtherInformationFragment>()
        // The content arrives from the server, so the test waits for any text first.
        AppHost.waitUntil(what = "content") { screen.text(R.id.tvContent).isNotEmpty() }
        // the HTML from getConfigElementByKey, rendered, with the cached dollar balance in place of %1$
        assertTrue(screen.text(R.id.tvContent), screen.text(R.id.tvContent).contains("Other information"))
        // The placeholder must have been replaced by a value.
        assertFalse(screen.text(R.id.tvContent), screen.text(R.id.tvContent).contains("%1$"))
        // The HTML must be rendered, so no raw tags remain.
        assertFalse(screen.text(R.id.tvContent), screen.text(R.id.tvContent).contains("<p>"))
    }

    @Test
    fun j58_anotherUsersProfile() {
        val me = newUser("J58")
        // follow returns the followed user's id, which the follower count below is built on.
        val alice = Backend.follow(me.objectId, "alice@local.test")
        val other = openProfileOfFollowed()
        // The expected count is every Follow record that points at that user, across all users.
        val followers = Backend.count("Follow", JSONObject().put("to", Backend.pointer("_User", alice)))
        AppHost.waitUntil(what = "counts") { other.text(R.id.tvFollowersCount) == followers.toString() }
        // The viewer follows this user, so the button offers unfollow.
        assertEquals(other.getString(R.string.user_profile_screen_unfollow_button), other.text(R.id.btnFollow))
        // two tabs (proofs, challenges), each a dare list of the user
        AppHost.waitUntil(what = "tabs") { other.childFragmentManager.fragments.filterIsInstance<DareListFragment>().isNotEmpty() }
        // The pager holds exactly two pages.
        assertEquals(2, other.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager).adapter!!.count)
    }

    @Test
    fun j59_followUnfollow() {
        val me = newUser("J59")
        // The target is created without signing in, so the app stays signed in as the J59 user.
        val target = newUserOnBackend("J59 target")
        // The target follows the J59 user, so the target is the single row in the Followers list
        // (row 1).
        Backend.followId(target, me.objectId)
        val profile = openMyProfile()
        clickRow(profile.menuRows(), 1)
        val list = waitFor<UserListFragment>()
        AppHost.waitUntil(what = "follower row") { list.listView().findViewHolderForAdapterPosition(0) != null }
        list.listView().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val other = waitFor<UserProfileFragment>()
        val follow = other.getString(R.string.user_profile_screen_follow_button)
        val unfollow = other.getString(R.string.user_profile_screen_unfollow_button)
        AppHost.waitUntil(what = "follow button") { other.text(R.id.btnFollow) == follow }
        // A fresh target has no followers before the tap.
        assertEquals("0", other.text(R.id.tvFollowersCount))
        other.requireView().findViewById<Button>(R.id.btnFollow).performClick()
        AppHost.waitUntil(what = "followed") { other.text(R.id.btnFollow) == unfollow && other.text(R.id.tvFollowersCount) == "1" }
        // Matches only the follow from the J59 user to the target, so other follows don't change
        // the count.
        val mine = JSONObject().put("from", Backend.pointer("_User", me.objectId)).put("to", Backend.pointer("_User", target))
        assertEquals(1, Backend.count("Follow", mine))
        other.requireView().findViewById<Button>(R.id.btnFollow).performClick()
        AppHost.waitUntil(what = "unfollowed") { other.text(R.id.btnFollow) == follow && other.text(R.id.tvFollowersCount) == "0" }
        // Unfollowing deletes the record, rather than leaving a second one behind.
        assertEquals(0, Backend.count("Follow", mine))
    }

    @Test
    fun j60_challengeThisUser() {
        val me = newUser("J60")
        Backend.follow(me.objectId, "alice@local.test")
        val other = openProfileOfFollowed()
        // A non-empty follow button is taken as the sign that the profile has loaded.
        AppHost.waitUntil(what = "profile loaded") { other.text(R.id.btnFollow).isNotEmpty() }
        // Waits a little more before tapping Challenge.
        AppHost.settle(500)
        other.requireView().findViewById<Button>(R.id.btnChallenge).performClick()
        val create = waitFor<CreatingChallengeOpponentFragment>()
        // The opponent field is filled in with the viewed user's name.
        AppHost.waitUntil(what = "opponent filled in") { create.text(R.id.etSelectOpponent).startsWith("Alice") }
    }

    // region steps

    /** Signs up a user of one's own (the backend gives it a wallet and a rating), as the app's last session. */
    private fun newUser(tag: String): ParseUser {
        // The address is the lowercased tag, a dash and the first 8 characters of a random UUID,
        // so every call makes a new account.
        val email = tag.lowercase() + "-" + UUID.randomUUID().toString().take(8) + "@local.test"
        return ParseUser().apply {
            username = email
            this.email = email
            setPassword(PASSWORD)
            // The fullName "$tag user" is what j52 waits for in the name field.
            put("fullName", "$tag user")
        }.also { it.signUp() }
    }

    /** A second user made on the backend only, so the app's session stays the first one's. */
    private fun newUserOnBackend(name: String): String {
        // Same random-suffix scheme as newUser, under a fixed prefix.
        val email = "j-" + UUID.randomUUID().toString().take(8) + "@local.test"
        // Created through the REST API with the master key, and only the new objectId is returned.
        return Backend.post("users", JSONObject().put("username", email).put("email", email)
                .put("password", PASSWORD).put("fullName", name)).getString("objectId")
    }

    /**
     * Throws ClassCastException if another activity is on top.
     */
    private fun main(): MainActivity = AppHost.current() as MainActivity

    /** Starts the app and taps the profile tab (the bar's fifth child: two tabs, the centre button, two tabs). */
    private fun openMyProfile(): MyProfileFragment {
        // Every path into the profile starts the app afresh.
        AppHost.launch()
        // a busy machine can keep the splash screen up past the launch's settling
        AppHost.waitUntil(30000, "main screen, on " + AppHost.describe()) { AppHost.current() is MainActivity }
        val screen = main()
        screen.findViewById<SpaceNavigationView>(R.id.bottomMenuBar).getChildAt(4).performClick()
        val profile = waitFor<MyProfileFragment>()
        // Four rows with the first one bound means clickRow and rowTitle can work right away.
        AppHost.waitUntil(what = "profile menu") {
            profile.menuRows().adapter?.itemCount == 4 && profile.menuRows().findViewHolderForAdapterPosition(0) != null
        }
        return profile
    }

    /** The gear in my profile's toolbar. */
    private fun openSettings(): SettingsFragment {
        // Settings are reached only from my profile's toolbar.
        openMyProfile()
        shadowOf(AppHost.current()).clickMenuItem(R.id.settings_item)
        val settings = waitFor<SettingsFragment>()
        // An empty name field means the user's data hasn't arrived yet.
        AppHost.waitUntil(what = "settings loaded") { settings.edit(R.id.etYourName).text.isNotEmpty() }
        return settings
    }

    /** My profile → Following → the one user I follow. */
    private fun openProfileOfFollowed(): UserProfileFragment {
        val profile = openMyProfile()
        clickRow(profile.menuRows(), 0)
        val list = waitFor<UserListFragment>()
        AppHost.waitUntil(what = "followed user") { list.listView().findViewHolderForAdapterPosition(0) != null }
        // Taps the first, and in these tests only, followed user.
        list.listView().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The fragment type comes from the declared return type.
        return waitFor()
    }

    /**
     * Polls the activity's fragments for one of type T that is visible and has a view. lastOrNull
     * picks the most recently added match when earlier screens of the same type remain. Once the
     * wait ends, found is non-null. The 500 ms settle lets the screen finish its first layout
     * before the caller uses it.
     */
    private inline fun <reified T : Fragment> waitFor(): T {
        var found: T? = null
        AppHost.waitUntil(what = T::class.java.simpleName + " on " + AppHost.describe()) {
            found = main().supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isVisible && it.view != null }
            found != null
        }
        AppHost.settle(500)
        return found!!
    }

    /**
     * Scrolls first so the row gets a view holder. It clicks the row's menuRoot view if the row
     * has one, else the whole item view.
     */
    private fun clickRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        AppHost.waitUntil(what = "row $position") { list.findViewHolderForAdapterPosition(position) != null }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (row.findViewById<View>(R.id.menuRoot) ?: row).performClick()
    }

    /**
     * Same scroll-then-wait as clickRow, then reads the row's tvMenuTitle.
     */
    private fun rowTitle(list: RecyclerView, position: Int): String {
        list.scrollToPosition(position)
        AppHost.waitUntil(what = "row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tvMenuTitle).text.toString()
    }

    /**
     * Small lookups that fail at use if the view id isn't in the fragment's layout.
     */
    private fun MyProfileFragment.menuRows() = requireView().findViewById<RecyclerView>(R.id.rvMenu)
    private fun Fragment.listView() = requireView().findViewById<RecyclerView>(R.id.rvDataList)
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun Fragment.edit(id: Int) = requireView().findViewById<EditText>(id)

    // endregion

    /** The backend stand-in's stored data, read (and set up) over its REST API with the master key. */
    private object Backend {
        // Builds a Parse pointer object in the REST API's JSON form.
        fun pointer(cls: String, id: String) = JSONObject().put("__type", "Pointer").put("className", cls).put("objectId", id)

        fun get(path: String) = BackendApi.rest("GET", path)
        fun post(path: String, body: JSONObject) = BackendApi.rest("POST", path, body)
        // The where filter is URL-encoded JSON, and the matching rows come back in the "results"
        // array.
        fun find(cls: String, where: JSONObject) =
                get(classPath(cls) + "?where=" + URLEncoder.encode(where.toString(), "UTF-8")).getJSONArray("results")
        // count=1 with limit=0 asks for only the total, with no rows.
        fun count(cls: String, where: JSONObject) =
                get(classPath(cls) + "?count=1&limit=0&where=" + URLEncoder.encode(where.toString(), "UTF-8")).getInt("count")

        /** Stores that [fromId] follows the seed user with [email]; returns that user's id. */
        fun follow(fromId: String, email: String): String {
            // getJSONObject(0) throws if no user has that username.
            val to = find("_User", JSONObject().put("username", email)).getJSONObject(0).getString("objectId")
            followId(fromId, to)
            return to
        }

        fun followId(fromId: String, toId: String) {
            post("classes/Follow", JSONObject().put("from", pointer("_User", fromId)).put("to", pointer("_User", toId)))
        }

        // Logs in as a client, without the master key. A failed login surfaces from
        // BackendApi.rest as an AssertionError, which maps to false.
        fun canLogIn(username: String, password: String) = try {
            BackendApi.rest("GET", "login?username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"), master = false)
            true
        } catch (e: AssertionError) {
            false
        }

        // Parse's built-in classes use their own REST paths; all other classes live under
        // classes/.
        private fun classPath(cls: String) = when (cls) {
            "_User" -> "users"
            "_Installation" -> "installations"
            else -> "classes/$cls"
        }
    }

    private companion object {
        /**
         * Every user these tests create gets this one password.
         */
        const val PASSWORD = "secret-pw-1"
    }
}
