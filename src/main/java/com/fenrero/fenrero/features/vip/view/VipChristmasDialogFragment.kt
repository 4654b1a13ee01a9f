/*
 * Shows a VIP purchase offer for one in-app product and drives its purchase. On start, the
 * fragment registers itself as the purchase result listener and asks the controller for the
 * product's price. When the price arrives, it fills the price label and turns off the loading
 * state; if the request fails, it goes back. The buy button starts the purchase, and a successful
 * result goes to the presenter for confirmation. The presenter then calls back into view methods
 * such as showPurchaseError, showEmailEnterDialog and closeToPreviousScreen. The toolbar is hidden
 * while the view exists, and it and the bottom bar are shown again in onDestroyView.
 */
package com.fenrero.fenrero.features.vip.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.controllers.inapp.InAppDetails
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController
import com.fenrero.fenrero.controllers.inapp.InAppPurchasePayResult
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseRequest
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseResultListener
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.vip.presenter.VipDialogPresenter
import com.fenrero.fenrero.utils.setTextFromHtml
import com.facebook.CallbackManager
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import javax.inject.Inject

/**
 * The base class gets the layout and has the bottom navigation bar turned off.
 */
class VipChristmasDialogFragment : AbstractFragment(R.layout.vip_buy_christmas_dialog_fragment, mBottomNavBarEnabled = false),
        View.OnClickListener,
        InAppPurchaseResultListener,
        VipDialogView {

    @Inject
    lateinit var mInAppPurchaseController: InAppPurchaseController

    /**
     * The presenter is both injected and marked for Moxy, so provideVipDialogPresenter can hand
     * Moxy the injected instance.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: VipDialogPresenter

    private val mCallbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }

    companion object {
        fun newInstance(): VipChristmasDialogFragment {
            return VipChristmasDialogFragment()
        }
    }

    private object Const {
        /**
         * The same product id is used for the price request and the purchase, so the price shown
         * is for the item that gets bought.
         */
        const val INAPP_ID = "vip_account_2"
    }

    @ProvidePresenter
    fun provideVipDialogPresenter(): VipDialogPresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that mPresenter is set before anything can call
        // provideVipDialogPresenter; reading the lateinit field earlier would throw.
        FenreroApp.dataComponent.inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        mInAppPurchaseController.apply {
            // The listener is set on every onStart, and onStop hands the controller its own onStop
            // to pair with it.
            setResultListener(this@VipChristmasDialogFragment)
            // Only one request is sent, so only the first returned item is used; an empty list
            // would make first() throw.
            getPrice(listOf(InAppPurchaseRequest(Const.INAPP_ID)),
                    onSuccess = { list -> onInAppItemGetPriceSuccess(list.first()) },
                    onFailed = ::closeToPreviousScreen)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        (activity as? MainActivity)?.hideToolbar()
    }

    override fun onStop() {
        super.onStop()
        mInAppPurchaseController.onStop()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Branches match by comparing the clicked view's id with the ids of the looked-up
            // button and close icon.
            requireView().findViewById<FrameLayout>(R.id.btnBuyVip).id -> {
                mInAppPurchaseController.purchase(activity!!, InAppPurchaseRequest(Const.INAPP_ID))
            }
            requireView().findViewById<ImageView>(R.id.ivClose).id -> {
                activity?.onBackPressed()
            }
        }
    }

    override fun initViews() {
        // Loading stays on until the price arrives; onInAppItemGetPriceSuccess turns it off.
        showScreenLoadingProgress(true)

        // Listeners
        requireView().findViewById<FrameLayout>(R.id.btnBuyVip).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)

        // Labels

        requireView().findViewById<TextView>(R.id.tvFirstPoint).setTextFromHtml(getString(R.string.vip_status_christmas_dialog_first_point))
        requireView().findViewById<TextView>(R.id.tvSecondPoint).setTextFromHtml(getString(R.string.vip_status_christmas_dialog_second_point))
        requireView().findViewById<TextView>(R.id.tvThirdPoint).setTextFromHtml(getString(R.string.vip_status_christmas_dialog_third_point))
        requireView().findViewById<TextView>(R.id.tvFourthPoint).setTextFromHtml(getString(R.string.vip_status_christmas_dialog_fourth_point))
    }

    override fun showLoadingProgress(show: Boolean) {
        // GONE removes the bar from layout rather than only hiding it.
        requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun closeToPreviousScreen() {
        activity?.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Activity results are passed to the lazily created CallbackManager, which is built on
        // first use here.
        mCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPurchaseSuccess(result: InAppPurchasePayResult) {
        // The presenter confirms the purchase using the result from the controller.
        mPresenter.confirmPurchaseLevel(result)
    }

    override fun onPurchaseFailed() {
        //not_implemented
    }

    override fun onPurchaseCanceled(purchaseRequest: InAppPurchaseRequest) {
        //not_implemented
    }

    override fun onPurchaseCanceled() {
        mPresenter.onPurchaseCanceled()
    }

    /**
     * Undoes the hideToolbar from onViewCreated and shows the bottom bar that this screen turned
     * off.
     */
    override fun onDestroyView() {
        (activity as? MainActivity)?.showToolbar()
        (activity as? MainActivity)?.showBottomNavigationBar()

        super.onDestroyView()
    }

    override fun showPurchaseError() {
        showBottomMessage(getString(R.string.vip_status_dialog_purchase_error), true)
    }

    override fun showEmailEnterDialog() {
        // The dialog is added to the child fragment manager under the tag "EnterEmail".
        VipEnterEmailDialog()
                .show(childFragmentManager, "EnterEmail")
    }

    /*
    *   Private Methods
    */
    private fun onInAppItemGetPriceSuccess(inAppDetails: InAppDetails) {
        setVipPrice(inAppDetails.priceAmount, inAppDetails.currency)

        showScreenLoadingProgress(false)
    }

    private fun setVipPrice(price: Int, currencyCode: String) {
        requireView()
                .findViewById<TextView>(R.id.tvCurrentUserPrice).apply {
                    val regularLabel = getString(R.string.vip_status_christmas_dialog_offer)
                    // The price and code are joined before formatting; for example, 5 and "USD"
                    // become "5 USD" in the offer string's placeholder.
                    text = String
                            .format(regularLabel, "$price $currencyCode")
                }
    }
}
