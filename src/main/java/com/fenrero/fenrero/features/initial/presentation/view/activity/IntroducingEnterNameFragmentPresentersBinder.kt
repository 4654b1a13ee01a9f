/*
 * Tells Moxy which IntroducingEnterNameFragment field holds its presenter: one field, tagged
 * "mPresenter" with no presenter id. Moxy obtains the instance through providePresenter, which
 * returns the Dagger-injected presenter from provideIntroducingEnterNamePresenter. Moxy then calls
 * bind, which stores that instance in mPresenter.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import com.fenrero.fenrero.features.initial.presentation.presenter.IntroducingEnterNamePresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `IntroducingEnterNameFragment$$PresentersBinder` : PresenterBinder<IntroducingEnterNameFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<IntroducingEnterNameFragment>> {
        val list = ArrayList<PresenterField<IntroducingEnterNameFragment>>(1)
        list.add(MPresenterBinder())
        return list
    }

    inner class MPresenterBinder : PresenterField<IntroducingEnterNameFragment>("mPresenter", null, IntroducingEnterNamePresenter::class.java) {
        override fun bind(target: IntroducingEnterNameFragment, presenter: MvpPresenter<*>) {
            // The cast expects the instance made for this field's IntroducingEnterNamePresenter
            // class; a presenter of any other type would throw ClassCastException.
            target.mPresenter = presenter as IntroducingEnterNamePresenter
        }
        override fun providePresenter(delegateTarget: IntroducingEnterNameFragment): MvpPresenter<*> {
            return delegateTarget.provideIntroducingEnterNamePresenter()
        }
    }
}
