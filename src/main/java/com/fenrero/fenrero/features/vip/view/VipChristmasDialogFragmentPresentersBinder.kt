/*
 * Tells Moxy about the fragment's single presenter field. getPresenterFields returns one
 * PresenterField for mPresenter. Its providePresenter asks the fragment's
 * provideVipDialogPresenter for the instance, and bind writes the presenter back into mPresenter.
 */
package com.fenrero.fenrero.features.vip.view

import com.fenrero.fenrero.features.vip.presenter.VipDialogPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `VipChristmasDialogFragment$$PresentersBinder` : PresenterBinder<VipChristmasDialogFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<VipChristmasDialogFragment>> {
        val presenters = mutableListOf<PresenterField<VipChristmasDialogFragment>>()
        presenters.add(MPresenterBinder())
        return presenters
    }

    inner class MPresenterBinder : PresenterField<VipChristmasDialogFragment>("mPresenter", null, VipDialogPresenter::class.java) {
        override fun bind(fragment: VipChristmasDialogFragment, presenter: MvpPresenter<*>) {
            // The cast holds for the VipDialogPresenter instances this field provides.
            fragment.mPresenter = presenter as VipDialogPresenter
        }
        override fun providePresenter(fragment: VipChristmasDialogFragment): MvpPresenter<*> = fragment.provideVipDialogPresenter()
    }
}
