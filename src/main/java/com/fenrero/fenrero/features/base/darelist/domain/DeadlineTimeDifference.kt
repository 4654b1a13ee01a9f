/*
 * Pairs a dare's id with its deadline time difference, stored as text.
 */
package com.fenrero.fenrero.features.base.darelist.domain

data class DeadlineTimeDifference(
    val dareId: String,
    val timeDifference: String
)
