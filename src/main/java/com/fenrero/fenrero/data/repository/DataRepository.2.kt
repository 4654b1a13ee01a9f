package com.fenrero.fenrero.data.repository

import android.graphics.Bitmap
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.events.UserBannedEvent
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesScreenData
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel
import com.fenrero.fenrero.features.profile.domain.model.UserSettingsViewModel
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.service.UpdateAppChecker
import com.fenrero.fenrero.utils.convertToUserModel
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getName
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeInt
import com.fenrero.fenrero.utils.getSafeString
import com.fenrero.fenrero.utils.incrementCurrentUserAppLaunchCount
import com.fenrero.fenrero.utils.saveCurrentUserEmail
import com.fenrero.fenrero.utils.setCurrentUserAvatar
import com.fenrero.fenrero.utils.setCurrentUserId
import com.fenrero.fenrero.utils.setCurrentUserName
import com.parse.ParseCloud
import com.parse.ParseFile
import com.parse.ParseUser
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.SimpleTimeZone
import org.json.JSONArray
import timber.log.Timber

class DataRepository constructor(private val mAnalyticsManager: AnalyticsManager,
                                 private val mFenreroDatabase: com.fenrero.fenrero.db.FenreroDatabase,
                                 private val mRemoteConfigRepository: IRemoteConfigRepository) {

    private var mUserRatingId: String? = null
    private var mUserWalletId: String? = null

    private var mCreateChallengeInfo: ChallengeCreateInfoModel? = null
    private var mCurrentUserProfile: UserProfileModel? = null
    private var mNumberOfFeedElementsInList = 15

    private var mSelectedFeedChallengeIds: ArrayList<String> = arrayListOf("bzvSmWCx9j", "tbDvbKyYYS", "4F02YEPTxP", "SImzSwZ2MN", "pscu9c4fu3", "Nj3KS4Vsjm", "tFzU1An8v5", "I4TFNaVts5", "FOjRiNNMql", "hQAfHZtW5o", "Q1qbJsEj1K", "iG7nlptitJ", "u52IacRP0a", "dooWjQ8h7c", "MbfTx7ZaHd", "8RGov06yUZ", "KMxrmesfoK", "NFmNrDuqtD", "KEAbwBrApn", "9EBLJFRNZU", "mtWN0UB9b6", "bEly6tojPX", "WQ6fnwn4Dm", "1tWGcUIsiJ", "Swd6PXA3E6", "Cef1ZxvFuO", "I1VhujC4t4", "Fbw0Dui2aQ", "gJnJNih7lB", "DV1UdnZGB2")

    private var mSelectedFeedChallenges: ArrayList<DareModel> = ArrayList()
    private var mBlurredBackground: Bitmap? = null
    private var mLastChangedChallenge: Challenge? = null
    private var mFeedExperimentalCurrentPosition = 0
    private var mOpenChallengesExperimentalCurrentPosition = 0
    private var mUserOpenChallengesList: HashSet<String> = HashSet()
    private var mFeedExperimentalList: HashSet<String> = HashSet()
    private var mFeedWithMultiplayerChallengesExperimentalList: JSONArray? = null
    private var mOpenChallengesModelsList: ArrayList<String>? = null

    private var mDareIdToRemove = ""

    private val mMyChallengesScreenDataObservable: Subject<MyChallengesScreenData> = PublishSubject.create()
    private var mDateFormat: SimpleDateFormat? = null

    init {
        System.loadLibrary("init")
        // Locale.US keeps digits ASCII on any device, and the GMT zone matches the literal 'Z'
        // suffix.
        mDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        mDateFormat!!.timeZone = SimpleTimeZone(0, "GMT")
    }

    fun getLastChangedChallenge(): Challenge? {
        return mLastChangedChallenge
    }

    fun getToggles(): Single<HashMap<String, Any>?> {
        return executeFunction("serverConfig")
                .map {
                    val toggles = it as? HashMap<String, Any>
                    // Every toggles fetch overwrites the default of 15 with the server value.
                    mNumberOfFeedElementsInList = toggles?.get("numberOfElementsInList").getSafeInt()

                    toggles
                }
    }

    fun isUpdateAvailable(): Single<UpdateAppChecker.UpdateAppModel> {
        return executeFunction("isUpdateAvailabel_gp")
                .map {
                    val result = (it as? HashMap<*, *>)?.get("isValid").getSafeBoolean()

                    result
                }.map {
                    val updateAppData = UpdateAppChecker.UpdateAppModel(it)

                    updateAppData
                }
    }

    fun getOtherInformationContent(): Single<String> {
        return getConfigElementByKey("other_info")
    }

    private fun getConfigElementByKey(key: String): Single<String> {
        return this.fromCallableSafe<String> {
            val params = HashMap<String, Any>()
            params["key"] = key
            params["appType"] = "android"
            params["appVer"] = "5.0.2.2"
            params["lang"] = Locale.getDefault().language
            // Both ids are set only by currentUser or loginUser, so one of those must succeed
            // first; otherwise these !! calls throw inside the callable.
            params["ratingId"] = mUserRatingId!!
            params["walletId"] = mUserWalletId!!

            return@fromCallableSafe ParseCloud.callFunction<String>("getConfigElementByKey", params)
        }
    }

    val currentUser: Single<ParseUser>
        get() {
            return fromCallableSafe { ParseUser.getCurrentUser() }
                    .doOnSuccess { u ->
                        if (u?.get("banned") == true) {
                            RxBus.getInstance().post(UserBannedEvent())
                        } else {
                            // A non-banned user must have both wallet and rating objects, or !!
                            // throws. For a banned user the ids keep whatever an earlier call
                            // stored.
                            mUserWalletId = u?.getParseObject("wallet")!!.objectId
                            mUserRatingId = u.getParseObject("rating")!!.objectId

                            setCurrentUserId(u.objectId)
                        }
                    }
        }

    fun getCurrentUserProfile(forceLoad: Boolean = false): Single<UserProfileModel> {
        // The cached profile is reused only when not forced and its id still matches the stored
        // current user id, so switching accounts refetches.
        return if (forceLoad || mCurrentUserProfile == null || mCurrentUserProfile!!.id != getCurrentUserId()) {
            this.currentUser
                    .flatMap { parseUser ->
                        val parseFile = parseUser.getParseFile("avatar")

                        // When the user has no avatar file, null is passed through.
                        setCurrentUserAvatar(parseFile?.url)

                        getUserProfile(parseUser.objectId)
                    }
        } else {
            Single.just(mCurrentUserProfile)
        }
    }

    fun getCurrentUserData(): Single<UserModel> {
        return currentUser
                .map { it.convertToUserModel() }
    }

    fun getCurrentUserAvatarUrl(): Single<String?> {
        return this.getCurrentUserData()
                .map { it.avatar }
    }

    fun getCurrentUserSettings(): Single<UserSettingsViewModel> {
        Timber.i("getCurrentUserSettings")

        return this.fromCallableSafe<ParseUser> {
            ParseUser.getCurrentUser()
        }.map { pu -> getCurrentUserSettings(pu) }
                .map { um ->
                    val userSettings = ParseCloud.callFunction<HashMap<String, Any>>("getSettings", HashMap<String, Any>())

                    // Without a settings map, receiveNotifications keeps the value built from the
                    // local user.
                    if (userSettings != null) {
                        um.receiveNotifications = userSettings["receiveNotifications"].getSafeBoolean()
                    }

                    um
                }
    }

    fun getUser(userId: String): Single<UserModel> {
        Timber.i("getUser id - $userId")

        return this.fromCallableSafe { ParseUser.getQuery().get(userId) }
                .map { user -> getUserFromParseObject(user) }
    }

    private fun getUserFromParseObject(user: ParseUser): UserModel {
        return user.convertToUserModel()
    }

    private fun getUserFromParseObject(user: HashMap<String, Any>): UserModel {
        // objectId is required and !! throws without it, while a missing fullName falls back to
        // "N/A".
        val parseObjectId = user["objectId"].getSafeString()!!
        val fullName = user["fullName"].getSafeString() ?: "N/A"
        // Only the key's presence is checked, so a present key whose value is null or not a
        // ParseFile throws on the cast.
        val avatarUrl = if (user.containsKey("avatar")) (user["avatar"] as ParseFile).url else null
        val rating = user["overAllRating"].getSafeInt()
        val vip = user["hasVip"].getSafeBoolean()

        return UserModel(parseObjectId, fullName, avatarUrl, rating, vip)
    }

    fun checkHasCurrentUserName(): Single<Boolean> {
        return currentUser
                .map { parseUser ->
                    if (parseUser.getString("fullName").isNullOrBlank()) {
                        false
                    } else {
                        setCurrentUserName(parseUser.getString("fullName"))
                        true
                    }
                }
    }

    fun isEmailRegistered(email: String): Single<Boolean> {
        val params = HashMap<String, Any>()
        params["username"] = email

        // The result is the server's "state" flag from isUsernameAvailable, passed through
        // unchanged.
        return executeFunction(Function("isUsernameAvailable", params))
                .map { it["state"].getSafeBoolean() }
    }

    fun saveFacebookUserData(name: String, email: String?, pushEnabled: Boolean): Single<Boolean> {
        Timber.i("saveUserData / name - $name, pushEnabled - $pushEnabled")

        // The name is stored locally before the remote save, so it stays set even if the save
        // fails.
        setCurrentUserName(name)

        return this.fromCallableSafe {
            val user = ParseUser.getCurrentUser()
            user.put("fullName", name)
            // A null email leaves the account's existing email unchanged.
            if (email != null) {
                user.email = email
            }
            user.save()
            user
        }
                .doOnSuccess { setGaid { updateInstallation(it) } }
                .map { result -> result != null }
    }

    fun changeCurrentUserEmail(email: String): Single<Unit> {
        return this.fromCallableSafe {
            val user = ParseUser.getCurrentUser()
            user.email = email
            user.save()
        }
    }

    fun changeCurrentUserPassword(newPassword: String): Single<Unit> {
        return this.fromCallableSafe {
            val user = ParseUser.getCurrentUser()
            user.setPassword(newPassword)
            user.save()
        }
    }

    fun loginUser(email: String, password: String): Single<Boolean> {
        Timber.i("loginUser / email - $email")

        return this.fromCallableSafe { ParseUser.logIn(email, password) }
                .doOnSuccess { user ->
                    mUserWalletId = user.getParseObject("wallet")?.objectId
                    mUserRatingId = user.getParseObject("rating")?.objectId
                }
                .map { u ->
                    if (u["banned"] == true) {
                        RxBus.getInstance().post(UserBannedEvent())
                    } else {
                        // The gaid is saved in the background, so its result never affects the
                        // login outcome.
                        setGaid { gaid ->
                            u.put("gaid", gaid)
                            u.saveInBackground()
                        }

                        incrementCurrentUserAppLaunchCount()
                        setCurrentUserId(u.objectId)
                        setCurrentUserName(u.getName()
                                ?: u.getString("username"))
                        saveCurrentUserEmail(u.email)

                        val parseFile = u.getParseFile("avatar")

                        setCurrentUserAvatar(parseFile?.url)
                    }

                    // Banned users yield false, and none of their id, name, email or avatar is
                    // stored locally.
                    u["banned"] != true
                }
    }

    fun loginUserForPasswordCheck(password: String): Single<Boolean> {
        Timber.i("loginUserForPasswordCheck")

        // The current user's username is read when this method is called, not when the Single is
        // subscribed. With no logged-in user, it throws before any stream exists.
        return loginUser(ParseUser.getCurrentUser().username, password)
    }

    fun updateInstallation() {
        setGaid { updateInstallation(it) }
    }
}
