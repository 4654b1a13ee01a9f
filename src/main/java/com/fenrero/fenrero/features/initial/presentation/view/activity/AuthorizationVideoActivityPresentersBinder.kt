/*
 * Wires AuthorizationVideoActivity's mPresenter field into Moxy. The binder reports exactly one
 * presenter field. Its bind step stores the presenter that Moxy hands over, and its
 * providePresenter step asks the activity for its Dagger-injected instance.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import com.fenrero.fenrero.features.initial.presentation.presenter.AuthorizationPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Binds the mPresenter field of AuthorizationVideoActivity
 */
class `AuthorizationVideoActivity$$PresentersBinder` : PresenterBinder<AuthorizationVideoActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in AuthorizationVideoActivity>> {
        val presenters = ArrayList<PresenterField<in AuthorizationVideoActivity>>(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    /**
     * The field is registered with a null tag and the AuthorizationPresenter class. A null
     * activity fails at the !! checks, and a presenter of any other type fails the cast.
     */
    inner class MPresenterBinder : PresenterField<AuthorizationVideoActivity>("mPresenter", null, AuthorizationPresenter::class.java) {

        override fun bind(delegated: AuthorizationVideoActivity?, presenter: MvpPresenter<*>?) {
            delegated!!.mPresenter = presenter as AuthorizationPresenter
        }

        override fun providePresenter(delegated: AuthorizationVideoActivity?): MvpPresenter<*> {
            return delegated!!.provideAuthorizationPresenter()
        }
    }
}
