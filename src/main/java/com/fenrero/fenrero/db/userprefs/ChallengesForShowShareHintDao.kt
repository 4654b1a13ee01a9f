/*
 * Room DAO for share-hint rows. Inserting an existing challenge id overwrites that row, reads
 * filter by user, and deletes go by challenge id alone.
 */
package com.fenrero.fenrero.db.userprefs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ChallengesForShowShareHintDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChallengeForShowHint(challenge: ChallengeForShowShareHint)

    @Query("select * from challenges_for_show_share_hint where user_id = :currentUserId")
    fun getAll(currentUserId: String): List<ChallengeForShowShareHint>

    @Query("delete from challenges_for_show_share_hint where challenge_id = :challengeId")
    fun deleteChallengeForShowHint(challengeId: String)
}
