package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.base.darelist.domain.CompletedChallenge
import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesCountInfo
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel
import com.fenrero.fenrero.features.profile.domain.model.WithdrawResultModel
import com.fenrero.fenrero.features.report.domain.ReportModel
import com.fenrero.fenrero.features.store.domain.FiatDataModel
import com.fenrero.fenrero.features.store.domain.InAppBuyResultModel
import com.fenrero.fenrero.features.store.domain.StoreGoldModel
import com.fenrero.fenrero.utils.getCurrentUserId
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.parse.ParseCloud
import com.parse.ParseInstallation
import com.parse.ParseObject
import com.parse.ParseUser
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import timber.log.Timber

class DataRepository {

    companion object {
        /**
         * Sent as "appVer" on every cloud call made through this class, together with PLATFORM as
         * "appType".
         */
        private const val API_VERSION = "5.0.2.2"
        private const val PLATFORM = "android"
    }

    /**
     * executeFunction(Function) and lastCompletedChallenges throw if this or mUserWalletId is
     * still null, while executeFunction(String) just leaves them out.
     */
    private var mUserRatingId: String? = null
    private var mUserWalletId: String? = null

    /**
     * ParseObject.save() blocks on the network, so call this off the main thread.
     */
    fun updateInstallation(gaid: String) {
        try {
            if (ParseInstallation.getCurrentInstallation() != null) {
                if (ParseInstallation.getCurrentInstallation().installationId != null) {
                    val installation = ParseInstallation.getCurrentInstallation()
                    installation.put("gaid", gaid)
                    installation.put("locale", Locale.getDefault().language)
                    installation.save()

                    // The device token goes to "setDeviceToken" only when one exists and is
                    // non-empty; gaid and locale are still saved without it.
                    if (FenreroApp.token != null && !FenreroApp.token!!.isEmpty()) {
                        val installationId = ParseInstallation.getCurrentInstallation().installationId
                        val deviceToken = FenreroApp.token!!
                        val userId = ParseUser.getCurrentUser().objectId

                        val map = HashMap<String, Any>()
                        map["installationId"] = installationId
                        map["deviceToken"] = deviceToken
                        map["userId"] = userId
                        map["gaid"] = gaid
                        ParseCloud.callFunctionInBackground("setDeviceToken", map, setDeviceTokenCallback)
                    }
                }
            }
            // Runs whether or not the installation branch above ran: the user save is queued for
            // when the network allows, and the installation save blocks.
            ParseUser.getCurrentUser().saveEventually()
            ParseInstallation.getCurrentInstallation().save()
        } catch (e: Throwable) {
            throw rethrow(e)
        }

    }

