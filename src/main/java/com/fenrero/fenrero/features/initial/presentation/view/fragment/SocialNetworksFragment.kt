/*
 * A Moxy fragment that inflates social_view and wires its Twitter, Facebook and Google icons to
 * the matching open methods of SocialNetworksView.
 */
package com.fenrero.fenrero.features.initial.presentation.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.initial.presentation.view.SocialNetworksView
import kotlinx.android.synthetic.main.social_view.*
import moxy.MvpAppCompatFragment

class SocialNetworksFragment: MvpAppCompatFragment(), SocialNetworksView {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.social_view, container, false)
    }

    /**
     * Listeners are attached here because the synthetic view references resolve only after
     * onCreateView has returned the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTwitter()
        initViews()

    }

    private fun initTwitter() {

    }

    private fun initViews() {

        // Each click calls this fragment's own override, so any open logic belongs in openTwitter,
        // openFacebook and openGoogle.
        ivTwitter.setOnClickListener { openTwitter() }

        ivFacebook.setOnClickListener { openFacebook() }

        ivGoogle.setOnClickListener { openGoogle() }

    }


    override fun openGoogle() {
    }

    override fun openTwitter() {
    }

    override fun openFacebook() {
    }

}
