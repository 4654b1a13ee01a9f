/*
 * Room row holding a gold transaction not yet accepted, keyed by goldStoreId, so a repeat insert
 * with that key replaces the earlier row. The userId decides whose pending list the row appears
 * in.
 */
package com.fenrero.fenrero.db.userprefs

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "gold_transactions")
data class UnacceptedGoldTransaction (

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "gold_store_id")
    var goldStoreId: String = "",

    @ColumnInfo(name = "gold_id")
    var goldId: String = "",

    @ColumnInfo(name = "transaction_token")
    var transactionToken: String = "",

    @ColumnInfo(name = "transaction_date")
    var transactionDate: Date?,

    @ColumnInfo(name = "user_id")
    var userId: String = ""

)
