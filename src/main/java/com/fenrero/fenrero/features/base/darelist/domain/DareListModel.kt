/*
 * One page of dares, with a last-page flag that defaults to true and next-page parameters.
 */
package com.fenrero.fenrero.features.base.darelist.domain

import java.util.HashMap

data class DareListModel(
        val mLastPage: Boolean? = true,
        val mNextPageParams: HashMap<String, Any>?,
        val mDareList: List<DareModel>
)
