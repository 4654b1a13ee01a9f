package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesCountInfo
import com.fenrero.fenrero.utils.getSafeInt

import io.reactivex.functions.Function

object CountInfoMapper: Function<Map<String, Any?>, MyChallengesCountInfo> {
    override fun apply(data: Map<String, Any?>): MyChallengesCountInfo {
        // Each count goes through getSafeInt; "activeUnreadCount" feeds unreadedActiveCount, and
        // named arguments make order irrelevant.
        return MyChallengesCountInfo(
                unreadedActiveCount = getSafeInt(data["activeUnreadCount"]),
                activeCount = getSafeInt(data["activeCount"]),
                waitingCount = getSafeInt(data["waitingCount"]),
                votingCount = getSafeInt(data["votingCount"])
        )
    }
}
