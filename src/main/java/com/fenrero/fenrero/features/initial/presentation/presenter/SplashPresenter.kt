/*
 * Runs the splash screen. On first attach it records the launch and animates progress for about
 * five seconds. It then schedules or cancels reminder notifications and sends the user to the
 * login or main screen. The decision is a chain of calls: the authorization check, then loading
 * the profile, then the user-name check. Each step runs on the IO scheduler and reports back on
 * the main thread. Any failure shows a connection message and leaves the user on the splash
 * screen. Every subscription goes into the inherited mRxCompositeDisposable, including the ban
 * listener set up at construction.
 */
package com.fenrero.fenrero.features.initial.presentation.presenter

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.events.UserBannedEvent
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor
import com.fenrero.fenrero.features.initial.presentation.view.SplashView
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel
import com.fenrero.fenrero.notifications.NotificationWorker
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.appLaunchCount
import com.fenrero.fenrero.utils.clearCachedUserProfile
import com.fenrero.fenrero.utils.currentUserAppLaunchCount
import com.fenrero.fenrero.utils.incrementAppLaunchCount
import com.fenrero.fenrero.utils.incrementCurrentUserAppLaunchCount
import com.fenrero.fenrero.utils.isUserAuthorized
import com.fenrero.fenrero.utils.lastTimeAppLaunch
import com.fenrero.fenrero.utils.resetLastTimePopupShow
import com.fenrero.fenrero.utils.updateCurrentUserId
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import moxy.InjectViewState
import org.joda.time.Interval
import org.joda.time.Period
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

