/*
 * Decides whether two or more whole days have passed since the row's proof upload date.
 */
package com.fenrero.fenrero.db.userprefs

import org.joda.time.Interval
import org.joda.time.Period
import org.joda.time.PeriodType
import java.util.Calendar

fun ChallengeForShowShareHint.isTimePassed(): Boolean {
    var period: Period? = null
    try {
        val fromDate = this.proofUploadDate!!.time
        val toDate = Calendar.getInstance().time.time
        // Only whole days count, so 47 hours gives 1 and 49 gives 2. A null or future date throws
        // into the empty catch.
        period = Interval(fromDate, toDate).toPeriod(PeriodType.days())
    } catch (e: Exception) {
    }
    // False if the period could not be computed
    return period?.days == 2 || (period?.days ?: 0) > 2
}
