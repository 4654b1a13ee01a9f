/*
 * Tells Moxy about SettingsFragment's single presenter field: getPresenterFields returns one entry
 * for "mPresenter", of type SettingsPresenter with a null tag. Its providePresenter defers to the
 * fragment's provideSettingsPresenter, and bind stores the presenter Moxy hands back into
 * target.mPresenter.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import java.util.ArrayList

class `SettingsFragment$$PresentersBinder` :
    moxy.PresenterBinder<com.fenrero.fenrero.features.profile.presentation.view.fragment.SettingsFragment>() {
    override fun getPresenterFields(): MutableList<moxy.presenter.PresenterField<SettingsFragment>> {
        val presenters = ArrayList<moxy.presenter.PresenterField<SettingsFragment>>(1)
        presenters.add(
            MPresenterBinder()
        )
        return presenters
    }

    inner class MPresenterBinder :
        moxy.presenter.PresenterField<com.fenrero.fenrero.features.profile.presentation.view.fragment.SettingsFragment>(
            "mPresenter",
            null,
            com.fenrero.fenrero.features.profile.presentation.presenter.SettingsPresenter::class.java
        ) {
        override fun bind(
            target: com.fenrero.fenrero.features.profile.presentation.view.fragment.SettingsFragment,
            presenter: moxy.MvpPresenter<*>
        ) {
            // The cast expects Moxy to hand back the SettingsPresenter that providePresenter
            // supplied.
            target.mPresenter = presenter as com.fenrero.fenrero.features.profile.presentation.presenter.SettingsPresenter
        }

        override fun providePresenter(target: com.fenrero.fenrero.features.profile.presentation.view.fragment.SettingsFragment) =
            target.provideSettingsPresenter()
    }
}
