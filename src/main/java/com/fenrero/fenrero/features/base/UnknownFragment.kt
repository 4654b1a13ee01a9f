/*
 * Fragment with a fixed placeholder layout and no view setup, because initViews does nothing.
 */
package com.fenrero.fenrero.features.base

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView

class UnknownFragment : AbstractFragment(R.layout.unknown_screen_fragment), BaseFragmentView {

    override fun initViews() {}

}
