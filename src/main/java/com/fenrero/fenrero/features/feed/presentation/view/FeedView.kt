/*
 * Declares the calls that can be made on the feed screen, on top of those it inherits from
 * BaseDareView and BaseListView<Challenge>. FeedView$$State receives each call and records it
 * before passing it on to the attached views.
 */
package com.fenrero.fenrero.features.feed.presentation.view

import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareView
import com.fenrero.fenrero.features.base.presentation.view.BaseListView
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import com.fenrero.fenrero.features.feed.data.FeedTopMenuItem
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * This class-level strategy covers every method declared here, since none has its own annotation.
 * It makes each one one-execution: a call made while no view is attached is kept and delivered
 * once when a view attaches, then dropped.
 */
@StateStrategyType(value = OneExecutionStateStrategy::class)
interface FeedView : BaseDareView, BaseListView<Challenge> {

    fun showDaresLoadingErrorMessage(show: Boolean)
    fun removeDareById(id: String)
    fun showTopMenuItems(topMenuItems: List<FeedTopMenuItem>)
    fun updateChatInfo(text: String?)
    fun showLiveVoting(screen: Screen)
    fun showUnfinishedPrivatePurchaseHint(show: Boolean)
    fun openCelebrityChallengeDetail(challenge: CelebrityChallengeModel)
    fun onCelebrityChallengeBought(challenge: DareModel, inAppId: String)
    fun showTimeToTakeChallengePopup()
    fun showUserEearnsTopBlock(title: String)
    fun showGoldTopHint(goldCount: Int)
}
