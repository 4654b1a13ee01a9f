package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base

/**
 * View Holder with necessary methods needed for calculating and showing time left for a dare state
 */
interface BaseTimerViewHolder {

    /**
     * startTimer begins showing time left; stopTimer ends it.
     */
    fun startTimer()
    fun stopTimer()
    fun isTimerDisposed() : Boolean

}
