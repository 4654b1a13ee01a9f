/*
 * Robolectric tests that get the app to post notifications, read them back from the shadow
 * NotificationManager by title, and fire each one's content intent as a tap. Push cases hand a
 * Firebase RemoteMessage straight to the messaging service, or send a Parse RECEIVE broadcast
 * carrying a JSON payload. Reminder cases find WorkManager work by tag, read its initial delay
 * from WorkManager's database, and start it at once instead of waiting. Before each tap the test
 * counts AppHost.activities, so drop(started) looks only at activities the tap opened.
 */
package com.fenrero.fenrero.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.feed.presentation.view.FeedFragment
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationActivity
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.host.BackendApi
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** J17 (push notifications) and J18 (local reminders): notifications the app posts, and where a tap leads. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    /**
     * JUnit runs this after every test, failed ones included, so each test begins after
     * AppHost.reset.
     */
    @After
    fun tearDown() = AppHost.reset()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Holds every notification posted so far. Tests choose one by title with single, which fails
     * if that title appears twice or not at all.
     */
    private fun notifications(): List<Notification> =
            shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * Null when the notification has no EXTRA_TITLE, so comparing it with a string gives false
     * instead of throwing.
     */
    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    /**
     * The last visible fragment in R.id.container, taken from the activity's own fragment manager
     * (not a child one), or null when none is visible.
     */
    private fun MainActivity.top(): Fragment? =
            supportFragmentManager.fragments.lastOrNull { it.isVisible && it.id == R.id.container }

    /** A tap on the notification: its content intent goes off, and the host starts what it asks for. */
    private fun tap(notification: Notification) {
        notification.contentIntent.send()
        AppHost.settle()
    }

    /**
     * Both feed tests send this as data.uri and expect FeedFragment after the tap.
     */
    private val pushLink = "https://screen.pushlink.example?title=main_feed"

    @Test
    fun j17_firebaseMessageBecomesANotificationThatOpensTheFeed() {
        AppHost.signIn("alice@local.test", "password1")
        AppHost.launch()
        // Robolectric creates the service without binding it, so the test can call
        // onMessageReceived on it directly.
        val service = Robolectric.buildService(DareAppFirebaseInstanceService::class.java).create().get()
        val pushId = "n-" + UUID.randomUUID()
        // The title and alert are the text shown, and the nested data object holds the link, type
        // and id. notification_type and notificationId are also sent as top-level message data,
        // next to the serialized JSON under "data".
        val push = JSONObject().put("title", "Bob took your challenge").put("alert", "Open it to see").put("data",
                JSONObject().put("uri", pushLink).put("notification_type", "accepted").put("notificationId", pushId))
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.example").addData("data", push.toString())
                .addData("notification_type", "accepted").addData("notificationId", pushId).build())
        // the receipt is reported to the backend
        val where = URLEncoder.encode(JSONObject().put("kind", "received").put("notificationId", pushId).toString(), "UTF-8")
        // A Parse REST where clause for PushEvent rows of kind "received" with this test's random
        // id, so only this push counts. Exactly one row must appear.
        AppHost.waitUntil(what = "the push receipt on the backend") {
            BackendApi.rest("GET", "classes/PushEvent?where=$where").getJSONArray("results").length() == 1
        }

        val notification = notifications().single { it.title() == "Bob took your challenge" }
        // Counted before the tap, so drop(started) keeps only activities the tap started. single
        // then requires exactly one new MainActivity.
        val started = AppHost.activities.size
        tap(notification)
        val main = AppHost.activities.drop(started).single { it is MainActivity } as MainActivity
        // The what text is built once, when the wait begins, so on timeout it shows the screen as
        // it was at that moment.
        AppHost.waitUntil(what = "the feed from the push, showing ${AppHost.describe(main)}") {
            main.top() is FeedFragment
        }
    }

    @Test
    fun j17_parsePushBecomesANotificationThatOpensTheFeed() {
        AppHost.signIn("alice@local.test", "password1")
        AppHost.launch()
        val push = JSONObject().put("title", "Carol voted").put("alert", "Your proof got a vote").put("data",
                JSONObject().put("uri", pushLink).put("notification_type", "vote").put("notificationId", "p1"))
        // setPackage limits the broadcast to this app. The payload JSON travels in the
        // com.parse.Data extra.
        app.sendBroadcast(Intent("com.parse.push.intent.RECEIVE").setPackage(app.packageName)
                .putExtra("com.parse.Data", push.toString()))
        AppHost.waitUntil(what = "Parse push notification") { notifications().any { it.title() == "Carol voted" } }

        val started = AppHost.activities.size
        tap(notifications().single { it.title() == "Carol voted" })
        // single would fail at once if no new MainActivity existed yet, so the test waits for one
        // before taking it.
        AppHost.waitUntil(what = "MainActivity from the push") { AppHost.activities.drop(started).any { it is MainActivity } }
        val main = AppHost.activities.drop(started).single { it is MainActivity } as MainActivity
        AppHost.waitUntil(what = "the feed from the push, showing ${AppHost.describe(main)}") {
            main.top() is FeedFragment
        }
    }

    @Test
    fun j17_parsePushWithAWebLinkOpensTheLink() {
        AppHost.signIn("alice@local.test", "password1")
        AppHost.launch()
        val link = "https://news.example/weekly"
        // This payload has only data.http and no uri, and the test expects the tap to open that
        // link.
        val push = JSONObject().put("title", "Read this week's news").put("alert", "Tap to read")
                .put("data", JSONObject().put("http", link))
        app.sendBroadcast(Intent("com.parse.push.intent.RECEIVE").setPackage(app.packageName)
                .putExtra("com.parse.Data", push.toString()))
        AppHost.waitUntil(what = "Parse push notification") { notifications().any { it.title() == "Read this week's news" } }

        // the tap's broadcast reaches the app, which hands the link to the browser
        notifications().single { it.title() == "Read this week's news" }.contentIntent.send()
        // Runs the main looper's queued work, so the receiver that the sent intent reaches has run
        // before started activities are read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes one recorded start each call and gives null when none are
        // left, so generateSequence drains them all. The list doubles as the failure message.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any { it.action == Intent.ACTION_VIEW && it.dataString == link })
    }

    @Test
    fun j18_topUpReminderFiresAndOpensTheApp() {
        AppHost.signIn("alice@local.test", "password1")
        val main = AppHost.launch() as MainActivity
        // a top-up the user walked away from in the store: the app schedules reminders at 2 min, 1 h, 3 h and 12 h
        main.showInAppPurchaseDialog("job_dollar_10")
        val workManager = WorkManager.getInstance(app)
        AppHost.waitUntil(what = "top-up reminders") {
            workManager.getWorkInfosByTag("unfinished_topup_purchase_2_minutes").get().any { it.state == WorkInfo.State.ENQUEUED }
        }
        // single requires exactly one work item carrying the 2-minute tag.
        val reminder = workManager.getWorkInfosByTag("unfinished_topup_purchase_2_minutes").get().single()
        val specs = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        // (WorkManager's database is read off the main thread)
        val delay = Executors.newSingleThreadExecutor().submit(Callable { specs.getWorkSpec(reminder.id.toString()).initialDelay }).get()
        // 2 minutes is 120000 ms, which must be the work's initial delay.
        assertEquals(TimeUnit.MINUTES.toMillis(2), delay)

        // two minutes on, the system's job scheduler starts the work, as it does for WorkManager's jobs
        WorkManagerImpl.getInstance(app).startWork(reminder.id.toString())
        // Matched by the app's own string resource, so the check follows whatever text the
        // resources hold.
        val title = app.getString(R.string.notification_not_finished_topup_purchase_title)
        AppHost.waitUntil(what = "reminder notification") { notifications().any { it.title() == title } }
        val notification = notifications().single { it.title() == title }
        assertEquals(app.getString(R.string.notification_not_finished_topup_purchase_2_minutes_content),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Once the notification is out, the work must have ended SUCCEEDED, not failed or queued
        // for retry.
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(reminder.id).get().state)

        // a tap opens the app's main screen
        val started = AppHost.activities.size
        tap(notification)
        // The tap must start a MainActivity that is not already finishing. The describe text is
        // the failure message.
        assertTrue(AppHost.describe(), AppHost.activities.drop(started).any { it is MainActivity && !it.isFinishing })
    }

    @Test
    fun j18_firstLaunchReminderFiresForASignedOutUserAndLeadsToSignIn() {
        // the first launch, nobody signed in: the splash schedules reminders for 1, 12, 24 and 48 hours
        val screen = AppHost.launch()
        // With nobody signed in, launch must land on AuthorizationActivity.
        assertTrue(AppHost.describe(screen), screen is AuthorizationActivity)
        val reminders = WorkManager.getInstance(app).getWorkInfosByTag("first_time_useless").get()
        val specs = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        // Only ENQUEUED work is kept, mapped from work id to initial delay. Sorted, the delays
        // must be 3600000, 43200000, 86400000 and 172800000 ms, that is 1, 12, 24 and 48 hours.
        val delays = Executors.newSingleThreadExecutor().submit(Callable {
            reminders.filter { it.state == WorkInfo.State.ENQUEUED }.associate { it.id to specs.getWorkSpec(it.id.toString()).initialDelay } }).get()
        assertEquals(listOf(1L, 12L, 24L, 48L).map { TimeUnit.HOURS.toMillis(it) }, delays.values.sorted())

        // All four reminders share one tag, so the 1-hour one is picked by its delay. single fails
        // if two items share that delay.
        val firstHour = delays.entries.single { it.value == TimeUnit.HOURS.toMillis(1) }.key
        WorkManagerImpl.getInstance(app).startWork(firstHour.toString())
        val title = app.getString(R.string.notification_first_hour_useless_title)
        AppHost.waitUntil(what = "reminder notification") { notifications().any { it.title() == title } }

        // the tap opens the main screen, which sends a signed-out user on to sign in
        val started = AppHost.activities.size
        tap(notifications().single { it.title() == title })
        // A MainActivity must start from the tap, yet the current activity afterwards must be
        // AuthorizationActivity.
        assertTrue(AppHost.activities.drop(started).any { it is MainActivity })
        assertTrue(AppHost.describe(), AppHost.current() is AuthorizationActivity)
    }
}
