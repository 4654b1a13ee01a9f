/*
 * Room access to viewed_selected_feed_challenges: add, read all, look up one id, clear all.
 */
package com.fenrero.fenrero.db.userprefs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ViewedSelectedFeedChallengeDao {
    @Insert
    fun insertViewedChallenge(challenge: ViewedSelectedFeedChallenge)

    @Query("select * from viewed_selected_feed_challenges")
    fun getAllViewedChallenges(): List<ViewedSelectedFeedChallenge>

    /**
     * Works as an existence check: returns the given id if stored, else null.
     */
    @Query("SELECT dare_id FROM viewed_selected_feed_challenges WHERE dare_id = :id LIMIT 1")
    fun getItemId(id: String): String?

    @Query("delete from viewed_selected_feed_challenges")
    fun deleteViewedChallenges()
}
