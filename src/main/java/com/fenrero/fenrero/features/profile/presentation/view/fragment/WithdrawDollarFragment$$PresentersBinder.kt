/*
 * Registers WithdrawDollarFragment's mPresenter with Moxy. The one field entry listed here has
 * Moxy get a WithdrawDollarPresenter through the fragment's providePresenter and then store it
 * back into that field.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import com.fenrero.fenrero.features.profile.presentation.presenter.WithdrawDollarPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `WithdrawDollarFragment$$PresentersBinder`: PresenterBinder<WithdrawDollarFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<WithdrawDollarFragment>> =
        mutableListOf<PresenterField<WithdrawDollarFragment>>().apply {
            add(MPresenterBinder())
        }

    inner class MPresenterBinder: PresenterField<WithdrawDollarFragment>(
        "mPresenter",
        null,
        WithdrawDollarPresenter::class.java
    ) {
        override fun bind(target: WithdrawDollarFragment?, presenter: MvpPresenter<*>?) {
            // A null target fails at the !!, and a presenter of another class fails the cast with
            // ClassCastException.
            target!!.mPresenter = presenter as WithdrawDollarPresenter
        }

        override fun providePresenter(delegated: WithdrawDollarFragment?): MvpPresenter<*> =
            delegated!!.providePresenter()
    }
}
