/*
 * Drives a dialog for accepting a recommended challenge that costs dollars. On attach it logs the
 * screen, listens on RxBus for accept requests and completed in-app purchases, and loads the
 * purchasable dollar packs and the user balance. A click accepts the challenge at once if the
 * balance covers the cost. Otherwise it asks the view to offer the pack whose amount exactly
 * matches the shortfall. After a purchase, it reloads the balance and accepts once the balance has
 * grown. The challenge must be set before an accept event arrives. All subscriptions end in
 * onDestroy.
 */
package com.fenrero.fenrero.features.challenge.presentation.presenter

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.events.DollarChallengeInAppPurchased
import com.fenrero.fenrero.events.RecommendedChallengeAcceptEvent
import com.fenrero.fenrero.features.base.darelist.domain.DareInAppPurchaseModel
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.challenge.presentation.view.RecommendedChallengeToAcceptView
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.isInternetAvailable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlin.math.roundToInt

import moxy.InjectViewState
import moxy.MvpPresenter

/**
 * The [MvpPresenter] class for recommended challenge to accept view.
 */
@InjectViewState
class RecommendedChallengeToAcceptPresenter(
    private val mRxSchedulers: IRxSchedulers,
    private val mAnalyticsManager: AnalyticsManager,
    private val mInteractor: DareInteractor
) : MvpPresenter<RecommendedChallengeToAcceptView>() {
    /** Disposables stack */
    private val mRxCompositeDisposable by lazy { CompositeDisposable() }
    /** Disposables stack for inAppPurchase */
    private var mRxInAppPurchaseCompositeDisposable: CompositeDisposable? = null
    /** Screen name for Analytics */
    private val screenName = "Recommended challenge"
    /** Current user balance */
    private var mCurrentUserBalance: UserBalance? = null
    /** Challenge */
    private var mChallenge: DareModel? = null
    /** Challenge create info with in-app dollar costs */
    private var mChallengeCreateInfo: ChallengeCreateInfoModel? = null

    /**
     * Setting challenge for mChallenge
     */
    fun setChallenge(challenge: DareModel): RecommendedChallengeToAcceptPresenter {
        // Sets the challenge that the bus accept handler and acceptChallenge use, and returns the
        // presenter so calls can be chained.
        mChallenge = challenge
        return this
    }

    /** @inheritDoc */
    override fun attachView(view: RecommendedChallengeToAcceptView?) {
        // The superclass call comes first, so the view is attached to viewState before any command
        // below can reach it.
        super.attachView(view)

        mAnalyticsManager.onScreenOpened(screenName)
        // Each attach registers the bus listeners again and restarts both loads, so prices and
        // balance are fetched again on every attach.
        setInAppBuyObservable()

        // RxBus challenge details about-to-accept event
        mRxCompositeDisposable.add(
            RxBus.instance.mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                // Filter all RxBus events with [RecommendedChallengeAcceptEvent] object
                .filter { data ->
                    return@filter data.javaClass == RecommendedChallengeAcceptEvent::class.java }
                .map { data -> return@map data as RecommendedChallengeAcceptEvent }
                .subscribe {
                    // The event's content is ignored and the stored challenge is used, so
                    // setChallenge or an earlier click must have set it first.
                    onAcceptChallengeButtonClicked(mChallenge!!)
                }
        )
        // Getting in-app dollars info
        loadInAppDollarsInfo()

        // Getting my current balance info
        loadMyProfileData()
    }

    /**
     * Handling challengeAccept dialog manager
     */
    fun onAcceptChallengeButtonClicked(challenge: DareModel) {
        // Stored so that acceptChallenge, including the one run after a later purchase, acts on
        // this challenge.
        mChallenge = challenge
        // The helper has already shown the offline message, so the click just ends here.
        if (!isInternetAvailable()) return
        // Until loadMyProfileData has finished, clicks are ignored without any message.
        if (mCurrentUserBalance === null) return

        // User have enough dollars for challenge
        if (mCurrentUserBalance!!.dollarBalance!!.compareTo(mChallenge!!.challengeCost) >= 0) {
            acceptChallenge()
        } else { // User don't have enough dollar for purchase challenge
            // Getting needed amount of dollars
            val missingDollarAmount = mChallenge!!.challengeCost!!.toDouble().roundToInt() - mCurrentUserBalance!!.dollarBalance!!.toInt()
            // Getting In-App purchase VO
            val inAppPurchase: DareInAppPurchaseModel? = getChallengeInAppByAmount(missingDollarAmount)
            // If no pack has exactly the missing amount, the view is not told anything.
            inAppPurchase?.let {
                viewState.showInAppDolarBuy(it.id)
            }
        }
    }

    /**
     * Setting InAppPurchase handler for user dollars buy
     */
    protected fun setInAppBuyObservable() {
        // The purchase listener is kept in its own container, separate from the one used for loads
        // and the accept listener.
        mRxInAppPurchaseCompositeDisposable = CompositeDisposable()
        mRxInAppPurchaseCompositeDisposable!!.add(
            RxBus.instance.mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                // Filter all RxBus events with [DollarChallengeInAppPurchased] object
                .filter { data ->
                    return@filter data.javaClass == DollarChallengeInAppPurchased::class.java }
                .map { data -> return@map data as DollarChallengeInAppPurchased }
                .subscribe {
                    // The balance request joins the main container, so onDestroy also disposes of
                    // it.
                    mRxCompositeDisposable.add(
                        mInteractor.getUserBalance()
                            .subscribeOn(mRxSchedulers.ioScheduler)
                            .observeOn(mRxSchedulers.mainThreadScheduler)
                            .subscribe { response, _ ->
                                // Updating challenge user dollar balance
                                if (response !== null && response.dollarBalance > mCurrentUserBalance?.dollarBalance) {
                                    mCurrentUserBalance = response
                                    // And accept selected challenge
                                    acceptChallenge()
                                }
                            }
                    )
                }
        )
    }

    /**
     * Accept challenge
     */
    private fun acceptChallenge() {
        // Charity is passed as true only when the flag is exactly true, so a null flag counts as
        // false.
        mRxCompositeDisposable.add(
            mInteractor.acceptDare(mChallenge!!.id, mChallenge!!.charity == true)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe { response, error ->
                    if (response !== null) {
                        // The two checks are independent: a response shows the accepted state, and
                        // an error only closes the dialog, with no message.
                        viewState.onChallengeAccepted()
                    }

                    if (error !== null) {
                        viewState.closeDialog()
                    }
                }
        )
    }

    /**
     * Searching [DareInAppPurchaseModel] by [amount]
     */
    private fun getChallengeInAppByAmount(amount: Int?): DareInAppPurchaseModel? {
        // Only an exact amount match is taken, and the first one wins. This needs
        // loadInAppDollarsInfo to have delivered its result.
        return mChallengeCreateInfo!!.fiatChallengesCost
            .filter { challenge -> challenge.amount == amount }.firstOrNull()
    }

    /**
     * Checking for internet connection and show message if not
     */
    private fun isInternetAvailable(): Boolean
    {
        // This calls the top-level utility with the app context, not this member, because the
        // arguments differ.
        if (!isInternetAvailable(FenreroApp.context)) {
            viewState.showBottomMessage(FenreroApp.getString(R.string.error_internet_unavailable), true)
            return false
        }
        return true
    }

    /**
     * Release resources on onDestroy fragment state is called
     */
    override fun onDestroy() {
        // Both containers are disposed of before the superclass call, so no callback can reach
        // viewState after the presenter is gone.
        mRxCompositeDisposable.dispose()
        mRxInAppPurchaseCompositeDisposable?.dispose()
        mRxInAppPurchaseCompositeDisposable?.clear()
        mRxInAppPurchaseCompositeDisposable = null
        super.onDestroy()
    }

    /**
     * Load InApp dollar info before buy
     */
    private fun loadInAppDollarsInfo() {
        mRxCompositeDisposable.add(
         // Loading available for purchase challenge info
            mInteractor.getChallengeCreateInfo()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe { response, error ->
                    if (response !== null) {
                        // Errors are dropped, and the earlier value, or null, stays in place.
                        mChallengeCreateInfo = response
                    }
                }
        )
    }

    /**
     * Load user balance info
     */
    private fun loadMyProfileData() {
        mRxCompositeDisposable.add(
            mInteractor.getUserBalance()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe { response, error ->
                    mCurrentUserBalance = response
                }
        )
    }
}
