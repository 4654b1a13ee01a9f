/*
 * Ends the signed-in session and sends the user back to the authorization screen, as done for an
 * invalid session token.
 */
package com.fenrero.fenrero.rx

import android.content.Intent
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.events.UserLogoutEvent
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoActivity
import com.fenrero.fenrero.utils.clearCachedUserProfile
import com.parse.ParseUser

class ErrorHandlerActions {
    companion object {
        fun openLoginScreen() {
            // Logout is not awaited; the following steps run at once.
            ParseUser.logOutInBackground()
            RxBus.instance.post(UserLogoutEvent())
            clearCachedUserProfile()
            FenreroApp.lastActivity?.finish()
            // Starting an activity from the application context rather than an activity requires
            // the new-task flag.
            ContextCompat.startActivity(
                FenreroApp.context, AuthorizationVideoActivity.newIntent(FenreroApp.context)
                .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }, null
            )
        }
    }
}
