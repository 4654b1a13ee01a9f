/*
 * Declares four view calls on top of those inherited from BaseFragmentView;
 * IntroducingEnterNameView$$State records and replays them.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView

interface IntroducingEnterNameView : BaseFragmentView {

  fun shakeEnterNameField()

  fun showMainScreen()

  fun showOnboarding()

  fun showSetNameProgress(show: Boolean)
}
