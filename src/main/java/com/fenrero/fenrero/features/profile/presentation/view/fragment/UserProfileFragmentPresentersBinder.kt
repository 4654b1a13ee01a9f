/*
 * Tells Moxy how to fill UserProfileFragment's one presenter field, "mPresenter", of type
 * UserProfilePresenter with a null tag. providePresenter delegates to the fragment's
 * provideUserProfilePresenter, and bind writes Moxy's instance back into mPresenter.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import com.fenrero.fenrero.features.profile.presentation.presenter.UserProfilePresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `UserProfileFragment$$PresentersBinder` : PresenterBinder<UserProfileFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<UserProfileFragment>> {
        return mutableListOf(MPresenterBinder())
    }

    inner class MPresenterBinder : PresenterField<UserProfileFragment>("mPresenter", null, UserProfilePresenter::class.java) {
        override fun bind(target: UserProfileFragment?, presenter: MvpPresenter<*>?) {
            // Throws if target is null or the presenter is not a UserProfilePresenter.
            target!!.mPresenter = presenter as UserProfilePresenter
        }

        override fun providePresenter(target: UserProfileFragment?): MvpPresenter<*> {
            return target!!.provideUserProfilePresenter()
        }
    }
}
