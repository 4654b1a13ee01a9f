/*
 * Sets up the app process. On creation it loads a native library, builds the dependency graph, and
 * starts the backend and analytics services using keys that native methods return as Base64 and
 * that are decoded here; it then sets up image caching and crash reporting. The companion object
 * holds process-wide state behind static accessors: the application context, the DI component,
 * resource helpers and several mutable flags. Context and component are lateinit, so every helper
 * depends on onCreate having assigned them first. A global RxJava error handler turns some error
 * messages into RxBus events, and a lifecycle callback keeps lastActivity pointing at the most
 * recently started activity.
 */
package com.fenrero.fenrero

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.util.Log

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication

import com.amplitude.api.Amplitude
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.fenrero.fenrero.di.DaggerFenreroComponent
import com.fenrero.fenrero.di.FenreroComponent
import com.fenrero.fenrero.di.FenreroModule
import com.fenrero.fenrero.events.UserBannedEvent
import com.fenrero.fenrero.events.UsersLimitReachedEvent
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.rx.RxBus
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.parse.Parse
import com.parse.ParseException
import com.parse.ParseInstallation
import com.parse.ParseUser
import com.parse.facebook.ParseFacebookUtils
import com.squareup.picasso.Cache
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso

import iknow.android.utils.BaseUtils

import io.fabric.sdk.android.Fabric
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import nl.bravobit.ffmpeg.FFmpeg

import timber.log.Timber

class FenreroApp : MultiDexApplication() {

    companion object {
        /**
         * The JvmName getter exposes this to Java as dataComponent(), and getDataComponent() is a
         * second explicit accessor; reading either before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        @get:JvmName("dataComponent")
        lateinit var dataComponent: FenreroComponent

        fun getDataComponent() = dataComponent

        @JvmStatic
        @get:JvmName("context")
        lateinit var context: FenreroApp

        fun getContext() = context

        /**
         * Resolves through the stored application, so it only works after onCreate has set
         * context.
         */
        fun getString(@StringRes stringRes: Int): String {
            return context.getString(stringRes)
        }

        /**
         * formatArgs is spread into the resource's format placeholders, and !! asserts that the
         * platform-typed result is non-null.
         */
        fun getString(@StringRes stringRes: Int, vararg formatArgs: Any): String {
            return context.getString(stringRes, *formatArgs)!!
        }

        @SuppressLint("ResourceType")
        fun getStringArray(@StringRes stringArrayRes: Int): Array<String> {
            return context.resources.getStringArray(stringArrayRes)
        }

        @DrawableRes
        fun getDrawableByFileName(fileName: String): Int {
            // getIdentifier returns 0 when no drawable has that name, so callers must treat 0 as
            // not found.
            return context.resources.getIdentifier(fileName, "drawable", context.packageName)
        }

        @JvmStatic
        var currentUserIsNew: Boolean = false
        @JvmStatic
        var lastChallengeIdFromQuiz: String? = null
        @JvmStatic
        var lastUploadedChallenge: Challenge? = null
        @JvmStatic
        var token: String? = null
        @JvmStatic
        var videoUploadingInProccess = false
        @JvmStatic
        var pushClebrityChallengeInAppId: String? = null
        /**
         * In the shown code only LifecycleCallback writes this; it is null once the tracked
         * activity stops and no other activity has started since.
         */
        @JvmStatic
        var lastActivity: Activity? = null
    }

    /**
     * Kept so that clearPicassoCache empties the same LruCache that was handed to Picasso; it
     * stays null until getCustomPicasso runs.
     */
    private var mPicassoCache: Cache? = null

    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()

