/*
 * Marker class with no fields; an instance carries no data beyond its type.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.events

class CheckChallengesCountEvent()
