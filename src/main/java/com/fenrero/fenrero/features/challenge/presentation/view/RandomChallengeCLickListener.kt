/*
 * Callback for the two per-item buttons, each passing the random challenge model of the clicked
 * item.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel

interface RandomChallengeCLickListener {
    fun onCreateChallengeButtonClicked(challenge: RandomChallengeModel)
    fun onEditChallengeButtonClicked(challenge: RandomChallengeModel)
}
