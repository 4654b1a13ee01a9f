/*
 * Each tick of a ticker built in the constructor reads the repository on the IO scheduler. On the
 * main-thread scheduler, the list is turned into maps and passed to sendViewedChallenges, which
 * starts an asynchronous Fuel POST whose success callback calls removeViewedChallenges. The ticker
 * and each removal share one CompositeDisposable, so onDestroy stops both.
 */
package com.fenrero.fenrero.service

import android.util.Base64
import com.fenrero.fenrero.data.repository.IViewedChallengesRepository
import com.fenrero.fenrero.rx.IRxSchedulers
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.github.kittinunf.result.Result
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Every minute, reads the locally stored viewed challenges and posts them in one request. After
 * a successful response, it clears the store.
 */
class ViewedChallengesUploadService(
    private val mViewedChallengesRepository: IViewedChallengesRepository,
    private val mRxSchedulers: IRxSchedulers
) {

    /**
     * Shared by the ticker and every removal job. Once it is disposed, RxJava disposes anything
     * added to it later at once.
     */
    private val mRxCompositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        // The native library must be loaded before getParseAK can be called, and the ticker's
        // first tick fires with no delay.
        System.loadLibrary("init")
        mRxCompositeDisposable.add(
            Flowable.interval(0, 1, TimeUnit.MINUTES)
                .flatMap { mViewedChallengesRepository.getViewedChallenges().toFlowable() }
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .subscribe(
                    {
                        // An empty store sends no request that tick.
                        if (it.isNotEmpty()) {
                            val view: ArrayList<HashMap<String, Any>> = arrayListOf()
                            for (challenge in it) {
                                // Null stakes are sent as 0.0, so a challenge with fiatStake null
                                // and goldStake 2.5 posts 0.0 and 2.5.
                                view.add(
                                    hashMapOf(
                                        "dareId" to challenge.dareId,
                                        "time" to challenge.time,
                                        "fiatStake" to (challenge.fiatStake ?: 0.0),
                                        "goldStake" to (challenge.goldStake ?: 0.0),
                                        "userId" to challenge.userId
                                    )
                                )
                            }
                            sendViewedChallenges(view)
                        }
                    },
                    {
                        // An error here ends the interval stream, so no later tick runs.
                        Timber.e(it)
                    })
        )
    }

    fun onDestroy() {
        mRxCompositeDisposable.dispose()
    }

    /**
     * The maps go under the key "viewes" in one JSON object. Only a Result.Success clears the
     * store. On failure the rows stay and are sent again on the next tick.
     */
    private fun sendViewedChallenges(data: ArrayList<HashMap<String, Any>>) {
        try {
            Fuel.post("https://api.example/parse/functions/objectWasViewed/")
                .header(
                    mapOf(
                        "X-Parse-Application-Id" to
                                String(Base64.decode(getParseAK(), Base64.DEFAULT)),
                        "Content-Type" to "application/json"
                    )
                )
                .jsonBody(JSONObject(mapOf("viewes" to data)).toString())
                .response { request, response, result ->
                    if (result is Result.Success) removeViewedChallenges()
                }

        } catch (e: Exception) {
            // Only exceptions thrown while building or starting the request land here; request
            // failures arrive through the callback instead.
            e.printStackTrace()
        }
    }

    private fun removeViewedChallenges() {
        // Runs the delete on the IO scheduler and registers it with the shared container, so
        // onDestroy can cancel it.
        mRxCompositeDisposable.add(Completable.fromAction { mViewedChallengesRepository.removeAllViewedChallenges() }
            .subscribeOn(mRxSchedulers.getIOScheduler())
            .doOnComplete { Timber.i("Viewed challenges removed from DB") }
            .subscribe()
        )
    }

    // Base64-encoded Parse application id, provided by the native library
    private external fun getParseAK(): String
}
