/*
 * Same operations as the feed hint DAO, on the profile-screen table. Duplicate titles can be
 * inserted, deleting a title removes all of them, and getLast picks the highest id.
 */
package com.fenrero.fenrero.db.userprefs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface MyProfileHintsToShowDao {
    @Insert
    fun insertHintToShow(challenge: MyProfileHintsToShow)

    @Query("select * from my_profile_screen_hints_to_show")
    fun getAll(): List<MyProfileHintsToShow>

    @Query("delete from my_profile_screen_hints_to_show where title = :title")
    fun deleteHintToShow(title: String)

    @Query("select * from my_profile_screen_hints_to_show order by id desc limit 1")
    fun getLast(): MyProfileHintsToShow
}
