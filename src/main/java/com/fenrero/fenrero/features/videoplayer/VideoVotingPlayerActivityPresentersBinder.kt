/*
 * Connects the activity's mPresenter field to Moxy. getPresenterFields returns one field binder,
 * whose providePresenter asks the activity for its injected presenter and whose bind writes the
 * created presenter back into mPresenter.
 */
package com.fenrero.fenrero.features.videoplayer

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `VideoVotingPlayerActivity$$PresentersBinder` : PresenterBinder<VideoVotingPlayerActivity>() {


    override fun getPresenterFields(): MutableList<PresenterField<VideoVotingPlayerActivity>> {
        val presenters = ArrayList<PresenterField<VideoVotingPlayerActivity>>(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    inner class MPresenterBinder : PresenterField<VideoVotingPlayerActivity>(
        "mPresenter",
        null,
        VideoVotingPlayerPresenter::class.java
    ) {
        override fun bind(target: VideoVotingPlayerActivity, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy supplies a presenter of another type.
            target.mPresenter = presenter as VideoVotingPlayerPresenter
        }

        override fun providePresenter(delegateTag: VideoVotingPlayerActivity):
                MvpPresenter<*> {
            return delegateTag.providePresenter()
        }
    }
}
