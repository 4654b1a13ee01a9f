/*
 * Declares an onboarding view with no operations beyond those of MvpView.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import moxy.MvpView

interface OnboardingView : MvpView {
}
