/*
 * Logs out the current Parse user, then posts a logout event, so listeners run only after the
 * session has been cleared.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.events.UserLogoutEvent
import com.fenrero.fenrero.rx.RxBus
import com.parse.ParseUser
import java.util.concurrent.Callable

object LogoutUserTask : Callable<Boolean> {
    override fun call(): Boolean {
        ParseUser.logOut()
        RxBus.instance.post(UserLogoutEvent())
        return true
    }
}
