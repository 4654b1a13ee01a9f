/*
 * Tells Moxy which InitialActivity field holds its presenter: one field, tagged "mPresenter" with
 * no presenter id. Moxy gets the instance through providePresenter, which returns the
 * Dagger-injected presenter from provideInitialPresenter. Moxy then calls bind, which writes the
 * chosen instance into mPresenter.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import com.fenrero.fenrero.features.initial.presentation.presenter.InitialPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `InitialActivity$$PresentersBinder` : PresenterBinder<InitialActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<InitialActivity>> {
        val list = ArrayList<PresenterField<InitialActivity>>(1)
        list.add(MPresenterBinder())
        return list
    }

    inner class MPresenterBinder : PresenterField<InitialActivity>("mPresenter", null, InitialPresenter::class.java) {
        override fun bind(target: InitialActivity, presenter: MvpPresenter<*>) {
            target.mPresenter = presenter as InitialPresenter
        }
        override fun providePresenter(delegateTarget: InitialActivity): MvpPresenter<*> {
            return delegateTarget.provideInitialPresenter()
        }
    }
}
