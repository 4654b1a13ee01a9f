/*
 * A bottom sheet offering two top-up choices. The USD option pushes DepositPaypalFragment inside
 * MainActivity and closes the sheet. The BSV option opens a deposit web page in an external app
 * through an ACTION_VIEW intent.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TopUpSelectBottomSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): TopUpSelectBottomSheet {
            return TopUpSelectBottomSheet()
        }
    }

    /**
     * setupDialog is a restricted API, hence the suppression. The layout is inflated without a
     * parent and becomes the whole dialog content.
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val selectContentView = View.inflate(context, R.layout.topup_select_bottom_sheet, null)
        dialog.setContentView(selectContentView)

        val usdTextView = selectContentView.findViewById<TextView>(R.id.tvUsd)
        val bsvTextView = selectContentView.findViewById<TextView>(R.id.tvBsv)

        // If the host is not MainActivity, the sheet just closes.
        usdTextView.setOnClickListener {
            (activity as? MainActivity)?.pushFragment(DepositPaypalFragment.newInstance())
            dismiss()
        }
        // The sheet stays open after the browser is launched.
        bsvTextView.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://deposit.example/"))
            startActivity(browserIntent)
        }
    }

}
