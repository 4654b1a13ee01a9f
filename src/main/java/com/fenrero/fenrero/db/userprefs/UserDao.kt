/*
 * Room access to the user table, where inserting replaces any row with the same id.
 */
package com.fenrero.fenrero.db.userprefs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: User)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateUser(user: User)

    /**
     * Without ORDER BY, which row comes back when several exist is not fixed.
     */
    @Query("select * from user limit 1")
    fun getUser(): User

    @Query("select * from user")
    fun getAllUsers(): List<User?>

    @Query("delete from user")
    fun deleteUser()
}
