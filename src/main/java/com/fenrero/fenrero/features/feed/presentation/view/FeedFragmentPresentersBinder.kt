/*
 * Wires the presenter field mPresenter of FeedFragment into Moxy. getPresenterFields returns a
 * single PresenterField, which gets a FeedPresenter from the fragment's provideFeedPresenter when
 * none is held under the "mPresenter" tag, and bind writes the held presenter back into the
 * fragment.
 */
package com.fenrero.fenrero.features.feed.presentation.view

import com.fenrero.fenrero.features.feed.presentation.presenter.FeedPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FeedFragment$$PresentersBinder` : PresenterBinder<FeedFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<FeedFragment>> {
        return ArrayList<PresenterField<FeedFragment>>(1)
            .also {
                it.add(MPresenterBinder())
            }
    }

    /**
     * The constructor takes the tag "mPresenter", a null presenter id and the presenter class Moxy
     * uses to look up this presenter.
     */
    inner class MPresenterBinder : PresenterField<FeedFragment>(
        "mPresenter",
        null,
        FeedPresenter::class.java
    ) {
        override fun bind(view: FeedFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over any presenter other than a
            // FeedPresenter.
            view.mPresenter = presenter as FeedPresenter
        }

        override fun providePresenter(view: FeedFragment): MvpPresenter<*> = view.provideFeedPresenter()
    }
}
