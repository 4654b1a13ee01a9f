/*
 * Carries a multiplayer challenge proof's upload status, with optional list position and progress,
 * both null unless given.
 */
package com.fenrero.fenrero.features.base.darelist.domain.event

import com.fenrero.fenrero.service.UploadStatus

class MultiplayerChallengeProofUploadingEvent(val status: UploadStatus,
                                              val challengeId: String?,
                                              val position: Int? = null,
                                              val progress: Int?  = null)
