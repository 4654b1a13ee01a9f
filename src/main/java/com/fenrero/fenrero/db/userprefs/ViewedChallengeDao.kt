/*
 * Room access to viewed_challenges: add, read all, clear all.
 */
package com.fenrero.fenrero.db.userprefs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ViewedChallengeDao {
    /**
     * Uses the default ABORT strategy, so a duplicate time throws.
     */
    @Insert
    fun insertViewedChallenge(viewedChallenge: ViewedChallenge)

    @Query("select * from viewed_challenges")
    fun getAllViewedChallenges(): List<ViewedChallenge>

    @Query("delete from viewed_challenges")
    fun deleteViewedChallenges()
}
