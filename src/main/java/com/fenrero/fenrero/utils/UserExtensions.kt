/*
 * Keeps the signed-in user's profile, balances, counters and one-time UI flags in a single
 * "UserData" preference file, with every accessor reaching it through userPrefs(). Flags follow an
 * is/set pair, and some also have a reset. Counters are read, incremented and written back.
 * Balance setters for gold and dollars also post an RxBus event so open screens can refresh.
 * clearCachedUserProfile returns the per-user entries to their defaults, while appLaunchCount and
 * the hint, rate-us, onboarding and seasonal flags stay untouched and survive a sign-out.
 */
package com.fenrero.fenrero.utils

import android.util.Log
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.events.DollarBalanceUpdateEvent
import com.fenrero.fenrero.events.GoldBalanceUpdateEvent
import com.fenrero.fenrero.rx.RxBus
import com.parse.ParseUser
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Only checks whether Parse holds a current user in its session; it does not consult the cached
 * currentUserId.
 */
fun isUserAuthorized(): Boolean = ParseUser.getCurrentUser() != null

/**
 * Resets the per-user data on sign-out. Each reset value matches its getter's default, such as
 * level -1 and balances "0", so later reads behave as for a fresh user.
 */
fun clearCachedUserProfile() {
    lastTimeGoldBought = null
    // Goes through the goldBalance setter, so a GoldBalanceUpdateEvent carrying "0" is posted as a
    // side effect.
    goldBalance = "0"
    ertBalance = "0"
    // Written straight to the preference rather than through setDollarDepositBalance, so no
    // DollarBalanceUpdateEvent is posted for this reset.
    PreferenceHelper.set(userPrefs(), "dollarDepositBalance", "0")
    currentUserAvatar = null
    // The setter clears both the stored id and the in-memory cache.
    currentUserId = null
    saveCurrentUserEmail(null)
    setCurrentUserLevel(-1)
    _currentUserId = null
    resetCurrentUserAppLaunchCount()
    resetLastTimeAppLaunch()
    resetLastTimePopupShow()
    setCurrentUserName(null)
    resetCelebrityChallengePopupShown()
    resetOneTimeVipPopupShow()
    resetCurrentUserVideoWatchCount()
    resetTimeToTakeChallengePopupShown()
    FenreroApp.videoUploadingInProccess = false
}

fun incrementCurrentUserVideoWatchCount() {
    // Read-modify-write with no locking: a stored 3 becomes 4, and an absent key counts as 0 and
    // becomes 1.
    PreferenceHelper.set(userPrefs(), "currentUserVideoWatchCount", userPrefs().getInt("currentUserVideoWatchCount", 0) + 1)
}

fun resetCurrentUserVideoWatchCount() {
    PreferenceHelper.set(userPrefs(), "currentUserVideoWatchCount", 0)
}

/**
 * The elvis covers a null from PreferenceHelper.get, so callers always receive a count.
 */
fun getCurrentUserVideoWatchCount(): Int = PreferenceHelper.get(userPrefs(), "currentUserVideoWatchCount", 0) ?: 0

fun isTimeToTakeChallengePopupShown(): Boolean = userPrefs().getBoolean("timeToTakeChallengePopupShown", false)

fun setTimeToTakeChallengePopupShown() {
    PreferenceHelper.set(userPrefs(), "timeToTakeChallengePopupShown", true)
}

fun resetTimeToTakeChallengePopupShown() {
    PreferenceHelper.set(userPrefs(), "timeToTakeChallengePopupShown", null)
}

fun isRateUsFeedbackShown(): Boolean = userPrefs().getBoolean("rateUsFeedbackShown", false)

fun setRateUsFeedbackShown() {
    PreferenceHelper.set(userPrefs(), "rateUsFeedbackShown", true)
}

fun isHalloweenPopupShown(): Boolean = userPrefs().getBoolean("halloweenPopupShown", false)

fun setHallowenPopupShown() {
    PreferenceHelper.set(userPrefs(), "halloweenPopupShown", true)
}

var lastTimeAppLaunch: Long
    get() {
        // A result of 0 means no launch time has been recorded since the key was last reset.
        return userPrefs().getLong("last_time_app_launch", 0)
    }
    set(dateInMillis) {
        PreferenceHelper.set(userPrefs(), "last_time_app_launch", dateInMillis)
    }

