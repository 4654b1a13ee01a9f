/*
 * Reports user actions in the app as Appsee analytics events, as one implementation of
 * IAnalyticsTracker. Most overrides copy their arguments into a fresh HashMap of string keys to
 * non-null values and pass it to Appsee.addEvent under a fixed event name, while events without
 * parameters are sent with the name alone. The class keeps no state between calls, so the methods
 * can be called in any order and each call sends at most one event. Several methods share an event
 * name, such as purchase_start, purchase_completed and Onboarding, and differ only in their map
 * values.
 */
package com.fenrero.fenrero.analytics

import android.content.Context

import com.appsee.Appsee
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.utils.getCurrentUserId

import java.math.BigDecimal
import java.util.Currency

/**
 * Has no constructor parameters or fields, and reaches Appsee only through its static methods.
 */
class AppSeeAnalyticsTracker : IAnalyticsTracker {

    override fun onFirstTimeStarted() {
        Appsee.addEvent("open")
    }

    override fun onScreenOpened(screenName: String) {
        Appsee.startScreen(screenName)
    }

    /**
     * Primitive arguments are boxed into the map as Boolean, Double and Int, so the event carries
     * their native types rather than strings.
     */
    override fun onDareAccepted(isMulti: Boolean, isOpponentRandom: Boolean, charitySelected: Boolean, isDollar: Boolean, price: Double, reward: Double, challengeId: String, deadlineEstimate: Int, isCreatorPerformer: Boolean, creatorId: String, performerId: String?, openId: String?) {
        val map = HashMap<String, Any>()
        map["isMulti"] = isMulti
        map["isOpponentRandom"] = isOpponentRandom
        map["charity"] = charitySelected
        map["isDollar"] = isDollar
        map["price"] = price
        map["reward"] = reward
        map["challengeId"] = challengeId
        map["deadlineEstimate"] = deadlineEstimate
        map["creatorId"] = creatorId
        // The map holds only non-null values, so a null performerId leaves the key out.
        performerId?.let { map.put("performerId", it) }
        // This is false whenever performerId is null, because a non-null creatorId never equals
        // null; for example, creatorId "u1" with performerId "u1" gives true, and with null it
        // gives false.
        map["creatorIsApprover"] = creatorId == performerId
        openId?.let { map.put("openId", it) }
        Appsee.addEvent("challenge_accepted", map)
    }

    override fun onChallengeCreated(challengeId: String?, isDollar: Boolean, price: Double, reward: Double, deadlineEstimate: Int, isChallengeRandom: Boolean, isOpponentRandom: Boolean, isCreatorPerformer: Boolean, creatorId: String, performerId: String?, charitySelected: Boolean) {
        val map = HashMap<String, Any>()
        // Here the key is spelled "challengeID", the same as in the share, comment and video-view
        // events, while onDareAccepted and onOpenChallengeViewed use "challengeId".
        challengeId?.let { map.put("challengeID", it)  }
        map["isDollar"] = isDollar
        map["price"] = price
        map["reward"] = reward
        map["deadlineEstimate"] = deadlineEstimate
        // The flag is inverted, so a random challenge is reported as isCustom false and a
        // user-made one as true.
        map["isCustom"] = !isChallengeRandom
        map["isOpponentRandom"] = isOpponentRandom
        map["creatorId"] = creatorId
        // Same rule as for accepted challenges: a null performerId leaves the key out.
        performerId?.let { map.put("performerId", it) }
        map["charity"] = charitySelected
        // Uses the same comparison as creatorIsApprover in onDareAccepted but under the key
        // "isApprover", so a null performerId reports false.
        map["isApprover"] = creatorId == performerId

        Appsee.addEvent("challenge_created", map)
    }


    //dare screen events
    override fun onLiveVotingClicked() {
        Appsee.addEvent("live_voting_clicked")
    }

    override fun onShareButtonClicked(type: String, dareId: String?, isMulti: Boolean) {
        val map = HashMap<String, Any>()
        map["type"] = type
        // The not-null assertion throws NullPointerException when dareId is null, so no share
        // event is sent in that case.
        map["challengeID"] = dareId!!
        map["isMulti"] = isMulti
        Appsee.addEvent("share_button", map)
    }

    override fun onTopUpDollarClicked(amount: Int) {
        val map = HashMap<String, Any>()
        map["amount"] = amount
        Appsee.addEvent("top_up", map)
    }

    override fun onCommentAdded(dareId: String, isMulti: Boolean) {
        val map = HashMap<String, Any>()
        map["challengeID"] = dareId
        map["isMulti"] = isMulti
        Appsee.addEvent("challenge_commented", map)
    }

    override fun onProofUploaded(challenge: Challenge?, isMulti: Boolean) {
        val map = HashMap<String, Any>()
        map["isMulti"] = isMulti
        Appsee.addEvent("proof_uploaded", map)
    }

