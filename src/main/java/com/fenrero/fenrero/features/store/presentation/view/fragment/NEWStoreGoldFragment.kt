/*
 * Shows the gold store as a carousel of pager pages with the user's balance and a VIP banner, and
 * runs in-app purchases of gold. The presenter drives the view through the StoreGoldView
 * callbacks, and addGoldElements builds the pager adapter and then asks the purchase controller
 * for prices by in-app id. Prices fill the adapter pages in list order. A page click comes back
 * through onGoldItemClickedWith, which checks with the presenter before starting a purchase. The
 * controller reports results through the listener registered in onStart, and a success is passed
 * on to the presenter.
 */
package com.fenrero.fenrero.features.store.presentation.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.controllers.inapp.InAppDetails
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController
import com.fenrero.fenrero.controllers.inapp.InAppPurchasePayResult
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseRequest
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseResultListener
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.store.domain.StoreGoldElementModel
import com.fenrero.fenrero.features.store.presentation.adapter.GoldsStorePagerAdapter
import com.fenrero.fenrero.features.store.presentation.adapter.OnGoldFragmentClickListener
import com.fenrero.fenrero.features.store.presentation.presenter.StoreGoldPresenter
import com.fenrero.fenrero.features.store.presentation.view.StoreGoldView
import com.fenrero.fenrero.features.vip.view.VipChristmasDialogFragment
import com.fenrero.fenrero.features.vip.view.VipDialogFragment
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.ui.widgets.CarouselEffectTransformer
import com.fenrero.fenrero.utils.isTodayChristmasDay
import com.facebook.CallbackManager

import javax.inject.Inject