@InjectViewState
class SplashPresenter(
    private val mInteractor: InitialInteractor,
    internal val mRxSchedulers: IRxSchedulers,
    private val mRemoteConfigRepository: IRemoteConfigRepository,
    analyticsManager: AnalyticsManager
) : AbstractPresenter<SplashView>(analyticsManager) {

    init {
        // Listens on the app-wide bus for the whole life of the presenter, so a ban at any point
        // sends the view to login. The filter compares exact classes, so subclasses of
        // UserBannedEvent are not matched.
        mRxCompositeDisposable.add(
            RxBus.instance.mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { event -> event.javaClass == UserBannedEvent::class.java }
                .map { obj -> obj as UserBannedEvent }
                .subscribe { viewState.showLoginScreen() })
    }

    override fun onFirstViewAttach() {
        setScreenName("Splash")
        super.onFirstViewAttach()
        resetLastTimePopupShow()
        // The launch count is incremented before init runs, so on the very first launch the later
        // checks read appLaunchCount as 1.
        incrementAppLaunchCount()
        init()
    }

    // Animates the loading progress, then decides between login and main screen
    private fun init() {
        // Emits 0 through 49, the first after 100 ms and then one every 100 ms. That takes about 5
        // seconds, and each value is shown directly as the progress percentage.
        mRxCompositeDisposable.add(Observable.intervalRange(0, 50, 100, 100, TimeUnit.MILLISECONDS, mRxSchedulers.getMainThreadScheduler())
            .doOnComplete {
                // Both notification checks run before lastTimeAppLaunch is overwritten. This lets
                // the 24-hour check measure the time since the previous launch, not since now.
                checkFirstTimeUselessNotification()
                check24HourAfterInstallNotification()

                lastTimeAppLaunch = Calendar.getInstance().timeInMillis

                // On the first launch progress jumps to 100. When the authorization result arrives
                // it is set back to 60.
                if (appLaunchCount == 1) {
                    mAnalyticsManager.onFirstTimeStarted()
                    viewState.setLoadingProgress(100)
                }
                // isUserAuthorized runs off the main thread. Its result is handled back on the
                // main scheduler because it drives the view.
                Single.fromCallable {
                    isUserAuthorized()
                }
                    .subscribeOn(mRxSchedulers.getIOScheduler())
                    .observeOn(mRxSchedulers.getMainThreadScheduler())
                    .subscribe({
                        viewState.setLoadingProgress(60)
                        // A null result is treated the same as false, so the user goes to login.
                        if (it != null && it) {
                            loadUserProfile()
                        } else {
                            clearCachedUserProfile()
                            viewState.showLoginScreen()
                        }
                    }, {
                        viewState.showBottomMessage(FenreroApp.getString(R.string.parse_ex_connection_failed), true)
                    })

            }
            .subscribe {
                viewState.setLoadingProgress(it.toInt())
            })

    }


    /**
     * If loading fails, a message shows and nothing navigates. Progress still moves to 80 after
     * the result has been handled.
     */
    internal fun loadUserProfile() {
        // A profile that comes back null without an error leads nowhere: the user-name check is
        // skipped and no screen is shown.
        mRxCompositeDisposable.add(
            mInteractor.loadCurrentUserProfile()
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .doAfterTerminate {
                    viewState.setLoadingProgress(80)
                }
                .subscribe(BiConsumer<UserProfileModel?, Throwable?> { userProfileModel, error ->
                    if (userProfileModel != null) {
                        checkHasUserName()
                    }
                    // As for a failed authorization check, the user gets a message and stays.
                    error?.let { viewState.showBottomMessage(FenreroApp.getString(R.string.parse_ex_connection_failed), true) }
                })
        )
    }

    /**
     * Runs only after a profile has loaded. With no user name, the session is ended and the user
     * goes back to login. With a user name, the per-user launch count is incremented, the
     * installation and current user id are updated, and the main screen opens.
     */
    private fun checkHasUserName() {
        mRxCompositeDisposable.add(mInteractor.checkHasUserName()
            .subscribeOn(mRxSchedulers.getIOScheduler())
            .observeOn(mRxSchedulers.getMainThreadScheduler())
            .subscribe({ hasUserName: Boolean ->
                if (!hasUserName) {
                    clearCachedUserProfile()
                    mInteractor.logout()

                    viewState.showLoginScreen()
                } else {
                    incrementCurrentUserAppLaunchCount()
                    mInteractor.updateInstallation()
                    updateCurrentUserId()

                    viewState.showMainScreen()
                }
            }, {
                viewState.showBottomMessage(FenreroApp.getString(R.string.parse_ex_connection_failed), true)
            }))
    }

    /**
     * Schedules a reminder for one day later when the current user's stored launch count is 1.
     * This count is read here, before checkHasUserName increments it later in the same launch. On
     * other launches it cancels that reminder once the period since the previous launch has a days
     * field of at least 1.
     */
    internal fun check24HourAfterInstallNotification() {
        var diff: Period? = null

        // If the stored launch time is later than now, for example after the clock changed, the
        // Interval cannot be built. diff then stays null, and no cancel happens on that path.
        try {
            val dateInMilliseconds = Date(lastTimeAppLaunch).time
            val currentDate = Calendar.getInstance().time.time
            val duration =  Interval(dateInMilliseconds, currentDate)
            diff = duration.toPeriod()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val elapsedDays = diff?.days

        if (currentUserAppLaunchCount == 1) {
            WorkManager.getInstance().enqueue(
                createNotificationWorkerRequest(
                    "24_hour_check",
                    FenreroApp.getString(R.string.notification_after_day_useless_title),
                    FenreroApp.getString(R.string.notification_after_day_useless_content),
                    1,
                    TimeUnit.DAYS
                )
            )
        } else if (elapsedDays != null && elapsedDays >= 1) {
            WorkManager.getInstance().cancelAllWorkByTag("24_hour_check")
        }
    }

    internal fun checkFirstTimeUselessNotification() {
        // The first launch queues four reminders, at 1, 12, 24 and 48 hours, all under one tag.
        // Any later launch cancels every pending request with that tag, so reminders that have not
        // fired yet are dropped once the app is opened again.
        if (appLaunchCount == 1) {
            WorkManager.getInstance().enqueue(
                listOf(
                    createNotificationWorkerRequest(
                        "first_time_useless",
                        FenreroApp.getString(R.string.notification_first_hour_useless_title),
                        FenreroApp.getString(R.string.notification_first_hour_useless_content),
                        1,
                        TimeUnit.HOURS
                    ),
                    createNotificationWorkerRequest(
                        "first_time_useless",
                        FenreroApp.getString(R.string.notification_first_twelve_hours_useless_title),
                        FenreroApp.getString(R.string.notification_first_twelve_hours_useless_content),
                        12,
                        TimeUnit.HOURS
                    ),
                    createNotificationWorkerRequest(
                        "first_time_useless",
                        FenreroApp.getString(R.string.notification_first_twenty_four_hours_useless_title),
                        FenreroApp.getString(R.string.notification_first_twenty_four_hours_useless_content),
                        24,
                        TimeUnit.HOURS
                    ),
                    createNotificationWorkerRequest(
                        "first_time_useless",
                        FenreroApp.getString(R.string.notification_first_forty_eight_hours_useless_title),
                        FenreroApp.getString(R.string.notification_first_forty_eight_hours_useless_content),
                        48,
                        TimeUnit.HOURS
                    )
                )
            )
        } else {
            WorkManager.getInstance().cancelAllWorkByTag("first_time_useless")
        }
    }


    /**
     * Builds a one-shot NotificationWorker request. The title and content travel as input data
     * under the keys "notification_title" and "notification_content". The tag groups requests so
     * cancelAllWorkByTag can remove them together.
     */
    private fun createNotificationWorkerRequest(tag: String, title: String, content: String, initDelay: Long, initDelayTimeUnit: TimeUnit): OneTimeWorkRequest {
        return OneTimeWorkRequest.Builder(NotificationWorker::class.java)
            .setInputData(
                Data.Builder()
                    .putString("notification_title", title)
                    .putString("notification_content", content)
                    .build()
            )
            .setInitialDelay(initDelay, initDelayTimeUnit)
            .addTag(tag)
            .build()
    }
}
