/*
 * Base presenter for dare list screens that turns user actions on single-player dares and
 * multiplayer challenges into interactor calls and view updates. On attach it loads the user's
 * balance and the in-app purchase catalog; onAcceptChallengeClicked compares these with the stake
 * to either accept at once or ask the view to offer a purchase item covering the shortfall. The
 * pending dare, position and charity choice are kept in fields so that the purchase listener from
 * setInAppBuyObservable can retry the acceptance once a fetched balance is higher. Most other
 * actions run the interactor call on the io scheduler, observe on the main scheduler, and pass the
 * result to the onUpdate*Success and onUpdateDareError handlers, which either update one list row
 * or show a bottom message. It also checks proof videos and posts an upload event.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.base

import android.media.MediaMetadataRetriever
import android.net.Uri
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Type
import com.fenrero.fenrero.events.DollarChallengeInAppPurchased
import com.fenrero.fenrero.events.GoldShopOpenEvent
import com.fenrero.fenrero.events.UserAcceptedDare
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareInAppPurchaseModel
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.DareUpdateModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeUpdateModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofUpdateModel
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadStartEvent
import com.fenrero.fenrero.features.base.darelist.domain.getCurrentUserProofId
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getRemainTimeInMinutes
import com.fenrero.fenrero.utils.isCelebrityChallengePopupShown
import com.fenrero.fenrero.utils.setCelebrityChallengePopupShown
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import timber.log.Timber

/**
 * Subclasses supply the concrete view; all viewState calls here go through the BaseDareView
 * contract.
 */
