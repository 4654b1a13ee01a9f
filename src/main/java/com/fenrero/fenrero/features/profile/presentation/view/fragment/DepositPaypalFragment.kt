/*
 * Runs a deposit screen where the user picks a dollar amount and tops up, acting as the passive
 * view for DepositPaypalPresenter. Click handlers send taps on the preset amounts, plus, minus,
 * deposit and reload controls to the presenter. The presenter sends text, enabled state and
 * visibility back through the DepositPaypalView setters, and each setter looks up its widget in
 * the inflated view. An optional boolean argument makes initViews show a success or failure dialog
 * once, and the dialog button callbacks pick their behaviour by dialog tag.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.presentation.presenter.DepositPaypalPresenter
import com.fenrero.fenrero.features.profile.presentation.view.DepositPaypalView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.squareup.picasso.Picasso

import java.util.HashMap

import javax.inject.Inject

import jp.wasabeef.picasso.transformations.CropCircleTransformation

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DepositPaypalFragment : AbstractFragment(R.layout.my_profile_deposit_paypal_fragment), View.OnClickListener, DepositPaypalView, DialogOnClickListener {

    /**
     * Holds the bundle key for the deposit result and the dialog tags; onFirstButtonClicked
     * compares dialog.tag against the two deposit tags.
     */
    private object Const {
        const val DEFAULT_DIALOG_TAG = "defaultDialog"
        const val DEPOSIT_RESULT_DIALOG_ARG = "depositResultDialog"
        const val DEPOSIT_SUCCESS_DIALOG_TAG = "depositSuccessDialog"
        const val DEPOSIT_FAILED_DIALOG_TAG = "depositFailedDialog"
    }

    /**
     * Set by the injection component in onCreate and handed to Moxy through
     * provideDepositPresenter; the presenter binder also assigns this field in its bind method.
     */
    @Inject @InjectPresenter lateinit var mPresenter: DepositPaypalPresenter

    @Inject lateinit var mRxSchedulers: IRxSchedulers

    companion object {
        /**
         * With null, nothing is stored and initViews shows no dialog; with true or false, the
         * value is stored and initViews shows the success dialog or the failure dialog.
         */
        fun newInstance(depositResultShow: Boolean? = null): DepositPaypalFragment {
            val myProfileFragment = DepositPaypalFragment()
            val bundle = Bundle()
            depositResultShow?.let {
                bundle.putBoolean(Const.DEPOSIT_RESULT_DIALOG_ARG, it)
            }
            myProfileFragment.arguments = bundle
            return myProfileFragment
        }
    }

    /**
     * The binder's providePresenter calls this instead of building a presenter, so it only works
     * after onCreate's injection has set mPresenter; before that, the lateinit field throws.
     */
    @ProvidePresenter
    fun provideDepositPresenter() : DepositPaypalPresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that mPresenter is already assigned if the base
        // class binds presenters during its own onCreate.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu is not called and the settings item never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.topup_screen_title))
        initViews()
    }

    override fun onStop() {
        super.onStop()
        // This runs on every stop, including when another fragment is pushed on top or the app
        // goes to the background, not only when the screen is removed for good.
        mPresenter.onScreenClosed()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items contributed by other fragments, so only the profile menu is
        // inflated here.
        menu.clear()
        inflater.inflate(R.menu.my_profile_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.settings_item) {
            openSettingsScreen()
        }
        // Returns true for every item, so every selection is reported as handled, not only the
        // settings item.
        return true
    }

    override fun onClick(view: View?) {
        // The ids are compared in branch order, and each view is looked up again with
        // requireView(), so this handler may only run while the fragment's view exists.
        when (view?.id) {
            mReloadScreenButton?.id -> {
                mPresenter.reloadScreen()
            }
            requireView().findViewById<ImageView>(R.id.ivAvatar).id -> {
                showFullsizeAvatar()
            }
            requireView().findViewById<ImageView>(R.id.ivPointsInfo).id -> {
                mFragmentNavigation.pushFragment(PointsLeaderboardInfoFragment.newInstance())
            }
            requireView().findViewById<Button>(R.id.btnDeposit).id -> {
                mPresenter.topUp()
            }
        }
    }

    override fun showConnectionError() {
        showBottomMessage(getString(R.string.error_connection), true)
    }

    override fun showHeader(show: Boolean) {
        requireView().findViewById<View>(R.id.root_header).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * This overload takes a string resource id and resolves it with getString; the String overload
     * below sets ready-made text.
     */
    override fun setEnterDepositError(error: Int) {
        requireView().findViewById<TextView>(R.id.tvError).text = getString(error)
    }

    override fun showEnterDepositError(show: Boolean) {
        // INVISIBLE rather than GONE keeps the error line's space reserved, so the layout does not
        // jump when the error is toggled.
        requireView().findViewById<TextView>(R.id.tvError).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun setEnterDepositError(error: String) {
        requireView().findViewById<TextView>(R.id.tvError).text = error
    }

    override fun showInAppDolarBuy(id: String) {
        // The purchase dialog only opens when the host is MainActivity and its router is non-null;
        // otherwise the call does nothing.
        if (activity is MainActivity) {
            (activity as MainActivity).router?.showInAppPurchaseDialog(id)
        }
    }

    override fun setPoints(points: String) {
        // Inserts the points text into the screen's points format string.
        requireView().findViewById<TextView>(R.id.tvPointsCount).text = getString(R.string.my_profile_screen_points, points)
    }

    /**
     * The VIP background and badge are toggled together, while the white background takes the
     * opposite state, so exactly one background shows.
     */
    override fun setVip(enabled: Boolean) {
        requireView().findViewById<View>(R.id.avatarVipBackground).visibility = if (enabled) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.ivVip).visibility = if (enabled) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.avatarWhiteBackground).visibility = if (enabled) View.GONE else View.VISIBLE
    }

    override fun setDollarDepositBalance(dollars: String) {
        requireView().findViewById<TextView>(R.id.tvDollarDeposit).text = dollars
    }

    override fun setInputDollarAmount(amount: String) {
        requireView().findViewById<TextView>(R.id.tvDollarAmount).text = amount
    }

    override fun enableMakeDepositButton(enable: Boolean) {
        requireView().findViewById<Button>(R.id.btnDeposit).isEnabled = enable
    }

    override fun setIncreaseBalanceButtonEnabled(enable: Boolean) {
        // Both enabled and clickable are set so that a disabled plus button also ignores taps.
        requireView().findViewById<ImageView>(R.id.ivPlusButton).isEnabled = enable
        requireView().findViewById<ImageView>(R.id.ivPlusButton).isClickable = enable
    }

    override fun setDecreaseBalanceButtonEnabled(enable: Boolean) {
        requireView().findViewById<ImageView>(R.id.ivMinusButton).isEnabled = enable
        requireView().findViewById<ImageView>(R.id.ivMinusButton).isClickable = enable
    }

    override fun setAvatar(avatar: String?) {
        // Picasso shows the no-avatar drawable while loading and on failure, and crops the result
        // to a circle; a null avatar leaves just the placeholder.
        Picasso.get()
                .load(avatar).placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(requireView().findViewById<ImageView>(R.id.ivAvatar))
    }



    override fun showDepositTransactionLoadingProgress(show: Boolean) {
        // Loading is shown only by making the deposit button unclickable, which blocks repeat taps
        // during a top-up; nothing visible changes.
        requireView().findViewById<Button>(R.id.btnDeposit).isClickable = !show
    }

    override fun openUrl(url: String) {
        // Opens the deposit URL inside the app by pushing a web view fragment onto the navigation
        // stack.
        mFragmentNavigation.pushFragment(DepositWebViewFragment.newInstance(url))
    }

    override fun initViews() {
        mReloadScreenButton?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivPointsInfo).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivAvatar).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnDeposit).setOnClickListener(this)

        // The key is removed after its dialog is shown, so when the view is recreated from the
        // same arguments (for example, on return from the back stack) the dialog does not show
        // again.
        arguments?.let { bundle ->
            if (bundle.containsKey(Const.DEPOSIT_RESULT_DIALOG_ARG)) {
                if (bundle.getBoolean(Const.DEPOSIT_RESULT_DIALOG_ARG)) {
                    showDepositSuccessDialog()
                } else {
                    showDepositFailedDialog()
                }
                bundle.remove(Const.DEPOSIT_RESULT_DIALOG_ARG)
            }
        }
        // Each preset amount button sends its view tag, not its displayed text, to the presenter.
        requireView().findViewById<TextView>(R.id.tvTenDollarButton).setOnClickListener { onDollarButtonClicked(requireView().findViewById(R.id.tvTenDollarButton)) }
        requireView().findViewById<TextView>(R.id.tvFiftennDollarButton).setOnClickListener { onDollarButtonClicked(requireView().findViewById(R.id.tvFiftennDollarButton)) }
        requireView().findViewById<TextView>(R.id.tvTwentyDollarButton).setOnClickListener { onDollarButtonClicked(requireView().findViewById(R.id.tvTwentyDollarButton)) }
        requireView().findViewById<ImageView>(R.id.ivPlusButton).setOnClickListener {
            mPresenter.increaseAmount()
        }
        requireView().findViewById<ImageView>(R.id.ivMinusButton).setOnClickListener {
            mPresenter.decreaseAmount()
        }
    }



    private fun onDollarButtonClicked(button: View) {
        // Kotlin's null-safe toString turns a missing tag into the string "null", and that string
        // is what the presenter receives.
        mPresenter.setAmount(button.tag.toString())
    }

    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // On success, the dialog closes and the screen is left through a back press; on failure,
        // the dialog only closes so the user stays on the screen. Other tags are ignored.
        when (dialog?.tag) {
            Const.DEPOSIT_SUCCESS_DIALOG_TAG -> {
                dialog.dismiss()
                activity?.onBackPressed()
            }
            Const.DEPOSIT_FAILED_DIALOG_TAG -> {
                dialog.dismiss()
            }
        }
    }

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {}

    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // Defers to the default behaviour that DialogOnClickListener defines for the close button.
        super<DialogOnClickListener>.onCloseButtonClicked(dialog, args)
    }

    private fun openSettingsScreen() {
        mFragmentNavigation.pushFragment(SettingsFragment.newInstance())
    }

    private fun showDepositSuccessDialog() {
        val title = getString(R.string.topup_screen_success_title)
        val content = getString(R.string.topup_screen_success_content)

        // The tag passed last is what onFirstButtonClicked later matches to choose the
        // close-and-leave behaviour.
        showOneButtonRedDialogMessage(R.drawable.ic_success_deposit, title, content, false, false, getString(R.string.dialog_ok), HashMap(), Const.DEPOSIT_SUCCESS_DIALOG_TAG)
    }

    private fun showDepositFailedDialog() {
        val title = getString(R.string.topup_screen_failed_title)
        val content = getString(R.string.topup_screen_failed_content)
        showOneButtonRedDialogMessage(R.drawable.ic_failed_deposit, title, content, false, false, getString(R.string.dialog_ok), HashMap(), Const.DEPOSIT_FAILED_DIALOG_TAG)
    }

    private fun animateButton(button: View?, scale: Float) {
        button?.apply {
            animate()
                    .setInterpolator(DecelerateInterpolator())
                    .scaleY(scale)
                    .scaleX(scale)
                    .setDuration(300)
        }
    }

    private fun showFullsizeAvatar() {
        // A null URL from the presenter opens nothing; otherwise, fragmentManager is
        // force-unwrapped, so this needs the fragment to be attached.
        mPresenter.getAvatarUrl()?.let {
            // "http://fakeurl" stands for a missing avatar
            if (it != "http://fakeurl") {
                val dialogFragmentDialog = FullImageFragment.newInstance(it)
                dialogFragmentDialog.show(fragmentManager!!, "javaClass")
            }
        }
    }
}
