package com.fenrero.fenrero.data.repository

import android.util.Base64
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.data.model.ScreenType
import com.fenrero.fenrero.data.model.challenge.ChallengeEntity
import com.fenrero.fenrero.data.model.challenges_multi.ChallengeWithMultiEntity
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.store.domain.BackendActionModel
import com.fenrero.fenrero.features.store.domain.GenerateWalletResultModel
import com.fenrero.fenrero.rx.SingleFromCallableWithErrorsHandled
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getSafeInt
import com.fenrero.fenrero.utils.getSafeString
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.parse.ParseObject
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.annotations.SchedulerSupport
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.plugins.RxJavaPlugins
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.Callable
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

class DataRepository {

    /**
     * lateinit. Both experimental feed calls read this, so it must be assigned first or they throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFeedExperimentalList: HashSet<String>
    private lateinit var mUserOpenChallengesList: HashSet<String>

    private var mFeedWithMultiplayerChallengesExperimentalList: JSONArray? = null
    private var mUserRatingId: String? = null
    private var mUserWalletId: String? = null

    /**
     * Top menu entries come first, then the regular ones. A missing key adds nothing. A value that
     * is not a list of maps throws ClassCastException.
     */
    private fun getMenuFromProfile(data: Map<String, Any>): List<Screen> {
        val list = ArrayList<Screen>()
        if (data["topMenuElements"] != null) {
            for (map in data["topMenuElements"] as List<HashMap<String, Any>>) {
                list.add(getScreenFromMenuProfileItem(map))
            }
        }
        if (data["menuElements"] != null) {
            for (map in data["menuElements"] as List<HashMap<String, Any>>) {
                list.add(getScreenFromMenuProfileItem(map))
            }
        }
        return list
    }

    fun getScreenFromMenuProfileItem(menuItem: HashMap<String, Any>): Screen =
        Screen(
            menuItem["name"].getSafeString(),
            Function(
                menuItem["function"].getSafeString(),
                menuItem["postBody"] as? HashMap<String, Any>
            ),
            ScreenType.getScreenByTitle(menuItem["responseType"].getSafeString()),
            menuItem["elementCount"].getSafeInt(),
            menuItem["url"].getSafeString(),
            menuItem["screen_name"].getSafeString()
        )

    @CheckReturnValue
    @SchedulerSupport(SchedulerSupport.NONE)
    private fun <T> fromCallableSafe(callable: Callable<T>): Single<T> {
        // Goes through RxJavaPlugins.onAssembly, so installed assembly hooks see this source as
        // they would a built-in one.
        ObjectHelper.requireNonNull(callable, "callable is null")
        return RxJavaPlugins.onAssembly(
            SingleFromCallableWithErrorsHandled(
                callable
            )
        )
    }

    fun getErtToEthCurrency(): Single<BigDecimal> {
        return fromCallableSafe(ErtToEthCurrencyCallable)
            .map {
                Timber.i(it.jsonObject.toString())
                (it.jsonObject["body"] as JSONObject)
                    .run { BigDecimal(parseErtEthCurrencyJsonResult(this).currency).stripTrailingZeros() }

            }
    }

    fun getCurrentUserErtBalance(): Single<BigDecimal> {
        return getCurrentUser()
            .map(ErtBalanceUserMapper)
            .map(ErtBalanceResponseMapper)
            .map {
                Timber.i(it.jsonObject.toString())
                (it.jsonObject["body"] as JSONObject)
                    .run {
                        parseErtEthCurrencyJsonResult(this)
                            .currency
                            .run { if (this == null) "0" else this }
                            .toBigDecimal() }
            }
    }

    fun getLastChallenge(): Single<DareModel> {
        val params = HashMap<String, Any>()
        // With no current user this throws at call time, before any Single exists.
        params["currentUserId"] = getCurrentUserId() ?: throw NullPointerException()
        params["type"] = "first"

        return executeFunction(
            Function(
                "getUserChallenges",
                params
            )
        ).map { getDareFromParseObject((it["elements"] as ArrayList<ParseObject>).first()) }
    }

    fun createNewWalletForCurrentUser(): Single<GenerateWalletResultModel> {
        return getCurrentUser()
            .map(WalletUserMapper)
            .map(WalletResponseMapper)
            .map {
                parseErtJsonResult(it.jsonObject["body"] as JSONObject).run {
                    GenerateWalletResultModel(
                        msg,
                        wallets,
                        status,
                        errorCode
                    )
                }
            }
    }

    fun createDepositTransaction(action: BackendActionModel): Single<String> =
        getCurrentUser()
            .map(DepositUserMapper)
            .map(DepositActionMapper(action))
            .map(DepositUrlMapper)

    fun addNewWalletForCurrentUser(): Single<GenerateWalletResultModel> =
        getCurrentUser()
        .map(AddWalletUserMapper)
        .map(AddWalletResponseMapper)
        .map {
            Timber.i(it.jsonObject.toString())
            parseErtJsonResult(it.jsonObject["body"] as JSONObject).run {
                GenerateWalletResultModel(
                    msg,
                    wallets,
                    status,
                    errorCode
                )
            }
        }

