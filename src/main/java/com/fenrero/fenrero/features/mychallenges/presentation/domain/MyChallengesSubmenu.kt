/*
 * A tab submenu entry; a null icon name selects the default icon.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.domain

import com.fenrero.fenrero.data.model.Screen

data class MyChallengesSubmenu(
    val title: String,
    val screen: Screen,
    val iconFileName: String?,
)
