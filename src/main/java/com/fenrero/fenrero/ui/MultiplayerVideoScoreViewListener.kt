/*
 * A screen implements this to receive taps on a user or on a challenge video's play button.
 */
package com.fenrero.fenrero.ui

import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel

interface MultiplayerVideoScoreViewListener {

    fun onUserClicked(user: UserModel)
    fun onVideoPlayButtonClicked(challenge: DareModel)
}