    fun getUserWallets(): Single<List<String>> =
        getCurrentUser()
            .map(UserWalletsUserMapper)
            .map(UserWalletsResponseMapper)
            .map {
                Timber.i(it.jsonObject.toString())
                parseErtJsonResult(it.jsonObject["body"] as JSONObject).wallets
            }

    fun getActiveUserWallet(): Single<String> =
        getUserWallets().map(ActiveWalletSelector)

    fun getExperimentalFeed(): Single<List<DareModel>> {
        // Params are built eagerly. toArray copies both id sets at call time, so changes made
        // before subscribing are not sent.
        val params = JSONObject(
            mapOf(
                "appVer" to "5.0.2.2",
                "appType" to "android",
                "lang" to Locale.getDefault().language,
                "ratingId" to (mUserRatingId ?: throw NullPointerException()),
                "walletId" to (mUserWalletId ?: throw NullPointerException()),
                "userId" to getCurrentUserId(),
                "openIds" to mUserOpenChallengesList.toArray(),
                "dareIds" to mFeedExperimentalList.toArray()
            )
        )
        return fromCallableSafe(
            Callable {
                // The POST runs inside the Callable, so nothing goes over the network until
                // subscription, on whatever scheduler the caller picks.
                Fuel.post("https://idtoobject-and.backend.example/parse/functions/dareIdsToDares/")
                    .header(
                        mapOf(
                            "X-Parse-Application-Id" to String(
                                Base64.decode(
                                    getParseAK(),
                                    Base64.DEFAULT
                                )
                            ), "Content-Type" to "application/json"
                        )
                    )
                    .jsonBody(params.toString())
                    .responseObject(ChallengeEntity.Deserializer())
                    .third
            }
        ).map {
            (it.get() as ChallengeEntity)
                .result
                .elements
                .map { getChallengeFromEntity(it) }
        }
    }

    fun getExperimentalFeedWithMultiplayerChallenges(): Single<List<Challenge>> {
        // Params are built when this method is called, not on subscribe. A null rating id or
        // wallet id, or an unset open-challenge set, throws right here instead of reaching the
        // subscriber as an error.
        val params = JSONObject(
            mapOf(
                "appVer" to "5.0.2.2",
                "appType" to "android",
                "lang" to Locale.getDefault().language,
                "ratingId" to (mUserRatingId ?: throw NullPointerException()),
                "walletId" to (mUserWalletId ?: throw NullPointerException()),
                "userId" to getCurrentUserId(),
                "openIds" to mUserOpenChallengesList.toArray(),
                "elements" to mFeedWithMultiplayerChallengesExperimentalList
            )
        )
        // As in getExperimentalFeed, the request runs only on subscribe. Result.get() on a failed
        // call throws, which ends the Single with that error.
        return fromCallableSafe(
            Callable {
                Fuel.post("https://idtoobject-and.backend.example/parse/functions/objectIdsToObjects/")
                    .header(
                        mapOf(
                            "X-Parse-Application-Id" to String(
                                Base64.decode(
                                    getParseAK(),
                                    Base64.DEFAULT
                                )
                            ), "Content-Type" to "application/json"
                        )
                    )
                    .jsonBody(params.toString())
                    .responseObject(ChallengeWithMultiEntity.Deserializer())
                    .third
            }
        ).map {
            (it.get() as ChallengeWithMultiEntity)
                .result!!.elements.run {
                    arrayListOf<Challenge>().apply {
                        this@run.forEach {
                            // Elements whose className is not one of the three handled here are
                            // skipped, so the feed can be shorter than the response. The kept
                            // items stay in response order.
                            when (it.className) {
                                "Dare" -> add(getChallengeFromMultiChallengeEntity(it))
                                "MultyDare" -> {
                                    // Canceled finished multiplayer challenges are left out of the feed
                                    getMultiChallengeFromMultiChallengeEntity(it).run {
                                        // Multiplayer challenges are kept only with statusInt 0,
                                        // 1, 2 or 5, and a 5 is dropped when its status maps to
                                        // MULTIPLAYER_FINISHED_CANCELED. Any other status is left
                                        // out without notice.
                                        if (statusInt == 0 ||
                                            statusInt == 1 ||
                                            statusInt == 2 ||
                                            (statusInt == 5 && status != DareStatus.MULTIPLAYER_FINISHED_CANCELED)
                                        ) add(this)
                                    }
                                }
                                "Proof" -> {
                                    // Proofs are kept only with status 2 or 5, both built with the
                                    // same flag. Any other status adds nothing.
                                    when (it.status) {
                                        2 -> getMultiplayerProofFromRootEntity(it, true).run{
                                            add(this)
                                        }
                                        5 -> getMultiplayerProofFromRootEntity(it, true).run {
                                            add(this)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }

}
