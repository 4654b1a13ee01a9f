/*
 * Runs the Facebook sign-in screen and sends the user to the banned screen whenever a
 * UserBannedEvent arrives on the RxBus. loginFacebook signs in through Parse with Facebook read
 * permissions. On success it chains three steps: checkHasUserName, then a Graph "/me" request for
 * name and email, then saveCurrentUserData. Only saveCurrentUserData moves on to the main screen.
 * All Rx subscriptions go into mRxCompositeDisposable, and every UI change goes through viewState.
 */
package com.fenrero.fenrero.features.initial.presentation.presenter

import android.app.Activity
import android.os.Bundle
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.events.UserBannedEvent
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor
import com.fenrero.fenrero.features.initial.presentation.view.AuthorizationView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.updateCurrentUserId
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.parse.ParseUser
import com.parse.facebook.ParseFacebookUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState
import org.json.JSONException
import java.util.Arrays
import java.util.Calendar
import java.util.concurrent.TimeUnit

@InjectViewState
class AuthorizationPresenter(private val mInteractor: InitialInteractor,
                             private val mRxSchedulers: IRxSchedulers,
                             private val analyticsManager: AnalyticsManager) : AbstractPresenter<AuthorizationView>(analyticsManager) {

    /**
     * The bus subscription is made once, when the presenter is built, so the banned redirect works
     * even before loginFacebook is called. The filter compares exact classes, so a subclass of
     * UserBannedEvent would not pass.
     */
    init {
        mRxCompositeDisposable.add(RxBus.Companion.getInstance().mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.javaClass == UserBannedEvent::class.java }
                .map { it as UserBannedEvent }
                .subscribe({ viewState!!.openUserBannedScreen() }))
    }

    override fun onFirstViewAttach() {
        // The screen name is set before calling the base onFirstViewAttach.
        setScreenName("Authorization")
        super.onFirstViewAttach()
    }

    fun loginFacebook(activity: Activity) {
        // With no network the method returns before any progress is shown.
        if (!isInternetAvailable()) return

        // Progress stays visible until one of the callback branches, or the later Rx chain, turns
        // it off.
        viewState!!.showLoadingProgress(true)
        // Only "public_profile" and "email" are requested, which is why the later Graph call may
        // find no email.
        ParseFacebookUtils.logInWithReadPermissionsInBackground(activity, Arrays.asList("public_profile", "email")) { user, err ->
            if (user != null && user.getBoolean("banned")) {
                // A Parse user whose "banned" flag is set is stopped here and the flow goes no
                // further.
                viewState!!.showBottomMessage(FenreroApp.getString(R.string.authorization_screen_user_banned), true)
                viewState!!.showLoadingProgress(false)
            } else if (user == null) {
                viewState!!.showBottomMessage(FenreroApp.getString(R.string.authorization_screen_facebook_login_cancelled), true)
                viewState!!.showLoadingProgress(false)
            } else {
                // The progress indicator is left on, because checkHasUserName turns it off when it
                // finishes.
                checkHasUserName()
            }

            // This check is separate from the branches above, so an error message can be shown
            // after one of them has already run.
            if (err != null) {
                viewState!!.showBottomMessage(err.message ?: FenreroApp.getString(R.string.authorization_screen_facebook_login_error), true)
                viewState!!.showLoadingProgress(false)
            }
        }
    }

    /**
     * Any successful emission starts the Facebook details request, and its value is not looked at;
     * a failure shows the error text or a generic Facebook login error.
     */
    private fun checkHasUserName() {
        mRxCompositeDisposable.add(mInteractor.checkHasUserName()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe({ _ ->
                    getUserDetailsFromFacebook()
                    viewState!!.showLoadingProgress(false)
                }, { e ->
                    viewState!!.showBottomMessage(e.message ?: FenreroApp.getString(R.string.authorization_screen_facebook_login_error), true)
                    viewState!!.showLoadingProgress(false)
                }))
    }

    /**
     * On a true result, this decides whether the account is new by comparing its Parse createdAt
     * with the current time. It then updates the installation and the stored user id, and opens
     * the main screen.
     */
    private fun saveCurrentUserData(userName: String, email: String?, pushEnabled: Boolean) {
        mRxCompositeDisposable.add(mInteractor.saveCurrentUserData(userName, email, pushEnabled)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe { b, e ->
                    if (b != true) {
                        // Both false and null results end up here, so the user stays on this
                        // screen.
                        viewState!!.showBottomMessage("Error saving current user data", true)
                    } else {
                        val currentTime = Calendar.getInstance()
                        val registrationDate = Calendar.getInstance()

                        val currentUser = ParseUser.getCurrentUser()

                        registrationDate.setTime(currentUser.createdAt)

                        // Math.abs makes a createdAt slightly ahead of the device clock count the
                        // same as one slightly behind it.
                        val diff = Math.abs(currentTime.getTime().getTime() - registrationDate.getTime().getTime())
                        val diffMinutes = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS)

                        // convert truncates, so 59 999 ms gives 0 minutes and counts as a fresh
                        // registration, while 60 000 ms gives 1 minute and does not.
                        if (diffMinutes < 1) {
                            mAnalyticsManager.onUserRegistered()
                        }

                        mInteractor.updateInstallation()
                        updateCurrentUserId()

                        viewState!!.openMainScreen()
                    }

                    // Any error is only printed and is not shown to the user.
                    e?.printStackTrace()
                })
    }

    private fun getUserDetailsFromFacebook() {
        try {
            val accessToken = AccessToken.getCurrentAccessToken()
            val parameters = Bundle()
            // Only name and email are read from the response; picture is requested but not used
            // here.
            parameters.putString("fields", "name, email, picture")
            GraphRequest(
                    accessToken, "/me", parameters, HttpMethod.GET,
                    GraphRequest.Callback { graphResponse ->
                        var email: String? = null
                        // The email is read only when the response has that key, so a user who did
                        // not grant email access is saved with a null email.
                        if (graphResponse?.jsonObject != null && graphResponse.jsonObject.has("email")) {
                            email = graphResponse.jsonObject.getString("email")
                        }

                        val name = graphResponse?.jsonObject?.getString("name")
                        // Push is always saved as enabled for Facebook sign-ups.
                        saveCurrentUserData(name!!, email, true)
                    }
            ).executeAsync()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
