/*
 * Bottom sheet offering report, share and copy-link actions for a dare. newInstance packs the dare
 * id, description and flags into the arguments bundle, and setupDialog reads them back, inflates
 * the layout and wires the buttons. Share and copy-link build the same formatted text, picking the
 * multiplayer string when that flag is set. Share sends the text in an ACTION_SEND intent and
 * tells the presenter, and copy-link puts the text on the clipboard. Dependencies are injected in
 * onCreate, and the presenter is torn down in onDestroy.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.events.MyChallengeHideHintEvent
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.report.view.ReportListFragment
import com.fenrero.fenrero.rx.RxBus
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import javax.inject.Inject

class DareBottomSocialSelectDialog : BottomSheetDialogFragment() {

    /**
     * Injected in onCreate, then told of share clicks and destroyed together with the fragment.
     */
    @Inject
    lateinit var mPresenter: DareBottomSocialSelectDialogPresenter

    @Inject
    lateinit var remoteConfigRepository: IRemoteConfigRepository

    companion object {
        /**
         * Arguments go into a bundle so they survive fragment recreation, and downloadUrl is
         * stored only when non-null, so null leaves its key absent.
         */
        fun newInstance(dareId: String,
                        dareDescription: String,
                        isDareForCurrentUser: Boolean,
                        isFromDetailsScreen: Boolean = false,
                        downloadUrl: String? = null,
                        isMultiplayer: Boolean = false): DareBottomSocialSelectDialog {
            val dialog = DareBottomSocialSelectDialog()
            val bundle = Bundle()
            bundle.apply {
                putString(Const.DARE_ID_ARG, dareId)
                putBoolean(Const.IS_MULTIPLAYER_ARG, isMultiplayer)
                putString(Const.DARE_DESCRIPTION_ARG, dareDescription)
                putBoolean(Const.IS_DARE_FOR_CURRENT_USER_ARG, isDareForCurrentUser)
                putBoolean(Const.IS_FROM_DETAIL_SCREEN, isFromDetailsScreen)
                downloadUrl?.let {
                    putString(Const.DARE_DOWNLOAD_URL_ARG, it)
                }
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, and reading either lateinit field before this
        // throws UninitializedPropertyAccessException.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Both values are null if the arguments lack them, and the click handlers assert them with
        // !!, so a missing id or description throws only when a button is tapped.
        val dareId = arguments?.getString(Const.DARE_ID_ARG)
        val dareDescription = arguments?.getString(Const.DARE_DESCRIPTION_ARG)
        val contentView = View.inflate(context, R.layout.dare_select_social_action_view, null)
        dialog.setContentView(contentView)
        val buttonReport = contentView.findViewById<TextView>(R.id.tvReport)
        val buttonShare = contentView.findViewById<TextView>(R.id.tvShare)
        val buttonDownload = contentView.findViewById<TextView>(R.id.tvDownload)
        val buttonCopyLink = contentView.findViewById<TextView>(R.id.tvCopyLink)
        val isFromDetailsScreen = arguments?.getBoolean(Const.IS_FROM_DETAIL_SCREEN)
        // The download action is hidden whatever arguments were passed.
        buttonDownload.visibility = View.GONE
        // Reporting works only inside MainActivity, because any other host makes the safe cast
        // null and nothing is pushed, though the sheet still dismisses.
        buttonReport.setOnClickListener {
            (activity as? MainActivity)?.pushFragment(ReportListFragment.newInstance(dareId!!, isFromDetailsScreen
                    ?: false))
            dismiss()
        }
        buttonShare.setOnClickListener {
            // The hint event is posted only when the flag is true, and an absent key counts as
            // false.
            if (arguments?.getBoolean(Const.IS_DARE_FOR_CURRENT_USER_ARG, false) == true) {
                RxBus.getInstance()
                        .post(MyChallengeHideHintEvent(dareId!!))
            }
            val isMultiplayer = arguments?.getBoolean(Const.IS_MULTIPLAYER_ARG) ?: false
            // The presenter receives the nullable id before shareDare asserts it non-null.
            mPresenter.onShareClicked(dareId, isMultiplayer)
            shareDare(dareId!!, dareDescription!!, isMultiplayer)
            dismiss()
        }
        buttonCopyLink.setOnClickListener {
            val isMultiplayer = arguments?.getBoolean(Const.IS_MULTIPLAYER_ARG) ?: false
            copyToClipBoard(dareId!!, dareDescription!!, isMultiplayer)
            dismiss()
        }
    }

    private fun copyToClipBoard(dareId: String, dareDescription: String, isMultiplayer: Boolean) {
        val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The description fills the format's first argument and the id its second, the same as in
        // shareDare; activity!! throws if the fragment is detached.
        val copyContent = String.format(getString(if (isMultiplayer) R.string.challenge_item_share_multiplayer_content else R.string.challenge_item_share_content), dareDescription, dareId)
        val clip = ClipData.newPlainText(null, copyContent)
        clipboard.primaryClip = clip
    }

    private fun shareDare(dareId: String, dareDescription: String, isMultiplayer: Boolean) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        val shareBody = String.format(getString(if (isMultiplayer) R.string.challenge_item_share_multiplayer_content else R.string.challenge_item_share_content), dareDescription, dareId)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        // NEW_TASK is set on the share intent, and setPackage(null) leaves any app that handles
        // text/plain ACTION_SEND free to receive it.
        sharingIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        sharingIntent.setPackage(null)
        startActivity(sharingIntent)
    }

    /**
     * newInstance and setupDialog share these keys, so if a key changes in only one place, the
     * reads fall back to null or false defaults.
     */
    private object Const {
        const val DARE_ID_ARG: String = "dareId"
        const val DARE_DESCRIPTION_ARG: String = "dareDescription"
        const val IS_DARE_FOR_CURRENT_USER_ARG: String = "isDareForCurrentUser"
        const val IS_FROM_DETAIL_SCREEN = "isFromDetailScreen"
        const val DARE_DOWNLOAD_URL_ARG: String = "downloadUrl"
        const val IS_MULTIPLAYER_ARG: String = "isMultiplayer"
    }
}
