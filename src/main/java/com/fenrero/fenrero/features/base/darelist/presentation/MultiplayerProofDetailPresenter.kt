/*
 * Presents one multiplayer proof: its details, a paged list of comments on the challenge, a field
 * for posting a comment and the current user's avatar. setChallengeIds must run first, because
 * loadProofDetails, addComment and the first comment request force-unwrap the stored ids. Proof
 * loading drives the base presenter's screen flags (mScreenLoaded, mScreenLoadingFailed,
 * mDataIsLoading). Comment paging keeps its own cursor and end flag, and its errors only affect
 * the empty-comments message. A successful post reloads the comments from the first page and
 * scrolls to the top.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeUpdateModel
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareAbstractPresenter
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.rx.IRxSchedulers

import io.reactivex.Single
import io.reactivex.functions.BiConsumer

import moxy.InjectViewState

@InjectViewState
class MultiplayerProofDetailPresenter(private val mInteractor: DareInteractor,
                                      private val mRxSchedulers: IRxSchedulers,
                                      analyticsManager: AnalyticsManager)
    : BaseDareAbstractPresenter<MultiplayerProofDetailView>(mInteractor, mRxSchedulers, analyticsManager) {

    private var mProofId: String? = null
    private var mMultiplayerId: String? = null

    /**
     * Remembered so each re-attach can show the empty-comments message again without a request.
     */
    private var mNoComments = false

    /**Pagination**/
    private var mCommentFirstLoading = true
    private var mCommentNextPageFunction: Function? = null
    private var mCommentLoadingEnd = false

    fun setChallengeIds(proofId: String, multiplayerId: String?): MultiplayerProofDetailPresenter {
        mProofId = proofId
        mMultiplayerId = multiplayerId
        return this
    }

    override fun onFirstViewAttach() {
        // Set before super.onFirstViewAttach() runs.
        screenName = "Multiplayer proof detail"
        super.onFirstViewAttach()
        viewState.showScreenLoadingProgress(true)
        // mCommentFirstLoading starts as true, so this passes false and requests the first
        // comments page from scratch.
        loadComments(!mCommentFirstLoading)
    }

    override fun attachView(view: MultiplayerProofDetailView?) {
        super.attachView(view)
        // Proof details are fetched again on every attach unless a request is already in flight.
        // Comments are not reloaded here.
        if (!mDataIsLoading) {
            loadProofDetails()
        }
        loadCurrentUserAvatar()
        viewState.showEmptyCommentsMessage(mNoComments)
    }

    /**
     * Resets comment paging, then reloads the proof, the first comments page and the avatar.
     */
    fun reloadScreen() {
        resetLoadCommentsParams()
        viewState.showScreenLoadingProgress(true)
        loadProofDetails()
        loadComments(false)
        loadCurrentUserAvatar()
    }

    fun onReloadButtonClicked() {
        if (isInternetAvailable()) {
            viewState.showScreenLoadingErrorMessage(false)
            viewState.showScreenLoadingProgress(true)
            reloadScreen()
        }
    }

    private fun resetLoadCommentsParams() {
        mCommentFirstLoading = true
        mCommentNextPageFunction = null
        mCommentLoadingEnd = false
        // Stays true until a non-empty page arrives, so a re-attach during a reload shows the
        // empty message.
        mNoComments = true
    }

    /**
     * isContinuation false restarts from the first page. True appends the next page. Example: the
     * first call requests by mMultiplayerId and gets nextPageParams N with lastPage false, so
     * loadComments(true) then requests N. Once lastPage is true, continuation calls do nothing
     * until a call with false resets the paging.
     */
    fun loadComments(isContinuation: Boolean) {
        if (!isContinuation) {
            resetLoadCommentsParams()
        }
        if (!mCommentLoadingEnd) {
            mCommentFirstLoading = !isContinuation
            val comments: Single<ListModel<CommentModel>> =
                    if (mCommentNextPageFunction == null || mCommentFirstLoading) {
                        mInteractor.getComments(mMultiplayerId!!)
                    } else {
                        mInteractor.getComments(mCommentNextPageFunction!!)
                    }
            mRxCompositeDisposable.add(
                    comments
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe(BiConsumer<ListModel<CommentModel>?, Throwable?> { result, throwable ->
                        onCommentsLoadSuccess(result, isContinuation)
                        // A failed first page shows the empty message, while a failed continuation
                        // is ignored. The success handler skips a null result.
                        if (throwable != null && !isContinuation)
                            viewState.showEmptyCommentsMessage(true)
                    })
            )
        }
    }

    fun loadProofDetails() {
        // There is no mDataIsLoading guard here, and callers check it themselves. Full-screen
        // progress appears only when the screen has not loaded or last failed, so a refresh on
        // re-attach does not cover content already shown.
        mRxCompositeDisposable.add(mInteractor.getMultiplayerProof(mProofId!!)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe {
                    mDataIsLoading = true
                    if (mScreenLoadingFailed || !mScreenLoaded)
                    viewState.showScreenLoadingProgress(true)
                }
                .doAfterTerminate {
                    mDataIsLoading = false
                    viewState.showScreenLoadingProgress(false)
                }
                .subscribe(BiConsumer<MultiplayerChallenge?, Throwable?> { multiplayerChallenge, throwable ->
                    onProofDetailsLoadSuccess(multiplayerChallenge)
                    onProofDetailsLoadError(throwable)
                }))
    }

    fun addComment(comment: String) {
        // The comment is trimmed before it is sent.
        mRxCompositeDisposable.add(mInteractor.addMultiplayerChallengeComment(mMultiplayerId!!, comment.trim())
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe { viewState.showAddingCommentProgress(true) }
                .doAfterTerminate { viewState.showAddingCommentProgress(false) }
                .subscribe(BiConsumer<MultiplayerChallengeUpdateModel?, Throwable?> { model, throwable ->
                    onAddCommentSuccess(model, -1)
                    // Each handler ignores its null argument, so only the one matching the outcome
                    // acts.
                    onAddCommentError(throwable)
                }))
    }

    private fun onProofDetailsLoadSuccess(multiplayerChallenge: MultiplayerChallenge?) {
        if (multiplayerChallenge != null) {
            viewState.showTopInfo(multiplayerChallenge)
            mScreenLoaded = true
            mScreenLoadingFailed = false
        }
    }

    private fun onAddCommentSuccess(updatedMultiplayer: MultiplayerChallengeUpdateModel?, position: Int) {
        if (updatedMultiplayer != null) {
            // Any exception in this sequence is printed and stops the remaining steps, without
            // reaching the Rx error path.
            try {
                // Logs "N/A" when the returned challenge or its id is null.
                mAnalyticsManager.onCommentAdded(updatedMultiplayer.challenge?.id ?: "N/A", true)
                onUpdateChallengeSuccess(updatedMultiplayer, -1)

                viewState.clearCommentInputField()
                viewState.hideKeyboard()
                // Reloads from the first page so the new comment is included, then scrolls the
                // view to the top.
                loadComments(false)
                viewState.scrollToTopComment()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onAddCommentError(throwable: Throwable?) {
        if (throwable != null) {
            viewState.showBottomMessage(FenreroApp.getString(R.string.challenge_item_comment_send_error), true)
        }
    }

    /**
     * There is no subscribeOn here, so the request runs on whatever scheduler getCurrentUserAvatar
     * uses. Errors are ignored, and the view receives a null avatarUrl.
     */
    private fun loadCurrentUserAvatar() {
        mRxCompositeDisposable
                .add(mInteractor.getCurrentUserAvatar()
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe(BiConsumer<String?, Throwable?> { avatarUrl, _ ->
                        viewState.setCurrentUserAvatar(avatarUrl)
                    }))
    }

    private fun onProofDetailsLoadError(throwable: Throwable?) {
        if (throwable != null) {
            throwable.printStackTrace()
            viewState.showScreenLoadingErrorMessage(true)
            mScreenLoaded = false
            mScreenLoadingFailed = true
        }
    }

    /**
     * An empty continuation page leaves both the list and mNoComments unchanged.
     */
    private fun onCommentsLoadSuccess(result: ListModel<CommentModel>?, isContinuation: Boolean) {
        if (result != null) {
            if (result.dataList.isNotEmpty()) {
                viewState.showEmptyCommentsMessage(false)
                viewState.showComments(result.dataList, !isContinuation)
                mCommentNextPageFunction = result.nextPageParams
                mNoComments = false
            } else if (result.dataList.isEmpty() && !isContinuation){
                viewState.showEmptyCommentsMessage(true)
                mNoComments = true
            }
            // Only an explicit lastPage of true stops paging, and a null value allows more pages.
            mCommentLoadingEnd = result.lastPage == true
            mCommentFirstLoading = false
        }
    }

}