import kotlinx.android.synthetic.main.new_shop_gold_fragment.view.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class NEWStoreGoldFragment : AbstractFragment(R.layout.new_shop_gold_fragment), View.OnClickListener,
        InAppPurchaseResultListener, OnGoldFragmentClickListener, StoreGoldView, DialogOnClickListener {

    /**
     * Filled by Dagger in onCreate and also marked for Moxy; provideStoreGoldPresenter hands this
     * same injected instance to Moxy.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: StoreGoldPresenter

    @Inject
    lateinit var mInAppPurchaseController: InAppPurchaseController

    /**
     * Created on first use; here it only receives the activity results forwarded in
     * onActivityResult.
     */
    private val mCallbackManager: CallbackManager by lazy {
        CallbackManager.Factory.create()
    }
    private var mGoldsStorePagerAdapter: GoldsStorePagerAdapter? = null
    /**
     * Set only by addGoldElements; showGoldsPricesUnavailable reads it, so it relies on that call
     * having run first.
     */
    private lateinit var mGoldDataList: List<StoreGoldElementModel>

    @ProvidePresenter
    fun provideStoreGoldPresenter(): StoreGoldPresenter {
        return mPresenter
    }

    companion object {
        /**
         * Arguments may carry IN_APP_PURCHASE_BUY_ELEMENT_TO_SHOW_INDEX to have that element's
         * purchase started as soon as prices arrive.
         */
        fun newInstance(params: Bundle? = null) = NEWStoreGoldFragment().apply {
            arguments = params
        }
    }

    object Params {
        const val IN_APP_PURCHASE_BUY_ELEMENT_TO_SHOW_INDEX = "inAppPurchaseToShowIndex"
    }

    /**
     * Dialog tags; onFirstButtonClicked picks its action by the tag of the dialog that was
     * clicked.
     */
    private object Const {
        const val DEFAULT_DIALOG_TAG = "defaultDialog"
        const val GOLD_BUY_DISCOUNT_OFFER_DIALOG_TAG = "goldBuyDiscountOfferDialog"
        const val GOLD_BUY_RESULT_MESSAGE_DIALOG_TAG = "goldBuyResultMessageDialog"
        const val GOLD_BUY_DELAY_MESSAGE_DIALOG_TAG = "goldBuyDelayMessageDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so mPresenter already holds a value when the
        // superclass setup runs.
        FenreroApp.dataComponent.inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        // Registered on every start, paired with the controller's onStop in onStop.
        mInAppPurchaseController.setResultListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(getString(R.string.shop_screen_title))
        initViews()
    }

    override fun onStop() {
        super.onStop()

        mInAppPurchaseController.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        mCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both VIP views lead to the same action; the Christmas variant of the VIP dialog is
            // pushed when isTodayChristmasDay returns true.
            view!!.vipBackground.id,
            view!!.ivVipArrow.id -> {
                if (isTodayChristmasDay())
                    mFragmentNavigation?.pushFragment(
                            VipChristmasDialogFragment.newInstance())
                else
                    mFragmentNavigation?.pushFragment(VipDialogFragment.newInstance())
            }
            view!!.ivGoldInfo.id -> showDialogMessage(
                    title = getString(R.string.shop_gold_screen_what_is_gold),
                    description = getString(R.string.shop_gold_screen_gold_description_content),
                    tag = Const.DEFAULT_DIALOG_TAG
            )
        }
    }

    override fun initViews() {
        with(view!!) {
            vipBackground.setOnClickListener(this@NEWStoreGoldFragment)
            ivVipArrow.setOnClickListener(this@NEWStoreGoldFragment)
            ivGoldInfo.setOnClickListener(this@NEWStoreGoldFragment)

            // Children are not clipped so neighbouring pages can draw past the page bounds for the
            // carousel transformer; six offscreen pages are kept alive.
            vpGoldCoins.clipChildren = false
            vpGoldCoins.offscreenPageLimit = 6
            vpGoldCoins.setPageTransformer(false, CarouselEffectTransformer(this@NEWStoreGoldFragment.context))
            vpGoldCoins.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // Recolours the tab dots so the newly selected page's dot stands out.
                override fun onPageSelected(position: Int) {
                    updateTabs()
                }

            })
        }
    }

    override fun setBalance(balance: String) {
        view!!.tvBalanceCount.text = balance
    }

    override fun showDiscountOffer(discount: String) {
        // The dialog cannot be dismissed by back or outside touch and has only a first button; its
        // tag routes that click to setDiscountPrices.
        showDialogMessage(
                image = R.drawable.ic_gold_discount_dialog,
                title = getString(R.string.shop_gold_screen_discount_dialog_title),
                content = getString(R.string.shop_gold_screen_discount_dialog_content, discount),
                showCloseButton = true,
                cancelable = false,
                firstButtonTitle = getString(R.string.shop_gold_screen_discount_dialog_button),
                secondButtonTitle = null,
                args = hashMapOf(),
                dialogTag = Const.GOLD_BUY_DISCOUNT_OFFER_DIALOG_TAG
        )
    }

    override fun showGoldBuyMessage(message: String) {
        showDialogMessage(
                title = getString(R.string.shop_gold_screen_gold_store_title),
                description = message,
                tag = Const.GOLD_BUY_RESULT_MESSAGE_DIALOG_TAG
        )
    }

    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        when (dialog?.tag) {
            Const.GOLD_BUY_DISCOUNT_OFFER_DIALOG_TAG -> {
                // Switches the presenter to discount prices, then closes the offer; clicks from
                // dialogs with other tags do nothing.
                mPresenter.setDiscountPrices()

                dialog.dismiss()
            }
        }
    }

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {}

    override fun showVip(show: Boolean) {
        view!!.vipBackground.visibility = if (show) View.VISIBLE else View.GONE
        view!!.ivVipArrow.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun addGoldElements(goldDataList: List<StoreGoldElementModel>, discountEnabled: Boolean) {
        mGoldDataList = goldDataList
        // The old adapter is cleared before it is replaced, so every call rebuilds the pages from
        // the new list.
        mGoldsStorePagerAdapter?.clear()
        mGoldsStorePagerAdapter = GoldsStorePagerAdapter(
                mGoldDataList,
                childFragmentManager,
                discountEnabled
        )
        view!!.vpGoldCoins.adapter = mGoldsStorePagerAdapter
        view!!.vpGoldCoins.offscreenPageLimit = 6
        // Tabs are created from the pager's pages, then updateTabs marks the current one.
        view!!.tlGoldCoins.setupWithViewPager(view!!.vpGoldCoins)
        updateTabs()

        // One price request per element, in list order. With discounts on, saleId is used when
        // present and id otherwise; for example, discount on, saleId null and id "x" gives a
        // request for "x". id must be non-null whenever it is used.
        mGoldDataList.map { goldElement ->
            InAppPurchaseRequest(
                    inAppId = if (discountEnabled) goldElement.saleId ?: goldElement.id!! else goldElement.id!!
            )
        }.let { inAppPurchaseList ->
            mInAppPurchaseController.getPrice(inAppPurchaseList,
                    onSuccess = { inAppDetails ->
                        for (index in 0..inAppPurchaseList.size) {
                            // Loading indicators are cleared before the prices are written.
                            hideGoldElementPriceLoading(index)
                        }

                        onInAppItemGetPriceSuccess(inAppDetails)
                    },
                    onFailed = {
                        for (index in 0..inAppPurchaseList.size) {
                            // On failure, loading is cleared and every page shows the
                            // not-available text.
                            hideGoldElementPriceLoading(index)
                        }

                        showGoldsPricesUnavailable()
                    }
            )
        }
    }

    override fun onPurchaseSuccess(result: InAppPurchasePayResult) {
        // Only a successful payment reaches the presenter, which accepts the transaction.
        mPresenter.acceptTransaction(result)
    }

    override fun onPurchaseCanceled() {
        mPresenter.onPurchaseCanceled()
    }

    override fun onPurchaseFailed() {}

    override fun onPurchaseCanceled(purchaseRequest: InAppPurchaseRequest) {

    }

    override fun onGoldItemClickedWith(priceDetails: InAppDetails) {
        // Removing the stored index keeps a later price load from starting this purchase again on
        // its own.
        arguments?.remove(Params.IN_APP_PURCHASE_BUY_ELEMENT_TO_SHOW_INDEX)

        performOnGoldItemClick(priceDetails)
    }

    override fun showGoldBuyDelayMessage(secondsToWait: String) {
        // The delay string's format placeholder is filled with secondsToWait.
        val message = String.format(getString(R.string.shop_gold_screen_delay_error), secondsToWait)
        showDialogMessage(
                title = getString(R.string.shop_gold_screen_gold_store_title),
                description = message,
                tag = Const.GOLD_BUY_DELAY_MESSAGE_DIALOG_TAG
        )
    }

    private fun performOnGoldItemClick(priceDetails: InAppDetails) {
        // The presenter decides whether buying is allowed now; if it is not, nothing is started
        // here.
        if (mPresenter.checkUserCanBuyGold()) {
            mPresenter.onBuyGoldClicked(priceDetails)
            // The presenter is told about the click before the controller launches the purchase
            // flow on the host activity.
            mInAppPurchaseController.purchase(
                    activity = activity!!,
                    request = InAppPurchaseRequest(inAppId = priceDetails.inAppId)
            )
        }
    }

    private fun onInAppItemGetPriceSuccess(inAppDetails: List<InAppDetails>) {
        try {
            // Details are matched to pages by position, so the controller's result order must
            // follow the request order.
            inAppDetails.forEachIndexed { index, error ->
                mGoldsStorePagerAdapter?.updatePriceDetails(index, error, this@NEWStoreGoldFragment)
            }

            // If the arguments still hold an index and it is within range, that element's purchase
            // starts automatically; for example, index 1 with three details starts the second
            // element's purchase.
            arguments?.takeIf { it.containsKey(Params.IN_APP_PURCHASE_BUY_ELEMENT_TO_SHOW_INDEX) }
                    ?.getInt(Params.IN_APP_PURCHASE_BUY_ELEMENT_TO_SHOW_INDEX)?.also { elementToShowIndex ->
                if (inAppDetails.size > elementToShowIndex) {
                    inAppDetails[elementToShowIndex].also { inAppPriceDetails ->
                        performOnGoldItemClick(inAppPriceDetails)
                    }
                }
            }

            // Finally the pager scrolls smoothly to page index 2.
            view!!.vpGoldCoins.setCurrentItem(2, true)
        } catch (error: Exception) {
            // Any exception here is printed and swallowed, so page updates made before it stay in
            // place.
            error.printStackTrace()
        }

    }

    private fun setGoldElementPrice(position: Int, text: String) {
        mGoldsStorePagerAdapter?.setGoldElementPrice(position, text)
    }

    private fun hideGoldElementPriceLoading(position: Int) {
        mGoldsStorePagerAdapter?.hideGoldElementPriceLoading(position)
    }

    private fun showGoldsPricesUnavailable() {
        // Every page stops loading and gets the not-available price text.
        for (index in 0..mGoldDataList.size) {
            hideGoldElementPriceLoading(index)
            setGoldElementPrice(index, getString(R.string.shop_gold_screen_not_available_gold_price))
        }
    }

    override fun onDestroy() {
        // The presenter is released before the superclass teardown runs.
        mPresenter.onDestroy()

        super.onDestroy()
    }

    private fun updateTabs() {
        // The tab at the pager's current position gets the gray dot and every other tab gets a
        // white one.
        for (i in 0 until view!!.tlGoldCoins.tabCount) {
            val iconId = if (i == view!!.vpGoldCoins.currentItem) R.drawable.ic_circle_gray_10dp
            else R.drawable.ic_circle_white_10dp
            view!!.tlGoldCoins.getTabAt(i)?.setIcon(iconId)
        }
    }
}
