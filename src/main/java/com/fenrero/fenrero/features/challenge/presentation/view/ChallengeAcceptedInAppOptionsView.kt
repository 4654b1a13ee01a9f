/*
 * Declares the three screen-specific actions a presenter can request, on top of the members
 * inherited from BaseFragmentView.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView

interface ChallengeAcceptedInAppOptionsView : BaseFragmentView {
    fun onPurchaseCompleted()
    fun openChallengeDetailsScreen()
    fun closeScreen()
}
