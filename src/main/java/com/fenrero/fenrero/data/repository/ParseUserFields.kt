package com.fenrero.fenrero.data.repository

/**
 * Names of the Parse user fields that DataRepository writes by key; toString() gives the field
 * name, as in put(ParseUserFields.AVATAR.toString(), file).
 */
enum class ParseUserFields(private val fieldName: String) {

    AVATAR("avatar"),
    AVATAR_THUMBNAIL("avatarThumbnail");

    override fun toString(): String = fieldName
}