    override fun onProofUploadFail() {
        Appsee.addEvent("proof_upload_failed")
    }

    override fun onDareVoted(completed: Boolean, isMulti: Boolean) {
        val map = HashMap<String, Any>()
        map["completed"] = completed
        map["isMulti"] = isMulti
        Appsee.addEvent("challenge_voted", map)
    }

    override fun onDareLiked(isMulti: Boolean) {
        val map = HashMap<String, Any>()
        map["isMulti"] = isMulti
        Appsee.addEvent("challenge_liked", map)
    }

    override fun onVideoProofView(dareId: String, isMulti: Boolean) {
        val map = HashMap<String, Any>()
        map["challengeID"] = dareId
        map["isMulti"] = isMulti
        Appsee.addEvent("challenge_video_view", map)
    }

    override fun onToolbarGoldButtonClicked() {
        Appsee.addEvent("shop_button")
    }

    //dare card events
    override fun onUserNotEnoughMoneyForAction() {
        Appsee.addEvent("gold_lack")
    }

    override fun onCategoryChosen(categoryName: String) {
        var map = HashMap<String, Any>()
        map["category_name"] = categoryName
        Appsee.addEvent("category_chosen", map)
    }

    /**
     * The caller's deepIndex is sent under the key "count", and the open-challenge and feed events
     * below do the same.
     */
    override fun onRandomChallengesOpened(deepIndex: Int) {
        var map = HashMap<String, Any>()
        map.put("count", deepIndex)
        Appsee.addEvent("random_challenge_opened", map)
    }

    override fun onOpenChallengesOpened(deepIndex: Int) {
        var map = HashMap<String, Any>()
        map.put("count", deepIndex)
        Appsee.addEvent("open_challenge_opened", map)
    }

    override fun onFeedOpened(deepIndex: Int) {
        var map = HashMap<String, Any>()
        map.put("count", deepIndex)
        Appsee.addEvent("challenge_feed_view", map)
    }

    //registration events
    override fun onUserRegistered() {
        Appsee.addEvent("registration")
    }

    //nick screen events
    override fun onUserNameEnteredAfterRegistration() {
        Appsee.addEvent("nickname_created")
    }

    //inapp
    override fun onInAppItemBought(goldItem: String, price: BigDecimal, currency: Currency) {
        var map = HashMap<String, Any>()
        map.put("id", goldItem)
        // BigDecimal is converted to Double for the event, so values with more significant digits
        // than a double holds are rounded.
        map.put("price", price.toDouble())
        // Sends the currency's ISO 4217 code, such as "USD", not a symbol.
        map["currency"] = currency.currencyCode
        Appsee.addEvent("purchase_completed", map)
    }

    override fun onInAppItemClicked(goldItem: String) {
        val map = HashMap<String, Any>()
        map["id"] = goldItem
        Appsee.addEvent("purchase_start", map)
    }

    override fun validateAndTrackInAppPurchase(context: Context, signature: String, purchaseData: String, price: String, currency: String, additionalParams: HashMap<String, String>) {
        // Only forwards to the interface's default implementation, so this class adds no Appsee
        // event for purchase validation.
        super.validateAndTrackInAppPurchase(context, signature, purchaseData, price, currency, additionalParams)
    }

    override fun onInAppItemPurchaseFailed(id: String, message: String?) {
        var map = HashMap<String, Any>()
        map.put("id", id)
        // A null message leaves the key out, so the event then carries only the id.
        message?.let { map.put("message", it) }
        Appsee.addEvent("purchase_failed", map)
    }

    override fun onRateUsSubmitClicked(isPositive: Boolean) {
        val map = HashMap<String, Any>()
        // The Boolean becomes a string, giving "positive" for true and "negative" for false.
        map.put("type", if (isPositive) "positive" else "negative")
        Appsee.addEvent("submit_review", map)
    }

    override fun onPrivateClicked() {
        Appsee.addEvent("private_challenge_clicked")
    }

    override fun onCelebrityChallengeViewed(id: String) {
        val map = HashMap<String, Any>()
        map.put("privateId", id)
        Appsee.addEvent("private_card_view", map)
    }

    override fun onOpenChallengeViewed(id: String, openId: String?) {
        val map = HashMap<String, Any>()
        map["challengeId"] = id
        openId?.let { map.put("openId", it) }
        Appsee.addEvent("open_challenge_view", map)
    }

    override fun onLeaderboardClicked() {
        Appsee.addEvent("leaderboard_clicked")
    }

    override fun onUserFollowed(id: String) {
        val map = HashMap<String, Any>()
        // getCurrentUserId() must return a value here, because the not-null assertion throws when
        // no current user id is available and the event is not sent.
        map["user_id_following"] = getCurrentUserId()!!
        map["user_id_followed"] = id
        Appsee.addEvent("user_followed", map)
    }

