/*
 * Wraps DataRepository and a few local repositories behind one interactor for the dare screens,
 * and most methods simply forward. A few add their own logic: dropping viewed challenges from the
 * selected feed, ordering celebrity challenges by a sorting-id list, keeping only video challenges
 * from the mixed feed, and setting or expiring the share hint when a dare is loaded. Removing a
 * dare takes two calls in order. removeDareById stores the id in the repository, and
 * removeDareFromTheList later hands it to the registered RemoveDareListener and clears it. Several
 * calls need a current user id and throw when getCurrentUserId() returns null.
 */
package com.fenrero.fenrero.features.base.darelist.domain

import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.data.repository.IUserPrefsRepository
import com.fenrero.fenrero.data.repository.IViewedChallengesRepository
import com.fenrero.fenrero.data.repository.IViewedSelectedFeedChallengesRepository
import com.fenrero.fenrero.db.userprefs.ChallengeForShowShareHint
import com.fenrero.fenrero.db.userprefs.isTimePassed
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.feed.data.FeedTopMenuItem
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesCountInfo
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.features.report.domain.ReportModel
import com.fenrero.fenrero.features.report.view.RemoveDareListener
import com.fenrero.fenrero.features.store.domain.InAppBuyResultModel
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.isForCurrentUser

import io.reactivex.Single
import io.reactivex.functions.BiFunction

