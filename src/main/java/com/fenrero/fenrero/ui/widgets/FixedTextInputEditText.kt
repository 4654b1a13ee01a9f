package com.fenrero.fenrero.ui.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

/**
 * The app's text field for use inside a TextInputLayout. Layouts and findViewById name this type;
 * it behaves as a TextInputEditText, with that class's default style, and adds nothing to it.
 */
class FixedTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextInputEditText(context, attrs)
