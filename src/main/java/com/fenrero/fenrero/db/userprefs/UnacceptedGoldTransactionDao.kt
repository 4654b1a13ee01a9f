/*
 * Room DAO for pending gold transactions. Insert replaces a row with the same goldStoreId, listing
 * is scoped to one user, and deletion goes by goldStoreId alone, regardless of user.
 */
package com.fenrero.fenrero.db.userprefs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UnacceptedGoldTransactionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUnacceptedTransaction(transaction: UnacceptedGoldTransaction)

    @Query("select * from gold_transactions where user_id = :currentUserId")
    fun getAllUnacceptedTransactions(currentUserId: String): List<UnacceptedGoldTransaction>

    @Query("delete from gold_transactions where gold_store_id = :goldStoreId")
    fun deleteUnacceptedTransaction(goldStoreId: String)
}
