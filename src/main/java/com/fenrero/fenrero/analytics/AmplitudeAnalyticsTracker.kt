/*
 * Sends app events to Amplitude through its shared `Amplitude.getInstance()` client, one tracker
 * method per user action. Each method copies its arguments into a map under fixed event names and
 * keys, and `createProperties` turns that map into the `JSONObject` that `logEvent` sends.
 * Purchases also report revenue with `logRevenueV2`, and level purchases first convert the price
 * to USD through a `CurrencyConverter` callback. The class keeps no state of its own. The
 * Amplitude client and the converter are used as process-wide singletons, so they must be set up
 * before any method here is called.
 */
package com.fenrero.fenrero.analytics

import android.content.Context

import com.amplitude.api.Amplitude
import com.amplitude.api.Revenue
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.getCreatorId
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.utils.getCurrentUserId

import java.math.BigDecimal
import java.util.Currency

import org.json.JSONObject

import timber.log.Timber

import vas.com.currencyconverter.CurrencyConverter

class AmplitudeAnalyticsTracker : IAnalyticsTracker {

    /**
     * Adds nothing to the `IAnalyticsTracker` default behaviour and only forwards every argument
     * to it, so no Amplitude event is sent here.
     */
    override fun validateAndTrackInAppPurchase(context: Context, signature: String, purchaseData: String, price: String, currency: String,
                                               additionalParams: HashMap<String, String>) {
        super.validateAndTrackInAppPurchase(context, signature, purchaseData, price, currency, additionalParams)
    }

    override fun onScreenOpened(screenName: String) {
        Amplitude.getInstance().logEvent("screen_opened",
            createProperties(hashMapOf("name" to screenName)))
    }

    override fun onFirstTimeStarted() {
        Amplitude.getInstance().logEvent("open")
    }

    /**
     * The `openId` key is added only when an id is given, so Amplitude never sees an empty key for
     * it.
     */
    override fun onOpenChallengeViewed(id: String, openId: String?) {
        val map = hashMapOf<String, Any?>("challengeId" to id)
        if (openId != null) {
            map["openId"] = openId
        }
        Amplitude.getInstance().logEvent("open_challenge_view", createProperties(map))
    }

    override fun onCelebrityChallengeViewed(id: String) {
        Amplitude.getInstance().logEvent("private_card_view",
            createProperties(hashMapOf("privateId" to id)))
    }

    override fun onLiveVotingClicked() {
        Amplitude.getInstance().logEvent("live_voting_clicked")
    }

    override fun onMissionsClicked() {
        Amplitude.getInstance().logEvent("missions_clicked")
    }

    override fun onPrivateClicked() {
        Amplitude.getInstance().logEvent("private_challenge_clicked")
    }

    override fun onLeaderboardClicked() {
        Amplitude.getInstance().logEvent("leaderboard_clicked")
    }

    override fun onUserRegistered() {
        Amplitude.getInstance().logEvent("registration")
    }

    override fun onUserNameEnteredAfterRegistration() {
        Amplitude.getInstance().logEvent("nickname_created")
    }

    override fun onOpenChallengesOpened(deepIndex: Int) {
        Amplitude.getInstance().logEvent("open_challenge_opened",
            createProperties(hashMapOf("count" to deepIndex)))
    }

    override fun onRandomChallengesOpened(deepIndex: Int) {
        Amplitude.getInstance().logEvent("random_challenge_opened",
            createProperties(hashMapOf("count" to deepIndex)))
    }

    /**
     * Fills a nullable-valued map, so absent ids become missing keys rather than nulls. For
     * example, `isChallengeRandom = true` gives `isCustom = false`.
     */
    override fun onChallengeCreated(challengeId: String?, isDollar: Boolean, price: Double, reward: Double,
                                    deadlineEstimate: Int, isChallengeRandom: Boolean, isOpponentRandom: Boolean, isCreatorPerformer: Boolean,
                                    creatorId: String, performerId: String?, charitySelected: Boolean) {

        val map = HashMap<String, Any?>()
        challengeId?.let {
            map["challengeID"] = it
        }
        map["isFiat"] = isDollar
        map["price"] = price
        map["reward"] = reward
        map["deadlineEstimate"] = deadlineEstimate
        map["isCustom"] = !isChallengeRandom
        map["isOpponentRandom"] = isOpponentRandom
        map["creatorID"] = creatorId
        // A null performerId leaves the key out, as createProperties drops null values.
        map["performerID"] = performerId
        map["isCharity"] = charitySelected
        // `isCreator` is derived by comparing ids rather than taken from a flag. For example,
        // creatorId "u1" with a null performerId gives `false`, and the `performerID` key is left
        // out.
        map["isCreator"] = creatorId == performerId

        Amplitude.getInstance().logEvent("challenge_created", createProperties(map))
    }

