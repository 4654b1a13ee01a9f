/*
 * Collects string constants under one object: current-user data, tutorial progress, balances, and
 * flags for which hints and popups have appeared. Because they are const vals, the compiler
 * inlines each value into its callers, so callers only see a changed value after they are rebuilt.
 */
package com.fenrero.fenrero.utils

object Prefs {

    const val CURRENT_USER_ID = "currentUserId"
    const val CURRENT_USER_NAME = "currentUserName"
    const val CURRENT_USER_EMAIL = "currentUserEmail"
    /**
     * Unlike its neighbours, this value has no currentUser prefix; it is the bare string "avatar".
     */
    const val CURRENT_USER_AVATAR = "avatar"
    const val CURRENT_USER_LEVEL = "currentUserLevel"
    const val CURRENT_USER_APP_LAUNCH_COUNT = "currentUserAppLaunchCount"
    const val CURRENT_USER_VIDEO_WATCH_COUNT = "currentUserVideoWatchCount"

    /**
     * This value is written in snake_case, unlike the camelCase values around it, so a constant's
     * name does not predict its string.
     */
    const val LAST_TIME_APP_LAUNCH = "last_time_app_launch"

    const val ENTERED_NICKNAME = "enteredNickName"

    /**
     * The tutorial values repeat their constant names exactly, in upper case.
     */
    const val TUTORIAL_CHALLENGE_ID = "TUTORIAL_CHALLENGE_ID"
    const val TUTORIAL_CHOSEN_DARE_ID = "TUTORIAL_CHOSEN_DARE_ID"
    const val TUTORIAL_INITIAL_CHOSEN_DARE_ID = "TUTORIAL_INITIAL_CHOSEN_DARE_ID"
    const val TUTORIAL_PROOF_VIDEO_PATH = "TUTORIAL_PROOF_VIDEO_PATH"

    const val TUTORIAL_LAST_SCREEN = "TUTORIAL_LAST_SCREEN"

    const val DOLLAR_DEPOSIT_BALANCE = "dollarDepositBalance"
    const val ERT_BALANCE = "ertBalance"
    const val GOLD_BALANCE = "goldBalance"

    const val ONBOARDING_SCREEN_SHOWN = "onBoardScreenShown"
    const val QUIZ_SHOWN = "quizShown"
    const val EARN_WITHDRAW_MONEY_DIALOG_SHOWN = "earnWithdrawMoneyDialogShown"
    const val RATE_US_FEEDBACK_SHOWN = "rateUsFeedbackShown"
    const val APP_LAUNCH_COUNT = "appLaunchCount"
    const val MONEY_FOR_SHARE_FEED_HINT_SHOWN = "moneyForShareFeedHintShown"
    const val MONEY_FOR_SHARE_FEED_HINT_SHOW_TOGGLE_ENABLED = "moneyForShareFeedHintShowToggleEnabled"
    const val ONE_TIME_VIP_POPUP_FIRST_TIME_SHOWN = "oneTimeVipPopupFirstTimeShown"
    const val RANDOM_CHALLENGES_HINT_SHOW = "randomChallengesHintShow"
    const val OPEN_CHALLENGES_HINT_SHOW = "openChallengesHintShow"
    const val MY_CHALLENGES_MY_ACTION_HINT_SHOW = "myChallengesMyActionHintShow"
    const val CELEBRITY_CHALLENGE_POPUP_SHOW = "celebrityChallengePopupShow"
    const val HALLOWEEN_POPUP_SHOWN = "halloweenPopupShown"
    const val LAST_TIME_POPUP_SHOW = "lastTimePopupShow"
    const val TIME_TO_TAKE_CHALLENGE_POPUP_SHOWN = "timeToTakeChallengePopupShown"
    const val KISSING_DAY_GOLD_STORE_SHOWN = "kissingDayGoldStoreShown"
    const val LAST_TIME_GOLD_BOUGHT = "lastTimeGoldBought"
    const val OPEN_CHALLENGES_MENU_BOTTOM_HINT_SHOWN = "openChallengesMenuBottomHintShown"

    /**
     * This name is lower case, and its value "UserData" follows none of the key patterns above.
     */
    const val title = "UserData"
}
