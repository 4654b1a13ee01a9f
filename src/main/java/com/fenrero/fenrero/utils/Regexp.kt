/*
 * Holds validation patterns and length limits as plain vals, not constants, read through the
 * Regexp object.
 */
package com.fenrero.fenrero.utils

object Regexp {
    val NAME_REGEXP = "^[a-zA-Zа-яА-Я\\s]*$"
    val PASSWORD_REGEXP = "^[0-9A-Za-zd(?=.*@#!.,\$%^;*&+=)]{6,16}\$"
    val BITCOIN_WALLET_REGEXP = "^[13][a-km-zA-HJ-NP-Z0-9]{26,33}\$"
    val MIN_PASSWORD_LENGTH = 1
    val MIN_USERNAME_LENGTH = 2
    val MAX_DESCRIPTION_CHALLENGE_LENGTH = 200
}
