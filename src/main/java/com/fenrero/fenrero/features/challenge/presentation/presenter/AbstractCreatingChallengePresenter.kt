/*
 * Drives a challenge-creation screen. It loads creation settings and the user's balance through
 * CreatingChallengeInteractor, keeps the chosen wallet, opponent, deadline and stake, checks
 * stakes against server limits and the balance, and pushes the results to the view state. Many
 * actions wait for loadChallengeInfo: wallet clicks, bet checks and difficulty levels return early
 * while mChallengeCreateInfo is null. The dollar purchase path also needs mCurrentUserBalance from
 * loadUserBalance. When a dollar stake exceeds the balance, onCreateChallengeClicked offers a
 * package, and the listener from setInAppBuyObservable creates the challenge once a purchase
 * raises the dollar balance.
 */
package com.fenrero.fenrero.features.challenge.presentation.presenter

import android.annotation.SuppressLint
import android.text.format.DateFormat
import android.util.Range

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Type
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.events.DollarChallengeInAppPurchased
import com.fenrero.fenrero.features.base.darelist.domain.DareInAppPurchaseModel
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.CreatingChallengeInteractor
import com.fenrero.fenrero.features.challenge.domain.model.BetModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreatedModel
import com.fenrero.fenrero.features.challenge.domain.model.CreatingChallengeScreenDataModel
import com.fenrero.fenrero.features.challenge.presentation.view.AbstractCreatingChallengeView
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.utils.getDecimalsCount
import com.fenrero.fenrero.utils.getRemainTimeInMinutes
import com.fenrero.fenrero.utils.removeLastDot
import com.fenrero.fenrero.utils.replaceCommaToDot
import com.fenrero.fenrero.utils.resourceIdToString
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.isCelebrityChallengePopupShown
import com.fenrero.fenrero.utils.setCelebrityChallengePopupShown

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

import kotlin.math.floor

/**
 * Generic over the view so subclasses bind a concrete view. viewState, mRxCompositeDisposable,
 * mAnalyticsManager and the loading flags used below are not declared in this class; they are used
 * as inherited from AbstractPresenter.
 */
