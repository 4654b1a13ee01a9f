/*
 * Tells Moxy how to create the fragment's only presenter and attach it to the mPresenter field,
 * with creation delegated to provideUserListPresenter.
 */
package com.fenrero.fenrero.features.base.userlist.presentation

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `UserListFragment$$PresentersBinder` : PresenterBinder<UserListFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<UserListFragment>> {
        val presenters = ArrayList<PresenterField<UserListFragment>>(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    /**
     * The field is registered by the tag "mPresenter", with no presenter id and the type
     * UserListPresenter.
     */
    inner class MPresenterBinder : PresenterField<UserListFragment>("mPresenter", null, UserListPresenter::class.java) {

        override fun bind(fragment: UserListFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only returns presenters from
            // provideUserListPresenter.
            fragment.mPresenter = presenter as UserListPresenter
        }

        override fun providePresenter(fragment: UserListFragment): MvpPresenter<*> {
            return fragment.provideUserListPresenter()
        }

    }
}
