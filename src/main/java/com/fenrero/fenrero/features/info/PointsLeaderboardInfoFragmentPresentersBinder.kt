/*
 * Connects PointsLeaderboardInfoFragment's mPresenter field to Moxy through one PresenterField
 * under the tag "mPresenter" with a null id. When Moxy holds no presenter for that tag it calls
 * providePresenter, which returns the fragment's injected instance; bind then writes the held
 * presenter into the field.
 */
package com.fenrero.fenrero.features.info

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PointsLeaderboardInfoFragment$$PresentersBinder` : PresenterBinder<PointsLeaderboardInfoFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<PointsLeaderboardInfoFragment>> {
        return ArrayList<PresenterField<PointsLeaderboardInfoFragment>>(1)
            .also {
                it.add(MPresenterBinder())
            }
    }

    inner class MPresenterBinder : PresenterField<PointsLeaderboardInfoFragment>(
        "mPresenter",
        null,
        PointsLeaderboardInfoPresenter::class.java
    ) {
        override fun bind(view: PointsLeaderboardInfoFragment, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if the supplied presenter is not a
            // PointsLeaderboardInfoPresenter.
            view.mPresenter = presenter as PointsLeaderboardInfoPresenter
        }

        override fun providePresenter(view: PointsLeaderboardInfoFragment): MvpPresenter<*> = view.providePointsLeaderboardInfoPresenter()
    }
}