fun resetLastTimeAppLaunch() {
    PreferenceHelper.set(userPrefs(), "last_time_app_launch", null)
}

var lastTimePopupShow: Long
    get() {
        return userPrefs().getLong("lastTimePopupShow", 0)
    }
    set(dateInMillis) {
        PreferenceHelper.set(userPrefs(), "lastTimePopupShow", dateInMillis)
    }

fun setCurrentUserLevel(level: Int?) {
    PreferenceHelper.set(userPrefs(), "currentUserLevel", level)
}

/**
 * -1 is the "no level known" value; clearCachedUserProfile stores the same -1.
 */
fun getCurrentUserLevel(): Int {
    return userPrefs().getInt("currentUserLevel", -1)
}

val isEarnWithdrawDialogShown: Boolean
    get() {
        return userPrefs().getBoolean("earnWithdrawMoneyDialogShown", false)
    }

fun setEarnWithdrawDialogShown() {
    PreferenceHelper.set(userPrefs(), "earnWithdrawMoneyDialogShown", true)
}

val isMoneyForShareFeedHintShown: Boolean
    get() {
        return userPrefs().getBoolean("moneyForShareFeedHintShown", false)
    }

fun setMoneyForShareFeedHintShown() {
    PreferenceHelper.set(userPrefs(), "moneyForShareFeedHintShown", true)
}

fun isMoneyForShareFeedHintToggleEnabled(): Boolean {
    return userPrefs().getBoolean("moneyForShareFeedHintShowToggleEnabled", false)
}

fun setMoneyForShareFeedHintToggleEnabled(enable: Boolean) {
    PreferenceHelper.set(userPrefs(), "moneyForShareFeedHintShowToggleEnabled", enable)
}

/**
 * Property form of the two functions above, for callers that assign it. The setter has its own JVM
 * name because setMoneyForShareFeedHintToggleEnabled already takes the plain one.
 */
@set:JvmName("storeMoneyForShareFeedHintToggleEnabled")
var moneyForShareFeedHintToggleEnabled: Boolean
    get() = isMoneyForShareFeedHintToggleEnabled()
    set(enable) = setMoneyForShareFeedHintToggleEnabled(enable)

fun isKissingDayGoldStoreShown(): Boolean {
    return userPrefs().getBoolean("kissingDayGoldStoreShown", false)
}

fun setKissingDayGoldStoreShown() {
    PreferenceHelper.set(userPrefs(), "kissingDayGoldStoreShown", true)
}

fun setOneTimeVipPopupFirstTimeShown() {
    PreferenceHelper.set(userPrefs(), "oneTimeVipPopupFirstTimeShown", true)
}

fun isOneTimeVipPopupFirstTimeShown(): Boolean {
    return userPrefs().getBoolean("oneTimeVipPopupFirstTimeShown", false)
}

fun resetOneTimeVipPopupShow() {
    PreferenceHelper.set(userPrefs(), "oneTimeVipPopupFirstTimeShown", null)
}

fun resetLastTimePopupShow() {
    PreferenceHelper.set(userPrefs(), "lastTimePopupShow", null)
}

fun setCelebrityChallengePopupShown() {
    PreferenceHelper.set(userPrefs(), "celebrityChallengePopupShow", true)
}

fun isCelebrityChallengePopupShown(): Boolean {
    // PreferenceHelper.get is given a null default, and the elvis turns an absent or reset entry
    // into false.
    return PreferenceHelper.get<Boolean>(userPrefs(), "celebrityChallengePopupShow", null) ?: false
}

fun resetCelebrityChallengePopupShown() {
    PreferenceHelper.set(userPrefs(), "celebrityChallengePopupShow", null)
}

fun incrementCurrentUserAppLaunchCount() {
    // Reads the current count through the property, so a missing key yields 0 and is stored as 1.
    PreferenceHelper.set(userPrefs(), "currentUserAppLaunchCount", currentUserAppLaunchCount + 1 )
}

fun resetCurrentUserAppLaunchCount() {
    PreferenceHelper.set(userPrefs(), "currentUserAppLaunchCount", null)
}

