/*
 * Drives a dare's detail screen: it loads the dare and its paged comments, posts new comments,
 * runs a deadline countdown, and turns points-hint bus events into gold balance updates. setDareId
 * must be called before the first view attaches, because the load methods throw when the id is
 * null. Each Rx chain runs its work on the IO scheduler and delivers results on the main thread.
 * Its callbacks go to the view state, and onDareDetailsLoadSuccess picks the action button from
 * the dare status and the current user's role. The comment paging flags, the timer and the balance
 * subscription are fields shared across these calls.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import android.annotation.SuppressLint
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.events.GoldBalanceUpdateEvent
import com.fenrero.fenrero.events.ShowPointsHintEvent
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.DareUpdateModel
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareAbstractPresenter
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.mychallenges.presentation.events.CheckChallengesCountEvent
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.currentUserId
import com.fenrero.fenrero.utils.getTimeDifference
import com.fenrero.fenrero.utils.goldBalance
import com.fenrero.fenrero.utils.isForCurrentUser
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import moxy.InjectViewState

/**
 * The interactor and schedulers are kept here and also passed to the base presenter, which owns
 * mRxCompositeDisposable and the loading flags read below.
 */
@InjectViewState
class DareDetailPresenter(private val mInteractor: DareInteractor,
                          private val mRxSchedulers: IRxSchedulers,
                          private val mRemoteConfigRepository: IRemoteConfigRepository,
                          analyticsManager: AnalyticsManager) : BaseDareAbstractPresenter<DareDetailView>(mInteractor, mRxSchedulers, analyticsManager) {

    /**
     * Set by setDareId. loadComments, loadDareDetails and addComment throw NullPointerException
     * while it is null.
     */
    private var mDareId: String? = null

    /**
     * Request for the next comments page, taken from the last non-empty result. A continuation
     * load uses it instead of the dare id.
     */
    private var mCommentNextPageFunction: Function? = null
    /**
     * Becomes true when a result reports lastPage == true. After that, continuation loads return
     * at once until a fresh load resets it.
     */
    private var mCommentLoadingEnd: Boolean = false
    /**
     * True while the next comments request must start from the first page. It is cleared when a
     * result arrives.
     */
    private var mCommentFirstLoading: Boolean = false
    /**
     * Whether the latest first-page load had no comments. attachView replays it to the view on
     * every attach.
     */
    private var mNoComments: Boolean = false
    /**
     * Set after a comment is posted and consumed by the next first-page result, which then scrolls
     * the list to the top.
     */
    private var mScrollToTopAfterLoad: Boolean = false

    /**
     * Holds the countdown subscription. It is disposed before a new dare is rendered and when the
     * presenter is destroyed.
     */
    private var mTimer: CompositeDisposable? = null
    /**
     * Bus subscription for points hints. It is recreated on each attach and torn down in
     * onScreenClosed.
     */
    private var mBalanceDisposable: CompositeDisposable? = null

    init {
        // Because this starts true, onFirstViewAttach passes !true == false to loadComments, so
        // the first load resets paging and requests page one.
        mCommentFirstLoading = true
    }

    override fun onFirstViewAttach() {
        screenName = "Dare detail"
        super.onFirstViewAttach()
        viewState.showScreenLoadingProgress(true)
        loadComments(!mCommentFirstLoading)
    }

    /**
     * Runs on every attach, not only the first. Details and balance are skipped while a details
     * request is still running, which avoids duplicate requests. The avatar and the empty-comments
     * flag are refreshed each time.
     */
    override fun attachView(view: DareDetailView?) {
        super.attachView(view)
        setInAppBuyObservable()
        if (!mDataIsLoading) {
            loadDareDetails()
            loadUserBalance()
        }

        loadCurrentUserAvatar()

        viewState.showEmptyCommentsMessage(mNoComments)

        setBalanceObservable()
    }

    /**
     * Returns the presenter so the id can be set in the same expression that creates it.
     */
    fun setDareId(dareId: String): DareDetailPresenter {
        mDareId = dareId

        return this
    }

    /**
     * Resets paging and reloads the details, the first comments page and the avatar. The balance
     * is not reloaded here.
     */
    fun reloadScreen() {
        resetLoadCommentsParams()

        viewState.showScreenLoadingProgress(true)
        loadDareDetails()
        loadComments(false)
        loadCurrentUserAvatar()
    }

    /**
     * Only the timer is disposed here. The balance subscription is released in onScreenClosed.
     */
    override fun onDestroy() {
        mTimer?.dispose()
        super.onDestroy()
    }

    /**
     * Does nothing when isInternetAvailable reports no connection, so the error message stays
     * visible.
     */
    public fun onReloadButtonClicked() {
        if (isInternetAvailable()) {
            viewState.showScreenLoadingErrorMessage(false)
            viewState.showScreenLoadingProgress(true)

            reloadScreen()
        }
    }

    public fun scrollToComments() {
        viewState.scrollToTopComment()
    }

    /**
     * A null model is ignored. result true shows the optional message as a normal message and
     * re-renders with the returned dare. result false shows the message as an error and keeps the
     * current rendering.
     */
    override fun onUpdateDareSuccess(updatedDare: DareUpdateModel?, position: Int) {
        if (updatedDare != null) {
            if (updatedDare.result) {
                if (updatedDare.message != null) {
                    viewState.showBottomMessage(updatedDare.message!!, false)
                }

                onDareDetailsLoadSuccess(updatedDare.dare)
            } else {
                if (updatedDare.message != null) {
                    viewState.showBottomMessage(updatedDare.message!!, true)
                }
            }
        }
    }

    /**
     * mNoComments starts as true and stays true until a non-empty page arrives.
     */
    private fun resetLoadCommentsParams() {
        mCommentFirstLoading = true
        mCommentNextPageFunction = null
        mCommentLoadingEnd = false
        mNoComments = true
    }

    /**
     * Example: a call with false resets the paging fields and requests page one by mDareId. If
     * that result carries nextPageParams and lastPage false, a later call with true requests the
     * next page through that function. Once lastPage is true, calls with true stop at the early
     * return.
     */
    public fun loadComments(isContinuation: Boolean) {
        if (!isContinuation) {
            resetLoadCommentsParams()
        }

        // After a reset this is false, so a fresh load always goes ahead.
        if (mCommentLoadingEnd) {
            return
        }

        // For a continuation this is false, so the first branch is taken as long as a next-page
        // function exists.
        mCommentFirstLoading = !isContinuation

        // Continue from the next page when one is known, otherwise start from the first page
        val comments: Single<ListModel<CommentModel>> = if (mCommentNextPageFunction != null && !mCommentFirstLoading) {
            mInteractor.getComments(mCommentNextPageFunction ?: throw NullPointerException())
        } else {
            mInteractor.getComments(mDareId!!)
        }

        // Adding the subscription to the base disposable ties the request to the presenter's
        // lifetime.
        mRxCompositeDisposable.add(
            comments
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe(
                    BiConsumer { result, error ->
                        onCommentsLoadSuccess(result, isContinuation)
                        // On error the result is null, so onCommentsLoadSuccess does nothing.
                        if (error != null && !isContinuation) {
                            viewState.showEmptyCommentsMessage(true)
                        }
                    }
                )
        )
    }

    /**
     * The subscription is nulled after disposal, so the next attachView builds a fresh one.
     */
    override fun onScreenClosed() {
        super.onScreenClosed()
        mBalanceDisposable?.clear()
        mBalanceDisposable?.dispose()
        mBalanceDisposable = null
    }

    /**
     * The BiConsumer gets either a result or an error, and the other argument is null. Both
     * handlers are called and each one ignores a null argument.
     */
    public fun loadDareDetails() {
        mRxCompositeDisposable.add(
            mInteractor.getDareDetails(mDareId ?: throw NullPointerException())
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe {
                    // attachView reads this flag to skip starting a second details load while this
                    // one runs.
                    mDataIsLoading = true

                    // The progress is shown only before the first success or after a failure, so a
                    // refresh of a loaded screen runs without it.
                    if (mScreenLoadingFailed || !mScreenLoaded) {
                        viewState.showScreenLoadingProgress(true)
                    }
                }
                .doAfterTerminate {
                    mDataIsLoading = false

                    viewState.showScreenLoadingProgress(false)
                }
                .subscribe(
                    BiConsumer { result, error ->
                        onDareDetailsLoadSuccess(result)
                        onDareDetailsLoadError(error)
                    }
                )
        )
    }

    /**
     * The text is trimmed before it is sent. Progress is shown for the whole request and hidden on
     * success or error.
     */
    public fun addComment(comment: String) {
        mRxCompositeDisposable.add(
            mInteractor.addComment(mDareId ?: throw NullPointerException(), comment.trim())
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe { viewState.showAddingCommentProgress(true) }
                .doAfterTerminate { viewState.showAddingCommentProgress(false) }
                .subscribe(
                    BiConsumer { result, error ->
                        onAddCommentSuccess(result, -1)
                        onAddCommentError(error)
                    }
                )
        )
    }

    /**
     * The analytics id falls back to "N/A" when the returned dare has no id. The input is cleared
     * and comments reloaded whatever updatedDare.result is, and any exception in these steps is
     * printed and swallowed.
     */
    private fun onAddCommentSuccess(updatedDare: DareUpdateModel?, position: Int) {
        if (updatedDare != null) {
            try {
                mAnalyticsManager.onCommentAdded(updatedDare.dare?.id ?: "N/A", false)

                onUpdateDareSuccess(updatedDare, -1)

                viewState.clearCommentInputField()
                viewState.hideKeyboard()
                // Reloads from the first page; the scroll runs once that page arrives, so the new comment is at the top.
                mScrollToTopAfterLoad = true
                loadComments(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Shows a generic send-failure message. The server's error detail is not shown.
     */
    private fun onAddCommentError(error: Throwable?) {
        if (error != null) {
            viewState.showBottomMessage(FenreroApp.getString(R.string.challenge_item_comment_send_error), true)
        }
    }

    /**
     * No subscribeOn is applied here, so the work runs on whatever scheduler the interactor's
     * Single uses. On error, userAvatar is null and that null is passed to the view.
     */
    private fun loadCurrentUserAvatar() {
        mRxCompositeDisposable.add(
            mInteractor.getCurrentUserAvatar()
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe(
                    BiConsumer { userAvatar, error -> viewState.setCurrentUserAvatar(userAvatar) }
                )
        )
    }

    /**
     * A null dare, as on the error path, leaves the screen unchanged. Any running countdown is
     * disposed before rendering, so at most one timer updates the view. INSPIRATION dares get only
     * the top info, with no date, status, buttons or timer.
     */
    private fun onDareDetailsLoadSuccess(dare: DareModel?) {
        if (dare == null) {
            return
        }

        viewState.showTopInfo(dare)

        mTimer?.dispose()

        if (dare.status != DareStatus.INSPIRATION) {
            // The date uses the pattern "d MMMM" in English, so a creation date of 5 March becomes
            // "5 March" before it is inserted into the localized template.
            viewState.setCreationDate(String.format(FenreroApp.getString(R.string.challenge_details_screen_challenge_created), formatCreationDate(dare.creationDate)))

            viewState.setStatus(getStatus(dare))
            viewState.showDeadlineStatus(true)

            // Statuses with a live deadline (ZERO, FIRST, SECOND, FOURTH) start the countdown. The
            // others set a fixed expired or ended text instead.
            when (dare.status) {
                // Non-participants get a button chosen by proverIsCreator. A participant is
                // offered to start another challenge.
                DareStatus.ZERO -> {
                    if (!dare.isForCurrentUser) {
                        if (dare.proverIsCreator) {
                            viewState.showChallengeOpponentActionButton(dare)
                        } else {
                            viewState.showTakeAndMakeMoneyActionButton(dare)
                        }
                    } else {
                        viewState.showStartAnotherChallengeActionButton(dare)
                    }

                    startTimer(dare)
                }

                // Non-participants get no button. Participants are matched by being first or
                // second user combined with proverIsCreator. If none of the four cases match, no
                // button call is made and the view keeps its previous button.
                DareStatus.FIRST -> {
                    if (!dare.isForCurrentUser) {
                        viewState.showActionButton(false)
                    } else if (!dare.proverIsCreator && dare.firstUser?.id == currentUserId) {
                        viewState.showStartAnotherChallengeActionButton(dare)
                    } else if (dare.proverIsCreator && dare.firstUser?.id == currentUserId) {
                        viewState.showChallengeOpponentActionButton(dare)
                    } else if (!dare.proverIsCreator && dare.secondUser?.id == currentUserId) {
                        viewState.showTakeAndMakeMoneyActionButton(dare)
                    } else if (dare.proverIsCreator && dare.secondUser?.id == currentUserId) {
                        viewState.showStartAnotherChallengeActionButton(dare)
                    }

                    startTimer(dare)
                }

                // The second user gets the upload-video button whether or not the prover is the
                // creator.
                DareStatus.SECOND -> {
                    if (!dare.isForCurrentUser) {
                        viewState.showActionButton(false)
                    } else if (!dare.proverIsCreator && dare.firstUser?.id == currentUserId) {
                        viewState.showStartAnotherChallengeActionButton(dare)
                    } else if (dare.proverIsCreator && dare.firstUser?.id == currentUserId) {
                        viewState.showTakeAnotherChallengeActionButton(dare)
                    } else if (!dare.proverIsCreator && dare.secondUser?.id == currentUserId) {
                        viewState.showUploadVideoActionButton(dare)
                    } else if (dare.proverIsCreator && dare.secondUser?.id == currentUserId) {
                        viewState.showUploadVideoActionButton(dare)
                    }

                    startTimer(dare)
                }

                // Only a second user, when the prover is not the creator, is offered to take
                // another challenge. Everyone else, including non-participants, is offered to
                // start one.
                DareStatus.THIRD -> {
                    if (!dare.proverIsCreator && dare.secondUser?.id == currentUserId) {
                        viewState.showTakeAnotherChallengeActionButton(dare)
                    } else {
                        viewState.showStartAnotherChallengeActionButton(dare)
                    }

                    viewState.setTimer(FenreroApp.getString(R.string.challenge_details_screen_time_expired))
                }

                // Branch order matters: a participant with disableShare set must hide the button
                // before the share branch below can match.
                DareStatus.FOURTH -> {
                    if (dare.isForCurrentUser && dare.disableShare) {
                        viewState.showActionButton(false)

                    } else if (!dare.isForCurrentUser && !dare.votedFor && !dare.votedAgainst) {
                        // Non-participants who have not voted either way see voting buttons. After
                        // voting they get the watch-video button instead.
                        viewState.showVotingButtons(dare)
                    } else if (!dare.isForCurrentUser && (dare.votedFor || dare.votedAgainst)) {
                        viewState.showWatchVideoActionButton(dare)
                    } else if (dare.isForCurrentUser) {
                        viewState.showShareToGetVotesNowButton(dare)
                    }

                    startTimer(dare)
                }

                // FIFTH and SIXTH share the same button rules, and both show the ended text
                // instead of a countdown.
                DareStatus.FIFTH -> {
                    if (!dare.isForCurrentUser) {
                        viewState.showWatchVideoActionButton(dare)
                    } else {
                        if (dare.firstUser?.id == currentUserId) {
                            viewState.showStartAnotherChallengeActionButton(dare)
                        } else if (dare.secondUser?.id == currentUserId) {
                            viewState.showTakeAnotherChallengeActionButton(dare)
                        }
                    }

                    viewState.setTimer(FenreroApp.getString(R.string.challenge_details_screen_time_ended))
                }

                DareStatus.SIXTH -> {
                    if (!dare.isForCurrentUser) {
                        viewState.showWatchVideoActionButton(dare)
                    } else {
                        if (dare.firstUser?.id == currentUserId) {
                            viewState.showStartAnotherChallengeActionButton(dare)
                        } else if (dare.secondUser?.id == currentUserId) {
                            viewState.showTakeAnotherChallengeActionButton(dare)
                        }
                    }

                    viewState.setTimer(FenreroApp.getString(R.string.challenge_details_screen_time_ended))
                }

                // Non-participants are invited to start their own challenge. Participants get the
                // same choice as in the ended statuses.
                DareStatus.SEVENTH, DareStatus.EIGHTH -> {
                    if (!dare.isForCurrentUser) {
                        viewState.showStartYourChallengeActionButton(dare)
                    } else {
                        if (dare.firstUser?.id == currentUserId) {
                            viewState.showStartAnotherChallengeActionButton(dare)
                        } else if (dare.secondUser?.id == currentUserId) {
                            viewState.showTakeAnotherChallengeActionButton(dare)
                        }
                    }

                    viewState.setTimer(FenreroApp.getString(R.string.challenge_details_screen_time_expired))
                }

                else -> viewState.showActionButton(false)
            }
        }

        // Marking the screen loaded here means later detail refreshes skip the progress indicator.
        mScreenLoadingFailed = false
        mScreenLoaded = true

        // Other listeners are asked to recount challenges only when the current user is in a dare
        // in status FIRST or SECOND.
        if (dare.isForCurrentUser && (dare.status == DareStatus.FIRST || dare.status == DareStatus.SECOND)) {
            RxBus.instance.post(CheckChallengesCountEvent())
        }
    }

    /**
     * A null error, as on the success path, is ignored. A failure flips the flags so the next load
     * shows progress again.
     */
    private fun onDareDetailsLoadError(error: Throwable?) {
        if (error != null) {
            error.printStackTrace()

            viewState.showScreenLoadingErrorMessage(true)

            mScreenLoaded = false
            mScreenLoadingFailed = true
        }
    }

    // Updates the remaining time every second until the deadline passes
    private fun startTimer(dare: DareModel) {
        // Without a deadline no timer starts, and the one disposed earlier is not replaced. The
        // first tick comes after one second. Ticks past the deadline are filtered out, so the last
        // shown value stays, but the interval keeps running until it is disposed.
        if (dare.deadLine != null) {
            // A new container replaces the field each time. onDareDetailsLoadSuccess disposes the
            // old one first.
            mTimer = CompositeDisposable()
            mTimer!!.add(Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .filter { Calendar.getInstance().timeInMillis < dare.deadLine!!.time }
                .map { getTimeDifference(dare.deadLine!!, dare.id) }
                .filter { dif -> dif.dareId == dare.id }
                .subscribeOn(mRxSchedulers.computationScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe { difference -> viewState.setTimer(difference.timeDifference) })
        }
    }

    /**
     * A null result, on error, changes nothing. Non-empty pages are appended, or replace the list
     * when !isContinuation. An empty continuation page shows nothing and leaves the next-page
     * function and mNoComments as they were.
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

            // lastPage is compared with true, so a null value counts as more pages available.
            mCommentLoadingEnd = result.lastPage == true
            mCommentFirstLoading = false

            // Only a first-page result can trigger the scroll requested after posting a comment.
            if (!isContinuation && mScrollToTopAfterLoad) {
                mScrollToTopAfterLoad = false
                viewState.scrollToTopComment()
            }
        }
    }

    @SuppressLint("ResourceType")
    private fun getStatus(dare: DareModel): String {
        // The status index picks the format string by absolute value, so an index of -2 reads the
        // same element as 2.
        val statusFormat: String = FenreroApp.getStringArray(R.array.challenge_details_statuses)[Math.abs(dare.status.index)]

        return when (dare.status) {
            // In FIRST the status reads "waiting for you" when the current user must accept.
            // Otherwise the name of the user expected to accept is inserted into the format.
            DareStatus.FIRST ->
                if (isCurrentUserIsAwaitingForAccept(dare)) {
                    FenreroApp.getString(R.string.challenge_details_screen_waiting_for_you)
                } else {
                    String.format(statusFormat, getUserNameForAccept(dare))
                }

            else -> statusFormat
        }
    }

    /**
     * The accepting user is the first user when the prover is the creator, and the second user
     * otherwise. The result is null when that user is missing.
     */
    private fun getUserNameForAccept(dare: DareModel): String? {
        val user: UserModel? = if (dare.proverIsCreator) {
            dare.firstUser
        } else {
            dare.secondUser
        }

        return user?.name
    }

    /**
     * For participants only: with proverIsCreator, the current user awaits when they are not the
     * second user; otherwise they await when they are the second user.
     */
    private fun isCurrentUserIsAwaitingForAccept(dare: DareModel): Boolean {
        if (!dare.isForCurrentUser) return false

        return if (dare.proverIsCreator) {
            dare.secondUser?.id != currentUserId
        } else {
            dare.secondUser?.id == currentUserId
        }
    }

    /**
     * Any previous subscription is disposed first, so repeated attaches never stack handlers. The
     * class is compared exactly, so subclasses of ShowPointsHintEvent are not handled. Example:
     * goldBalance "120" and a pointsCount of 30 post a GoldBalanceUpdateEvent with "150" and store
     * "150".
     */
    private fun setBalanceObservable() {
        mBalanceDisposable?.dispose()
        mBalanceDisposable = CompositeDisposable()

        mBalanceDisposable!!.add(
            RxBus.instance.mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.javaClass == ShowPointsHintEvent::class.java }
                .map { it as ShowPointsHintEvent }
                .subscribe {
                    val balance = Integer.parseInt(goldBalance) + it.pointsCount
                    RxBus.instance.post(GoldBalanceUpdateEvent(balance.toString()))
                    goldBalance = balance.toString()

                    viewState.showGoldTopHint(it.pointsCount)
                }
        )
    }

    /**
     * Always takes the second user's name, or null when there is no second user.
     */
    private fun getApproverName(dare: DareModel): String? {
        return dare.secondUser?.name
    }

    /**
     * Chooses the same user as getUserNameForAccept but throws NullPointerException when that user
     * is missing instead of returning null.
     */
    private fun getCancelledChallengeUser(dare: DareModel): String? {
        return if (dare.proverIsCreator) {
            dare.firstUser ?: throw NullPointerException()
        } else {
            dare.secondUser ?: throw NullPointerException()
        }
            .name
    }

    /**
     * Pattern "MMMM d" in English renders 5 March as "March 5", with the month first, unlike
     * formatCreationDate.
     */
    private fun formatDeadlineDate(deadline: Date): String {
        return SimpleDateFormat("MMMM d", Locale.ENGLISH).format(deadline)
    }

    private fun formatCreationDate(creationDate: Date): String {
        return SimpleDateFormat("d MMMM", Locale.ENGLISH).format(creationDate)
    }
}
