/*
 * Pairs a success flag with an optional message that may be null.
 */
package com.fenrero.fenrero.features.profile.domain.model

data class WithdrawResultModel(
        val result: Boolean,
        val message: String?
)
