package com.fenrero.fenrero.features.initial.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.viewpager.widget.PagerAdapter

import com.fenrero.fenrero.R
import com.fenrero.fenrero.utils.setTextFromHtml

/**
 * One page per string id in mTitles, each inflated from mPageLayout. The page layout must hold a
 * TextView with the id tvTitle (it may be the root); the title is set on it as HTML.
 */
class AuthorizationVideoTextSliderAdapter(@StringRes private val mTitles: List<Int>,
                                          @LayoutRes private val mPageLayout: Int) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int = mTitles.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated unattached so the addView call below adds it exactly once.
        val item: View = LayoutInflater.from(container.context).inflate(mPageLayout, container, false)

        item.findViewById<TextView>(R.id.tvTitle).setTextFromHtml(container.context.getString(mTitles[position]))
        container.addView(item)

        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
