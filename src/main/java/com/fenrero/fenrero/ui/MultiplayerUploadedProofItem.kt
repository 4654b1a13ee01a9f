/*
 * Holds an uploaded proof's id, thumbnail and video URL as a MultiplayerProofItem.
 */
package com.fenrero.fenrero.ui

data class MultiplayerUploadedProofItem(
    val id: String,
    val thumbnail: String,
    val videoUrl: String
) : MultiplayerProofItem