abstract class AbstractCreatingChallengePresenter<View : AbstractCreatingChallengeView>(
    private val mInteractor: CreatingChallengeInteractor,
    private val mRxSchedulers: IRxSchedulers,
    analyticsManager: AnalyticsManager,
    private val mFeatureToggle: IFenreroFeatureToggle,
    private val mRemoteConfig: IRemoteConfigRepository
) : AbstractPresenter<View>(
    analyticsManager
) {

    /**
     * Null until a wallet is chosen through onWalletChanged or setScreenData. While it is null,
     * getDifficultLevel, isBetCorrect, checkIsCurrentBetLessThanBalance and setWallet return early
     * or do nothing.
     */
    protected var mSelectedWalletType: BetType? = null
    /**
     * The chosen opponent, which may be the placeholder from getRandomOpponent. Each change made
     * to it in this class is followed by an emission on mSelectedOpponentObservable.
     */
    protected var mSelectedOpponent: UserModel? = null
    /**
     * Emits whether an opponent is set. As a PublishSubject it does not replay, so a subscriber
     * obtained through getOpponentChangeObservable sees only the emissions made after it
     * subscribes.
     */
    protected var mSelectedOpponentObservable: Subject<Boolean> = PublishSubject.create()

    /**
     * Holds only the purchase-event subscription, kept apart from mRxCompositeDisposable so that
     * onScreenClosed can drop it. It is null before setInAppBuyObservable runs and after
     * onScreenClosed.
     */
    protected var mRxInAppPurchaseCompositeDisposable: CompositeDisposable? = null

    /**
     * Last balance received. The purchase handling and the dollar path of onCreateChallengeClicked
     * read it with !!, so loadUserBalance must have delivered a value before they run.
     */
    protected var mCurrentUserBalance: UserBalance? = null

    /**
     * Creation settings from the server. It stays null until onChallengeInfoLoadSuccess, which
     * also overwrites its min and max fiat stakes from the package list.
     */
    protected var mChallengeCreateInfo: ChallengeCreateInfoModel? = null

    /**
     * Captured when the presenter is constructed and used as the default deadline. resetData
     * points mSelectedDate back at this same object.
     */
    protected var mCurrentDate: Calendar = Calendar.getInstance()
    /**
     * Both fields point to one Calendar object until either setLastSelectedDate assigns a new
     * one. setLastSelectedDate(day, month, year) works on a copy of the selected date.
     */
    protected var mSelectedDate: Calendar = mCurrentDate

    /**
     * Null until both text streams given to setFieldsObservables have emitted. After that it is
     * true only when the description and stake are blank and no opponent is set.
     */
    protected var mFieldsAreEmpty: Boolean? = null
    /**
     * Set by onRandomChallengeSelected. It is cleared when a concrete opponent is chosen or a
     * challenge is created.
     */
    protected var mRandomChallengeSelected: Boolean = false

    override fun onFirstViewAttach() {
        setScreenName("Create_setting")
        super.onFirstViewAttach()
    }

    /**
     * Fetches the balance on the IO scheduler and handles it on the main thread. The callback
     * stores whatever arrived, which is null on failure, and then calls onBalanceLoadedSuccess
     * before it checks for an error. Subclasses therefore get that hook on both outcomes and must
     * allow for a null mCurrentUserBalance.
     */
    protected open fun loadUserBalance() {
        mRxCompositeDisposable.add(mInteractor.getUserBalance()
            .subscribeOn(mRxSchedulers.getIOScheduler())
            .observeOn(mRxSchedulers.getMainThreadScheduler())
            .subscribe(BiConsumer { userBalance: UserBalance?, ex: Throwable? ->
                mCurrentUserBalance = userBalance
                onBalanceLoadedSuccess()

                // On failure the error's own message is shown; the common error title is used when
                // the error has no message.
                if (ex != null) {
                    viewState.showBottomMessage(ex.message ?:
                        FenreroApp.getString(R.string.error_common_title),
                        true)
                }
            }))
    }

    /**
     * Hook run after every balance load, whether it succeeded or failed.
     */
    abstract fun onBalanceLoadedSuccess()

    /**
     * Subscribes to the app-wide RxBus for dollar purchase events. The filter compares exact
     * classes, so subclasses of DollarChallengeInAppPurchased are ignored. Each event refetches
     * the balance, and that inner request is tracked by mRxCompositeDisposable rather than by the
     * purchase composite.
     */
    protected fun setInAppBuyObservable() {
        mRxInAppPurchaseCompositeDisposable = CompositeDisposable()

        mRxInAppPurchaseCompositeDisposable!!
            .add(RxBus.instance.mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { t -> t.javaClass == DollarChallengeInAppPurchased::class.java }
                .map { t -> t as DollarChallengeInAppPurchased }
                .subscribe(Consumer<DollarChallengeInAppPurchased> {
                    mRxCompositeDisposable.add(mInteractor.getUserBalance()
                        .subscribeOn(mRxSchedulers.getIOScheduler())
                        .observeOn(mRxSchedulers.getMainThreadScheduler())
                        .subscribe(BiConsumer { balance: UserBalance?, ex: Throwable? ->
                            if (balance == null) {
                                // A null balance means the request failed. The error message, or
                                // the common title, is shown and nothing else happens.
                                viewState.showBottomMessage(ex?.message ?:
                                    FenreroApp.getString(R.string.error_common_title),
                                    true)
                                return@BiConsumer
                            }

                            // Creates the challenge only once the dollar balance has grown past
                            // the stored one. Example: stored 3 and refetched 10 after a purchase,
                            // so 10 > 3 stores the new balance and calls createChallenge; an
                            // unchanged 3 does nothing. mCurrentUserBalance must already be set
                            // because it is read with !!.
                            if (balance.dollarBalance > mCurrentUserBalance!!.dollarBalance) {
                                mCurrentUserBalance = balance
                                viewState.createChallenge()
                            }
                        }))
                }))
    }

    /**
     * Disposes the purchase listener and nulls it, so a later setInAppBuyObservable starts from a
     * fresh composite. The ?. calls do nothing when no listener was set.
     */
    override fun onScreenClosed() {
        super.onScreenClosed()

        mRxInAppPurchaseCompositeDisposable?.dispose()
        mRxInAppPurchaseCompositeDisposable?.clear()
        mRxInAppPurchaseCompositeDisposable = null
    }

    /**
     * Clears the view's inputs and reloads the creation settings. Presenter state such as the
     * opponent, wallet and date is left unchanged.
     */
    fun reloadScreen() {
        viewState.resetAllFields()

        loadChallengeInfo()
    }

    /**
     * Returns the deadline to the shared mCurrentDate object, clears the opponent and emits false.
     * The wallet type and the random flag are kept.
     */
    fun resetData() {
        mSelectedDate = mCurrentDate
        mSelectedOpponent = null
        mSelectedOpponentObservable.onNext(mSelectedOpponent != null)
    }

    /**
     * Choosing a concrete opponent emits true and clears mRandomChallengeSelected.
     */
    fun onOpponentSelected(opponent: UserModel) {
        mSelectedOpponent = opponent
        mSelectedOpponentObservable.onNext(mSelectedOpponent != null)
        mRandomChallengeSelected = false
    }

    /**
     * Only stores the type. The view is updated elsewhere, for example by setWallet through
     * setSelectedBalance.
     */
    fun onWalletChanged(walletType: BetType) {
        mSelectedWalletType = walletType
    }

    fun getOpponentChangeObservable(): Subject<Boolean> {
        return mSelectedOpponentObservable
    }

    /**
     * Maps a stake to a difficulty from 1 to 5 using the first five thresholds of the selected
     * wallet's list, so the list must hold at least five entries. It returns 0 for a non-positive
     * bet, for missing settings, balance or wallet, and for a stake outside every band.
     */
    fun getDifficultLevel(bet: BigDecimal): Int {
        if (bet <= BigDecimal.ZERO) {
            return 0
        }

        val challengeCreateInfo: ChallengeCreateInfoModel = mChallengeCreateInfo ?: return 0
        val userBalance: UserBalance = mCurrentUserBalance ?: return 0

        val walletType: BetType = mSelectedWalletType ?: return 0

        val firstLevel: BigDecimal
        val secondLevel: BigDecimal
        val thirdLevel: BigDecimal
        val fourthLevel: BigDecimal
        val fifthLevel: BigDecimal
        val sixthLevel: BigDecimal

        val rangeFirstLevel: Range<BigDecimal>
        val rangeSecondLevel: Range<BigDecimal>
        val rangeThirdLevel: Range<BigDecimal>
        val rangeFourthLevel: Range<BigDecimal>
        val rangeFifthLevel: Range<BigDecimal>

        var userAmount: BigDecimal
        var stakeAmount: BigDecimal

        val difficultLevel: List<BigDecimal> = when (walletType) {
                BetType.DOLLAR -> {
                    userAmount = userBalance.dollarBalance

                    stakeAmount = bet

                    challengeCreateInfo.fiatDifficultLevel
                }
                else -> {
                    userAmount = userBalance.goldBalance

                    stakeAmount = bet

                    challengeCreateInfo.goldDifficultLevel
                }
            }

        firstLevel = difficultLevel[0]
        secondLevel = difficultLevel[1]
        thirdLevel = difficultLevel[2]
        fourthLevel = difficultLevel[3]
        fifthLevel = difficultLevel[4]

        // When the balance is below the fifth threshold, Double.MAX_VALUE becomes the upper bound
        // of band 5; otherwise the balance itself caps band 5. Example with thresholds 1, 5, 10,
        // 20, 50: a balance of 100 makes band 5 run from 50 to 100, so a stake of 120 returns 0. A
        // balance of 30 raises the bound to Double.MAX_VALUE, so 120 returns 5.
        if (userAmount < fifthLevel) {
            userAmount = BigDecimal(Double.MAX_VALUE) //Out of bounds
        }
        sixthLevel = userAmount

        // android.util.Range bounds are inclusive, and its constructor throws if the lower bound
        // exceeds the upper one, so the thresholds must be ascending. A shared edge goes to the
        // lower band because the checks run in order: with thresholds 1, 5, 10, a stake of 5
        // returns 1 and a stake of 7 returns 2.
        rangeFirstLevel = Range(firstLevel, secondLevel)
        rangeSecondLevel = Range(secondLevel, thirdLevel)
        rangeThirdLevel = Range(thirdLevel, fourthLevel)
        rangeFourthLevel = Range(fourthLevel, fifthLevel)
        rangeFifthLevel = Range(fifthLevel, sixthLevel)

        if (rangeFirstLevel.contains(stakeAmount)) {
            return 1
        } else if (rangeSecondLevel.contains(stakeAmount)) {
            return 2
        } else if (rangeThirdLevel.contains(stakeAmount)) {
            return 3
        } else if (rangeFourthLevel.contains(stakeAmount)) {
            return 4
        } else if (rangeFifthLevel.contains(stakeAmount)) {
            return 5
        }

        return 0
    }

    /**
     * Tells the view when the typed bet is not covered by the selected wallet's balance. It
     * returns silently for null input, no wallet, missing settings or a missing balance.
     */
    fun checkIsCurrentBetLessThanBalance(bet: String?) {
        if (bet == null || mSelectedWalletType == null) {
            return
        }

        // removeLastDot is applied before parsing. An empty result counts as zero, and any other
        // non-numeric text makes the BigDecimal constructor throw NumberFormatException.
        val betAmount: BigDecimal = if (bet.removeLastDot().isEmpty()) {
            BigDecimal.ZERO
        } else {
            BigDecimal(bet.removeLastDot())
        }

        when (mSelectedWalletType) {
            BetType.DOLLAR -> {
                if (mChallengeCreateInfo == null) {
                    return
                }

                val currentDollarBalance: BigDecimal = mCurrentUserBalance?.dollarBalance ?: return
                // A nonzero balance at least as large as the bet means no prompt. The !=
                // comparison on BigDecimal uses equals, so a zero with a different scale, such as
                // 0.00, does not count as zero here.
                if (currentDollarBalance != BigDecimal.ZERO
                    && currentDollarBalance >= betAmount) {
                    return
                }

                // The dollar prompt appears only if a purchase package exists for the bet.
                // toIntOrNull runs on the raw text, so only whole-number bet text is looked up by
                // its integer value; text such as 7.5 gives null.
                if (getChallengeInAppByAmount(bet.toIntOrNull()) != null) {
                    viewState.onCurrentDollarBalanceIsLessThanStake()
                }
            }

            BetType.GOLD -> {
                if (mChallengeCreateInfo == null) {
                    return
                }

                val currentGoldBalance: BigDecimal = mCurrentUserBalance?.goldBalance ?: return
                if (currentGoldBalance != BigDecimal.ZERO
                    && currentGoldBalance >= betAmount) {
                    return
                }

                // Gold has no purchase path, so this prompt is shown whenever the gold balance is
                // zero or below the bet.
                viewState.onCurrentGoldBalanceIsLessThanStake()
            }

            else -> {}
        }
    }

    /**
     * A dollar stake covered by a nonzero balance creates the challenge at once. Otherwise the
     * shortfall is rounded up to a whole amount and the matching purchase package is offered. Gold
     * always creates directly, and with no wallet nothing happens. bet must be valid BigDecimal
     * text.
     */
    open fun onCreateChallengeClicked(bet: String) {
        when (mSelectedWalletType) {

            BetType.DOLLAR -> {
                // True only when settings are loaded and the balance equals zero. In that case the
                // balance comparison is skipped and the whole bet counts as the shortfall.
                val isDollarEmptyOrIsFree: Boolean = mChallengeCreateInfo != null
                    && mCurrentUserBalance?.dollarBalance == BigDecimal.ZERO

                if (isDollarEmptyOrIsFree.not()) {
                    val dollarBalance: BigDecimal = mCurrentUserBalance!!.dollarBalance
                    val stake = BigDecimal(bet)

                    if (dollarBalance >= stake) {
                        viewState.createChallenge()
                        return
                    }
                }

                // Rounding example: a bet of 12.5 with a balance of 10 leaves 2.5; toInt gives 2,
                // plus 1 makes 3. A shortfall of exactly 3.0 stays 3. The package whose amount
                // equals the result is offered, and if none matches nothing is shown.
                val stakeAmount: BigDecimal = BigDecimal(bet).subtract(mCurrentUserBalance!!.dollarBalance)
                val packageAmount: Int = if (stakeAmount.toDouble() % 1 == 0.0) {
                    stakeAmount.toInt()
                } else {
                    stakeAmount.toInt() + 1
                }

                val inAppPurchase: DareInAppPurchaseModel? = getChallengeInAppByAmount(packageAmount)
                if (inAppPurchase != null) {
                    viewState.showInAppDolarBuy(inAppPurchase.id)
                }
            }

            BetType.GOLD -> {
                viewState.createChallenge()
            }

            else -> {

            }
        }
    }

    /**
     * Matches a package by exact amount. It returns null while settings are missing or when no
     * package has that amount; it is open so subclasses can change the lookup.
     */
    open fun getChallengeInAppByAmount(amount: Int?): DareInAppPurchaseModel? {
        return mChallengeCreateInfo?.fiatChallengesCost?.find { it.amount == amount }
    }

    /**
     * Unpacks the search result, drops the signed-in user by id and gathers the rest back into one
     * list, which may be empty.
     */
    fun searchOpponents(query: String): Observable<List<UserModel>> {
        return mInteractor.searchOpponents(query)
            .flattenAsObservable { it }
            .filter { it.id != getCurrentUserId() }
            .toList()
            .toObservable()
    }

    /**
     * combineLatest emits only after both fields have produced a value, and again on each later
     * text change. The opponent is read only at those moments, so selecting or clearing an
     * opponent alone does not update mFieldsAreEmpty.
     */
    fun setFieldsObservables(descriptionObservable: Observable<CharSequence>,
                             stakeObservable: Observable<CharSequence>) {
        mRxCompositeDisposable.add(Observable.combineLatest(descriptionObservable,
            stakeObservable,
            BiFunction { t1: CharSequence, t2: CharSequence ->
                return@BiFunction t1.toString().trim().isEmpty() &&
                        t2.toString().trim().isEmpty() &&
                        mSelectedOpponent == null
            })

            .subscribe(Consumer { isEmpty: Boolean ->
                mFieldsAreEmpty = isEmpty
            }))
    }

    fun getSelectedOpponent(): UserModel? {
        return mSelectedOpponent
    }

    /**
     * Restores a saved screen state; null input does nothing. The parts are applied in this order:
     * opponent, deadline, description, then wallet and reward.
     */
    @SuppressLint("ResourceType")
    open fun setScreenData(screenDataModel: CreatingChallengeScreenDataModel?) {
        if (screenDataModel == null) {
            return
        }

        // A saved opponent is stored, shown and announced with true. A missing name is shown as
        // blank.
        screenDataModel.selectedOpponent?.let {
            mSelectedOpponent = it

            viewState.setChoosedOpponentAvatar(it)
            viewState.setOpponentName(it.name ?: "")

            mSelectedOpponentObservable.onNext(true)
        }

        screenDataModel.deadlineDateInMillis?.let {
            val deadline = Calendar.getInstance()
            deadline.time = Date(it)

            setLastSelectedDate(deadline)
        }

        screenDataModel.description?.let {
            viewState.setChallengeDescription(it)
        }

        // BetType.valueOf throws IllegalArgumentException for a name that is not a BetType
        // constant. The cost shown comes from mChallengeCreateInfo, so it reads 0 if settings have
        // not loaded yet. The gold cost is truncated to an integer.
        screenDataModel.selectedWalletType?.let {
            val walletType: BetType = BetType.valueOf(it)

            if (walletType == BetType.DOLLAR) {
                mSelectedWalletType = BetType.DOLLAR

                viewState.changeCreateChallengeButtonColor(R.drawable.action_button_green_light_selector)
                viewState.setDollarWalletSelected(Const.DOLLAR_ACCEPTABLE_DIGITS)

                val cost: String = mChallengeCreateInfo?.challengeCostFiat?.toString() ?: "0"
                viewState.setCreateChallengeCost(cost)
            } else if (walletType == BetType.GOLD) {
                mSelectedWalletType = BetType.GOLD

                viewState.changeCreateChallengeButtonColor(R.drawable.action_button_gold_light_rectangle_selector)
                viewState.setGoldWalletSelected(Const.GOLD_ACCEPTABLE_DIGITS)

                val cost: Int? = mChallengeCreateInfo?.challengeCostGold?.toInt()
                viewState.setCreateChallengeCost(cost?.toString() ?: "0")
            }

            // The reward is applied only inside the wallet block, so a saved reward without a
            // saved wallet type is not restored.
            screenDataModel.reward?.let {
                val rewardAmount: String = replaceCommaToDot(it.toPlainString())

                viewState.setRewardAmount(rewardAmount)
            }
        }
    }

    /**
     * Splits on single spaces and compares each word, lowercased in the default locale, with every
     * stop word by exact equality. A word with punctuation attached, such as a trailing comma,
     * does not match. The first hit shows the error and returns false; empty text always passes.
     */
    fun descriptionContainsNoStopWords(description: String): Boolean {
        if (description.isNotEmpty()) {
            for (word in description.split(" ")) {
                for (stopWord in mFeatureToggle.getStopWords()) {
                    if (word.toLowerCase() == stopWord) {
                        viewState.showBottomMessage(
                            FenreroApp.getString(R.string.creating_challenge_screen_error),
                            true
                        )

                        return false
                    }
                }
            }
        }

        return true
    }

    /**
     * Validates a stake for the selected wallet, updating the error line and the button as side
     * effects, and returns whether the stake is acceptable. It returns false with no view update
     * when the bet equals zero by BigDecimal.equals, or when settings or the wallet are missing.
     */
    @SuppressLint("ResourceType")
    open fun isBetCorrect(bet: BigDecimal): Boolean {
        if (bet == BigDecimal.ZERO) {
            return false
        }

        val challengeCreateInfo: ChallengeCreateInfoModel = mChallengeCreateInfo ?: return false
        val walletType: BetType = mSelectedWalletType ?: return false

        return when (walletType) {
            BetType.DOLLAR -> {
                val overMinFiatStake: Boolean = bet >= challengeCreateInfo.minFiatStake
                val overMaxFiatStake: Boolean = bet > challengeCreateInfo.maxFiatStake
                val underMinFiatStake: Boolean = bet < challengeCreateInfo.minFiatStake

                val correctDecimals: Boolean = bet.getDecimalsCount() <= Const.MAX_DOLLAR_STAKE_DECIMALS_LENGTH
                // True when the bet is above the dollar balance. If the balance is not loaded, the
                // whole check returns false with no view update.
                val lessThanCurrentBalance: Boolean = bet > (mCurrentUserBalance?.dollarBalance ?: return false)
                val underMaxFiatStake: Boolean = bet <= challengeCreateInfo.maxFiatStake

                // A bet inside the limits, with correct decimals and covered by the balance is
                // accepted here.
                if (lessThanCurrentBalance.not() && overMinFiatStake && underMaxFiatStake && correctDecimals) {
                    viewState.changeCreateChallengeButtonColor(R.drawable.action_button_green_light_selector)
                    viewState.setDollarWalletSelected(Const.DOLLAR_ACCEPTABLE_DIGITS)

                    //This puts it high priority independently from another messages
                    viewState.hideEnteringBetError()

                    true
                } else {
                    // Messages are sent in sequence, so one bet can trigger several calls.
                    // Example: for a bet of 0.5 with a minimum of 1, the view gets the
                    // minimal-reward error and then the minimal-entered error.
                    when {
                        overMinFiatStake.not() -> {
                            viewState.showEnteringBetError(
                                java.lang.String.format(FenreroApp.getString(
                                    R.string.creating_challenge_screen_minimal_dollar_reward_error),
                                    replaceCommaToDot(challengeCreateInfo.minFiatStake.toPlainString()))
                            )
                        }

                        underMaxFiatStake.not() -> {
                            viewState.showEnteringBetError(
                                java.lang.String.format(FenreroApp.getString(
                                    R.string.creating_challenge_screen_maximum_dollar_reward_error),
                                    replaceCommaToDot(challengeCreateInfo.maxFiatStake.toPlainString()))
                            )
                        }

                        else -> {
                            viewState.hideEnteringBetError()
                        }
                    }

                    if (underMinFiatStake) {
                        viewState.showEnteringBetError(
                            java.lang.String.format(FenreroApp.getString(
                                R.string.creating_challenge_screen_minimal_dollar_entered_error),
                                replaceCommaToDot(challengeCreateInfo.minFiatStake.toPlainString())
                            )
                        )
                    }

                    if (overMaxFiatStake) {
                        viewState.showEnteringBetError(
                            java.lang.String.format(FenreroApp.getString(
                                R.string.creating_challenge_screen_maximal_dollar_entered_error),
                                replaceCommaToDot(challengeCreateInfo.maxFiatStake.toPlainString())
                            )
                        )
                    }

                    when {
                        // The decimals error is sent only for bets at or above the minimum, after
                        // the limit messages. Example: 10.123 within the limits first hides the
                        // error, then shows the decimals error, and the check returns false.
                        correctDecimals.not()
                            && underMinFiatStake.not() -> {
                            viewState.showEnteringBetError(
                                FenreroApp.getString(
                                    R.string.creating_challenge_screen_dollar_reward_decimals_error
                                )
                            )
                        }
                        // Clears any limit message when the limits and decimals are all met. In
                        // this branch that means the bet only exceeds the balance.
                        correctDecimals
                            && underMinFiatStake.not()
                            && underMaxFiatStake
                            && overMaxFiatStake.not() -> {
                            viewState.hideEnteringBetError()
                        }
                    }

                    // Together with the first branch, this returns true for any bet within
                    // minFiatStake to maxFiatStake with at most two decimals, whether or not the
                    // balance covers it; the balance only decides which branch runs. Example with
                    // limits 1 to 100 and a balance of 20: a bet of 50 lands here and returns
                    // true, and onCreateChallengeClicked then handles the shortfall.
                    underMinFiatStake.not() && correctDecimals && lessThanCurrentBalance && underMaxFiatStake && overMaxFiatStake.not()
                }
            }

            // A gold stake must be whole, at most MAX_GOLD_STAKE_LENGTH characters of
            // BigDecimal.toString, within minGoldStake to maxGoldStake, and covered by the
            // balance. Unlike dollars, a bet the balance does not cover returns false.
            BetType.GOLD -> {
                val correctLength = bet.toString().length <= Const.MAX_GOLD_STAKE_LENGTH
                val moreThanMin = bet >= challengeCreateInfo.minGoldStake
                val overMaxStake = bet > challengeCreateInfo.maxGoldStake
                val underMinStake = bet < challengeCreateInfo.minGoldStake
                // False when no balance is loaded, so the check fails instead of returning early.
                val notExceedBalance = mCurrentUserBalance?.let { bet <= it.goldBalance } ?: false
                // Compared through Double, so very large or very precise values are judged after
                // rounding to double precision.
                val onlyIntegersEntered = floor(bet.toDouble()) == bet.toDouble()

                when {
                    moreThanMin.not() -> {
                        viewState.showEnteringBetError(String.format(
                            FenreroApp.getString(R.string.creating_challenge_screen_minimal_gold_reward_error),
                            challengeCreateInfo.minGoldStake.toInt().toString())
                        )
                    }
                    else -> {
                        viewState.hideEnteringBetError()
                    }
                }

                when {
                    underMinStake -> {
                        viewState.showEnteringBetError(String.format(
                            FenreroApp.getString(R.string.creating_challenge_screen_minimal_gold_entered_error),
                            replaceCommaToDot(challengeCreateInfo.minGoldStake.toPlainString())))
                    }
                }

                when {
                    overMaxStake -> {
                        viewState.showEnteringBetError(String.format(
                            FenreroApp.getString(R.string.creating_challenge_screen_maximal_gold_entered_error),
                            challengeCreateInfo.maxGoldStake.toInt().toString())
                        )
                    }
                }

                when {
                    correctLength.not()
                        || onlyIntegersEntered.not() -> {

                        // The integer error is held back below the minimum, where the minimum
                        // messages apply instead.
                        if (moreThanMin) {
                            viewState.showEnteringBetError(
                                FenreroApp.getString(
                                    R.string.creating_challenge_screen_gold_reward_integer_error
                                )
                            )
                        }
                    }
                }

                when {
                    correctLength
                        && moreThanMin
                        && onlyIntegersEntered
                        && overMaxStake.not() -> {
                        viewState.hideEnteringBetError()
                    }
                }

                // Example with limits 10 to 1000 and a balance of 50: a bet of 100 passes every
                // message check, so the error is hidden, yet the check returns false because the
                // balance is exceeded. A bet of 5.5 gets the minimum messages and returns false.
                correctLength && moreThanMin
                        && notExceedBalance
                        && onlyIntegersEntered
                        && overMaxStake.not()
            }
            else -> {
                false
            }
        }
    }

    /**
     * Returns the stored object itself, so a caller that changes it also changes the presenter's
     * deadline.
     */
    fun getLastSelectedDate(): Calendar {
        return mSelectedDate
    }

    /**
     * Returns the enum constant name, the form BetType.valueOf expects in setScreenData, or null
     * when no wallet is chosen.
     */
    fun getSelectedWalletType(): String? {
        return mSelectedWalletType?.name
    }

    fun getSelectedWallet(): BetType? {
        return mSelectedWalletType
    }

    fun setLastSelectedDate(day: Int, month: Int, year: Int) {
        // Edits a copy of mSelectedDate; the month is zero-based as Calendar expects.
        mSelectedDate = mSelectedDate.clone() as Calendar
        // Only the year, month and day change. Hour and minute carry over from the copied
        // calendar, and they feed getRemainTimeInMinutes in the creation analytics.
        mSelectedDate.set(Calendar.YEAR, year)
        mSelectedDate.set(Calendar.MONTH, month)
        mSelectedDate.set(Calendar.DAY_OF_MONTH, day)

        viewState.setSelectedDate(DateFormat.format(Const.DATE_FORMAT, mSelectedDate.time).toString())
    }

    /**
     * Stores the caller's calendar object without copying it, then shows it formatted with
     * DATE_FORMAT.
     */
    fun setLastSelectedDate(date: Calendar) {
        mSelectedDate = date

        viewState.setSelectedDate(DateFormat.format(Const.DATE_FORMAT, mSelectedDate.time).toString())
    }

    /**
     * Ignored until creation settings have loaded. The base selectDollarWallet updates only the
     * view and does not change mSelectedWalletType.
     */
    fun onDollarWalletClicked() {
        if (mChallengeCreateInfo != null) {
            selectDollarWallet()
        }
    }

    /**
     * Gold counterpart, which also waits for the settings.
     */
    fun onGoldWalletClicked() {
        if (mChallengeCreateInfo != null) {
            selectGoldWallet()
        }
    }

    /**
     * Open so subclasses can add their own wallet handling. This version sets the accepted
     * characters, the button color and the label.
     */
    @SuppressLint("ResourceType")
    open fun selectDollarWallet() {
        viewState.setDollarWalletSelected(Const.DOLLAR_ACCEPTABLE_DIGITS)

        viewState.changeCreateChallengeButtonColor(R.drawable.action_button_green_light_selector)
        viewState.setCreateChallengeButtonText(FenreroApp.getString(R.string.challenge_item_create_challenge))
    }

    @SuppressLint("ResourceType")
    open fun selectGoldWallet() {
        viewState.setGoldWalletSelected(Const.GOLD_ACCEPTABLE_DIGITS)

        viewState.changeCreateChallengeButtonColor(R.drawable.action_button_gold_light_rectangle_selector)
        viewState.setCreateChallengeButtonText(FenreroApp.getString(R.string.challenge_item_create_challenge))
    }

    /**
     * For a real opponent only the part before the first space is returned, so a name First Last
     * gives First. The random placeholder keeps its full label. Returns null when no opponent is
     * set.
     */
    fun getNameOfOpponent(): String? {
        return if (mSelectedOpponent?.id != Const.RANDOM_OPPONENT_ID) {
            mSelectedOpponent?.name?.split(" ")?.get(0)
        } else {
            mSelectedOpponent?.name
        }
    }

    /**
     * Builds a placeholder opponent whose id is RANDOM_OPPONENT_ID; getNameOfOpponent and the
     * creation analytics check for that id.
     */
    fun getRandomOpponent(): UserModel {
        return UserModel(
            Const.RANDOM_OPPONENT_ID,
            FenreroApp.getString(R.string.creating_challenge_screen_random_opponent),
            resourceIdToString(R.drawable.ic_profile_no_avatar),
            0)
    }

    fun isOpponentSelected(): Boolean {
        return mSelectedOpponent != null
    }

    /**
     * True only when the selected opponent's name equals the text exactly. With no opponent set,
     * it still clears the selection and emits false.
     */
    fun isOpponentSelected(queryText: String): Boolean {
        if (mSelectedOpponent != null) {
            return mSelectedOpponent!!.name == queryText
        }

        resetSelectedOpponent()
        return false
    }

    fun resetSelectedOpponent() {
        mSelectedOpponent = null
        mSelectedOpponentObservable.onNext(mSelectedOpponent != null)
    }

    /**
     * mDataIsLoading is set on subscribe and cleared after termination. The progress indicator is
     * shown only on the first load or after a failure, so reloads after a success stay quiet, but
     * it is hidden after every attempt.
     */
    protected fun loadChallengeInfo() {
        mRxCompositeDisposable.add(mInteractor.getChallengeCreateInfo()
            .subscribeOn(mRxSchedulers.getIOScheduler())
            .observeOn(mRxSchedulers.getMainThreadScheduler())
            .doOnSubscribe {
                mDataIsLoading = true

                if (mScreenLoaded.not() || mScreenLoadingFailed) {
                    viewState.showScreenLoadingProgress(true)
                }
            }

            .doAfterTerminate {
                mDataIsLoading = false

                viewState.showScreenLoadingProgress(false)
            }

            .subscribe(BiConsumer { challengeInfo: ChallengeCreateInfoModel?, ex: Throwable? ->
                onChallengeInfoLoadSuccess(challengeInfo)
                // Both handlers are called for every result and each ignores its null argument, so
                // only the one matching the outcome acts.
                onLoadChallengeInfoError(ex)
            }))
    }

    /**
     * Does nothing for a null error; otherwise shows the error's message or the generic creation
     * error.
     */
    protected fun onCreateChallengeError(ex: Throwable?) {
        ex?.let {
            viewState.showBottomMessage(ex.message
                ?: FenreroApp.getString(R.string.creating_challenge_screen_error_description), true)
        }
    }

    /**
     * Handles the creation reply. A null result is ignored and a false status shows the server
     * message. A true status logs analytics, resets the inputs, may show a one-time celebrity
     * popup, opens the created-dare screen and clears the random flag.
     */
    protected fun onCreateChallengeSuccess(result: ChallengeCreatedModel?,
                                           charitySelected: Boolean,
                                           bet: BetModel,
                                           isCurrentUserProver: Boolean,
                                           dareDescription: String) {
        result?.let {
            if (result.status) {
                //Analystics
                try {
                    // Analytics run inside try, so any exception there, including one from
                    // getCurrentUserId()!!, is printed and does not stop the success handling
                    // below.
                    val randomOpponentSelected: Boolean = (mSelectedOpponent?.id == Const.RANDOM_OPPONENT_ID)
                    val instantDare: Boolean = false
                    val opponentId: String?

                    opponentId = if (isCurrentUserProver) {
                        // The reported opponent id is the signed-in user when they are the prover,
                        // otherwise the chosen opponent.
                        getCurrentUserId()
                    } else {
                        mSelectedOpponent?.id
                    }

                    mAnalyticsManager.onChallengeCreated(
                        it.dareId,
                        bet.type == BetType.DOLLAR,
                        if (bet.type == BetType.DOLLAR) {
                            // The cost falls back to 0.0 when settings are missing, and charity is
                            // reported only for dollar bets.
                            mChallengeCreateInfo?.challengeCostFiat ?: 0.0
                        } else {
                            mChallengeCreateInfo?.challengeCostGold ?: 0.0
                        },
                        bet.amount.toDouble(),
                        mSelectedDate.time.getRemainTimeInMinutes(),
                        instantDare,
                        randomOpponentSelected,
                        isCurrentUserProver,
                        getCurrentUserId()!!,
                        opponentId,
                        if (bet.type == BetType.DOLLAR) {
                            charitySelected
                        } else {
                            false
                        }
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                viewState.resetAllFields()

                //If celebrity popup appears in this dare
                if (it.dialog != null && it.dialog.type == Type.CELEBRITY) {
                    // Shown only for dialogs typed CELEBRITY, and only while
                    // isCelebrityChallengePopupShown reports false.
                    if (isCelebrityChallengePopupShown().not()) {
                        viewState.showDialogMessage(it.dialog)

                        //Is shown popup no matter of click result
                        setCelebrityChallengePopupShown()
                    }
                }

                // Without a dareId the fields are still reset, but no success screen opens.
                if (it.dareId != null) {
                    viewState.showDareCreatedScreen(it.dareId, dareDescription)
                }

                mRandomChallengeSelected = false
            } else {
                viewState.showBottomMessage(it.message ?:
                    FenreroApp.getString(R.string.creating_challenge_screen_error_description),
                    true)
            }
        }
    }

    fun onRandomChallengeSelected() {
        mRandomChallengeSelected = true
    }

    fun onConfirmPopupShow() {
        viewState.showConfirmPopUp(mSelectedWalletType == BetType.DOLLAR)
    }

    /**
     * setSelectedBalance runs before the fiat limits are derived, so setBalance sees minFiatStake
     * and maxFiatStake as received. The limits then become the smallest and largest package
     * amounts; packages of 5, 10 and 25 give 5 and 25. An empty package list makes !! throw.
     */
    protected open fun onChallengeInfoLoadSuccess(challengeInfo: ChallengeCreateInfoModel?) {
        challengeInfo?.let {
            mScreenLoaded = true
            mScreenLoadingFailed = false

            mChallengeCreateInfo = challengeInfo
            viewState.showScreenLoadingErrorMessage(false)

            setSelectedBalance()

            //Set challenge info stake max-min
            challengeInfo.minFiatStake = challengeInfo
                .fiatChallengesCost
                .minByOrNull { it.amount }!!
                .amount
                .toBigDecimal()

            challengeInfo.maxFiatStake = challengeInfo
                .fiatChallengesCost
                .maxByOrNull { it.amount }!!
                .amount
                .toBigDecimal()
        }
    }

    /**
     * Null means success. Any error marks the screen as failed, so the next loadChallengeInfo
     * shows progress again.
     */
    protected open fun onLoadChallengeInfoError(ex: Throwable?) {
        ex?.let {
            mScreenLoaded = false
            mScreenLoadingFailed = true

            viewState.showScreenLoadingErrorMessage(true)
        }
    }

    /**
     * Reapplies presenter state to the view: the opponent avatar if there is one, the opponent
     * flag, and the wallet.
     */
    protected open fun setSelectedViews() {
        mSelectedOpponent?.let {
            viewState.setChoosedOpponentAvatar(it)
        }

        mSelectedOpponentObservable.onNext(mSelectedOpponent != null)

        setSelectedBalance()
    }

    /**
     * Delegates to setWallet; nothing happens while no wallet is selected.
     */
    fun setSelectedBalance() {
        setWallet()
    }

    @SuppressLint("ResourceType")
    private fun setWallet() {
        when (mSelectedWalletType ?: return) {
            BetType.DOLLAR -> {
                viewState.setDollarWalletSelected(Const.DOLLAR_ACCEPTABLE_DIGITS)
                viewState.changeCreateChallengeButtonColor(R.drawable.action_button_green_light_selector)

                setBalance(BetType.DOLLAR)
            }

            BetType.GOLD -> {
                viewState.setGoldWalletSelected(Const.GOLD_ACCEPTABLE_DIGITS)
                viewState.changeCreateChallengeButtonColor(R.drawable.action_button_gold_light_rectangle_selector)

                setBalance(BetType.GOLD)
            }

            else -> {

            }
        }
    }

    /**
     * Subclasses show the balance for the given wallet.
     */
    abstract fun setBalance(betType: BetType)

    /**
     * Limits and formats shared by the validators and the view setup.
     */
    object Const {
        //Amounts
        const val MAX_DOLLAR_STAKE_DECIMALS_LENGTH: Int = 2
        // Counted in characters of BigDecimal.toString, not in digits.
        const val MAX_GOLD_STAKE_LENGTH: Int            = 16

        //Main
        const val MAX_DESCRIPTION_CHALLENGE_LENGTH: Int = 100

        //Strings
        const val DATE_FORMAT: String                   = "dd/MM/yyyy"
        // The dollar set allows a decimal point and the gold set does not, matching whole-number
        // gold stakes.
        const val DOLLAR_ACCEPTABLE_DIGITS: String      = "0123456789."
        const val GOLD_ACCEPTABLE_DIGITS: String        = "0123456789"
        // Marks the placeholder built by getRandomOpponent.
        const val RANDOM_OPPONENT_ID: String            = "random"
    }
}
