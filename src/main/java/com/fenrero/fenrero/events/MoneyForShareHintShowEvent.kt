/*
 * Event carrying a show flag; every construction bumps a shared counter.
 */
package com.fenrero.fenrero.events

class MoneyForShareHintShowEvent(val show: Boolean) {

    init {
        // Counts every instance ever created, whether show is true or false.
        showTimeCount++
    }

    companion object {
        /**
         * Shared across all instances and never reset by this class.
         */
        var showTimeCount = 0
    }

}
