/*
 * Shows a giveaway screen whose controls close it, expand or collapse a details block, or close it
 * and trigger MainActivity's centre button. initViews wires every listener once the view exists
 * and fills the details text from an HTML string resource. The toolbar is hidden while the
 * fragment is resumed and shown again once it stops. When the host is not MainActivity, the
 * toolbar and centre-button calls are skipped.
 */
package com.fenrero.fenrero.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.utils.isVisible
import com.fenrero.fenrero.utils.setTextFromHtml

/**
 * A simple [Fragment] subclass.
 * Use the [GiveAwayFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class GiveAwayFragment : AbstractFragment(R.layout.giveaway_fragment) {

    companion object {
        fun newInstance() = GiveAwayFragment()
    }

    object Const {
        const val TAG: String = "giveway"
    }

    /**
     * initViews finds its views through view, which is only set after onCreateView, hence the call
     * here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun initViews() {
        // Pops this fragment first, then calls the centre-button handler if the host is
        // MainActivity.
        view?.findViewById<FrameLayout>(R.id.btnTakeChallenge)?.setOnClickListener {
            mFragmentNavigation.popCurrentFragment()
            val activity = activity as? MainActivity
            activity?.onCentreButtonClick()
        }

        view?.findViewById<TextView>(R.id.tvMoreDetails)?.setOnClickListener {
            // Switches rootMoreContent between GONE and VISIBLE; the !! throws if the layout lacks
            // that view.
            view?.findViewById<LinearLayout>(R.id.rootMoreContent)?.visibility =
                    if (view?.findViewById<LinearLayout>(R.id.rootMoreContent)!!.isVisible) View.GONE else View.VISIBLE
            // After expanding, waits 400 ms before scrolling to the bottom, giving the new content
            // time to be laid out.
            if (view?.findViewById<LinearLayout>(R.id.rootMoreContent)!!.isVisible) {
                view?.findViewById<NestedScrollView>(R.id.rootScrollView)
                    ?.postDelayed(
                        {
                            view?.findViewById<NestedScrollView>(R.id.rootScrollView)
                                ?.fullScroll(View.FOCUS_DOWN)
                        }, 400
                    )
            }
        }

        view?.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            mFragmentNavigation.popCurrentFragment()
        }

        // The string resource holds HTML markup, rendered by setTextFromHtml.
        val content = getString(R.string.giveaway_details_title)
        view?.findViewById<TextView>(R.id.tvMoreContent1)?.setTextFromHtml(content)
    }

    override fun onResume() {
        super.onResume()
        val activity = activity as? MainActivity
        // Hides the toolbar each time the fragment resumes; onStop shows it again.
        activity?.hideToolbar()
    }

    override fun onStop() {
        super.onStop()
        val activity = activity as? MainActivity
        activity?.showToolbar()
    }
}
