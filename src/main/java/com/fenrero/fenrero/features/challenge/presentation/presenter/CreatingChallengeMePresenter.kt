/*
 * Drives a challenge-creation screen by reacting to view attach, wallet selection, bet edits and
 * create clicks, and pushing results into the Moxy `viewState`. On each attach it loads the user
 * balance, sets up the in-app buy stream and, unless already loading, the challenge info. It shows
 * the entry cost in the selected wallet's currency. `isBetCorrect` checks a typed stake against
 * the loaded limits and updates error text. `createChallenge` sends the request off the main
 * thread. The shared inherited state is `mChallengeCreateInfo`, `mSelectedWalletType`,
 * `mCurrentUserBalance`, `mSelectedOpponent` and `mSelectedDate`. Validation stays false until the
 * challenge info has arrived.
 */
package com.fenrero.fenrero.features.challenge.presentation.presenter

import android.annotation.SuppressLint

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.darelist.domain.DareInAppPurchaseModel
import com.fenrero.fenrero.features.challenge.domain.CreatingChallengeInteractor
import com.fenrero.fenrero.features.challenge.domain.model.BetModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreatedModel
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeMeView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getDecimalsCount
import com.fenrero.fenrero.utils.replaceCommaToDot
import com.fenrero.fenrero.utils.runWithTimer
import com.fenrero.fenrero.utils.toSafeBigDecimal

import io.reactivex.functions.BiConsumer

import java.math.BigDecimal

import moxy.InjectViewState

/**
 * Constructor dependencies are forwarded to the base presenter; the interactor, schedulers and
 * feature toggle are also kept as properties here.
 */
