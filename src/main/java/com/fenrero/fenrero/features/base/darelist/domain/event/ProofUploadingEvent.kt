/*
 * Reports a dare proof's upload status with an optional thumbnail bitmap, and position and
 * progress that stay null unless passed.
 */
package com.fenrero.fenrero.features.base.darelist.domain.event

import android.graphics.Bitmap

import com.fenrero.fenrero.service.UploadStatus

class ProofUploadingEvent(val thumbnail: Bitmap?,
                          val status: UploadStatus,
                          val dareId: String?,
                          val position: Int? = null,
                          val progress: Int? = null)
