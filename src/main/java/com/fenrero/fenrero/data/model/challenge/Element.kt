package com.fenrero.fenrero.data.model.challenge

import com.fenrero.fenrero.features.base.userlist.domain.UserModel

/**
 * Maps a user to a UserModel, or returns null when its id or full name is missing.
 */
fun FirstUser.convertToUserModel(): UserModel? {
    val avatarUrl = this.avatar.url
    val dareName = this.fullName
    val overAllRating = this.overAllRating.toInt()
    val hasVip = this.hasVip
    val objectId = this.objectId

    // isNullOrEmpty smart-casts objectId to a non-null String, so it can be passed as id.
    if (objectId.isNullOrEmpty() || dareName.isEmpty()) {
        return null
    }
    return UserModel(
        id = objectId,
        name = if (dareName.isNotEmpty()) dareName else "N/A",
        avatarUrl = avatarUrl,
        overAllRating = overAllRating,
        hasVip = hasVip,
    )
}

/**
 * This mirrors FirstUser's mapping, so keep the two in step.
 */
fun SecondUser.convertToUserModel(): UserModel? {
    val avatarUrl = this.avatar.url
    val dareName = this.fullName
    val overAllRating = this.overAllRating.toInt()
    val hasVip = this.hasVip
    val objectId = this.objectId

    if (objectId.isNullOrEmpty() || dareName.isEmpty()) {
        return null
    }
    return UserModel(
        id = objectId,
        name = if (dareName.isNotEmpty()) dareName else "N/A",
        avatarUrl = avatarUrl,
        overAllRating = overAllRating,
        hasVip = hasVip,
    )
}
