/*
 * Shows a Screen's URL in an embedded WebView. The Screen arrives in the fragment arguments under
 * the "javaClass" key, and its title sets the header. initViews then attaches the in-app client,
 * enables JavaScript and loads the URL.
 */
package com.fenrero.fenrero.features.base.web.presentation

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment

class WebFragment : AbstractFragment(
    R.layout.web_screen_fragment
), WebView {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast leaves the title null when the argument is missing or of another type.
        val screen = arguments?.get("javaClass") as? Screen
        setTitle(screen?.title)
        // initViews finds the WebView through requireView, so it must run after the layout has
        // been inflated.
        initViews()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        requireView().findViewById<android.webkit.WebView>(R.id.webView).webViewClient =
            FenreroWebViewClient()
        // This hard cast makes a present Screen argument a precondition of initViews.
        val screen = arguments!!["javaClass"] as Screen
        val webSettings: WebSettings =
            requireView().findViewById<android.webkit.WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        requireView().findViewById<android.webkit.WebView>(R.id.webView).loadUrl(screen.url)
    }

    /** Keeps every navigation inside this WebView instead of handing it to an external browser. */
    class FenreroWebViewClient : WebViewClient() {
        /**
         * Loading the URL into the same view and returning true makes a followed link open here,
         * not in an external browser.
         */
        override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, url: String?): Boolean {
            view!!.loadUrl(url)
            return true
        }

        /**
         * The request-based overload on API 21 and later does the same, using the request's URL as
         * a string.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(
            view: android.webkit.WebView?,
            request: WebResourceRequest?
        ): Boolean {
            view!!.loadUrl(request?.url.toString())
            return true
        }
    }
}
