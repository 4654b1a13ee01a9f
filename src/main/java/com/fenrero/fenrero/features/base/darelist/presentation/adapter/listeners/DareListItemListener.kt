/*
 * Declares each action a dare list row can hand back to its host: likes, action buttons, proof
 * uploads, video playback, comments, sharing and multiplayer taps. The view holders shown hold
 * this as a nullable listener and call it through safe calls, so a tap with no listener attached
 * does nothing. The position arguments they pass are the bindView position, captured in the click
 * lambda.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners

import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.ChallengeWithProof
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge

import java.util.ArrayList

interface DareListItemListener {
    fun onLikeClicked(challenge: Challenge, position: Int)
    /**
     * The celebrity unbought row's uncensor button calls this, passing its CelebrityChallengeModel
     * as the challenge.
     */
    fun onFirstActionButtonClicked(challenge: Challenge, position: Int)
    fun onSecondActionButtonClicked(challenge: Challenge, position: Int)
    fun onCameraUploadClicked(status: DareStatus, position: Int)
    fun onGalleryUploadClicked(status: DareStatus, position: Int)
    fun onItemClicked(dareId: String)
    fun onCancelUploadClicked(dareId: String, position: Int)
    fun onInfoButtonClicked()
    fun onHowItWorksClicked()
    fun onMultiplayerInfoButtonClicked()
    fun onCancelChallengeClicked(challenge: DareModel, position: Int)
    /**
     * These are two overloads. A call whose argument is statically typed as ArrayList resolves to
     * the ArrayList one, as the more specific signature. An argument typed only as List lands
     * here, so implementers need both.
     */
    fun openVideoPlayer(currentIndex: Int, playlist: List<ChallengeWithProof>)
    fun openVideoPlayer(currentIndex: Int, playlist: ArrayList<ChallengeWithProof>)
    fun onCommentsClicked(dareId: String)
    fun onUserClicked(userId: String?, userName: String)
    fun onDownloadVideoClicked(challengeId: String, videoUrl: String)
    /**
     * The celebrity bought row calls this only when the dare's videoProof is non-null, and passes
     * that proof as videoUrl.
     */
    fun onVideoPlayClicked(dareId: String, position: Int, videoUrl: String)
    fun onShareButtonClicked(challenge: Challenge)
    fun onWhatsappClicked(dareId: String, description: String, isMultiplayer: Boolean)
    fun onMultiplayerItemClicked(challengeId: String)
    fun onMultiplayerProofsClicked(challengeId: String, challengeDescription: String)
    fun onMultiplayerLikeClicked(challenge: MultiplayerChallenge, position: Int)
    fun onMultiplayerProofLikeClicked(challenge: MultiplayerChallenge, position: Int)
    fun onMultiplayetProofClicked(proofId: String, multiplayerId: String?)
    fun onSocialActionClicked(dareId: String, dareDescription: String, isDareForCurrentUser: Boolean, downloadUrl: String?)
    fun onDareItemUpdate(dareId: String, position: Int)
}
