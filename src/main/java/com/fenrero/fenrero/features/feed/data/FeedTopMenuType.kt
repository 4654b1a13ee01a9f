/*
 * Kinds of top-menu entry; the adapter renders MISSIONS apart from every other kind.
 */
package com.fenrero.fenrero.features.feed.data

enum class FeedTopMenuType {
    CHAT,
    VIP_LOCKED,
    VIP_UNLOCKED,
    LEADERBOARD,
    LIVE_VOTING,
    MISSIONS,
    CELEBRITY,
    GOLD_CONVERT,
    GIVEAWAY
}
