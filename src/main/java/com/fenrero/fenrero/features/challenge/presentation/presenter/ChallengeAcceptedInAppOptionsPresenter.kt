/*
 * Confirms an in-app purchase for an accepted challenge with the backend through DareInteractor,
 * after the store reports payment. Callers set the challenge id first, and the first view attach
 * loads the native library, so confirmInappOptionBuying depends on both. The request runs on the
 * IO scheduler, is observed on the main thread and wraps itself in the loading indicator. Success
 * or failure is reported to analytics and ends in onPurchaseCompleted.
 */
package com.fenrero.fenrero.features.challenge.presentation.presenter

import android.util.Base64

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.controllers.inapp.InAppPurchasePayResult
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.getCurrentUserId

import java.math.BigDecimal
import java.util.Currency
import java.util.HashMap

import moxy.InjectViewState

import timber.log.Timber

@InjectViewState
class ChallengeAcceptedInAppOptionsPresenter constructor(private val mInteractor: DareInteractor,
                                                         private val mRxSchedulers: IRxSchedulers,
                                                         mAnalyticsManager: AnalyticsManager,
                                                         private val mRemoteConfigRepository: IRemoteConfigRepository) : AbstractPresenter<ChallengeAcceptedInAppOptionsView>(mAnalyticsManager) {

    /**
     * Sent as dareId; confirmInappOptionBuying throws NullPointerException while it is null.
     */
    private var mAcceptedChallengeId: String? = null
    private var mSelectedInAppId: String? = null

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setChallengeData(challengeId: String): ChallengeAcceptedInAppOptionsPresenter {
        mAcceptedChallengeId = challengeId
        return this
    }

    override fun onFirstViewAttach() {
        // Assigned before the super call so the base class already sees it during the first
        // attach.
        screenName = "Upsale"
        super.onFirstViewAttach()
        // Needed before any call to getPurchaseTransactionMethod, which otherwise fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("init")
    }

    fun setSelectedInAppId(inAppId: String) {
        mSelectedInAppId = inAppId
        mAnalyticsManager.onInAppItemClicked(mSelectedInAppId!!)
    }

    fun getSelectedInAppId(): String? =
            mSelectedInAppId

    fun confirmInappOptionBuying(inAppResult: InAppPurchasePayResult) {
        // The map is built before subscribing, so a missing user id or challenge id throws here
        // instead of reaching the callback. The android_id key carries the store product id, and
        // flag 0 is Base64 default decoding.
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

                        // Logged only after the backend confirms; the currency comes from its ISO
                        // code, such as USD.
                        mAnalyticsManager.onInAppItemBought(inAppResult.inAppDetails.inAppId,
                                BigDecimal(inAppResult.inAppDetails.priceAmount),
                                Currency.getInstance(inAppResult.inAppDetails.currency))

                        // A failed rawData cast or validation error is only printed, so
                        // onPurchaseCompleted below still runs.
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
                        // Reached when result is null or its flag is false; any server message is
                        // passed along with the product id.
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
