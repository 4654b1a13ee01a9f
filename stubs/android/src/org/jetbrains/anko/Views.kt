// Stand-in for Anko (org.jetbrains.anko), written from the app's calls: the background setter the
// app imports by name (View's own member of the same name takes precedence at call sites).
@file:JvmName("ViewsKt")
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View

fun View.setBackgroundDrawable(drawable: Drawable?) {
    background = drawable
}
