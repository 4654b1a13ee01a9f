/*
 * Extension helpers on Parse SDK types. They read optional user fields, with fallbacks, into a
 * UserModel, and they turn a ParseException code into a localized message through FenreroApp
 * string resources.
 */
package com.fenrero.fenrero.utils

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.parse.ParseException
import com.parse.ParseUser

/**
 * Falls back to "N/A" only when the fullName key is absent from the user.
 */
fun ParseUser.getName() = if (has("fullName")) getString("fullName") else "N/A"
/**
 * Builds the model from positional arguments, checking each optional field with has() first. A
 * missing avatar gives a null URL, a missing rating gives 0 and a missing VIP flag gives false.
 */
fun ParseUser.convertToUserModel(): UserModel {
    val parseAvatar = if (has("avatar")) {
        getParseFile("avatar")
    } else {
        null
    }

    return UserModel(
            objectId,
            if (has("fullName")) getString("fullName") else "N/A",
            parseAvatar?.url,
            if (has("overAllRating")) {
                getInt("overAllRating")
            } else {
                0
            },
            if (has("hasVip")) {
                getBoolean("hasVip")
            } else false)
}

/**
 * Each known code maps to its own string. Any other code gets the generic message, with the
 * numeric code passed as its format argument.
 */
fun ParseException.error(): String = when (this.code) {
    ParseException.USERNAME_TAKEN -> FenreroApp.getString(R.string.parse_ex_username_taken)
    ParseException.CONNECTION_FAILED -> FenreroApp.getString(R.string.parse_ex_connection_failed)
    ParseException.EMAIL_NOT_FOUND -> FenreroApp.getString(R.string.parse_ex_email_not_found)
    ParseException.ACCOUNT_ALREADY_LINKED -> FenreroApp.getString(R.string.parse_ex_account_already_linked)
    ParseException.INVALID_EMAIL_ADDRESS -> FenreroApp.getString(R.string.parse_ex_invalid_email)
    else -> FenreroApp.getString(R.string.parse_ex_common_error, this.code)
}
