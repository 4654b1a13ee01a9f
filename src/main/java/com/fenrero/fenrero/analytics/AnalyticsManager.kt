/*
 * Sends each analytics event to every tracker in the injected set. A caller reports an event once
 * through IAnalyticsEvents, and each IAnalyticsTracker receives the same call with the same
 * arguments. Nearly every method checks the isAvailableToLog gate first, then loops over the
 * trackers in the set's iteration order. The purchase validation call skips the gate, and the
 * share event is also dropped when its dare id is null. The two purchase events also write a
 * Timber info line before the gate. The class holds no state beyond the tracker set, so calls need
 * no particular order.
 */
package com.fenrero.fenrero.analytics

import android.content.Context

import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.utils.replaceCommaToDot

import java.math.BigDecimal
import java.util.Currency

import timber.log.Timber

/**
 * The tracker set is read-only and fixed at construction. If the set is empty, every method does
 * nothing except the Timber lines. Because it is a Set, trackers that are equal are held once, so
 * such a tracker receives each event once. If a tracker throws, forEach stops and the trackers
 * after it miss that event, since no call is wrapped in a try.
 */
class AnalyticsManager(private val mTrackers: Set<IAnalyticsTracker>) :
    IAnalyticsEvents {

    /**
     * Most methods check this gate before sending an event on, and the getter returns true on
     * every read. It is a computed property rather than a stored value, so any condition placed
     * here is re-evaluated on every event call.
     */
    private val isAvailableToLog: Boolean get() = true

    /**
     * Each forwarder follows this pattern: the arguments go unchanged to every tracker, with no
     * filtering or transformation, so any per-tracker formatting happens inside the tracker.
     */
    override fun onFirstTimeStarted() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onFirstTimeStarted()
            }
        }
    }

    override fun onScreenOpened(screenName: String) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onScreenOpened(screenName)
            }
        }
    }

    override fun onDareLiked(isMulti: Boolean) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onDareLiked(isMulti)
            }
        }
    }

    /**
     * Both flags pass through as given; each tracker decides how to combine them.
     */
    override fun onDareVoted(completed: Boolean, isMulti: Boolean) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onDareVoted(completed, isMulti)
            }
        }
    }

    override fun onCategoryChosen(categoryName: String) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onCategoryChosen(categoryName)
            }
        }
    }

    override fun onUserFollowed(id: String) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onUserFollowed(id)
            }
        }
    }

    override fun onUserUnfollowed(id: String) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onUserUnfollowed(id)
            }
        }
    }

    /**
     * The twelve arguments are forwarded by position in declaration order. The first four are
     * Booleans, price and reward are both Doubles, and the ids are Strings. A reordering that
     * swaps same-typed neighbours would still compile, so the call below must be kept in step with
     * both interfaces.
     */
    override fun onDareAccepted(
        isMulti: Boolean,
        isOpponentRandom: Boolean,
        charitySelected: Boolean,
        isDollar: Boolean,
        price: Double,
        reward: Double,
        challengeId: String,
        deadlineEstimate: Int,
        isCreatorPerformer: Boolean,
        creatorId: String,
        performerId: String?,
        openId: String?
    ) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onDareAccepted(
                    isMulti,
                    isOpponentRandom,
                    charitySelected,
                    isDollar,
                    price,
                    reward,
                    challengeId,
                    deadlineEstimate,
                    isCreatorPerformer,
                    creatorId,
                    performerId,
                    openId
                )
            }
        }
    }

    /**
     * openId may be null and is passed on as null.
     */
    override fun onOpenChallengeViewed(id: String, openId: String?) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onOpenChallengeViewed(id, openId)
            }
        }
    }

    override fun onCelebrityChallengeViewed(id: String) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onCelebrityChallengeViewed(id)
            }
        }
    }

    /**
     * Here challengeId is nullable, unlike in onDareAccepted, so trackers must accept a missing
     * id. The same-typed neighbours, such as price and reward or the three Booleans after
     * deadlineEstimate, would still compile if swapped.
     */
    override fun onChallengeCreated(
        challengeId: String?,
        isDollar: Boolean,
        price: Double,
        reward: Double,
        deadlineEstimate: Int,
        isChallengeRandom: Boolean,
        isOpponentRandom: Boolean,
        isCreatorPerformer: Boolean,
        creatorId: String,
        performerId: String?,
        charitySelected: Boolean
    ) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onChallengeCreated(
                    challengeId,
                    isDollar,
                    price,
                    reward,
                    deadlineEstimate,
                    isChallengeRandom,
                    isOpponentRandom,
                    isCreatorPerformer,
                    creatorId,
                    performerId,
                    charitySelected
                )
            }
        }
    }

    override fun onUserRegistered() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onUserRegistered()
            }
        }
    }

    /**
     * This forwarder has no isAvailableToLog check, so it reaches every tracker regardless of the
     * gate. Price and currency arrive as raw strings. The same additionalParams HashMap instance
     * is handed to each tracker in turn, so a change one tracker makes to it is seen by the
     * trackers after it.
     */
    override fun validateAndTrackInAppPurchase(
        context: Context,
        signature: String,
        purchaseData: String,
        price: String,
        currency: String,
        additionalParams: HashMap<String, String>
    ) {
        mTrackers.forEach {
            it.validateAndTrackInAppPurchase(
                context,
                signature,
                purchaseData,
                price,
                currency,
                additionalParams
            )
        }
    }

    /**
     * The Timber line is written before the gate, so it appears whatever the gate returns.
     * toPlainString avoids exponent notation; for example, a BigDecimal of 1E+3 prints as 1000.
     * The result then goes through replaceCommaToDot. This formatted string is used only for the
     * log line, while trackers receive the original BigDecimal and Currency objects.
     */
    override fun onInAppItemBought(goldItem: String, price: BigDecimal, currency: Currency) {
        Timber.i(
            "onInAppItemBought: item - $goldItem; Price - ${price.toPlainString()
                .replaceCommaToDot()}; Currency - ${currency.currencyCode}"
        )
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onInAppItemBought(goldItem, price, currency)
            }
        }
    }

    /**
     * message may be null and is forwarded as it is.
     */
    override fun onInAppItemPurchaseFailed(id: String, message: String?) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onInAppItemPurchaseFailed(id, message)
            }
        }
    }

    override fun onInAppItemClicked(goldItem: String) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onInAppItemClicked(goldItem)
            }
        }
    }

    override fun onRateUsSubmitClicked(isPositive: Boolean) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onRateUsSubmitClicked(isPositive)
            }
        }
    }

    /**
     * The logging works as in onInAppItemBought. toPlainString keeps the scale, so 5.00 logs as
     * 5.00 rather than 5, and trackers get the untouched BigDecimal.
     */
    override fun onLevelBought(levelItem: String, price: BigDecimal, currency: Currency) {
        Timber.i(
            "onLevelBought: Level item - $levelItem; Price - ${price.toPlainString()
                .replaceCommaToDot()}; Currency - ${currency.currencyCode}"
        )
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onLevelBought(levelItem, price, currency)
            }
        }
    }

    override fun onLevelItemClicked(levelItem: String) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onLevelItemClicked(levelItem)
            }
        }
    }

    override fun onLevelDialogView(level: Int) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onLevelDialogView(level)
            }
        }
    }

    override fun onUserNameEnteredAfterRegistration() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onUserNameEnteredAfterRegistration()
            }
        }
    }

    /**
     * challenge may be null and is passed on unchanged, so trackers must handle a proof upload
     * that has no challenge object.
     */
    override fun onProofUploaded(challenge: Challenge?, isMulti: Boolean) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onProofUploaded(challenge, isMulti)
            }
        }
    }

    override fun onToolbarGoldButtonClicked() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onToolbarGoldButtonClicked()
            }
        }
    }

    override fun onProofUploadFail() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onProofUploadFail()
            }
        }
    }

    override fun onUserNotEnoughMoneyForAction() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onUserNotEnoughMoneyForAction()
            }
        }
    }

    /**
     * When dareId is null, the event is dropped for all trackers, and inside let the outer dareId
     * is smart-cast to non-null. The forEach parameter shadows let's implicit it, so it inside the
     * loop is the tracker, not the id.
     */
    override fun onShareButtonClicked(type: String, dareId: String?, isMulti: Boolean) {
        if (isAvailableToLog) {
            dareId?.let {
                mTrackers.forEach {
                    it.onShareButtonClicked(type, dareId, isMulti)
                }
            }
        }
    }

    override fun onPushReceived(pushType: String, pushId: String) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onPushReceived(pushType, pushId)
            }
        }
    }

    override fun onPushClicked(pushType: String, pushId: String) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onPushClicked(pushType, pushId)
            }
        }
    }

    override fun onPopupView(tag: String) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onPopupView(tag)
            }
        }
    }

    override fun onPopupButton(tag: String) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onPopupButton(tag)
            }
        }
    }

    override fun onPopupCross(tag: String) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onPopupCross(tag)
            }
        }
    }

    override fun onNotificationsEnabled(action: Boolean) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onNotificationsEnabled(action)
            }
        }
    }

    override fun onVideoProofView(dareId: String, isMulti: Boolean) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onVideoProofView(dareId, isMulti)
            }
        }
    }

    /**
     * deepIndex is forwarded without a range check, as are the indexes in the two opened events
     * that follow.
     */
    override fun onFeedOpened(deepIndex: Int) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onFeedOpened(deepIndex)
            }
        }
    }

    override fun onRandomChallengesOpened(deepIndex: Int) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onRandomChallengesOpened(deepIndex)
            }
        }
    }

    override fun onOpenChallengesOpened(deepIndex: Int) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onOpenChallengesOpened(deepIndex)
            }
        }
    }

    override fun onCommentAdded(dareId: String, isMulti: Boolean) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onCommentAdded(dareId, isMulti)
            }
        }
    }

    override fun onChatOpened() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onChatOpened()
            }
        }
    }

    override fun onChatPosted() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onChatPosted()
            }
        }
    }

    /**
     * amount is passed unchanged, and zero or negative values are not rejected here.
     */
    override fun onTopUpDollarClicked(amount: Int) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onTopUpDollarClicked(amount)
            }
        }
    }

    override fun onLiveVotingClicked() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onLiveVotingClicked()
            }
        }
    }

    override fun onMissionsClicked() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onMissionsClicked()
            }
        }
    }

    override fun onPrivateClicked() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onPrivateClicked()
            }
        }
    }

    override fun onLeaderboardClicked() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onLeaderboardClicked()
            }
        }
    }

    /**
     * The numbered tutorial-screen clicks below take no arguments, and each is a separate tracker
     * method. Adding a screen therefore means adding a method to both interfaces and a forwarder
     * here.
     */
    override fun onFirstScreenLetsGoButtonClicked() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onFirstScreenLetsGoButtonClicked()
            }
        }
    }

    override fun onSecondScreenCreateChallengeButtonClicked() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onSecondScreenCreateChallengeButtonClicked()
            }
        }
    }

    override fun onSeventhScreenVotingButtonClicked() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onSeventhScreenVotingButtonClicked()
            }
        }
    }

    override fun onEleventhScreenDoItButtonClicked() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onEleventhScreenDoItButtonClicked()
            }
        }
    }

    override fun onTwelveScreenAcceptButtonClicked() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onTwelveScreenAcceptButtonClicked()
            }
        }
    }

    override fun onSeventeenScreenUploadButtonClicked() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onSeventeenScreenUploadButtonClicked()
            }
        }
    }

    override fun onPreferencesChoosed(isWatching: Boolean) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onPreferencesChoosed(isWatching)
            }
        }
    }

    override fun onSkipTutorialClicked(screenName: String) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onSkipTutorialClicked(screenName)
            }
        }
    }

    override fun onMenuGoldToDollarExchangeButtonClicked() {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onMenuGoldToDollarExchangeButtonClicked()
            }
        }
    }

    /**
     * goldAmount is whatever the caller passes, including zero, and no check is made here.
     */
    override fun onGoldToDollarExchangeSuccess(goldAmount: Int) {
        if (isAvailableToLog) {
            mTrackers.forEach {
                it.onGoldToDollarExchangeSuccess(goldAmount)
            }
        }
    }
}
