/*
 * Gives Rx-friendly access to locally stored per-user data: the user's preferences row, gold
 * transactions not yet accepted, and challenges still waiting for a share hint. Writes call the
 * DAOs directly on the caller's thread. Reads are wrapped in Single.fromCallable, so each query
 * runs only when subscribed and on the subscribing scheduler. The two list reads are filtered by
 * the current user id.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.db.FenreroDatabase
import com.fenrero.fenrero.db.userprefs.ChallengeForShowShareHint
import com.fenrero.fenrero.db.userprefs.UnacceptedGoldTransaction
import com.fenrero.fenrero.db.userprefs.User
import com.fenrero.fenrero.utils.getCurrentUserId

import io.reactivex.Single

class UserPrefsDatabaseRepository(private val mDb: FenreroDatabase) : IUserPrefsRepository {

    override fun deleteCurrentUserPrefs() {
        mDb.userDao().deleteUser()
    }

    override fun updateCurrentUserPrefs(user: User) {
        mDb.userDao().updateUser(user)
    }

    /**
     * The query is deferred until subscription; calling this method alone touches no database.
     */
    override fun getCurrentUserPrefs(): Single<User> {
        return Single.fromCallable {
            mDb.userDao().getUser()
        }
    }

    override fun addUnacceptedGoldTransaction(transaction: UnacceptedGoldTransaction) {
        mDb.goldTransactionDao().insertUnacceptedTransaction(transaction)
    }

    override fun deleteUnacceptedGoldTransaction(transaction: UnacceptedGoldTransaction) {
        // Deletes by goldStoreId only, so other fields of the passed transaction play no part in
        // matching.
        mDb.goldTransactionDao().deleteUnacceptedTransaction(transaction.goldStoreId)
    }

    override fun getAllUnacceptedGoldTransactions(): Single<List<UnacceptedGoldTransaction>> {
        return Single.fromCallable {
            // If no user id is available, the !! throws inside the callable, so it reaches
            // subscribers as onError, not at call time.
            mDb.goldTransactionDao().getAllUnacceptedTransactions(getCurrentUserId()!!)
        }
    }

    override fun addChallengeForShowShareHint(challenge: ChallengeForShowShareHint) {
        mDb.challengesForShowShareHintDao().insertChallengeForShowHint(challenge)
    }

    /**
     * Removal goes by challenge id, without the user filter that getAllChallengesForShowShareHint
     * applies.
     */
    override fun deleteChallengeForShowShareHint(challengeId: String) {
        mDb.challengesForShowShareHintDao().deleteChallengeForShowHint(challengeId)
    }

    override fun getAllChallengesForShowShareHint(): Single<List<ChallengeForShowShareHint>> {
        return Single.fromCallable {
            mDb.challengesForShowShareHintDao().getAll(getCurrentUserId()!!)
        }
    }
}
