/*
 * Drives the screen for creating a challenge against a chosen or random opponent, on top of
 * AbstractCreatingChallengePresenter, which holds the shared state (balance, selected wallet,
 * opponent, date and loaded challenge info). On attach it starts loading the balance and challenge
 * info, and it registers the in-app purchase stream. Wallet selection and restored screen data
 * both show the balance of the chosen currency and highlight the matching buy button.
 * createChallenge builds the bet from that state and sends it through the interactor. The view is
 * driven only through Moxy's viewState, so commands reach the view again after it is recreated.
 */
package com.fenrero.fenrero.features.challenge.presentation.presenter

import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.challenge.domain.CreatingChallengeInteractor
import com.fenrero.fenrero.features.challenge.domain.model.BetModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreatedModel
import com.fenrero.fenrero.features.challenge.domain.model.CreatingChallengeScreenDataModel
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeOpponentView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.replaceCommaToDot
import com.fenrero.fenrero.utils.runWithTimer
import com.fenrero.fenrero.utils.toSafeBigDecimal

import io.reactivex.functions.BiConsumer

import java.math.BigDecimal

import moxy.InjectViewState

@InjectViewState
class CreatingChallengeOpponentPresenter(private val mInteractor: CreatingChallengeInteractor,
                                         private val mRxSchedulers: IRxSchedulers,
                                         analyticsManager: AnalyticsManager,
                                         private val mFeatureToggle: IFenreroFeatureToggle,
                                         mRemoteConfigRepository: IRemoteConfigRepository)
    : AbstractCreatingChallengePresenter<CreatingChallengeOpponentView>(mInteractor, mRxSchedulers,
    analyticsManager, mFeatureToggle, mRemoteConfigRepository) {

    override fun attachView(view: CreatingChallengeOpponentView?) {
        // The view must not be null here, because `!!` throws before any loading starts.
        super.attachView(view!!)
        loadUserBalance()
        setInAppBuyObservable()
        // The progress indicator is shown only until the base class marks the screen as loaded, so
        // a reattach after loading does not show it again.
        if (!mScreenLoaded) {
            viewState.showScreenLoadingProgress(true)
        }
        // Skipping the load while one is in flight keeps a quick detach and reattach from starting
        // a second request.
        if (!mDataIsLoading) {
            loadChallengeInfo()
        }
        setSelectedViews()
    }

    override fun setScreenData(screenDataModel: CreatingChallengeScreenDataModel?) {
        super.setScreenData(screenDataModel)

        when{
            // The balance is shown only once both a restored wallet type and a loaded user balance
            // exist; otherwise only the base class handles the data.
            screenDataModel != null && screenDataModel.selectedWalletType != null && mCurrentUserBalance != null -> {
                // valueOf throws IllegalArgumentException if the stored wallet string names no
                // BetType constant.
                when (BetType.valueOf(screenDataModel.selectedWalletType)) {
                    BetType.DOLLAR -> {
                        setDollarBalance()
                        viewState.setBuyDollarButtonSelected()
                    }

                    BetType.GOLD -> {
                        setGoldBalance()
                        viewState.setBuyGoldButtonSelected()
                    }
                }
            }
        }
    }

    private fun setGoldBalance() {
        if (mCurrentUserBalance?.goldBalance != null) {
            viewState.setCurrentUserBalance(mCurrentUserBalance!!.goldBalance.toPlainString().replaceCommaToDot())
        }
    }

    private fun setDollarBalance() {
        if (mCurrentUserBalance?.dollarBalance != null) {
            // "%.2f" follows the default locale, which can use a comma as the decimal mark, so
            // 12.5 may first become "12,50" before replaceCommaToDot is applied.
            viewState.setCurrentUserBalance(String.format("%.2f", mCurrentUserBalance?.dollarBalance).replaceCommaToDot())
        }
    }

    override fun isBetCorrect(bet: BigDecimal): Boolean {
        // The cost label is updated for any bet that is not equal to BigDecimal.ZERO, before the
        // base class decides whether the bet is valid.
        if (bet != BigDecimal.ZERO) viewState.setCreateChallengeCost(bet.toPlainString())
        return super.isBetCorrect(bet)
    }

    override fun selectDollarWallet() {
        super.selectDollarWallet()
        viewState.setBuyDollarButtonSelected()
        // The balance is refreshed only after challenge info has loaded; the button highlight and
        // icon change either way.
        if (mChallengeCreateInfo != null) setDollarBalance()
        viewState.setBuyDollarButtonSelected()
        viewState.setCreateChallengeButtonWalletIcon(R.drawable.ic_dollar_circle_green)
    }

    override fun selectGoldWallet() {
        super.selectGoldWallet()
        viewState.setBuyGoldButtonSelected()
        if (mChallengeCreateInfo != null) setGoldBalance()
        viewState.setBuyGoldButtonSelected()
        viewState.setCreateChallengeButtonWalletIcon(R.drawable.ic_gold_circle_yellow_gradient)
    }

    fun createChallenge(betAmount: String,
                        dareDescription: String,
                        difficultyLevel: Int,
                        isPrivate: Boolean,
                        charitySelected: Boolean) {
        val proposerId = getCurrentUserId()
        // A random opponent is sent without an opponent id
        val isRandom = mSelectedOpponent?.id == "random"
        // opponentId is null for a random opponent, and also when no opponent is selected.
        var opponentId: String? = null
        if (!isRandom) {
            opponentId = mSelectedOpponent?.id
        }
        // stripTrailingZeros drops redundant scale, so "10.50" becomes 10.5 and "100" becomes 1E+2
        // in scientific form.
        val amount = betAmount.toSafeBigDecimal().stripTrailingZeros()
        // A wallet type must be selected before this call, or `!!` throws.
        val bet = BetModel(amount, type = mSelectedWalletType!!)
        val timeout = mSelectedDate.time
        val disp = runWithTimer(2000, mInteractor
                .createChallenge(proposerId, opponentId, isRandom, timeout,
                                 bet, dareDescription.trim(), difficultyLevel,
                                 charitySelected = charitySelected))
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe {
                    viewState.showCreatingChallengeProgress(true)
                    // The create button stays disabled while the request runs, which blocks a
                    // second submission.
                    viewState.setChallengeButtonClickable(false)
                }
                .doAfterTerminate {
                    viewState.showCreatingChallengeProgress(false)
                    viewState.setChallengeButtonClickable(true)
                    // The interactor is asked for the user profile after both success and failure.
                    mInteractor.getUserProfile()
                }
                .subscribe(BiConsumer { challengeCreatedModel: ChallengeCreatedModel?, error: Throwable? ->
                    onCreateChallengeSuccess(challengeCreatedModel, charitySelected, bet, false, dareDescription)
                    onCreateChallengeError(error)
                })
        // The subscription is kept in mRxCompositeDisposable with the presenter's other
        // subscriptions.
        mRxCompositeDisposable.add(disp)
    }

    fun getEntranceFee(): String {
        if (getSelectedWallet() == BetType.DOLLAR) {
            // The fee comes from the loaded challenge info: the fiat cost for the dollar wallet,
            // and the gold cost for any other wallet.
            return mChallengeCreateInfo?.challengeCostFiat.toString()
        } else return mChallengeCreateInfo?.challengeCostGold.toString()
    }

    override fun onChallengeInfoLoadSuccess(challengeInfo: ChallengeCreateInfoModel?) {
        super.onChallengeInfoLoadSuccess(challengeInfo)
    }

    /**
     * Both overrides have empty bodies, so the base class's code for these steps does not run
     * here.
     */
    override fun onBalanceLoadedSuccess() {
    }

    override fun setBalance(betType: BetType) {
    }
}
