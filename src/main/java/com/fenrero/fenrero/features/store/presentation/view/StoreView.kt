/*
 * Store screen view interface that adds nothing beyond BaseFragmentView's operations.
 */
package com.fenrero.fenrero.features.store.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView

interface StoreView : BaseFragmentView
