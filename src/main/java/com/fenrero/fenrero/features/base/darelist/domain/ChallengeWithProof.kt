/*
 * Adds video proof, view and like counts, an approver and a voting check to a challenge; it is
 * Serializable, so implementers must be too.
 */
package com.fenrero.fenrero.features.base.darelist.domain

import com.fenrero.fenrero.features.base.userlist.domain.UserModel

import java.io.Serializable

interface ChallengeWithProof : Challenge, Serializable{
    val challengeDescription: String?
    val videoProofUrl: String?
    val thumbnailUrl: String?
    val videoSeenCount: Int
    /**
     * Declared var so a like count can be changed in place.
     */
    var videoLikesCount: Int
    val approver: UserModel?
    val isCurrentUserLiked: Boolean
    fun currentUserCanVote(): Boolean
}
