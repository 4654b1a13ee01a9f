package com.fenrero.fenrero.host

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.work.impl.WorkManagerImpl
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.features.initial.presentation.view.activity.InitialActivity
import com.fenrero.fenrero.rx.RxBus
import com.parse.Parse
import com.parse.ParseUser
import com.squareup.picasso.Picasso
import io.reactivex.subjects.PublishSubject
import okhttp3.OkHttpClient
import okhttp3.OkUrlFactory
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber
import java.io.File
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

/**
 * The host's part of starting the app: Robolectric plays Android. It launches the launcher activity,
 * starts every activity the app asks for, and lets the main looper run while the app's background
 * work (the backend stand-in) answers.
 */
object AppHost {

    private val NORMAL_PERMISSIONS = arrayOf("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.WAKE_LOCK", "android.permission.VIBRATE", "android.permission.RECEIVE_BOOT_COMPLETED",
            "com.android.vending.BILLING")

    /** Activities started so far, the newest last. */
    val activities = mutableListOf<Activity>()

    /** Launches InitialActivity as Android does for the launcher icon and follows the app until it settles. */
    fun launch(settleMs: Long = 6000): Activity {
        androidUrlConnections
        PlayStoreHost.install()
        startProviders()
        // the normal permissions of the manifest, which Android grants at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*NORMAL_PERMISSIONS)
        val start = Intent(RuntimeEnvironment.getApplication(), InitialActivity::class.java)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        activities += Robolectric.buildActivity(InitialActivity::class.java, start).setup().get()
        settle(settleMs)
        return current()
    }

    /**
     * Android's HttpURLConnection is OkHttp's, and the JDK's refuses a GET in chunked streaming mode,
     * as the Facebook SDK's Graph requests are: those go through OkHttp's, as on a device; other
     * https connections stay the JDK's (once in the JVM).
     */
    private val androidUrlConnections by lazy {
        val jdkHttps = URL("https://localhost/")
        val okHttp = OkUrlFactory(OkHttpClient())
        val graph = "graph." + System.getProperty("facebook.domain", "facebook.com")
        try {
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(u: URL): URLConnection =
                            if (u.host == graph) okHttp.open(u) else URL(jdkHttps, u.toString()).openConnection()
                }
            }
        } catch (e: Error) {
            // already set by an earlier sandbox of this JVM
        }
    }

    /** Creates the manifest's content providers, as Android does when it starts the app's process. */
    fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    /** The activity showing: the newest one not finishing. */
    fun current(): Activity = activities.last { !it.isFinishing && !it.isDestroyed }

    /** Runs the main looper and starts requested activities until nothing new happens for [quietMs]. */
    fun settle(quietMs: Long = 2000, timeoutMs: Long = 30000) {
        val end = System.currentTimeMillis() + timeoutMs
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMs) {
            if (step()) quietSince = System.currentTimeMillis()
        }
    }

    /** Runs the main looper until [condition] holds, failing after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 20000, what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            step()
        }
    }

    private var lastStep = 0L

    /**
     * One turn: the device's clock moves on as much as real time did (RxJava's schedulers read the
     * real clock, Android's handlers the device's), by at most 100 ms, and the main looper runs what
     * is due; then a purchase is played or the next requested activity started. True if one started.
     * A pause of the host between turns is no time the device lived: otherwise the device's clock
     * would jump past what a real-time ticker samples (the player's once-a-second check for a
     * video's last second).
     */
    private fun step(): Boolean {
        val now = System.currentTimeMillis()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((now - lastStep).coerceIn(1, 100)))
        lastStep = now
        if (PlayStoreHost.runBillingFlow()) return true
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // an intent without a component goes where Android resolves it: the app's own intent filters
        val component = next?.component ?: next?.let {
            RuntimeEnvironment.getApplication().packageManager.resolveActivity(it, 0)?.activityInfo?.name }
                ?.let { ComponentName(RuntimeEnvironment.getApplication(), it) }
        if (next != null && component != null) {
            next.component = component
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(component.className) as Class<Activity>
            val controller = Robolectric.buildActivity(cls, next).create()
            // Android takes an activity that finished in onCreate no further
            if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
            activities += controller.get()
            return true
        }
        Thread.sleep(20)
        return false
    }

    /** The screen showing: the activity and its visible fragments. */
    fun describe(activity: Activity = current()): String {
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
                ?.filter { it.isVisible }?.joinToString { it.javaClass.simpleName }
        return activity.javaClass.simpleName + if (fragments.isNullOrEmpty()) "" else " [$fragments]"
    }

    /** Draws the activity's window into a PNG. */
    fun screenshot(file: File, activity: Activity = current()): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Signs a seed user in on the backend stand-in, as a previous session of the app would have. */
    fun signIn(email: String, password: String): ParseUser = ParseUser.logIn(email, password)

    /**
     * Robolectric makes a new Application for each test in the same class loader; the libraries'
     * static singletons that FenreroApp sets up once per process are cleared for the next one.
     */
    fun reset() {
        activities.clear()
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        // the command cache's connectivity listener belongs to the finished application
        Parse::class.java.getDeclaredField("eventuallyQueue").apply { isAccessible = true }.set(null, null)
        Parse::class.java.getDeclaredMethod("destroy").apply { isAccessible = true }.invoke(null)
        Timber.uprootAll()
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // the next test is a new process: the app's static state starts over
        FenreroApp.currentUserIsNew = false
        FenreroApp.lastChallengeIdFromQuiz = null
        FenreroApp.lastUploadedChallenge = null
        FenreroApp.videoUploadingInProccess = false
        FenreroApp.pushClebrityChallengeInAppId = null
        Class.forName("com.fenrero.fenrero.utils.UserExtensionsKt").getDeclaredField("_currentUserId").apply { isAccessible = true }.set(null, null)
        // the app's event bus is static: the finished app's listeners (its upload service among them) go with it
        PublishSubject::class.java.getDeclaredField("subscribers").apply { isAccessible = true }.let {
            @Suppress("UNCHECKED_CAST")
            (it.get(RxBus.instance.mBusSubject) as AtomicReference<Any>).set(
                    PublishSubject::class.java.getDeclaredField("EMPTY").apply { isAccessible = true }.get(null))
        }
    }
}
