package com.fenrero.fenrero.events

/**
 * Tells that one of the current user's challenges has been completed. Has no fields: receivers load
 * the last completed challenge themselves.
 */
class ChallengeCompletedEvent
