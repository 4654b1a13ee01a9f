/*
 * Turns each app event into one Firebase Analytics event: every method builds an optional Bundle
 * from its arguments and logs it under a fixed event name, so the methods are independent and need
 * no call order. Some event names are shared and told apart only by their parameters: "Onboarding"
 * carries either a "param" or a "skip" key, "purchase_start" is used for both gold and level
 * items, and "proof_uploaded" varies by challenge type. onInAppItemBought is the only method that
 * logs from a callback, after CurrencyConverter converts the price to USD, and it falls back to
 * the original currency if calculate throws.
 */
package com.fenrero.fenrero.analytics

import android.os.Bundle
import android.util.Log

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.getCreatorId
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.utils.getCurrentUserId
import com.google.firebase.analytics.FirebaseAnalytics

import java.math.BigDecimal
import java.util.Currency

import timber.log.Timber

import vas.com.currencyconverter.CurrencyConverter

/**
 * Every event is sent through FirebaseAnalytics.getInstance on the application context, so this
 * tracker holds no state of its own and needs FenreroApp.context available before any method
 * runs.
 */
class FirebaseAnalyticsTracker : IAnalyticsTracker {

    /**
     * Logs push_receive with the push's id and type; onPushClicked uses the same two keys under
     * push_open, so a receive and an open of the same push share an id value.
     */
    override fun onPushReceived(pushType: String, pushId: String) {
        val params = Bundle()
        params.putString(
            "id",
            pushId
        )
        params.putString("type", pushType)
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent(
            "push_receive",
            params
        )
    }

    override fun onPushClicked(pushType: String, pushId: String) {
        val params = Bundle()
        params.putString(
            "id",
            pushId
        )
        params.putString("type", pushType)
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent(
            "push_open",
            params
        )
    }

    /**
     * Passing null as the Bundle logs the event with no parameters; the other parameterless events
     * below work the same way.
     */
    override fun onFirstTimeStarted() {
        FirebaseAnalytics.getInstance(FenreroApp.context)
            .logEvent("open", null)
    }

    override fun onScreenOpened(screenName: String) {
        val params = Bundle()
        params.putString("name", screenName)
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("screen_opened", params)
    }

