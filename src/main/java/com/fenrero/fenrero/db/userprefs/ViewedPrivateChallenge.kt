/*
 * Room entity that stores just a challenge id per viewed private challenge, keyed by that id and
 * exposed to Gson.
 */
package com.fenrero.fenrero.db.userprefs

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose

@Entity(tableName = "viewed_private_challenges")
data class ViewedPrivateChallenge(
    @field:PrimaryKey
    @field:ColumnInfo(name = "challenge_id")
    @field:Expose(deserialize = true, serialize = true)
    var challengeId: String = ""
)
