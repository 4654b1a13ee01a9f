/*
 * Reads feature flags and experiment indexes from Firebase Remote Config. Construction registers
 * the bundled XML defaults, then fetches remote values and activates them only when the fetch
 * succeeds, so getters return defaults until then. It also stores the instance-ID token in
 * FenreroApp when that token arrives. Boolean flags are read directly by key, while the two
 * experiment indexes are JSON strings that are parsed again on every access.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import org.json.JSONObject

import timber.log.Timber

class FirebaseRemoteConfigRepository : IRemoteConfigRepository {

    private val mRemoteConfig: FirebaseRemoteConfig

    override val feedChallengesExperimentIndex: Int
        get() {
            // The value must be a JSON object such as {"type": 2}, which yields 2; non-JSON text
            // or a missing "type" throws JSONException on each read.
            val value = mRemoteConfig.getValue("experimental_feed_index")
            val jsonObject = JSONObject(value.asString())
            return jsonObject.getInt("type")
        }

    /**
     * Any non-zero index counts as enabled, negative values included.
     */
    override val isExperimentalFeedEnabled: Boolean
        get() = feedChallengesExperimentIndex != 0

    override val isShowFeedToNewUserEnable: Boolean
        get() = mRemoteConfig.getBoolean("show_feed_to_new_user")

    /**
     * Only positive indexes count as enabled, unlike the feed flag, where any non-zero value does.
     */
    override val isExperimentalOpenChallengesEnabled: Boolean
        get() = experimentalOpenChallengesTypeIndex > 0

    override val experimentalOpenChallengesTypeIndex: Int
        get() {
            // Parsed the same way as the feed experiment index.
            val value = mRemoteConfig.getValue("experimental_open_challenges_index")
            val jsonObject = JSONObject(value.asString())
            return jsonObject.getInt("type")
        }

    override val isTimeToTakeChallengePopupEnabled: Boolean
        get() = mRemoteConfig.getBoolean("timeToTakeChallengePopupEnabled")

    override fun showSelectedChallengesInMainFeed(): Boolean =
        mRemoteConfig.getBoolean("showSelectedChallengesInMainFeed")

    override val isShowMyChallengesBadgeEnabled: Boolean
        get() = mRemoteConfig.getBoolean("show_my_challenges_badge")

    override val isCelebrityChallengesSortEnabled: Boolean
        get() = mRemoteConfig.getBoolean("celebrity_challenge_sort_enabled")

    override val isOpenUserEarnsBlockEnabled: Boolean
        get() = mRemoteConfig.getBoolean("open_user_earns_block_enabled")

    override fun isVideoAuthorizationScreenEnabled(): Boolean =
        mRemoteConfig.getBoolean("video_authorization_screen_enabled")

    override fun isVideoQuotesAuthorizationScreenEnabled(): Boolean =
        mRemoteConfig.getBoolean("video_quotes_authorization_screen_enabled")

    override fun isMultiplayerOnboardingEnabled(): Boolean =
        mRemoteConfig.getBoolean("multiplayer_onboarding_enabled")

    init {

        mRemoteConfig = FirebaseRemoteConfig.getInstance()

        // The token arrives asynchronously, so FenreroApp.token stays unset until this listener
        // runs.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { result ->
            FenreroApp.token = result.token
            Timber.i("TOKEN - %s", result.token)
        }

        // Defaults are set before fetching, so every getter has a value even if the fetch fails.
        mRemoteConfig.setDefaultsAsync(R.xml.firebase_remote_config_default)
        mRemoteConfig.fetch().addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                if (task.isSuccessful) {

                    Timber.i("Firebase Remote Config fetched values successfully")
                    // Fetched values reach the getters only after activation.
                    mRemoteConfig.activate()
                } else {

                    Timber.i("Fetch Failed")
                }
            }
        })

    }


}