val currentUserAppLaunchCount: Int
    get() {
        return userPrefs().getInt("currentUserAppLaunchCount", 0)
    }

fun incrementAppLaunchCount() {
    // Unlike currentUserAppLaunchCount, this device-wide counter has no reset, and
    // clearCachedUserProfile leaves it alone.
    PreferenceHelper.set(userPrefs(), "appLaunchCount", appLaunchCount + 1)
}

val appLaunchCount: Int
    get() {
        return userPrefs().getInt("appLaunchCount", 0)
    }


/**
 * Precondition: call only while isUserAuthorized() is true, because the result of getCurrentUser
 * is dereferenced without a null check.
 */
fun updateCurrentUserId() {
    val currentUser = ParseUser.getCurrentUser()
    currentUserId = currentUser.objectId
}

// In-memory cache of the stored user id
private var _currentUserId: String? = null
var currentUserId: String?
    get() {
        // The stored value is fetched only while the cache is null. Once an id is known, later
        // reads skip the preference, but a null id is re-read on every call.
        if (_currentUserId == null) {
            _currentUserId = PreferenceHelper.get<String>(userPrefs(), "currentUserId", null)
        }
        return _currentUserId
    }
    set(currentUserId) {
        // The preference is written before the cache, so a later cold read returns the same id.
        PreferenceHelper.set(userPrefs(), "currentUserId", currentUserId)
        _currentUserId = currentUserId
    }

/**
 * Function forms of currentUserId, for callers that import them by the accessor names. Their JVM
 * names differ because the property's accessors already take the plain ones; the same holds for the
 * function forms of currentUserAvatar, dollarDepositBalance and goldBalance below.
 */
@JvmName("readCurrentUserId")
fun getCurrentUserId(): String? = currentUserId

@JvmName("writeCurrentUserId")
fun setCurrentUserId(id: String?) {
    currentUserId = id
}

fun saveTutorialChallengeId(id: String) {
    PreferenceHelper.set(userPrefs(), "TUTORIAL_CHALLENGE_ID", id)
}

fun getTutorialChallengeId(): String {
    // When no tutorial id has been saved, the string "0" is returned instead of null.
    return PreferenceHelper.get<String>(userPrefs(), "TUTORIAL_CHALLENGE_ID", null)?: "0"
}

var currentUserAvatar: String?
    get() {
        // Falls back to a fixed placeholder string, so this getter never actually yields null
        // despite its nullable type. That includes the moment right after clearCachedUserProfile
        // stores null.
        return PreferenceHelper.get<String>(userPrefs(), "avatar", null)?: "http://fakeUrl"
    }
    set(currentUserAvatar) {
        PreferenceHelper.set(userPrefs(), "avatar", currentUserAvatar)
    }

@JvmName("readCurrentUserAvatar")
fun getCurrentUserAvatar(): String? = currentUserAvatar

@JvmName("writeCurrentUserAvatar")
fun setCurrentUserAvatar(avatar: String?) {
    currentUserAvatar = avatar
}

val currentUserName: String?
    get() {
        return PreferenceHelper.get<String>(userPrefs(), "currentUserName", null)
    }

fun getCurrentUserNickName(): String? {
    // Kept under its own key, separate from currentUserName, and clearCachedUserProfile does not
    // clear it.
    return PreferenceHelper.get<String>(userPrefs(), "enteredNickName", null)
}

fun saveCurrentUserNickName(name: String) {
     PreferenceHelper.set(userPrefs(), "enteredNickName", name)
}

fun getCurrentUserEmail(): String? {
    return PreferenceHelper.get<String>(userPrefs(), "currentUserEmail", null)
}

fun setCurrentUserName(userName: String?) {
    PreferenceHelper.set(userPrefs(), "currentUserName", userName)
}

fun saveCurrentUserEmail(email: String?) {
    PreferenceHelper.set(userPrefs(), "currentUserEmail", email)
}

fun isOnboardScreenShown(): Boolean {
    return PreferenceHelper.get<Boolean>(userPrefs(), "onBoardScreenShown", null) ?: false
}

fun setOnboardingScreenShown() {
    PreferenceHelper.set(userPrefs(), "onBoardScreenShown", true)
}

