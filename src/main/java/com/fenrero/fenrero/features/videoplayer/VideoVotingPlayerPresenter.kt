/*
 * Handles votes cast from the video player screen. Each vote method checks connectivity, plays the
 * matching animation and logs analytics at once, then sends the vote on the io scheduler and
 * handles the outcome on the main thread. Accepted votes are remembered by id in an in-memory set
 * that isUserVotedForChallenge reads. Every subscription goes into one CompositeDisposable, which
 * onDestroy disposes, so requests still in flight are abandoned and their ids never recorded.
 */
package com.fenrero.fenrero.features.videoplayer

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareUpdateModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofUpdateModel
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.isInternetAvailable
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import moxy.InjectViewState
import moxy.MvpPresenter
import timber.log.Timber

@InjectViewState
class VideoVotingPlayerPresenter(
    private val mInteractor: DareInteractor,
    private val mRxSchedulers: IRxSchedulers,
    private val mRemoteConfigRepository: IRemoteConfigRepository,
    private val mAnalyticsManager: AnalyticsManager,
    ) : MvpPresenter<VideoVotingPlayerView>() {

    /**
     * Created on first use; once onDestroy has disposed it, any later add disposes the new
     * subscription immediately.
     */
    protected val mRxCompositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Ids whose vote the server accepted, for dares and multiplayer proofs alike. Both vote
     * directions land in the same set, so it records that a vote happened, not which way, and it
     * is lost with the presenter.
     */
    private val mVotedChallengesIds = HashSet<String>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        mAnalyticsManager.onScreenOpened("Video player")
    }

    override fun onDestroy() {
        mRxCompositeDisposable.dispose()
        super.onDestroy()
    }

    private fun isInternetAvailable(): Boolean = com.fenrero.fenrero.utils.isInternetAvailable(FenreroApp.context)

    /**
     * Runs the interactor call on the io scheduler and only logs on completion; nothing is sent to
     * the view.
     */
    fun addViewedSelectedChallenge(challenge: Challenge) {
        mRxCompositeDisposable.add(Completable.fromAction {
            mInteractor.addSelectedFeedViewedChallenge(challenge)
        }
            .subscribeOn(mRxSchedulers.ioScheduler)
            .doOnComplete {
                Timber.i("Selected Viewed challenge added - " + challenge.challengeId)
            }
            .subscribe())
    }

    fun voteAsCompleted(challenge: DareModel) {
        // When offline the call does nothing: no animation, no analytics, no request.
        if (isInternetAvailable()) {
            // The animation and analytics event fire before the server answers, so they appear
            // even if the vote later fails.
            viewState.showVotingCompletedAnimation()

            mAnalyticsManager.onDareVoted(completed = true, isMulti = false)

            mRxCompositeDisposable.add(mInteractor.voteAsCompleted(challenge, true)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe {
                    viewState.onChallengeVoted()
                }
                .subscribe(BiConsumer { model: DareUpdateModel?, e: Throwable? ->
                    if (model != null) {
                        // A vote is recorded only when the result flag is true and an updated dare
                        // came back. For example, result true with dare null leaves
                        // isUserVotedForChallenge false for this id.
                        if (model.result && model.dare != null) {
                            mVotedChallengesIds.add(challenge.id)
                        }
                    }
                    // Failures are only printed, so the id stays unrecorded and the animation
                    // already shown is not undone.
                    if (e != null) {
                        e.printStackTrace()
                    }
                }))
        }
    }

    fun voteMultiplayerProofAsCompleted(challenge: MultiplayerProofDetailedModel) {
        if (isInternetAvailable()) {
            viewState.showVotingCompletedAnimation()

            mAnalyticsManager.onDareVoted(completed = true, isMulti = true)

            mRxCompositeDisposable.add(mInteractor.voteForMultiplayerProof(challenge)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe {
                    viewState.onChallengeVoted()
                }
                .subscribe(BiConsumer { model: MultiplayerProofUpdateModel?, e: Throwable? ->
                    if (model != null) {
                        // Unlike the dare path, only the result flag is checked here.
                        if (model.result) {
                            mVotedChallengesIds.add(challenge.id)
                        }
                    }
                    if (e != null) {
                        e.printStackTrace()
                    }
                }))
        }
    }

    /**
     * Mirrors voteAsCompleted with the failed animation and completed = false; an accepted vote
     * adds the id to the same set.
     */
    fun voteAsNotCompleted(challenge: DareModel) {
        if (isInternetAvailable()) {
            viewState.showVotingFailedAnimation()

            mAnalyticsManager.onDareVoted(completed = false, isMulti = false)

            mRxCompositeDisposable.add(mInteractor.voteAsNotCompleted(challenge, true)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe {
                    viewState.onChallengeVoted()
                }
                .subscribe(BiConsumer { model: DareUpdateModel?, e: Throwable? ->
                    if (model != null) {
                        if (model.result && model.dare != null) {
                            mVotedChallengesIds.add(challenge.id)
                        }
                    }
                    if (e != null) {
                        e.printStackTrace()
                    }
                }))
        }
    }

    /**
     * Multiplayer mirror of voteAsNotCompleted; the proof id is recorded once result is true.
     */
    fun voteMultiplayerProofAsNotCompleted(challenge: MultiplayerProofDetailedModel) {
        if (isInternetAvailable()) {
            viewState.showVotingFailedAnimation()

            mAnalyticsManager.onDareVoted(completed = false, isMulti = true)

            mRxCompositeDisposable.add(mInteractor.voteAgainstMultiplayerProof(challenge)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe {
                    viewState.onChallengeVoted()
                }
                .subscribe(BiConsumer { model: MultiplayerProofUpdateModel?, e: Throwable? ->
                    if (model != null) {
                        if (model.result) {
                            mVotedChallengesIds.add(challenge.id)
                        }
                    }
                    if (e != null) {
                        e.printStackTrace()
                    }
                }))
        }
    }

    /**
     * True only after an accepted server response for this id. It stays false while a request is
     * pending, after a failure, and when offline.
     */
    fun isUserVotedForChallenge(challengeId: String): Boolean {
        return mVotedChallengesIds.contains(challengeId)
    }
}
