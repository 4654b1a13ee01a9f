/*
 * Room row for a challenge, keyed by its id, whose share hint may be shown. Its proof upload date
 * drives the timing check in isTimePassed.
 */
package com.fenrero.fenrero.db.userprefs

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "challenges_for_show_share_hint")
data class ChallengeForShowShareHint(

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "challenge_id")
    var challengeId: String,

    @ColumnInfo(name = "user_id")
    var userId: String?,

    @ColumnInfo(name = "proof_upload_date")
    var proofUploadDate: Date?

)
