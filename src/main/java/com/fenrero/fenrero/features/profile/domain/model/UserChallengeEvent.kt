/*
 * Carries one UserModel as a single event value, with no other data.
 */
package com.fenrero.fenrero.features.profile.domain.model

import com.fenrero.fenrero.features.base.userlist.domain.UserModel

data class UserChallengeEvent(
    val user: UserModel
)
