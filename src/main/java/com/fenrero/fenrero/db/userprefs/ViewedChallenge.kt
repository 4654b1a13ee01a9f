/*
 * Room entity recording a viewed challenge by dare id, user id and optional fiat and gold stakes,
 * with the same fields marked for Gson.
 */
package com.fenrero.fenrero.db.userprefs

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import java.util.Date

/**
 * The view time is the primary key, so two rows stamped at the same instant collide on insert.
 */
@Entity(tableName = "viewed_challenges")
data class ViewedChallenge(

    @field:ColumnInfo(name = "time")
    @field:PrimaryKey
    @field:Expose(deserialize = true, serialize = true)
    var time: Date,

    @field:ColumnInfo(name = "user_id")
    @field:Expose(deserialize = true, serialize = true)
    var userId: String = "",

    @field:ColumnInfo(name = "dare_id")
    @field:Expose(deserialize = true, serialize = true)
    var dareId: String = "",

    @field:ColumnInfo(name = "fiat_stake")
    @field:Expose(deserialize = true, serialize = true)
    var fiatStake: Double?,

    @field:ColumnInfo(name = "gold_stake")
    @field:Expose(deserialize = true, serialize = true)
    var goldStake: Double?
)
