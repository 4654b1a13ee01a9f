/*
 * Maps a response map holding four challenge counts into MyChallengesCountInfo, reading each count
 * by its key.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesCountInfo
import com.fenrero.fenrero.utils.getSafeInt

import io.reactivex.functions.Function

object CountInfoMapper: Function<Map<String, Any?>, MyChallengesCountInfo> {
    /**
     * A key absent from data reaches getSafeInt as null, because Map get returns null for missing
     * keys.
     */
    override fun apply(data: Map<String, Any?>): MyChallengesCountInfo {
        // Each count goes through getSafeInt; "activeUnreadCount" feeds activeUnreadCount, and
        // named arguments make order irrelevant.
        return MyChallengesCountInfo(
                activeUnreadCount = data["activeUnreadCount"].getSafeInt(),
                activeCount = data["activeCount"].getSafeInt(),
                waitingCount = data["waitingCount"].getSafeInt(),
                votingCount = data["votingCount"].getSafeInt()
        )
    }
}