    /**
     * openId is optional: when it is null the key is left out of the Bundle instead of being sent
     * as an empty value.
     */
    override fun onOpenChallengeViewed(id: String, openId: String?) {
        val params = Bundle()
        //todo chnage tag names like other prop names
        params.putString("challengeId", id)
        if (openId != null) {
            params.putString("openId", openId)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("open_challenge_view", params)
    }

    override fun onCelebrityChallengeViewed(id: String) {
        val params = Bundle()
        // The id goes under "privateId", while the event itself is named private_card_view.
        params.putString("privateId", id)
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("private_card_view", params)
    }

    override fun onLiveVotingClicked() {
        FirebaseAnalytics.getInstance(FenreroApp.context)
            .logEvent("live_voting_clicked", null)
    }

    override fun onMissionsClicked() {
        FirebaseAnalytics.getInstance(FenreroApp.context)
            .logEvent("missions_clicked", null)
    }

    override fun onPrivateClicked() {
        FirebaseAnalytics.getInstance(FenreroApp.context)
            .logEvent("private_challenge_clicked", null)
    }

    override fun onLeaderboardClicked() {
        FirebaseAnalytics.getInstance(FenreroApp.context)
            .logEvent("leaderboard_clicked", null)
    }

    /**
     * The boolean is sent as a string, so a positive review logs type="positive" and anything else
     * logs type="negative".
     */
    override fun onRateUsSubmitClicked(isPositive: Boolean) {
        val params = Bundle().apply {
            putString("type", if (isPositive) "positive" else "negative")
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("submit_review", params)
    }

    /**
     * Sends every stake and participant field under camel-case keys, with the money flag under
     * "isFiat" and the ids under "challengeID", "creatorID" and "performerID". Only openId and
     * performerId are optional, and isCreator is worked out from the two ids here.
     */
    override fun onDareAccepted(
        //todo naming
        isMulti: Boolean,
        isOpponentRandom: Boolean,
        charitySelected: Boolean,
        isDollar: Boolean,
        price: Double,
        reward: Double,
        challengeId: String,
        deadlineEstimate: Int,
        isCreatorPerformer: Boolean,
        //todo naming
        creatorId: String,
        performerId: String?,
        openId: String?
    ) {
        val params = Bundle()
        params.putBoolean("isMulti", isMulti)
        params.putBoolean("isOpponentRandom", isOpponentRandom)
        params.putBoolean("isCharity", charitySelected)
        // isDollar is reported under the key "isFiat".
        params.putBoolean("isFiat", isDollar)
        params.putDouble("price", price)
        params.putDouble("reward", reward)
        params.putString("challengeID", challengeId)
        params.putInt("deadlineEstimate", deadlineEstimate)
        params.putString("creatorID", creatorId)
        // A null performerId leaves the key out.
        performerId?.let { params.putString("performerID", it) }
        // isCreator compares the ids directly: creatorId "u1" with performerId "u1" gives true,
        // and a null performerId gives false, with no performerID key sent.
        params.putBoolean("isCreator", creatorId == performerId)
        if (openId != null) {
            params.putString("openId", openId)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("challenge_accepted", params)
    }

    /**
     * Logs challenge_created. The challengeId may be null, and then the "challengeID" key is
     * omitted; the remaining keys mirror onDareAccepted except that this event has no openId.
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
        //todo naming
        creatorId: String,
        performerId: String?,
        charitySelected: Boolean
    ) {
        val params = Bundle().apply {
            if (challengeId != null) {
                putString("challengeID", challengeId)
            }
            putBoolean("isCharity", charitySelected)
            putBoolean("isFiat", isDollar)
            putDouble("price", price)
            putDouble("reward", reward)
            putInt("deadlineEstimate", deadlineEstimate)
            // The flag is inverted into "isCustom": a random challenge (isChallengeRandom = true)
            // logs isCustom = false.
            putBoolean("isCustom", !isChallengeRandom)
            putBoolean("isOpponentRandom", isOpponentRandom)
            putString("creatorID", creatorId)
            // A null performerId leaves the key out.
            performerId?.let { putString("performerID", it) }
            // Same id comparison as in onDareAccepted, so a missing performer always logs
            // isCreator = false.
            putBoolean("isCreator", creatorId == performerId)
        }

        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("challenge_created", params)
    }

    override fun onDareVoted(completed: Boolean, isMulti: Boolean) {
        val params = Bundle().apply {
            putBoolean("completed", completed)
            putBoolean("isMulti", isMulti)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("challenge_voted", params)
    }

    /**
     * Pairs the current user's id from getCurrentUserId (the follower) with the followed user's
     * id; onUserUnfollowed does the same with the "unfollowing"/"unfollowed" keys.
     */
    override fun onUserFollowed(id: String) {
        val params = Bundle().apply {
            putString("user_id_following", getCurrentUserId())
            putString("user_id_followed", id)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("user_followed", params)
    }

    override fun onUserUnfollowed(id: String) {
        val params = Bundle().apply {
            putString("user_id_unfollowing", getCurrentUserId())
            putString("user_id_unfollowed", id)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("user_unfollowed", params)
    }

    override fun onCategoryChosen(categoryName: String) {
        val params = Bundle().apply {
            putString("category_name", categoryName)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("category_chosen", params)
    }

    override fun onDareLiked(isMulti: Boolean) {
        val params = Bundle().apply {
            putBoolean("isMulti", isMulti)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("challenge_liked", params)
    }

    override fun onUserRegistered() {
        FirebaseAnalytics.getInstance(FenreroApp.context)
            .logEvent("registration", null)
    }

    override fun onUserNameEnteredAfterRegistration() {
        FirebaseAnalytics.getInstance(FenreroApp.context)
            .logEvent("nickname_created", null)
    }

    /**
     * The failure message is optional and its key is only added when it is non-null.
     */
    override fun onInAppItemPurchaseFailed(id: String, message: String?) {
        val params = Bundle().apply {
            putString("id", id)
            if (message != null) {
                putString("message", message)
            }
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("purchase_failed", params)
    }

    /**
     * Converts the price to USD before logging the standard purchase event, so purchases made in
     * different currencies share one unit. For example, 4.99 in EUR is sent to CurrencyConverter,
     * and a callback value of 5.40 logs id, value=5.40 and currency="USD".
     */
    override fun onInAppItemBought(
        goldItem: String,
        price: BigDecimal,
        currency: Currency
    ) {
        try {
            // The BigDecimal price is narrowed to a Double before conversion and before the
            // fallback logging as well.
            CurrencyConverter.calculate(
                price.toDouble(),
                currency.currencyCode,
                "USD",
                object : CurrencyConverter.Callback {
                    // Nothing is logged when convertedValue is null. The catch below only sees
                    // exceptions thrown while calculate is called, not an error that arrives later
                    // through this callback.
                    override fun onValueCalculated(convertedValue: Double?, error: Exception?) {
                        convertedValue?.let {
                            Timber.i("Convert currency $price ${currency.currencyCode} = $it USD")

                            val params = Bundle().apply {
                                putString("id", goldItem)
                                putDouble("value", it)
                                putString("currency", "USD")
                            }

                            FirebaseAnalytics.getInstance(FenreroApp.context)
                                .logEvent(FirebaseAnalytics.Event.PURCHASE, params)
                        }

                        // reset runs after every callback result, whether or not a converted value
                        // came back.
                        CurrencyConverter.reset()
                    }
                })
        } catch (e: Exception) {
            // Reached only if calculate throws synchronously; the purchase is then logged
            // unconverted, with the price in the item's own currency code.
            Log.e("onAppItemBought", "Firebase error ${e.message}")

            // Conversion failed: log the purchase in its original currency
            val params = Bundle().apply {
                putString("id", goldItem)
                putDouble("value", price.toDouble())
                putString("currency", currency.currencyCode)
            }

            FirebaseAnalytics.getInstance(FenreroApp.context)
                .logEvent(FirebaseAnalytics.Event.PURCHASE, params)
        }
    }

    override fun onInAppItemClicked(goldItem: String) {
        val params = Bundle().apply {
            putString("id", goldItem)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("purchase_start", params)
    }

    /**
     * Logs a level purchase without conversion, under the literal name "purchase", which is the
     * same name as FirebaseAnalytics.Event.PURCHASE. The amount goes under "price" here but under
     * "value" in onInAppItemBought, and the currency stays whatever was passed in.
     */
    override fun onLevelBought(levelItem: String, price: BigDecimal, currency: Currency) {
        val params = Bundle().apply {
            putString("id", levelItem)
            putDouble("price", price.toDouble())
            putString("currency", currency.currencyCode)
        }

        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("purchase", params)
    }

    /**
     * Shares the purchase_start event with onInAppItemClicked; only the "id" value tells level
     * items and gold items apart.
     */
    override fun onLevelItemClicked(levelItem: String) {
        val params = Bundle().apply {
            putString("id", levelItem)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("purchase_start", params)
    }

    override fun onLevelDialogView(level: Int) {
        val params = Bundle().apply {
            putInt("level", level)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("level_up", params)
    }

    /**
     * A null challenge logs proof_uploaded with no parameters. A DareModel or a
     * MultiplayerChallengeModel gets its own parameter set, and any other Challenge type logs
     * nothing.
     */
    override fun onProofUploaded(challenge: Challenge?, isMulti: Boolean) {
        if (challenge == null) {
            FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("proof_uploaded", null)

        } else when (challenge) {
            is DareModel -> {
                val params = Bundle().apply {
                    putBoolean("isMulti", false)
                    //todo naming
                    putBoolean("isCharity", challenge.charity ?: false)
                    //todo naming
                    putBoolean("isFiat", challenge.stakeType() == BetType.DOLLAR)
                    // A missing challengeCost is reported as 0.0 rather than leaving the key out.
                    putDouble("price", challenge.challengeCost?.toDouble() ?: 0.0)
                    // The reward follows the stake type. A DOLLAR stake reports dollarStake (10
                    // becomes 10.0), any other stake reports goldStake, and a null stake of the
                    // chosen kind becomes 0.0.
                    putDouble(
                        "reward",
                        if (challenge.stakeType() == BetType.DOLLAR) challenge.dollarStake?.toDouble()
                            ?: 0.0 else challenge.goldStake?.toDouble() ?: 0.0
                    )
                    //todo naming
                    putString("challengeID", challenge.id)
                    //todo naming
                    putString("creatorID", challenge.getCreatorId() ?: "")
                    //todo naming
                    putString("performerID", challenge.secondUser?.id ?: "")
                    //todo naming
                    putBoolean("isCreator", challenge.proverIsCreator)
                }

                FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("proof_uploaded", params)
            }
            is MultiplayerChallengeModel -> {
                val params = Bundle().apply {
                    // For multiplayer challenges, isMulti, isCharity, isFiat and isCreator are
                    // fixed values, and only price, reward and the id come from the challenge. No
                    // creatorID is sent.
                    putBoolean("isMulti", true)
                    //todo naming
                    putBoolean("isCharity", false)
                    //todo naming
                    putBoolean("isFiat", true)
                    putDouble("price", challenge.challengeCost.toDouble())
                    putDouble(
                        "reward",
                        if (challenge.stakeType() == BetType.DOLLAR) challenge.dollarStake?.toDouble()
                            ?: 0.0 else challenge.goldStake?.toDouble() ?: 0.0
                    )
                    //todo naming
                    putString("challengeID", challenge.id)
                    //todo naming
                    putString("performerID", getCurrentUserId()!!)
                    //todo naming
                    putBoolean("isCreator", false)
                }

                FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("proof_uploaded", params)
            }
        }
    }

    override fun onToolbarGoldButtonClicked() {
        FirebaseAnalytics.getInstance(FenreroApp.context)
            .logEvent("shop_button", null)
    }

    override fun onProofUploadFail() {
        FirebaseAnalytics.getInstance(FenreroApp.context)
            .logEvent("proof_upload_failed", null)
    }

    override fun onUserNotEnoughMoneyForAction() {
        FirebaseAnalytics.getInstance(FenreroApp.context)
            .logEvent("gold_lack", null)
    }

    /**
     * dareId is put as it is, so a null id is stored as a null value under "challengeID" rather
     * than the key being skipped.
     */
    override fun onShareButtonClicked(type: String, dareId: String?, isMulti: Boolean) {
        val params = Bundle().apply {
            //todo naming
            putBoolean("isMulti", isMulti)
            putString("type", type)
            putString("challengeID", dareId)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("share_button", params)
    }

    override fun onPopupView(tag: String) {
        val params = Bundle().apply {
            putString("tag", tag)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("popup_view", params)
    }

    override fun onPopupButton(tag: String) {
        val params = Bundle().apply {
            putString("tag", tag)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("popup_button", params)
    }

    override fun onPopupCross(tag: String) {
        val params = Bundle().apply {
            putString("tag", tag)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("popup_cross", params)
    }

    /**
     * The boolean is sent as the string "on" or "off" under "action".
     */
    override fun onNotificationsEnabled(action: Boolean) {
        val params = Bundle().apply {
            putString("action", if (action) "on" else "off")
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("notification", params)
    }

    override fun onVideoProofView(dareId: String, isMulti: Boolean) {
        val params = Bundle().apply {
            //todo naming
            putBoolean("isMulti", isMulti)
            putString("challengeID", dareId)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("challenge_video_view", params)
    }

    /**
     * The deepIndex argument is logged under the key "count"; onFeedOpened and
     * onOpenChallengesOpened do the same under their own event names.
     */
    override fun onRandomChallengesOpened(deepIndex: Int) {
        //todo naming
        val params = Bundle().apply {
            putInt("count", deepIndex)

        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("random_challenge_opened", params)
    }

    override fun onFeedOpened(deepIndex: Int) {
        val params = Bundle().apply {
            putInt("count", deepIndex)

        }
        // The event name is sent exactly as the literal spells it, so it is recorded under that
        // name.
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("challenge_feed_vied", params)
    }

    override fun onOpenChallengesOpened(deepIndex: Int) {
        val params = Bundle().apply {
            putInt("count", deepIndex)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("open_challenge_opened", params)
    }

    override fun onCommentAdded(dareId: String, isMulti: Boolean) {
        val params = Bundle().apply {
            //todo naming
            putBoolean("isMulti", isMulti)
            putString("challengeID", dareId)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent(
            "challenge_commented",
            params
        )
    }

    override fun onChatOpened() {
        FirebaseAnalytics.getInstance(FenreroApp.context)
            .logEvent("chat_opened", null)
    }

    override fun onChatPosted() {
        FirebaseAnalytics.getInstance(FenreroApp.context)
            .logEvent("chat_posted", null)
    }

    override fun onTopUpDollarClicked(amount: Int) {
        val params = Bundle().apply {
            //todo naming
            putInt("amount", amount)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("top_up", params)
    }

    /**
     * All onboarding buttons log the same "Onboarding" event, and the screen is identified only by
     * the "param" string, here "letsgo".
     */
    override fun onFirstScreenLetsGoButtonClicked() {
        val params = Bundle().apply {
            putString("param", "letsgo")
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("Onboarding", params)
    }

    override fun onSecondScreenCreateChallengeButtonClicked() {
        val params = Bundle().apply {
            putString("param", "create challenge")
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("Onboarding", params)
    }

    override fun onSeventhScreenVotingButtonClicked() {
        val params = Bundle().apply {
            putString("param", "voting")
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("Onboarding", params)
    }

    override fun onEleventhScreenDoItButtonClicked() {
        val params = Bundle().apply {
            putString("param", "doit")
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("Onboarding", params)
    }

    override fun onTwelveScreenAcceptButtonClicked() {
        val params = Bundle().apply {
            putString("param", "accept")
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("Onboarding", params)
    }

    override fun onSeventeenScreenUploadButtonClicked() {
        val params = Bundle().apply {
            putString("param", "upload")
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("Onboarding", params)
    }

    /**
     * Logs which preference was picked under "Preferences": true logs "watching" and false logs
     * "proving".
     */
    override fun onPreferencesChoosed(isWatching: Boolean) {
        val params =
            Bundle().apply { putString("param", if (isWatching) "watching" else "proving") }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("Preferences", params)
    }

    /**
     * Shares the "Onboarding" event but puts the screen name under "skip" instead of "param", so a
     * skip can be told apart by which key is present.
     */
    override fun onSkipTutorialClicked(screenName: String) {
        val params = Bundle().apply {
            //todo naming
            putString("skip", screenName)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("Onboarding", params)
    }

    override fun onMenuGoldToDollarExchangeButtonClicked() {
        FirebaseAnalytics.getInstance(FenreroApp.context)
            .logEvent("exchange_clicked", null)
    }

    /**
     * Logs the exchanged gold as an integer under "gold_amount"; the click that opens the exchange
     * is logged separately as exchange_clicked.
     */
    override fun onGoldToDollarExchangeSuccess(goldAmount: Int) {
        val params = Bundle().apply {
            putInt("gold_amount", goldAmount)
        }
        FirebaseAnalytics.getInstance(FenreroApp.context).logEvent("exchange_succeed", params)
    }

}
