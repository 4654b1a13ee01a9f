/*
 * Shows one gold coin pack from the store as a page: the factory packs the pack model, its
 * position and a discount flag into the fragment arguments, and onViewCreated reads them back to
 * fill in the icon, title, badges and discount labels. The root view is kept in mRootView, so the
 * public price methods only take effect once the view has been created. Before then they do
 * nothing. The price arrives later from the host through setGoldElementPrice or
 * updatePriceDetails, and hideGoldElementPriceLoading removes the spinner.
 */
package com.fenrero.fenrero.features.store.presentation.view.fragment

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenrero.fenrero.R
import com.fenrero.fenrero.controllers.inapp.InAppDetails
import com.fenrero.fenrero.features.store.domain.StoreGoldElementModel
import com.fenrero.fenrero.features.store.presentation.adapter.OnGoldFragmentClickListener
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.shop_gold_item_row_redesigned.view.*
import org.jetbrains.anko.imageResource
import java.text.DecimalFormat

class GoldStoreItemFragment : Fragment() {


    companion object {
        /**
         * Every value read in onViewCreated comes from these arguments, so fragments built without
         * this factory fail on the non-null assertions there.
         */
        fun newInstance(model: StoreGoldElementModel, position: Int, isDiscountEnabled: Boolean = false): GoldStoreItemFragment {
            return GoldStoreItemFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(Const.EXTRA_STORE_GOLD_ELEMENT, model)
                    putInt(Const.EXTRA_POSITION, position)
                    putBoolean(Const.EXTRA_IS_DISCOUNT_ENABLED, isDiscountEnabled)

                }
            }
        }
    }

    private object Const{
        const val EXTRA_STORE_GOLD_ELEMENT = "EXTRA_STORE_GOLD_ELEMENT"
        const val EXTRA_POSITION = "EXTRA_POSITION"
        const val EXTRA_IS_DISCOUNT_ENABLED = "EXTRA_IS_DISCOUNT_ENABLED"
    }

    /**
     * Set in onViewCreated and never cleared; the price methods below use it and are ignored while
     * it is null.
     */
    private var mRootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shop_gold_item_row_redesigned, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRootView = view
        val element = getStoreGoldElementModel()
        view.tvCoins.text = getString(R.string.shop_gold_screen_coins_count, element.amount.toString())

        if(element.image == null) {
            // This is null only when arguments are missing, and null falls through to the cart
            // icon. For example, position 0 gives the pile, 1 gives the bag, and 2 or any later
            // index gives the cart.
            val itemPosition = arguments?.getInt(Const.EXTRA_POSITION)
            view.ivCoinsIcon.imageResource = when {
                itemPosition == 0 -> R.drawable.ic_gold_coins_pile_raster
                itemPosition != 1 -> R.drawable.ic_gold_coins_cart_raster
                else -> R.drawable.ic_gold_coins_bag_raster
            }
        } else {
            Picasso.get()
                .load(element.image)
                .into(view.ivCoinsIcon)
        }

        view.tvTopAdditionalInfo.visibility = if(element.isPopular) View.VISIBLE else View.INVISIBLE
        view.tvTitle.text = element.name

        if(element.discount != null) {
            view.tvBottomAdditionalInfo.text = element.discount
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so cards with and without a
            // discount line keep the same layout.
            view.tvBottomAdditionalInfo.visibility = View.INVISIBLE
        }

        // This throws if the fragment has no arguments.
        val isDiscountEnabled = arguments?.getBoolean(Const.EXTRA_IS_DISCOUNT_ENABLED)!!
        updateViews(isDiscountEnabled)

        view.progressPrice.indeterminateDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * The two badges never show together. The sale badge needs the flag on and salePercent above
     * 0, while the main badge needs the flag off and mainPercent above 0. DecimalFormat("0.#")
     * keeps at most one decimal, so 12.5 prints as 12.5 and 10.0 prints as 10.
     */
    private fun updateViews(isDiscountEnabled: Boolean) {
        val element = getStoreGoldElementModel()

        if(isDiscountEnabled && element.salePercent != null && element.salePercent > 0) {
            mRootView?.tvDiscount?.text = getString(R.string.shop_gold_screen_discount_percent, DecimalFormat("0.#").format(element.salePercent.toDouble()))
            mRootView?.rootDiscount?.visibility = View.VISIBLE
        } else{
            mRootView?.rootDiscount?.visibility = View.INVISIBLE
        }


        if(!isDiscountEnabled && element.mainPercent != null && element.mainPercent > 0) {
            mRootView?.tvMainDiscount?.text = getString(R.string.shop_gold_screen_discount_percent, DecimalFormat("0.#").format(element.mainPercent.toDouble()))
            mRootView?.rootMainDiscount?.visibility = View.VISIBLE
        } else{
            mRootView?.rootMainDiscount?.visibility = View.INVISIBLE
        }
    }

    /**
     * This reads the model again on each call and throws if the arguments or the parcelable entry
     * are missing.
     */
    private fun getStoreGoldElementModel() = arguments?.getParcelable<StoreGoldElementModel>(Const.EXTRA_STORE_GOLD_ELEMENT)!!

    /**
     * A null price leaves the text view visible but empty.
     */
    fun setGoldElementPrice(price: String?) {
        mRootView?.tvPrice?.let {
            it.visibility = View.VISIBLE
            it.text = price
        }
    }

    fun hideGoldElementPriceLoading() {
        mRootView?.progressPrice?.visibility = View.GONE
    }

    /**
     * Each call replaces the buy button's listener, so a click reports the priceDetails from the
     * most recent call.
     */
    fun updatePriceDetails(priceDetails: InAppDetails, clickListener: OnGoldFragmentClickListener) {
        mRootView?.let { view ->

            view.tvPrice.let {
                it.visibility = View.VISIBLE
                it.text = priceDetails.displayedPrice
            }

            view.btnBuy.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    clickListener.onGoldItemClickedWith(priceDetails)
                }
            })

        }
    }


}
