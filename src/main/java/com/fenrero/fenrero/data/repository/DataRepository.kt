package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.MakeDepositResponse
import com.fenrero.fenrero.data.model.Function as FunctionModel
import com.fenrero.fenrero.features.base.darelist.domain.DareUpdateModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeUpdateModel
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesScreenData
import com.fenrero.fenrero.features.store.domain.BackendActionModel
import com.fenrero.fenrero.features.store.domain.InAppBuyResultModel
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeString
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.github.kittinunf.result.Result
import com.parse.ParseUser
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import khttp.get
import khttp.post
import khttp.put
import khttp.responses.Response as HttpResponse
import org.json.JSONObject
import timber.log.Timber
import java.util.concurrent.Callable

class DataRepository {

    object GoldToDollarMapper : Function <Map<String, Any>, Boolean> {
        override fun apply(it: Map<String, Any>): Boolean {
            // The map content is ignored, so every emitted result maps to true.
            return true
        }
    }

    object GoldPurchaseMapper : Function<Map<String, Any>, InAppBuyResultModel> {
        override fun apply(result: Map<String, Any>): InAppBuyResultModel =
                InAppBuyResultModel(result["state"].getSafeBoolean(),
                        result["message"].getSafeString(),
                        result["action"].getSafeString())
    }

    object ReportStatusMapper : Function<Map<String, Any>, Boolean> {
        /**
         * A missing "status" key yields false.
         */
        override fun apply(result: Map<String, Any>): Boolean = result["status"]?.getSafeBoolean() ?: false
    }

    class DislikeChallengeMapper(private val challenge: MultiplayerChallenge)
        : Function<Map<String, Any>, MultiplayerChallengeUpdateModel> {
        override fun apply(data: Map<String, Any>): MultiplayerChallengeUpdateModel {
            val success = data["success"].getSafeBoolean()
            val error = data["error"].getSafeString()
            // On success the copy has one like fewer, e.g. 10 becomes 9; on failure the challenge
            // comes back unchanged. Either way it must be a MultiplayerChallengeModel or the cast
            // throws.
            val challenge = if (success) {
                (challenge as MultiplayerChallengeModel).copy(likeAmount = challenge.likeAmount - 1)
            } else {
                challenge as MultiplayerChallengeModel
            }
            return MultiplayerChallengeUpdateModel(success, error, challenge)
        }
    }

    // Sum of the item counts of the first two submenus of the first tab
    object ChallengesActionCounter : Function<MyChallengesScreenData, Int> {
        override fun apply(data: MyChallengesScreenData): Int {
            val tabList = data.tabList[0]
            // Needs at least one tab with at least two submenus, or indexing throws; item counts 3
            // and 4 give 7.
            return tabList.submenuList[0].screen.itemsCount + tabList.submenuList[1].screen.itemsCount
        }
    }

    object DepositUrlMapper : Function<Triple<Request, Response, Result<MakeDepositResponse, FuelError>>, String> {
        override fun apply(result: Triple<Request, Response, Result<MakeDepositResponse, FuelError>>) : String {
            Timber.i(result.toString())
            // get() throws the FuelError when the deposit call failed, so the error goes to the
            // subscriber's error path instead of a URL.
            return result.third.get().url
        }
    }

    object DepositUserIdMapper : Function<ParseUser, String> {
        override fun apply(user: ParseUser): String = user.objectId
    }

    class DepositRequest(private val action: BackendActionModel)
        : Function<String, Triple<Request, Response, Result<MakeDepositResponse, FuelError>>> {
        override fun apply(userId: String): Triple<Request, Response, Result<MakeDepositResponse, FuelError>> {
            Timber.i("Create deposit transaction ${action.action} ${action.params}")
            // action.action is the target URL, and params must be a Map, which is sent as the JSON
            // body. The call blocks until the response is parsed.
            return Fuel.post(action.action)
                    .jsonBody(JSONObject(action.params as Map<*, *>).toString())
                    .responseObject(MakeDepositResponse.Deserializer())
        }
    }

    object CreateWalletRequest : Function<String, HttpResponse> {
        override fun apply(userId: String): HttpResponse {
            val params = mapOf("userId" to userId)
            Timber.i("Create wallet https://wallets.example/v1/wallets/ $params")
            // Create, check and add share one URL and differ only by verb. POST and PUT send
            // userId as form data, while GET sends it as a query parameter. All three block the
            // calling thread.
            return post("https://wallets.example/v1/wallets/", data = params)
        }
    }

    object CreateWalletUserIdMapper : Function<ParseUser, String> {
        override fun apply(user: ParseUser): String = user.objectId
    }

    object CheckWalletsRequest : Function <String, HttpResponse> {
        override fun apply(userId: String): HttpResponse {
            val params = mapOf("userId" to userId)
            Timber.i("Check has user wallets https://wallets.example/v1/wallets/ $params")
            return get("https://wallets.example/v1/wallets/", params = params)
        }
    }

    object CheckWalletsUserIdMapper : Function<ParseUser, String> {
        override fun apply(user: ParseUser): String = user.objectId
    }

    // A full name equal to the e-mail counts as not set
    object CurrentUserNameCheck : Function<ParseUser, Boolean> {
        override fun apply(user: ParseUser): Boolean {
            val fullName = user.getString("fullName")
            // A null or empty name also counts as not set.
            return if (fullName.isNullOrEmpty()) {
                false
            } else {
                fullName != user.email
            }
        }
    }

    object AddNewWalletRequest: Function<String, HttpResponse> {
        override fun apply(userId: String): HttpResponse {
            val params = mapOf("userId" to userId)
            Timber.i("Add wallet https://wallets.example/v1/wallets/ $params")
            return put("https://wallets.example/v1/wallets/", data = params)
        }
    }

    object AddNewWalletUserIdMapper : Function<ParseUser, String> {
        override fun apply(user: ParseUser): String = user.objectId
    }

    class FunctionNameLogger(private val function: String) : Consumer<Any> {
        override fun accept(o: Any?) {
            Timber.i("$function $o")
        }
    }

    class FunctionResultLogger(private val function: FunctionModel) : Consumer<Map<String, Any>> {
        override fun accept(data: Map<String, Any>?) {
            Timber.i("${function.method} $data")
        }
    }

    class DareFunctionLogger(private val function: FunctionModel) : Consumer<DareUpdateModel> {
        override fun accept(data: DareUpdateModel?) {
            Timber.i("$function $data")
        }
    }

    class ChangePasswordTask(private val newPassword: String): Callable<Unit> {
        override fun call() {
            // save() is synchronous, so this task should run off the main thread, and it needs a
            // logged-in user.
            with(ParseUser.getCurrentUser()) {
                setPassword(newPassword)
                save()
            }
        }
    }

    class ChangeEmailTask(private val email: String): Callable<Unit> {
        override fun call() {
            with(ParseUser.getCurrentUser()) {
                // Username and e-mail get the same value, so the login name follows the new
                // e-mail.
                username = this@ChangeEmailTask.email
                this.email = this@ChangeEmailTask.email
                save()
            }
        }
    }


}
