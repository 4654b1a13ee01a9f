/*
 * Room entity storing one dare id per viewed selected-feed challenge, with the dare id as primary
 * key and exposed to Gson.
 */
package com.fenrero.fenrero.db.userprefs

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose

@Entity(tableName = "viewed_selected_feed_challenges")
data class ViewedSelectedFeedChallenge(
    @field:PrimaryKey
    @field:ColumnInfo(name = "dare_id")
    @field:Expose(deserialize = true, serialize = true)
    var dareId: String = ""
)
