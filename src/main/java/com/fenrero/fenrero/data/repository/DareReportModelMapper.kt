/*
 * Turns one report-reason map into a ReportModel built from its "id" and "value" entries.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.report.domain.ReportModel
import com.fenrero.fenrero.utils.getSafeString

import io.reactivex.functions.Function

internal object DareReportModelMapper : Function<Map<String, Any>, ReportModel> {
    override fun apply(report: Map<String, Any>): ReportModel {
        // The !! throws if getSafeString gives null, so both keys are required.
        val id = report["id"].getSafeString()!!
        val value = report["value"].getSafeString()!!

        return ReportModel(id, value)
    }
}
