package com.fenrero.fenrero.features.profile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.presentation.view.fragment.MyProfileFragment
import com.fenrero.fenrero.features.vip.view.VipDialogFragment
import com.fenrero.fenrero.host.AppHost
import com.luseen.spacenavigation.SpaceNavigationView
import org.junit.Assert.assertTrue

/** What the money and store tests look at on MainActivity: its tabs, the fragment showing, texts on screen. */
object MoneyScreens {

    /**
     * Starts the app for the signed-in user; it routes to MainActivity. On a user's first start a
     * non-VIP is offered VIP over the feed; the user closes the offer.
     */
    fun launchMain(): MainActivity {
        val screen = AppHost.launch()
        assertTrue(AppHost.describe(screen), screen is MainActivity)
        val main = screen as MainActivity
        main.supportFragmentManager.fragments.filterIsInstance<VipDialogFragment>().firstOrNull { it.isVisible }?.let {
            it.find<View>(R.id.ivClose).performClick()
            AppHost.settle(500)
        }
        return main
    }

    /** Taps the profile tab (the bar's last item) and waits for the profile's menu to load. */
    fun openProfileTab(main: MainActivity): MyProfileFragment {
        val bar = main.findViewById<SpaceNavigationView>(R.id.bottomMenuBar)
        bar.getChildAt(bar.childCount - 1).performClick()
        val profile = showing<MyProfileFragment>(main)
        AppHost.waitUntil(what = "the profile loaded") {
            profile.requireView().findViewById<View>(R.id.rootSkeletonProgress).visibility == View.GONE
        }
        return profile
    }

    /** Waits until a fragment of class [T] is the one showing in MainActivity. */
    inline fun <reified T : Fragment> showing(main: MainActivity, timeoutMs: Long = 20000): T {
        var found: T? = null
        try {
            AppHost.waitUntil(timeoutMs, "${T::class.java.simpleName} showing") {
                found = all(main.supportFragmentManager.fragments).filterIsInstance<T>().lastOrNull { it.isVisible && it.view != null }
                found != null
            }
        } catch (e: AssertionError) {
            throw AssertionError(e.message + "; fragments: " + all(main.supportFragmentManager.fragments)
                    .joinToString { "${it.javaClass.simpleName}(added=${it.isAdded} hidden=${it.isHidden} visible=${it.isVisible})" })
        }
        return found!!
    }

    /** The fragments and, depth first, those they hold (pagers' pages, dialogs). */
    fun all(fragments: List<Fragment>): List<Fragment> =
            fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager.fragments) else emptyList() }

    fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

    fun text(fragment: Fragment, id: Int): String = fragment.find<TextView>(id).text.toString()

    /** True if a text view in the activity's window (snackbars included) shows [text]. */
    fun onScreen(main: MainActivity, text: String): Boolean = texts(main.window.decorView).any { it.contains(text) }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
