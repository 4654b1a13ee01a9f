package com.fenrero.fenrero.host

import com.parse.ParseCloud
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import org.json.JSONObject
import java.util.UUID

/**
 * Players of their own for tests that move money: a fresh user signed up on the backend stand-in,
 * with a display name (so the start routes to MainActivity) and a wallet topped up with the master
 * key, as a purchase would have done. Shared seed users keep their balances.
 */
object Players {

    /** Signs up and signs in a new user named [name], holding [gold] gold and [dollars] dollars. */
    fun signUp(name: String, gold: Int = 0, dollars: Int = 0): ParseUser {
        val tag = UUID.randomUUID().toString().take(8)
        val user = ParseUser()
        user.username = "$tag@jobs-d.test"
        user.email = "$tag@jobs-d.test"
        user.setPassword("pw-$tag")
        user.put("fullName", "$name $tag")
        user.signUp()
        if (gold != 0 || dollars != 0) {
            val wallet = user.getParseObject("wallet") ?: user.fetch().getParseObject("wallet")!!
            masterPut("classes/Wallet/${wallet.objectId}", JSONObject().put("goldAmount", gold).put("fiatAmount", dollars))
        }
        return user
    }

    /** A multiplayer challenge by [creator], open for joining, as the backend's operators set one up. */
    fun multiplayerChallenge(creator: ParseUser, text: String, goldStake: Int = 0, fiatStake: Int = 0, maxUsers: Int = 4): String =
            master("POST", "classes/MultyDare", JSONObject()
                    .put("creator", JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", creator.objectId))
                    .put("status", 0).put("commentCount", 0).put("likeAmount", 0).put("seenCount", 0)
                    .put("minUsers", 2).put("maxUsers", maxUsers).put("difficultLevel", 2).put("challenge_cost", 10)
                    .put("fiatStake", fiatStake).put("goldStake", goldStake).put("videoExampleUrl", "").put("dareText", text)
                    .put("deadLine", JSONObject().put("__type", "Date")
                            .put("iso", java.time.Instant.now().plusSeconds(3 * 86400).toString()))).getString("objectId")

    /**
     * A multiplayer challenge in its voting stage: two new players joined it and sent their video
     * proofs through the cloud functions the app calls. Leaves the second player signed in.
     */
    fun multiplayerChallengeInVoting(text: String): String {
        val challengeId = multiplayerChallenge(signUp("Host"), text, fiatStake = 5, maxUsers = 2)
        repeat(2) {
            val player = signUp("Player", dollars = 50)
            val joined = ParseCloud.callFunction<Map<String, Any>>("joinMultyDare", hashMapOf("dareId" to challengeId, "userId" to player.objectId))
            val video = ParseFile("proof.mp4", ByteArray(64) { 1 }).apply { save() }
            val thumbnail = ParseFile("thumb.png", ByteArray(64) { 2 }).apply { save() }
            ParseCloud.callFunction<Map<String, Any>>("proveMultyDare", hashMapOf("userId" to player.objectId, "dareId" to challengeId,
                    "proofId" to joined["proofId"], "videoFileName" to video.name, "videoFileUrl" to video.url, "videoDur" to 9,
                    "thumbnailFileName" to thumbnail.name, "thumbnailFileUrl" to thumbnail.url))
        }
        return challengeId
    }

    /** Adds [word] to the server's stop words (the Config row that overrides the default list). */
    fun addStopWord(word: String) {
        val rows = master("GET", "classes/Config?where=" + java.net.URLEncoder.encode("{\"key\":\"stopWords\"}", "UTF-8"), null).getJSONArray("results")
        if (rows.length() == 0) {
            master("POST", "classes/Config", JSONObject().put("key", "stopWords").put("value", org.json.JSONArray().put(word).toString()))
            return
        }
        val row = rows.getJSONObject(0)
        val words = org.json.JSONArray(row.getString("value"))
        if ((0 until words.length()).none { words.getString(it) == word }) {
            master("PUT", "classes/Config/${row.getString("objectId")}", JSONObject().put("value", words.put(word).toString()))
        }
    }

    /** An object as the master key reads it (money and game classes alike). */
    fun masterGet(path: String): JSONObject = master("GET", path, null)

    private fun masterPut(path: String, body: JSONObject): JSONObject = master("PUT", path, body)

    private fun master(method: String, path: String, body: JSONObject?): JSONObject = BackendApi.rest(method, path, body)

    /** The dares [user] created, newest first, as the client reads them. */
    fun daresCreatedBy(user: ParseUser): List<ParseObject> =
            ParseQuery.getQuery<ParseObject>("Dare").whereEqualTo("firstUser", user).orderByDescending("createdAt").find()
}
