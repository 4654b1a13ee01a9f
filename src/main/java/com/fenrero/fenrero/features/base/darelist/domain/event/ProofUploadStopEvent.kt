/*
 * Carries only the dare id of the proof upload it refers to.
 */
package com.fenrero.fenrero.features.base.darelist.domain.event

data class ProofUploadStopEvent(val dareId: String)
