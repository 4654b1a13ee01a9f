/*
 * Drives the settings screen through Moxy by loading the current user's settings from
 * ProfileInteractor, keeping the loaded copy in mUserSettingsOnFirstLoad and pushing its fields to
 * the view state. Each interactor call runs on the IO scheduler, delivers on the main-thread
 * scheduler and is added to the inherited composite disposable. Saving, logout and avatar upload
 * report results and errors back through the view state. A successful save reloads the settings,
 * which replaces the stored copy. Exit checks compare the current form values against that copy.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor
import com.fenrero.fenrero.features.profile.domain.model.UserSettingsViewModel
import com.fenrero.fenrero.features.profile.presentation.view.SettingsView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.Regexp
import com.fenrero.fenrero.utils.clearCachedUserProfile
import com.fenrero.fenrero.utils.setCurrentUserAvatar

import java.io.ByteArrayOutputStream

import moxy.InjectViewState

import timber.log.Timber

@InjectViewState
class SettingsPresenter(
        private val mInteractor: ProfileInteractor,
        private val mRxSchedulers: IRxSchedulers,
        analyticsManager: AnalyticsManager
) : AbstractPresenter<SettingsView>(analyticsManager) {

    /**
     * Holds the settings from the latest successful load. It stays null until then and is replaced
     * after each reload triggered by a save; saveSettings and checkChangesOnExit compare against
     * it.
     */
    private var mUserSettingsOnFirstLoad: UserSettingsViewModel? = null
    private val mMaxAcceptableImageSize = 2310

    override fun onFirstViewAttach() {
        // The screen name is assigned before the base call runs.
        screenName = "Settings"
        super.onFirstViewAttach()

        // The progress stays visible until setUserSettings hides it after a successful load, or
        // until reloadScreen swaps it for a retry.
        viewState.showScreenLoadingProgress(true)

        getUserSettings()
    }

    override fun attachView(view: SettingsView?) {
        super.attachView(view)

        // Re-pushes the cached settings to every newly attached view, then retries the load if the
        // last attempt failed.
        setUserSettings()
        if (mScreenLoadingFailed) reloadScreen()
    }

    fun reloadScreen() {
        viewState.showScreenLoadingErrorMessage(false)
        viewState.showScreenLoadingProgress(true)
        getUserSettings()
    }

    /**
     * Logout and get user on login screen if success
     */
    fun logOut() {
        // The blocking progress is shown on subscription and hidden after either success or error.
        mRxCompositeDisposable.add(mInteractor
                .logout()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe { viewState.showBlockedProgress(true) }
                .doAfterTerminate { viewState.showBlockedProgress(false) }
                .subscribe({
                    // Both handlers run for every outcome, and each one does nothing when its own
                    // argument is null.
                    result, error -> run {
                        onLogoutSuccess(result)
                        onError(error)
                    }
                }))
    }

    /**
     * Save user settings && call onSaveSuccess on success
     */
    fun saveSettings(name: String, pushEnabled: Boolean) {
        // A request is sent when nothing has been loaded yet, when the push flag differs from the
        // loaded one, or when the name differs and the network is available. For example, with
        // loaded name "Ann", push true and no network, saveSettings("Bob", true) sends nothing.
        if ((isInternetAvailable() && mUserSettingsOnFirstLoad?.name != name)
                || mUserSettingsOnFirstLoad == null
                || mUserSettingsOnFirstLoad?.pushEnabled != pushEnabled) {
            Timber.i("Menu item. Save selected")
            mRxCompositeDisposable.add(mInteractor
                    .saveSettings(name, pushEnabled)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .doOnSubscribe { mAnalyticsManager.onNotificationsEnabled(pushEnabled)}
                    .subscribe({ result, error ->
                        run {
                            onSaveSuccess(result)
                            onError(error)
                        }
                    }))
        }
    }

    /**
     * Upload user avatars
     */
    fun uploadAvatar(imageFilePath: String) {
        // Without a network connection the call returns without any view update.
        if (isInternetAvailable()) {
            var avatarByteArray: ByteArray? = null
            try {
                avatarByteArray = resizeAvatarImage(imageFilePath)
            } catch (ignore: Exception) {
                // The image could not be decoded; reported to the user below
            }

            if (avatarByteArray != null) {
                // After the upload, the current user is fetched again so that the avatar shown
                // comes from the returned user model.
                mRxCompositeDisposable.add(mInteractor
                        .uploadUserAvatar(avatarByteArray)
                        .flatMap { mInteractor.getCurrentUser() }
                        .subscribeOn(mRxSchedulers.ioScheduler)
                        .observeOn(mRxSchedulers.mainThreadScheduler)
                        .doOnSubscribe { viewState.showAvatarUploadingProgress(true) }
                        .doAfterTerminate { viewState.showAvatarUploadingProgress(false) }
                        .subscribe( { result: UserModel?, error: Throwable? ->
                            run {
                                if (result != null) {
                                    // The new avatar is passed to setCurrentUserAvatar before the
                                    // view is updated.
                                    setCurrentUserAvatar(result.avatar)
                                    viewState.setAvatar(result.avatar!!)
                                }
                                // Errors here are only logged, unlike the other calls, which show
                                // them through onError.
                                Timber.i(error)
                            }
                        }))
            } else {
                viewState.showBottomMessage(FenreroApp.getString(R.string.error_image_picking_from_gallery_error), true)
            }
        }
    }

    /**
     * Check user settings for changes && show the unsaved changes dialog
     * @return true if there are no unsaved changes and the screen can be closed
     */
    fun checkChangesOnExit(name: String, email: String, isPushEnabled: Boolean): Boolean {
        if (mUserSettingsOnFirstLoad != null) {
            val loggedFromSocial = mUserSettingsOnFirstLoad?.loggedFromSocial ?: false
            // Social logins have no email to compare
            val initSettings = UserSettingsViewModel(name, if (loggedFromSocial) null else email, isPushEnabled, loggedFromSocial)

            // The decision relies on UserSettingsViewModel's equals, applied to a model built from
            // the form values.
            if (mUserSettingsOnFirstLoad!! != initSettings) {
                viewState.showUnsavedChangesDialog()
                return false
            }
        }
        // Also returns true when settings were never loaded, so a screen that failed to load can
        // still close.
        return true
    }

    /**
     * Returns true if name correct or false in another case
     */
    fun isNameCorrect(name: String) : Boolean {
        // For example, a name shorter than Regexp.MIN_USERNAME_LENGTH is rejected.
        return !name.isEmpty() && name.length >= Regexp.MIN_USERNAME_LENGTH
    }

    /**
     * Load user if success or show error
     */
    private fun getUserSettings() {
        mRxCompositeDisposable.add(mInteractor
                .getCurrentUserSettings()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe({
                    user, error ->
                    run {
                        // This is called even on error, because onGetUserSuccess ignores a null
                        // user.
                        onGetUserSuccess(user)
                        if (error != null) {
                            viewState.showScreenLoadingErrorMessage(true)
                            // The inherited flags make attachView retry the load on the next
                            // attach.
                            mScreenLoadingFailed = true
                            mScreenLoaded = false
                        }
                    }
                }))
    }

    private fun onLogoutSuccess(result: Boolean?) {
        if (result == true) {
            clearCachedUserProfile()
            viewState.openLoginScreen()
        }
    }

    private fun onSaveSuccess(result: Boolean?) {
        if (result == true) {
            viewState.hideKeyboard()
            viewState.showBottomMessage(FenreroApp.getString(R.string.settings_screen_success_changed), false)
            // Reloads the settings so the stored copy matches what was saved and
            // checkChangesOnExit sees no pending changes.
            getUserSettings()
        }
    }

    private fun onGetUserSuccess(user: UserSettingsViewModel?) {
        if (user != null) {
            mUserSettingsOnFirstLoad = user
            // Sets the stored copy first, because setUserSettings reads from that field.
            setUserSettings()
            mScreenLoadingFailed = false
            mScreenLoaded = true
        }
    }

    private fun setUserSettings() {
        mUserSettingsOnFirstLoad?.let {
            viewState.setEmail(it.email)
            viewState.setName(it.name)
            viewState.setPushNotifications(it.pushEnabled)
            // Clears both the error and the progress set by onFirstViewAttach or reloadScreen.
            viewState.showScreenLoadingErrorMessage(false)
            viewState.showScreenLoadingProgress(false)
            // Hide email and password fields for social network logins
            viewState.showEmailField(!it.loggedFromSocial)
            viewState.showPasswordChangeMenuField(!it.loggedFromSocial)
        }
    }

    private fun onError(error: Throwable?) {
        // Falls back to toString when the throwable has no message.
        if (error != null) viewState.showBottomMessage(error.message ?: error.toString(), true)
    }

    /**
     * Scales the image down so its longer side is at most mMaxAcceptableImageSize and returns it as JPEG bytes
     */
    private fun resizeAvatarImage(filePath: String): ByteArray {
        val options = BitmapFactory.Options()
        // The first decode reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)

        val stream = ByteArrayOutputStream()

        val maxPhotoSize = Math.max(options.outHeight, options.outWidth)
        // Only scale down, never up
        var scaleFactorForAvatar = 1.0
        // For example, a 4620x3000 image gives 2310 / 4620 = 0.5 and is scaled to 2310x1500, while
        // a 2000x1000 image keeps factor 1.0 and its size.
        if (maxPhotoSize > mMaxAcceptableImageSize) scaleFactorForAvatar = mMaxAcceptableImageSize.toDouble() / maxPhotoSize
        val scaled: Bitmap
        scaled = if (scaleFactorForAvatar <= 1)
            // The full image is decoded a second time here. A file that cannot be decoded ends in
            // an exception, which uploadAvatar catches.
            Bitmap.createScaledBitmap(
                    BitmapFactory.decodeFile(filePath),
                    (options.outWidth * scaleFactorForAvatar).toInt(),
                    (options.outHeight * scaleFactorForAvatar).toInt(), false)
        else BitmapFactory.decodeFile(filePath)

        // Copies the scaled bitmap with an identity Matrix before it is compressed.
        val bOut = Bitmap.createBitmap(scaled, 0, 0, scaled.width, scaled.height, Matrix(), false)
        // Encodes as JPEG at quality 75 into the in-memory stream.
        bOut.compress(Bitmap.CompressFormat.JPEG, 75, stream)
        val byteArray = stream.toByteArray()

        // Native pixel memory is released only after the JPEG bytes have been copied out of the
        // stream.
        bOut.recycle()
        scaled.recycle()

        return byteArray
    }
}
