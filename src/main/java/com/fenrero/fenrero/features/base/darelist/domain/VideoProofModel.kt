/*
 * A Parcelable pair of URLs: the proof video and its thumbnail.
 */
package com.fenrero.fenrero.features.base.darelist.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoProofModel(val videoUrl : String,val thumbnailUrl : String) : Parcelable