    @SuppressWarnings("unchecked")
    fun setGaid(onSuccess:(gaid: String) -> Unit) {
        // getAdvertisingIdInfo blocks, so it runs on the io scheduler; onSuccess is then called on
        // the main thread.
        Observable.fromCallable {
            AdvertisingIdClient.getAdvertisingIdInfo(FenreroApp.instance)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(setGaidConsumer(onSuccess), setGaidErrorConsumer)
    }

    fun logoutUser(): Single<Boolean> {
        // This runs as soon as logoutUser() is called, before anyone subscribes to the returned
        // Single, and it runs even if that Single is never subscribed.
        ParseInstallation.getCurrentInstallation().deleteEventually()
        Timber.i("logoutUser")
        return fromCallableSafe {
            ParseUser.logOut()
        }
                .map(logoutUserMapper)
    }

    fun saveUserSettings(name: String, pushEnabled: Boolean): Single<Boolean> {
        Timber.i("saveUserSettings / name - $name, pushEnabled - $pushEnabled")
        return fromCallableSafe {
            val user = ParseUser.getCurrentUser()
            user.put(Const.USER_NAME, name)
            user.save()
        }
                .doOnSuccess(saveUserSettingsSuccess(pushEnabled))
                .map(saveUserSettingsMapper)
    }

    fun setPushNotificationsEnabled(enabled: Boolean): Single<Unit> {
        return fromCallableSafe {
            val installation = ParseInstallation.getCurrentInstallation()
            installation.put(Const.ENABLED, enabled)
        }
    }

    fun registerNewUser(email: String, password: String, isTestUser: Boolean): Single<Boolean> {
        Timber.i("registerNewUser / email - $email")
        return fromCallableSafe {
            ParseUser().run {
                setEmail(email)
                // The email doubles as the username, so the same string is what users sign in
                // with.
                setUsername(email)
                setPassword(password)
                // The advertising id comes back asynchronously on the main thread, so it may not
                // be set before signUp() below runs.
                setGaid(registerNewUserGaidCallback(this))
                if (isTestUser) {
                    put("testUser", true)
                }
                signUp()
            }
        }
                .map(registerNewUserMapper(this, email))
    }

    fun restoreUserPassword(email: String): Single<Any> {
        Timber.i("restoreUserPassword / email - $email")
        return fromCallableSafe(restoreUserPasswordCallable(email))
    }

    fun getCurrentUserDaresCountInfo(): Single<MyChallengesCountInfo> {
        val params = HashMap<String, Any>()
        // The !! runs at call time, outside the Single, so with no current user the call itself
        // throws instead of returning a failed Single.
        params["currentUserId"] = getCurrentUserId()!!
        return executeFunction(Function("getMyChallengesTabInfo", params))
                .doOnSuccess(daresCountInfoSuccess)
                .map(daresCountInfoMapper)
    }

    fun setCurrentUserEmail(email: String): Single<Boolean> {
        Timber.i("setCurrentUserEmail / email - $email")
        return fromCallableSafe(setCurrentUserEmailCallable(email))
                .map(setCurrentUserEmailMapper)
    }

    fun withdrawDollar(email: String, amount: Double): Single<WithdrawResultModel> {
        val params = HashMap<String, Any>()
        params["amount"] = amount
        params["address"] = email
        return executeFunction(Function("createFiatWithdrawRequest", params))
                .map(withdrawDollarMapper)
    }

    fun withdrawErt(amount: String, ethWallet: String, function: Function): Single<Boolean> {
        if (function.params == null) HashMap<String, Any>()
        function.params?.put("amount", amount)
        function.params?.put("address", ethWallet)
        return executeFunction(function)
                .doOnSuccess(withdrawErtSuccess)
                .map(withdrawErtMapper)
    }

    /**
     * Each read builds a new chain, so every access makes its own getShopInfo request; depositData
     * calls the same endpoint.
     */
    val goldData: Single<StoreGoldModel>
        get() = getCurrentUser()
                .flatMap { app -> getShopInfo(app.objectId) }
                .map(goldDataMapper)

    val depositData: Single<FiatDataModel>
        get() = getCurrentUser()
                .flatMap { app -> getShopInfo(app.objectId) }
                .map(depositDataMapper)

    fun confirmBoughtGoldPurchase(function: Function): Single<InAppBuyResultModel> {
        return executeFunction(function)
                .map(confirmBoughtGoldPurchaseMapper)
    }

    fun setNotificationSeen(function: Function): Single<Boolean> {
        return executeFunction(function)
                .map(setNotificationSeenMapper)
    }

    val lastCompletedChallenges: Single<CompletedChallenge?>
        get() = fromCallableSafe {
            val payload = HashMap<String, Any>()
            // The same common keys as executeFunction(Function) are built here by hand, including
            // the required rating and wallet ids.
            payload["currentUserId"] = getCurrentUserId()!!
            payload["appType"] = PLATFORM
            payload["appVer"] = API_VERSION
            payload["lang"] = Locale.getDefault().language
            payload["ratingId"] = mUserRatingId!!
            payload["walletId"] = mUserWalletId!!
            ParseCloud.callFunction<List<ParseObject>>("getWonChallengesNotSeen", payload)
        }.map(lastCompletedChallengesMapper)

    @SuppressWarnings("unchecked")
    private fun executeFunction(function: Function): Single<Map<String, Any>> {
        Timber.i("Execute function $function")
        return fromCallableSafe {
            val methodName = function.method!!
            val params = function.params!!
            // These keys are written into the caller's own params map, so a reused Function
            // already carries them on the next call.
            params["appType"] = PLATFORM
            params["appVer"] = API_VERSION
            params["lang"] = Locale.getDefault().language
            params["ratingId"] = mUserRatingId!!
            params["walletId"] = mUserWalletId!!

            // Logged after the common keys were added, so the log shows the full request.
            Timber.i(function.params.toString())
            ParseCloud.callFunction<Map<String, Any>>(methodName, params)
        }.doOnSuccess(executeFunctionSuccess(function))
    }

    @SuppressWarnings("unchecked")
    private fun executeFunction(functionName: String): Single<Any> {
        Timber.i("Execute function $functionName")
        return fromCallableSafe {
            val params = HashMap<String, Any>()
            params["appType"] = PLATFORM
            params["appVer"] = API_VERSION
            params["lang"] = Locale.getDefault().language
            // Unlike the Function overload, a missing rating or wallet id is omitted rather than
            // thrown on, so this path works before those ids are known.
            mUserRatingId?.also { params["ratingId"] = it }
            mUserWalletId?.also { params["walletId"] = it }
            ParseCloud.callFunction<Any>(functionName, params)

        }.doOnSuccess(executeFunctionStringSuccess(functionName))
    }

    fun getUserById(userId: String): Single<UserModel> {
        return getCurrentUser()
                .flatMap { user ->
                    val params = HashMap<String, Any>()
                    params["currentUserId"] = user.objectId
                    params["userId"] = userId
                    executeFunction(Function("getUserById", params))
                            .map(getUserByIdMapper)
                }
    }

    @SuppressWarnings("unchecked")
    fun getCurrentUserBalance(): Single<UserBalance> {
        return getCurrentUser()
                .flatMap { user -> executeFunction(Function("getUserFinData", HashMap())).map(currentUserBalanceMapper) }
                .doOnSuccess(currentUserBalanceSuccess)
    }

    fun getUserProfile(userId: String): Single<UserProfileModel> {
        return getCurrentUser()
                .flatMap(getUserProfileMapper(this, userId))
    }

    @SuppressWarnings("unchecked")
    fun getCurrentUserProfileMenu(): Single<ArrayList<ProfileMenuModel>> {
        val params = HashMap<String, Any>()
        params["currentUserId"] = getCurrentUserId()!!

        return executeFunction(Function("getProfileMenu", params))
                .map { data ->
                    val profileMenu: List<Screen> = getMenuFromProfile(data)
                    val menuList = ArrayList<ProfileMenuModel>()
                    // One menu model per screen, in the order the server returned them.
                    for (i in profileMenu.indices) {
                        menuList.add(ProfileMenuModel(profileMenu[i]))
                    }
                    return@map menuList
                }
    }

    /* #################
         REPORT
      ################# */

    fun getDareReports(): Single<List<ReportModel>> {
        // Uses the name-only overload, so the request carries no currentUserId and may omit
        // ratingId and walletId.
        return executeFunction("getReportInfo")
                .flatMap(dareReportsMapper)
    }

    fun createReport(dareId: String, reason: String?, ownReason: String?): Single<Boolean> {
        val params = HashMap<String, Any>()
        params["userId"] = getCurrentUserId()!!
        params["dareId"] = dareId
        // A non-null reason wins and ownReason is then ignored. With both null, the !! throws at
        // call time.
        if (reason != null) {
            params["reason"] = reason
        } else {
            params["ownReason"] = ownReason!!
        }
        return executeFunction(Function("createReport", params))
                .map(createReportMapper)
    }
}
