/*
 * A shared no-op () -> Unit that fills a required callback slot.
 */
package com.fenrero.fenrero.features.feed.presentation.view

internal object FirstActionButtonClickedCallback : () -> Unit {
    override fun invoke() {
        // Do Nothing
    }
}
