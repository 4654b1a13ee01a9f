/*
 * A Moxy presenter binder declaring that DareDetailFragment has one presenter field, mPresenter,
 * of type DareDetailPresenter. Moxy gets an instance through providePresenter, which delegates to
 * the fragment's provideDareDetailPresenter, and assigns it through bind.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

class `DareDetailFragment$$PresentersBinder` : PresenterBinder<DareDetailFragment>() {
    override fun getPresenterFields(): List<PresenterField<DareDetailFragment>> {
        val presenterFields: MutableList<PresenterField<DareDetailFragment>> = ArrayList(1)
        presenterFields.add(MPresenterBinder())
        return presenterFields
    }

    inner class MPresenterBinder : PresenterField<DareDetailFragment>("mPresenter", null, DareDetailPresenter::class.java) {
        override fun bind(target: DareDetailFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes any other presenter type.
            target.mPresenter = presenter as DareDetailPresenter
        }
        override fun providePresenter(targetComponent: DareDetailFragment): MvpPresenter<*> {
            return targetComponent.provideDareDetailPresenter()
        }
    }
}
