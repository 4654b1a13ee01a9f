/*
 * Feeds a ViewPager with one slide per drawable resource id in the supplied list, and Picasso
 * draws each slide's image with rounded corners. The pager reads the count, then calls
 * instantiateItem for pages coming into range and destroyItem for pages leaving it. It uses the
 * returned view as the page key.
 */
package com.fenrero.fenrero.features.initial.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.fenrero.fenrero.R
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class AuthorizationSliderAdapter(private val context: Context, private val mImages : ArrayList<Int>) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as ImageView
    }

    override fun getCount(): Int  = mImages.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val item : View = inflater.inflate(R.layout.authorization_slide_view, container, false)

        val imageView = item.findViewById<ImageView>(R.id.ivLogo)
        // Corner radius is 20 with margin 0, and Picasso loads the image asynchronously.
        Picasso.get().load(mImages[position]).transform(RoundedCornersTransformation(20, 0)).into(imageView)
        container.addView(item)

        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as ImageView)
    }
}
