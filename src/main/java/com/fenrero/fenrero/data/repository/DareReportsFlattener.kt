package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.report.domain.ReportModel

import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Turns a raw reports response into a Single list of ReportModel: each reason map is emitted in
 * turn, mapped, then collected in order.
 */
internal object DareReportsFlattener : Function<Any, Single<List<ReportModel>>> {
    override fun apply(data: Any): Single<List<ReportModel>> {
        // Input that is not a map throws here; an empty reasons list gives an empty list.
        return Single.just(data as Map<String, Any>)
            .flattenAsObservable(DareReportReasonsExtractor)
            .map(DareReportModelMapper)
            .toList()
    }
}