    /**
     * The `deepIndex` argument is sent under the key "count", as in the open-challenge and
     * random-challenge events.
     */
    override fun onFeedOpened(deepIndex: Int) {
        Amplitude.getInstance().logEvent("challenge_feed_view",
            createProperties(hashMapOf("count" to deepIndex)))
    }

    override fun onDareVoted(completed: Boolean, isMulti: Boolean) {
        Amplitude.getInstance().logEvent("challenge_voted",
            createProperties(hashMapOf("completed" to completed, "isMulti" to isMulti)))
    }

    /**
     * Builds the same property set as `challenge_created`, plus `isMulti` and an optional
     * `openId`, so accepted and created challenges can be compared key by key.
     */
    override fun onDareAccepted(isMulti: Boolean, isOpponentRandom: Boolean, charitySelected: Boolean,
                                isDollar: Boolean, price: Double, reward: Double, challengeId: String,
                                deadlineEstimate: Int, isCreatorPerformer: Boolean, creatorId: String,
                                performerId: String?, openId: String?) {

        val map = HashMap<String, Any?>()
        map["isMulti"] = isMulti
        map["isOpponentRandom"] = isOpponentRandom
        map["isCharity"] = charitySelected
        map["isFiat"] = isDollar
        map["price"] = price
        map["reward"] = reward
        map["challengeID"] = challengeId
        map["deadlineEstimate"] = deadlineEstimate
        map["creatorID"] = creatorId
        // A null performerId leaves the key out, as createProperties drops null values.
        map["performerID"] = performerId
        map["isCreator"] = creatorId == performerId
        if (openId != null) {
            map["openId"] = openId
        }
        Amplitude.getInstance().logEvent("challenge_accepted", createProperties(map))
    }


    override fun onCategoryChosen(categoryName: String) {
        Amplitude.getInstance().logEvent("category_chosen",
            createProperties(hashMapOf("category_name" to categoryName)))
    }

    override fun onDareLiked(isMulti: Boolean) {
        Amplitude.getInstance().logEvent("challenge_liked", createProperties(hashMapOf("isMulti" to isMulti)))
    }

    override fun onCommentAdded(dareId: String, isMulti: Boolean) {
        Amplitude.getInstance().logEvent("challenge_commented", createProperties(hashMapOf("challengeID" to dareId, "isMulti" to isMulti)))
    }

    override fun onToolbarGoldButtonClicked() {
        Amplitude.getInstance().logEvent("shop_button")
    }

    override fun onUserNotEnoughMoneyForAction() {
        Amplitude.getInstance().logEvent("gold_lack")
    }

    /**
     * Sends two records: a `purchase_completed` event that carries the price and currency code,
     * and a revenue entry. The revenue entry holds the raw price in the purchase currency with
     * quantity 1 and type "income", because `Revenue` is given no currency here.
     */
    override fun onInAppItemBought(goldItem: String, price: BigDecimal, currency: Currency) {
        Amplitude.getInstance().logEvent("purchase_completed",
            createProperties(hashMapOf("id" to goldItem, "price" to price.toDouble(), "currency" to currency.currencyCode)))

        Amplitude.getInstance().logRevenueV2(
            Revenue()
            .setProductId(goldItem)
            .setPrice(price.toDouble())
            .setQuantity(1).setRevenueType("income"))
    }

    override fun onInAppItemPurchaseFailed(id: String, message: String?) {
        val map = hashMapOf<String, Any?>("id" to id)
        if (message != null) {
            map["message"] = message
        }
        Amplitude.getInstance().logEvent("purchase_failed", createProperties(map))
    }

    override fun onInAppItemClicked(goldItem: String) {
        Amplitude.getInstance().logEvent("purchase_start", createProperties(hashMapOf("id" to goldItem)))
    }

    /**
     * Shares the `purchase_start` event name with `onInAppItemClicked`, so the two kinds of click
     * differ only by the `id` value.
     */
    override fun onLevelItemClicked(levelItem: String) {
        Amplitude.getInstance().logEvent("purchase_start", createProperties(hashMapOf("id" to levelItem)))
    }

    /**
     * Unlike `onInAppItemBought`, this logs no `purchase_completed` event, only revenue, and only
     * after the price has been converted to USD.
     */
    override fun onLevelBought(levelItem: String, price: BigDecimal, currency: Currency) {
        try {
            // An exception thrown while starting the conversion is caught by the surrounding catch
            // and dropped, so that purchase records no revenue.
            CurrencyConverter.calculate(price.toDouble(), currency.currencyCode, "USD", object : CurrencyConverter.Callback {
                override fun onValueCalculated(convertedValue: Double?, exception: Exception?) {
                    // A null `convertedValue` means the conversion failed. In that case nothing is
                    // logged and the `exception` argument is ignored. For example, 4.99 EUR
                    // converted to 5.40 logs revenue of 5.40 for `levelItem`.
                    if (convertedValue != null) {
                        Timber.i("Convert currency ${price} ${currency.currencyCode} = ${convertedValue} USD")
                        with(Amplitude.getInstance()) {
                            logRevenueV2(Revenue().setProductId(levelItem).setPrice(convertedValue)
                                .setQuantity(1).setRevenueType("income"))
                        }
                    }
                    // Runs after every callback, whether or not the conversion succeeded, so the
                    // converter is reset before the next purchase uses it.
                    CurrencyConverter.reset()
                }
            })
        } catch (ignore: Exception) {}
    }

