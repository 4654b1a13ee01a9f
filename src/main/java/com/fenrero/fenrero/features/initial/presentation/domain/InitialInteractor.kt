/*
 * Domain layer for the initial sign-in flow that forwards login, registration, email checks,
 * profile, logout and push-setting calls to DataRepository. Most methods return the repository's
 * RxJava Single unchanged, and two of them map the result.
 */
package com.fenrero.fenrero.features.initial.presentation.domain

import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel

import io.reactivex.Single

class InitialInteractor(private val mRepository: DataRepository) {

    fun login(email : String, password : String) : Single<Boolean> {
        return mRepository.loginUser(email, password)
    }

    fun checkIsEmailRegistered(email : String) : Single<Boolean> {
        return mRepository.isEmailRegistered(email)
    }

    fun registerUser(email: String, password: String, isTestUser: Boolean = false) : Single<Boolean> {
        return mRepository.registerNewUser(email, password, isTestUser)
    }

    fun isUserAuthorized() : Single<Boolean> {
         // Any user value maps to true, and errors from getCurrentUser pass through map unchanged,
         // so callers see an error rather than false.
         return mRepository.getCurrentUser().map {
            true
        }
    }

    fun updateInstallation() {
        mRepository.updateInstallation()
    }

    fun checkHasUserName() : Single<Boolean> = mRepository.checkHasCurrentUserName()

    fun saveCurrentUserData(name: String, email: String?, pushEnabled : Boolean) : Single<Boolean> = mRepository.saveFacebookUserData(name, email, pushEnabled)

    fun setUserName(name: String): Single<Boolean> = mRepository.saveUserSettings(name, true)

    fun logout(): Single<Boolean> = mRepository.logoutUser()

    fun setPushNotificationsEnabled(enable : Boolean): Single<Unit> = mRepository.setPushNotificationsEnabled(enable)

    /**
     * Once the repository call succeeds, its result is discarded and replaced by true.
     */
    fun restorePassword(email: String): Single<Boolean>  = mRepository.restoreUserPassword(email).map { true }

    fun loadCurrentUserProfile() : Single<UserProfileModel> = mRepository.getCurrentUserProfile(true)
}
