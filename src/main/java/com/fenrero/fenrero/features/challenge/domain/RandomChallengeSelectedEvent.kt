/*
 * Event carrying the random challenge the user picked.
 */
package com.fenrero.fenrero.features.challenge.domain

import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel

data class RandomChallengeSelectedEvent(val challenge: RandomChallengeModel)
