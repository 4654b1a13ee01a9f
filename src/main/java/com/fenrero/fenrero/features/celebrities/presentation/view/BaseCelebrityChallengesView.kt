/*
 * Declares an empty marker interface with no members for celebrity challenge views.
 */
package com.fenrero.fenrero.features.celebrities.presentation.view

interface BaseCelebrityChallengesView
