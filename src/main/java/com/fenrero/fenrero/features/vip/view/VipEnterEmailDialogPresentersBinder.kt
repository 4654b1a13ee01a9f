/*
 * Tells Moxy how to fill VipEnterEmailDialog's presenter: a single field binder, tagged
 * "mPresenter", takes its instance from provideVipEnterEmailPresenter and writes it back into the
 * mPresenter property.
 */
package com.fenrero.fenrero.features.vip.view

import com.fenrero.fenrero.features.vip.presenter.VipEnterEmailPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `VipEnterEmailDialog$$PresentersBinder` : PresenterBinder<VipEnterEmailDialog>() {
    override fun getPresenterFields(): MutableList<PresenterField<VipEnterEmailDialog>> {
        val presenters = mutableListOf<PresenterField<VipEnterEmailDialog>>()

        presenters.add(MPresenterBinder())

        return presenters
    }

    inner class MPresenterBinder : PresenterField<VipEnterEmailDialog>("mPresenter", null, VipEnterEmailPresenter::class.java) {
        override fun bind(target: VipEnterEmailDialog?, presenter: MvpPresenter<*>?) {
            target!!.mPresenter = presenter as VipEnterEmailPresenter
        }

        /**
         * Hands Moxy the instance already injected into the dialog, so injection must happen
         * before this call.
         */
        override fun providePresenter(delegated: VipEnterEmailDialog?): MvpPresenter<*> = delegated?.provideVipEnterEmailPresenter()!!

    }
}
