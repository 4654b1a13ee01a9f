/*
 * Drives the screen that lists ready-made random challenges and lets the user create one with a
 * gold or dollar stake. On first attach it fetches the random list through the interactor. On each
 * attach it reloads the user balance and re-subscribes to purchase events on the shared RxBus; the
 * create-info model, holding fee values, difficulty thresholds and in-app price list, is requested
 * only while a load is pending. A click stores the chosen challenge and the charity flag, then
 * either creates the challenge or, when a dollar stake exceeds the balance, asks the view to start
 * an in-app purchase. A purchase event that raises the dollar balance later resumes creation. Each
 * interactor call is subscribed on the io scheduler and handled on the main thread.
 */
package com.fenrero.fenrero.features.challenge.presentation.presenter

import android.util.Range
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Type
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.events.DollarChallengeInAppPurchased
import com.fenrero.fenrero.events.ShopToolbarOpenEvent
import com.fenrero.fenrero.features.base.darelist.domain.DareInAppPurchaseModel
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.challenge.domain.CreatingChallengeInteractor
import com.fenrero.fenrero.features.challenge.domain.model.BetModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreatedModel
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import com.fenrero.fenrero.features.challenge.domain.model.stakeType
import com.fenrero.fenrero.features.challenge.presentation.view.RandomChallengeView
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.isCelebrityChallengePopupShown
import com.fenrero.fenrero.utils.setCelebrityChallengePopupShown
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import java.math.BigDecimal
import java.util.Calendar
import moxy.InjectViewState

