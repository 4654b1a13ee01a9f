// Stand-in for Anko (org.jetbrains.anko), written from the app's calls: the view extension
// properties the app assigns. Properties that Android cannot read back throw on get.
@file:JvmName("PropertiesKt")
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

var View.backgroundResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(value) = setBackgroundResource(value)

var ImageView.imageResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("imageResource has no getter")
    set(value) = setImageResource(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
