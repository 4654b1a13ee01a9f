/*
 * Handles the second in-app options screen for an accepted challenge: it records the chosen
 * challenge and product, and once the store returns a payment result it sends a confirmation
 * through DareInteractor. setChallengeData has to run before confirming. The native library is
 * loaded on first view attach, which the confirmation also needs. The loading indicator is shown
 * for the request's lifetime, the outcome is tracked in analytics, and the view is told the
 * purchase finished.
 */
package com.fenrero.fenrero.features.challenge.presentation.presenter

import android.util.Base64

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.controllers.inapp.InAppPurchasePayResult
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsSecondView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.getCurrentUserId

import java.math.BigDecimal
import java.util.Currency
import java.util.HashMap

import moxy.InjectViewState

import timber.log.Timber

@InjectViewState
class ChallengeAcceptedInAppOptionsSecondPresenter constructor(private val mInteractor: DareInteractor,
                                                               private val mRxSchedulers: IRxSchedulers,
                                                               mAnalyticsManager: AnalyticsManager) : AbstractPresenter<ChallengeAcceptedInAppOptionsSecondView>(mAnalyticsManager) {

    /**
     * Filled by setChallengeData and posted as dareId; a null here makes the confirmation throw.
     */
    private var mAcceptedChallengeId: String? = null
    private var mSelectedInAppId: String? = null

    /**
     * Returning the presenter lets the call be chained.
     */
    fun setChallengeData(challengeId: String): ChallengeAcceptedInAppOptionsSecondPresenter {
        mAcceptedChallengeId = challengeId
        return this
    }

    override fun onFirstViewAttach() {
        // Set ahead of super.onFirstViewAttach so the base class can use it during that call.
        screenName = "Upsale"
        super.onFirstViewAttach()
        // The external getPurchaseTransactionMethod only works once this library is loaded;
        // earlier calls throw UnsatisfiedLinkError.
        System.loadLibrary("init")
    }

    fun setSelectedInAppId(inAppId: String) {
        mSelectedInAppId = inAppId
        // Reports the chosen product to analytics as a click.
        mAnalyticsManager.onInAppItemClicked(mSelectedInAppId!!)
    }

    val selectedInAppId: String?
            get() = mSelectedInAppId

    fun confirmInappOptionBuying(inAppResult: InAppPurchasePayResult) {
        // Parameters are collected eagerly, so a null from getCurrentUserId or
        // mAcceptedChallengeId throws synchronously. The android_id key holds the product id, and
        // Base64 flag 0 means default decoding of the native string.
        mRxCompositeDisposable.add(mInteractor.confirmInAppPurchase(Function(String(Base64.decode(getPurchaseTransactionMethod(), 0)), hashMapOf<String, Any?>(
                "currentUserId" to getCurrentUserId()!!,
                "android_id" to inAppResult.inAppDetails.inAppId,
                "purchaseId" to inAppResult.orderId,
                "dareId" to mAcceptedChallengeId!!,
                "token" to inAppResult.transactionToken,
                "type" to "google")))
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe { viewState.showScreenLoadingProgress(true) }
                .doAfterTerminate { viewState.showScreenLoadingProgress(false) }
                .subscribe { result, throwable ->
                    if (result != null && result.result) {
                        Timber.i("InApp Challenge bought")

                        // Runs only when the backend returns a result whose flag is true;
                        // Currency.getInstance accepts ISO 4217 codes such as EUR and throws
                        // IllegalArgumentException for others.
                        mAnalyticsManager.onInAppItemBought(inAppResult.inAppDetails.inAppId,
                                BigDecimal(inAppResult.inAppDetails.priceAmount),
                                Currency.getInstance(inAppResult.inAppDetails.currency))

                        // Catching Exception keeps a bad rawData cast or validation failure from
                        // skipping onPurchaseCompleted.
                        try {
                            mAnalyticsManager.validateAndTrackInAppPurchase(FenreroApp.getContext(),
                                    inAppResult.orderId,
                                    inAppResult.inAppDetails.rawData as String,
                                    inAppResult.inAppDetails.priceAmount.toString(),
                                    inAppResult.inAppDetails.currency,
                                    HashMap<String, String>())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        viewState.onPurchaseCompleted()
                    } else {
                        // Covers a null result or a false flag, forwarding the server message when
                        // one exists.
                        mAnalyticsManager.onInAppItemPurchaseFailed(inAppResult.inAppDetails.inAppId,
                                result?.message)
                        viewState.onPurchaseCompleted()
                    }
                    if (throwable != null) {
                        Timber.i("Confirm purchase error")
                        mAnalyticsManager.onInAppItemPurchaseFailed(inAppResult.inAppDetails.inAppId, null)
                        viewState.onPurchaseCompleted()
                    }
                })
    }

    // Provided by the native "init" library, returns a Base64-encoded function name
    private external fun getPurchaseTransactionMethod(): String
}
