/*
 * Turns a Screen description into the Fragment that displays it, choosing the fragment class by
 * the screen's type and handing the Screen to that fragment as an argument; any type without a
 * mapping gets an UnknownFragment.
 */
package com.fenrero.fenrero.controllers

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.data.model.ScreenType
import com.fenrero.fenrero.features.base.UnknownFragment
import com.fenrero.fenrero.features.base.darelist.presentation.DareListFragment
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerListFragment
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.userlist.presentation.UserListFragment
import com.fenrero.fenrero.features.base.web.presentation.WebFragment

class ScreenController {

    fun newInstance(context: Context, screen: Screen): Fragment {
        return when (screen.type) {
            ScreenType.USER_LIST -> getFragment(context, screen, UserListFragment::class.java)
            ScreenType.DARE_LIST -> getFragment(context, screen, DareListFragment::class.java)
            // Both multiplayer types open the same fragment class, with the Screen passed on
            // unchanged.
            ScreenType.MULTI_DARE_LIST, ScreenType.MULTI_DARE_PROOF_LIST -> getFragment(context, screen,
                MultiplayerListFragment::class.java)
            ScreenType.WEB -> getFragment(context, screen, WebFragment::class.java)
            else -> UnknownFragment()
        }
    }

    /**
     * Creates the fragment by class name through Fragment.instantiate, which needs a public
     * no-argument constructor, and stores the Screen as a Parcelable under the "javaClass" key,
     * which the fragment must use to read it back.
     */
    private fun <F : AbstractFragment> getFragment(context: Context, screen: Screen, clazz: Class<F>): F {
        val args = Bundle().apply {
            putParcelable("javaClass", screen)
        }
        return Fragment.instantiate(context, clazz.name, args) as F
    }
}
