/*
 * Lets Moxy bind DepositPaypalFragment's one presenter field: getPresenterFields reports a single
 * entry for mPresenter typed as DepositPaypalPresenter. Moxy gets the instance from the fragment's
 * provideDepositPresenter and then writes the presenter back into mPresenter through bind.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import com.fenrero.fenrero.features.profile.presentation.presenter.DepositPaypalPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DepositPaypalFragment$$PresentersBinder` : PresenterBinder<DepositPaypalFragment>() {
    override fun getPresenterFields(): List<PresenterField<DepositPaypalFragment>> {
        val list = ArrayList<PresenterField<DepositPaypalFragment>>(1)
        list.add(MPresenterBinder())
        return list
    }

    inner class MPresenterBinder: PresenterField<DepositPaypalFragment>("mPresenter",
            null, DepositPaypalPresenter::class.java) {
        override fun bind(target: DepositPaypalFragment, presenter: MvpPresenter<*>) {
            // The cast matches the presenter class declared for this field in the constructor.
            target.mPresenter = presenter as DepositPaypalPresenter
        }

        override fun providePresenter(delegateTarget: DepositPaypalFragment): MvpPresenter<*> {
            return delegateTarget.provideDepositPresenter()
        }
    }

}
