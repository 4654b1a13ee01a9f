/*
 * Drives a Moxy screen that lists the proofs uploaded for one multiplayer challenge, and picks a
 * bottom action button from the challenge status. setMultiplayerChallengeId must run before any
 * load, since loadData dereferences the stored id with !!. Each load fetches on the io scheduler,
 * keeps only entries with a proof, and hands the result on the main thread to both result
 * handlers. Those handlers and the entry points (attachView, reloadScreen, forceUpdateData) share
 * the inherited flags mScreenLoaded, mScreenLoadingFailed and mDataIsLoading to decide whether to
 * reset, show a spinner or just refresh.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareAbstractPresenter
import com.fenrero.fenrero.features.report.view.RemoveDareListener
import com.fenrero.fenrero.rx.IRxSchedulers
import moxy.InjectViewState

@InjectViewState
class MultiplayerProofListPresenter(
        private val mInteractor: DareInteractor,
        private val mRxSchedulers: IRxSchedulers,
        analyticsManager: AnalyticsManager
) : BaseDareAbstractPresenter<DareListView>(mInteractor, mRxSchedulers, analyticsManager),
        RemoveDareListener {

    /**
     * Set only through setMultiplayerChallengeId, and the id must be non-null before loadData
     * runs.
     */
    private var mParentMultiplayerChallengeId: String? = null
    private var mParentMultiplayerChallengeDescription: String? = null
    /**
     * Latest challenge from a load; onDaresLoadSuccess reads its status, users and maxUsers to
     * choose the bottom button.
     */
    private var mMultiplayerChallenge: MultiplayerChallengeModel? = null

    /**
     * Called back by the interactor while this presenter is registered as its listener, and
     * forwards the removal to the view.
     */
    override fun removeDareById(id: String) {
        viewState.removeDareById(id)
    }

    /**
     * Returns this so the setter can be chained where the presenter is built, before the first
     * attach starts a load.
     */
    fun setMultiplayerChallengeId(parentMultiplayerChallengeId: String, parentMultiplayerChallengeDescription: String): MultiplayerProofListPresenter {
        mParentMultiplayerChallengeId = parentMultiplayerChallengeId
        mParentMultiplayerChallengeDescription = parentMultiplayerChallengeDescription

        return this
    }

    /**
     * Offline, the first attach shows the error message instead of loading, and the user recovers
     * through onReloadButtonClicked.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (isInternetAvailable()) {
            viewState.showScreenLoadingProgress(true)
            loadData()
        } else {
            viewState.showScreenLoadingErrorMessage(true)
        }
    }

    override fun attachView(view: DareListView?) {
        super.attachView(view)
        setInAppBuyObservable()

        // A failed load restarts from scratch, a never-loaded screen shows progress when online,
        // and a loaded screen refreshes without the full-screen spinner.
        if (!mScreenLoaded && mScreenLoadingFailed) {
            reloadScreen()
        } else if (!mScreenLoaded && !mDataIsLoading && isInternetAvailable()) {
            viewState.showScreenLoadingErrorMessage(false)
            viewState.showScreenLoadingProgress(true)
            loadData()
        } else if (!mDataIsLoading) {
            loadData()
        }
    }

    override fun onDestroy() {
        mInteractor.setRemoveDareListener(null)
        super.onDestroy()
    }

    fun reloadScreen() {
        if (!isInternetAvailable()) {
            viewState.showScreenLoadingErrorMessage(true)
            return
        }
        reset()
        viewState.showScreenLoadingProgress(true)
        loadData()
    }

    fun onReloadButtonClicked() {
        if (isInternetAvailable()) {
            viewState.apply {
                showScreenLoadingErrorMessage(false)
                showScreenLoadingProgress(true)
            }

            reloadScreen()
        }
    }

    fun loadData() {
        // Returns without doing anything when offline or when a request is in flight;
        // doOnSubscribe sets the flag and doAfterTerminate clears it.
        if (!isInternetAvailable() || mDataIsLoading) return
        mRxCompositeDisposable.add(
                mInteractor.getMultiplayerChallengeProofs(mParentMultiplayerChallengeId!!)
                        .map { challenge ->
                            mMultiplayerChallenge = challenge
                            // Only entries that already have an uploaded proof are shown
                            return@map challenge.proofs.filter { it.proof != null }
                        }
                        .subscribeOn(mRxSchedulers.ioScheduler)
                        .observeOn(mRxSchedulers.mainThreadScheduler)
                        .doOnSubscribe { mDataIsLoading = true }
                        .doAfterTerminate {
                            // doAfterTerminate runs after both success and error, so every spinner
                            // is hidden either way.
                            mDataIsLoading = false
                            viewState.apply {
                                showScreenLoadingProgress(false)
                                showTopLoadingProgress(false)
                                showTransparentLoadingProgress(false)
                            }
                        }
                        .subscribe { result: List<MultiplayerProofDetailedModel>?, error: Throwable? ->
                            onDaresLoadSuccess(result)
                            onDaresLoadError(error)
                        }
        )
    }

    fun forceUpdateData() {
        // After a failed load this only hides the top spinner, and recovery goes through
        // reloadScreen.
        if (!mScreenLoadingFailed) {
            reset()
            loadData()
        } else {
            viewState.showTopLoadingProgress(false)
        }
    }

    fun onToolbarGoldButtonClicked() {
        mAnalyticsManager.onToolbarGoldButtonClicked()
    }

    private fun reset() {
        // Clearing mDataIsLoading means the loadData call that follows is not stopped by its
        // in-flight guard.
        mDataIsLoading = false
        mScreenLoadingFailed = false
        mScreenLoaded = false
    }

    private fun onDaresLoadSuccess(result: List<MultiplayerProofDetailedModel>?) {
        if (result != null) {
            viewState.showScreenLoadingErrorMessage(false)
            if (result.isNotEmpty()) {
                viewState.apply {
                    showEmptyLayout(false)
                    showDataList(result, false, false)
                    mMultiplayerChallenge?.status.let { dareStatus ->
                        when(dareStatus) {
                            // If the room is full, for example 4 users with maxUsers 4, the
                            // take-another button is shown; otherwise the play-with-friends button
                            // gets this challenge's own id and description.
                            DareStatus.MULTIPLAYER_CREATED_USER_UPLOADED_PROOF -> {
                                if (mMultiplayerChallenge?.users?.size == mMultiplayerChallenge?.maxUsers) {
                                    this.showTakeAnotherChallengeActionButton()
                                } else {
                                    this.showPlayWithFriendsBottomButton(mMultiplayerChallenge!!.id, mMultiplayerChallenge!!.description!!)
                                }
                            }
                            DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_UPLOADED -> {
                                // The voting case uses the parent id and description from
                                // setMultiplayerChallengeId, not the loaded challenge.
                                this.showIncreaseYourVotesBottomButton(mParentMultiplayerChallengeId!!, mParentMultiplayerChallengeDescription!!)
                            }
                            else -> {
                                this.hideBottomButton()
                            }
                        }
                    }
                    showEmptyLayout(false)
                }
            } else {
                // Reached when the filtered list is empty, for example when no entry has a proof
                // yet.
                viewState.showEmptyLayout(true)
            }

            mScreenLoadingFailed = false
            mScreenLoaded = true
        }

        // Registration runs after every load outcome, including errors; onDestroy clears it again.
        mInteractor.setRemoveDareListener(this)
        mInteractor.removeDareFromTheList()
    }

    private fun onDaresLoadError(error: Throwable?) {
        if (error != null) {
            viewState.apply {
                showScreenLoadingErrorMessage(true)
                // Falls back to the connection-error string when the throwable carries no message.
                showBottomMessage(error.message ?: FenreroApp.getString(R.string.error_connection), true)
            }

            // With these flags, the next attachView goes through reloadScreen.
            mScreenLoadingFailed = true
            mScreenLoaded = false
        }
    }
}
