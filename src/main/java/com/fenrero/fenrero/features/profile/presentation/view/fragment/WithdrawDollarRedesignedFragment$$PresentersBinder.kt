/*
 * Registers WithdrawDollarRedesignedFragment's mPresenter with Moxy. Moxy gets the
 * WithdrawDollarPresenter through the fragment's providePresenter and hands it to bind, which
 * assigns it to that field.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import com.fenrero.fenrero.features.profile.presentation.presenter.WithdrawDollarPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `WithdrawDollarRedesignedFragment$$PresentersBinder`: PresenterBinder<WithdrawDollarRedesignedFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<WithdrawDollarRedesignedFragment>> =
        mutableListOf<PresenterField<WithdrawDollarRedesignedFragment>>().apply {
            add(MPresenterBinder())
        }

    inner class MPresenterBinder: PresenterField<WithdrawDollarRedesignedFragment>(
        "mPresenter",
        null,
        WithdrawDollarPresenter::class.java
    ) {
        override fun bind(target: WithdrawDollarRedesignedFragment?, presenter: MvpPresenter<*>?) {
            target!!.mPresenter = presenter as WithdrawDollarPresenter
        }

        /**
         * Returns the fragment's injected instance, so the fragment must already be injected when
         * Moxy calls this, or the lateinit read throws.
         */
        override fun providePresenter(delegated: WithdrawDollarRedesignedFragment?): MvpPresenter<*> =
            delegated!!.providePresenter()
    }
}
