/*
 * Tells Moxy how to fill ReportListFragment's mPresenter. The single PresenterField gets a new
 * presenter from the fragment's provideReportListPresenter, and bind then stores the presenter
 * Moxy hands back in the field.
 */
package com.fenrero.fenrero.features.report.view

import com.fenrero.fenrero.features.report.presenter.ReportListPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy resolves the binder by this exact class name
class `ReportListFragment$$PresentersBinder` : PresenterBinder<ReportListFragment>() {

    inner class MPresenterBinder : PresenterField<ReportListFragment>("mPresenter", null, ReportListPresenter::class.java) {

        override fun bind(target: ReportListFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes any other presenter type.
            target.mPresenter = presenter as ReportListPresenter
        }

        override fun providePresenter(delegateTarget: ReportListFragment): MvpPresenter<*> {
            return delegateTarget.provideReportListPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<ReportListFragment>> {
        return listOf(MPresenterBinder())
    }
}
