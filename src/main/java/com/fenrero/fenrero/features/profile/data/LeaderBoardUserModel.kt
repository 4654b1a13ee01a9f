/*
 * Base entry holding a type tag and a position defaulting to 0.
 */
package com.fenrero.fenrero.features.profile.data

abstract class LeaderBoardUserModel(
    private val type: LeaderBoardUserType,
    private val mPosition: Int = 0
) : LeaderBoardUserData {
    fun getPosition(): Int {
        return mPosition
    }
}
