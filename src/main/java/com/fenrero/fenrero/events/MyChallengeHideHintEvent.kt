/*
 * Event carrying the id of the dare whose hint should be hidden.
 */
package com.fenrero.fenrero.events

class MyChallengeHideHintEvent(val dareId: String)
