/*
 * Room access to viewed_private_challenges: add, read all, clear all.
 */
package com.fenrero.fenrero.db.userprefs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ViewedPrivateChallengeDao {
    /**
     * Inserting an id already stored throws, as the default ABORT strategy applies.
     */
    @Insert
    fun insertViewedChallenge(viewedPrivateContest: ViewedPrivateChallenge)

    @Query("select * from viewed_private_challenges")
    fun getAllViewedChallenges(): List<ViewedPrivateChallenge?>

    @Query("delete from viewed_private_challenges")
    fun deleteViewedChallenges()
}
