/*
 * Builds the red one-button dialog like the drawable-based factory above: caller values go into
 * the fragment's arguments Bundle under the same keys. It adds a title colour and fixes the layout
 * to a red variant.
 */
package com.fenrero.fenrero.ui

import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.fenrero.fenrero.R
import java.util.HashMap

class OneButtonRedDialog : FenreroDialog() {

    companion object {

        fun newInstance(
            @DrawableRes imageRes: Int,
            title: String?,
            content: String,
            firstButtonTitle: String?,
            closeButtonShow: Boolean = false,
            cancelable: Boolean = true,
            args: HashMap<String, Any>?,
            @ColorRes titleColor: Int = R.color.black
        ): FenreroDialog {
            val dialogFragment = OneButtonRedDialog()
            val transferibleData = Bundle()
            transferibleData.putInt("logo", imageRes)
            transferibleData.putString("title", title)
            transferibleData.putString("content", content)
            transferibleData.putString("firstButtonTitle", firstButtonTitle)
            transferibleData.putBoolean("cancelable", cancelable)
            transferibleData.putBoolean("closeButtonShow", closeButtonShow)
            transferibleData.putSerializable("args", args)
            // This is a colour resource id, not an ARGB value. It is black when the caller omits
            // it.
            transferibleData.putInt("titleColor", titleColor)
            dialogFragment.arguments = transferibleData
            return dialogFragment
        }
    }

    /**
     * This is the class's only override, so everything except the layout comes from FenreroDialog.
     */
    override fun getLayoutResId(): Int {
        return R.layout.one_button_red_dialog
    }
}