class DareInteractor(
    private val mRepository: DataRepository,
    private val mUserPrefsRepository: IUserPrefsRepository,
    private val mViewedChallengesRepository: IViewedChallengesRepository,
    private val mViewedSelectedFeedChallenge: IViewedSelectedFeedChallengesRepository,
    private val mRemoteConfigRepository: IRemoteConfigRepository
) {

    /**
     * Held until replaced through setRemoveDareListener. While it is null, removeDareFromTheList
     * still clears the stored id but notifies no one.
     */
    private var mRemoveDareListener: RemoveDareListener? = null

    /**
     * Reads the same balance as getUserBalance and keeps only its VIP flag.
     */
    fun hasCurrentUserVip(): Single<Boolean> = mRepository.getCurrentUserBalance().map { it.hasVip }


    fun getLastChangedChallenged(): Challenge? = mRepository.getLastChangedChallenge()

    /**
     * Only two Challenge subtypes are recorded, each in a different place: dares go to the local
     * viewed store and celebrity challenges are sent through the repository. Any other subtype is
     * ignored.
     */
    fun addViewedChallenge(challenge: Challenge) {
        if (challenge is DareModel) mViewedChallengesRepository.addViewedChallenge(challenge)
        else if (challenge is CelebrityChallengeModel) mRepository.sendViewedCelebrityChallenge(challenge)
    }

    /**
     * A challenge counts only if its id is among the selected main feed ids and it is a DareModel.
     * The ids recorded here are the ones loadSelectedFeedChallenges later filters out.
     */
    fun addSelectedFeedViewedChallenge(challenge: Challenge) {
        if (!mRepository.getSelectedMainFeedChallengeIds().isEmpty() &&
            mRepository.getSelectedMainFeedChallengeIds().contains(challenge.challengeId)
        ) {
            if (challenge is DareModel) mViewedSelectedFeedChallenge.addViewedChallenge(challenge)
        }
    }

    fun setRemoveDareListener(listener: RemoveDareListener?) {
        mRemoveDareListener = listener
    }

    /**
     * Passes on the id saved earlier by removeDareById, then clears it so a later call does not
     * hand over the same id again.
     */
    fun removeDareFromTheList() {
        mRemoveDareListener?.removeDareById(mRepository.getDareIdToRemove())
        mRepository.saveDareIdToRemove("")
    }

    fun getMultiplayerChallenges(): Single<List<MultiplayerChallengeModel>> {
        return mRepository.getMultiplayerChallenges()
    }

    fun acceptMultiplayerChallenge(challenge: MultiplayerChallengeModel): Single<MultiplayerChallengeUpdateModel> {
        return mRepository.acceptMultiplayerChallenge(challenge)
    }

    fun getChallengeCreateInfo(): Single<ChallengeCreateInfoModel> = mRepository.getChallengeCreateInfo()

    fun sendViewedOpenChallenge(challengeId: String) {
        mRepository.sendViewedOpenChallenge(challengeId)
    }

    fun onShareChallenge(challengeId: String): Single<Any> = mRepository.onShareChallenge(challengeId)

    fun getUserBalance(): Single<UserBalance> = mRepository.getCurrentUserBalance()

    fun getReports(): Single<List<ReportModel>> {
        return mRepository.getDareReports()
    }

    fun sendReportForDare(
        dareId: String,
        reason: String?,
        ownReason: String?
    ): Single<Boolean> {
        return mRepository.createReport(dareId, reason, ownReason)
    }

    fun getLastChallenge(): Single<DareModel> = mRepository.getLastChallenge()

    fun getExperimentalFeed(): Single<List<DareModel>> = mRepository.getExperimentalFeed()

    fun loadExperimentalMultiplayerFeed(): Single<List<Challenge>> =
        mRepository.getExperimentalFeedWithMultiplayerChallenges()

    /**
     * Walks the mixed feed in order and keeps multiplayer proofs whose proof has a videoUrl and
     * dares with a videoProof. Every other type is dropped. Example: [dare with video, multiplayer
     * challenge, proof with no proof object] gives [dare with video].
     */
    fun loadExperimentalVideoFeed(): Single<ArrayList<Challenge>> =
        mRepository.getExperimentalFeedWithMultiplayerChallenges().map {
            val videoChallenges = arrayListOf<Challenge>()
            it.forEach { challenge ->
                when (challenge) {
                    is MultiplayerProofDetailedModel -> {
                        if (challenge.proof?.videoUrl != null) {
                            videoChallenges.add(challenge)
                        }
                    }
                    is DareModel -> {
                        if (challenge.videoProof != null)
                            videoChallenges.add(challenge)
                    }
                }
            }

            videoChallenges
        }

    fun getExperimentalOpenChallenges(refresh: Boolean): Single<List<DareModel>> =
        mRepository.getExperimentalOpenChallenges(refresh)

    /**
     * Refresh defaults to false, so callers that omit it get the non-refresh load.
     */
    fun loadUserOpenChallenges(refresh: Boolean = false): Single<Boolean> =
        mRepository.loadUserOpenChallenges(refresh)

    fun loadExperimentalFeed(refresh: Boolean): Single<Boolean> =
        mRepository.loadExperimentalUserFeedChallenges(refresh)

    fun loadExperimentalMultiFeed(refresh: Boolean): Single<Boolean> =
        mRepository.loadExperimentalUserFeedWithMultiChallenges(refresh)

    fun loadExperimentalOpenChallenges(): Single<Boolean> =
        mRepository.loadUserModelOpenChallenges()

    /**
     * zipWith waits for both Singles, and an error in either fails the result. The second list
     * holds the ids recorded by addSelectedFeedViewedChallenge. Example: challenges a, b, c with
     * viewed ids [b] give a, c, in their original order.
     */
    fun loadSelectedFeedChallenges(): Single<List<DareModel>> {
        return mRepository.getSelectedFeedChallenges()
            .zipWith(
                mViewedSelectedFeedChallenge.getViewedChallenges(),
                BiFunction<List<DareModel>, List<String>, List<DareModel>> { challenges, selectedFeedChallengeIds ->
                    challenges.filter { !selectedFeedChallengeIds.contains(it.id) }
                })
    }

    /**
     * The share-hint list is fetched first, and the dare request starts only after it succeeds. An
     * error while reading the hints therefore fails the whole list.
     */
    fun getDareList(
        function: Function,
        isForFeed: Boolean = false
    ): Single<ListModel<Challenge>> =
        getMyChallengesForShareHint().flatMap { daresForShare ->
            mRepository.getDares(function, isForFeed = isForFeed)
        }

    fun getMultiplayerChallengeList(function: Function): Single<ListModel<MultiplayerChallengeModel>> =
        mRepository.getMultiplayerChallenges(function)


    /**
     * Single.zip emits only when both the challenges and the sorting ids have arrived. The output
     * follows the order of the sorting ids, so challenges whose inAppPurchaseId is absent from
     * that list are dropped. A repeated sort id adds the same challenge twice. Example: challenges
     * X, Y, Z with sort ids [Z, Q, X] give [Z, X].
     */
    fun getCelebrityChallenges(): Single<List<CelebrityChallengeModel>> =
        Single.zip(mRepository.getCelebrityChallenges(),
                mRepository.loadCelebrityChallengesSortingIds(),
                BiFunction<List<CelebrityChallengeModel>, List<String>, MutableList<CelebrityChallengeModel>> { celebrityChallenges, sortIdList ->
                    val result = ArrayList<CelebrityChallengeModel>(celebrityChallenges.size)

                    // Orders the challenges by the sorting ids; ids without a matching challenge are skipped
                    for (s in sortIdList) {
                        celebrityChallenges.find { it.inAppPurchaseId == s }?.let(result::add)
                    }
                    return@BiFunction result
                })


    /**
     * Same repository call as getDareList, but without the share-hint step and without passing
     * isForFeed.
     */
    fun getOpenChallenges(function: Function): Single<ListModel<Challenge>> =
        mRepository.getDares(function)

    fun getOpenSingleChallenges(params: HashMap<String, Any>? = null): Single<ListModel<Challenge>> =
        mRepository.getOpenSingleChallenges(params)

    fun getMultiplayerChallenge(challengeId: String): Single<MultiplayerChallengeModel> =
        mRepository.getMultiplayerChallenge(challengeId)

    fun getMultiplayerProof(proofId: String) = mRepository.getMultiplayerProofDetails(proofId)

    /**
     * Proofs are not fetched separately; the caller gets the whole challenge model from
     * getMultiplayerChallenge.
     */
    fun getMultiplayerChallengeProofs(challengeId: String): Single<MultiplayerChallengeModel> =
        getMultiplayerChallenge(challengeId)

    /**
     * A hint entry applies only if its challengeId equals the dare id and the dare is for the
     * current user. If the entry's time has passed, the entry is deleted and the flag stays
     * untouched; otherwise showShareHint is set to true. A null current user id throws inside
     * flatMap, so RxJava delivers it as an error of the Single.
     */
    fun getDare(dareId: String): Single<DareModel> {
        return getMyChallengesForShareHint().flatMap { daresForShare ->
            mRepository.getDareById(dareId, getCurrentUserId()!!).map { dare ->
                val daresForShareHintForCurrentUser =
                    daresForShare.firstOrNull { dare.id == it.challengeId && dare.isForCurrentUser }

                daresForShareHintForCurrentUser?.let {
                    if (it.isTimePassed()) deleteMyChallengeForShareHint(dare.id)
                    else dare.showShareHint = true
                }

                dare
            }
        }
    }

    /**
     * Runs the same share-hint logic as getDare, but exposes the result as nullable.
     */
    fun getDareDetails(dareId: String): Single<DareModel?> {
        return getMyChallengesForShareHint().flatMap { daresForShare ->
            mRepository.getDareById(dareId, getCurrentUserId()!!).map { dare ->
                val daresForShareHintForCurrentUser =
                    daresForShare.firstOrNull { dare.id == it.challengeId && dare.isForCurrentUser }

                daresForShareHintForCurrentUser?.let {
                    if (it.isTimePassed()) deleteMyChallengeForShareHint(dare.id)
                    else dare.showShareHint = true
                }

                dare
            }
        }
    }

    fun likeDare(
        challenge: DareModel,
        goldAddEnabled: Boolean
    ): Single<DareUpdateModel> = mRepository.likeDare(challenge, goldAddEnabled)

    fun dislikeDare(challenge: DareModel): Single<DareUpdateModel> =
        mRepository.dislikeDare(challenge)

    fun likeMultiplayerChallenge(challenge: MultiplayerChallenge) =
        mRepository.likeMultiplayerChallenge(challenge)

    fun dislikeMultiplayerChallenge(challenge: MultiplayerChallenge) =
        mRepository.dislikeMultiplayerChallenge(challenge)


    fun likeMultiplayerProof(challenge: MultiplayerProofDetailedModel) =
        mRepository.likeMultiplayerProof(challenge)

    fun dislikeMultiplayerProof(challenge: MultiplayerProofDetailedModel) =
        mRepository.dislikeMultiplayerProof(challenge)

    fun voteForMultiplayerProof(challenge: MultiplayerProofDetailedModel) =
        mRepository.voteForMultiplayerProof(challenge)

    fun voteAgainstMultiplayerProof(challenge: MultiplayerProofDetailedModel) =
        mRepository.voteAgainstMultiplayerProof(challenge)

    /**
     * getCurrentUserId()!! is evaluated before the Single is created. A missing user therefore
     * throws straight from this call rather than through the Single.
     */
    fun acceptDare(dareId: String, charitySelected: Boolean): Single<DareUpdateModel> =
        mRepository.acceptDare(dareId, getCurrentUserId()!!, charitySelected)

    /**
     * Cancelling is sent to the repository as a decline for the current user, and throws the same
     * way as acceptDare when no user id is present.
     */
    fun cancelDare(dareId: String): Single<DareUpdateModel> =
        mRepository.declineDare(dareId, getCurrentUserId()!!)

    fun voteAsCompleted(
        challenge: DareModel,
        goldAddEnabled: Boolean
    ): Single<DareUpdateModel> = mRepository.voteForDareAsCompleted(challenge, goldAddEnabled)

    fun voteAsNotCompleted(
        challenge: DareModel,
        goldAddEnabled: Boolean
    ): Single<DareUpdateModel> = mRepository.voteForDareAsNotCompleted(challenge, goldAddEnabled)

    fun getCurrentUserAvatar(): Single<String?> = mRepository.getCurrentUserAvatarUrl()

    fun addComment(dareId: String, comment: String) = mRepository.addDareComment(dareId, comment)

    fun addMultiplayerChallengeComment(challengeId: String, comment: String) =
        mRepository.addMultiplayerChallengeComment(challengeId, comment)

    fun getComments(function: Function): Single<ListModel<CommentModel>> =
        mRepository.getComments(function)

    fun getComments(dareId: String): Single<ListModel<CommentModel>> =
        mRepository.getComments(dareId)

    fun getMultiplayerChallengeComments(challengeId: String): Single<ListModel<CommentModel>> =
        mRepository.getMultiplayerChallengeComments(challengeId)

    fun getMultiplayerChallengeComments(function: Function): Single<ListModel<CommentModel>> =
        mRepository.getMultiplayerChallengeComments(function)

    fun getMyChallengesCountInfo(): Single<MyChallengesCountInfo> =
        mRepository.getCurrentUserDaresCountInfo()


    /**
     * Supplies the hint entries read by getDare, getDareDetails and getDareList.
     */
    fun getMyChallengesForShareHint() =
        mUserPrefsRepository.getAllChallengesForShowShareHint()

    fun addMyChallengeForShareHint(challengeForShareHint: ChallengeForShowShareHint) {
        mUserPrefsRepository.addChallengeForShowShareHint(challengeForShareHint)
    }

    /**
     * getDare and getDareDetails also call this themselves when an entry's time has passed.
     */
    fun deleteMyChallengeForShareHint(challengeId: String) {
        mUserPrefsRepository.deleteChallengeForShowShareHint(challengeId)
    }

    /**
     * A null dare is ignored, and only the dare's id is stored.
     */
    fun addAcceptedDareId(dare: DareModel?) {
        dare?.let { mRepository.addAcceptedDareId(it.id) }
    }

    /**
     * Only stores the id. The listener hears about it once removeDareFromTheList is called.
     */
    fun removeDareById(id: String) {
        mRepository.saveDareIdToRemove(id)
    }

    /**
     * Synchronous, unlike most calls here. The returned items depend on the VIP flag the caller
     * passes in.
     */
    fun getTopMenuItems(hasVip: Boolean): List<FeedTopMenuItem> =
        mRepository.getTopMenuItems(hasVip)

    fun confirmInAppPurchase(function: Function): Single<InAppBuyResultModel> = mRepository.confirmBoughtGoldPurchase(function)

    private object Const {

        const val DESCRIPTION_MIN_LENGTH = 75
    }
}
