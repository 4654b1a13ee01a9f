/*
 * Passes store requests straight through to two repositories: gold data, profile, balance,
 * purchase confirmation and logout go to the data repository, while unaccepted gold transactions
 * are added, listed and deleted through the user-prefs repository.
 */
package com.fenrero.fenrero.features.store.domain

import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.data.repository.IUserPrefsRepository
import com.fenrero.fenrero.db.userprefs.UnacceptedGoldTransaction
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel
import io.reactivex.Single

class StoreInteractor (private val mRepository: DataRepository,
                       mUserPrefsDbRepository: IUserPrefsRepository){

    /**
     * Stored as a separate property from the constructor parameter; all three
     * unaccepted-transaction methods below go through it.
     */
    private val mUserPrefsDbRepository: IUserPrefsRepository = mUserPrefsDbRepository


    fun getGoldData(): Single<StoreGoldModel> {
        // flatMap into Single.just re-emits the same value unchanged, so the result matches what
        // mRepository.goldData emits.
        return mRepository.goldData.flatMap { Single.just(it) }
    }

    fun getUserProfile(): Single<UserProfileModel> = mRepository.getCurrentUserProfile()

    fun loadUserBalance(): Single<UserBalance> = mRepository.getCurrentUserBalance()

    fun confirmInAppPurchase(function: Function): Single<InAppBuyResultModel> = mRepository.confirmBoughtGoldPurchase(function)

    /**
     * Hands the transaction to the user-prefs repository; the matching list and delete calls below
     * use the same repository.
     */
    fun addUnacceptedGoldTransaction(unacceptedGoldTransaction: UnacceptedGoldTransaction) = this.mUserPrefsDbRepository.addUnacceptedGoldTransaction(unacceptedGoldTransaction)

    fun getUnacceptedGoldTransactions(): Single<List<UnacceptedGoldTransaction>> = this.mUserPrefsDbRepository.getAllUnacceptedGoldTransactions()

    fun deleteUnacceptedGoldTransaction(unacceptedGoldTransaction: UnacceptedGoldTransaction) = this.mUserPrefsDbRepository.deleteUnacceptedGoldTransaction((unacceptedGoldTransaction))

    fun logout(): Single<Boolean> = mRepository.logoutUser()
}
