/*
 * Callback contract for reacting when the user taps a dare row.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.adapter.listeners

import com.fenrero.fenrero.features.base.darelist.domain.DareModel

interface MyChallengesItemClickListener {
    fun onItemClicked(dare: DareModel)
}
