/*
 * Tells Moxy which presenter field the fragment has: a single binder for mPresenter, which gets
 * its instance from the fragment's provider method and writes it back into that field.
 */
package com.fenrero.fenrero.features.vip.view

import com.fenrero.fenrero.features.vip.presenter.VipDialogPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `VipDialogFragment$$PresentersBinder` : PresenterBinder<VipDialogFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<VipDialogFragment>> {
        val presenterBinders = mutableListOf<PresenterField<VipDialogFragment>>()
        presenterBinders.add(MPresenterBinder())
        return presenterBinders
    }

    inner class MPresenterBinder : PresenterField<VipDialogFragment>("mPresenter", null, VipDialogPresenter::class.java) {
        /**
         * Set presenter to delegate in View
         */
        override fun bind(target: VipDialogFragment?, presenter: MvpPresenter<*>?) {
            // The cast assumes Moxy passes back the VipDialogPresenter it got from
            // providePresenter.
            target!!.mPresenter = presenter as VipDialogPresenter
        }

        /**
         * Provide presenter from the View's provider method
         */
        override fun providePresenter(delegateView: VipDialogFragment?): MvpPresenter<*> {
            // Returns the Dagger-injected presenter, so it must be called after the fragment's
            // onCreate has done injection.
            return delegateView!!.provideVipDialogPresenter()
        }
    }
}
