/*
 * Supplies the onboarding ViewPager with three slides, each built from an image, a title and a
 * formatted body picked by position. At construction the remote config flag picks the multiplayer
 * set or the standard set for all three lists, so the lists stay aligned index by index. The
 * choice holds for the adapter's lifetime. instantiateItem inflates a slide, fills it from the
 * lists and adds it to the container, and destroyItem removes it again.
 */
package com.fenrero.fenrero.features.initial.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.utils.setTextFromHtml

class OnboardingAdapter(private val context: Context, private val mRemoteConfigRepository: IRemoteConfigRepository) : PagerAdapter() {

    private val mTitles : ArrayList<Int>
    private val mContents : ArrayList<Int>
    private val mImages : ArrayList<Int>

    /**
     * The flag is read once per list, so the three lists stay parallel only if it returns the same
     * value on each of the three calls.
     */
    init {
        mImages = if (mRemoteConfigRepository.isMultiplayerOnboardingEnabled()) {
            arrayListOf(R.drawable.onboarding_first_multi,
                R.drawable.onboarding_second_multi,
                R.drawable.onboarding_third_multi)
        } else {
            arrayListOf(R.drawable.onboarding_first,
                R.drawable.onboarding_second,
                R.drawable.onboarding_third)
        }
        mTitles = if (mRemoteConfigRepository.isMultiplayerOnboardingEnabled()) {
            arrayListOf(R.string.onboarding_screen_first_multi_title,
                R.string.onboarding_screen_second_multi_title,
                R.string.onboarding_screen_third_multi_title)
        } else {
            arrayListOf(R.string.onboarding_screen_first_title,
                R.string.onboarding_screen_second_title,
                R.string.onboarding_screen_third_title)
        }
        mContents = if (mRemoteConfigRepository.isMultiplayerOnboardingEnabled()) {
            arrayListOf(R.string.onboarding_screen_first_multi_content,
                R.string.onboarding_screen_second_multi_content,
                R.string.onboarding_screen_third_multi_content)
        } else {
            arrayListOf(R.string.onboarding_screen_first_content,
                R.string.onboarding_screen_second_content,
                R.string.onboarding_screen_third_content)
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as ConstraintLayout
    }

    /**
     * The page count comes from the titles list, so the images and contents lists need at least as
     * many entries; all three hold three here.
     */
    override fun getCount(): Int  = mTitles.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val item : View = inflater.inflate(R.layout.onboarding_slide_view, container, false)

        val image = item.findViewById<ImageView>(R.id.ivOnboardingLogo)
        image.setImageResource(mImages[position])

        val title = item.findViewById<TextView>(R.id.tvOnboardingTitle)
        // The title string resolves through the app-level FenreroApp.getString rather than through
        // the passed context.
        title.text = FenreroApp.getString(mTitles[position])

        val content = item.findViewById<TextView>(R.id.tvOnboardingContent)
        content.setTextFromHtml(FenreroApp.getString(mContents[position]))

        // Adding the view to the container is this adapter's job, and the returned view is the
        // object later handed to isViewFromObject and destroyItem.
        container.addView(item)

        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as ConstraintLayout)
    }
}