        // Must run before setParseInstallation, setAppsFlyer and setAmplitude, because they call
        // the external methods implemented in this library.
        System.loadLibrary("init")
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // Assigned before any other setup step so that the companion helpers and later calls can
        // reach the application.
        context = this
        registerActivityLifecycleCallbacks(LifecycleCallback())
        dataComponent = DaggerFenreroComponent.builder().fenreroModule(FenreroModule(this)).build()
        BaseUtils.init(this)
        initFFmpegBinary(this)
        AppEventsLogger.activateApp(this)
        setParseInstallation()
        setAppsFlyer()
        setAmplitude()
        // Picasso throws if a singleton already exists, so nothing earlier in startup may call
        // Picasso's default instance.
        Picasso.setSingletonInstance(getCustomPicasso())

        FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(12L * 60 * 60 /* 12h */).build()
        CrashlyticsCore.Builder().disabled(false).build().let {
            Fabric.with(this, Crashlytics.Builder().core(it).build())
        }
        // Fabric is initialised just above, so from here on Timber calls, including the ones in
        // the handler below, reach CrashlyticsTree.
        Timber.plant(CrashlyticsTree())
        // Receives errors RxJava could not deliver. A "banned" substring in the message or in the
        // cause's message posts UserBannedEvent and stops there. An "i/o failure" message on the
        // cause or on its cause posts UsersLimitReachedEvent and then keeps checking, and an
        // UndeliverableException is swallowed.
        RxJavaPlugins.setErrorHandler { throwable ->
            Timber.d(throwable, "Error handler reported")
            if (throwable.message != null && throwable.message?.contains("banned")!!) {
                RxBus.getInstance().post(UserBannedEvent())
                return@setErrorHandler
            }
            if (throwable.cause != null && throwable.cause?.message != null && throwable.cause?.message?.contains("banned")!!) {
                RxBus.getInstance().post(UserBannedEvent())
                return@setErrorHandler
            }
            if (throwable.cause?.cause?.message == "i/o failure" || throwable.cause?.message == "i/o failure") {
                RxBus.getInstance().post(UsersLimitReachedEvent())
            }

            if (throwable is UndeliverableException) return@setErrorHandler
            // After this check, a non-null cause means the cause's cause carried "i/o failure"; a
            // null cause falls through to the final rethrow.
            if (throwable.cause != null && throwable.cause?.cause?.message != "i/o failure") {
                throw throwable
            }
            // Only one shape is swallowed: an OnErrorNotImplementedException with message "i/o
            // failure", wrapping a ParseException with that same message, whose own cause is an
            // InterruptedException. Everything else is rethrown.
            if (throwable.cause?.message == "i/o failure" && throwable.cause is OnErrorNotImplementedException) {
                if (throwable.cause?.cause?.cause is InterruptedException && throwable.cause?.cause is ParseException) {
                    return@setErrorHandler
                }
            }
            // Forward all others to current thread's uncaught exception handler
            throw throwable
        }
    }

    /**
     * Does nothing while mPicassoCache is still null, that is, before getCustomPicasso has run.
     */
    fun clearPicassoCache() {
        Timber.i("Picasso cache cleared")
        mPicassoCache?.clear()
    }

    /**
     * getAdvertisingIdInfo blocks, so it runs on the io scheduler and the id is delivered on the
     * main thread; a null id makes fromCallable signal a NullPointerException to onError.
     */
    private fun fetchAdIdAndThen(onNext: Consumer<String>, onError: Consumer<Throwable>) {
        Observable
                .fromCallable { AdvertisingIdClient.getAdvertisingIdInfo(context).id }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)

    }

    private fun setAppsFlyer() {
        val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onInstallConversionDataLoaded(conversionData: MutableMap<String, String>?) {}
            override fun onInstallConversionFailure(errorMessage: String?) {}
            override fun onAppOpenAttribution(conversionData: MutableMap<String, String>?) {}
            override fun onAttributionFailure(errorMessage: String?) {}
        }
        // The dev key is returned by the native getter as Base64 and is decoded to a UTF-8 string
        // before tracking starts.
        AppsFlyerLib.getInstance().startTracking(this, String(Base64.decode(getAppsflyerDK(), Base64.DEFAULT), Charsets.UTF_8))
    }

    private fun setAmplitude() {
        // The API key is decoded the same way as the other native values, and
        // enableForegroundTracking receives this application.
        Amplitude.getInstance().initialize(this,
                String(Base64.decode(getAmplitudeAK(), Base64.DEFAULT), Charsets.UTF_8))
                .enableForegroundTracking(this)
    }

    private fun setParseInstallation() {
        val host = String(Base64.decode(getParseHostRelease(), Base64.DEFAULT), Charsets.UTF_8)

        // All three values come from native getters and are Base64-decoded as UTF-8;
        // Parse.initialize must complete before the user, installation and Facebook calls below.
        Parse.initialize(Parse.Configuration.Builder(this)
                .applicationId(String(Base64.decode(getParseAK(), Base64.DEFAULT), Charsets.UTF_8))
                .clientKey(String(Base64.decode(getParseCK(), Base64.DEFAULT), Charsets.UTF_8))
                .server(host)
                .build()
        )
        ParseUser.enableRevocableSessionInBackground()
        // Runs in the background, so onCreate does not wait for the save, and no failure is
        // observed here.
        ParseInstallation.getCurrentInstallation().saveInBackground()
        ParseFacebookUtils.initialize(this)
    }

    private fun getCustomPicasso(): Picasso {
        Timber.i("Custom Picasso instance init")
        val builder = Picasso.Builder(this)
        // The argument is a percentage passed to getBytesForMemCache; its doc gives the resulting
        // size.
        mPicassoCache = LruCache(getBytesForMemCache(12))
        builder.memoryCache(mPicassoCache!!)
        // The transformer only logs each request and returns it unchanged.
        builder
                .requestTransformer(Picasso.RequestTransformer { request ->
                    Timber.i("image request " + request)
                    request
                })
        return builder.build()
    }

    private fun initFFmpegBinary(context: Context) {
        val ffmpeg = FFmpeg.getInstance(context)
        // An unsupported CPU architecture is only logged; startup continues regardless.
        if (!ffmpeg.isSupported()) {
            Log.e("ZApplication", "Android cup arch not supported!")
        }
    }

    /**
     * percent is a share of memory available right now, not total RAM, or of the app's heap limit
     * when that is smaller. For example, percent 12 with availMem 2,000,000,000 and a heap limit of
     * 256 MiB gives 32,212,254 bytes.
     */
    private fun getBytesForMemCache(percent: Int): Int {
        val info = ActivityManager.MemoryInfo()
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.getMemoryInfo(info)
        // availMem and maxMemory are Long, so percent times the minimum is computed as a Long, and
        // only the result after dividing by 100 is narrowed to Int.
        return (percent * minOf(info.availMem, Runtime.getRuntime().maxMemory()) / 100).toInt()
    }

    /**
     * Only onActivityStarted and onActivityStopped do any work; the other callbacks are empty.
     */
    class LifecycleCallback : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity?) {
            // The !! throws if the framework ever passes a null activity.
            lastActivity = activity!!
        }

        override fun onActivityResumed(activity: Activity?) {
        }

        override fun onActivityPaused(activity: Activity?) {
        }

        override fun onActivityStopped(activity: Activity?) {
            // The identity check keeps a newer activity. When A opens B, B usually starts before A
            // stops, so A's stop leaves lastActivity pointing at B.
            if (lastActivity == activity) {
                lastActivity = null
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity?) {
        }

    }
    //NDK part
    private external fun getParseCK(): String

    /**
     * Each external method is resolved in the library loaded by System.loadLibrary("init");
     * calling one before that load throws UnsatisfiedLinkError.
     */
    private external fun getSendBirdAI(): String

    private external fun getAmplitudeAK(): String

    private external fun getSendBirdToken(): String

    private external fun getParseAK(): String

    private external fun getParseHostRelease(): String

    private external fun getAppsflyerDK(): String

    private external fun getParseHostTest(): String

}
