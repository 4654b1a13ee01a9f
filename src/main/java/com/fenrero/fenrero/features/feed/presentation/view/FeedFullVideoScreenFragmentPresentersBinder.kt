/*
 * Connects the fragment's mPresenter field to Moxy through a single PresenterField. The presenter
 * comes from the fragment's provideFeedPresenter and, on bind, is cast and assigned back into
 * mPresenter.
 */
package com.fenrero.fenrero.features.feed.presentation.view

import com.fenrero.fenrero.features.feed.presentation.presenter.FeedFullVideoScreenPresenter

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FeedFullVideoScreenFragment$$PresentersBinder`: PresenterBinder<FeedFullVideoScreenFragment>() {
    inner class MPresenterBinder : PresenterField<FeedFullVideoScreenFragment>("mPresenter", null, FeedFullVideoScreenPresenter::class.java) {
        override fun bind(target: FeedFullVideoScreenFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes a presenter of any other type.
            target.mPresenter = presenter as FeedFullVideoScreenPresenter
        }

        override fun providePresenter(delegated: FeedFullVideoScreenFragment): MvpPresenter<*> {
            return delegated.provideFeedPresenter()
        }
    }
    /**
     * Builds a new list on every call, holding the one field binder for mPresenter.
     */
    override fun getPresenterFields(): MutableList<PresenterField<FeedFullVideoScreenFragment>> {
        val presenters: ArrayList<PresenterField<FeedFullVideoScreenFragment>> = arrayListOf()
        presenters.add(MPresenterBinder())
        return presenters
    }
}
