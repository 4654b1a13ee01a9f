/*
 * Holds the top three users as one FIRST_THREE_USERS entry with default position 0.
 */
package com.fenrero.fenrero.features.profile.data

import com.fenrero.fenrero.features.base.userlist.domain.UserModel

class LeaderBoardFirstThreeModel(
    private val firstUserModel: UserModel,
    private val secondUserModel: UserModel,
    private val thirdUserModel: UserModel
) : LeaderBoardUserModel(LeaderBoardUserType.FIRST_THREE_USERS) {

    /**
     * Position 0, 1, 2 picks first, second, third user; other values, null included, give "N/A".
     */
    override fun getUserName(position: Int?): String? {
        return when (position) {
            0 -> getUserModel().name
            1 -> getSecondModel()!!.name
            2 -> getThirdModel()!!.name
            else -> "N/A"
        }
    }

    /**
     * Uses the same position scheme but returns an empty id otherwise.
     */
    override fun getUserId(position: Int?): String {
        return when (position) {
            0 -> getUserModel().id
            1 -> getSecondModel()!!.id
            2 -> getThirdModel()!!.id
            else -> ""
        }
    }

    override fun getUserModel(): UserModel {
        return firstUserModel
    }

    /**
     * Nullable return type is inherited; this entry always returns a model.
     */
    override fun getSecondModel(): UserModel? {
        return secondUserModel
    }

    override fun getThirdModel(): UserModel? {
        return thirdUserModel
    }
}
