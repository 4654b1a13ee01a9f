/*
 * Turns incoming intents and in-app requests into navigation inside MainActivity: switching bottom
 * tabs, resetting or pushing onto the FragNav fragment stack, or launching external activities.
 * checkIntentData is the entry point for push and deep-link intents; it reports the push click,
 * picks a URI source, then routes by host and the "title" query value to the public open methods.
 * Those methods share the activity and the nullable FragNavController, so most of them first
 * select a tab, then reset its stack and push a fragment.
 */
package com.fenrero.fenrero.features.main.presentation.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseRequest
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment
import com.fenrero.fenrero.features.base.darelist.presentation.DareListFragment
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailFragment
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeOpponentFragment
import com.fenrero.fenrero.features.challenge.presentation.view.RandomChallengeRedesignedFragment
import com.fenrero.fenrero.features.feed.presentation.view.FeedFragment
import com.fenrero.fenrero.features.mychallenges.presentation.view.MyChallengesRedesignedRootFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.DepositPaypalFragment
import com.fenrero.fenrero.features.store.presentation.view.fragment.NEWStoreGoldFragment
import com.fenrero.fenrero.utils.getCurrentUserId
import com.ncapdevi.fragnav.FragNavController
import org.json.JSONObject

/**
 * mFragNavController may be null, and every use goes through a safe call or null check, so without
 * it the router still switches tabs and starts activities but pushes no fragments.
 */
