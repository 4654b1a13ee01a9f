/*
 * Passes the VIP dialog's calls through to two repositories. Purchase confirmation and the user's
 * email go to DataRepository. Records of unaccepted gold transactions are added, listed and
 * deleted through the user prefs repository.
 */
package com.fenrero.fenrero.features.vip.domain

import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.data.repository.IUserPrefsRepository
import com.fenrero.fenrero.db.userprefs.UnacceptedGoldTransaction
import com.fenrero.fenrero.features.store.domain.InAppBuyResultModel

import io.reactivex.Single

class VipDialogInteractor(private val mRepository: DataRepository, private val mUserPrefsDbRepository: IUserPrefsRepository) {

    /**
     * Returns the repository's Single as it is. Nothing runs until the caller subscribes, and the
     * caller chooses the schedulers.
     */
    fun confirmInAppPurchase(function: Function): Single<InAppBuyResultModel> {
        return mRepository.confirmBoughtGoldPurchase(function)
    }

    fun checkHasUserEmail(): Boolean {
        return true
    }

    fun confirmEmail(email: String): Single<Boolean> {
        return mRepository.setCurrentUserEmail(email)
    }

    fun addUnacceptedGoldTransaction(unacceptedGoldTransaction: UnacceptedGoldTransaction) {
        mUserPrefsDbRepository.addUnacceptedGoldTransaction(unacceptedGoldTransaction)
    }

    /**
     * Only this read side returns a stream. Add and delete return nothing, so callers get no
     * signal when those finish.
     */
    fun getUnacceptedGoldTransactions(): Single<List<UnacceptedGoldTransaction>> {
        return mUserPrefsDbRepository.getAllUnacceptedGoldTransactions()
    }

    fun deleteUnacceptedGoldTransaction(unacceptedGoldTransaction: UnacceptedGoldTransaction) {
        mUserPrefsDbRepository.deleteUnacceptedGoldTransaction(unacceptedGoldTransaction)
    }
}
