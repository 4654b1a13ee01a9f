/*
 * Wraps repository calls for creating a challenge in RxJava Singles. The profile, balance and
 * create-info calls pass results straight through. Both createChallenge overloads turn a BetModel
 * into a dollar or gold amount plus a self-challenge flag before calling createDare or
 * createDareV2. Opponent search maps raw ParseUser results to UserModel, and random dares are
 * filtered by stake type.
 */
package com.fenrero.fenrero.features.challenge.domain

import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.model.BetModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreatedModel
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import com.fenrero.fenrero.features.challenge.domain.model.stakeType
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getName
import com.parse.ParseUser
import io.reactivex.Single
import java.util.Date

class CreatingChallengeInteractor(private val mRepository: DataRepository) {

    fun getUserProfile(): Single<UserProfileModel> {
        return mRepository.getCurrentUserProfile()
    }

    fun getUserBalance(): Single<UserBalance> {
        return mRepository.getCurrentUserBalance()
    }

    /**
     * Fetches the full current profile and emits only its hasVip flag.
     */
    fun hasCurrentUserVip(): Single<Boolean> {
        return mRepository.getCurrentUserProfile()
                .map {
                    it.hasVip
                }
    }

    fun createChallenge(
            firstUserId: String?,
            secondUserId: String?,
            isRandomOpponent: Boolean,
            deadline: Date,
            bet: BetModel,
            dareText: String,
            category: String,
            difficultyLevel: Int,
            isPrivate: Boolean,
            isRandom: Boolean = false
    ): Single<ChallengeCreatedModel> {
        // Only the field matching the bet type gets a value and the other stays null; a DOLLAR bet
        // of amount 5 yields dollarAmount 5.0 and goldAmount null.
        val dollarAmount = if (bet.type == BetType.DOLLAR) bet.amount.toDouble() else null
        // A GOLD amount is converted with toInt, so any fractional part the amount carries is
        // dropped before it reaches the repository.
        val goldAmount = if (bet.type == BetType.GOLD) bet.amount.toInt() else null
        // The challenge counts as a self-challenge when the opponent id equals the current user's
        // id.
        val isSelf = secondUserId == getCurrentUserId()
        return mRepository.createDare(firstUserId,
                secondUserId,
                isRandomOpponent,
                deadline,
                dollarAmount,
                goldAmount,
                dareText,
                category,
                difficultyLevel,
                isPrivate,
                isSelf,
                isRandom)
    }

    /**
     * Same bet and self-flag derivation as the overload above, but calls createDareV2 with a
     * single description, no category or privacy flag, and a charity choice.
     */
    fun createChallenge(
            firstUserId: String?,
            secondUserId: String?,
            isRandomOpponent: Boolean,
            deadline: Date,
            bet: BetModel,
            description: String,
            difficultyLevel: Int,
            isRandom: Boolean = false,
            charitySelected: Boolean
    ): Single<ChallengeCreatedModel> {
        val dollarAmount = if (bet.type == BetType.DOLLAR) bet.amount.toDouble() else null
        val goldAmount = if (bet.type == BetType.GOLD) bet.amount.toInt() else null
        val isSelf = secondUserId == getCurrentUserId()
        return mRepository.createDareV2(firstUserId,
                secondUserId,
                isRandomOpponent,
                deadline,
                dollarAmount,
                goldAmount,
                description,
                difficultyLevel,
                isSelf,
                isRandom,
                charitySelected)
    }

    fun getChallengeCreateInfo(): Single<ChallengeCreateInfoModel> {
        return mRepository.getChallengeCreateInfo()
    }

    /**
     * Always requests page 0 of the search, so only the first page of matching users is returned.
     */
    fun searchOpponents(query: String): Single<List<UserModel>> {
        return mRepository.searchUsers(query, 0)
                .flatMap {
                    // Reads the user list stored under the "elements" key of the search result.
                    // Each user becomes a UserModel with its object id, name, avatar URL (null
                    // when no avatar file is set) and overAllRating.
                    Single.just(it["elements"] as ArrayList<ParseUser>)
                            .flattenAsObservable { elements -> elements }
                            .map { user ->
                                UserModel(user.objectId,
                                        user.getName(),
                                        user.getParseFile("avatar")?.url,
                                        user.getInt("overAllRating"))
                            }
                            .toList()
                }
    }

    /**
     * Keeps only dares staked in dollars or gold and drops every other stake type; the list is
     * empty if none match.
     */
    fun getRandomDares(): Single<List<RandomChallengeModel>> {
        return mRepository.getRandomDares()
                .map { dares ->
                    dares.filter { it.stakeType() == BetType.DOLLAR || it.stakeType() == BetType.GOLD }
                }
    }
}
