/*
 * Event that carries the related Challenge, which may be null.
 */
package com.fenrero.fenrero.events

import com.fenrero.fenrero.features.base.darelist.domain.Challenge

class ChallengeProofSuccessUploadedEvent(
    val challenge: Challenge?
)
