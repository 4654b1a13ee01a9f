/*
 * Declares the analytics events a tracker must handle, each as a method whose parameters carry the
 * event's details, so an implementation such as the Facebook tracker chooses per event what to
 * forward. Only validateAndTrackInAppPurchase has a default body, so a non-abstract implementer
 * must override every other method, even if only to do nothing.
 */
package com.fenrero.fenrero.analytics

import android.content.Context
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import java.math.BigDecimal
import java.util.Currency
import java.util.HashMap

interface IAnalyticsEvents {

    fun onUserRegistered()
    fun onFirstTimeStarted()
    fun onUserNameEnteredAfterRegistration()
    fun onFirstScreenLetsGoButtonClicked()
    fun onSecondScreenCreateChallengeButtonClicked()
    fun onSkipTutorialClicked(screenName: String)
    fun onPreferencesChoosed(isWatching: Boolean)
    fun onCategoryChosen(categoryName: String)
    fun onSeventhScreenVotingButtonClicked()
    fun onEleventhScreenDoItButtonClicked()
    fun onTwelveScreenAcceptButtonClicked()
    fun onSeventeenScreenUploadButtonClicked()
    /**
     * challenge is nullable, so implementations must handle an upload reported without its
     * Challenge.
     */
    fun onProofUploaded(challenge: Challenge?, isMulti: Boolean)
    fun onProofUploadFail()
    fun onScreenOpened(screenName: String)
    fun onPopupView(tag: String)
    fun onFeedOpened(deepIndex: Int)
    fun onOpenChallengesOpened(deepIndex: Int)
    fun onRandomChallengesOpened(deepIndex: Int)
    fun onLiveVotingClicked()
    fun onLeaderboardClicked()
    fun onMissionsClicked()
    fun onPrivateClicked()
    /**
     * challengeId and performerId may be null at creation, while onDareAccepted below requires a
     * challengeId.
     */
    fun onChallengeCreated(challengeId: String?, isDollar: Boolean, price: Double, reward: Double, deadlineEstimate: Int, isChallengeRandom: Boolean, isOpponentRandom: Boolean, isCreatorPerformer: Boolean, creatorId: String, performerId: String?, charitySelected: Boolean)
    fun onDareAccepted(isMulti: Boolean, isOpponentRandom: Boolean, charitySelected: Boolean, isDollar: Boolean, price: Double, reward: Double, challengeId: String, deadlineEstimate : Int, isCreatorPerformer: Boolean, creatorId: String, performerId: String?, openId: String?)
    fun onDareVoted(completed: Boolean, isMulti: Boolean)
    fun onVideoProofView(dareId: String, isMulti: Boolean)
    fun onCommentAdded(dareId: String, isMulti: Boolean)
    fun onDareLiked(isMulti: Boolean)
    fun onChatOpened()
    fun onChatPosted()
    fun onUserFollowed(id: String)
    fun onUserUnfollowed(id: String)
    fun onShareButtonClicked(type: String, dareId: String?, isMulti: Boolean)
    fun onOpenChallengeViewed(id: String, openId: String?)
    fun onRateUsSubmitClicked(isPositive: Boolean)
    fun onNotificationsEnabled(action: Boolean)
    //push
    fun onPushReceived(pushType: String, pushId: String)
    fun onPushClicked(pushType: String, pushId: String)
    fun onUserNotEnoughMoneyForAction()
    fun onToolbarGoldButtonClicked()
    fun onLevelDialogView(level: Int)
    /**
     * Price arrives as BigDecimal with a java.util.Currency, the form FacebookAnalyticsTracker
     * passes straight to logPurchase.
     */
    fun onLevelBought(levelItem: String, price: BigDecimal, currency: Currency)
    fun onLevelItemClicked(levelItem: String)
    fun onInAppItemClicked(goldItem: String)
    fun onInAppItemBought(goldItem: String, price: BigDecimal, currency: Currency)
    /**
     * message may be null, so a failure can be reported with only the item id.
     */
    fun onInAppItemPurchaseFailed(id: String, message: String?)
    /**
     * An implementer that does not override this, or only calls super, sends nothing; price and
     * currency here are strings, unlike the BigDecimal and Currency of onLevelBought.
     */
    fun validateAndTrackInAppPurchase(context: Context, signature: String, purchaseData: String, price: String, currency: String, additionalParams: HashMap<String, String>) {}
    fun onMenuGoldToDollarExchangeButtonClicked()
    fun onGoldToDollarExchangeSuccess(goldAmount: Int)
    fun onTopUpDollarClicked(amount: Int)
    fun onPopupButton(tag: String)
    fun onPopupCross(tag: String)
    fun onCelebrityChallengeViewed(id: String)
}
