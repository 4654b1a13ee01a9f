/*
 * One comment with optional author, text and date; urlClickable is false unless set.
 */
package com.fenrero.fenrero.features.base.darelist.domain

import com.fenrero.fenrero.features.base.userlist.domain.UserModel

data class CommentModel(
        val id: String,
        val user: UserModel?,
        val comment: String?,
        val date: String?,
        val urlClickable: Boolean = false
)
