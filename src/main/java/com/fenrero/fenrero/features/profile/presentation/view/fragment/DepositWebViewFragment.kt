/*
 * Shows a deposit payment page in a WebView and turns its final redirect into a native result
 * screen. newInstance stores the page address, and initViews installs the client and settings
 * before loading it. Redirects are caught in onPageStarted by substring match, so they act as soon
 * as navigation to a result address begins.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.web.presentation.WebView
import kotlinx.android.synthetic.main.web_screen_fragment.*

class DepositWebViewFragment : AbstractFragment(R.layout.web_screen_fragment), WebView {
    private var mVerificationUrl: String? = null

    companion object {
        /**
         * The url is the only argument stored; initViews reads it back under the same key.
         */
        fun newInstance(url: String): DepositWebViewFragment {
            val args = Bundle()

            args.putString(Args.WEB_URL, url)

            val dialog = DepositWebViewFragment()
            dialog.arguments = args
            return dialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the "javaClass" key is absent or holds another type, the safe cast yields null and
        // null is passed to setTitle.
        val screen = arguments?.get("javaClass") as? Screen

        setTitle(screen?.title)
        initViews()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: android.webkit.WebView?, url: String?, favicon: Bitmap?) {
                when {
                    url?.contains(Const.SUCCESS_REDIRECT_URL) == true -> {
                        // Two entries are popped before the result screen is pushed, so it takes
                        // their place rather than stacking on top.
                        mFragmentNavigation.popCurrentFragments(2)
                        mFragmentNavigation.pushFragment(DepositPaypalFragment.newInstance(true))
                    }

                    url?.contains(Const.FAILED_REDIRECT_URL) == true -> {
                        mFragmentNavigation.popCurrentFragments(2)
                        mFragmentNavigation.pushFragment(DepositPaypalFragment.newInstance(false))
                    }
                }

                super.onPageStarted(view, url, favicon)
            }

            @TargetApi(Build.VERSION_CODES.N)
            fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
                return shouldOverrideUrlLoading(request.url.toString())
            }

            private fun shouldOverrideUrlLoading(url: String): Boolean {
                return true
            }
        }
        // JavaScript runs on the payment page, and window.open calls may open windows without a
        // user gesture.
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Pages cannot read local files, and file: pages cannot reach other files or origins.
        webView.settings.allowFileAccess = false
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowUniversalAccessFromFileURLs = false

        // Loading comes after the client is set, so the first navigation already passes through
        // onPageStarted.
        webView.loadUrl(arguments?.getString(Args.WEB_URL))
    }

    private object Args {
        const val WEB_URL = "webUrl"
    }

    private object Const {
        // Redirect urls
        const val SUCCESS_REDIRECT_URL = "shop.example/success"
        /**
         * Both markers are matched as substrings of the full address, so scheme and query string
         * do not affect the match.
         */
        const val FAILED_REDIRECT_URL = "shop.example/error"

        const val VERIFICATION_URL = "gw/payment_status?request_id"
    }
}
