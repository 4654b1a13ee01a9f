/*
 * Wraps DataRepository for profile screens, and most methods return its Single unchanged, leaving
 * subscription and thread choice to the caller. Only sendBecomeAStarData and
 * validateBecomeAStarInputData subscribe here: they work on the IO scheduler, deliver on the main
 * thread, report through the ProfileDataCallback given to setDataCallback, and keep their
 * subscriptions in one CompositeDisposable. Set the callback before those two run, because every
 * call to it goes through ?. and results that arrive while it is null are dropped without notice.
 */
package com.fenrero.fenrero.features.profile.domain

import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.main.presentation.domain.DataCallBackSetter
import com.fenrero.fenrero.features.profile.data.LeaderboardUsersScreenModel
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel
import com.fenrero.fenrero.features.profile.domain.model.UserSettingsViewModel
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.getCurrentUserId

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import java.util.ArrayList

import timber.log.Timber

class ProfileInteractor (private val mRxSchedulers : IRxSchedulers,
                         private val mRepository: DataRepository
) : DataCallBackSetter<ProfileDataCallback> {

    /**
     * Read when each result arrives, not when a call starts, so replacing it redirects results of
     * subscriptions already running, and null silences them.
     */
    private var mProfileDataCallback : ProfileDataCallback? = null

    /**
     * Created on first use, and both internally started subscriptions are added here.
     */
    private val mRxCompositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    override fun setDataCallback(callbackProfile: ProfileDataCallback?) {
        mProfileDataCallback = callbackProfile
    }

    fun getOtherInformation(): Single<String> {
        return mRepository.getOtherInformationContent()
    }

    fun getLeaderboard(): Single<LeaderboardUsersScreenModel> {
        return mRepository.getLeaderboardUsers()
    }

    fun convertGoldToDollar(goldAmount: Int): Single<Boolean> {
        return mRepository.convertGoldToDollar(goldAmount)
    }

    fun checkUserPassword(password: String): Single<Boolean> {
        return mRepository.loginUserForPasswordCheck(password)
    }

    fun getProfileMenu(): Single<ArrayList<ProfileMenuModel>> {
        return mRepository.getCurrentUserProfileMenu()
    }

    fun login(userName : String, password: String) : Single<Boolean> {
        return mRepository.loginUser(userName, password)
    }

    fun changeEmail(email: String): Single<Unit>  {
        return mRepository.changeCurrentUserEmail(email)
    }

    fun getUserBalance() : Single<UserBalance> {
        return mRepository.getCurrentUserBalance()
    }

    fun changePassword(newPassword: String): Single<Unit> {
        return mRepository.changeCurrentUserPassword(newPassword)
    }

    fun sendFeedback(feedback: String): Single<Boolean> {
        // getCurrentUserId() is read when this method runs, so a null id throws
        // NullPointerException to the caller at once instead of arriving as a Single error. map
        // turns any success value into true, while a repository failure still ends the Single with
        // that error.
        return mRepository.sendFeedback(getCurrentUserId()!!, feedback).map { true }
    }

    fun getCurrentUserSettings() : Single<UserSettingsViewModel> {
        return mRepository.getCurrentUserSettings()
    }

    fun uploadUserAvatar(avatarByteArray: ByteArray): Single<Boolean> {
        return mRepository.uploadUserAvatar(avatarByteArray)
    }

    fun logout() : Single<Boolean> {
        return mRepository.logoutUser()
    }

    fun saveSettings(name: String, pushEnabled: Boolean): Single<Boolean> {
        return mRepository.saveUserSettings(name, pushEnabled)
    }

    fun getUserProfile(): Single<UserProfileModel> {
        return mRepository.getCurrentUserProfile()
    }

    fun getCurrentUser(): Single<UserModel> {
        return mRepository.getCurrentUserData()
    }

    /**
     * Overload that loads the profile for the given userId instead of the current user's.
     */
    fun getUserProfile(userId: String): Single<UserProfileModel> {
        return mRepository.getUserProfile(userId)
    }

    fun getUser(userId: String) : Single<UserModel> {
        return mRepository.getUserById(userId)
    }

    fun followUser(userId : String): Single<Boolean> {
        return mRepository.followUser(userId)
    }

    fun unfollowUser(userId: String): Single<Boolean> {
        return mRepository.unfollowUser(userId)
    }

    /**
     * Returns nothing, so the outcome reaches the caller only through provideSuccess or
     * provideError on the callback.
     */
    fun sendBecomeAStarData(email : String, message: String){
        mRxCompositeDisposable.add(
                mRepository.sendBecomeAStarData(email, message)
                        .subscribeOn(mRxSchedulers.getIOScheduler())
                        .observeOn(mRxSchedulers.getMainThreadScheduler())
                        .subscribe(Consumer {
                            // Only an emitted true counts as success, and false gets the same
                            // fixed message as a thrown error, so the callback cannot tell them
                            // apart.
                            if (it == true) {
                                mProfileDataCallback?.provideSuccess()
                            } else {
                                mProfileDataCallback?.provideError("Something went wrong. Please, try again later")
                            }
                        }, Consumer {
                            // The throwable is only logged, and the callback never receives the
                            // cause.
                            Timber.e(it)
                            mProfileDataCallback?.provideError("Something went wrong. Please, try again later")
                        })
        )
    }

    fun validateBecomeAStarInputData(body : Observable<CharSequence>, email : Observable<CharSequence>) {
        mRxCompositeDisposable.add(
                Observable.combineLatest(
                email,
                body,
                BiFunction<CharSequence, CharSequence, Pair<String, String>> { _email, _body -> Pair(_email.toString(), _body.toString()) })
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .subscribe (Consumer {
                    mProfileDataCallback?.provideEmailAndBody(it)
                }, Consumer {
                    // An error is only logged and ends the combined stream, so no callback method
                    // runs and later text changes emit nothing.
                    Timber.e(it)
                }))
    }
}
