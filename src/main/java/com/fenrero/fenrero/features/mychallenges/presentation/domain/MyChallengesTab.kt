/*
 * Immutable description of one My Challenges tab: title, head menu, mutable submenu list,
 * accepted-challenges count, target Screen and optional icon file name.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.domain

import com.fenrero.fenrero.data.model.Screen

data class MyChallengesTab(val title: String? = "",
                           val headMenu: String? = "",
                           val submenuList: MutableList<MyChallengesSubmenu>,
                           val acceptedChallengesCount: Int,
                           val screen: Screen,
                           val iconFileName:String?)
