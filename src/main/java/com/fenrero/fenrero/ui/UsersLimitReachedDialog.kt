/*
 * Builds a popup from the shared one_button_dialog layout: onCreateView inflates it, hides the
 * logo, fills title and message from HTML string resources and wires the button to log and
 * dismiss. The view and the tap are both reported to the analytics manager injected into
 * FenreroDialog, keyed by the fragment's tag.
 */
package com.fenrero.fenrero.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.fenrero.fenrero.R
import io.square1.richtextlib.ui.RichContentView
import io.square1.richtextlib.v2.RichTextV2

/**
 * Tells the user that the service has reached its limit of users for now. It needs no arguments:
 * its texts come from resources, and its one button closes it, whatever screen shows it.
 */
class UsersLimitReachedDialog : FenreroDialog() {

    object Const {
        /**
         * Analytics key used when the dialog was shown without a fragment tag.
         */
        const val TAG = "UsersLimitReached"
    }

    override fun getLayoutResId(): Int {
        return R.layout.one_button_dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // getLayoutResId is called directly, so changing that override changes what is inflated;
        // attachToRoot is false because the fragment adds the returned view itself.
        val view = inflater.inflate(getLayoutResId(), container, false)

        view.findViewById<ImageView>(R.id.ivLogo).visibility = View.GONE
        // Both texts go through RichTextV2.textFromHtml, so the string resources may hold HTML
        // markup.
        view.findViewById<RichContentView>(R.id.tvTitle).text =
            RichTextV2.textFromHtml(view.context, getString(R.string.users_limit_reached_dialog_title))
        view.findViewById<RichContentView>(R.id.tvMessage).text =
            RichTextV2.textFromHtml(view.context, getString(R.string.users_limit_reached_dialog_content))
        val button = view.findViewById<Button>(R.id.btnFirstButton)
        button.text = getString(R.string.users_limit_reached_dialog_button)
        button.setOnClickListener {
            // Same key as the view event below, so a view and its button tap can be matched in
            // analytics.
            mAnalyticsManager.onPopupButton(tag ?: Const.TAG)
            dismiss()
        }

        // Logged each time onCreateView runs, so a recreated view is counted again.
        mAnalyticsManager.onPopupView(tag ?: Const.TAG)
        // dialog is null when the fragment isn't shown as a dialog, and the safe calls then skip
        // this; otherwise the window's background is made transparent.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return view
    }
}
