/*
 * Implements the analytics tracker interface, but most event callbacks have empty bodies and are
 * dropped here. Only the push-received and push-clicked callbacks do work. Each reads a key from a
 * native library loaded when the tracker is constructed, decodes it into a request header, and
 * posts the push id and type as JSON to a server function. The purchase-validation hook passes its
 * arguments straight to the interface's default implementation.
 */
package com.fenrero.fenrero.analytics

import android.content.Context
import android.util.Base64
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.extensions.jsonBody
import java.math.BigDecimal
import java.util.Currency
import java.util.HashMap
import org.json.JSONObject

/**
 * Construction loads the native library, so every instance has the native method bound before any
 * push callback can call it.
 */
class ParseAnalyticsTracker : IAnalyticsTracker {
    init {
        // Loading must happen before getParseAK is called. If the library is absent, loadLibrary
        // throws UnsatisfiedLinkError, which is an Error and not an Exception, so construction
        // fails.
        System.loadLibrary("init")
    }

    /**
     * This callback and the other empty ones below accept their arguments and send nothing.
     */
    override fun onTopUpDollarClicked(amount: Int) {
    }

    override fun onToolbarGoldButtonClicked() {
    }

    override fun onMenuGoldToDollarExchangeButtonClicked() {
    }

    override fun onGoldToDollarExchangeSuccess(goldAmount: Int) {
    }

    override fun onLevelBought(
        levelItem: String,
        price: BigDecimal,
        currency: Currency
    ) {
    }

    override fun onFirstTimeStarted() {
    }

    override fun onUserNameEnteredAfterRegistration() {
    }

    override fun onNotificationsEnabled(action: Boolean) {
    }

    override fun onScreenOpened(screenName: String) {
    }

    override fun onSkipTutorialClicked(screenName: String) {
    }

    override fun onFirstScreenLetsGoButtonClicked() {
    }

    override fun onSecondScreenCreateChallengeButtonClicked() {
    }

    override fun onSeventhScreenVotingButtonClicked() {
    }

    override fun onEleventhScreenDoItButtonClicked() {
    }

    override fun onSeventeenScreenUploadButtonClicked() {
    }

    override fun onTwelveScreenAcceptButtonClicked() {
    }

    override fun onLeaderboardClicked() {
    }

    override fun onPrivateClicked() {
    }

    override fun onLiveVotingClicked() {
    }

    override fun onMissionsClicked() {
    }

    override fun onRandomChallengesOpened(deepIndex: Int) {
    }

    override fun onOpenChallengesOpened(deepIndex: Int) {
    }

    override fun onFeedOpened(deepIndex: Int) {
    }

    override fun onCelebrityChallengeViewed(id: String) {
    }

    override fun onVideoProofView(dareId: String, isMulti: Boolean) {
    }

    override fun onOpenChallengeViewed(id: String, openId: String?) {
    }

    override fun onShareButtonClicked(type: String, dareId: String?, isMulti: Boolean) {
    }

    override fun onCommentAdded(dareId: String, isMulti: Boolean) {
    }

    override fun onDareLiked(isMulti: Boolean) {
    }

    override fun onDareVoted(completed: Boolean, isMulti: Boolean) {
    }

    override fun onProofUploadFail() {
    }

    override fun onProofUploaded(challenge: Challenge?, isMulti: Boolean) {
    }

    override fun onUserFollowed(id: String) {
    }

    override fun onUserUnfollowed(id: String) {
    }

    override fun onCategoryChosen(categoryName: String) {
    }

    override fun onUserRegistered() {
    }

    override fun onInAppItemClicked(goldItem: String) {
    }

    override fun onInAppItemBought(goldItem: String, price: BigDecimal, currency: Currency) {
    }

    override fun onInAppItemPurchaseFailed(id: String, message: String?) {
    }

    override fun onLevelItemClicked(levelItem: String) {
    }

