/*
 * Declares three no-argument view callbacks, openGoogle, openFacebook and openTwitter, on top of
 * MvpView.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import moxy.MvpView

interface SocialNetworksView : MvpView {
    fun openGoogle()
    fun openFacebook()
    fun openTwitter()
}
