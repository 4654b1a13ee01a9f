package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.fragment.app.DialogFragment

import com.fenrero.fenrero.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * Shows the image at the URL argument full screen, on black, fitted to the screen. A tap anywhere or
 * Back closes it.
 */
class FullImageFragment : DialogFragment() {

    private object Const {
        const val IMAGE_URL_ARG = "imageUrl"
    }

    companion object {
        fun newInstance(imageUrl: String): FullImageFragment {
            val fragment = FullImageFragment()
            val args = Bundle()
            args.putString(Const.IMAGE_URL_ARG, imageUrl)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.full_image_fragment, container, false)
        val imageView = view.findViewById<ImageView>(R.id.ivFullImage)
        val progressBar = view.findViewById<ProgressBar>(R.id.pbFullImage)

        // The progress stays until Picasso has the image or gives up.
        Picasso.get().load(arguments?.getString(Const.IMAGE_URL_ARG)).into(imageView, object : Callback {
            override fun onSuccess() {
                progressBar.visibility = View.GONE
            }

            override fun onError(e: Exception?) {
                progressBar.visibility = View.GONE
            }
        })

        view.setOnClickListener { dismiss() }
        return view
    }
}
