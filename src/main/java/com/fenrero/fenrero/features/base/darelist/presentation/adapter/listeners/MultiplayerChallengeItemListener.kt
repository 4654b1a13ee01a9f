/*
 * Declares the taps a multiplayer challenge row hands back to its host. Unlike
 * DareListItemListener, likes, first actions, updates and social actions name the challenge by its
 * id string rather than by the model object. The video player accepts only an ArrayList of
 * challenges.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners

import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge

import java.util.ArrayList

interface MultiplayerChallengeItemListener {
    fun onItemClicked(challengeId: String)
    fun onLikeClicked(position: Int, challengeId: String)
    /**
     * The status comes with the id and position, so the handler receives the row's state without
     * the challenge object.
     */
    fun onFirstActionButtonClicked(status: DareStatus, position: Int, challengeId: String)
    fun onCameraUploadClicked(status: DareStatus, position: Int)
    fun onGalleryUploadClicked(status: DareStatus, position: Int)
    fun openVideoPlayer(currentIndex: Int, playlist: ArrayList<MultiplayerChallenge>)
    fun onCommentsClicked(challengeId: String)
    fun onUserClicked(userId: String?, userName: String)
    fun onDownloadVideoClicked(challengeId: String, videoUrl: String)
    fun onVideoPlayClicked(challengeId: String, position: Int, videoUrl: String)
    fun onShareButtonClicked(challenge: MultiplayerChallenge)
    fun onWhatsappClicked(dareId: String, description: String)
    fun onInfoButtonClicked()
    fun onHowItWorksClicked()
    fun onSocialActionClicked(challengeId: String, dareDescription: String, isDareForCurrentUser: Boolean, downloadUrl: String?)
    fun onChallengeItemUpdate(challengeId: String, position: Int)
}
