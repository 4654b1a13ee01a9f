/*
 * Distinguishes the combined top-three entry from single lower-ranked entries.
 */
package com.fenrero.fenrero.features.profile.data

enum class LeaderBoardUserType {
    FIRST_THREE_USERS,
    BELOW_THIRD_ONE
}
