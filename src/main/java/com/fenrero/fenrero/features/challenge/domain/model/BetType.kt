/*
 * Lists the three currency types that a bet amount can use.
 */
package com.fenrero.fenrero.features.challenge.domain.model

enum class BetType {
    DOLLAR,
    GOLD,
    ERT
}
