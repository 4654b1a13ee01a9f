/*
 * Supplies ViewPager pages for random challenges with endless paging: the page count adds a copy
 * of the last challenge before the first and of the first after the last, and
 * mapPagerPositionToModelPosition folds pager positions back to list indices. Each page is
 * inflated from a gold or dollar layout picked by stakeType, shows the description, and reports
 * edit clicks to the listener. Returning POSITION_NONE from getItemPosition makes the pager
 * rebuild every page after notifyDataSetChanged, so a list from addChallenges is redrawn in full.
 */
package com.fenrero.fenrero.features.challenge.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import com.fenrero.fenrero.features.challenge.domain.model.stakeType
import com.fenrero.fenrero.features.challenge.presentation.view.RandomChallengeCLickListener
import java.security.InvalidParameterException

class RandomChallengeRedesignedAdapter(
    private val mContext: Context,
    private val mList: ArrayList<RandomChallengeModel>,
    private val mLayoutInflater: LayoutInflater,
    private val mClickListener: RandomChallengeCLickListener
): PagerAdapter() {
    // Two extra pages wrap around the ends for endless paging
    override fun getCount(): Int = if (mList.isEmpty()) 0 else mList.size + 2

    fun getRealCount() = mList.size

    /**
     * mList is the constructor's list object, so the caller's list is replaced too.
     */
    fun addChallenges(list: List<RandomChallengeModel>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Takes a pager position, not a list index.
     */
    fun getChallengeByIndex(index: Int) = mList[mapPagerPositionToModelPosition(index)]

    override fun isViewFromObject(v: View, obj: Any) = v == obj

    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    private fun mapPagerPositionToModelPosition(pagerPosition: Int): Int {
        return when (pagerPosition) {
            // With 2 challenges the pager has positions 0 to 3: 0 maps to 1, 3 maps to 0, 1 to 0
            // and 2 to 1.
            0 -> getRealCount() - 1
            getRealCount() + 1 -> 0
            else -> pagerPosition - 1
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val challenge = mList[mapPagerPositionToModelPosition(position)]
        val type = challenge.stakeType()

        // Any stake type besides GOLD or DOLLAR throws InvalidParameterException before any view
        // is built.
        val layoutId = when(type) {
            BetType.GOLD -> R.layout.creating_challenge_random_gold_view
            BetType.DOLLAR -> R.layout.creating_challenge_random_dollar_view
            else -> throw InvalidParameterException()
        }

        // Inflated without a parent, so the root's layout params are not applied.
        val view = mLayoutInflater.inflate(layoutId, null)

        val tvDescription = view.findViewById<TextView>(R.id.tvDescription)
        val ivEdit = view.findViewById<ImageView>(R.id.ivEditChallenge)

        tvDescription.text = challenge.description

        ivEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) { mClickListener.onEditChallengeButtonClicked(challenge) }
        })

        // The pager must get back the view it added; isViewFromObject compares by identity and
        // destroyItem removes it.
        container.addView(view)
        return view
    }
}
