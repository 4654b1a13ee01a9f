/*
 * Receives clicks on a challenge item: taking a challenge passes the Challenge and its position,
 * while the other callbacks pass ids, a name, or nothing.
 */
package com.fenrero.fenrero.features.openchallenges

import com.fenrero.fenrero.features.base.darelist.domain.Challenge

interface OpenChallengeRedesignedItemListener {
    fun onTakeChallengeClicked(dare: Challenge, position: Int)
    fun onItemClicked(dareId: String)
    fun onUserClicked(userId: String?, userName: String)
    fun onHowItWorksClicked()
}