@InjectViewState
class CreatingChallengeMePresenter(private val mInteractor: CreatingChallengeInteractor,
                                   private val mRxSchedulers: IRxSchedulers,
                                   analyticsManager: AnalyticsManager,
                                   private val mFeatureToggle: IFenreroFeatureToggle,
                                   mRemoteConfigRepository: IRemoteConfigRepository):
        AbstractCreatingChallengePresenter<CreatingChallengeMeView>(
                mInteractor = mInteractor,
                mRxSchedulers = mRxSchedulers,
                analyticsManager = analyticsManager,
                mRemoteConfig = mRemoteConfigRepository,
                mFeatureToggle = mFeatureToggle) {
    /**
     * This runs on every attach, so the loaded and loading flags keep a reattached view from
     * seeing the progress again or starting a second info request; the balance is reloaded each
     * time.
     */
    override fun attachView(view: CreatingChallengeMeView?) {
        super.attachView(view)
        loadUserBalance()

        setInAppBuyObservable()

        if (!this.mScreenLoaded) viewState.showScreenLoadingProgress(true)
        if (!this.mDataIsLoading) loadChallengeInfo()

        setSelectedViews()
    }

    /**
     * The cost text is set before the base class handles the info. Gold is shown as a whole
     * number, and a missing cost falls back to "0".
     */
    override fun onChallengeInfoLoadSuccess(challengeInfo: ChallengeCreateInfoModel?) {
        if (challengeInfo != null) {
            if (this.mSelectedWalletType == BetType.GOLD) {
                // `toInt` truncates, so a gold cost of 150.7 is shown as 150.
                viewState.setCreateChallengeCost(challengeInfo.challengeCostGold?.toInt()?.toString() ?: "0")
            } else if (this.mSelectedWalletType == BetType.DOLLAR) {
                viewState.setCreateChallengeCost(challengeInfo.challengeCostFiat?.toString() ?: "0")
            }
        }
        super.onChallengeInfoLoadSuccess(challengeInfo)
    }

    override fun setBalance(betType: BetType) {
        this.mChallengeCreateInfo
    }

    override fun onBalanceLoadedSuccess() {

    }

    /**
     * Each call returns a verdict and also rewrites the bet error and button state on the view. It
     * returns false for a zero bet, no loaded info or no selected wallet.
     */
    @SuppressLint("ResourceType")
    override fun isBetCorrect(bet: BigDecimal): Boolean {
        if (bet == BigDecimal.ZERO) return false

        if (this.mChallengeCreateInfo == null) return false
        if (this.mSelectedWalletType == null) return false
        return when (this.mSelectedWalletType) {
            BetType.DOLLAR -> {
                val isMinimal: Boolean = if (this.mChallengeCreateInfo != null) {
                    bet >= this.mChallengeCreateInfo!!.minFiatStake
                } else {
                    false
                }

                val isMaximal: Boolean = if (this.mChallengeCreateInfo != null) {
                    bet > this.mChallengeCreateInfo!!.maxFiatStake
                } else {
                    false
                }

                val isTooLess: Boolean = if (this.mChallengeCreateInfo != null) {
                    bet < this.mChallengeCreateInfo!!.minFiatStake
                } else {
                    false
                }

                val areFractional: Boolean = bet.getDecimalsCount() <= 2

                // A balance that has not loaded makes the bet incorrect.
                val isOverBalance = bet > (mCurrentUserBalance?.dollarBalance ?: return false)

                val isInsideTheLimit: Boolean = when {
                    this.mChallengeCreateInfo != null -> {
                        bet <= this.mChallengeCreateInfo!!.maxFiatStake
                    }
                    else -> false
                }


                if (this.mChallengeCreateInfo != null) {
                    if (!isOverBalance && isMinimal && isInsideTheLimit && !isMaximal && areFractional) {
                        // A stake inside the limits and covered by the current balance is accepted here
                        viewState.changeCreateChallengeButtonColor(R.drawable.action_button_green_light_selector)
                        viewState.setDollarWalletSelected("0123456789.")
                        viewState.hideEnteringBetError()
                        return true
                    } else {
                        // Errors are chosen in order: below minimum, otherwise above the limit,
                        // otherwise cleared. A later show call replaces the text. Example with min
                        // 1, max 100 and bet 0.5: the minimal-reward error is set first, then
                        // `isTooLess` replaces it with the entered-minimum error.
                        if (!isMinimal)
                            viewState.showEnteringBetError(String.format(FenreroApp.getString(R.string.creating_challenge_screen_minimal_dollar_reward_error), replaceCommaToDot(this.mChallengeCreateInfo!!.minFiatStake.toPlainString())))
                        else if (!isInsideTheLimit)
                            viewState.showEnteringBetError(String.format(FenreroApp.getString(R.string.creating_challenge_screen_maximum_dollar_reward_error), replaceCommaToDot(this.mChallengeCreateInfo!!.maxFiatStake.toPlainString())))
                        else
                            viewState.hideEnteringBetError()

                        if (isTooLess) viewState.showEnteringBetError(String.format(FenreroApp.getString(R.string.creating_challenge_screen_minimal_dollar_entered_error), replaceCommaToDot(this.mChallengeCreateInfo!!.minFiatStake.toPlainString())))
                        if (isMaximal) viewState.showEnteringBetError(String.format(FenreroApp.getString(R.string.creating_challenge_screen_maximal_dollar_entered_error), replaceCommaToDot(this.mChallengeCreateInfo!!.maxFiatStake.toPlainString())))
                    }
                }

                // The decimals error is only raised once the minimum is met, and it replaces any
                // message set above because it comes last.
                if (!areFractional && isMinimal) {
                    viewState.showEnteringBetError(FenreroApp.getString(R.string.creating_challenge_screen_dollar_reward_decimals_error))
                } else if (areFractional && isMinimal && isInsideTheLimit && !isMaximal) {
                    viewState.hideEnteringBetError()
                }

                isMinimal && areFractional && isOverBalance && isInsideTheLimit && !isMaximal
            }
            BetType.GOLD -> {
                // This counts characters of `toString`, so a decimal point or minus sign also uses
                // up one of the 16.
                val isLessThanSixteenDigitsCount = bet.toString().length <= 16
                val isMinimal: Boolean = if (this.mChallengeCreateInfo != null) {
                    bet >= this.mChallengeCreateInfo!!.minGoldStake
                } else {
                    false
                }

                val isMaximal: Boolean = if (this.mChallengeCreateInfo != null) {
                    bet > this.mChallengeCreateInfo!!.maxGoldStake
                } else {
                    false
                }

                val isTooLess: Boolean = if (this.mChallengeCreateInfo != null) {
                    bet < this.mChallengeCreateInfo!!.minGoldStake
                } else false

                // The whole-number test goes through `Double`, so 10.5 floors to 10.0 and fails
                // while 10 passes.
                val areEntirely: Boolean = Math.floor(bet.toDouble()) == bet.toDouble()

                if (this.mChallengeCreateInfo != null) {
                    // The same last-write-wins order as the dollar branch applies: the minimum
                    // error or clear first, then the entered-minimum and entered-maximum messages
                    // may replace it.
                    if (!isMinimal) {
                        viewState.showEnteringBetError(String.format(FenreroApp.getString(R.string.creating_challenge_screen_minimal_gold_reward_error), this.mChallengeCreateInfo!!.minGoldStake.toInt().toString()))
                    } else {
                        viewState.hideEnteringBetError()
                    }

                    if (isTooLess) viewState.showEnteringBetError(String.format(FenreroApp.getString(R.string.creating_challenge_screen_minimal_gold_entered_error), replaceCommaToDot(this.mChallengeCreateInfo!!.minGoldStake.toPlainString())))
                    if (isMaximal) viewState.showEnteringBetError(String.format(FenreroApp.getString(R.string.creating_challenge_screen_maximal_gold_entered_error), this.mChallengeCreateInfo!!.maxGoldStake.toInt().toString()))
                }

                // The integer error shows only once the minimum is met, so a small fractional bet
                // keeps the minimum message.
                if ((!isLessThanSixteenDigitsCount || !areEntirely) && isMinimal) {
                    viewState.showEnteringBetError(FenreroApp.getString(R.string.creating_challenge_screen_gold_reward_integer_error))
                }

                if (isLessThanSixteenDigitsCount && areEntirely && isMinimal && !isMaximal) {
                    viewState.hideEnteringBetError()
                }

                // The gold verdict uses only length, range and whole-number checks; the user
                // balance is not read in this branch.
                isLessThanSixteenDigitsCount && isMinimal && areEntirely && !isMaximal
            }
            else -> false
        }
    }

    /**
     * Returns the first in-app product in `fiatChallengesCost` whose amount matches. It returns
     * null when the amount is null, the info or list is missing, or nothing matches.
     */
    override fun getChallengeInAppByAmount(amount: Int?): DareInAppPurchaseModel? {
        return this.mChallengeCreateInfo?.fiatChallengesCost?.find {
            amount != null && it.amount == amount
        }
    }

    /**
     * A gold challenge is created at once. A dollar challenge first compares the dollar balance
     * with the fiat cost and may offer an in-app purchase instead. With no wallet selected nothing
     * happens.
     */
    override fun onCreateChallengeClicked(bet: String) {
        when (this.mSelectedWalletType) {
            BetType.GOLD -> viewState.createChallenge()
            BetType.DOLLAR -> {
                val challengeInfo = this.mChallengeCreateInfo

                if (challengeInfo != null) {
                    // A zero dollar balance always counts as not enough, whatever the cost.
                    val balancedEnough: Boolean = if (mCurrentUserBalance!!.dollarBalance != BigDecimal.ZERO) {
                        // The cost is turned into `BigDecimal` via its string, so a balance of
                        // 10.00 against a cost of 5.0 compares as at least equal.
                        mCurrentUserBalance!!.dollarBalance.compareTo(challengeInfo.challengeCostFiat?.let { BigDecimal(it.toString()) }) >= 0
                    } else {
                        false
                    }

                    // When short, the whole-unit shortfall picks the product: a cost of 5.0 with a
                    // balance of 2.30 gives 5 - 2 = 3, so the pack with amount 3 is looked up.
                    if (!balancedEnough) {
                        val fiatValue = challengeInfo.challengeCostFiat ?: 0
                        val subtractValue = if (fiatValue == 0.0) challengeInfo.challengeCostFiat?.toInt() ?: 0 - this.mCurrentUserBalance!!.dollarBalance.toInt()
                        else (challengeInfo.challengeCostFiat?.toInt() ?: 1) - this.mCurrentUserBalance!!.dollarBalance.toInt()
                        // If no pack matches the shortfall, no purchase is offered and no
                        // challenge is created.
                        getChallengeInAppByAmount(subtractValue)?.let {
                            viewState.showInAppDolarBuy(it.id)
                        }
                    } else {
                        viewState.createChallenge()
                    }
                } else {
                    viewState.createChallenge()
                }
            }
        }
    }

    /**
     * After the base class switches wallets, the icon and cost text are updated, using the same
     * formatting as when the info loads.
     */
    override fun selectDollarWallet() {
        super.selectDollarWallet()
        viewState.setCreateChallengeButtonWalletIcon(R.drawable.ic_dollar_circle_green)
        viewState.setCreateChallengeCost(this.mChallengeCreateInfo?.challengeCostFiat?.toString() ?: "0")
    }

    override fun selectGoldWallet() {
        super.selectGoldWallet()
        viewState.setCreateChallengeButtonWalletIcon(R.drawable.ic_gold_circle_yellow_gradient)
        viewState.setCreateChallengeCost(this.mChallengeCreateInfo?.challengeCostGold?.toInt()?.toString() ?: "0")
    }

    /**
     * The value is the raw `toString`, so gold is not truncated here, and before the info loads
     * this yields the text "null".
     */
    fun getEntranceFee(): String {
        return if (getSelectedWallet() == BetType.DOLLAR) {
            this.mChallengeCreateInfo?.challengeCostFiat.toString()
        } else {
            this.mChallengeCreateInfo?.challengeCostGold.toString()
        }
    }

    /**
     * Requires a selected wallet type and date, because both are dereferenced with `!!` and throw
     * if unset.
     */
    fun createChallenge(
            betAmount: String,
            dareDescription: String,
            difficultyLevel: Int,
            charitySelected: Boolean = false
    ) {
        val userId = getCurrentUserId()

        // The opponent id "random" is sent as a null opponent with the random flag set to true;
        // any other id, or null, is passed through with the flag false.
        val opponentId: String? = when (this.mSelectedOpponent?.id) {
            "random" -> null
            else -> this.mSelectedOpponent?.id
        }

        val isOpponentRandom: Boolean = when (this.mSelectedOpponent?.id) {
            "random" -> true
            else -> false
        }

        // `stripTrailingZeros` normalises the amount, so "10.50" becomes 10.5.
        val bet = BetModel(betAmount.toSafeBigDecimal().stripTrailingZeros(), mSelectedWalletType!!)

        val date = this.mSelectedDate!!.time

        // The request is subscribed on the IO scheduler and observed on the main thread, and its
        // disposable is added to the presenter's composite.
        mRxCompositeDisposable.add(runWithTimer(2000L, mInteractor.createChallenge(
                        opponentId,
                        userId,
                        isOpponentRandom,
                        date,
                        bet,
                        dareDescription.trim(),
                        difficultyLevel,
                        charitySelected = charitySelected
                ))
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .doOnSubscribe {
                    // The button is disabled while the request runs so a second tap cannot send
                    // another create call.
                    viewState.showCreatingChallengeProgress(true)
                    viewState.setChallengeButtonClickable(false)
                }
                .doAfterTerminate {
                    // Runs after success or error, so progress and clickability are always
                    // restored before the profile is requested again.
                    viewState.showCreatingChallengeProgress(false)
                    viewState.setChallengeButtonClickable(true)
                    mInteractor.getUserProfile()
                }
                .subscribe(
                        object : BiConsumer<ChallengeCreatedModel, Throwable> {
                            // The `BiConsumer` receives either a result or an error, with the
                            // other argument null, so both handlers are called and each must
                            // ignore a null argument.
                            override fun accept(challengeCreated: ChallengeCreatedModel?, error: Throwable?) {
                                onCreateChallengeSuccess(challengeCreated, charitySelected, bet, true, dareDescription)
                                onCreateChallengeError(error)
                            }
                        }
                ))
    }
}
