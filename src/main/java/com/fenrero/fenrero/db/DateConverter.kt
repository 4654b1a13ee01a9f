/*
 * Maps Date fields to epoch-millisecond Long columns for Room and back; null stays null.
 */
package com.fenrero.fenrero.db

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
