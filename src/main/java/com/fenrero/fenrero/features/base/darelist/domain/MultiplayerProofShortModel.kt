/*
 * Summarizes one multiplayer proof with its user, votes, likes, comments, views and optional
 * video, and presents it as a MultiplayerChallenge. @Parcelize generates the Parcelable code, so
 * it can be written to a Parcel.
 */
package com.fenrero.fenrero.features.base.darelist.domain

import android.os.Parcelable
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import java.util.Date
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MultiplayerProofShortModel(
    val id: String,
    val user: UserModel,
    val status: DareStatus,
    val deadline: Date?,
    val votedAgainstCount: Int,
    val votedForCount: Int,
    val votedFor: Boolean,
    val votedAgainst: Boolean,
    val likeCount: Int,
    val liked: Boolean,
    val commentCount: Int,
    val seenCount: Int,
    val creationDate: Date?,
    val proof: VideoProofModel?
) : Parcelable, MultiplayerChallenge {


    override val challengeStatus: DareStatus
        get() = status

    /**
     * Always an empty string, never null, although the type allows null.
     */
    override val descr: String?
        get() = ""

    /**
     * Fixed to DOLLAR for every proof, whatever its data.
     */
    override val stakeType: BetType
        get() = BetType.DOLLAR

    override val deadlineTime: Date?
        get() = deadline

    override val challengeId: String
        get() = id

}