    /**
     * Every argument here, including the ids and prices, is ignored.
     */
    override fun onDareAccepted(isMulti: Boolean, isOpponentRandom: Boolean, charitySelected: Boolean, isDollar: Boolean, price: Double, reward: Double, challengeId: String, deadlineEstimate: Int, isCreatorPerformer: Boolean, creatorId: String, performerId: String?, openId: String?) {
    }

    override fun onChatOpened() {
    }

    override fun onChatPosted() {
    }

    override fun onChallengeCreated(challengeId: String?, isDollar : Boolean, price : Double, reward : Double, deadlineEstimate: Int, isChallengeRandom: Boolean, isOpponentRandom: Boolean, isCreatorPerformer: Boolean, creatorId: String, performerId: String?, charitySelected : Boolean) {
    }

    override fun onPreferencesChoosed(isWatching: Boolean) {
    }

    override fun onRateUsSubmitClicked(isPositive: Boolean) {
    }

    override fun onUserNotEnoughMoneyForAction() {
    }

    /**
     * Builds the headers and JSON body, then posts to the receivedPushNotification function. For
     * example, pushId "42" and pushType "like" produce the body
     * {"notificationId":"42","notificationType":"like"}.
     */
    override fun onPushReceived(pushType: String, pushId: String) {
        // The catch covers errors raised while building the request, such as Base64.decode
        // rejecting malformed input. These are printed and the method returns normally.
        try {
            // The Parse application id comes Base64-encoded from the native library
            val pids = mapOf("X-Parse-Application-Id" to String(Base64.decode(getParseAK(), Base64.DEFAULT)), "Content-Type" to "application/json")
            // Both values are put into a map before JSONObject wraps them. The keys are fixed, so
            // a duplicate key cannot occur.
            val json = JSONObject(mapOf("notificationId" to pushId, "notificationType" to pushType))
            // Fuel only sends the request once response is called, and the callback runs
            // asynchronously. The callback leaves result unused, so failures of the request itself
            // are neither thrown into the try block nor reported.
            Fuel.post("https://analytics-host.example/parse/functions/receivedPushNotification/").header(pids).jsonBody(json.toString())
                .response { request, response, result ->
                }
        } catch (e: Exception) {
            // Exceptions are only logged, so the caller never learns that the event was not sent.
            e.printStackTrace()
        }
    }

    /**
     * Follows the same steps as onPushReceived but posts to the openPushNotification function,
     * with the same body shape.
     */
    override fun onPushClicked(pushType: String, pushId: String) {
        try {
            // The key is fetched from native code and decoded again on every call, not cached
            // between calls.
            val pids = mapOf("X-Parse-Application-Id" to String(Base64.decode(getParseAK(), Base64.DEFAULT)), "Content-Type" to "application/json")
            val json = JSONObject(mapOf("notificationId" to pushId, "notificationType" to pushType))
            Fuel.post("https://analytics-host.example/parse/functions/openPushNotification/").header(pids).jsonBody(json.toString())
                .response { _, _, result ->
                }
        } catch (e: Exception) {
            // Handled the same way as in onPushReceived: the trace is printed and the method
            // returns normally.
            e.printStackTrace()
        }
    }

    override fun onLevelDialogView(level: Int) {
    }

    override fun onPopupButton(tag: String) {
    }

    override fun onPopupCross(tag: String) {
    }

    override fun onPopupView(tag: String) {
    }

    override fun validateAndTrackInAppPurchase(context: Context, signature: String, purchaseData: String, price: String, currency: String, additionalParams: HashMap<String, String>) {
        // All six arguments are passed unchanged to the interface's default implementation.
        super.validateAndTrackInAppPurchase(context, signature, purchaseData, price, currency, additionalParams)
    }

    /**
     * Implemented in the library loaded in init. It returns Base64 text that both push handlers
     * decode into the application id header.
     */
    private external fun getParseAK(): String
}
