/*
 * Holds per-user feature flags fetched from the repository as a key-value map. The constructor
 * fetches once and subscribes to the RxBus, fetching again on each UserLoginEvent and calling
 * resetToggles on each UserLogoutEvent. Results are written into nullable fields on the
 * main-thread scheduler. Until a field is set, its getter returns a default, so callers get a
 * value before any fetch finishes.
 */
package com.fenrero.fenrero.toggle

import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.events.UserLoginEvent
import com.fenrero.fenrero.events.UserLogoutEvent
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeInt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class FenreroParseFeatureToggle(
    private val mRepository: DataRepository,
    private val mRxSchedulers: IRxSchedulers
) :
    IFenreroFeatureToggle {

    /**
     * Null means no fetch has set the flag; each getter below picks its own default.
     */
    private var mShowRandomChallengesOnCreateScreen: Boolean? = null
    private var mDepositEnabled: Boolean? = null
    private var mVideoOnboardingEnabled: Boolean? = null
    private var mMoneyForShareFeedHintEnabled: Boolean? = null
    private var mPresentPopupEnabled: Boolean? = null
    private var mNumberOfFeedElementsInList: Int? = null
    private var mSelectedMainFeedChallenges: ArrayList<String>? = null


    private val mRxCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Holds only the two bus subscriptions, so clearing mRxCompositeDisposable leaves login and
     * logout handling running.
     */
    private val mBusDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Each successful fetch that carries stopWords appends to this list, and nothing here clears
     * it. getStopWords hands out this same instance.
     */
    private var mStopWords: ArrayList<String> = arrayListOf()

    init {
        initToggles()
        // Events are matched by exact class, so a subclass of UserLoginEvent would not trigger a
        // new fetch.
        mBusDisposable.add(
            RxBus.getInstance()
                .mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { event -> event.javaClass == UserLoginEvent::class.java }
                .map { event -> event as UserLoginEvent }
                .subscribe { initToggles() }
        )
        mBusDisposable.add(
            RxBus.getInstance()
                .mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { event -> event.javaClass == UserLogoutEvent::class.java }
                .map { event -> event as UserLogoutEvent }
                .subscribe { resetToggles() }
        )
    }

    /**
     * Only the random-challenges flag is cleared, and a fetch in flight is cancelled. Both bus
     * subscriptions stay, so the next login fetches the toggles again.
     */
    override fun resetToggles() {
        mShowRandomChallengesOnCreateScreen = null
        mRxCompositeDisposable.clear()
    }

    /**
     * The repository result arrives as a value/error pair with one side null. A value updates the
     * fields. An error is only printed, leaving earlier values in place.
     */
    override fun initToggles() {
        mRxCompositeDisposable.add(
            mRepository
                .getToggles()
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .subscribe { serverToggleResult, onError ->
                    if (serverToggleResult != null) {
                        mShowRandomChallengesOnCreateScreen =
                            serverToggleResult["showRandomChallengesOnCreateScreen"].getSafeBoolean()
                        mDepositEnabled =
                            serverToggleResult["depositEnabled"].getSafeBoolean()
                        // The server key showVideoAfterReg feeds the video onboarding flag, and
                        // present_pop_up feeds the popup flag.
                        mVideoOnboardingEnabled =
                            serverToggleResult["showVideoAfterReg"].getSafeBoolean()
                        mMoneyForShareFeedHintEnabled =
                            serverToggleResult["moneyForShareFeedHint"].getSafeBoolean()
                        mPresentPopupEnabled =
                            serverToggleResult["present_pop_up"].getSafeBoolean()
                        mNumberOfFeedElementsInList =
                            serverToggleResult["numberOfElementsInList"].getSafeInt()
                        // A count of 0 is replaced by 10, the same default the getter uses when no
                        // count was fetched.
                        if (mNumberOfFeedElementsInList == 0) mNumberOfFeedElementsInList = 10
                        if (serverToggleResult.containsKey("stopWords"))
                            mStopWords.addAll(serverToggleResult["stopWords"] as ArrayList<String>)
                        if (serverToggleResult.containsKey("selectedMainFeedDares")) {
                            // The server list is copied into a new list, which is also passed to
                            // the repository. A later fetch replaces this reference rather than
                            // changing the earlier list.
                            mSelectedMainFeedChallenges =
                                arrayListOf<String>().also {
                                    it.addAll(serverToggleResult["selectedMainFeedDares"] as ArrayList<String>)
                                }

                            mRepository.setSelectedFeedChallengeIds(mSelectedMainFeedChallenges!!)
                        }

                        Timber.i(
                            "showRandomChallengesOnCreateScreen" + " toggle for current user is - " +
                                    mShowRandomChallengesOnCreateScreen
                        )
                        Timber.i(
                            "depositEnabled" + " toggle for current user is - " +
                                    mDepositEnabled
                        )
                        Timber.i(
                            "videoOnboardingEnabled" + " toggle for current user is - " +
                                    mVideoOnboardingEnabled
                        )
                        Timber.i(
                            "moneyForShareFeedHint" + " toggle for current user is - " +
                                    mMoneyForShareFeedHintEnabled
                        )

                    }
                    onError?.printStackTrace()

                }
        )
    }

    override fun isShowRandomChallengesOnCreateScreenEnabled(): Boolean {
        return mShowRandomChallengesOnCreateScreen ?: false
    }

    override fun isDepositEnabled(): Boolean {
        // Unlike the other fetched flags, deposits default to enabled until a fetch says
        // otherwise.
        return mDepositEnabled ?: true
    }

    override fun isVideoOnboardingEnabled(): Boolean {
        return mVideoOnboardingEnabled ?: false
    }

    override fun isDollarBalanceEnabled(): Boolean {
        return true
    }

    override fun isMoneyForShareFeedHintEnabled(): Boolean {
        return true
    }

    override fun isPresentPopupEnabled(): Boolean {
        return mPresentPopupEnabled ?: false
    }

    override fun getFeedElementsNumber(): Int =
        mNumberOfFeedElementsInList ?: 10

    override fun getStopWords(): ArrayList<String> {
        return mStopWords
    }

    override fun getSelectedMainFeedChallenges(): ArrayList<String> {
        // Requires a completed fetch that contained selectedMainFeedDares; otherwise the !! throws
        // a NullPointerException.
        return mSelectedMainFeedChallenges!!
    }
}
