/*
 * One page of comments, with a last-page flag and parameters for fetching the next page.
 */
package com.fenrero.fenrero.features.base.darelist.domain

import java.util.HashMap

data class CommentListModel(
        val mLastPage: Boolean? = true,
        val mNextPageParams: HashMap<String, Any>?,
        val commentList: List<CommentModel>
)
