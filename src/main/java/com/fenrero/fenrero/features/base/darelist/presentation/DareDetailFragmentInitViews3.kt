/*
 * Maps a text change to a String with surrounding whitespace removed, so "  hi " becomes "hi".
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import io.reactivex.functions.Function

internal object DareDetailFragmentInitViews3 : Function<CharSequence, String> {
    override fun apply(charSequence: CharSequence): String {
        val message = charSequence.toString().trim()
        return message
    }
}
