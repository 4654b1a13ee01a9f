/*
 * Passes each deposit, balance, points, withdrawal, challenge-info, current-user and transaction
 * request straight to DataRepository with no added logic, so results, errors and threading all
 * come from the repository's return values; nothing here subscribes or keeps state beyond the
 * repository reference.
 */
package com.fenrero.fenrero.features.profile.domain

import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.features.profile.domain.model.WithdrawResultModel
import com.fenrero.fenrero.features.store.domain.BackendActionModel
import com.fenrero.fenrero.features.store.domain.FiatDataModel

import io.reactivex.Single

class DepositInteractor (private val mRepository: DataRepository){

    fun getDepositData(): Single<FiatDataModel>{
        return mRepository.depositData
    }

    fun getUserBalance(): Single<UserBalance> = mRepository.getCurrentUserBalance()

    /**
     * Unlike the other methods this returns a plain Int rather than a Single, so the repository
     * call runs on whatever thread calls it and its value is ready at once.
     */
    fun getUserPoints(): Int = mRepository.getCurrentUserPoints()

    fun withdrawDollar(email: String, amount: Double): Single<WithdrawResultModel> = mRepository.withdrawDollar(email,amount)

    fun getChallengeCreateInfo(): Single<ChallengeCreateInfoModel> = mRepository.getChallengeCreateInfo()

    fun getCurrentUser(): Single<UserModel> = mRepository.getCurrentUserData()

    fun makeDepositTransaction(transactionData: BackendActionModel): Single<String>{
        return mRepository.createDepositTransaction(transactionData)
    }
}
