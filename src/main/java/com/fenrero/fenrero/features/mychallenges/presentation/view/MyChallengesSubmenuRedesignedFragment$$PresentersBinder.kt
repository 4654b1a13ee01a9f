package com.fenrero.fenrero.features.mychallenges.presentation.view

import com.fenrero.fenrero.features.mychallenges.presentation.presenter.MyChallengesSubmenuRedesignedPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder for the fragment's single presenter field. Presenters come from
 * provideMyChallengesSubmenuRedesignedPresenter, and the bound instance is written back to
 * mPresenter.
 */
class `MyChallengesSubmenuRedesignedFragment$$PresentersBinder` : PresenterBinder<MyChallengesSubmenuRedesignedFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<MyChallengesSubmenuRedesignedFragment>> {
        return mutableListOf(MPresenterBinder())
    }

    inner class MPresenterBinder :
        PresenterField<MyChallengesSubmenuRedesignedFragment>("mPresenter", null, MyChallengesSubmenuRedesignedPresenter::class.java) {

        override fun bind(target: MyChallengesSubmenuRedesignedFragment, presenter: MvpPresenter<*>) {
            target.mPresenter = presenter as MyChallengesSubmenuRedesignedPresenter
        }

        override fun providePresenter(delegateTarget: MyChallengesSubmenuRedesignedFragment): MvpPresenter<*> {
            return delegateTarget.provideMyChallengesSubmenuRedesignedPresenter()
        }
    }
}
