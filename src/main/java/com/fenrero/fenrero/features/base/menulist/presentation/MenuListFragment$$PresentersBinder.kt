/*
 * Tells Moxy that MenuListFragment has one presenter field. When a presenter is needed, Moxy asks
 * the fragment's provideMenuListPresenter, and bind then stores the result back in mPresenter.
 */
package com.fenrero.fenrero.features.base.menulist.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MenuListFragment$$PresentersBinder` : PresenterBinder<MenuListFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<MenuListFragment>> {
        val presenters = ArrayList<PresenterField<MenuListFragment>>(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    inner class MPresenterBinder : PresenterField<MenuListFragment>("mPresenter", null, MenuListPresenter::class.java) {
        override fun bind(target: MenuListFragment, presenter: MvpPresenter<*>) {
            // The cast throws if anything other than a MenuListPresenter arrives, but
            // providePresenter only returns the fragment's MenuListPresenter.
            target.mPresenter = presenter as MenuListPresenter
        }

        override fun providePresenter(delegateTarget: MenuListFragment): MvpPresenter<*> {
            return delegateTarget.provideMenuListPresenter()
        }
    }
}
