/*
 * Holds what a proof upload start needs: user, challenge, video path, thumbnail name and MIME
 * type, plus a tutorial flag defaulting to false.
 */
package com.fenrero.fenrero.features.base.darelist.domain.event

import com.fenrero.fenrero.features.base.darelist.domain.Challenge

data class ProofUploadStartEvent(val userId: String,
                                 val challenge: Challenge,
                                 val videoProofFilePath: String,
                                 val thumbnailProofFileName: String,
                                 val thumbnailProofFileMimeType: String,
                                 val isTutorial: Boolean = false)
