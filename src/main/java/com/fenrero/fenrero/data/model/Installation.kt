/*
 * Installation settings: interface language, user id, push flag and device token, all required.
 */
package com.fenrero.fenrero.data.model

data class Installation(
    val interfaceLang: String,
    val userId: String,
    val pushEnabled: Boolean,
    val deviceToken: String
)
