/*
 * Moxy presenter binder for MainActivity. It exposes one PresenterField, for mPresenter. Moxy asks
 * that field to create the presenter through the activity, then hands the result back to bind,
 * which stores it in the activity.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.fenrero.fenrero.features.main.presentation.presenter.MainPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {
    /**
     * Declares the field by its name, mPresenter, and its presenter class, MainPresenter.
     */
    inner class MPresenterBinder : PresenterField<MainActivity>(
        "mPresenter", null, MainPresenter::class.java
    ) {
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>?) {
            // The cast throws ClassCastException if the supplied presenter is not a MainPresenter.
            target.mPresenter = presenter as MainPresenter
        }

        override fun providePresenter(delegateTarget: MainActivity?): MvpPresenter<*> {
            // The !! throws NullPointerException when no target is given. Otherwise creation is
            // left to the activity's own factory method.
            return delegateTarget!!.provideMainPresenter()
        }
    }


    /**
     * Each call builds a new list holding a fresh binder instance.
     */
    override fun getPresenterFields(): List<PresenterField<MainActivity>> = listOf(MPresenterBinder())
}
