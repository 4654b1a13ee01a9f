/*
 * Read access to an entry's users; position defaults to null.
 */
package com.fenrero.fenrero.features.profile.data

import com.fenrero.fenrero.features.base.userlist.domain.UserModel

interface LeaderBoardUserData {
    fun getUserName(position: Int? = null): String?

    fun getUserId(position: Int? = null): String

    fun getUserModel(): UserModel

    /**
     * Null unless overridden; the top-three entry overrides both.
     */
    fun getSecondModel(): UserModel? = null

    fun getThirdModel(): UserModel? = null
}
