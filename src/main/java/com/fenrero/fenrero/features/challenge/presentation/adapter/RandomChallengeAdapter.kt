/*
 * Supplies ViewPager pages for random challenges with endless paging: the pager sees the list plus
 * a copy of the last challenge before the first and a copy of the first after the last.
 * mapPagerPositionToModelPosition folds every pager position back onto a list index, and
 * getChallengeByIndex uses it too. Each page shows the description, a stake line in gold or
 * dollars with a matching icon, and passes its challenge to the callback when the edit icon is
 * clicked.
 */
package com.fenrero.fenrero.features.challenge.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import com.fenrero.fenrero.utils.replaceCommaToDot
import java.math.BigDecimal

class RandomChallengeAdapter(
    private val mContext: Context,
    private val mList: ArrayList<RandomChallengeModel>,
    private val mLayoutInflater: LayoutInflater,
    private val mClickListener: (RandomChallengeModel) -> Unit
): PagerAdapter() {
    // Two extra pages wrap around the ends for endless paging
    override fun getCount(): Int = if (mList.isEmpty()) 0 else mList.size + 2

    /**
     * Number of real challenges, without the two wrap-around pages.
     */
    fun getRealCount() = mList.size

    /**
     * mList is the constructor's list object, so this also changes it for whoever passed it in.
     */
    fun addChallenges(list: List<RandomChallengeModel>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Expects a pager position, not a list index.
     */
    fun getChallengeByIndex(index: Int) = mList[mapPagerPositionToModelPosition(index)]

    override fun isViewFromObject(v: View, obj: Any) = v == obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * With 3 challenges the pager has positions 0 to 4: 0 maps to 2, 4 maps to 0, and 1 to 3 map
     * to 0 to 2.
     */
    private fun mapPagerPositionToModelPosition(pagerPosition: Int): Int {
        return when (pagerPosition) {
            0 -> getRealCount() - 1
            getRealCount() + 1 -> 0
            else -> pagerPosition - 1
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent, so layout params on the layout's root are not applied; the
        // view is attached below.
        val view = mLayoutInflater.inflate(R.layout.creating_challenge_random_view, null)

        val tvDescription = view.findViewById<TextView>(R.id.tvDescription)
        val tvSubDescription = view.findViewById<TextView>(R.id.tvSubDescription)
        val ivEdit = view.findViewById<ImageView>(R.id.ivEditChallenge)
        val ivWalletType = view.findViewById<ImageView>(R.id.ivWalletType)

        val challenge = mList[mapPagerPositionToModelPosition(position)]
        // compareTo treats 0 and 0.00 alike, since equals would also compare scale; a zero gold
        // stake means a dollar challenge.
        val type = if (challenge.goldStake.compareTo(BigDecimal.ZERO) == 0) BetType.DOLLAR else BetType.GOLD

        tvDescription.text = challenge.description

        val text = if (type == BetType.GOLD)
            R.string.challenge_item_gold_count
        else
            R.string.challenge_item_dollar_count

        // Gold shows a whole number, so 2.9 gives "2"; dollars use toPlainString, so 1E+3 gives
        // "1000", then replaceCommaToDot.
        val subtitle =
            if (type == BetType.GOLD) challenge.goldStake.toInt().toString() else challenge.dollarStake.toPlainString().replaceCommaToDot()
        // getString fills the stake text into the gold or dollar string resource.
        tvSubDescription.text = String.format(
            mContext.getString(
                text,
                subtitle
            )
        )
        ivWalletType.setImageDrawable(
            ContextCompat.getDrawable(
                container.context,
                if (type == BetType.GOLD) R.drawable.ic_gold_triple_coins_3d else R.drawable.ic_dollar_3d
            )
        )
        ivEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) { mClickListener(challenge) }
        })

        // The pager gets back this same view; isViewFromObject compares by identity and
        // destroyItem removes it.
        container.addView(view)
        return view
    }
}
