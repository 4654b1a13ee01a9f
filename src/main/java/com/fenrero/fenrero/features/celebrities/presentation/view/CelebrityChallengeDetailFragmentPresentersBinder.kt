/*
 * Tells Moxy about the fragment's single presenter field. When Moxy needs a presenter,
 * providePresenter asks the fragment for its seeded instance. bind then writes the presenter Moxy
 * holds back into mPresenter.
 */
package com.fenrero.fenrero.features.celebrities.presentation.view

import com.fenrero.fenrero.features.celebrities.presentation.presenter.CelebrityChallengeDetailPresenter

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CelebrityChallengeDetailFragment$$PresentersBinder` :
    PresenterBinder<CelebrityChallengeDetailFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<CelebrityChallengeDetailFragment>> {
        // The capacity of 1 matches the one presenter field this fragment declares.
        val mPresenterFields = ArrayList<PresenterField<CelebrityChallengeDetailFragment>>(1)
        mPresenterFields.add(MPresenterBinder())
        return mPresenterFields
    }

    inner class MPresenterBinder :
        PresenterField<CelebrityChallengeDetailFragment>("mPresenter",
            null, CelebrityChallengeDetailPresenter::class.java) {
        override fun bind(target: CelebrityChallengeDetailFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field's presenter comes from providePresenter below,
            // which returns CelebrityChallengeDetailPresenter.
            target.mPresenter = presenter as CelebrityChallengeDetailPresenter
        }

        override fun providePresenter(delegated: CelebrityChallengeDetailFragment): MvpPresenter<*> {
            return delegated.provideCelebrityChallengeDetailPresenter()
        }
    }
}
