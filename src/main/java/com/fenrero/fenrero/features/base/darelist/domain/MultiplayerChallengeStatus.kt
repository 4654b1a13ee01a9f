/*
 * Two states for a multiplayer challenge: the current user can still join it, or has already
 * joined.
 */
package com.fenrero.fenrero.features.base.darelist.domain

enum class MultiplayerChallengeStatus {
    ZERO_CURRENT_USER_CAN_JOIN,
    ZERO_CURRENT_USER_JOINED,

    }
