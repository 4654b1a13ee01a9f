/*
 * Contract for the current user's locally stored preferences: the user record, unaccepted gold
 * transactions and challenges kept for a share hint. Reads return RxJava Singles, while writes
 * return nothing, so callers cannot observe when a write finishes.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.db.userprefs.ChallengeForShowShareHint
import com.fenrero.fenrero.db.userprefs.UnacceptedGoldTransaction
import com.fenrero.fenrero.db.userprefs.User

import io.reactivex.Single

interface IUserPrefsRepository {

    fun deleteCurrentUserPrefs()

    fun getCurrentUserPrefs(): Single<User>

    fun updateCurrentUserPrefs(user: User)

    fun addUnacceptedGoldTransaction(transaction: UnacceptedGoldTransaction)

    fun deleteUnacceptedGoldTransaction(transaction: UnacceptedGoldTransaction)

    fun getAllUnacceptedGoldTransactions(): Single<List<UnacceptedGoldTransaction>>

    fun addChallengeForShowShareHint(challenge: ChallengeForShowShareHint)

    fun deleteChallengeForShowShareHint(challengeId: String)

    fun getAllChallengesForShowShareHint(): Single<List<ChallengeForShowShareHint>>
}
