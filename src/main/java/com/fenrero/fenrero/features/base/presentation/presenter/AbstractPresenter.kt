/*
 * Base presenter for Moxy screens that reports the screen to analytics on first view attach and
 * keeps loading-state flags for subclasses. It checks connectivity, showing a bottom message
 * through viewState when offline. It judges data stale once more than seven seconds have passed
 * since mLastStartLoadingDataTime, which subclasses must set. Delayed actions are added to a
 * lazily created CompositeDisposable that onDestroy disposes.
 */
package com.fenrero.fenrero.features.base.presentation.presenter

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.view.BaseView
import com.fenrero.fenrero.utils.isInternetAvailable

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import moxy.MvpPresenter

import org.joda.time.Interval

/**
 * Базовый класс для всех презентеров
 */
abstract class AbstractPresenter<View : BaseView>(val mAnalyticsManager: AnalyticsManager) : MvpPresenter<View>() {

    object Const {
        const val DEFAULT_PROGRESS_TIME_IN_MILLIS = 2000L
        const val DEFAULT_INTERVAL_TIME_TO_RELOAD_DATA_IN_SECONDS = 7
    }

    /**
     * Renaming the property setter avoids a JVM signature clash with setScreenName, since both
     * would compile to setScreenName(String).
     */
    @set:JvmName("assignScreenName")
    var screenName: String? = null
    fun setScreenName(name: String?) { screenName = name }
    var mDataIsLoading = false
    var mScreenLoaded = false
    var mScreenLoadingFailed = false

    protected var mLastStartLoadingDataTime: Date? = null

    val mRxCompositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // screenName must be set before the first view attaches, or no screen-opened event is
        // sent.
        screenName?.let {
            mAnalyticsManager.onScreenOpened(it)
        }
    }

    open fun onScreenClosed() {}

    /**
     * Проверка доступности интернета для загрузки данных
     *
     * @return true если интернет доступен
     */
    protected fun isInternetAvailable(): Boolean {
        if (!isInternetAvailable(FenreroApp.context)) {
            viewState.showBottomMessage(FenreroApp.getString(R.string.error_internet_unavailable), true)
            return false
        }
        return true
    }

    /**
     * Проверка необходимости перезагрузить данные
     * @return true если данные перезагрузить, на основе времени DEFAULT_INTERVAL_TIME_TO_RELOAD_DATA_IN_SECONDS последнего запроса данных
     */
    protected fun isDataMethodNeedToReload(): Boolean {
        // A null start time gives false. Example: loading started 10 s ago gives 10 > 7, so true;
        // exactly 7 s gives false because the comparison is strict.
        return mLastStartLoadingDataTime?.let {
            // Interval throws if the current time precedes the start, for example after a clock
            // change, and that case counts as no reload.
            try {
                return Interval(it.time, Calendar.getInstance().time.time).toDuration().standardSeconds > Const.DEFAULT_INTERVAL_TIME_TO_RELOAD_DATA_IN_SECONDS
            } catch (e: Exception) {
                false
            }
        } ?: false
    }

    /**
     * delay is in seconds, and action runs on the main thread.
     */
    protected fun showDelayedPopup(delay: Int, action: () -> Unit) {
        mRxCompositeDisposable.add(
                Observable.just(true)
                        .delay(delay.toLong(), TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            action.invoke()
                        }
                        .subscribe()
        )
    }

    override fun onDestroy() {
        // Disposing here cancels delayed actions that have not yet fired.
        mRxCompositeDisposable.dispose()
        super.onDestroy()
    }
}