class MainRouter(
    private val mActivity: MainActivity,
    private val mFragNavController: FragNavController?,
    private val mRemoteConfigRepository: IRemoteConfigRepository
) {

    /**
     * Reports the push click first, then resolves a URI and routes it. A URI in the "http" extra
     * takes precedence over the intent data, and the intent data over the "uri" extra.
     */
    fun checkIntentData(analyticsManager: AnalyticsManager, intent: Intent?) {
        val notificationId = intent?.extras?.getString("notificationId")
        val notificationType = intent?.extras?.getString("notification_type")
        // Analytics fire only when both push extras are present, and they fire even if the intent
        // carries no URI afterwards.
        if (notificationId != null && notificationType != null) {
            analyticsManager.onPushClicked(
                notificationType,
                notificationId
            )
        }

        // Despite its name, hasUri is true when none of the three URI sources exist, and the early
        // return then ends handling.
        val hasUri = intent?.data == null
                && intent?.extras?.getString("uri") == null
                && intent?.extras?.getString("http") == null
        if (hasUri) return

        val data: Uri
        // An "http" extra is only ever opened in an external browsable view, never routed in-app;
        // any scheme other than http or https is dropped silently.
        if (intent?.extras != null && intent.extras!!.containsKey("http")) {
            data = Uri.parse(intent.extras!!.getString("http"))
            val scheme = data.scheme
            val isWebLink = scheme != null &&
                    (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true))
            if (!isWebLink) return
            val openIntent = Intent(Intent.ACTION_VIEW, data)
            openIntent.addCategory(Intent.CATEGORY_BROWSABLE)
            mActivity.startActivity(openIntent)
            return
        } else {
            data = intent?.data ?: Uri.parse(intent?.extras?.getString("uri"))
        }

        when {
            // Matching is a substring test on the whole URI string, not a host comparison. For
            // example, ".../dare/abc123" yields dareId "abc123", while a trailing slash yields ""
            // and returns.
            data.toString().contains("share.sharelink.example") -> {
                // The last path segment of a share link is the dare id
                val dareId = data.toString()
                    .split("/").lastOrNull()
                if (dareId?.isEmpty() == true) return
                // Any "multi" anywhere in the URI selects the multiplayer detail screen, for
                // example a URL containing "/multi/".
                if (!data.toString().contains("multi")) openDareDetails(dareId!!) else openMultiplayerChallengeDetails(
                    dareId!!
                )
            }
            data.toString().contains(UriParams.PUSH_HOST) -> {
                val pushTitle = data.getQueryParameter(UriParams.TITLE_PARAM)
                val challengeId = data.getQueryParameter(UriParams.CHALLENGE_ID_PARAM)
                // Unknown or missing title values fall through without navigating.
                when (pushTitle) {
                    ScreenParams.MY_CHALLENGES_SCREEN -> {
                        mActivity.openScreenByTab(MainActivity.Tab.INDEX_MY_CHALLENGES)
                        mFragNavController?.clearStack()
                        // The tab query value is only tested for presence; its content is not
                        // passed to the fragment.
                        if (data.getQueryParameter(UriParams.TAB_PARAM) != null) {
                            mFragNavController?.pushFragment(
                                MyChallengesRedesignedRootFragment.newInstance()
                            )
                        }
                        if (challengeId != null) {
                            openDareDetails(challengeId)
                        }
                    }
                    ScreenParams.GOLD_STORE_SCREEN -> {
                        openGoldStoreScreen()
                    }
                    ScreenParams.PROFILE_SCREEN -> {
                        // The Screen is read from the "javaClass" parcelable extra, not from the
                        // URI.
                        val screen = intent?.getParcelableExtra<Screen?>("javaClass")
                        mFragNavController?.clearStack()
                        mActivity.openScreenByTab(MainActivity.Tab.INDEX_PROFILE)
                        // The dare list and its detail are pushed only when both challengeId and a
                        // Screen exist. Otherwise the profile tab opens alone.
                        if (challengeId != null) {
                            if (screen != null) {
                                mFragNavController?.pushFragment(
                                    DareListFragment.newInstance(screen)
                                )
                                openDareDetails(challengeId)
                            }
                        }
                    }
                    ScreenParams.MAIN_FEED_SCREEN -> {
                        mFragNavController?.clearStack()
                        mActivity.openScreenByTab(MainActivity.Tab.INDEX_FEED)
                        if (challengeId != null) {
                            openDareDetails(challengeId)
                        }
                    }
                    ScreenParams.CELEBRITY_CHALLENGE_SCREEN -> {
                        // Falls back to the "celebrity" extra as JSON. A JSON string without a
                        // "challengeId" key makes getString throw JSONException.
                        var inAppPurchaseRequest: InAppPurchaseRequest? = intent?.extras
                            ?.getParcelable("javaClass")
                        if (inAppPurchaseRequest == null) {
                            val dataJson = JSONObject(intent?.extras?.getString("celebrity"))
                            val celebrityChallengeId = dataJson.getString("challengeId")
                            inAppPurchaseRequest = InAppPurchaseRequest(celebrityChallengeId)
                        }
                        openCelebrityChallengeScreen(inAppPurchaseRequest.inAppId)
                    }
                    ScreenParams.CREATING_CHALLENGE_SCREEN -> {
                        openCreateChallengeScreen()
                    }
                }
            }
        }
    }

    /**
     * Hosts and query keys compared against push and share URIs.
     */
    private object UriParams {
        const val PUSH_HOST = "screen.pushlink.example"
        const val SHARE_HOST = "share.sharelink.example"
        const val TITLE_PARAM = "title"
        const val TAB_PARAM = "tab"
        const val CHALLENGE_ID_PARAM = "challengeId"
        const val BUTTON_TITLE_PARAM = "buttonTitle"
        const val TOP_TITLE_PARAM = "topTitle"
        const val DESCRIPTION_PARAM = "description"
        const val DETAIL_SHARE_ICON_SHOW_PARAM = "showShareIcon"
    }

    /**
     * Values of the "title" query parameter that select the target screen.
     */
    private object ScreenParams {
        const val MY_CHALLENGES_SCREEN = "my_challenges"
        const val GOLD_STORE_SCREEN = "gold_store"
        const val PROFILE_SCREEN = "profile"
        const val MAIN_FEED_SCREEN = "main_feed"
        const val CELEBRITY_CHALLENGE_SCREEN = "celebrity"
        const val CREATING_CHALLENGE_SCREEN = "creating_challenge"
        const val RATE_US_FEEDBACK = "rate_us"
    }

    /**
     * Out-of-range indexes fall back to the first tab: 2 stays 2, but 5 or -1 become 0.
     */
    fun openMyChallenges(tabIndex: Int) {
        mActivity.openScreenByTab(MainActivity.Tab.INDEX_MY_CHALLENGES)
        mFragNavController?.clearStack()
        mFragNavController?.pushFragment(
            MyChallengesRedesignedRootFragment.newInstance(
                if (tabIndex in 0..2) tabIndex else 0
            )
        )
    }

    /**
     * Unlike the Int overload, this one keeps the existing stack and pushes the detail on top of
     * it.
     */
    fun openMyChallenges(dareId: String) {
        mActivity.openScreenByTab(MainActivity.Tab.INDEX_MY_CHALLENGES)
        mFragNavController?.pushFragment(
            DareDetailFragment.newInstance(dareId)
        )
    }

    fun openFeed() {
        mActivity.openScreenByTab(MainActivity.Tab.INDEX_FEED)
        mFragNavController?.clearStack()
        // The explicit null check lets the controller smart-cast for the push below.
        if(mFragNavController != null){
            val title = FenreroApp.getString(R.string.feed_screen_title)
            // getCurrentUserId() is force-unwrapped, so this throws when no user id is available.
            val function = Function(
                "getMainFeed", hashMapOf(
                    "currentUserId" to getCurrentUserId()!!,
                    "category" to "feed3"
                )
            )
            mFragNavController.pushFragment(
                FeedFragment.newInstance(Screen(title, function))
            )

        }
    }

    fun openMyChallenges() {
        openMyChallenges(0)
    }

    /**
     * Pushes onto whichever tab is current; callers choose the tab first.
     */
    fun openDareDetails(dareId: String) {
        mFragNavController?.pushFragment(
            DareDetailFragment.newInstance(dareId)
        )
    }

    fun openMultiplayerChallengeDetails(challengeId: String) {
        mFragNavController?.pushFragment(
            MultiplayerChallengeDetailFragment.newInstance(challengeId)
        )
    }

    /**
     * The index travels to the store fragment under the "inAppPurchaseToShowIndex" Bundle key.
     */
    fun openGoldStoreScreen(inAppPurchaseIndex: Int) {
        val params = Bundle()
        params.putInt("inAppPurchaseToShowIndex", inAppPurchaseIndex)
        openGoldStoreScreen(params)
    }

    fun openGoldStoreScreen() {
        openGoldStoreScreen(null)
    }

    /**
     * Same result as openTopUpScreen: the profile tab with a reset stack and the PayPal deposit
     * screen on top.
     */
    fun openDollarStoreScreen() {
        mActivity.openScreenByTab(MainActivity.Tab.INDEX_PROFILE)
        mFragNavController?.clearStack()
        mFragNavController?.pushFragment(DepositPaypalFragment.newInstance())
    }

    fun openOpenChallengesScreen() {
        mActivity.openScreenByTab(MainActivity.Tab.INDEX_CHALLENGES)
        mFragNavController?.clearStack()
    }

    /**
     * The activity handles the tab switch itself, then the stack is reset so the opponent picker
     * becomes the only pushed fragment.
     */
    fun openCreateChallengeScreen() {
        mActivity.openCreateChallengeScreen()
        mFragNavController?.clearStack()
        mFragNavController?.pushFragment(CreatingChallengeOpponentFragment.newInstance())
    }

    /**
     * The id is kept in a FenreroApp field. If the feed is already on screen it is asked to check
     * right away; otherwise only the feed tab is selected.
     */
    fun openCelebrityChallengeScreen(inAppId: String) {
        FenreroApp.pushClebrityChallengeInAppId = inAppId
        mFragNavController?.clearStack()
        // The private val lets the controller smart-cast after the type check; a null controller
        // fails the check and takes the else branch.
        if(mFragNavController?.currentFrag is FeedFragment) {
            (mFragNavController.currentFrag as FeedFragment).checkCelebrityChallengeFromPush()
        } else {
            mActivity.openScreenByTab(MainActivity.Tab.INDEX_FEED)
        }
    }

    fun openCreateRandomChallengeScreen() {
        mActivity.openCreateChallengeScreen()
        mFragNavController?.clearStack()
        mFragNavController?.pushFragment(RandomChallengeRedesignedFragment.newInstance())
    }

    fun shareDare(dareId: String, dareDescription: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        val template = FenreroApp.getString(R.string.challenge_item_share_content)
        // The template receives the description first and the dare id second, so its format
        // placeholders must follow that order.
        val message = String.format(template, dareDescription, dareId)
        intent.putExtra(Intent.EXTRA_TEXT, message)
        // NEW_TASK allows the send intent to start as its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setPackage(null)
        mActivity.startActivity(intent)
    }

    fun showInAppPurchaseDialog(inAppPurchaseId: String) {
        mActivity.showInAppPurchaseDialog(inAppPurchaseId)
    }

    fun openUrl(url: String) {
        var validUrl: String = url
        val anyProtocol = url.startsWith("http://") || url.startsWith("https://")
        if (!anyProtocol) {
            validUrl = "http://".plus(url)
        }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(validUrl))
        mActivity.startActivity(intent)
    }

    fun openMyProfileScreen() {
        mActivity.openScreenByTab(MainActivity.Tab.INDEX_PROFILE)
        mFragNavController?.clearStack()
    }

    /**
     * Builds on openMyProfileScreen so the deposit screen sits directly above a freshly reset
     * profile stack.
     */
    fun openTopUpScreen() {
        openMyProfileScreen()
        mFragNavController?.pushFragment(DepositPaypalFragment.newInstance())
    }

    /**
     * A null Bundle opens the store without a preselected purchase.
     */
    private fun openGoldStoreScreen(params: Bundle? = null) {
        mActivity.openScreenByTab(MainActivity.Tab.INDEX_PROFILE)
        mFragNavController?.clearStack()
        mFragNavController?.pushFragment(NEWStoreGoldFragment.newInstance(params))
    }
}
