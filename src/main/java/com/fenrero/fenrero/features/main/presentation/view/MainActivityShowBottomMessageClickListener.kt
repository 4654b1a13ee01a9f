/*
 * Click listener that runs the supplied action on every click, ignoring which view was clicked.
 */
package com.fenrero.fenrero.features.main.presentation.view

import android.view.View

internal class MainActivityShowBottomMessageClickListener (private val action: () -> Unit) : View.OnClickListener
{
    override fun onClick(v: View?) {
        action()
    }
}