    override fun onLevelDialogView(level: Int) {
        Amplitude.getInstance().logEvent("level_up", createProperties(hashMapOf("level" to level)))
    }

    /**
     * A null challenge still counts the upload, as a bare `proof_uploaded` event with no
     * properties. A challenge that is neither a `DareModel` nor a `MultiplayerChallengeModel` logs
     * nothing.
     */
    override fun onProofUploaded(challenge: Challenge?, isMulti: Boolean) {
        if (challenge == null) {
            Amplitude.getInstance().logEvent("proof_uploaded")
            return
        }
        when (challenge) {
            is DareModel -> {
                // This map holds only non-null values. Missing fields get defaults such as false,
                // 0.0 or "", so these keys are always present, unlike in the other challenge
                // events.
                val map = HashMap<String, Any>()
                map["isMulti"] = isMulti
                map["isCharity"] = challenge.charity ?: false
                map["isFiat"] = if(challenge.stakeType() == BetType.DOLLAR) true else false
                map["price"] = challenge.challengeCost?.toDouble() ?: 0.0
                // The reward comes from whichever stake matches the bet type. For example, a gold
                // bet with `goldStake` 50 gives reward 50.0 and `isFiat` false.
                if (challenge.stakeType() == BetType.DOLLAR) {
                    map["reward"] = challenge.dollarStake?.toDouble() ?: 0.0
                } else {
                    map["reward"] = challenge.goldStake?.toDouble() ?: 0.0
                }
                map["challengeID"] = challenge.id
                map["creatorID"] = challenge.getCreatorId() ?: ""
                map["performerID"] = challenge.secondUser?.id ?: ""
                map["isCreator"] = challenge.proverIsCreator
                Amplitude.getInstance().logEvent("proof_uploaded",
                    createProperties(map))
            }
            is MultiplayerChallengeModel -> {
                // Multiplayer proofs use fixed flags: `isMulti` is always true, whatever the
                // parameter says. `creatorID` is never sent.
                val map = HashMap<String, Any?>()
                map["isMulti"] = true
                map["isCharity"] = false
                map["isFiat"] = true
                // Requires `challengeCost` to be non-null, or a NullPointerException is thrown
                // before anything is logged.
                map["price"] = challenge.challengeCost!!.toDouble()
                // A null `dollarStake` leaves the `reward` key out, because `createProperties`
                // drops null values.
                map["reward"] = challenge.dollarStake?.toDouble()
                map["challengeID"] = challenge.id
                // The performer is always the signed-in user, so this throws when
                // `getCurrentUserId()` returns null.
                map["performerID"] = getCurrentUserId()!!
                map["isCreator"] = false
                Amplitude.getInstance().logEvent("proof_uploaded",
                    createProperties(map))
            }
        }
    }

    override fun onProofUploadFail() {
        Amplitude.getInstance().logEvent("proof_upload_failed")
    }

    /**
     * `dareId` is nullable in the signature but must be non-null here, or the `!!` throws before
     * the event is sent.
     */
    override fun onShareButtonClicked(type: String, dareId: String?, isMulti: Boolean) {
        Amplitude.getInstance().logEvent("share_button",
            createProperties(hashMapOf("isMulti" to isMulti, "type" to type,
                "challengeID" to dareId!!)))
    }

    override fun onPopupView(tag: String) {
        Amplitude.getInstance().logEvent("popup_view",
            createProperties(hashMapOf("tag" to tag)))
    }

    override fun onPopupButton(tag: String) {
        Amplitude.getInstance().logEvent("popup_button",
            createProperties(hashMapOf("tag" to tag)))
    }

    override fun onPopupCross(tag: String) {
        Amplitude.getInstance().logEvent("popup_cross",
            createProperties(hashMapOf("tag" to tag)))
    }

    /**
     * The boolean is sent as the string "on" or "off" rather than as a JSON boolean.
     */
    override fun onNotificationsEnabled(action: Boolean) {
        Amplitude.getInstance().logEvent("notification",
            createProperties(hashMapOf("action" to if (action) "on" else "off")))
    }

    override fun onChatOpened() {
        Amplitude.getInstance().logEvent("chat_opened")
    }

