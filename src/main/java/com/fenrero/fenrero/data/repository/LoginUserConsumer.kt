/*
 * After login, posts a login event, stores the user's object ID, then asks the repository for the
 * advertising ID so its callback can update the installation.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.events.UserLoginEvent
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.setCurrentUserId
import com.parse.ParseUser
import io.reactivex.functions.Consumer

class LoginUserConsumer(val repository: DataRepository) : Consumer<ParseUser> {
    override fun accept(user: ParseUser?) {
        RxBus.instance.post(UserLoginEvent())
        // A null user stores a null ID.
        setCurrentUserId(user?.objectId)
        repository.setGaid(LoginUserGaidCallback(this))
    }
}
