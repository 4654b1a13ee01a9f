/*
 * Converts comment text to a String with surrounding whitespace removed, for use as an RxJava
 * mapping function.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import io.reactivex.functions.Function

internal object MultiplayerChallengeDetailFragmentCommentTrimmer : Function<CharSequence, String> {

    override fun apply(t: CharSequence): String {
        return t.toString().trim()
    }
}