abstract class BaseDareAbstractPresenter<View : BaseDareView>(
    private val mInteractor: DareInteractor,
    private val mRxSchedulers: IRxSchedulers,
    analyticsManager: AnalyticsManager
) : AbstractPresenter<View>(analyticsManager) {

    /**
     * Fixed values used when naming and sizing proof uploads.
     */
    object Const {
        const val THUMBNAIL_PROOF_IMAGE_EXTENSION = ".jpeg"
        const val THUMBNAIL_PROOF_MIME_TYPE = "image/jpeg"
        /**
         * The limit is 100 MiB, or 104,857,600 bytes, compared by checkFileSize against the file
         * length in bytes.
         */
        const val MAX_FILE_SIZE_TO_UPLOAD = 100 * 1024 * 1024
    }

    /**
     * Stays null until loadUserBalance delivers a result, and is set back to null when a load
     * fails; onAcceptChallengeClicked treats null as "accept without checking funds".
     */
    protected var mCurrentUserBalance: UserBalance? = null
    /**
     * Holds the purchase catalog that getChallengeInAppByAmount searches; while it is null, no
     * purchase item can be found and no purchase prompt is shown.
     */
    protected var mChallengeCreateInfo: ChallengeCreateInfoModel? = null
    /**
     * Blocks a second acceptDare request while one is still running; it is set to true before the
     * request and reset when the request finishes.
     */
    private var mChallengeIsAccepting = false
    /**
     * Highest index reached by onListScrolled; it only grows.
     */
    protected var mCurrentMaxScrollIndex: Int = 0
    protected var mCurrentScrollIndex: Int = 0
    /**
     * The dare, position and charity flag of the acceptance that waits on a purchase; the purchase
     * listener reads them, and a finished acceptDare clears them.
     */
    protected var mDareToAccept: Challenge? = null
    protected var mDareToAcceptPosition: Int? = null
    protected var mDareToAcceptCharityActivated: Boolean? = null
    /**
     * Target of the next proof upload, set by setDareToUpload; loadProofInService does nothing
     * while it is null.
     */
    private var mDareToUpload: Challenge? = null
    private var mDarePositionToUpload = -1

    /**
     * Kept apart from mRxCompositeDisposable so that onScreenClosed can drop the purchase listener
     * and set the field to null.
     */
    protected var mRxInAppPurchaseCompositeDisposable: CompositeDisposable? = null

    /**
     * Both loads start here so that the balance and the catalog are ready, or still null, by the
     * time the user taps accept.
     */
    override fun attachView(view: View?) {
        super.attachView(view)

        loadUserBalance()
        loadInAppDollarsInfo()
    }

    /**
     * When the interactor reports no last changed challenge, the view is not called.
     */
    fun updateLastChangedChallenge() {
        mInteractor.getLastChangedChallenged()?.let {
            viewState.onDareStatusChanged(it)
        }
    }

    /**
     * Callers must invoke this to get the retry after a purchase; each call replaces the field
     * with a new CompositeDisposable.
     */
    protected fun setInAppBuyObservable() {
        mRxInAppPurchaseCompositeDisposable = CompositeDisposable()
        // Only events whose class is exactly DollarChallengeInAppPurchased pass the filter,
        // because it compares javaClass rather than using an is check.
        mRxInAppPurchaseCompositeDisposable!!.add(
            RxBus.instance.mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.javaClass == DollarChallengeInAppPurchased::class.java }
                .map { event -> event as DollarChallengeInAppPurchased }
                .subscribe {
                    // The balance request goes into mRxCompositeDisposable, not the purchase set,
                    // so onScreenClosed's disposal of the purchase set does not cover it.
                    mRxCompositeDisposable.add(
                        mInteractor.getUserBalance()
                            .subscribeOn(mRxSchedulers.ioScheduler)
                            .observeOn(mRxSchedulers.mainThreadScheduler)
                            .subscribe { result, error ->
                                if (result != null) {
                                    // The stored balance is replaced, and the pending acceptance
                                    // retried, only when the fetched dollar balance is higher than
                                    // the stored one, that is, after the purchase has raised it.
                                    if (result.dollarBalance > mCurrentUserBalance?.dollarBalance) {
                                        mCurrentUserBalance = result

                                        mDareToAccept?.let {
                                            if (it is DareModel) {
                                                // A missing position falls back to 0 and a missing
                                                // charity flag falls back to false.
                                                acceptDare(
                                                    it,
                                                    mDareToAcceptPosition ?: 0,
                                                    mDareToAcceptCharityActivated ?: false
                                                )
                                            } else if (it is MultiplayerChallenge) {
                                                // Every MultiplayerChallenge that reaches this point
                                                // must also be a MultiplayerChallengeModel, or the
                                                // cast throws.
                                                acceptMultiplayerChallenge(
                                                    it as MultiplayerChallengeModel,
                                                    mDareToAcceptPosition ?: 0
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                    )
                }
        )
    }

    protected fun loadInAppDollarsInfo() {
        mRxCompositeDisposable.add(
            mInteractor.getChallengeCreateInfo()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe { result, _ ->
                    if (result != null) {
                        mChallengeCreateInfo = result
                    }
                }
        )
    }

    /**
     * Disposes the purchase listener and sets the field to null, so a later setInAppBuyObservable
     * call starts a fresh set.
     */
    override fun onScreenClosed() {
        super.onScreenClosed()

        mRxInAppPurchaseCompositeDisposable?.dispose()
        mRxInAppPurchaseCompositeDisposable?.clear()
        mRxInAppPurchaseCompositeDisposable = null
    }

    /**
     * Only records an analytics event, tagged with the channel name "whatsapp".
     */
    fun onWhatsappShareClicked(challengeId: String, isMulti: Boolean = false) {
        mAnalyticsManager.onShareButtonClicked("whatsapp", challengeId, isMulti)
    }

    fun onDownloadShareClicked(challengeId: String, isMulti: Boolean = false) {
        mAnalyticsManager.onShareButtonClicked("download", challengeId, isMulti)
    }

    /**
     * METADATA_KEY_DURATION is reported in milliseconds, so the limit is 60,000 ms; a video of
     * exactly 60 s returns false.
     */
    @Throws(IOException::class)
    fun isVideoLongerThanOneMinute(videoFilePath: String): Boolean {
        val metaRetriever = MediaMetadataRetriever()
        try {
            metaRetriever.setDataSource(FenreroApp.context,
                Uri.fromFile(File(videoFilePath)))
            // If the file reports no duration, the non-null assertion throws instead of returning.
            val duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()

            return duration > 60000
        } finally {
            // The retriever is released in finally, so it is freed on the normal path and when an
            // exception is thrown.
            metaRetriever.release()
        }
    }

    /**
     * The dare and position are stored before any check so that the purchase listener can retry
     * this same acceptance later.
     */
    fun onAcceptChallengeClicked(dare: Challenge, position: Int, charitySelected: Boolean = false) {
        mDareToAccept = dare
        mDareToAcceptPosition = position

        if (dare is DareModel) {
            when (dare.stakeType()) {
                BetType.DOLLAR -> {
                    // While the balance is unknown, the dare is accepted without any funds check.
                    if (mCurrentUserBalance == null) {
                        acceptDare(dare, position)
                        return
                    }

                    // A zero balance, or a creator-prover whose balance is below the dollar stake,
                    // falls through to the purchase path. Otherwise a creator-prover is accepted,
                    // and any other prover is accepted only when the balance covers challengeCost.
                    if (mCurrentUserBalance?.dollarBalance == BigDecimal.ZERO
                        || (dare.proverIsCreator && mCurrentUserBalance!!.dollarBalance < dare.dollarStake)) {
                        //show in app payments
                    } else {
                        if (dare.proverIsCreator) {
                            acceptDare(dare, position)
                            return
                        } else if (mCurrentUserBalance!!.dollarBalance >= dare.challengeCost!!) {
                            acceptDare(dare, position)
                            return
                        }
                    }

                    // The charity choice is stored only on this purchase path, where the purchase
                    // listener reads it again.
                    mDareToAcceptCharityActivated = charitySelected

                    // A creator-prover's shortfall is measured against dollarStake and anyone
                    // else's against challengeCost.
                    val difference = if (dare.proverIsCreator) dare.dollarStake!!.subtract(mCurrentUserBalance!!.dollarBalance) else dare.challengeCost!!.subtract(mCurrentUserBalance!!.dollarBalance)
                    // The shortfall is rounded up to a whole amount. For example, a cost of 10 and
                    // a balance of 6.5 give a shortfall of 3.5, and toInt() + 1 makes it 4; a
                    // shortfall of 5.00 stays 5. A catalog item must match this amount exactly, or
                    // no prompt is shown.
                    val item = getChallengeInAppByAmount(if ((difference.toDouble() % 1) == 0.0) difference.toInt() else difference.toInt() + 1)
                    if (item != null) viewState.showInAppDolarBuy(item.id)
                }

                // Gold dares skip the balance check here and pass the charity choice straight to
                // acceptDare.
                BetType.GOLD -> acceptDare(dare, position, charitySelected)
            }
        } else if (dare is MultiplayerChallengeModel) {
            when (dare.stakeType()) {
                BetType.DOLLAR -> {
                    // The request is sent when the balance is unknown, or when it is non-zero and
                    // covers challengeCost; in every other case the shortfall is offered as a
                    // purchase.
                    if (mCurrentUserBalance == null || (mCurrentUserBalance?.dollarBalance != BigDecimal.ZERO
                        && mCurrentUserBalance!!.dollarBalance >= dare.challengeCost)) {
                        acceptMultiplayerChallenge(dare, position)
                    } else {
                        //show in app payments
                        val difference = dare.challengeCost.subtract(mCurrentUserBalance!!.dollarBalance)
                        // The shortfall is rounded up exactly as in the single-player branch
                        // above.
                        val item = getChallengeInAppByAmount(if ((difference.toDouble() % 1) == 0.0) difference.toInt() else difference.toInt() + 1)
                        if (item != null) viewState.showInAppDolarBuy(item.id)
                    }
                }

                else -> {
                    //do nothing
                }
            }
        }
    }

    /**
     * Returns the first catalog entry whose amount equals the requested value, or null when the
     * catalog is not loaded or has no match.
     */
    private fun getChallengeInAppByAmount(amount: Int?): DareInAppPurchaseModel? {
        return mChallengeCreateInfo?.fiatChallengesCost?.firstOrNull { it.amount == amount }
    }

    /**
     * The result is stored even when it is null, so a failed load resets the balance to unknown
     * before the error message is shown.
     */
    open protected fun loadUserBalance() {
        mRxCompositeDisposable.add(
            mInteractor.getUserBalance()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe { result, error ->
                    mCurrentUserBalance = result

                    error?.let {
                        viewState.showBottomMessage(it.message ?: FenreroApp.getString(R.string.error_common_title), true)
                    }
                }
        )
    }

    /**
     * Records the current index and raises the maximum when the current index goes past it, so
     * getCurrentMaxScrollIndex reports the furthest position reached.
     */
    open fun onListScrolled(currentIndex: Int, challenge: Challenge) {
        mCurrentScrollIndex = currentIndex

        if (mCurrentScrollIndex > mCurrentMaxScrollIndex) {
            mCurrentMaxScrollIndex = mCurrentScrollIndex
        }
    }

    /**
     * The interactor call runs inside fromAction on the io scheduler, and the completion is only
     * logged.
     */
    protected fun addViewedChallenge(challenge: Challenge) {
        mRxCompositeDisposable.add(
            Completable.fromAction { mInteractor.addViewedChallenge(challenge) }
                .subscribeOn(mRxSchedulers.ioScheduler)
                .doOnComplete { Timber.i("Viewed challenge added - ${challenge.challengeId}") }
                .subscribe()
        )
    }

    protected fun addViewedSelectedChallenge(challenge: Challenge) {
        mRxCompositeDisposable.add(
            Completable.fromAction { mInteractor.addSelectedFeedViewedChallenge(challenge) }
                .subscribeOn(mRxSchedulers.ioScheduler)
                .doOnComplete { Timber.i("Selected Viewed challenge added - ${challenge.challengeId}") }
                .subscribe()
        )
    }

    fun getCurrentMaxScrollIndex(): Int {
        return mCurrentMaxScrollIndex
    }


    /**
     * Returns false when File.length throws. For a path with no file, File.length returns 0, which
     * is within the limit.
     */
    fun checkFileSize(videoFilePath: String): Boolean {
        return try {
            val lenght = File(videoFilePath).length()
            lenght <= Const.MAX_FILE_SIZE_TO_UPLOAD
        } catch (e: Exception) {
            false
        }
    }

    /**
     * setDareToUpload must be called first. The thumbnail name is the dare id for a DareModel, or
     * the current user's proof id for a multiplayer model, plus ".jpeg"; any other Challenge type
     * throws.
     */
    fun loadProofInService(videoFilePath: String) {
        mDareToUpload?.let {
            val filename = when (it) {
                is DareModel -> it.challengeId
                is MultiplayerChallengeModel -> getCurrentUserProofId(it)
                else -> throw Exception("Unknown dare")
            } + Const.THUMBNAIL_PROOF_IMAGE_EXTENSION

            // The upload itself is done by whoever listens for ProofUploadStartEvent on RxBus; the
            // current user id must be non-null here.
            RxBus.instance.post(
                ProofUploadStartEvent(
                    getCurrentUserId()!!, mDareToUpload!!, videoFilePath, filename, Const.THUMBNAIL_PROOF_MIME_TYPE
                )
            )
        }
    }

    fun setDareToUpload(dare: Challenge, position: Int) {
        mDareToUpload = dare
        mDarePositionToUpload = position
    }

    /**
     * Unlike acceptDare, this method sets no in-progress flag, so repeated calls each send a
     * request.
     */
    protected fun acceptMultiplayerChallenge(challenge: MultiplayerChallengeModel, position: Int) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                mInteractor.acceptMultiplayerChallenge(challenge)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .doAfterTerminate {
                        // The balance is reloaded after success and after error, so the stake just
                        // taken is reflected.
                        loadUserBalance()
                    }
                    .subscribe { result, error ->
                        result?.let {
                            if (result.result) {
                                mAnalyticsManager.onDareAccepted(
                                    true,
                                    false,
                                    false,
                                    true,
                                    challenge.challengeCost.toDouble(),
                                    challenge.dollarStake.toDouble(),
                                    challenge.id,
                                    challenge.deadline!!.getRemainTimeInMinutes(),
                                    true,
                                    challenge.creator?.id ?: "", getCurrentUserId(),
                                    null
                                )

                                // A successful result must carry both challenge and proofId,
                                // because both are asserted non-null.
                                viewState.showMultiplayerChallengeAcceptedScreen(result.challenge!!.id, result.proofId!!)
                            } else {
                                // The server message is shown when it is present, otherwise a
                                // generic accept error.
                                viewState.showBottomMessage(
                                    it.message ?: FenreroApp.getString(R.string.error_accept_challenge),
                                    true
                                )
                            }
                        }
                    }
            )
        }
    }

    /**
     * The call is ignored when there is no network or when another acceptance is still running.
     */
    protected fun acceptDare(dare: DareModel, position: Int, charitySelected: Boolean = false) {
        if (isInternetAvailable() && !mChallengeIsAccepting) {
            mChallengeIsAccepting = true

            mRxCompositeDisposable.add(
                mInteractor.acceptDare(dare.id, charitySelected)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .doAfterTerminate {
                        // The flag is cleared here as well as inside the subscriber, so it is
                        // reset even when the subscriber is never reached.
                        loadUserBalance()
                        mChallengeIsAccepting = false
                    }
                    .subscribe { result, error ->
                        result?.let {
                            if (result.result) {
                                mAnalyticsManager.onDareAccepted(
                                    false,
                                    dare.status == DareStatus.ZERO,
                                    dare.stakeType() == BetType.DOLLAR && charitySelected,
                                    dare.stakeType() == BetType.DOLLAR,
                                    if (dare.stakeType() == BetType.DOLLAR) dare.dollarStake!!.toDouble() else dare.goldStake!!.toDouble(),
                                    dare.challengeCost?.toDouble() ?: 0.0,
                                    dare.id,
                                    dare.deadLine!!.getRemainTimeInMinutes(),
                                    dare.proverIsCreator,
                                    if (dare.proverIsCreator) dare.secondUser!!.id else dare.firstUser!!.id,
                                    if (dare.secondUser == null) getCurrentUserId() else dare.secondUser!!.id,
                                    dare.openId
                                )

                                // The accepted dare is recorded through the interactor before the
                                // view is told to show the accepted screen.
                                mInteractor.addAcceptedDareId(result.dare)

                                viewState.showDareAcceptedScreen(
                                    result.dare!!.id,
                                    result.dare.dareDescription!!,
                                    result.dare.secondUser?.id == getCurrentUserId()
                                )
                            } else {
                                viewState.showBottomMessage(
                                    FenreroApp.getString(R.string.error_accept_challenge),
                                    true
                                )
                            }
                        }

                        // The current user's open challenges are refreshed after every acceptance
                        // attempt, with errors only printed.
                        mRxCompositeDisposable.add(
                            mInteractor.loadUserOpenChallenges(true)
                                .subscribeOn(mRxSchedulers.ioScheduler)
                                .observeOn(mRxSchedulers.mainThreadScheduler)
                                .subscribe { result, error ->
                                    error?.printStackTrace()
                                }
                        )

                        // These fields are cleared and the UserAcceptedDare event is posted on
                        // success and on failure alike, so a failed acceptance is not retried by
                        // the purchase listener.
                        mDareToAccept = null
                        mDareToAcceptCharityActivated = null
                        mDareToAcceptPosition = null
                        mChallengeIsAccepting = false

                        RxBus.instance.post(UserAcceptedDare())

                        result?.dialog?.let {
                            // The celebrity dialog is shown only until the stored flag says it has
                            // been shown once.
                            if (it.type == Type.CELEBRITY && !isCelebrityChallengePopupShown()) {
                                viewState.showDialogMessage(it)
                                setCelebrityChallengePopupShown()
                            }
                        }

                        // The success handler runs first and then the error handler, so a failed
                        // request shows the error message from onUpdateDareError.
                        onUpdateDareSuccess(result, position)
                        onUpdateDareError(error)
                    }
            )
        }
    }

    /**
     * The fetched dare is wrapped with result set to true. When the fetch fails, the wrapper holds
     * a null dare and no message, so the success handler shows nothing and only onUpdateDareError
     * shows the error.
     */
    fun getDareById(dareId: String, position: Int) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                mInteractor.getDare(dareId)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe{ result, error ->
                        onUpdateDareSuccess(DareUpdateModel(true, null, result), position)
                        onUpdateDareError(error)
                    }
            )
        }
    }

    /**
     * The fetched model goes to the overload that takes a MultiplayerChallengeModel, which updates
     * the row when the model is non-null.
     */
    fun getMultiplayerChallengeById(challengeId: String, position: Int) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                mInteractor.getMultiplayerChallenge(challengeId)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe{ result, error ->
                        onUpdateChallengeSuccess(result, position)
                        onUpdateDareError(error)
                    }
            )
        }
    }

    /**
     * The analytics vote is recorded before the request is sent, so it is counted whatever the
     * outcome.
     */
    fun voteAsCompleted(challenge: DareModel, position: Int, goldAddEnabled: Boolean) {
        if (isInternetAvailable()) {
            mAnalyticsManager.onDareVoted(true, false)

            mRxCompositeDisposable.add(
                mInteractor.voteAsCompleted(challenge, goldAddEnabled)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe{ result, error ->
                        onUpdateDareSuccess(result, position)
                        onUpdateDareError(error)
                    }
            )
        }
    }

    /**
     * The challenge must be a MultiplayerProofDetailedModel, or the cast throws; analytics are
     * recorded only when the server reports success.
     */
    fun voteMultiplayerChallengeAsCompleted(challenge: MultiplayerChallenge, position: Int) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                mInteractor.voteForMultiplayerProof(challenge as MultiplayerProofDetailedModel)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe { result, _ ->
                        if (result != null && result.result) {
                            mAnalyticsManager.onDareVoted(true, true)
                        }
                        onUpdateProofSuccess(result, position)
                    }
            )
        }
    }

    /**
     * Mirrors voteMultiplayerChallengeAsCompleted with a vote against the proof; the same cast
     * rule applies.
     */
    fun voteMultiplayerChallengeAsNotCompleted(challenge: MultiplayerChallenge, position: Int) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                mInteractor.voteAgainstMultiplayerProof(challenge as MultiplayerProofDetailedModel)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe { result, _ ->
                        if (result != null && result.result) {
                            mAnalyticsManager.onDareVoted(false, true)
                        }
                        onUpdateProofSuccess(result, position)
                    }
            )
        }
    }

    /**
     * The like is counted in analytics only when the result reports success, and the outcome goes
     * through onUpdateProofSuccess.
     */
    fun likeMultiplayerProof(challenge: MultiplayerProofDetailedModel, position: Int) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                mInteractor.likeMultiplayerProof(challenge)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe { result, _ ->
                        if (result != null && result.result) {
                            mAnalyticsManager.onDareLiked(true)
                        }
                        onUpdateProofSuccess(result, position)
                    }
            )
        }
    }

    fun dislikeMultiplayerProof(challenge: MultiplayerProofDetailedModel, position: Int) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                mInteractor.dislikeMultiplayerProof(challenge)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe{ result, _ ->
                        onUpdateProofSuccess(result, position)
                    }
            )
        }
    }

    /**
     * The like is counted in analytics only when the result reports success, and the outcome goes
     * through the update-model overload of onUpdateChallengeSuccess.
     */
    fun likeMultiplayerChallenge(challenge: MultiplayerChallengeModel, position: Int) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                mInteractor.likeMultiplayerChallenge(challenge)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe { result, _ ->
                        if (result != null && result.result) {
                            mAnalyticsManager.onDareLiked(true)
                        }
                        onUpdateChallengeSuccess(result, position)
                    }
            )
        }
    }

    fun dislikeMultiplayerChallenge(challenge: MultiplayerChallengeModel, position: Int) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                mInteractor.dislikeMultiplayerChallenge(challenge)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe{ result, _ ->
                        onUpdateChallengeSuccess(result, position)
                    }
            )
        }
    }

    /**
     * A successful like is counted in analytics as a single-player like, and the result is passed
     * to onUpdateDareSuccess.
     */
    fun likeDare(dare: DareModel, position: Int, goldAddEnabled: Boolean) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                mInteractor.likeDare(dare, goldAddEnabled)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe{ result, _ ->
                        if (result != null && result.result) {
                            mAnalyticsManager.onDareLiked(false)
                        }
                        onUpdateDareSuccess(result, position)
                    }
            )
        }
    }

    fun dislikeDare(dare: DareModel, position: Int) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                mInteractor.dislikeDare(dare)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe{ result, _ ->
                        onUpdateDareSuccess(result, position)
                    }
            )
        }
    }

    /**
     * Cancels by dare id and routes the result and any error through the shared dare handlers.
     */
    fun cancelDare(dare: DareModel, position: Int) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                mInteractor.cancelDare(dare.id)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe{ result, error ->
                        onUpdateDareSuccess(result, position)
                        onUpdateDareError(error)
                    }
            )
        }
    }

    /**
     * As in voteAsCompleted, the analytics vote is recorded before the request is sent.
     */
    fun voteAsNotCompleted(challenge: DareModel, position: Int, goldAddEnabled: Boolean) {
        if (isInternetAvailable()) {
            mAnalyticsManager.onDareVoted(false, false)

            mRxCompositeDisposable.add(
                mInteractor.voteAsNotCompleted(challenge, goldAddEnabled)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe{ result, error ->
                        onUpdateDareSuccess(result, position)
                        onUpdateDareError(error)
                    }
            )
        }
    }

    /**
     * Returns true only for a user other than the current one; the current user id must be
     * non-null.
     */
    fun isUserAvailableForProfile(userId: String): Boolean {
        return getCurrentUserId()!! != userId
    }

    /**
     * Does nothing until the balance has loaded. For a DareModel it stores the pending acceptance
     * and then checks gold funds.
     */
    fun checkBalanceAndShowAgreementDialog(
        dare: Challenge?,
        position: Int
    ) {
        if (dare != null && mCurrentUserBalance != null) {
            if (dare is DareModel) {
                mDareToAccept = dare
                mDareToAcceptPosition = position

                // The gold check runs whenever a positive goldStake is set, whatever stakeType
                // returns. A creator-prover is compared with goldStake and anyone else with
                // challengeCost; for example, a gold balance of 5 against a cost of 8 opens the
                // gold shop and stops.
                if (dare.goldStake != null && dare.goldStake!! > BigDecimal.ZERO) {
                    var balance = false
                    if (dare.proverIsCreator) {
                        if (mCurrentUserBalance!!.goldBalance < dare.goldStake) {
                            balance = true
                        }
                    } else {
                        if (mCurrentUserBalance!!.goldBalance < dare.challengeCost) {
                            balance = true
                        }
                    }

                    if (balance) {
                        viewState.showBottomMessage(FenreroApp.getString(R.string.my_challenges_screen_balance_error), true)
                        mAnalyticsManager.onUserNotEnoughMoneyForAction()
                        RxBus.instance.post(GoldShopOpenEvent())
                        return
                    }
                }

                // With enough funds, the agreement dialog that matches the stake type is shown.
                if (dare.stakeType() == BetType.DOLLAR) {
                    viewState.showChallengeAcceptAgreementWithDollarDialog(dare, position)
                } else {
                    viewState.showChallengeAcceptAgreementWithGoldDialog(dare, position)
                }
            } else if (dare is MultiplayerChallengeModel) {

            }
        }
    }

    /**
     * A null model leaves the view unchanged.
     */
    fun onUpdateChallengeSuccess(challenge: MultiplayerChallengeModel?, position: Int) {
        challenge?.let {
            viewState.onDareStatusChanged(challenge, position)
        }
    }

    /**
     * On success the row at position is updated when position is above 0; position 0 or less uses
     * the overload without a position. A server message is shown as an info message on success and
     * as an error otherwise, with a generic error when a failed result has no message.
     */
    fun onUpdateProofSuccess(updatedChallenge: MultiplayerProofUpdateModel?, position: Int) {
        updatedChallenge?.let {
            if (it.result && it.challenge != null) {
                if (position > 0) {
                    viewState.onDareStatusChanged(it.challenge!!, position)
                } else {
                    viewState.onDareStatusChanged(it.challenge!!)
                }
                it.message?.let { msg ->
                    viewState.showBottomMessage(msg, false)
                }
            } else {
                if (!it.result && it.message == null) {
                    viewState.showBottomMessage(
                        FenreroApp.getString(R.string.my_challenges_screen_accept_error),
                        true
                    )
                }
                it.message?.let { msg ->
                    viewState.showBottomMessage(msg, true)
                }
            }
        }
    }

    /**
     * Same branching as onUpdateProofSuccess, applied to a multiplayer challenge update.
     */
    fun onUpdateChallengeSuccess(updatedChallenge: MultiplayerChallengeUpdateModel?, position: Int) {
        updatedChallenge?.let {
            if (it.result && it.challenge != null) {
                if (position > 0) {
                    viewState.onDareStatusChanged(it.challenge!!, position)
                } else {
                    viewState.onDareStatusChanged(it.challenge!!)
                }
                it.message?.let { msg ->
                    viewState.showBottomMessage(msg, false)
                }
            } else {
                if (!it.result && it.message == null) {
                    viewState.showBottomMessage(
                        FenreroApp.getString(R.string.my_challenges_screen_accept_error),
                        true
                    )
                }
                it.message?.let { msg ->
                    viewState.showBottomMessage(msg, true)
                }
            }
        }
    }

    /**
     * Open for subclasses. It decides between a row update and a bottom message using the same
     * position > 0 rule and message handling as the multiplayer handlers.
     */
    open fun onUpdateDareSuccess(updatedDare: DareUpdateModel?, position: Int) {
        updatedDare?.let {
            if (it.result && it.dare != null) {
                if (position > 0) {
                    viewState.onDareStatusChanged(it.dare!!, position)
                } else {
                    viewState.onDareStatusChanged(it.dare!!)
                }
                it.message?.let { msg ->
                    viewState.showBottomMessage(msg, false)
                }
            } else {
                if (!it.result && it.message == null) {
                    viewState.showBottomMessage(
                        FenreroApp.getString(R.string.my_challenges_screen_accept_error),
                        true
                    )
                }
                it.message?.let { msg ->
                    viewState.showBottomMessage(msg, true)
                }
            }
        }
    }

    /**
     * Does nothing for a null error; otherwise shows the error's message, or a generic update
     * error when the message is null.
     */
    open fun onUpdateDareError(error: Throwable?) {
        error?.let {
            viewState.showBottomMessage(
                it.message ?: FenreroApp.getString(R.string.error_common_dare_update),
                true
            )
        }
    }
}
