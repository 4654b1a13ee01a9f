/*
 * Moxy binder that tells the framework about the fragment's one presenter field.
 * getPresenterFields returns a single entry, which fetches the presenter from the fragment's
 * provider method and writes it back into mPresenter.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import com.fenrero.fenrero.features.profile.presentation.presenter.FeedbackPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

class `FeedbackFragment$$PresentersBinder` : PresenterBinder<FeedbackFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<FeedbackFragment>> {
        val presenters = ArrayList<PresenterField<FeedbackFragment>>(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    /**
     * The null tag argument goes to Moxy with the field name and presenter class.
     */
    inner class MPresenterBinder : PresenterField<FeedbackFragment>("mPresenter",
            null, FeedbackPresenter::class.java) {

        override fun bind(target: FeedbackFragment, delegated: MvpPresenter<*>) {
            // The cast cannot fail, because the presenter bound here comes from providePresenter
            // below.
            target.mPresenter = delegated as FeedbackPresenter
        }

        override fun providePresenter(target: FeedbackFragment): MvpPresenter<*> {
            return target.provideFeedbackPresenter()
        }

    }
}
