/*
 * Loads the current user's profile once, on first view attach, and pushes its points to the view.
 * The request runs on the IO scheduler and delivers on the main thread, and the subscription is
 * held in the shared composite disposable. The loaded profile is cached so any later attach
 * resends its points.
 */
package com.fenrero.fenrero.features.info

import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel
import com.fenrero.fenrero.rx.IRxSchedulers
import moxy.InjectViewState

@InjectViewState
class PointsLeaderboardInfoPresenter(private val mInteractor: PointsLeaderboardInteractor,
                             private val mRxSchedulers: IRxSchedulers,
                             analyticsManager: AnalyticsManager
) : AbstractPresenter<PointsLeaderboardInfoView>(analyticsManager) {

    /**
     * Stays null until a load succeeds, so attaches made before then send nothing.
     */
    private var mUserProfile: UserProfileModel? = null

    override fun onFirstViewAttach() {
        // The screen name is set before the base class's onFirstViewAttach runs.
        setScreenName("Points & Leaderboard")
        super.onFirstViewAttach()

        loadUserProfileData()
    }

    override fun attachView(view: PointsLeaderboardInfoView?) {
        super.attachView(view)
        // This resends the cached points through viewState on every attach after a load has
        // succeeded.
        mUserProfile?.let {
            viewState.setPoints(it.points)
        }
    }

    private fun loadUserProfileData() {
        // Without internet no request is made and no retry is scheduled here.
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(mInteractor.getUserProfile()
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .doOnSubscribe { mDataIsLoading = true }
                .doAfterTerminate { mDataIsLoading = false }
                .subscribe {
                    // On error the model is null, so onSuccess does nothing and only the loading
                    // flag is reset by doAfterTerminate.
                    model: UserProfileModel?, _: Throwable? ->
                    onSuccess(model)
                })
        }
    }

    private fun onSuccess(profile: UserProfileModel?) {
        // A null profile leaves every flag and the cache unchanged.
        profile?.let {
            mUserProfile = it
            mScreenLoaded = true
            mScreenLoadingFailed = false
            viewState.setPoints(mUserProfile!!.points)
        }
    }
}
