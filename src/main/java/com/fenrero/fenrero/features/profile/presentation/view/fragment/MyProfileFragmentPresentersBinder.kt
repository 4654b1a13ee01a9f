/*
 * Tells Moxy how to bind MyProfileFragment's single presenter field: it declares mPresenter as a
 * MyProfilePresenter with no tag, gets the instance from the fragment's provideMyProfilePresenter,
 * and assigns it back through bind.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import com.fenrero.fenrero.features.profile.presentation.presenter.MyProfilePresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MyProfileFragment$$PresentersBinder` : PresenterBinder<MyProfileFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<MyProfileFragment>> {
        return arrayListOf(MPresenterBinder())
    }

    /**
     * The field name and class must match the fragment's field, and bind casts, so a presenter of
     * another type would throw ClassCastException.
     */
    inner class MPresenterBinder : PresenterField<MyProfileFragment>("mPresenter", null, MyProfilePresenter::class.java) {
        public override fun bind(target: MyProfileFragment, presenter: MvpPresenter<*>) {
            target.mPresenter = presenter as MyProfilePresenter
        }

        public override fun providePresenter(delegate: MyProfileFragment) = delegate.provideMyProfilePresenter()
    }
}
