/*
 * Declares the view contract for a list of UserModel items; the annotation gives its commands the
 * one-execution strategy.
 */
package com.fenrero.fenrero.features.base.userlist.presentation

import com.fenrero.fenrero.features.base.presentation.view.BaseListView
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface UserListView:BaseListView<UserModel>{
}
