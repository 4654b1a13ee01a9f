/*
 * An empty class with no fields, so only its type carries meaning.
 */
package com.fenrero.fenrero.features.challenge.domain.model

class ChallengeCreatedEvent
