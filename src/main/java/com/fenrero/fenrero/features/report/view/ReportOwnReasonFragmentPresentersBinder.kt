/*
 * Tells Moxy how to fill the fragment's single presenter field. One PresenterField names
 * mPresenter with a null tag and asks the fragment for the instance through
 * provideReportOwnReasonPresenter. bind then writes the presenter Moxy settles on back into
 * mPresenter.
 */
package com.fenrero.fenrero.features.report.view

import com.fenrero.fenrero.features.report.presenter.ReportOwnReasonPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ReportOwnReasonFragment$$PresentersBinder` : PresenterBinder<ReportOwnReasonFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ReportOwnReasonFragment>> {
        val presenterFields = ArrayList<PresenterField<ReportOwnReasonFragment>>(1)

        presenterFields.add(MPresenterBinder())
        return presenterFields
    }

    inner class MPresenterBinder : PresenterField<ReportOwnReasonFragment>(
        "mPresenter", null, ReportOwnReasonPresenter::class.java
    ) {

        override fun bind(target: ReportOwnReasonFragment, presenter: MvpPresenter<*>) {
            target.mPresenter = presenter as ReportOwnReasonPresenter
        }

        override fun providePresenter(target: ReportOwnReasonFragment): MvpPresenter<*> {
            return target.provideReportOwnReasonPresenter()
        }
    }
}
