/*
 * Domain layer for the main screen that forwards each call to DataRepository or
 * IUserPrefsRepository. Reactive methods hand back the repository's Single as is, or map it down
 * to one field. The share-hint and blurred-background methods are plain calls that return nothing.
 * Share-hint entries go to the user prefs store, while everything else goes through
 * DataRepository.
 */
package com.fenrero.fenrero.features.main.presentation.domain

import android.graphics.Bitmap

import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.UserLevelModel
import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.data.repository.IUserPrefsRepository
import com.fenrero.fenrero.db.userprefs.ChallengeForShowShareHint
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.CompletedChallenge
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.features.store.domain.InAppBuyResultModel
import com.fenrero.fenrero.rx.IRxSchedulers

import io.reactivex.Single

class MainInteractor(private val mRepository: DataRepository,
                     private val mRxSchedulers: IRxSchedulers,
                     private val mUserPrefsRepository: IUserPrefsRepository) {
    fun getAcceptedDares(): Single<List<Challenge>> {
        return mRepository.getAcceptedDares()
    }

    /**
     * Reads the whole dare count info from the repository and keeps only its activeUnreadCount
     * field.
     */
    fun getUnseenDaresForActionCount(): Single<Int> {
        return mRepository.getCurrentUserDaresCountInfo()
                .map { info -> info.activeUnreadCount }
    }

    fun checkUserLevel(): Single<UserLevelModel> {
        return mRepository.getUserLevel()
    }

    fun checkChallengesForAction(): Single<Int> {
        return mRepository.checkChallengesForCurrentUserAction()
    }

    /**
     * Loads the full current user profile only to read its hasVip flag.
     */
    fun hasCurrentUserVip(): Single<Boolean> {
        return mRepository.getCurrentUserProfile()
                .map { res -> res.hasVip }
    }

    /**
     * Returns the repository's lastCompletedChallenges property. The element type is nullable, so
     * subscribers must handle a null CompletedChallenge.
     */
    fun loadCompletedChallenges(): Single<CompletedChallenge?> {
        return mRepository.lastCompletedChallenges
    }

    fun setNotificationSeen(function: Function): Single<Boolean> {
        return mRepository.setNotificationSeen(function)
    }

    /**
     * Hands the purchase Function to the repository's confirmBoughtGoldPurchase and relays the
     * resulting InAppBuyResultModel.
     */
    fun confirmInAppPurchase(function : Function) : Single<InAppBuyResultModel> {
        return mRepository.confirmBoughtGoldPurchase(function)
    }

    fun onShareChallenge(challengeId : String) : Single<Any> {
        return mRepository.onShareChallenge(challengeId)
    }

    fun getUserBalance(): Single<UserBalance> {
        return mRepository.getCurrentUserBalance()
    }

    /**
     * Stored through the user prefs repository rather than DataRepository.
     * deleteMyChallengeForShareHint removes the entry again by challenge id.
     */
    fun addMyChallengeForShareHint(challengeForShareHint : ChallengeForShowShareHint) {
        mUserPrefsRepository.addChallengeForShowShareHint(challengeForShareHint)
    }

    fun deleteMyChallengeForShareHint(challengeId: String) {
        mUserPrefsRepository.deleteChallengeForShowShareHint(challengeId)
    }

    /**
     * A null bitmap is passed through to the repository unchanged.
     */
    fun saveBlurredBackground(blurredBackground: Bitmap?) {
        mRepository.saveBlurredBackground(blurredBackground)
    }
}
