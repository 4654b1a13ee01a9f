package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.UserLevelModel
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.DareUpdateModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeUpdateModel
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreatedModel
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeInt
import com.fenrero.fenrero.utils.getSafeString
import com.parse.ParseObject
import io.reactivex.Single
import java.util.Date

// This file shows one part of the DataRepository class: remote calls for following users,
// shop info, search, dares, comments, and challenge creation and listing.
// Members used here but declared in other parts of the class:
// fun getCurrentUser(): Single<ParseUser>
// private fun executeFunction(function: Function): Single<Map<String, Any>>
// fun getDares(function: Function, isForFeed: Boolean = false): Single<ListModel<Challenge>>
// fun executeDareFunction(function: Function, model: DareModel? = null): Single<DareUpdateModel>
// private fun executeMultiplayerChallengeFunction(function: Function): Single<MultiplayerChallengeUpdateModel>
// private fun getCommentFromParseObject(comment: ParseObject): CommentModel
// private fun parseDialog(data: ParseObject): DialogModel
// private fun parseDialog(data: HashMap<String, Any>): DialogModel
class DataRepository {

    /**
     * The current user is resolved first so the server gets both the target id and the caller's
     * id. The result is the "success" flag read through getSafeBoolean.
     */
    fun followUser(id: String): Single<Boolean> {
        return getCurrentUser()
                .flatMap { executeFunction(Function("followUser", hashMapOf<String, Any>("userId" to id, "currentUserId" to it.objectId))) }
                .map { it["success"].getSafeBoolean() }
    }

    /**
     * Same flow as followUser, but calls the server function named "unFollowUser".
     */
    fun unfollowUser(id: String): Single<Boolean> {
        return getCurrentUser()
                .flatMap { executeFunction(Function("unFollowUser", hashMapOf<String, Any>("userId" to id, "currentUserId" to it.objectId))) }
                .map { it["success"].getSafeBoolean() }
    }


    fun getShopInfo(currentUserId: String) = executeFunction(Function("getShopInfo", hashMapOf<String, Any>("currentUserId" to currentUserId)))
            .doOnSuccess { data -> }

    fun searchUsers(queryText: String, pageNr: Int): Single<Map<String, Any>> {
        return executeFunction(Function("searchPeople", hashMapOf<String, Any>("searchString" to queryText, "pageNr" to pageNr)))
    }

    fun getRandomDares(): Single<List<RandomChallengeModel>> {
        // If there is no signed-in user id, this throws synchronously while building the request,
        // not inside the Single.
        val function = Function("getRandomChallenge", hashMapOf<String, Any>("currentUserId" to (getCurrentUserId() ?: throw NullPointerException())))

        return executeFunction(function).map { data ->
            @Suppress("UNCHECKED_CAST")
            val randomDares = data["elements"] as? List<RandomChallengeModel>
                    ?: throw IllegalStateException("Unexpected response from $function")
            randomDares
        }
    }

    fun sendFeedback(userId: String, feedback: String): Single<Map<String, Any>> {
        return executeFunction(Function("sendFeedback", hashMapOf<String, Any>("userId" to userId, "feedback" to feedback)))
    }



    /**
     * The first successful response is kept in mCreateChallengeInfo, and later calls return it
     * without a request. Nothing in this class resets it, so the info is fetched at most once per
     * repository instance.
     */
    fun getChallengeCreateInfo(): Single<ChallengeCreateInfoModel> {
        if (mCreateChallengeInfo != null) {
            return Single.just(mCreateChallengeInfo ?: throw NullPointerException())
        } else {
            return getCurrentUser()
                    .map { it.objectId }
                    .flatMap { userId ->
                        executeFunction(Function("getChallengeCreateInfo", hashMapOf<String, Any>("currentUserId" to userId)))
                                .map { data ->
                                    ChallengeCreateInfoModel(data).also { mCreateChallengeInfo = it }
                                }
                    }
        }
    }

    private var mCreateChallengeInfo: ChallengeCreateInfoModel? = null


    fun createDare(
            firstUserId: String?,
            secondUserId: String?,
            randomOpponent: Boolean,
            deadline: Date,
            dollarStake: Double?,
            goldStake: Int?,
            dareText: String,
            category: String,
            difficultyLevel: Int,
            isPrivate: Boolean,
            proverIsCreator: Boolean,
            isRandom: Boolean
    ): Single<ChallengeCreatedModel> {

        // The optional ids are left out rather than stored as null, because the map's values are
        // non-null Any.
        val params = HashMap<String, Any>()
        firstUserId?.let { params["firstUserId"] = firstUserId }
        secondUserId?.let { params["secondUserId"] = secondUserId }
        params["isRandomOpponent"] = randomOpponent
        params["deadline"] = deadline
        // Only one stake is sent. The fiat stake wins when both are given, and passing neither
        // throws NullPointerException synchronously, before any Single is created.
        when {
            dollarStake != null -> params["fiatStake"] = dollarStake
            goldStake != null -> params["goldStake"] = goldStake
            else -> throw NullPointerException()
        }
        params["dareText"] = dareText
        params["category"] = category
        params["difficultLevel"] = difficultyLevel
        params["private"] = isPrivate
        params["proverIsCreator"] = proverIsCreator
        params["isRandom"] = isRandom

        return executeFunction(Function("createDare", params))
                .map { response ->
                    val status = response["status"].getSafeBoolean()
                    // The popup is parsed only when the server sends it as a HashMap. Any other
                    // type, or no popup at all, gives a null dialog.
                    val dialog: DialogModel? = if (response["popup"] is HashMap<*, *>) {
                        parseDialog(response["popup"] as HashMap<String, Any>)
                    } else null
                    return@map ChallengeCreatedModel(status, dialog)
                }
    }

