/*
 * Gives Moxy the single presenter field of AuthorizationActivity. Each PresenterField both obtains
 * a presenter, through the activity's provideAuthorizationPresenter, and writes a presenter back
 * into mPresenter.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import com.fenrero.fenrero.features.initial.presentation.presenter.AuthorizationPresenter

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Binds the presenter of [AuthorizationActivity] to its [AuthorizationActivity.mPresenter] field.
 * Moxy looks this class up by its name.
 */
class `AuthorizationActivity$$PresentersBinder` : PresenterBinder<AuthorizationActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<AuthorizationActivity>> {
        // The capacity of 1 matches the one field added below.
        val list = ArrayList<PresenterField<AuthorizationActivity>>(1)
        list.add(MPresenterBinder())
        return list
    }

    inner class MPresenterBinder : PresenterField<AuthorizationActivity>("mPresenter", null, AuthorizationPresenter::class.java) {
        override fun bind(target: AuthorizationActivity, presenter: MvpPresenter<*>) {
            // The cast holds for presenters that come from providePresenter, because that method
            // returns an AuthorizationPresenter.
            target.mPresenter = presenter as AuthorizationPresenter
        }

        override fun providePresenter(delegateActivity: AuthorizationActivity): MvpPresenter<*> {
            // Delegating to the activity's @ProvidePresenter method means the injected presenter
            // is used.
            return delegateActivity.provideAuthorizationPresenter()
        }
    }
}
