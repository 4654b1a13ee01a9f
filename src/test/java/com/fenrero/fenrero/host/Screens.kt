package com.fenrero.fenrero.host

import android.view.View
import androidx.fragment.app.Fragment
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.vip.view.VipChristmasDialogFragment
import com.fenrero.fenrero.features.vip.view.VipDialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** Looks up the fragments an activity shows, nested ones (pager pages, dialogs) included. */
object Screens {

    /**
     * Starts the app for the signed-in user and, as a new user does, closes the VIP offer that the
     * first start pushes onto the current tab.
     */
    fun launchMain(): MainActivity {
        val main = AppHost.launch() as MainActivity
        // in some weeks the seasonal offer comes instead, closed with Back
        val offer = try {
            await<Fragment>(main, 8000) { it is VipDialogFragment || it is VipChristmasDialogFragment }
        } catch (e: AssertionError) {
            return main
        }
        if (offer is VipDialogFragment) offer.requireView().findViewById<View>(R.id.ivClose).performClick() else main.onBackPressed()
        AppHost.waitUntil(what = "the VIP offer closed") { !offer.isAdded }
        return main
    }

    fun all(activity: FragmentActivity): List<Fragment> = all(activity.supportFragmentManager)

    private fun all(manager: FragmentManager): List<Fragment> =
            manager.fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager) else emptyList() }

    /** The first added fragment of type [T] that has a view, waiting for it while the app works. */
    inline fun <reified T : Fragment> await(activity: FragmentActivity, timeoutMs: Long = 20000,
                                            noinline accept: (T) -> Boolean = { true }): T {
        var found: T? = null
        AppHost.waitUntil(timeoutMs, T::class.java.simpleName) {
            found = all(activity).filterIsInstance<T>().firstOrNull { it.isAdded && it.view != null && accept(it) }
            found != null
        }
        return found!!
    }
}
