/*
 * Wraps the data and user-prefs repositories for the My Challenges screen, adding the current user
 * id to dare calls. getDare joins a fetched dare with the stored share-hint list, then either sets
 * its hint flag or deletes the expired hint. The two screen methods turn one tab into submenu
 * rows: an all row, an accepted-count row, then one row per submenu.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.domain

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.data.repository.IUserPrefsRepository
import com.fenrero.fenrero.db.userprefs.ChallengeForShowShareHint
import com.fenrero.fenrero.db.userprefs.isTimePassed
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareUpdateModel
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.mychallenges.presentation.MyChallengesSubmenuUiModel
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.isForCurrentUser
import io.reactivex.Observable
import io.reactivex.Single

class MyChallengesInteractor(
    private val mRepository: DataRepository,
    private val mUserPrefsRepository: IUserPrefsRepository
) {
    fun getChallenges(function: Function): Single<ListModel<Challenge>> {
        return mRepository.getDares(function)

    }

    fun getDare(dareId: String): Single<DareModel> {
        // Loads the hint list first, then the dare; getCurrentUserId() must not be null, because
        // the !! throws otherwise.
        return getMyChallengesForShareHint().flatMap {list ->
            mRepository.getDareById(dareId, getCurrentUserId()!!).map {
                // A stored share hint is shown until its time passes, then it is removed
                val dareWithHint = list.find { hint ->
                    it.id == hint.challengeId && it.isForCurrentUser
                }
                // Only a hint that matches this dare's id and is addressed to the current user
                // counts; with no match, showShareHint is left unchanged.
                if (dareWithHint != null) {
                    if (dareWithHint.isTimePassed()) {
                        // The expired hint is deleted as a side effect inside map, so the dare is
                        // returned without the flag set.
                        deleteMyChallengeForShareHint(it.id)
                    } else {
                        it.showShareHint = true
                    }
                }
                return@map it
            }
        }
    }

    fun acceptDare(dareId: String, charitySelected: Boolean): Single<DareUpdateModel> {
        return mRepository.acceptDare(dareId, getCurrentUserId()!!, charitySelected)
    }

    fun getCurrentUserAvatar() = mRepository.getCurrentUserAvatarUrl()

    fun getMyChallengesCountInfo(): Single<MyChallengesCountInfo> {
        return mRepository.getCurrentUserDaresCountInfo()
    }

    fun getMyChallengesForShareHint(): Single<List<ChallengeForShowShareHint>> {
        return mUserPrefsRepository.getAllChallengesForShowShareHint()
    }

    fun deleteMyChallengeForShareHint(challengeId: String) {
        return mUserPrefsRepository.deleteChallengeForShowShareHint(challengeId)
    }

    fun addAcceptedDareId(dare: DareModel?) {
        // A null dare is ignored and nothing is recorded.
        dare?.let { mRepository.addAcceptedDareId(it.id) }
    }

    fun removeDareById(id: String,) {
        mRepository.saveDareIdToRemove(id)
    }

    /**
     * Always reads tab 0; the function string is passed only to the repository.
     */
    fun getMyChallengesScreenByTabIndex(function: String): Single<ArrayList<MyChallengesSubmenuUiModel>> {
        return mRepository.getMyChallengesScreen(function).map { data ->
            val submenus = arrayListOf<MyChallengesSubmenuUiModel>()

            // An empty tabList throws here, and a null tab title throws at the !! below. For
            // example, a tab with two submenus yields four rows.
            data.tabList[0].let {
                submenus.add(MyChallengesSubmenuUiModel(it.title!!, it.screen.itemsCount, it.screen, R.drawable.ic_my_challenges_all))
                // This row is built from the formatted accepted count alone.
                submenus.add(MyChallengesSubmenuUiModel(String.format(FenreroApp.getString(R.string.my_challenges_screen_accepted_item_count), it.acceptedChallengesCount)))
                it.submenuList.forEach {
                    // A submenu without an icon file name falls back to the default icon;
                    // otherwise the drawable is looked up by that name.
                    val image = if (it.iconFileName != null) FenreroApp.getDrawableByFileName(it.iconFileName) else R.drawable.ic_my_challenges_default
                    submenus.add(MyChallengesSubmenuUiModel(it.title, it.screen.itemsCount, it.screen, image))
                }
            }

            submenus
        }
    }

    /**
     * Builds rows the same way as above, but for the given tabIndex, and repeats this for every
     * emission of the repository stream; an out-of-range index becomes a stream error.
     */
    fun getMyChallengesScreenDataObservable(tabIndex: Int): Observable<List<MyChallengesSubmenuUiModel>> {
        return mRepository.getMyChallengesScreenDataObservable().map { data ->
            val submenus = mutableListOf<MyChallengesSubmenuUiModel>()

           data.tabList[tabIndex].let {
               submenus.add(MyChallengesSubmenuUiModel(it.title!!, it.screen.itemsCount, it.screen, R.drawable.ic_my_challenges_all))
               submenus.add(MyChallengesSubmenuUiModel(String.format(FenreroApp.getString(R.string.my_challenges_screen_accepted_item_count), it.acceptedChallengesCount)))
               it.submenuList.forEach {
                   val image = if (it.iconFileName != null) FenreroApp.getDrawableByFileName(it.iconFileName) else R.drawable.ic_my_challenges_default
                   submenus.add(MyChallengesSubmenuUiModel(it.title, it.screen.itemsCount, it.screen, image))
               }
           }

            submenus
        }
    }
}
