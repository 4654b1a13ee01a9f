/*
 * Action with an empty body: invoking it does nothing.
 */
package com.fenrero.fenrero.features.main.presentation.view

internal object MainActivityShowBottomMessageAction : () -> Unit {
    override fun invoke() { }
}
