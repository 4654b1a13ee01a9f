package com.fenrero.fenrero.features.profile

import com.fenrero.fenrero.host.BackendApi
import com.parse.ParseUser
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.util.UUID

/**
 * The tests' side of the backend stand-in for the money jobs: fresh users, their wallets, and the
 * money classes that only the master key reaches (the store's order records, cash-out requests,
 * feedback), through the stand-in's REST API with the keys of its settings file.
 */
object MoneyBackend {

    /** Signs up a new user (name set, so the start routes to the main screen) and leaves them signed in. */
    fun newUser(withEmail: Boolean = true): ParseUser {
        val id = UUID.randomUUID().toString().take(8)
        val email = "f-$id@local.test"
        return ParseUser().apply {
            username = if (withEmail) email else "f-$id"
            if (withEmail) this.email = email
            setPassword("password-$id")
            put("fullName", "Tester $id")
            signUp()
        }
    }

    /** Sets the user's wallet to these amounts (a balance the test starts from). */
    fun setWallet(user: ParseUser, gold: Int, fiat: Double) {
        request("PUT", "classes/Wallet/${walletId(user)}", JSONObject().put("goldAmount", gold).put("fiatAmount", fiat))
    }

    /** The user's wallet as the backend holds it. */
    fun wallet(user: ParseUser): JSONObject = request("GET", "classes/Wallet/${walletId(user)}")

    /** The store's record of a paid order: the confirm function credits a purchase of this token once. */
    fun recordPaidOrder(token: String, sku: String) {
        request("POST", "classes/StoreOrder", JSONObject().put("token", token).put("sku", sku).put("purchaseState", "PURCHASED"))
    }

    /** Rows of a class whose pointer field [field] points at the user. */
    fun rowsOf(className: String, user: ParseUser, field: String = "user"): JSONArray {
        val where = JSONObject().put(field, JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", user.objectId))
        return request("GET", "classes/$className?where=" + URLEncoder.encode(where.toString(), "UTF-8")).getJSONArray("results")
    }

    /** Sets the user's points (leaderboard rating). */
    fun setPoints(user: ParseUser, points: Int) {
        request("PUT", "users/${user.objectId}", JSONObject().put("overAllRating", points))
    }

    /** The name of the user that leads the leaderboard: most points, then the earliest. */
    fun topUserName(): String {
        val where = URLEncoder.encode(JSONObject().put("banned", JSONObject().put("\$ne", true)).toString(), "UTF-8")
        return request("GET", "users?where=$where&order=-overAllRating,createdAt&limit=1")
                .getJSONArray("results").getJSONObject(0).getString("fullName")
    }

    /** The user's row as the backend holds it. */
    fun userRow(user: ParseUser): JSONObject = request("GET", "users/${user.objectId}")

    private fun walletId(user: ParseUser): String =
            userRow(user).getJSONObject("wallet").getString("objectId")

    private fun request(method: String, path: String, body: JSONObject? = null) = BackendApi.rest(method, path, body)
}
