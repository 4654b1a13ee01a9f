/*
 * Gives Moxy the one presenter field of SplashActivity, "mPresenter", with no tag.
 * providePresenter returns the injected SplashPresenter through provideSplashPresenter. bind
 * assigns the presenter Moxy passes back, cast to SplashPresenter, so a presenter of another type
 * would throw ClassCastException.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import com.fenrero.fenrero.features.initial.presentation.presenter.SplashPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SplashActivity$$PresentersBinder`: PresenterBinder<SplashActivity>() {
		override fun getPresenterFields(): MutableList<PresenterField<SplashActivity>> {
				return mutableListOf<PresenterField<SplashActivity>>(MPresenterBinder())
		}

		inner class MPresenterBinder: PresenterField<SplashActivity>("mPresenter", null, SplashPresenter::class.java) {
				override fun bind(target: SplashActivity, presenter: MvpPresenter<*>?) {
						target.mPresenter = presenter as SplashPresenter
				}

				override fun providePresenter(delegateTarget: SplashActivity): MvpPresenter<*> {
						return delegateTarget.provideSplashPresenter()
				}
		}
}
