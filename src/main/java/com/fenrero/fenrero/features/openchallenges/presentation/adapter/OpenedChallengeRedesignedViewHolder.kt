/*
 * Base for the redesigned open-challenge card holders, carrying the click listener and a helper
 * that bolds part of a text. The helper finds the first case-insensitive match of textToBold
 * inside text and returns the whole text with a bold span over that match, or the plain text when
 * there is no match.
 */
package com.fenrero.fenrero.features.openchallenges.presentation.adapter

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseTimerViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.StateViewHolder
import com.fenrero.fenrero.features.openchallenges.OpenChallengeRedesignedItemListener
import java.util.Locale

abstract class OpenedChallengeRedesignedViewHolder(
    itemView: View,
    protected val mClickListener: OpenChallengeRedesignedItemListener?,
) : StateViewHolder(itemView), BaseTimerViewHolder {

    fun makeSectionOfTextBold(text: String, textToBold: String): SpannableStringBuilder {
        val wordToSpan = SpannableStringBuilder()
        // Blank input, either empty or only whitespace, leaves the text without any span.
        if (textToBold.isNotEmpty() && textToBold.trim() != "") {
            val startIndexOfWord = text.toLowerCase(Locale.US)
                .indexOf(textToBold.toLowerCase(Locale.US))
            val endIndexOfWord = startIndexOfWord + textToBold.toLowerCase(Locale.US).length
            // A missing match gives -1 from indexOf and sends the call to the plain-text branch.
            // For example, text "Run 5 km" with textToBold "run" bolds indices 0 to 3.
            if (startIndexOfWord >= 0 && endIndexOfWord >= 0) {

                if (startIndexOfWord >= 0 &&
                    endIndexOfWord >= 0
                ) {
                    wordToSpan.append(text)
                    wordToSpan.setSpan(
                        StyleSpan(Typeface.BOLD),
                        startIndexOfWord,
                        endIndexOfWord,
                        0
                    )
                }
            } else {
                wordToSpan.append(text)
            }
        } else {
            wordToSpan.append(text)
        }
        return wordToSpan
    }
}
