/*
 * Turns whole numbers into locale-formatted text, showing null as "0".
 */
package com.fenrero.fenrero.features.profile.presentation.adapter

import java.math.RoundingMode
import java.text.DecimalFormat

class NumberFormatter {

    fun format(source: Int?) : String {
        val formatter = DecimalFormat.getInstance().apply {
            roundingMode = RoundingMode.FLOOR
            minimumFractionDigits = 0
            maximumFractionDigits = 2
        }

        return source?.let { formatter.format(it) } ?: "0"
    }

    /**
     * Throws NumberFormatException when the text is not a whole number.
     */
    fun format(source: String) : String = format(source.toInt())
}
