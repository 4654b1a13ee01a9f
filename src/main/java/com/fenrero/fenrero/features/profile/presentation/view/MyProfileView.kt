/*
 * Declares the calls the profile screen's presenter makes on its view: colors, balances, avatar,
 * the menu and purchase hints. The declarations add to those inherited from BaseFragmentView.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import androidx.annotation.ColorRes
import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel
import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The strategy set here applies to every method declared in this interface, so a call that is
 * queued while no view is attached runs once and is not repeated.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface MyProfileView : BaseFragmentView {
    fun setTopColors(statusBarColor: Int, toolbarColor: Int)
    fun setTopMenuColor(color: Int)
    fun setToolbarTextColor(@ColorRes color: Int)
    fun setPoints(points: String)
    fun setAvatar(avatar: String?)
    fun setVip(enabled: Boolean)
    fun setGoldBalance(goldBalance: String, hasVip: Boolean)
    fun setDollarDeposit(dollars: String)
    fun setMenu(
        followingCount: Int, followersCount: Int, menuElements: ArrayList<ProfileMenuModel>
    )

    fun showCashOutHint(show: Boolean)
    fun showUnfinishedTopUpHint(show: Boolean)
    fun showUnfinishedGoldPurchaseHint(show: Boolean)
    fun showUnfinishedGoldPurchaseHorizontalHint(show: Boolean)
    fun showUnfinishedVipPurchaseHint(show: Boolean)
}