@InjectViewState
class RandomChallengePresenter(
    private val mInteractor: CreatingChallengeInteractor,
    private val mRxSchedulers: IRxSchedulers,
    analyticsManager: AnalyticsManager,
    private val mRemoteConfigRepository: IRemoteConfigRepository
) : AbstractPresenter<RandomChallengeView>(analyticsManager) {

    /**
     * Set by onCreateChallengeClicked and read by createChallenge, which also runs from the
     * purchase subscription, so a click must come before any purchase-driven creation.
     */
    private var mSelectedChallenge: RandomChallengeModel? = null

    /**
     * Cached copy of the last loaded list, re-sent to every newly attached view so a recreated
     * view does not trigger a reload.
     */
    private var mChallengeList = ArrayList<RandomChallengeModel>()
    /**
     * Filled asynchronously by loadChallengeInfo; while it is null, dollar stakes skip the balance
     * top-up path and the difficulty level is 0.
     */
    private var mChallengeCreateInfo: ChallengeCreateInfoModel? = null

    private var mCurrentScrollIndex = 0

    /**
     * Kept apart from mRxCompositeDisposable so the bus subscription can be disposed when the
     * screen closes.
     */
    private var mRxInAppPurchaseCompositeDisposable: CompositeDisposable? = null

    /**
     * Replaced by every balance load, including failed ones, where the stored value becomes null.
     */
    protected var mCurrentUserBalance: UserBalance? = null
    private var mCharitySelected: Boolean? = null

    private var mCurrentMaxScrollIndex = 0

    val currentMaxScrollIndex: Int
        get() = mCurrentMaxScrollIndex

    override fun onFirstViewAttach() {
        screenName = "Create challenge"
        super.onFirstViewAttach()
        if (mDataIsLoading && !mScreenLoaded) {
            viewState.showScreenLoadingProgress(true)
        } else {
            viewState.showScreenLoadingProgress(true)
            loadRandomChallenges()
        }
    }

    /**
     * Runs on every attach, so each attach builds a new purchase subscription and refreshes the
     * balance before the user can create a challenge.
     */
    override fun attachView(view: RandomChallengeView?) {
        super.attachView(view)

        setInAppBuyObservable()
        loadUserBalance()
        if (mChallengeList.isEmpty().not()) {
            viewState.showRandomChallenges(mChallengeList)
            viewState.showScreenLoadingErrorMessage(false)
            viewState.showScreenLoadingProgress(false)
        }
        // Create-info is requested only while the random-list request is still running and the
        // screen has not loaded yet.
        if (mDataIsLoading && !mScreenLoaded) {
            loadChallengeInfo()
        }
    }

    private fun loadUserBalance() {
        mRxCompositeDisposable.add(
            mInteractor.getUserBalance()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe(
                    BiConsumer { balance, ex ->
                        mCurrentUserBalance = balance
                        // The BiConsumer receives either a balance or an error; only the error
                        // case is surfaced to the user.
                        if (ex != null) {
                            viewState.showBottomMessage(
                                ex.message ?: FenreroApp.getString(R.string.error_common_title),
                                true
                            )
                        }
                    }
                ))
    }

    /**
     * Listens on the app-wide bus for dollar purchase events; for each one it re-reads the balance
     * to decide whether the purchase actually arrived.
     */
    fun setInAppBuyObservable() {

        mRxInAppPurchaseCompositeDisposable = CompositeDisposable()

        val rxInAppAddCoinsObservable = RxBus.instance.mBusSubject
            .observeOn(AndroidSchedulers.mainThread())
            .filter { event -> event.javaClass == DollarChallengeInAppPurchased::class.java }
            .map { event -> event as DollarChallengeInAppPurchased }

        mRxInAppPurchaseCompositeDisposable!!.add(rxInAppAddCoinsObservable.subscribe { event ->
            mRxCompositeDisposable.add(
                mInteractor.getUserBalance()
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe(
                        BiConsumer { balance, _ ->
                            if (balance != null) {
                                // Only a balance above the stored dollar balance counts as a
                                // completed purchase; it is stored and creation retried with the
                                // challenge already selected.
                                if (balance.dollarBalance.compareTo(mCurrentUserBalance?.dollarBalance) > 0) {
                                    mCurrentUserBalance = balance
                                    createChallenge()
                                }
                            }
                        }
                    ))
        })
    }

    /**
     * Drops the purchase subscription so a purchase made after closing cannot create a challenge.
     */
    override fun onScreenClosed() {
        super.onScreenClosed()
        if (mRxInAppPurchaseCompositeDisposable != null) {
            mRxInAppPurchaseCompositeDisposable!!.dispose()
            mRxInAppPurchaseCompositeDisposable!!.clear()
            mRxInAppPurchaseCompositeDisposable = null
        }
        // onListScrolled keeps both counters equal, so analytics fires whenever at least one
        // scroll was recorded.
        if (mCurrentScrollIndex > 0 && mCurrentScrollIndex >= mCurrentMaxScrollIndex) {
            mAnalyticsManager.onRandomChallengesOpened(currentMaxScrollIndex)
        }
    }

    fun onCreateChallengeClicked(challenge: RandomChallengeModel, charitySelected: Boolean) {
        mSelectedChallenge = challenge
        mCharitySelected = charitySelected
        // Dollar stakes may need a top-up first; gold stakes go straight to createChallenge, which
        // checks the gold balance itself.
        val betType = mSelectedChallenge!!.stakeType()
        when (betType) {
            BetType.DOLLAR -> if (mChallengeCreateInfo != null) {
                // Enough means the dollar balance is not equal to BigDecimal.ZERO and covers the
                // stake; without create-info loaded, the check is left to createChallenge.
                val isEnoughBalance = mCurrentUserBalance?.dollarBalance != BigDecimal.ZERO
                        && mCurrentUserBalance?.dollarBalance!! >= mSelectedChallenge!!.dollarStake
                if (isEnoughBalance) {
                    createChallenge()
                } else {
                    val balanceDifference = mSelectedChallenge!!.dollarStake.subtract(mCurrentUserBalance!!.dollarBalance)
                    // Rounds the shortfall up to whole dollars: a stake of 10 with a balance of
                    // 7.5 gives 2.5, so 3; a shortfall of exactly 3.00 stays 3.
                    val inAppAmount =
                        if (balanceDifference.toDouble() % 1.0 == 0.0) balanceDifference.toInt() else balanceDifference.toInt() + 1
                    // If no in-app product has exactly that amount, nothing is shown.
                    getChallengeInAppByAmount(inAppAmount)?.let { viewState.showInAppDolarBuy(it.id) }
                }
            } else {
                createChallenge()
            }
            BetType.GOLD -> createChallenge()
        }
    }

    /**
     * Linear search of the fiat price list for the first entry whose amount equals the shortfall;
     * returns null when none does.
     */
    private fun getChallengeInAppByAmount(amount: Int): DareInAppPurchaseModel? {
        for (challengeInApp in mChallengeCreateInfo!!.fiatChallengesCost) {
            if (challengeInApp.amount == amount) {
                return challengeInApp
            }
        }
        return null
    }

    internal fun createChallenge() {

        // Without connectivity it returns silently, leaving the selection in place for a later
        // retry.
        if (isInternetAvailable() == false) {
            return
        }
        val betType = mSelectedChallenge!!.stakeType()
        val amount = if (betType == BetType.GOLD)
            mSelectedChallenge!!.goldStake
        else
            mSelectedChallenge!!.dollarStake
        val bet = BetModel(amount, betType)
        // Repeats the balance check because this method is also reached from the purchase event
        // and directly for gold stakes.
        val isEnoughBalance = when {
            betType == BetType.GOLD && mCurrentUserBalance?.goldBalance!! >= mSelectedChallenge!!.goldStake -> true
            betType == BetType.DOLLAR && mCurrentUserBalance!!.dollarBalance >= mSelectedChallenge!!.dollarStake -> true
            else -> false
        }
        if (!isEnoughBalance) {

            viewState.showBottomMessage(
                FenreroApp.getString(R.string.my_challenges_screen_create_balance_error), true
            )
            // On a shortfall the user gets a message and the shop toolbar is asked to open through
            // the bus.
            RxBus.instance.post(ShopToolbarOpenEvent())
            return
        }

        // Deadline is the current time plus the challenge's day count, for example today plus 7
        // days.
        val timePeriod = Calendar.getInstance()
        timePeriod.add(Calendar.DATE, mSelectedChallenge!!.daysToDeadline)

        val deadline = timePeriod.time
        val userId = getCurrentUserId()
        val description = mSelectedChallenge!!.description
        // Computed before the request; it needs both create-info and the current balance.
        val difficultLevel = getDifficultLevel(bet)

        mRxCompositeDisposable.add(
            mInteractor.createChallenge(
                userId, null, true, deadline, bet,
                description!!, difficultLevel, true, mCharitySelected ?: false
            )
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe { viewState.showCreateChallengeProgress(true) }
                .doAfterTerminate { viewState.showCreateChallengeProgress(false) }
                .subscribe(
                    BiConsumer { model, error ->
                        if (model?.status == true) {
                            // Analytics is reported only when the server marks creation
                            // successful; the fee falls back to 0.0 without create-info.
                            val challengeId = model.dareId
                            val isCurrency = betType == BetType.DOLLAR
                            val cost = if (betType == BetType.DOLLAR) {
                                mChallengeCreateInfo?.challengeCostFiat ?: 0.0
                            } else {
                                mChallengeCreateInfo?.challengeCostGold ?: 0.0
                            }

                            mAnalyticsManager.onChallengeCreated(challengeId,
                                isCurrency,
                                cost,
                                bet.amount.toDouble(),
                                0,
                                true,
                                true,
                                false,
                                getCurrentUserId() ?: "",
                                "",
                                mCharitySelected ?: false
                            )
                        }
                        // Both handlers run; each ignores its argument when null, so exactly one
                        // acts.
                        onCreateChallengeSuccess(model, mSelectedChallenge!!.description!!)
                        onCreateChallengeError(error)
                    }
                )
        )
    }

    private fun loadRandomChallenges() {

        // Guards against a second concurrent request; mDataIsLoading is set on subscribe and
        // cleared after termination.
        if (mDataIsLoading) {
            return
        }
        mRxCompositeDisposable.add(mInteractor.getRandomDares()
            .subscribeOn(mRxSchedulers.ioScheduler)
            .observeOn(mRxSchedulers.mainThreadScheduler)
            .doOnSubscribe {
                mDataIsLoading = true
                // The full-screen progress is shown only for a first load or a retry after
                // failure.
                if (!mScreenLoaded || mScreenLoadingFailed) {
                    viewState.showScreenLoadingProgress(true)
                }
            }
            .doAfterTerminate {
                mDataIsLoading = false
                viewState.showScreenLoadingProgress(false)
            }
            .subscribe(
                BiConsumer { randomChallengeList, ex ->
                    onRandomDaresLoadSuccess(randomChallengeList)
                    onRandomDaresLoadError(ex)
                }
            ))
    }

    /**
     * Shows the server's message in a dialog, falling back to a generic creation error text.
     */
    private fun onCreateChallengeError(ex: Throwable?) {
        if (ex != null) {
            viewState.showDialogMessage(
                null, ex.message
                    ?: FenreroApp.getString(R.string.creating_challenge_screen_error_description),
                FenreroApp.getString(R.string.dialog_ok)
            )
        }
    }

    private fun onCreateChallengeSuccess(result: ChallengeCreatedModel?, dareDescription: String) {
        if (result != null) {

            // The celebrity dialog is shown once per install, then flagged so later creations skip
            // it.
            if (result.dialog?.type == Type.CELEBRITY && !isCelebrityChallengePopupShown()) {
                viewState.showDialogMessage(result.dialog)
                setCelebrityChallengePopupShown()
            }

            // Passes the new id and description to the view after any celebrity dialog.
            viewState.onSuccessChallengeCreated(result.dareId!!, dareDescription)
        }
    }

    /**
     * Marks the screen as failed so the next load shows full-screen progress again.
     */
    private fun onRandomDaresLoadError(ex: Throwable?) {
        if (ex != null) {
            viewState.showScreenLoadingErrorMessage(true)
            mScreenLoaded = false
            mScreenLoadingFailed = true
        }
    }

    private fun onRandomDaresLoadSuccess(randomDares: List<RandomChallengeModel>?) {
        if (randomDares != null) {

            (randomDares as ArrayList<RandomChallengeModel>).addAll(randomDares)

            // Replaces the cached list that attachView re-shows, and marks the screen loaded.
            mChallengeList.clear()
            mChallengeList.addAll(randomDares)
            viewState.showScreenLoadingErrorMessage(false)
            viewState.showRandomChallenges(randomDares)
            mScreenLoaded = true
            mScreenLoadingFailed = false
        }
    }

    /**
     * Errors are ignored; create-info simply stays null.
     */
    private fun loadChallengeInfo() {
        mRxCompositeDisposable.add(
          mInteractor.getChallengeCreateInfo()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe(
                    BiConsumer { challengeCreateInfoModel, _ ->
                        mChallengeCreateInfo = challengeCreateInfoModel
                    }
                ))
    }


    // Maps the bet amount onto difficulty tiers 1..5; 0 when no tier matches.
    private fun getDifficultLevel(bet: BetModel): Int {
        if (mChallengeCreateInfo != null) {
            val difficultLevel = if (bet.type == BetType.DOLLAR)
                mChallengeCreateInfo!!.fiatDifficultLevel
            else
                mChallengeCreateInfo!!.goldDifficultLevel

            val rangeValue = if (bet.type == BetType.DOLLAR)
                mCurrentUserBalance!!.dollarBalance
            else
                mCurrentUserBalance!!.goldBalance

            // The top tier runs from the fifth threshold up to the user's balance, or without
            // practical limit when the balance is below it; e.g. thresholds ending at 50, balance
            // 100: a bet of 60 gives 5, a bet of 150 gives 0.
            val rangeHeaven = if (rangeValue < difficultLevel[4])
                Range(difficultLevel[4], BigDecimal(java.lang.Double.MAX_VALUE))
            else
                Range(difficultLevel[4], rangeValue)

            // Range bounds are inclusive and tiers are checked in order, so a bet equal to a
            // shared boundary gets the lower tier: thresholds 1, 5, 10, 20, 50 and a bet of 5 give
            // 1.
            if (Range(difficultLevel[0], difficultLevel[1]).contains(bet.amount)) {
                return 1
            }

            if (Range(difficultLevel[1], difficultLevel[2]).contains(bet.amount)) {
                return 2
            }

            if (Range(difficultLevel[2], difficultLevel[3]).contains(bet.amount)) {
                return 3
            }

            if (Range(difficultLevel[3], difficultLevel[4]).contains(bet.amount)) {
                return 4
            }

            if (rangeHeaven.contains(bet.amount)) {
                return 5
            }
        }

        return 0
    }

    /**
     * Each call counts one more scroll and keeps the maximum equal to the current count.
     */
    fun onListScrolled() {
        mCurrentScrollIndex++
        mCurrentMaxScrollIndex = mCurrentScrollIndex
    }

}
