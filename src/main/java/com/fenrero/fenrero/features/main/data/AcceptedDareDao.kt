/*
 * Room queries for acceptedDare that delete or upsert by dareId and read all rows, with no filter
 * by user.
 */
package com.fenrero.fenrero.features.main.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query

@Dao
interface AcceptedDareDao {

    @Query("DELETE FROM acceptedDare WHERE dareId = :dareId")
    fun deleteAcceptedDare(dareId: String)

    /**
     * REPLACE overwrites an existing row with the same dareId instead of failing.
     */
    @Insert(onConflict = REPLACE)
    fun insertAcceptedDare(acceptedDare: AcceptedDare)

    @Query("select * from acceptedDare")
    fun getAllAcceptedDares() : List<AcceptedDare>

}
