/*
 * Supplies one fragment per gold element to a view pager and caches each fragment by index. Price
 * text, loading state and click handling can then be pushed into pages that already exist. Updates
 * for an index whose fragment has not been created yet are silently dropped.
 */
package com.fenrero.fenrero.features.store.presentation.adapter

import android.os.Parcelable
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.fenrero.fenrero.controllers.inapp.InAppDetails
import com.fenrero.fenrero.features.store.domain.StoreGoldElementModel
import com.fenrero.fenrero.features.store.presentation.view.fragment.GoldStoreItemFragment

class GoldsStorePagerAdapter(
    private val mGoldModels: List<StoreGoldElementModel>,
    fragmentManager: FragmentManager,
    private val discountEnabled: Boolean
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Cache of created fragments keyed by position; only getItem fills it and only clear empties
     * it.
     */
    private var mFragmentsMap = HashMap<Int, GoldStoreItemFragment>()

    override fun getItem(position: Int): GoldStoreItemFragment {
        var currentPos = position
        // Out-of-range positions fall back to the first item
        if (position < 0 || position >= mGoldModels.size) {
            currentPos = 0
        }
        // Each position's fragment is built once and then reused; with three models, getItem(7)
        // and getItem(0) both return the cached position-0 fragment.
        if (!mFragmentsMap.containsKey(currentPos))
            mFragmentsMap[currentPos] = GoldStoreItemFragment.newInstance(this.mGoldModels[currentPos], currentPos, discountEnabled)

        return mFragmentsMap[currentPos]!!
    }

    override fun getCount(): Int = mGoldModels.size

    fun setGoldElementPrice(index: Int, price: String?) {
        if(mFragmentsMap.containsKey(index))
            mFragmentsMap[index]?.setGoldElementPrice(price)
    }

    fun hideGoldElementPriceLoading(index: Int) {
        if(mFragmentsMap.containsKey(index))
            mFragmentsMap[index]?.hideGoldElementPriceLoading()
    }

    fun updatePriceDetails(index: Int, priceDetails: InAppDetails, clickListener: OnGoldFragmentClickListener) {
        if(mFragmentsMap.containsKey(index))
            mFragmentsMap[index]?.updatePriceDetails(priceDetails, clickListener)
    }

    fun clear() {
        mFragmentsMap.clear()
        mFragmentsMap = HashMap()
    }

    /**
     * Returning null means nothing is saved, and restoreState below ignores whatever it receives.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
}
