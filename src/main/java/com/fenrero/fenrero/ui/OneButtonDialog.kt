/*
 * Creates one-button dialog fragments whose display values are packed into the fragment's
 * arguments Bundle under fixed string keys, and supplies the layout they inflate. Arguments
 * survive fragment recreation, unlike constructor parameters. The two factories differ in the
 * image source: a drawable resource id stored as "logo", or an image URL stored as "imageUrl"
 * along with a second button title and a first button action.
 */
package com.fenrero.fenrero.ui

import android.os.Bundle
import androidx.annotation.DrawableRes
import com.fenrero.fenrero.R
import java.util.HashMap

class OneButtonDialog : FenreroDialog() {

    companion object {

        /**
         * A null title or button title is stored as a null entry. The dialog is cancelable and the
         * close button hidden unless the caller says otherwise.
         */
        fun newInstance(
            @DrawableRes imageRes: Int,
            title: String?,
            content: String,
            firstButtonTitle: String?,
            closeButtonShow: Boolean = false,
            cancelable: Boolean = true,
            args: HashMap<String, Any>?
        ): FenreroDialog {
            val dialogFragment = OneButtonDialog()
            val transferibleData = Bundle()
            transferibleData.putInt("logo", imageRes)
            transferibleData.putString("title", title)
            transferibleData.putString("content", content)
            transferibleData.putString("firstButtonTitle", firstButtonTitle)
            transferibleData.putBoolean("cancelable", cancelable)
            transferibleData.putBoolean("closeButtonShow", closeButtonShow)
            // A null map is stored as null; otherwise its values go through Java serialization
            // whenever the Bundle is written out.
            transferibleData.putSerializable("args", args)
            dialogFragment.arguments = transferibleData
            return dialogFragment
        }

        /**
         * This factory stores no "logo" int, so a getInt on that key returns the Bundle default of
         * 0.
         */
        fun newInstance(
            imageUrl: String?, title: String?, content: String,
            firstButtonTitle: String?, secondButtonTitle: String?,
            firstButtonAction: String?,
            closeButtonShow: Boolean = false,
            cancelable: Boolean = true,
            args: HashMap<String, Any>?
        ): FenreroDialog {
            val dialogFragment = OneButtonDialog()
            val transferibleData = Bundle()
            transferibleData.putString("imageUrl", imageUrl)
            transferibleData.putString("title", title)
            transferibleData.putString("content", content)
            transferibleData.putString("firstButtonTitle", firstButtonTitle)
            transferibleData.putString("secondButtonTitle", secondButtonTitle)
            transferibleData.putString("firstButtonAction", firstButtonAction)
            transferibleData.putBoolean("cancelable", cancelable)
            transferibleData.putBoolean("closeButtonShow", closeButtonShow)
            transferibleData.putSerializable("args", args)
            dialogFragment.arguments = transferibleData
            return dialogFragment
        }
    }

    /**
     * Only the layout differs here; the dialog's behaviour comes from FenreroDialog.
     */
    override fun getLayoutResId(): Int {
        return R.layout.one_button_dialog;
    }
}
