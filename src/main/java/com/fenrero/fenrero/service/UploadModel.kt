/*
 * Carries one upload's video and thumbnail files, status and progress.
 */
package com.fenrero.fenrero.service

import com.parse.ParseFile

data class UploadModel(
        val videoFile: ParseFile?,
        val thumbnailFile: ParseFile?,
        val status: UploadStatus,
        val progressResult: Int?)
