/*
 * A Room row in acceptedDare. dareId is the key, so each dare has only one row.
 */
package com.fenrero.fenrero.features.main.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "acceptedDare")
data class AcceptedDare(
        var userId: String,
        @PrimaryKey var dareId: String)
