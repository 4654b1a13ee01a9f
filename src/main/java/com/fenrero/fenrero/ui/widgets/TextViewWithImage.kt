package com.fenrero.fenrero.ui.widgets

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import java.util.regex.Pattern

/**
 * A TextView whose text may name drawables inline: each "[img src=drawable_name/]" is shown as that
 * drawable, scaled to the line height. A name with no drawable behind it stays as plain text.
 */
class TextViewWithImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Also reached from the TextView constructor, before this class's fields exist, so only
        // the companion's pattern and the context are used here.
        super.setText(if (text == null) null else withImages(context, text, lineHeight), BufferType.SPANNABLE)
    }

    companion object {
        private val IMAGE_PATTERN = Pattern.compile("\\[img src=([a-z0-9_]+)/]")

        private fun withImages(context: Context, text: CharSequence, lineHeight: Int): CharSequence {
            val spannable = SpannableStringBuilder(text)
            val matcher = IMAGE_PATTERN.matcher(text)
            while (matcher.find()) {
                val resId = context.resources.getIdentifier(matcher.group(1), "drawable", context.packageName)
                if (resId == 0) continue
                val drawable = ContextCompat.getDrawable(context, resId) ?: continue
                val height = if (lineHeight > 0) lineHeight else drawable.intrinsicHeight
                val width = if (drawable.intrinsicHeight > 0) drawable.intrinsicWidth * height / drawable.intrinsicHeight else height
                drawable.setBounds(0, 0, width, height)
                spannable.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }
    }
}
