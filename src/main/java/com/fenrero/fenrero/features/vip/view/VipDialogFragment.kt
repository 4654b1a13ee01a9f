/*
 * Shows the VIP purchase screen. On start it registers itself with the in-app purchase controller
 * and asks for the price of one fixed product, filling the two price labels or leaving the screen
 * if the lookup fails. A buy click tells the presenter and starts the purchase. The purchase
 * outcome comes back through the listener callbacks and goes to the presenter. The host activity's
 * toolbar and status bar are hidden while the view exists and are restored when it is destroyed.
 */
package com.fenrero.fenrero.features.vip.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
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
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseType
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.vip.presenter.VipDialogPresenter
import com.fenrero.fenrero.utils.setTextFromHtml
import com.facebook.CallbackManager
import kotlinx.android.synthetic.main.vip_buy_dialog_fragment.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import javax.inject.Inject

class VipDialogFragment : AbstractFragment(R.layout.vip_buy_dialog_fragment),
        View.OnClickListener, InAppPurchaseResultListener, VipDialogView {

    @Inject
    @InjectPresenter
    lateinit var mPresenter: VipDialogPresenter

    /**
     * Gives Moxy the Dagger-injected presenter instead of letting it build one, so this works only
     * after injection in onCreate has run.
     */
    @ProvidePresenter
    fun provideVipDialogPresenter(): VipDialogPresenter {
        return mPresenter
    }


    /**
     * Created lazily, on the first activity result passed to it.
     */
    private val mCallbackManager by lazy { CallbackManager.Factory.create() }


    @Inject
    lateinit var mInAppPurchaseController: InAppPurchaseController
    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit fields, above all the presenter,
        // are set before base-class setup can read them.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Set again on each start because onStop tells the controller to stop.
        mInAppPurchaseController.setResultListener(this)

        // Only the first returned item is used: priceAmount 5 and currency "USD" fill the labels
        // through setVipPrice, while a failed lookup closes the screen.
        mInAppPurchaseController.getPrice(listOf(InAppPurchaseRequest(Const.INAPP_ID)), InAppPurchaseType.REGULAR, { list ->
            onInAppItemGetPriceSuccess(list.first())
        }, {
            closeToPreviousScreen()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        (activity as? MainActivity)?.apply {
            hideToolbar()
            showStatusBar(false)
        }
    }

    override fun onStop() {
        super.onStop()
        mInAppPurchaseController.onStop()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            btnBuyVip.id -> {
                mPresenter.onBuyVipClicked(Const.INAPP_ID)
                // The presenter hears of the click before the purchase flow is launched, and
                // activity!! throws if the fragment is detached.
                mInAppPurchaseController.purchase(activity!!, InAppPurchaseRequest(Const.INAPP_ID))

            }
            ivClose.id -> activity?.onBackPressed()
        }
    }

    override fun initViews() {
        (activity as? MainActivity)?.setTransparentStatusBar()
        // The loading state stays on until the price lookup succeeds in
        // onInAppItemGetPriceSuccess.
        showScreenLoadingProgress(true)

        btnBuyVip.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        tvSpecialDarkModeInterface.setTextFromHtml(getString(R.string.vip_status_dialog_special_dark_model))

    }

    override fun showLoadingProgress(show: Boolean) {
        pbLoading.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun closeToPreviousScreen() {
        activity?.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPurchaseSuccess(result: InAppPurchasePayResult) {
        // Purchase outcomes are only passed on here, and the presenter decides what follows.
        mPresenter.confirmPurchaseLevel(result)
    }

    override fun onPurchaseCanceled() {
        mPresenter.onPurchaseCanceled()
    }

    override fun onPurchaseCanceled(purchaseRequest: InAppPurchaseRequest) {
    }

    override fun onPurchaseFailed() {}

    override fun onDestroyView() {
        (activity as? MainActivity)?.apply {
            showToolbar()
            showStatusBar(true)
            showBottomNavigationBar()
            setStatusBarColor(R.color.colorPrimaryDark)
        }
        super.onDestroyView()
    }

    override fun showPurchaseError() {
        showBottomMessage(getString(R.string.vip_status_dialog_purchase_error), true)
    }

    override fun showEmailEnterDialog() {
        VipEnterEmailDialog().show(childFragmentManager, "EnterEmail")
    }

    private fun onInAppItemGetPriceSuccess(inAppDetails: InAppDetails) {
        setVipPrice(inAppDetails.priceAmount, inAppDetails.currency)
        showScreenLoadingProgress(false)
    }

    private fun setVipPrice(price: Int, currencyCode: String) {
        // The old-users price is three times the current one, so priceAmount 5 with "USD" gives
        // "15 USD" here and "5 USD" on the next line.
        tvOldUsersPrice.text = String.format(getString(R.string.vip_status_dialog_for_old_users), (price * 3).toString() + " " + currencyCode)
        tvCurrentUserPrice.text = String.format(getString(R.string.vip_status_dialog_for_you), price.toString() + " " + currencyCode)
    }

    /**
     * One product id serves the price query, the presenter call and the purchase request.
     */
    private object Const {
        const val INAPP_ID = "vip_account_2"
    }

    companion object {
        fun newInstance() =
                VipDialogFragment()
    }
}