    override fun onUserUnfollowed(id: String) {
        val map = HashMap<String, Any>()
        // Follows the same null rule as onUserFollowed, with the keys named for unfollowing.
        map["user_id_unfollowing"] = getCurrentUserId()!!
        map["user_id_unfollowed"] = id
        Appsee.addEvent("user_unfollowed", map)
    }

    override fun onMissionsClicked() {
        Appsee.addEvent("missions_clicked")
    }

    override fun onLevelItemClicked(levelItem: String) {
        val map = HashMap<String, Any>()
        map["id"] = levelItem
        // Level clicks share the purchase_start event with in-app item clicks, so the two can be
        // told apart only by the id value.
        Appsee.addEvent("purchase_start", map)
    }

    override fun onLevelBought(levelItem: String, price: BigDecimal, currency: Currency) {
        var map = HashMap<String, Any>()
        map.put("id", levelItem)
        map.put("price", price.toDouble())
        map["currency"] = currency.currencyCode
        // Level purchases are reported as purchase_completed, the same event and keys as
        // onInAppItemBought.
        Appsee.addEvent("purchase_completed", map)
    }

    override fun onLevelDialogView(level: Int) {
        val map = HashMap<String, Any>()
        map["level"] = level
        Appsee.addEvent("level_up", map)
    }

    override fun onNotificationsEnabled(action: Boolean) {
        val map = HashMap<String, Any>()
        // The flag is sent as "on" or "off" rather than as a Boolean.
        map["action"] = if (action) "on" else "off"
        Appsee.addEvent("notification", map)
    }

    /**
     * The three popup events all carry only the "tag" key, so they are distinguished by event
     * name: view, button or cross.
     */
    override fun onPopupView(tag: String) {
        val map = HashMap<String, Any>()
        map["tag"] = tag
        Appsee.addEvent("popup_view", map)
    }

    override fun onPopupButton(tag: String) {
        val map = HashMap<String, Any>()
        map["tag"] = tag
        Appsee.addEvent("popup_button", map)
    }

    override fun onPopupCross(tag: String) {
        val map = HashMap<String, Any>()
        map["tag"] = tag
        Appsee.addEvent("popup_cross", map)
    }

    // Push events are not reported to Appsee
    override fun onPushReceived(pushType: String, pushId: String) {
    }

    /**
     * Like onPushReceived, this is left empty, so push clicks produce no Appsee event.
     */
    override fun onPushClicked(pushType: String, pushId: String) {
    }

    override fun onChatOpened() {
        Appsee.addEvent("chat_opened")
    }

    override fun onChatPosted() {
        Appsee.addEvent("chat_posted")
    }

    override fun onMenuGoldToDollarExchangeButtonClicked() {
        Appsee.addEvent("exchange_clicked")
    }

    override fun onGoldToDollarExchangeSuccess(goldAmount: Int) {
        var map = HashMap<String, Any>()
        map.put("gold_amount", goldAmount)
        Appsee.addEvent("exchange_succeed", map)
    }

    //firstLaunch screens
    override fun onFirstScreenLetsGoButtonClicked() {
        var map = HashMap<String, Any>()
        map.put("param", "letsgo")
        // Each onboarding button sends the same Onboarding event name, and the "param" value
        // identifies which button was pressed.
        Appsee.addEvent("Onboarding", map)
    }

    override fun onSecondScreenCreateChallengeButtonClicked() {
        var map = HashMap<String, Any>()
        map.put("param", "create challenge")
        Appsee.addEvent("Onboarding", map)
    }

    override fun onSeventhScreenVotingButtonClicked() {
        var map = HashMap<String, Any>()
        map.put("param", "voting")
        Appsee.addEvent("Onboarding", map)
    }

    override fun onEleventhScreenDoItButtonClicked() {
        var map = HashMap<String, Any>()
        map.put("param", "doit")
        Appsee.addEvent("Onboarding", map)
    }

    override fun onTwelveScreenAcceptButtonClicked() {
        var map = HashMap<String, Any>()
        map.put("param", "accept")
        Appsee.addEvent("Onboarding", map)
    }

    override fun onSeventeenScreenUploadButtonClicked() {
        var map = HashMap<String, Any>()
        map.put("param", "upload")
        Appsee.addEvent("Onboarding", map)
    }

    override fun onPreferencesChoosed(isWatching: Boolean) {
        var map = HashMap<String, Any>()
        // The value is "watching" when isWatching is true and "proving" otherwise, sent as a
        // separate Preferences event.
        map.put("param", if (isWatching) "watching" else "proving")
        Appsee.addEvent("Preferences", map)
    }

    override fun onSkipTutorialClicked(screenName: String) {
        var map = HashMap<String, Any>()
        // Skips share the Onboarding event name but use the key "skip" with the screen name, not
        // "param", so they can be separated from button clicks by key.
        map.put("skip", screenName)
        Appsee.addEvent("Onboarding", map)
    }
}
