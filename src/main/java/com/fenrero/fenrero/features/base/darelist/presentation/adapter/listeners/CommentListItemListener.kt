/*
 * Callbacks a comment row fires on a long press or an author tap.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners

interface CommentListItemListener {
    fun onLongClicked(comment: String)
    fun onUserCommentClicked(userId: String?, userName: String)
}
