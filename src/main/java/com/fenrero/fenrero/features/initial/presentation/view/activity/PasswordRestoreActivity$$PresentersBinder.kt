/*
 * Tells the moxy framework how to create and attach the presenter for PasswordRestoreActivity.
 * getPresenterFields returns one field descriptor: its providePresenter asks the activity for a
 * presenter, and its bind writes that presenter back into the activity's mPresenter field.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import com.fenrero.fenrero.features.initial.presentation.presenter.PasswordRestorePresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PasswordRestoreActivity$$PresentersBinder` : PresenterBinder<PasswordRestoreActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<PasswordRestoreActivity>> {
        val result = ArrayList<PresenterField<PasswordRestoreActivity>>(1)
        result.add(MPresenterBinder())
        return result
    }

    inner class MPresenterBinder : PresenterField<PasswordRestoreActivity>("mPresenter", null, PasswordRestorePresenter::class.java) {

        override fun bind(target: PasswordRestoreActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of any other type is passed.
            target.mPresenter = presenter as PasswordRestorePresenter
        }

        override fun providePresenter(delegated: PasswordRestoreActivity): MvpPresenter<*> {
            return delegated.providePasswordRestorePresenter()
        }
    }
}
