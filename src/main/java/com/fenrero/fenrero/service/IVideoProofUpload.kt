package com.fenrero.fenrero.service

import com.fenrero.fenrero.features.base.darelist.domain.Challenge

/**
 * Uploads a dare's video proof and thumbnail, with cancellation and status lookup per dare.
 */
interface IVideoProofUpload {
    fun upload(
            userId: String,
            challenge: Challenge,
            videoProofFilePath: String,
            thumbnailProofFileName: String,
            thumbnailProofFileMimeType: String,
            isTutorial: Boolean)

    /**
     * Stops the upload of the given dare
     */
    fun stop(dareId: String)
    /**
     * Stops uploads for every dare, not just one.
     */
    fun stopAll()

    /**
     * Returns the current upload status of the given dare, if any
     */
    fun getCurrentStatus(dareId: String): UploadModel?
}
