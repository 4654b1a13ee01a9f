/*
 * Receives clicks on an open-challenge item, reporting a dare id, or a user's name with an id that
 * may be null.
 */
package com.fenrero.fenrero.features.openchallenges

interface OpenChallengeItemListener {
    fun onItemClicked(dareId: String)
    fun onUserClicked(userId: String?, userName: String)
}
