/*
 * Lists upload states: uploading, finished, stopped or failed.
 */
package com.fenrero.fenrero.service

enum class UploadStatus {
    UPLOADING, FINISHED, STOP, ERROR
}
