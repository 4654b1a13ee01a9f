/*
 * Maps the integer status codes a dare can carry to named constants. The companion builds a lookup
 * table from those codes so a raw code can be turned back into its constant.
 */
package com.fenrero.fenrero.features.base.darelist.domain

enum class DareStatus(val index: Int) {
    ZERO(0),
    FIRST(1),
    SECOND(2),
    THIRD(3),
    FOURTH(4),
    FIFTH(5),
    SIXTH(6),
    SEVENTH(7),
    EIGHTH(8),
    NINTH(9),
    /**
     * Codes have gaps (0–9, 20–21, 30–40, 50–59, 101), so index is not the ordinal and lookups
     * must go by index.
     */
    INSPIRATION(101),
    CELEBRITY(20),
    CELEBRITY_BOUGHT(21),
    MULTIPLAYER_CREATED_USER_CAN_JOIN(30),
    MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN(31),
    MULTIPLAYER_CREATED_USER_CAN_UPLOAD_PROOF(32),
    MULTIPLAYER_CREATED_USER_PROOF_DEADLINE_ENDED(33),
    MULTIPLAYER_CREATED_USER_UPLOADED_PROOF(34),
    MULTIPLAYER_VOTING_USER_IS_NOT_PARTICIPANT(35),
    MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_UPLOADED(36),
    MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_NOT_UPLOADED(37),
    MULTIPLAYER_CANCELED(38),
    MULTIPLAYER_FINISHED_WINNER_IS_CHOSEN(39),
    MULTIPLAYER_FINISHED_CANCELED(40),
    MULTIPLAYER_PROOF_CREATED(50),
    MULTIPLAYER_PROOF_VIDEO_UPLOADED(51),
    MULTIPLAYER_PROOF_VOTING(52),
    MULTIPLAYER_PROOF_VOTING_CURRENT_USER_VOTED(53),
    MULTIPLAYER_PROOF_VOTING_PARTICIPANT_IS_CURRENT_USER(54),
    MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITH_BAR(55),
    MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITHOUT_BAR(56),
    MULTIPLAYER_PROOF_CANCELED(57),
    MULTIPLAYER_PROOF_VIDEO_NOT_UPLOADED_IN_TIME(58),
    MULTIPLAYER_PROOF_VOTING_CLOSED(59);


    companion object {
        /**
         * Filled once when the companion initializes; the codes are all distinct, so each key
         * holds exactly one constant.
         */
        private var mMap = HashMap<Int, DareStatus>()

        init {
            for (status in values()) {
                mMap[status.index] = status
            }
        }

        /**
         * Returns null for a null index or any unlisted code, such as 10 or 100.
         */
        fun getStatusByIndex(index: Int?) = mMap[index]
    }
}
