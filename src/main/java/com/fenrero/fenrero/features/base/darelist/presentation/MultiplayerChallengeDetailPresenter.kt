/*
 * Runs the detail screen of one multiplayer challenge: it fetches the challenge, paged comments
 * and the current user's avatar from the interactor and hands the results to the Moxy view state
 * on the main thread. The loaded challenge's numeric status and DareStatus choose the status text,
 * the deadline title, the action button and which countdowns run. Two one-second countdown
 * streams, one for the challenge deadline and one for the proof-upload button, each sit in their
 * own CompositeDisposable that is replaced on restart. A bus subscription follows proof-upload
 * progress, and all three holders are disposed in onDestroy. setChallengeId must run before the
 * first attach, because the loaders dereference the id with !!.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import android.annotation.SuppressLint

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeUpdateModel
import com.fenrero.fenrero.features.base.darelist.domain.event.MultiplayerChallengeProofUploadingEvent
import com.fenrero.fenrero.features.base.darelist.domain.getCurrentUserProofDeadline
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareAbstractPresenter
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.service.UploadStatus
import com.fenrero.fenrero.utils.getTimeDifference

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import moxy.InjectViewState

/**
 * Moxy's annotation that gives this presenter a viewState through which view commands are
 * delivered to attached views.
 */
@InjectViewState
class MultiplayerChallengeDetailPresenter(
        private val mInteractor: DareInteractor,
        private val mRxSchedulers: IRxSchedulers,
        analyticsManager: AnalyticsManager)
    : BaseDareAbstractPresenter<MultiplayerChallengeDetailView>(mInteractor, mRxSchedulers,
        analyticsManager) {

    /**
     * Stays null until setChallengeId; every loader reads it with !!, so a missing id throws a
     * NullPointerException at the first load.
     */
    private var mChallengeId: String? = null
    private var mCommentFirstLoading = true
    /**
     * The nextPageParams of the last page received, sent back to the interactor to fetch the
     * following page.
     */
    private var mCommentNextPageFunction: Function? = null
    /**
     * Copied from the page's lastPage flag; while true, loadComments does nothing until
     * resetLoadCommentsParams clears it.
     */
    private var mCommentLoadingEnd: Boolean = false
    /**
     * Kept so attachView can show the empty-comments message again after the view is re-created.
     */
    private var mNoComments: Boolean = false

    /**
     * Holds the challenge-deadline countdown; startTimer disposes it and puts a new one here.
     */
    private var mTimer: CompositeDisposable? = null
    private var mUploadProofDeadlineTimer: CompositeDisposable? = null
    /**
     * Created once and never replaced; it holds only the upload-progress bus subscription made in
     * onFirstViewAttach.
     */
    private val mUploadingProofProgressTimer: CompositeDisposable = CompositeDisposable()

    /**
     * The screen name is set before super so the base presenter already has it during its own
     * first-attach work.
     */
    override fun onFirstViewAttach() {
        setScreenName("Multiplayer dare detail")
        super.onFirstViewAttach()
        viewState.showScreenLoadingProgress(true)
        // mCommentFirstLoading starts true, so this call is loadComments(false) and fetches a
        // fresh first page.
        loadComments(!mCommentFirstLoading)

        // The filter compares exact classes, so subclasses of the upload event are not passed on;
        // the cast after it is therefore always valid.
        val uploadingProgressObservable = RxBus.getInstance().mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { t -> t.javaClass == MultiplayerChallengeProofUploadingEvent::class.java }
                .map { it -> it as MultiplayerChallengeProofUploadingEvent }
        // Events for other challenges arrive on the same bus and are dropped by the id checks in
        // each branch.
        mUploadingProofProgressTimer.add(uploadingProgressObservable.subscribe { t: MultiplayerChallengeProofUploadingEvent ->
            when (t.status) {
                UploadStatus.UPLOADING -> {
                    // A progress event without a value is skipped instead of resetting the bar.
                    if (t.challengeId == mChallengeId)
                        t.progress?.let { viewState.setUploadingProgress(it) }
                }
                // A finished upload hides the progress button and reloads everything so the new
                // proof status appears.
                UploadStatus.FINISHED -> {
                    if (t.challengeId == mChallengeId) {
                        viewState.showUploadingProgressButton(false)
                        reloadScreen()
                    }
                }
                else -> {
                    // Any other upload status is handled like FINISHED: the progress button is
                    // hidden and the screen reloaded.
                    if (t.challengeId == mChallengeId) {
                        viewState.showUploadingProgressButton(false)
                        reloadScreen()
                    }
                }
            }
        })
    }

    /**
     * Runs on every attach, including after configuration changes; details are not requested again
     * while an earlier request is still in flight.
     */
    override fun attachView(view: MultiplayerChallengeDetailView?) {
        super.attachView(view)
        setInAppBuyObservable()
        if (!mDataIsLoading)
            loadChallengeDetails()
        loadCurrentUserAvatar()
        viewState.showEmptyCommentsMessage(mNoComments)
    }

    /**
     * Returns the presenter so the id can be set in the same expression that creates it.
     */
    fun setChallengeId(challengeId: String): MultiplayerChallengeDetailPresenter {
        mChallengeId = challengeId
        return this
    }

    /**
     * Resets comment paging first so the loadComments(false) call below starts again from page
     * one.
     */
    fun reloadScreen() {
        resetLoadCommentsParams()
        viewState.showScreenLoadingProgress(true)
        loadChallengeDetails()
        loadComments(false)
        loadCurrentUserAvatar()
    }

    override fun onDestroy() {
        mTimer?.dispose()
        mUploadProofDeadlineTimer?.dispose()
        mUploadingProofProgressTimer.dispose()
        super.onDestroy()
    }

    /**
     * When offline nothing happens, and the error message stays on screen.
     */
    fun onReloadButtonClicked() {
        if (isInternetAvailable()) {
            viewState.showScreenLoadingErrorMessage(false)
            viewState.showScreenLoadingProgress(true)
            reloadScreen()
        }
    }

    /**
     * The list counts as empty until a non-empty page arrives and clears the flag.
     */
    private fun resetLoadCommentsParams() {
        mCommentFirstLoading = true
        mCommentNextPageFunction = null
        mCommentLoadingEnd = false
        mNoComments = true
    }

    /**
     * With isContinuation false the paging state is reset and the first page is fetched by
     * challenge id. With true, the stored next-page function is used. For example, page one
     * returns lastPage=false and a next function, and the following true call passes that
     * function. A true call made after lastPage=true does nothing.
     */
    fun loadComments(isContinuation: Boolean) {
        if (!isContinuation)
            resetLoadCommentsParams()
        if (!mCommentLoadingEnd) {
            mCommentFirstLoading = !isContinuation
            // A continuation without a stored next-page function falls back to the first page by
            // id.
            val observable: Single<ListModel<CommentModel>> = if (mCommentNextPageFunction == null || mCommentFirstLoading) {
                mInteractor.getMultiplayerChallengeComments(mChallengeId!!)
            } else {
                mInteractor.getMultiplayerChallengeComments(mCommentNextPageFunction!!)
            }
            // Only a failed first page updates the screen; a failed continuation is ignored and
            // the paging state stays unchanged.
            mRxCompositeDisposable.add(observable.subscribeOn(mRxSchedulers.getIOScheduler())
                    .observeOn(mRxSchedulers.getMainThreadScheduler())
                    .subscribe({ t: ListModel<CommentModel>? -> onCommentsLoadSuccess(t, isContinuation) },
                            {
                                // A failed first page shows the empty message.
                                e: Throwable ->
                                if (!isContinuation) viewState.showEmptyCommentsMessage(true)
                            })
            )
        }
    }

    /**
     * mDataIsLoading is true from subscription until termination; attachView reads it to avoid a
     * duplicate request.
     */
    fun loadChallengeDetails() {
        mRxCompositeDisposable.add(mInteractor.getMultiplayerChallenge(mChallengeId!!)
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .doOnSubscribe { t: Disposable? ->
                    mDataIsLoading = true
                    // The spinner appears only when no load has succeeded yet or the last one
                    // failed, so refreshing a loaded screen keeps its content visible.
                    if (mScreenLoadingFailed || !mScreenLoaded)
                        viewState.showScreenLoadingProgress(true)
                }
                .doAfterTerminate {
                    // doAfterTerminate runs after both success and error, so the flag and the
                    // spinner are cleared in either case.
                    mDataIsLoading = false
                    viewState.showScreenLoadingProgress(false)
                }
                .subscribe({ t: MultiplayerChallenge? -> onMultiplayerChallengeDetailsLoadSuccess(t) },
                        { e: Throwable? -> onMultiplayerChallengeDetailsLoadError(e) }))
    }

    /**
     * The comment is trimmed before sending; success passes -1 as the position.
     */
    fun addComment(comment: String) {
        mRxCompositeDisposable.add(mInteractor.addMultiplayerChallengeComment(mChallengeId!!, comment.trim())
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .doOnSubscribe { viewState.showAddingCommentProgress(true) }
                .doAfterTerminate { viewState.showAddingCommentProgress(false) }
                .subscribe({ t: MultiplayerChallengeUpdateModel? -> onAddCommentSuccess(t, -1) },
                        {
                            e: Throwable? -> onAddCommentError(e)
                        })
        )
    }

    /**
     * A null challenge changes nothing on screen and leaves the loaded and failed flags as they
     * were.
     */
    private fun onMultiplayerChallengeDetailsLoadSuccess(challenge: MultiplayerChallenge?) {
        challenge?.let {
            viewState.showTopInfo(challenge)
            viewState.setStatus(getStatus(challenge))
            mScreenLoaded = true
            mScreenLoadingFailed = false
            // Top info and status work for any MultiplayerChallenge; everything below needs the
            // MultiplayerChallengeModel fields.
            if (challenge !is MultiplayerChallengeModel) return
            // A null creationDate throws here; a date is shown as day then English month, such as
            // "5 March".
            viewState.setCreationDate(String.format(
                    FenreroApp.getString(R.string.challenge_details_screen_challenge_created),
                    formatCreationDate(challenge.creationDate!!)))
            // Statuses 0 to 2 count down to the deadline when one is set, and 3 and 5 show zeros;
            // any other value leaves the timer as it was.
            when (challenge.statusInt) {
                0, 1, 2 -> if (challenge.deadline != null)
                    startTimer(challenge.id, challenge.deadline!!)
                3 -> viewState.setTimer("00:00:00")
                5 -> {
                    viewState.setTimer("00:00:00")
                }
            }
            // Status 2 counts toward the end of voting, while 0 and 1 count toward its start.
            if (challenge.statusInt == 2) {
                viewState.setDeadlineTitle(FenreroApp.getString(R.string.challenge_multiplayer_voting_ends_deadline_status))
            }
            if (challenge.statusInt == 0 || challenge.statusInt == 1) {
                viewState.setDeadlineTitle(FenreroApp.getString(R.string.challenge_multiplayer_voting_starts_deadline_status))
            }
            // Statuses not listed here leave the action button unchanged.
            when (challenge.status) {
                DareStatus.MULTIPLAYER_CREATED_USER_CAN_JOIN -> {
                    // The stake type decides between the dollar and the gold variant of the join
                    // button.
                    if (it.stakeType == BetType.DOLLAR)
                        viewState.setDollarJoinChallengeButton(challenge)
                    else
                        viewState.setGoldJoinChallengeButton(challenge)
                }
                DareStatus.MULTIPLAYER_CANCELED, DareStatus.MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN,
                DareStatus.MULTIPLAYER_CREATED_USER_PROOF_DEADLINE_ENDED, DareStatus.MULTIPLAYER_FINISHED_CANCELED -> {
                    viewState.showTakeAnotherChallengeActionButton()
                }
                DareStatus.MULTIPLAYER_CREATED_USER_CAN_UPLOAD_PROOF -> {
                    viewState.showUploadVideoActionButton(it)
                    // The per-user proof deadline drives the bottom-button countdown; without one,
                    // the button shows zeros.
                    if (challenge.getCurrentUserProofDeadline() != null)
                        startUploadProofBottomButtonTimer(challenge.id, challenge.getCurrentUserProofDeadline()!!)
                    else
                        viewState.setUploadingProgressButtonDeadlineTimer("00:00:00")
                }
                DareStatus.MULTIPLAYER_CREATED_USER_UPLOADED_PROOF -> {
                    // When the challenge is full no one else can be invited, so another challenge
                    // is offered instead of play with friends.
                    if (challenge.users.size == challenge.maxUsers) {
                        viewState.showTakeAnotherChallengeActionButton()
                    } else {
                        viewState.showPlayWithFriendsActionButton(challenge.id, challenge.description!!)
                    }
                    // Here the bottom countdown uses the challenge deadline, and a null deadline
                    // throws.
                    startUploadProofBottomButtonTimer(challenge.id, challenge.deadline!!)
                }
                DareStatus.MULTIPLAYER_VOTING_USER_IS_NOT_PARTICIPANT -> {
                    viewState.showChooseTheBestActionButton(it)
                }
                DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_UPLOADED -> {
                    viewState.showIncreaseYourVotesActionButton(it)
                }
                // These states have no running countdown, so the main timer is set to zeros.
                DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_NOT_UPLOADED,
                DareStatus.MULTIPLAYER_PROOF_VOTING_CLOSED, DareStatus.MULTIPLAYER_FINISHED_WINNER_IS_CHOSEN -> {
                    viewState.showWatchAllVideosActionButton(it)
                    viewState.setTimer("00:00:00")
                }
            }
        }
    }

    /**
     * The position argument is not used. The comment list reloads from page one and scrolls to the
     * top so the new comment is visible. Any exception in these steps is printed rather than
     * passed on.
     */
    private fun onAddCommentSuccess(updatedChallenge: MultiplayerChallengeUpdateModel?, position: Int) {
        updatedChallenge?.let {
            try {
                // Analytics gets "N/A" when the updated model has no challenge id.
                mAnalyticsManager.onCommentAdded(it.challenge?.id ?: "N/A", true)
                onUpdateChallengeSuccess(updatedChallenge, -1)
                viewState.clearCommentInputField()
                viewState.hideKeyboard()
                loadComments(false)
                viewState.scrollToTopComment()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A null error shows nothing; any non-null error shows the same generic send-failure message.
     */
    private fun onAddCommentError(error: Throwable?) {
        error?.let { viewState.showBottomMessage(FenreroApp.getString(R.string.challenge_item_comment_send_error), true) }
    }

    /**
     * The two-argument subscribe receives either the avatar or an error; on error the value is
     * null and is still passed to the view.
     */
    private fun loadCurrentUserAvatar() {
        mRxCompositeDisposable.add(mInteractor.getCurrentUserAvatar()
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .subscribe { t, _ -> viewState.setCurrentUserAvatar(t) })
    }

    /**
     * Setting mScreenLoadingFailed makes the next loadChallengeDetails show the spinner again.
     */
    private fun onMultiplayerChallengeDetailsLoadError(error: Throwable?) {
        error?.let {
            error.printStackTrace()
            viewState.showScreenLoadingErrorMessage(true)
            mScreenLoaded = false
            mScreenLoadingFailed = true
        }
    }

    /**
     * A deadline already passed shows zeros without starting a stream. Otherwise, ticks come once
     * a second on the io scheduler given to interval. Each tick before the deadline is turned into
     * a difference for this challenge. For example, with a deadline 90 s away, ticks 1 to 89
     * update the view and later ticks are filtered out, so the last value shown stays until the
     * stream is disposed.
     */
    private fun startTimer(challengeId: String, deadline: Date) {
        val currentDate = Calendar.getInstance()
        if (currentDate.timeInMillis > deadline.time) {
            viewState.setTimer("00:00:00")
        } else {
            // Any earlier countdown is disposed first so that two streams never write to the same
            // timer.
            if (mTimer != null) {
                mTimer?.dispose()
                mTimer = null
            }
            val timerDisposable = CompositeDisposable()
            timerDisposable.add(Observable
                    .interval(1, TimeUnit.SECONDS, Schedulers.io())
                    .filter { Calendar.getInstance().timeInMillis < deadline.time }
                    .map { getTimeDifference(deadline, challengeId) }
                    .filter { it.dareId == challengeId }
                    .subscribeOn(mRxSchedulers.getComputationScheduler())
                    .observeOn(mRxSchedulers.getMainThreadScheduler())
                    .subscribe { t -> viewState.setTimer(t.timeDifference) })
            mTimer = timerDisposable
        }
    }

    /**
     * Same countdown pattern as startTimer, but it feeds the deadline label of the upload-progress
     * button and keeps its own disposable.
     */
    private fun startUploadProofBottomButtonTimer(challengeId: String, deadline: Date) {
        val currentDate = Calendar.getInstance()
        if (currentDate.timeInMillis > deadline.time) {
            viewState.setUploadingProgressButtonDeadlineTimer("00:00:00")
        } else {
            if (mUploadProofDeadlineTimer != null) {
                mUploadProofDeadlineTimer?.dispose()
                mUploadProofDeadlineTimer = null
            }
            val timerDisposable = CompositeDisposable()
            timerDisposable.add(Observable
                    .interval(1, TimeUnit.SECONDS, Schedulers.io())
                    .filter { Calendar.getInstance().timeInMillis < deadline.time }
                    .map { getTimeDifference(deadline, challengeId) }
                    .filter { it.dareId == challengeId }
                    .subscribeOn(mRxSchedulers.getComputationScheduler())
                    .observeOn(mRxSchedulers.getMainThreadScheduler())
                    .subscribe { t -> viewState.setUploadingProgressButtonDeadlineTimer(t.timeDifference) })
            mUploadProofDeadlineTimer = timerDisposable
        }
    }

    /**
     * A non-empty page is shown with a true second argument only for a first page, and its
     * next-page function is stored. An empty first page shows the empty message, while an empty
     * continuation changes nothing on screen.
     */
    private fun onCommentsLoadSuccess(result: ListModel<CommentModel>?, isContinuation: Boolean) {
        if (result != null) {
            if (!result.dataList.isEmpty()) {
                viewState.showEmptyCommentsMessage(false)
                viewState.showComments(result.dataList, !isContinuation)
                mCommentNextPageFunction = result.nextPageParams
                mNoComments = false
            } else if (result.dataList.isEmpty() && !isContinuation) {
                viewState.showEmptyCommentsMessage(true)
                mNoComments = true
            }
            // A null lastPage counts as more pages remaining.
            mCommentLoadingEnd = result.lastPage ?: false
            mCommentFirstLoading = false
        }
    }

    /**
     * Builds the status line from statusInt. For example, status 0 with maxUsers 5 and 3 users
     * formats "2" into the waiting text. Status 1 with 5 of 5 users shows the waiting-for-videos
     * text. Status 5 with a winner formats the winner's name. Any non-model challenge, and any
     * unmatched status, gives "".
     */
    @SuppressLint("ResourceType")
    private fun getStatus(challenge: MultiplayerChallenge): String {
        var status = ""
        if (challenge is MultiplayerChallengeModel) {
            if (challenge.statusInt == 0)
                status = String.format(
                        FenreroApp.getString(R.string.challenge_multiplayer_waiting_for_participants_status),
                        (challenge.maxUsers - challenge.users.size).toString())
            else if (challenge.statusInt == 1) {
                if (challenge.users.size < challenge.maxUsers)
                    status = String.format(
                            FenreroApp.getString(R.string.challenge_multiplayer_waiting_for_participants_status),
                            (challenge.maxUsers - challenge.users.size).toString())
                else
                    status = FenreroApp.getString(R.string.challenge_multiplayer_waiting_for_videos_status)
            } else if (challenge.statusInt == 2) {
                status = FenreroApp.getString(R.string.challenge_multiplayer_voting_status)
            } else if (challenge.statusInt == 3) {
                status = FenreroApp.getString(R.string.challenge_multiplayer_canceled_status)
            } else if (challenge.status == DareStatus.MULTIPLAYER_FINISHED_CANCELED) {
                status = FenreroApp.getString(R.string.challenge_multiplayer_canceled_status)
            } else if (challenge.statusInt == 5 && challenge.winner == null) {
                status = FenreroApp.getString(R.string.challenge_multiplayer_canceled_status)
            } else if (challenge.statusInt == 5 && challenge.winner != null) {
                status = String.format(FenreroApp.getString(R.string.challenge_multiplayer_best_player_status),
                        challenge.winner?.name)
            }
            return status
        }
        return status
    }

    /**
     * English month then day, such as "March 5"; Locale.ENGLISH keeps month names in English
     * whatever the device locale.
     */
    private fun formatDeadlineDate(deadline: Date): String {
        val dateFormat = SimpleDateFormat("MMMM d", Locale.ENGLISH)
        return dateFormat.format(deadline)
    }

    /**
     * Day then English month, such as "5 March", for the created-on line.
     */
    private fun formatCreationDate(creationDate: Date): String {
        val dateFormat = SimpleDateFormat("d MMMM", Locale.ENGLISH)
        return dateFormat.format(creationDate)
    }
}
