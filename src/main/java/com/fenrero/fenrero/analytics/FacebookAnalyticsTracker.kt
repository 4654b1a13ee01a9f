/*
 * Forwards a few app analytics events to the Facebook App Events SDK through one shared logger and
 * ignores the rest. Each reporting method builds an optional Bundle of parameters and passes it
 * with an event name to the logger. A level purchase goes through logPurchase instead, with a
 * price and currency. The logger is created on the first call that uses it, so FenreroApp.context
 * must be set before any event is reported. Methods with empty bodies accept their arguments and
 * send nothing.
 */
package com.fenrero.fenrero.analytics

import android.content.Context
import android.os.Bundle
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency
import java.util.HashMap

/**
 * Used through the IAnalyticsTracker type; the logger is its only state.
 */
class FacebookAnalyticsTracker : IAnalyticsTracker {
    /**
     * Lazy, so FenreroApp.context is read when the first event is logged, not when the tracker is
     * built.
     */
    private val mFacebookEventsLogger: AppEventsLogger by lazy { AppEventsLogger.newLogger(FenreroApp.context) }

    override fun validateAndTrackInAppPurchase(context: Context, signature: String, purchaseData: String, price: String, currency: String, additionalParams: HashMap<String, String>) {
        // super here is the default body in IAnalyticsEvents, which is empty, so neither the
        // signature nor the purchase data reaches Facebook.
        super.validateAndTrackInAppPurchase(context, signature, purchaseData, price, currency, additionalParams)
    }

    override fun onDareAccepted(isMulti: Boolean, isOpponentRandom: Boolean, charitySelected: Boolean, isDollar: Boolean, price: Double, reward: Double, challengeId: String, deadlineEstimate: Int, isCreatorPerformer: Boolean, creatorId: String, performerId: String?, openId: String?) {
        // Every argument is ignored: each accepted dare is one parameterless event under the
        // achievement-unlocked name, so single and multi dares look the same in Facebook.
        mFacebookEventsLogger.logEvent("fb_mobile_achievement_unlocked", null)
    }

    override fun onChallengeCreated(challengeId: String?, isDollar: Boolean, price: Double, reward: Double, deadlineEstimate: Int, isChallengeRandom: Boolean, isOpponentRandom: Boolean, isCreatorPerformer: Boolean, creatorId: String, performerId: String?, charitySelected: Boolean) {
        val bundle = Bundle().apply {
            // Only whether the challenge is random is sent: isChallengeRandom true gives "random",
            // false gives "notrandom"; price, reward and ids are dropped.
            putString("fb_description", if (isChallengeRandom) "random" else "notrandom")
        }

        mFacebookEventsLogger.logEvent("fb_mobile_level_achieved", bundle)
    }

    override fun onUserRegistered() {
        mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, null)
    }

    override fun onInAppItemClicked(goldItem: String) {
        val bundle = Bundle().apply {
            // Both in-app item clicks and level item clicks log initiated checkout, so only this
            // content id value tells them apart.
            putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, goldItem)
        }
        mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, bundle)
    }

    override fun onLevelBought(levelItem: String, price: BigDecimal, currency: Currency) {
        val bundle = Bundle().apply {
            putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, levelItem)
        }

        // The level id goes under the same content id key that onLevelItemClicked uses, so a click
        // and the later purchase carry matching ids.
        mFacebookEventsLogger.logPurchase(price, currency, bundle)
    }

    override fun onLevelItemClicked(levelItem: String) {
        val bundle = Bundle().apply {
            putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, levelItem)
        }
        mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, bundle)
    }

    override fun onProofUploaded(challenge: Challenge?, isMulti: Boolean) {
        // The challenge, which may be null, and isMulti are not read, so every successful upload
        // logs the same parameterless event.
        mFacebookEventsLogger.logEvent("fb_mobile_tutorial_completion")
    }

    /**
     * From here to the end of the class every override has an empty body: these events are
     * accepted and dropped without reaching the logger.
     */
    override fun onCategoryChosen(categoryName: String) {}

    override fun onCelebrityChallengeViewed(id: String) {}

    override fun onChatOpened() {}

    override fun onChatPosted() {}

    override fun onCommentAdded(dareId: String, isMulti: Boolean) {}

    override fun onDareLiked(isMulti: Boolean) {}

    override fun onDareVoted(completed: Boolean, isMulti: Boolean) {}

    override fun onEleventhScreenDoItButtonClicked() {}

    override fun onFeedOpened(deepIndex: Int) {}

    override fun onFirstScreenLetsGoButtonClicked() {}

    override fun onFirstTimeStarted() {}

    override fun onGoldToDollarExchangeSuccess(goldAmount: Int) {}

    /**
     * Unlike onLevelBought, a bought gold item is not reported as a purchase here.
     */
    override fun onInAppItemBought(goldItem: String, price: BigDecimal, currency: Currency) {}

    override fun onInAppItemPurchaseFailed(id: String, message: String?) {}

    override fun onLeaderboardClicked() {}

    override fun onLevelDialogView(level: Int) {}

    override fun onLiveVotingClicked() {}

    override fun onMenuGoldToDollarExchangeButtonClicked() {}

    override fun onMissionsClicked() {}

    override fun onNotificationsEnabled(action: Boolean) {}

    override fun onOpenChallengeViewed(id: String, openId: String?) {}

    override fun onOpenChallengesOpened(deepIndex: Int) {}

    override fun onPopupButton(tag: String) {}

    override fun onPopupCross(tag: String) {}

    override fun onPopupView(tag: String) {}

    override fun onPreferencesChoosed(isWatching: Boolean) {}

    override fun onPrivateClicked() {}

    /**
     * Only the successful path, onProofUploaded, produces an event.
     */
    override fun onProofUploadFail() {}

    override fun onPushClicked(pushType: String, pushId: String) {}

    override fun onPushReceived(pushType: String, pushId: String) {}

    override fun onRandomChallengesOpened(deepIndex: Int) {}

    override fun onRateUsSubmitClicked(isPositive: Boolean) {}

    override fun onScreenOpened(screenName: String) {}

    override fun onSecondScreenCreateChallengeButtonClicked() {}

    override fun onSeventeenScreenUploadButtonClicked() {}

    override fun onSeventhScreenVotingButtonClicked() {}

    override fun onShareButtonClicked(type: String, dareId: String?, isMulti: Boolean) {}

    override fun onSkipTutorialClicked(screenName: String) {}

    override fun onToolbarGoldButtonClicked() {}

    override fun onTopUpDollarClicked(amount: Int) {}

    override fun onTwelveScreenAcceptButtonClicked() {}

    override fun onUserFollowed(id: String) {}

    override fun onUserNameEnteredAfterRegistration() {}

    override fun onUserNotEnoughMoneyForAction() {}

    override fun onUserUnfollowed(id: String) {}

    override fun onVideoProofView(dareId: String, isMulti: Boolean) {}
}
