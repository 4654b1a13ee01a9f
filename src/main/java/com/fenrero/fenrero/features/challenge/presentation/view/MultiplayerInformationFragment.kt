package com.fenrero.fenrero.features.challenge.presentation.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.utils.setTextFromHtml

/**
 * Explains how multiplayer challenges work. The text is a fixed HTML string, so the screen needs no
 * presenter and no loading.
 */
class MultiplayerInformationFragment : AbstractFragment(R.layout.multiplayer_information_fragment) {

    companion object {
        fun newInstance() = MultiplayerInformationFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun initViews() {
        setTitle(getString(R.string.multiplayer_information_title))
        requireView().findViewById<TextView>(R.id.tvMultiplayerInformation).apply {
            setTextFromHtml(getString(R.string.multiplayer_information_content))
            // Lets links in the HTML text respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
