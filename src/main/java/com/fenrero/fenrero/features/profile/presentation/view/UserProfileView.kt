/*
 * Declares the profile screen's view calls on top of BaseFragmentView. Each setter is marked
 * @AddToEnd, so its calls are queued by the view state and replayed in order to a view that
 * attaches later.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView
import moxy.viewstate.strategy.alias.AddToEnd

interface UserProfileView: BaseFragmentView {
    @AddToEnd
    fun setCanBeFollowable(followable: Boolean)
    @AddToEnd
    fun setFollowButtonClickable(clickable: Boolean)
    @AddToEnd
    fun setFollowers(followers: String)
    @AddToEnd
    fun setFollowing(following: String)
    @AddToEnd
    fun setPoints(points: String)
    @AddToEnd
    fun setProofsCount(proofsCount: String)
    @AddToEnd
    fun setChallengesCount(challengesCount: String)
    /**
     * The avatar is the only nullable argument here, and a null is queued and replayed as is.
     */
    @AddToEnd
    fun setAvatar(avatar: String?)
    @AddToEnd
    fun setVip(hasVip: Boolean)
}
