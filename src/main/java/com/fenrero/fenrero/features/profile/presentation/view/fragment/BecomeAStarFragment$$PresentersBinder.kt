/*
 * Tells Moxy how to create the single presenter field of BecomeAStarFragment and how to assign it.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import com.fenrero.fenrero.features.profile.presentation.presenter.BecomeAStarPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BecomeAStarFragment$$PresentersBinder` : PresenterBinder<BecomeAStarFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in BecomeAStarFragment>> {
        val presenters: MutableList<PresenterField<in BecomeAStarFragment>> = ArrayList(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    inner class MPresenterBinder : PresenterField<BecomeAStarFragment>("mPresenter", null, BecomeAStarPresenter::class.java) {
        override fun bind(target: BecomeAStarFragment, presenter: MvpPresenter<*>) {
            target.mPresenter = presenter as BecomeAStarPresenter
        }

        /**
         * Moxy calls this only when it holds no presenter for the field; the fragment returns its
         * injected mPresenter, so bind writes that same instance back, and the cast in bind relies
         * on it.
         */
        override fun providePresenter(delegated: BecomeAStarFragment): MvpPresenter<*> = delegated.provideBecomeAStarPresenter()
    }
}
