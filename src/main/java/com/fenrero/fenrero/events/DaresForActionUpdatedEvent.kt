package com.fenrero.fenrero.events

/**
 * Tells that the list of challenges waiting for the current user's action has changed. Has no
 * fields, so receivers can only react to its type.
 */
class DaresForActionUpdatedEvent
