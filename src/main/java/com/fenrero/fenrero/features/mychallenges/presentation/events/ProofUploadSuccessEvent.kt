/*
 * Event object holding one DareModel, set at construction and read-only.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.events

import com.fenrero.fenrero.features.base.darelist.domain.DareModel

class ProofUploadSuccessEvent(val dare: DareModel)
