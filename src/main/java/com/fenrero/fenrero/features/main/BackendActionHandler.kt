/*
 * Turns a backend action string into navigation calls on MainRouter. The string is parsed as a
 * URI. Its path picks the action kind (purchase, web, page or share), and query parameters supply
 * the details. Unknown paths or screen titles and missing required parameters are skipped
 * silently. For example, "page?title=gold_store&gold_item=2" has the path "page" and ends in
 * openGoldStoreScreen(2).
 */
package com.fenrero.fenrero.features.main

import android.net.Uri
import com.fenrero.fenrero.features.main.presentation.view.MainRouter

class BackendActionHandler {

    fun handle(action : String, router : MainRouter) {
        val uri = Uri.parse(action)

        // Matching uses the exact path string, so a path with a leading slash or extra segments
        // matches no branch.
        when(uri.path) {
            Type.IN_APP_PURCHASE -> {
                uri.getQueryParameter(UriParams.IN_APP_PURCHASE_ID)?.let {
                    router.showInAppPurchaseDialog(it)

                }
            }
            Type.WEB -> {
                uri.getQueryParameter(UriParams.URL)?.let { router.openUrl(it) }
            }
            Type.PAGE -> {
                // Without a title parameter nothing opens, and a title not listed in ScreenParams
                // also falls through.
                uri.getQueryParameter(UriParams.TITLE)?.let {
                    when(it) {
                        ScreenParams.OPEN_CHALLENGES_SCREEN -> {
                            router.openOpenChallengesScreen()
                        }
                        ScreenParams.CREATING_RANDOM_CHALLENGE_SCREEN -> {
                            router.openCreateRandomChallengeScreen()
                        }
                        ScreenParams.CREATING_CHALLENGE_SCREEN -> {
                            router.openCreateChallengeScreen()
                        }
                        ScreenParams.MY_CHALLENGES_SCREEN -> {
                            // A non-numeric tab becomes null. When both tab and dare_id are
                            // present, the router is called twice: first with the tab, then with
                            // the dare id.
                            val tab = uri.getQueryParameter(UriParams.TAB)?.toIntOrNull()
                            val dareId = uri.getQueryParameter(UriParams.CHALLENGE_ID)
                            if (tab != null) router.openMyChallenges(tab)
                            if (dareId != null) router.openMyChallenges(dareId)
                        }
                        ScreenParams.MAIN_FEED_SCREEN -> {
                            router.openFeed()
                        }
                        ScreenParams.PROFILE_SCREEN -> {
                            router.openMyProfileScreen()
                        }

                        ScreenParams.GOLD_STORE_SCREEN -> {
                            // A missing or non-numeric gold_item leads to the no-argument
                            // openGoldStoreScreen overload.
                            val index = uri.getQueryParameter(UriParams.GOLD_ITEM_PARAM)?.toIntOrNull()

                            if(index != null) {
                                router.openGoldStoreScreen(index)
                            } else {
                                router.openGoldStoreScreen()
                            }
                        }
                    }

                }
            }

            Type.SHARE -> {
                // Sharing needs both dare_id and dare_description; if either is absent, nothing is
                // shared.
                uri.getQueryParameter(UriParams.CHALLENGE_ID)?.let { id ->
                    uri.getQueryParameter(UriParams.CHALLENGE_DESCRIPTION)?.let { description ->
                        router.shareDare(id, description)
                    }
                }
            }
        }
    }


    private object UriParams {
        const val IN_APP_PURCHASE_ID = "in_app_id"
        const val TITLE = "title"
        const val URL = "url"
        const val CHALLENGE_ID = "dare_id"
        const val TAB = "tab"
        const val CHALLENGE_DESCRIPTION = "dare_description"
        const val GOLD_ITEM_PARAM = "gold_item"
    }

    private object Type {
        const val IN_APP_PURCHASE = "in_app_purchase"
        const val WEB = "web"
        const val PAGE = "page"
        const val SHARE = "share"
    }

    private object ScreenParams {
        const val OPEN_CHALLENGES_SCREEN = "open_challenges"
        const val CREATING_CHALLENGE_SCREEN = "creating_challenge"
        const val MAIN_FEED_SCREEN = "main_feed"
        const val CREATING_RANDOM_CHALLENGE_SCREEN = "creating_random_challenge"
        const val MY_CHALLENGES_SCREEN = "my_challenges"
        const val PROFILE_SCREEN = "profile"
        const val GOLD_STORE_SCREEN = "gold_store"
    }
}
