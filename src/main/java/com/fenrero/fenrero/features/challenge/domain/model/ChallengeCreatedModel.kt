/*
 * Reports a status flag; dialog, message and dareId default to null when left out.
 */
package com.fenrero.fenrero.features.challenge.domain.model

import com.fenrero.fenrero.data.model.DialogModel

data class ChallengeCreatedModel (
    val status: Boolean,
    val dialog: DialogModel? = null,
    val message: String? = null,
    val dareId :String? = null
        )
