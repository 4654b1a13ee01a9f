/*
 * Pairs a UserModel with an Int position; nothing here checks its range.
 */
package com.fenrero.fenrero.features.profile.domain.model

import com.fenrero.fenrero.features.base.userlist.domain.UserModel

data class UserChangedEvent(
    val user: UserModel,
    val position: Int
)
