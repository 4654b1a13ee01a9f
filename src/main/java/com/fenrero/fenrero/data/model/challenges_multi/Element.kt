package com.fenrero.fenrero.data.model.challenges_multi

import com.fenrero.fenrero.features.base.userlist.domain.UserModel

/**
 * Maps a user to `UserModel`, or returns null so callers can skip incomplete entries.
 */
fun FirstUser.convertToUserModel(): UserModel? {
    val objectId = this.objectId
    val fullName = this.fullName
    // An id or name that is null or empty yields null, never a partial model.
    if (objectId.isNullOrEmpty() || fullName.isNullOrEmpty()) return null
    return UserModel(
        uid = objectId,
        name = fullName.takeIf { it.isNotEmpty() } ?: "N/A",
        userImageUrl = this.avatar.url,
        overAllRating = this.overAllRating,
        hasVip = this.hasVip
    )
}

/**
 * Same rules as `FirstUser.convertToUserModel`. Keep these four mappers in step.
 */
fun SecondUser.convertToUserModel(): UserModel? {
    val objectId = this.objectId
    val fullName = this.fullName
    if (objectId.isNullOrEmpty() || fullName.isNullOrEmpty()) return null
    return UserModel(
        uid = objectId,
        name = fullName.takeIf { it.isNotEmpty() } ?: "N/A",
        userImageUrl = this.avatar.url,
        overAllRating = this.overAllRating,
        hasVip = this.hasVip
    )
}

/**
 * Same null-on-missing rule as the other mappers.
 */
fun User.convertToUserModel(): UserModel? {
    val objectId = this.objectId
    val fullName = this.fullName
    if (objectId.isNullOrEmpty() || fullName.isNullOrEmpty()) return null
    return UserModel(
        uid = objectId,
        name = fullName.takeIf { it.isNotEmpty() } ?: "N/A",
        userImageUrl = this.avatar.url,
        overAllRating = this.overAllRating,
        hasVip = this.hasVip
    )
}

/**
 * Same mapping, applied to `Creator`.
 */
fun Creator.convertToUserModel(): UserModel? {
    val objectId = this.objectId
    val fullName = this.fullName
    if (objectId.isNullOrEmpty() || fullName.isNullOrEmpty()) return null
    return UserModel(
        uid = objectId,
        name = fullName.takeIf { it.isNotEmpty() } ?: "N/A",
        userImageUrl = this.avatar.url,
        overAllRating = this.overAllRating,
        hasVip = this.hasVip
    )
}
