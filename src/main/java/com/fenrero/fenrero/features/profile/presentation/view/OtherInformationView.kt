/*
 * Screen contract adding a single call that shows a content string.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView

interface OtherInformationView : BaseFragmentView {
    fun setContent(content: String)
}
