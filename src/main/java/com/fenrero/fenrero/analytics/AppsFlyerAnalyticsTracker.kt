/*
 * Reports a fixed set of IAnalyticsTracker callbacks to AppsFlyer as standard in-app events. Each
 * reporting callback pairs an AppsFlyer event name with a small parameter map and passes both to
 * the private track helper. That helper forwards them to the AppsFlyerLib singleton together with
 * the context held by FenreroApp. The tracker keeps no state, so callbacks can arrive in any order
 * and from any caller.
 */
package com.fenrero.fenrero.analytics

import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import java.math.BigDecimal
import java.util.Currency

/**
 * Sends registration, checkout, purchase and a few challenge events to AppsFlyer under its standard
 * event names, the same events that FacebookAnalyticsTracker reports. Every other event is a no-op
 * here. Purchase validation is not overridden: it would need the store's public key, which the app
 * doesn't hold, so the interface's empty default stays.
 */
class AppsFlyerAnalyticsTracker : IAnalyticsTracker {

    /**
     * Every reporting callback goes through this helper. values defaults to an empty map, so
     * events without parameters, such as registration and proof upload, need not build one. The
     * context comes from FenreroApp, so the tracker needs no constructor arguments.
     */
    private fun track(eventName: String, values: Map<String, Any> = emptyMap()) {
        AppsFlyerLib.getInstance().trackEvent(FenreroApp.context, eventName, values)
    }

    override fun onUserRegistered() {
        track(AFInAppEventType.COMPLETE_REGISTRATION)
    }

    /**
     * A tap on a gold item counts as the start of a checkout, with the item string as the content
     * id. onLevelItemClicked sends the same event type, so only the content id tells the two
     * apart.
     */
    override fun onInAppItemClicked(goldItem: String) {
        track(AFInAppEventType.INITIATED_CHECKOUT, mapOf(AFInAppEventParameterName.CONTENT_ID to goldItem))
    }

    /**
     * Revenue is sent as a Double converted from the BigDecimal price, and the currency as its ISO
     * 4217 code. For example, 4.99 in euros goes out as REVENUE 4.99 and CURRENCY "EUR".
     */
    override fun onInAppItemBought(goldItem: String, price: BigDecimal, currency: Currency) {
        track(AFInAppEventType.PURCHASE, mapOf(
            AFInAppEventParameterName.CONTENT_ID to goldItem,
            AFInAppEventParameterName.REVENUE to price.toDouble(),
            AFInAppEventParameterName.CURRENCY to currency.currencyCode))
    }

    /**
     * Same checkout event as a gold-item click; only the content id differs.
     */
    override fun onLevelItemClicked(levelItem: String) {
        track(AFInAppEventType.INITIATED_CHECKOUT, mapOf(AFInAppEventParameterName.CONTENT_ID to levelItem))
    }

    /**
     * Same purchase event and parameter mapping as onInAppItemBought, here carrying the level item
     * as content id.
     */
    override fun onLevelBought(levelItem: String, price: BigDecimal, currency: Currency) {
        track(AFInAppEventType.PURCHASE, mapOf(
            AFInAppEventParameterName.CONTENT_ID to levelItem,
            AFInAppEventParameterName.REVENUE to price.toDouble(),
            AFInAppEventParameterName.CURRENCY to currency.currencyCode))
    }

    /**
     * Of all the dare's details, only the challenge id is forwarded, as the content id of an
     * achievement-unlocked event. Prices, participants and the nullable performer and open ids are
     * ignored.
     */
    override fun onDareAccepted(isMulti: Boolean, isOpponentRandom: Boolean, charitySelected: Boolean, isDollar: Boolean, price: Double, reward: Double, challengeId: String, deadlineEstimate: Int, isCreatorPerformer: Boolean, creatorId: String, performerId: String?, openId: String?) {
        track(AFInAppEventType.ACHIEVEMENT_UNLOCKED, mapOf(AFInAppEventParameterName.CONTENT_ID to challengeId))
    }

    /**
     * Only whether the challenge was random reaches AppsFlyer, as the description "random" or
     * "notrandom". The nullable challenge id is not sent, so a null id changes nothing here.
     */
    override fun onChallengeCreated(challengeId: String?, isDollar: Boolean, price: Double, reward: Double, deadlineEstimate: Int, isChallengeRandom: Boolean, isOpponentRandom: Boolean, isCreatorPerformer: Boolean, creatorId: String, performerId: String?, charitySelected: Boolean) {
        track(AFInAppEventType.LEVEL_ACHIEVED,
            mapOf(AFInAppEventParameterName.DESCRIPTION to if (isChallengeRandom) "random" else "notrandom"))
    }

    /**
     * Sent as a tutorial completion with no parameters. Neither the challenge nor the multi flag
     * is read, so a null challenge is accepted.
     */
    override fun onProofUploaded(challenge: Challenge?, isMulti: Boolean) {
        track(AFInAppEventType.TUTORIAL_COMPLETION)
    }

    /**
     * From here on, events are not sent to AppsFlyer.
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
     * A failed purchase produces no event here, so AppsFlyer purchases come only from
     * onInAppItemBought and onLevelBought.
     */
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
