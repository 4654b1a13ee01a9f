/*
 * Returns the "reasons" entry of a reports map; the cast throws when that entry is missing or not
 * an ArrayList.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Function

internal object DareReportReasonsExtractor : Function<Map<String, Any>, List<Map<String, Any>>> {
    override fun apply(reports: Map<String, Any>): List<Map<String, Any>> {
        return reports["reasons"] as ArrayList<Map<String, Any>>
    }

}
