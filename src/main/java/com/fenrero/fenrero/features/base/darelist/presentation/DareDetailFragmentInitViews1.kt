/*
 * A callback taking an index and a Challenge; invoking it does nothing.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.features.base.darelist.domain.Challenge

internal object DareDetailFragmentInitViews1 : (Int, Challenge) -> Unit {
    override fun invoke(index: Int, challenge: Challenge) {
    }
}