    override fun onChatPosted() {
        Amplitude.getInstance().logEvent("chat_posted")
    }

    override fun onRateUsSubmitClicked(isPositive: Boolean) {
        Amplitude.getInstance().logEvent("submit_review",
            createProperties(hashMapOf("type" to if (isPositive) "positive" else "negative")))
    }

    override fun onTopUpDollarClicked(amount: Int) {
        Amplitude.getInstance().logEvent("top_up",
            createProperties(hashMapOf("amount" to amount)))
    }

    /**
     * All onboarding steps share the `Onboarding` event name and differ only in the `param` value.
     * A skip uses a separate `skip` key that holds the screen name.
     */
    override fun onFirstScreenLetsGoButtonClicked() {
        Amplitude.getInstance().logEvent("Onboarding",
            createProperties(hashMapOf("param" to "letsgo")))
    }

    override fun onSecondScreenCreateChallengeButtonClicked() {
        Amplitude.getInstance().logEvent("Onboarding",
            createProperties(hashMapOf("param" to "create challenge")))
    }

    override fun onSeventhScreenVotingButtonClicked() {
        Amplitude.getInstance().logEvent("Onboarding",
            createProperties(hashMapOf("param" to "voting")))
    }

    override fun onEleventhScreenDoItButtonClicked() {
        Amplitude.getInstance().logEvent("Onboarding",
            createProperties(hashMapOf("param" to "doit")))
    }

    override fun onTwelveScreenAcceptButtonClicked() {
        Amplitude.getInstance().logEvent("Onboarding",
            createProperties(hashMapOf("param" to "accept")))
    }

    override fun onSeventeenScreenUploadButtonClicked() {
        Amplitude.getInstance().logEvent("Onboarding",
            createProperties(hashMapOf("param" to "upload")))
    }

    override fun onSkipTutorialClicked(screenName: String) {
        Amplitude.getInstance().logEvent("Onboarding",
            createProperties(hashMapOf("skip" to screenName)))
    }

    override fun onVideoProofView(dareId: String, isMulti: Boolean) {
        Amplitude.getInstance().logEvent("challenge_video_view",
            createProperties(hashMapOf("isMulti" to isMulti, "challengeID" to dareId)))
    }

    /**
     * The flag is sent as "watching" when true and "proving" when false.
     */
    override fun onPreferencesChoosed(isWatching: Boolean) {
        Amplitude.getInstance().logEvent("Preferences",
            createProperties(hashMapOf("param" to if (isWatching) "watching" else "proving")))
    }

    override fun onMenuGoldToDollarExchangeButtonClicked() {
        Amplitude.getInstance().logEvent("exchange_clicked")
    }

    override fun onGoldToDollarExchangeSuccess(goldAmount: Int) {
        Amplitude.getInstance().logEvent("exchange_succeed",
            createProperties(hashMapOf("gold_amount" to goldAmount)))
    }

    /**
     * Both ids are needed, so a missing signed-in user makes `getCurrentUserId()!!` throw and the
     * follow is not logged.
     */
    override fun onUserFollowed(id: String) {
        val map = hashMapOf<String, Any?>("user_id_following" to getCurrentUserId()!!, "user_id_followed" to id)
        Amplitude.getInstance().logEvent("user_followed", createProperties(map))
    }

    /**
     * Mirrors `onUserFollowed`, with unfollow key names and the same signed-in user requirement.
     */
    override fun onUserUnfollowed(id: String) {
        val map = hashMapOf<String, Any?>("user_id_unfollowing" to getCurrentUserId()!!, "user_id_unfollowed" to id)
        Amplitude.getInstance().logEvent("user_unfollowed", createProperties(map))
    }

    /**
     * The trailing `true` is Amplitude's out-of-session flag, so receiving a push does not start
     * or extend a user session. The matching `push_open` event in `onPushClicked` does count
     * toward the session.
     */
    override fun onPushReceived(pushType: String, pushId: String) {
        Amplitude.getInstance().logEvent("push_receive",
            createProperties(hashMapOf("id" to pushId, "type" to pushType)), true)
    }

    override fun onPushClicked(pushType: String, pushId: String) {
        Amplitude.getInstance().logEvent("push_open",
            createProperties(hashMapOf("id" to pushId, "type" to pushType)))
    }

    /**
     * Null values are never stored, because `JSONObject.put` with a null value removes the key.
     * This is what lets callers pass nullable ids freely.
     */
    private fun createProperties(properties: Map<String, Any?>): JSONObject {
        val json = JSONObject()
        // `put` throws for non-finite numbers such as a NaN price. Iteration then stops, and the
        // keys added so far are still returned, so the event is sent with only part of its
        // properties instead of failing.
        try {
            properties.forEach { (key, value) ->
                json.put(key, value)
            }
        } catch (ignore: Exception) {}
        return json
    }
}
