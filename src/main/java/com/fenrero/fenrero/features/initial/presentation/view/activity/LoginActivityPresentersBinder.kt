/*
 * Connects LoginActivity's mPresenter field to Moxy. getPresenterFields lists one descriptor for
 * that field. Moxy gets the instance from the activity's provideLoginPresenter and then passes it
 * to bind, which assigns it.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import com.fenrero.fenrero.features.initial.presentation.presenter.LoginPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `LoginActivity$$PresentersBinder` : PresenterBinder<LoginActivity>() {
    override fun getPresenterFields(): List<PresenterField<LoginActivity>> = arrayListOf(MPresenterBinder())
    inner class MPresenterBinder : PresenterField<LoginActivity>(
            "mPresenter",
            null,
            LoginPresenter::class.java) {
        override fun bind(target: LoginActivity, presenter: MvpPresenter<*>) {
            // The unchecked cast throws ClassCastException if a presenter of another type is
            // passed.
            target.mPresenter = presenter as LoginPresenter
        }
        override fun providePresenter(delegated: LoginActivity): MvpPresenter<*> = delegated.provideLoginPresenter()
    }
}
