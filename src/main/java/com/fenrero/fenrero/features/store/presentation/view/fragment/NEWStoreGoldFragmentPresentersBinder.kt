/*
 * Connects the fragment's mPresenter field to Moxy. getPresenterFields lists one field binder. Its
 * providePresenter takes the instance from provideStoreGoldPresenter, and its bind writes the
 * presenter Moxy supplies back into mPresenter after casting it to StoreGoldPresenter.
 */
package com.fenrero.fenrero.features.store.presentation.view.fragment

import com.fenrero.fenrero.features.store.presentation.presenter.StoreGoldPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `NEWStoreGoldFragment$$PresentersBinder` : PresenterBinder<NEWStoreGoldFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<NEWStoreGoldFragment>> {
        return mutableListOf<PresenterField<NEWStoreGoldFragment>>().apply {
            add(MPresenterBinder())
        }
    }

    inner class MPresenterBinder : PresenterField<NEWStoreGoldFragment>("mPresenter", null, StoreGoldPresenter::class.java) {
        override fun bind(target: NEWStoreGoldFragment, presenter: MvpPresenter<*>) {
            target.mPresenter = presenter as StoreGoldPresenter
        }

        override fun providePresenter(target: NEWStoreGoldFragment): MvpPresenter<*> {
            return target.provideStoreGoldPresenter()
        }
    }
}