val dollarDepositBalance: String
    get() {
        return PreferenceHelper.get(userPrefs(), "dollarDepositBalance", "0") ?: "0"
    }

@JvmName("readDollarDepositBalance")
fun getDollarDepositBalance(): String = dollarDepositBalance

fun setDollarDepositBalance(dollars: BigDecimal) {
    // Stores at most two fraction digits with no trailing zeros: 7.456 becomes "7.46", 5.00
    // becomes "5" and 12.3 stays "12.3". DecimalFormat uses the default locale's decimal
    // separator.
    PreferenceHelper.set(userPrefs(), "dollarDepositBalance", DecimalFormat("0.##").format(dollars))
    // Posted after the write and re-reads the formatted string, so subscribers get exactly the
    // stored text.
    RxBus.getInstance().post(DollarBalanceUpdateEvent(dollarDepositBalance))
}

var ertBalance: String
    get() {
        return PreferenceHelper.get(userPrefs(), "ertBalance", "0") ?: "0"
    }
    set(ert) {
        // No event is posted here, unlike goldBalance, so screens showing this value must re-read
        // it themselves.
        PreferenceHelper.set(userPrefs(), "ertBalance", ert)
    }

var goldBalance: String
    get() {
        return PreferenceHelper.get(userPrefs(), "goldBalance", "0") ?: "0"
    }
    set(gold) {
        Log.e("set gold", "balance")
        // The event is posted before the value is stored and carries the new string itself. If
        // RxBus delivers synchronously, a listener re-reading goldBalance would still see the old
        // value.
        RxBus.getInstance().post(GoldBalanceUpdateEvent(gold))
        PreferenceHelper.set(userPrefs(), "goldBalance", gold)
    }

@JvmName("readGoldBalance")
fun getGoldBalance(): String = goldBalance

@JvmName("writeGoldBalance")
fun setGoldBalance(gold: String) {
    goldBalance = gold
}

var lastTimeGoldBought: Long?
    get() {
        // An absent key reads as 0L rather than null.
        return PreferenceHelper.get(userPrefs(), "lastTimeGoldBought", 0L)

    }
    set(timeInMillis) {
        PreferenceHelper.set(userPrefs(), "lastTimeGoldBought", timeInMillis)
    }

fun isOpenChallengesHintShown(): Boolean {
    return PreferenceHelper.get<Boolean>(userPrefs(), "openChallengesHintShow", null) ?: false
}

fun setOpenChallengesHintShown() {
    PreferenceHelper.set(userPrefs(), "openChallengesHintShow", true)
}

fun isOpenChallengesMenuBottomHintShown(): Boolean {
    return PreferenceHelper.get<Boolean>(userPrefs(), "openChallengesMenuBottomHintShown", null) ?: false
}

fun setOpenChallengesMenuBottomHintShown() {
    PreferenceHelper.set(userPrefs(), "openChallengesMenuBottomHintShown", true)
}

fun isRandomChallengesHintShown(): Boolean {
    return PreferenceHelper.get<Boolean>(userPrefs(), "randomChallengesHintShow", null) ?: false
}

fun setRandomChallengesHintShown() {
    PreferenceHelper.set(userPrefs(), "randomChallengesHintShow", true)
}

/**
 * Clears only three hint flags; openChallengesMenuBottomHintShown keeps its value. The matching
 * is* functions then read false and the hints can show again.
 */
fun resetScreenHintsShown() {
    PreferenceHelper.set(userPrefs(), "randomChallengesHintShow", false)
    PreferenceHelper.set(userPrefs(), "openChallengesHintShow", false)
    PreferenceHelper.set(userPrefs(), "myChallengesMyActionHintShow", false)
}

fun isMyChallengesMyActionHintShown(): Boolean {
    return PreferenceHelper.get<Boolean>(userPrefs(), "myChallengesMyActionHintShow", null) ?: false
}

fun setMyChallengesMyActionHintShown() {
    PreferenceHelper.set(userPrefs(), "myChallengesMyActionHintShow", true)
}

/**
 * Looks up the preference file on every call, using the application context from FenreroApp, so
 * every accessor here shares the one "UserData" store.
 */
private fun userPrefs() = PreferenceHelper.customPrefs(context = FenreroApp.getContext(), name = "UserData")
