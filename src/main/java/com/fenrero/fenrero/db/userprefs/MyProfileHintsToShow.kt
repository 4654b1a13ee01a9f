package com.fenrero.fenrero.db.userprefs

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Id is generated on insert when left at 0, so ids follow insertion order.
 */
@Entity(tableName = "my_profile_screen_hints_to_show")
data class MyProfileHintsToShow(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0,

    @ColumnInfo(name = "title")
    var title: String = ""
)
