/*
 * Tells the presenter framework how to fill the activity's single presenter field.
 * getPresenterFields returns one PresenterField, which gets the presenter from the activity itself
 * and writes it back into mPresenter.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import com.fenrero.fenrero.features.initial.presentation.presenter.AuthorizationPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `AuthorizationVideoSecondActivity$$PresentersBinder` : PresenterBinder<AuthorizationVideoSecondActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<AuthorizationVideoSecondActivity>> {
        // The capacity of 1 matches the single field added.
        val presenters = ArrayList<PresenterField<AuthorizationVideoSecondActivity>>(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    /**
     * The field is identified by the name "mPresenter", a null tag and the AuthorizationPresenter
     * class.
     */
    inner class MPresenterBinder : PresenterField<AuthorizationVideoSecondActivity>("mPresenter", null, AuthorizationPresenter::class.java) {

        override fun bind(target: AuthorizationVideoSecondActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the presenter handed in is of another type.
            target.mPresenter = presenter as AuthorizationPresenter
        }

        override fun providePresenter(delegateTarget: AuthorizationVideoSecondActivity): MvpPresenter<*> {
            // This returns the activity's injected instance, so injection must already have run.
            return delegateTarget.provideAuthorizationPresenter()
        }
    }

}
