/*
 * Adds size checks on a VideoToUpload: whether its longer side exceeds HD_WIDTH, and whether its
 * file exceeds 20 MB.
 */
@file:JvmName("VideoToUploadKt")

package com.fenrero.fenrero.service

import com.fenrero.fenrero.service.VideoToUpload.Const.HD_WIDTH

fun VideoToUpload.isMoreThanHdSize(): Boolean {
    // Missing dimensions count as 0; e.g. 720x1920 compares 1920 against 1280 and gives true.
    val w = width ?: 0
    val h = height ?: 0
    return if (w > h) {
        w > HD_WIDTH
    } else {
        h > HD_WIDTH
    }
}

@JvmName("isMoreThanHdSizeOf")
fun isMoreThanHdSize(video: VideoToUpload) = video.isMoreThanHdSize()

// 20 MB
fun VideoToUpload.isMoreThanMaxSize(): Boolean {
    return this.fileSize > 20 * 1024 * 1024L
}
