/*
 * Runs the current user's profile screen. It fetches user data, profile, leaderboard points,
 * balance and menu through ProfileInteractor on the IO scheduler and hands each result to
 * viewState on the main thread. The last results are cached in fields so that attachView can
 * replay them into a re-attached view before fresh requests finish. The menu is requested only on
 * the first attach, while points and balance are requested again on every attach. The flags
 * mDataIsLoading and mScreenLoaded stop duplicate profile requests and decide whether the loading
 * progress stays visible.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.repository.IMyProfileHintsToShowRepository
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.profile.data.LeaderboardUsersScreenModel
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel
import com.fenrero.fenrero.features.profile.presentation.view.MyProfileView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.currentUserAvatar
import com.fenrero.fenrero.utils.currentUserName
import com.fenrero.fenrero.utils.goldBalance
import com.fenrero.fenrero.utils.removeLastDot

import java.text.DecimalFormat
import java.util.ArrayList

import moxy.InjectViewState

@InjectViewState
class MyProfilePresenter
(private val mInteractor: ProfileInteractor,
 private val mRxSchedulers: IRxSchedulers,
 analyticsManager: AnalyticsManager,
 private val mMyProfileHintsToShowRepository: IMyProfileHintsToShowRepository,
 private val mRemoteConfigRepository: IRemoteConfigRepository) : AbstractPresenter<MyProfileView>(analyticsManager) {
    // Set only by a successful current-user load, and it backs avatarUrl.
    private var mUserData: UserModel? = null
    // Kept so that attachView can show points right away, before the new leaderboard request
    // returns.
    private var mLeaderboard: LeaderboardUsersScreenModel? = null
    // Supplies the followers and following data, their counts for the menu, and hasVip for
    // choosing the gold-purchase hint.
    private var mUserProfile: UserProfileModel? = null
    // Null means no balance has arrived, or the last balance request failed, and setBalance then
    // shows placeholders.
    private var mUserBalance: UserBalance? = null
    // Null until getProfileMenu succeeds, and it is requested only in onFirstViewAttach.
    private var mProfileMenu: ArrayList<ProfileMenuModel>? = null

    override fun onFirstViewAttach() {
        setScreenName("My profile")
        super.onFirstViewAttach()

        // The menu request is not repeated on re-attach; attachView re-sends the cached menu
        // through setProfileMenu.
        loadProfileMenu()

        // The fallback title is used when no user name is known, and onUserDataLoadSuccess
        // replaces it with user.name.
        viewState.setTitle(currentUserName ?: FenreroApp.getString(R.string.my_profile_screen_title))
        viewState.showScreenLoadingProgress(true)
    }

    override fun attachView(view: MyProfileView?) {
        super.attachView(view)

        loadPoints()

        // Shows the cached points at once, and loadPoints above overwrites them if its request
        // succeeds.
        mLeaderboard?.let {
            viewState.setPoints(mLeaderboard?.currentUser?.getUserModel()?.overAllRating.toString())
        }

        // The cached balance, or "N/A" placeholders, is shown first, and loadBalance then
        // refreshes it.
        setBalance()
        loadBalance()

        setProfileMenu()

        // mDataIsLoading stays true from subscribe until the profile request ends, so re-attaching
        // mid-load starts no second user or profile request.
        if (!mDataIsLoading) {
            loadUserData()
            loadMyProfileData()
        }

        // The progress stays on until onSuccess sets mScreenLoaded.
        if (!mScreenLoaded) {
            viewState.showScreenLoadingProgress(true)
        }
    }

    // Clears the error state and restarts both requests without checking mDataIsLoading.
    fun reloadScreen() {
        mScreenLoaded = false
        mScreenLoadingFailed = false
        viewState.showScreenLoadingErrorMessage(false)
        viewState.showScreenLoadingProgress(true)

        loadMyProfileData()
        loadUserData()
    }

    // These getters return null until the profile or user request has succeeded.
    val followersScreen get() = mUserProfile?.followers

    val followingScreen get() = mUserProfile?.following

    val avatarUrl get() = mUserData?.avatar

    // Removing a hint from the repository stops getLastHintToShow from returning it in later
    // showHints calls.
    fun onCashOutHintClicked() {
        mMyProfileHintsToShowRepository.removeCashOutHint()
    }

    fun onUnfinishedGoldPurchaseHintClicked() {
        mMyProfileHintsToShowRepository.removeUnfinishedGoldPurchaseHint()
    }

    fun onUnfinishedVipPurchaseHintClicked() {
        mMyProfileHintsToShowRepository.removeUnfinishedVipPurchaseHint()
    }

    fun onUnfinishedTopUpPurchaseHintClicked() {
        mMyProfileHintsToShowRepository.removeUnfinishedTopupHint()
    }

    private fun setProfileMenu() {
        val profileMenu = mProfileMenu

        // An empty or missing menu sends nothing. Counts default to 0 when the profile has not
        // loaded yet, and onSuccess does not call this method, so counts refresh only on the next
        // attach or menu load.
        if (profileMenu != null && profileMenu.size > 0) {
            viewState.setMenu(mUserProfile?.followingCount ?: 0, mUserProfile?.followersCount
                    ?: 0, profileMenu)
        }
    }

    private fun loadUserData() {
        // Unlike the other loads, this one has no internet check.
        mRxCompositeDisposable.add(mInteractor.getCurrentUser()
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .subscribe { user, error ->
                    onUserDataLoadSuccess(user)
                    // The single-style callback gets either a value or an error, and each handler
                    // ignores a null argument, so only one of the two calls acts.
                    onUserDataLoadError(error)
                })
    }

    private fun onUserDataLoadSuccess(user: UserModel?) {
        if (user != null) {
            mUserData = user
            // Updates the shared current-user avatar outside this presenter.
            currentUserAvatar = user.avatar

            viewState.setTitle(user.name)
            viewState.setAvatar(user.avatar)
        }
    }

    private fun onUserDataLoadError(error: Throwable?) {
        if (error != null) {
            viewState.showBottomMessage(error.message ?: FenreroApp.getString(R.string.error_connection), true)
        }
    }

    private fun loadMyProfileData() {
        // When offline, no request is made and no flag changes, so the progress shown earlier
        // remains.
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(mInteractor.getUserProfile()
                    .subscribeOn(mRxSchedulers.getIOScheduler())
                    .observeOn(mRxSchedulers.getMainThreadScheduler())
                    .doOnSubscribe { mDataIsLoading = true }
                    .doAfterTerminate { mDataIsLoading = false }
                    .subscribe { profile, error ->
                        onSuccess(profile)
                        // Same pattern as loadUserData: only one of onSuccess and onError acts per
                        // result.
                        onError(error)
                    })
        }
    }

    private fun loadPoints() {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(mInteractor.getLeaderboard()
                    .subscribeOn(mRxSchedulers.getIOScheduler())
                    .observeOn(mRxSchedulers.getMainThreadScheduler())
                    .subscribe { result, _ ->
                        if (result != null) {
                            // Errors are dropped, and the previous leaderboard and points stay on
                            // screen.
                            mLeaderboard = result
                            viewState.setPoints(result.currentUser.getUserModel().overAllRating.toString())
                        }
                    })
        }
    }

    private fun onSuccess(profile: UserProfileModel?) {
        if (profile != null) {
            mUserProfile = profile

            mScreenLoaded = true
            mScreenLoadingFailed = false

            // Hints are shown only after mUserProfile is set, because the gold hint depends on its
            // hasVip.
            showHints()

            viewState.showScreenLoadingProgress(false)
            viewState.showScreenLoadingErrorMessage(false)
        }
    }

    private fun onError(error: Throwable?) {
        if (error != null) {
            viewState.showScreenLoadingProgress(false)
            // removeLastDot strips the message's trailing dot, and the connection-error string is
            // used when the message is null.
            viewState.showBottomMessage(error.message?.removeLastDot() ?: FenreroApp.getString(R.string.error_connection), true)
            viewState.showScreenLoadingErrorMessage(true)
            mScreenLoaded = false
            mScreenLoadingFailed = true
        }
    }

    private fun loadBalance() {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(mInteractor.getUserBalance()
                    .subscribeOn(mRxSchedulers.getIOScheduler())
                    .observeOn(mRxSchedulers.getMainThreadScheduler())
                    .subscribe { balance, _ ->
                        mUserBalance = balance

                        setBalance()
                    })
        }
    }

    private fun loadProfileMenu() {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(mInteractor.getProfileMenu()
                    .subscribeOn(mRxSchedulers.getIOScheduler())
                    .observeOn(mRxSchedulers.getMainThreadScheduler())
                    .subscribe { menu, error ->
                        if (menu != null) {
                            mProfileMenu = menu

                            setProfileMenu()
                        }

                        // Errors are only logged, and any previously loaded menu is kept.
                        error?.printStackTrace()
                    })
        }
    }

    private fun setBalance() {
        val balance = mUserBalance

        if (balance != null) {
            // toPlainString writes the amount as plain digits with no exponent form.
            viewState.setGoldBalance(balance.goldBalance.toPlainString(), balance.hasVip)
            viewState.setVip(balance.hasVip)

            // "0.##" keeps at most two decimals and drops trailing zeros: 12.5 gives "12.5", 3.456
            // gives "3.46", 7.0 gives "7". In a locale with a comma decimal separator, "12,5" is
            // changed to "12.5".
            val format = DecimalFormat("0.##")
            viewState.setDollarDeposit(format.format(balance.dollarBalance).replace(",", "."))
        } else {
            // No balance loaded yet: show placeholders
            viewState.setGoldBalance("N/A", false)
            viewState.setVip(false)
            viewState.setDollarDeposit("N/A")
        }

        // A missing balance counts as non-VIP, so the default colours are used.
        if (balance?.hasVip == true) {
            viewState.setTopColors(R.color.colorVipStatusBar, R.color.colorVipToolbar)
            viewState.setTopMenuColor(R.color.colorVipTopMenu)
            viewState.setToolbarTextColor(R.color.colorGold)
        } else {
            viewState.setTopColors(R.color.colorErtStatusBar, R.color.colorErtToolbar)
            viewState.setTopMenuColor(R.color.colorErtToolbar)
            viewState.setToolbarTextColor(R.color.colorWhite)
        }
    }

    private fun showHints() {
        val hint = mMyProfileHintsToShowRepository.getLastHintToShow()

        if (hint != null) {
            // Only these two hint keys do anything, and any other value shows nothing.
            when (hint) {
                "unfinished_vip_purchase" -> viewState.showUnfinishedVipPurchaseHint(true)
                "unfinished_gold_purchase" ->
                    if (mUserProfile?.hasVip == true) {
                        viewState.showUnfinishedGoldPurchaseHorizontalHint(true)
                    } else {
                        viewState.showUnfinishedGoldPurchaseHint(true)
                    }
            }
        }
    }
}
