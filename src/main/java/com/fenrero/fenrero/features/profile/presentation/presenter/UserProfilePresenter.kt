/*
 * Drives the user profile screen. It loads a user's avatar and VIP flag once, reloads the profile
 * counters, points and follow state every time a view attaches, and handles follow and unfollow
 * taps. Every request runs on the io scheduler, is observed on the main thread and is added to
 * mRxCompositeDisposable. The user id must be set with setUserId before the first attach, because
 * each request reads it with !!. A successful follow or unfollow triggers a profile reload, and
 * that reload turns the follow button back on and updates its followable state.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor
import com.fenrero.fenrero.features.profile.domain.model.UserChallengeEvent
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel
import com.fenrero.fenrero.features.profile.presentation.adapter.NumberFormatter
import com.fenrero.fenrero.features.profile.presentation.view.UserProfileView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus

import moxy.InjectViewState

@InjectViewState
class UserProfilePresenter
constructor(private val mInteractor: ProfileInteractor, private val mRxSchedulers: IRxSchedulers, analyticsManager: AnalyticsManager) : AbstractPresenter<UserProfileView>(analyticsManager) {

    // User from the first successful getUser result. It is never replaced afterwards and feeds
    // avatarUrl, onChallengeClicked and isUserChanged.
    private var mFirstLoadedUserData: UserModel? = null
    // User from the latest successful getUser result, compared with mFirstLoadedUserData in
    // isUserChanged.
    private var mChangedUserData: UserModel? = null
    // Last profile that loaded successfully. It is null until then, so followersScreen and
    // followingScreen return null before that.
    private var mUserProfile: UserProfileModel? = null
    private val mNumberFormatter = NumberFormatter()

    private var mUserId: String? = null

    // Returns this so the call can be chained on the new presenter. It must run before the first
    // attach, or the !! reads of mUserId throw.
    fun setUserId(userId: String): UserProfilePresenter {
        mUserId = userId
        return this
    }

    override fun onFirstViewAttach() {
        screenName = "User profile"
        super.onFirstViewAttach()
        // The spinner turned on here is turned off only by loadUserProfileData's doAfterTerminate,
        // not by loadUserData.
        viewState.showScreenLoadingProgress(true)
        loadUserData()
    }

    override fun attachView(view: UserProfileView?) {
        super.attachView(view)
        // Runs on every attach, so returning to the screen refreshes the counters and follow
        // state.
        loadUserProfileData()
    }

    fun onFollowBtnClicked(canBeFollowable: Boolean) {
        // Stays unclickable until the follow call fails or a later profile load reaches onSuccess or onError.
        viewState.setFollowButtonClickable(false)
        if (canBeFollowable) {
            follow()
        } else {
            unfollow()
        }
    }

    val followersScreen: Screen? get() {
        return mUserProfile?.followers
    }

    val followingScreen: Screen? get() {
        return mUserProfile?.following
    }

    // Does nothing until loadUserData has succeeded. The event always carries the first loaded
    // user.
    fun onChallengeClicked() {
        if (mFirstLoadedUserData != null) {
            RxBus.instance.post(UserChallengeEvent(mFirstLoadedUserData!!))
        }
    }

    // Returns true when the first and the latest loaded users are equal. It throws if no user has
    // loaded yet, because of the !!.
    fun isUserChanged(): Boolean {
        return mFirstLoadedUserData!! == mChangedUserData
    }

    val avatarUrl: String? get() {
        return mFirstLoadedUserData?.avatar
    }

    private fun follow() {
        // The callback gets either a result or an error, and each handler below ignores a null
        // argument. On success the follow is logged to analytics before the profile is reloaded.
        // On error the message is shown and the button is re-enabled.
        mRxCompositeDisposable.add(mInteractor.followUser(mUserId!!)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe { success, error ->
                    if (success != null) {
                        mAnalyticsManager.onUserFollowed(mUserId!!)
                    }
                    onSuccessFollowUnfollow(success)
                    onErrorFollowUnfollow(error)
                })
    }

    private fun unfollow() {
        // Mirrors follow() but calls unfollowUser and logs an unfollow.
        mRxCompositeDisposable.add(mInteractor.unfollowUser(mUserId!!)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe { success, error ->
                    if (success != null) {
                        mAnalyticsManager.onUserUnfollowed(mUserId!!)
                    }
                    onSuccessFollowUnfollow(success)
                    onErrorFollowUnfollow(error)
                })
    }

    private fun loadUserData() {
        // Errors are dropped here: the avatar and VIP flag stay unset and no message is shown.
        mRxCompositeDisposable.add(mInteractor.getUser(mUserId!!)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe { successUser, _ ->
                    if (successUser != null) {
                        // Keeps the first user fixed, while mChangedUserData always takes the
                        // newest one.
                        if (mFirstLoadedUserData == null) {
                            mFirstLoadedUserData = successUser
                        }
                        mChangedUserData = successUser
                        viewState.setAvatar(successUser.avatar)
                        viewState.setVip(successUser.hasVip)
                    }
                })
    }

    private fun loadUserProfileData() {
        // doOnSubscribe clears an earlier loading error before the request. doAfterTerminate hides
        // the screen spinner after success or error alike.
        mRxCompositeDisposable.add(mInteractor.getUserProfile(mUserId!!)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe { viewState.showScreenLoadingErrorMessage(false) }
                .doAfterTerminate { viewState.showScreenLoadingProgress(false) }
                .subscribe { success, error ->
                    onSuccess(success)
                    onError(error)
                })
    }

    private fun onSuccess(profile: UserProfileModel?) {
        if (profile != null) {
            mUserProfile = profile

            viewState.setFollowers(profile.followersCount.toString())
            viewState.setFollowing(profile.followingCount.toString())
            viewState.setPoints(mNumberFormatter.format(profile.points))
            viewState.setCanBeFollowable(profile.canBeFollowable)
            // This ends the lock set in onFollowBtnClicked once a follow or unfollow has succeeded
            // and the profile has reloaded.
            viewState.setFollowButtonClickable(true)
            // Challenge counts are wrapped in parentheses, so 3 proved challenges gives "(3)".
            viewState.setProofsCount("(${profile.provedChallengesCount})")
            viewState.setChallengesCount("(${profile.allChallengesCount})")
        }
    }

    // Besides the bottom message, this shows the full-screen loading error and re-enables the
    // follow button.
    private fun onError(error: Throwable?) {
        if (error != null) {
            // Falls back to the error's string form if it carries no message.
            viewState.showBottomMessage(error.message ?: error.toString(), true)
            viewState.setFollowButtonClickable(true)

            viewState.showScreenLoadingErrorMessage(true)
        }
    }

    // Any non-null result reloads the profile, including false. The reload updates canBeFollowable
    // and re-enables the button.
    private fun onSuccessFollowUnfollow(result: Boolean?) {
        if (result != null) {
            loadUserProfileData()
        }
    }

    // Unlike onError, this does not show the screen loading error. The profile already displayed
    // stays in place.
    private fun onErrorFollowUnfollow(error: Throwable?) {
        if (error != null) {
            viewState.showBottomMessage(error.message ?: error.toString(), true)
            viewState.setFollowButtonClickable(true)
        }
    }
}
