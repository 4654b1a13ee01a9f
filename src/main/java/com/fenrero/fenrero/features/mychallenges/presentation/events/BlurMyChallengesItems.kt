/*
 * Event object carrying a single Boolean enable flag and nothing else.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.events

class BlurMyChallengesItems(val enable:Boolean)
