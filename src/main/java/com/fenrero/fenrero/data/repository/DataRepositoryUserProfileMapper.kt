/*
 * Converts a getProfileData reply into a UserProfileModel for the loader's userId. Counts and
 * flags pass through the safe getters, and the repository turns the optional followers and
 * following maps into Screens. Two side effects follow: a UserBannedEvent for a banned signed-in
 * user, and caching in the repository.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.events.UserBannedEvent
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeInt
import com.parse.ParseUser

class DataRepositoryUserProfileMapper(private val loader: DataRepositoryUserProfileLoader) : io.reactivex.functions.Function<Map<String, Any>, UserProfileModel> {
    override fun apply(map: Map<String, Any>): UserProfileModel {

        val followersCount = map["followersCount"].getSafeInt()
        val followingCount = map["followingCount"].getSafeInt()
        val overAllRating = map["ratingNum"].getSafeInt()
        val canFollow = map["canFollow"].getSafeBoolean()
        val hasVip = map["hasVip"].getSafeBoolean()
        val provedCount = map["provedCount"].getSafeInt()
        val allChallengesCount = map["allCount"].getSafeInt()

        // These safe casts give null for a missing or non-HashMap entry, so the matching Screen
        // stays null instead of throwing.
        val followers = map["followers"] as? HashMap<String, Any>
        val following = map["following"] as? HashMap<String, Any>
        val cleanFollowers:Screen? =
                if (followers != null) {
                    loader.repository.getScreenFromMenuProfileItem(followers)
                } else {
                    null
                }
        val cleanFollowing:Screen? =
                if (following != null) {
                    loader.repository.getScreenFromMenuProfileItem(following)
                } else {
                    null
                }

        val profile = UserProfileModel(loader.userId,
                followersCount,
                followingCount,
                overAllRating,
                canFollow,
                null,
                followers = cleanFollowers,
                following = cleanFollowing,
                hasVip = hasVip,
                provedChallengesCount = provedCount,
                allChallengesCount = allChallengesCount
        )

        // The banned flag is read from the cached current ParseUser, not from the reply. The check
        // "== true" treats null or non-Boolean values as not banned.
        if (getCurrentUserId() == loader.userId && ParseUser.getCurrentUser().get("banned") == true) {
            RxBus.instance.post(UserBannedEvent())
        }

        // This is overwritten on every mapping, even for other users' profiles, so it holds the
        // profile loaded last.
        loader.repository.mCurrentUserProfile = profile
        return profile
    }
}
