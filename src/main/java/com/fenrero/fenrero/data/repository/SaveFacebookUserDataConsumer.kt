/*
 * Once the upstream step emits, starts the advertising ID lookup whose callback updates the
 * installation; the emitted value is ignored.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Consumer

class SaveFacebookUserDataConsumer(val repository: DataRepository) : Consumer<Any> {
    override fun accept(o: Any?) {
        repository.setGaid(SaveFacebookGaidCallback(this))
    }
}
