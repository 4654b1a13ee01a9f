/*
 * Enumerates the screen kinds, each tied to the string title it is identified by, and offers a
 * reverse lookup from that title.
 */
package com.fenrero.fenrero.data.model

enum class ScreenType(val title: String) {

    USER_LIST("userList"),
    DARE_LIST("dareList"),
    MULTI_DARE_LIST("multyDareList"),
    MULTI_DARE_PROOF_LIST("proofList"),
    TRANSACTION_LIST("transactionList"),
    NOTIFICATION_LIST("notificationList"),
    WEB("web"),

    USER_LIST_WITH_RATING("userListWithRating");

    companion object {
        private var mMap =  HashMap<String, ScreenType>()

        /**
         * Runs once, when the companion is first used, so every entry is indexed before any
         * lookup.
         */
        init {
            values().forEach {
                mMap[it.title] = it
            }
        }

        /**
         * Exact, case-sensitive match: "multyDareList" gives MULTI_DARE_LIST; null or unknown
         * titles give null.
         */
        fun getScreenByTitle(title: String?): ScreenType? {
            return mMap[title]
        }
    }
}