    fun createDareV2(
            firstUserId: String?,
            secondUserId: String?,
            randomOpponent: Boolean,
            deadline: Date,
            dollarStake: Double?,
            goldStake: Int?,
            description: String,
            difficultyLevel: Int,
            proverIsCreator: Boolean,
            isRandom: Boolean,
            charitySelected: Boolean
    ): Single<ChallengeCreatedModel> {

        val params = HashMap<String, Any>()
        firstUserId?.let { params["firstUserId"] = firstUserId }
        secondUserId?.let { params["secondUserId"] = secondUserId }
        params["isRandomOpponent"] = randomOpponent
        params["deadline"] = deadline
        // Same stake rule as createDare: the fiat stake takes precedence, and having no stake
        // throws before any request.
        when {
            dollarStake != null -> params["fiatStake"] = dollarStake
            goldStake != null -> params["goldStake"] = goldStake
            else -> throw NullPointerException()
        }
        params["dareText"] = description
        params["difficultLevel"] = difficultyLevel
        // The v2 call ignores privacy and category from the caller. Every dare is sent as
        // non-private with category "funny".
        params["private"] = false
        params["proverIsCreator"] = proverIsCreator
        params["isRandom"] = isRandom
        params["category"] = "funny"
        params["charity"] = charitySelected

        return executeFunction(Function("createDare_v2", params))
                .map { response ->
                    val status = response["success"]?.let { it.getSafeBoolean() }
                    val dialog: DialogModel? = if (response["popup"] is HashMap<*, *>) {
                        parseDialog(response["popup"] as HashMap<String, Any>)
                    } else null

                    val dareId = response["dareId"]?.let { it.getSafeString() }
                    val message = response["message"]?.let { it.getSafeString() }

                    return@map ChallengeCreatedModel(status ?: false, dialog, message, dareId)
                }
    }

    fun getUserLevel(): Single<UserLevelModel> {
        val params = HashMap<String, Any>()

        // If there is no current user id, this throws at call time rather than failing the
        // returned Single.
        params["userId"] = getCurrentUserId() ?: throw NullPointerException()

        return executeFunction(Function("getUserLevel", params))
                .map { response ->
                    val status = response["status"].getSafeBoolean()
                    val message = response["message"].getSafeString()
                    var level: Int? = null
                    var dialog: DialogModel? = null
                    // level and dialog both stay null unless "level_info" is present as a
                    // ParseObject. The status and message are still returned in that case.
                    if (response.containsKey("level_info") && response["level_info"] is ParseObject) {
                        val data = (response["level_info"] as ParseObject)
                        level = data["level"].getSafeInt()
                        dialog = parseDialog(data)
                    }

                    return@map UserLevelModel(status, message, level, dialog)
                }
    }


    fun getComments(function: Function) = executeFunction(function)
            .doOnSuccess { data -> }
            .map { response ->
                val elements = ArrayList<CommentModel>()

                (response["elements"] as ArrayList<ParseObject>).forEach {
                    elements.add(getCommentFromParseObject(it))
                }

                val nextPage = response["nextPage"] as? HashMap<String, Any>
                val lastPage = response["lastPage"].getSafeBoolean()
                // The next-page request is built entirely from the server's "function" name and
                // "postBody". Paging simply replays whatever call the response describes.
                val nextFunction = Function(nextPage?.get("function").getSafeString(), nextPage?.get("postBody") as HashMap<String, Any>)

                ListModel(lastPage, nextFunction, elements)
            }

    fun getComments(dareId: String) = getComments(Function("getComments", hashMapOf<String, Any>("dareId" to dareId)))

    fun getMultiplayerChallengeComments(challengeId: String) = getComments(Function("getComments", hashMapOf<String, Any>("challengeId" to challengeId)))


    fun getMultiplayerChallengeComments(function: Function) = executeFunction(function)
            .doOnSuccess { data -> }
            .map { response ->
                val elements = ArrayList<CommentModel>()

                (response["elements"] as ArrayList<ParseObject>).forEach {
                    elements.add(getCommentFromParseObject(it))
                }

                val nextPage = response["nextPage"] as? HashMap<String, Any>
                val lastPage = response["lastPage"].getSafeBoolean()
                val nextFunction = Function(nextPage?.get("function").getSafeString(), nextPage?.get("postBody") as HashMap<String, Any>)

                ListModel(lastPage, nextFunction, elements)
            }


    /**
     * The comment is posted as the current user. The returned model is whatever
     * executeDareFunction builds from the response.
     */
    fun addDareComment(dareId: String, comment: String): Single<DareUpdateModel> {
        return getCurrentUser().flatMap {
            executeDareFunction(Function("createComment", hashMapOf<String, Any>("dareId" to dareId, "userId" to it.objectId, "commentText" to comment)))
        }
    }

    fun addMultiplayerChallengeComment(challengeId: String, comment: String): Single<MultiplayerChallengeUpdateModel> {
        return getCurrentUser().flatMap {
            executeMultiplayerChallengeFunction(Function("createComment", hashMapOf<String, Any>("challengeId" to challengeId, "userId" to it.objectId, "commentText" to comment)))
        }
    }

    fun getOpenSingleChallenges(params: HashMap<String, Any>? = null): Single<ListModel<Challenge>> {
        // Default params are built only when the caller passes none. They read the current user id
        // now and throw synchronously if it is missing.
        val mapParams = params ?: HashMap<String, Any>().apply {
            this["userId"] = getCurrentUserId() ?: throw NullPointerException()
        }
        return getDares(Function("getAvailableChallenges", mapParams))
    }

}
