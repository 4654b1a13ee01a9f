/*
 * Room entity for the user table: one row per user id with launch data, onboarding flag, balances
 * and avatar, every column but the id nullable.
 */
package com.fenrero.fenrero.db.userprefs

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The id is never generated; rows left at the default empty string share one key.
 */
@Entity(tableName = "user")
data class User(
    @field:PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    var currentUserId: String = "",
    @field:ColumnInfo(name = "last_time_app_start")
    var lastTimeAppStart: Date?,
    @field:ColumnInfo(name = "current_user_app_launch_count")
    var currentUserAppLaunchCount: Int?,
    @field:ColumnInfo(name = "current_user_name")
    var currentUserName: String?,
    @field:ColumnInfo(name = "onboarding_screen_shown")
    var onboardingScreenShown: Boolean?,
    @field:ColumnInfo(name = "current_user_ert_balance")
    var currentUserErtBalance: String?,
    @field:ColumnInfo(name = "current_user_gold_balance")
    var currentUserGoldBalance: String?,
    @field:ColumnInfo(name = "current_user_avatar")
    var currentUserAvatar: String?
)
