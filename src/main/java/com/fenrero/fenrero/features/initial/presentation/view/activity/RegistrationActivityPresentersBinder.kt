/*
 * Gives Moxy the single presenter field of RegistrationActivity, named "mPresenter" with a null
 * tag. providePresenter returns the injected presenter through the activity's
 * provideRegistrationPresenter. bind writes back the presenter Moxy passes, cast to
 * RegistrationPresenter.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import com.fenrero.fenrero.features.initial.presentation.presenter.RegistrationPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `RegistrationActivity$$PresentersBinder`: PresenterBinder<RegistrationActivity>() {
		override fun getPresenterFields(): MutableList<PresenterField<RegistrationActivity>> {
				return mutableListOf<PresenterField<RegistrationActivity>>(MPresenterBinder())
		}

		inner class MPresenterBinder: PresenterField<RegistrationActivity>("mPresenter", null, RegistrationPresenter::class.java) {
				override fun bind(target: RegistrationActivity, presenter: MvpPresenter<*>?) {
						target.mPresenter = presenter as RegistrationPresenter
				}

				override fun providePresenter(delegateTarget: RegistrationActivity): MvpPresenter<*> {
						return delegateTarget.provideRegistrationPresenter()
				}
		}
}
