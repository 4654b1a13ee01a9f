/*
 * Runs the multiplayer open-challenges screen by loading pages of challenges, the user balance and
 * the dollar purchase packages through the interactor, and passing results to viewState. Accepting
 * a dollar challenge compares its cost with the cached balance. If the user is short, the view is
 * asked to offer the package matching the whole-dollar shortfall. A purchase event from RxBus
 * reloads the balance and retries the remembered mCurrentChallenge once the balance has grown.
 * attachView starts the purchase listener and the first loads, and onScreenClosed stops that
 * listener and reports how far the user scrolled.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.events.DollarChallengeInAppPurchased
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getRemainTimeInMinutes
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import moxy.InjectViewState

@InjectViewState
class OpenChallengesMultiplayerPresenter(private val mInteractor: DareInteractor,
                                         private val mRxSchedulers: IRxSchedulers,
                                         analyticsManager: AnalyticsManager,
                                         private val mRemoteConfigRepository: IRemoteConfigRepository) :
        AbstractPresenter<OpenChallengesMultiplayerView>(analyticsManager) {

    /**
     * Set by scrolling or by an accept click, and read by the purchase-event retry, so it names
     * the challenge the user was last looking at or tried to join.
     */
    private var mCurrentChallenge: MultiplayerChallengeModel? = null
    protected var mChallengeCreateInfo: ChallengeCreateInfoModel? = null
    protected var mCurrentUserBalance: UserBalance? = null
    /**
     * Index of the last card reported through onChallengeScrolled. It is sent to analytics on
     * close only when it is above 0.
     */
    private var mCurrentCardIndex = 0
    /**
     * Challenges collected across pages. It is used only to tell a truly empty result apart from
     * an empty later page.
     */
    private var mChallengeList = ArrayList<MultiplayerChallengeModel>()

    protected var mChallengeToAcceptCharityActivated: Boolean? = null
    protected var mChallengeToAcceptPosition: Int? = null

    protected var mRxInAppPurchaseCompositeDisposable: CompositeDisposable? = null

    /**
     * Becomes true after a page shorter than 15 items and blocks further page requests until a
     * refresh or reset clears it.
     */
    private var mLoadingEnd: Boolean = false

    private var mFirstLoading: Boolean = true
    private var mNextPageFunction: Function? = null

    override fun onFirstViewAttach() {
        setScreenName("Open challenges - Multiplayer")
        super.onFirstViewAttach()
    }

    /**
     * Runs on every attach, so the purchase listener and all three loads are set up again each
     * time the view returns.
     */
    override fun attachView(view: OpenChallengesMultiplayerView?) {
        super.attachView(view)
        setInAppBuyObservable()
        loadInAppDollarsInfo()
        loadData(true)
        loadUserBalance()
    }

    protected fun setInAppBuyObservable() {
        mRxInAppPurchaseCompositeDisposable = CompositeDisposable()
        // The purchase listener lives in its own CompositeDisposable so onScreenClosed can drop it
        // apart from mRxCompositeDisposable. Each event only triggers a fresh balance fetch, and
        // the balance request itself is added to mRxCompositeDisposable.
        mRxInAppPurchaseCompositeDisposable!!.add(RxBus.getInstance().mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.javaClass == DollarChallengeInAppPurchased::class.java }
                .map { it as DollarChallengeInAppPurchased }
                .subscribe(
                        { _ ->
                            mRxCompositeDisposable.add(mInteractor.getUserBalance()
                                    .subscribeOn(mRxSchedulers.getIOScheduler())
                                    .observeOn(mRxSchedulers.getMainThreadScheduler())
                                    .doOnSubscribe { _ -> viewState.showFullScreenProgress(true) }
                                    .doAfterTerminate { viewState.showFullScreenProgress(false) }
                                    .subscribe { data: UserBalance?, _: Throwable? ->
                                        if (data != null) {
                                            // The retry happens only when the new dollar balance
                                            // is greater than the cached one. For example, a
                                            // cached 2 and a fetched 6 accept the challenge, while
                                            // an unchanged 2 does nothing.
                                            if (data.dollarBalance > mCurrentUserBalance?.dollarBalance) {
                                                mCurrentUserBalance = data
                                                if (mCurrentChallenge != null) {
                                                    // Accepts the challenge that was current when the
                                                    // purchase finished, which is normally the one whose
                                                    // accept click opened the purchase.
                                                    mCurrentChallenge?.let { acceptChallenge(it) }
                                                }
                                            }
                                        }
                                    }
                            )
                        }
                )
        )
    }

    /**
     * Fills mChallengeCreateInfo, whose fiatChallengesCost list getChallengeInAppByAmount searches
     * for a matching purchase package.
     */
    protected fun loadInAppDollarsInfo() {
        mRxCompositeDisposable.add(mInteractor.getChallengeCreateInfo()
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .subscribe { data: ChallengeCreateInfoModel?, _: Throwable? ->
                    if (data != null) {
                        // On error the data is null, so any earlier package info is kept.
                        mChallengeCreateInfo = data
                    }
                }
        )
    }

    override fun onScreenClosed() {
        super.onScreenClosed()
        // Disposing stops the bus subscription. Nulling the field lets the next attachView build a
        // new container.
        mRxInAppPurchaseCompositeDisposable?.dispose()
        mRxInAppPurchaseCompositeDisposable?.clear()
        mRxInAppPurchaseCompositeDisposable = null
        // Index 0 means the user never moved past the first card, so nothing is reported.
        if (mCurrentCardIndex > 0) {
            mAnalyticsManager.onOpenChallengesOpened(mCurrentCardIndex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mFirstLoading = true
    }

    /* Challenges */
    fun isDataLoadingEnded() = mLoadingEnd

    /**
     * Called as cards move. It updates both the index and the remembered challenge so the Join
     * button and any later purchase retry refer to the visible card.
     */
    fun onChallengeScrolled(index: Int, challenge: MultiplayerChallengeModel) {
        mCurrentCardIndex = index
        mCurrentChallenge = challenge
        if (mCurrentChallenge is MultiplayerChallengeModel) {
            // toPlainString avoids exponent notation, so a cost of 1E+1 is shown as "10".
            viewState.setJoinButton(mCurrentChallenge?.challengeCost!!.toPlainString(), challenge.stakeType())
        }
    }

    val currentChallenge get() = mCurrentChallenge

    val currentCardIndex get() = mCurrentCardIndex

    /**
     * Remembers the challenge first, so a purchase started below can be followed by an automatic
     * accept of this same challenge.
     */
    fun onAcceptChallengeClicked(challenge: MultiplayerChallengeModel) {
        mCurrentChallenge = challenge
        if (challenge.stakeType() == BetType.DOLLAR) {
            if (mCurrentUserBalance != null) {
                // The zero check uses BigDecimal equality, which also compares scale. The
                // less-than check covers the remaining short cases.
                if (mCurrentUserBalance?.dollarBalance == BigDecimal.ZERO ||
                        mCurrentUserBalance!!.dollarBalance < challenge.challengeCost) {
                    // Missing dollars, rounded up to a whole amount
                    val missingAmount = challenge.challengeCost.minus(mCurrentUserBalance!!.dollarBalance)
                    // The shortfall is rounded up to a whole dollar. Cost 5.50 with balance 2.00
                    // leaves 3.50, which gives 3 + 1 = 4, while cost 5 with balance 2 gives
                    // exactly 3.
                    val dareInApp = getChallengeInAppByAmount(
                            if (missingAmount.toDouble() % 1 == 0.0) missingAmount.toInt() else missingAmount.toInt() + 1)
                    // If no package has exactly that amount, or the package info has not loaded,
                    // nothing is shown and the accept stops here.
                    if (dareInApp != null) viewState.showInAppDolarBuy(dareInApp.id)
                } else {
                    acceptChallenge(challenge)
                }
            } else {
                // With no cached balance, the request is sent without a local funds check. A false
                // result is then shown as a bottom message by acceptChallenge.
                acceptChallenge(challenge)
            }
        }
    }

    /**
     * Does nothing when offline. Otherwise the accept request runs on the IO scheduler and its
     * result is handled on the main-thread scheduler.
     */
    fun acceptChallenge(challenge: MultiplayerChallengeModel) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                    mInteractor.acceptMultiplayerChallenge(challenge)
                            .subscribeOn(mRxSchedulers.getIOScheduler())
                            .observeOn(mRxSchedulers.getMainThreadScheduler())
                            .doOnSubscribe({
                                viewState.showFullScreenProgress(true)
                            })
                            .doAfterTerminate {
                                // The balance is refetched after success or failure alike, so the
                                // next dollar check uses the server's figure.
                                loadUserBalance()
                                viewState.showFullScreenProgress(false)
                            }
                            .subscribe { result, _ ->
                                if (result != null && result.result)
                                {
                                    // The analytics event always records a multiplayer dollar
                                    // challenge with no charity. The deadline is turned into
                                    // remaining minutes.
                                    mAnalyticsManager.onDareAccepted(
                                            isMulti = true,
                                            isOpponentRandom = false,
                                            charitySelected = false,
                                            isDollar = true,
                                            price = challenge.challengeCost.toDouble(),
                                            reward = challenge.dollarStake.toDouble(),
                                            challengeId = challenge.id,
                                            deadlineEstimate = challenge.deadline!!.getRemainTimeInMinutes(),
                                            isCreatorPerformer = true,
                                            creatorId = challenge.creator?.id ?: "",
                                            performerId = getCurrentUserId(),
                                            openId = null
                                    )
                                    // On success the view moves to the accepted screen using the
                                    // challenge id and proof id returned in the result.
                                    viewState.showChallengeAcceptedScreen(
                                            result.challenge!!.id,
                                            result.proofId!!
                                    )
                                } else if (result != null && !result.result) {
                                    // Falls back to the generic accept-error string when the
                                    // server gives no message. The true flag is passed along with
                                    // the message.
                                    viewState.showBottomMessage(
                                            result.message
                                                    ?: FenreroApp.getString(R.string.error_accept_challenge),
                                            true
                                    )
                                }
                                // Both fields are cleared after every response, including a null
                                // result from a failed request.
                                mChallengeToAcceptCharityActivated = null
                                mChallengeToAcceptPosition = null
                            }
            )
        }
    }

    /**
     * On error the data is null and replaces the cached balance, so a later dollar accept skips
     * the local check until a fetch succeeds.
     */
    private fun loadUserBalance() {
        mRxCompositeDisposable.add(mInteractor.getUserBalance()
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .subscribe { data: UserBalance?, _: Throwable? ->
                    mCurrentUserBalance = data
                }
        )
    }

    /**
     * Returns null until loadInAppDollarsInfo has delivered data, or when no package matches the
     * amount.
     */
    private fun getChallengeInAppByAmount(amount: Int?) =
            mChallengeCreateInfo?.fiatChallengesCost?.find { it -> it.amount == amount }

    /**
     * Paging flags are reset before loading so the refresh is not blocked by an earlier
     * end-of-list.
     */
    private fun reloadScreen() {
        reset()
        viewState.showScreenLoadingProgress(true)
        loadData(true)
    }

    /**
     * Reloads only when online, and hides the error message before showing the full-screen
     * progress.
     */
    fun onReloadButtonClicked() {
        if (isInternetAvailable()) {
            viewState.showScreenLoadingErrorMessage(false)
            viewState.showScreenLoadingProgress(true)
            reloadScreen()
        }
    }

    /**
     * With refresh true the list and end flag are cleared first, so the request below always runs
     * when online. With false it fetches the next page unless loading has already ended.
     */
    fun loadData(refresh: Boolean) {
        if (refresh) {
            mLoadingEnd = false
            mChallengeList.clear()
        }

        if (isInternetAvailable() && !mLoadingEnd) {
            mRxCompositeDisposable.add(
                    mInteractor.getMultiplayerChallenges()
                            .subscribeOn(mRxSchedulers.getIOScheduler())
                            .observeOn(mRxSchedulers.getMainThreadScheduler())
                            .doOnSubscribe { _ ->
                                if (refresh) {
                                    viewState.showScreenLoadingProgress(true)
                                }
                                mDataIsLoading = true
                                // The top progress is shown only for a later page when a next-page
                                // function is set.
                                if (mNextPageFunction != null && !refresh) {
                                    viewState.showTopLoadingProgress(true)
                                }
                            }
                            .doAfterTerminate {
                                // Every progress indicator is hidden after the request ends,
                                // whatever kind of load started it.
                                mDataIsLoading = false
                                viewState.showScreenLoadingProgress(false)
                                viewState.showTopLoadingProgress(false)
                                viewState.showTransparentLoadingProgress(false)
                            }
                            .subscribe { data: List<MultiplayerChallengeModel>?, e: Throwable? ->
                                if (data != null) {
                                    mScreenLoadingFailed = false
                                    viewState.showScreenLoadingErrorMessage(false)
                                    // The empty layout appears only when nothing has been
                                    // collected and this page is empty. An empty later page goes
                                    // to the else branch and, being shorter than 15, ends paging.
                                    if (mChallengeList.isEmpty() && data.isEmpty()) {
                                        viewState.showEmptyLayout(true)
                                    } else {
                                        // The second argument is false on a refresh and true when
                                        // a later page is being added.
                                        viewState.showDataList(data, !refresh)
                                        mChallengeList.addAll(data)
                                        // A short page means there is nothing more to load
                                        if (data.size < 15) {
                                            mLoadingEnd = true
                                        }
                                    }
                                }
                                // Errors are logged and the view shows the loading error state.
                                e?.printStackTrace()
                                // The failure flag stops forceUpdateData from reloading until a
                                // later load succeeds or reset clears it.
                                if (e != null) {
                                    mScreenLoadingFailed = true
                                    viewState.showScreenLoadingErrorMessage(true)
                                }
                            }
            )
        }
    }

    /**
     * After a failed load, a forced update only hides the top progress and leaves the error state
     * for the reload button.
     */
    fun forceUpdateData() {
        if (!mScreenLoadingFailed) {
            reset()
            loadData(true)
        } else {
            viewState.showTopLoadingProgress(false)
        }
    }

    /**
     * Clears paging and the base presenter's loaded and failed flags. The collected list is left
     * alone because loadData(true) clears it.
     */
    private fun reset() {
        mFirstLoading = true
        mNextPageFunction = null
        mLoadingEnd = false
        mScreenLoadingFailed = false
        mScreenLoaded = false
    }

}
