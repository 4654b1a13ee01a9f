/*
 * Turns an ordered map of leaderboard entries into RecyclerView rows. The map values are copied
 * once into a list, and the first element always renders as the combined top-three item. The
 * second element renders as the current-user row only when its id matches the current user; every
 * other element renders as a regular row. Holders call back into the adapter, which forwards user
 * choices and hint taps to the provided LeaderBoardUserIdProvider.
 */
package com.fenrero.fenrero.features.profile.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.events.MyProfileOpenScreenEvent
import com.fenrero.fenrero.features.profile.data.LeaderBoardUserModel
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.getCurrentUserId

class LeaderboardAdapter(
    private val mUsers: LinkedHashMap<Int, LeaderBoardUserModel>,
    private val mListener: LeaderBoardUserIdProvider
) :
    RecyclerView.Adapter<LeaderBoardUserViewHolder>(),
    LeaderBoardUserClickListener {

    /**
     * A flattened copy of mUsers in insertion order; every position and click index refers to this
     * list.
     */
    private var mUserList: ArrayList<LeaderBoardUserModel> = ArrayList()

    /**
     * Any view type other than champions or current user, including ITEM_REGULAR, falls through to
     * the below-third holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LeaderBoardUserViewHolder {
        return when (viewType) {
            ITEM_CHAMPIONS -> LeaderBoardUserFirstThreeViewHolder(
                this, LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.leaderboard_champions, viewGroup, false)
            )
            ITEM_CURRENT_USER -> LeaderBoardCurrentUserViewHolder(
                this, LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.leaderboard_current_user_item_row, viewGroup, false)
            )
            else -> LeaderBoardUserBelowThirdViewHolder(
                this, LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.leaderboard_user_item_row, viewGroup, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return mUserList.size
    }

    override fun onBindViewHolder(holder: LeaderBoardUserViewHolder, position: Int) {
        holder.bind(mUserList[position])
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_CHAMPIONS
        } else {
            // This always reads element 1, whatever the position, so only position 1 can become
            // ITEM_CURRENT_USER. For example, with the current user second, the types are 0, 2, 1,
            // 1.
            val isOtherUser = mUserList[1].getUserId() != getCurrentUserId()
            if (position == 1 && !isOtherUser) {
                ITEM_CURRENT_USER
            } else {
                ITEM_REGULAR
            }
        }
    }

    override fun onCurrentUserClicked() {
        RxBus.getInstance().post(MyProfileOpenScreenEvent())
    }

    /**
     * Here position is a list index, so it picks that element's default user.
     */
    override fun onUserClicked(position: Int) {
        val user = mUserList[position]
        mListener.provideClickedUserId(user.getUserId(), user.getUserName())
    }

    /**
     * Here position is a champion slot from 0 to 2, applied to the first element, which holds all
     * three champions.
     */
    override fun onChampionUserClicked(position: Int) {
        val user = mUserList[0]
        mListener.provideClickedUserId(user.getUserId(position), user.getUserName(position))
    }

    override fun onPointsInfoHintClicked() {
        mListener.onPointsInfoHintClicked()
    }

    companion object {
        const val ITEM_CHAMPIONS = 0
        const val ITEM_REGULAR = 1
        const val ITEM_CURRENT_USER = 2
    }

    /**
     * Property initializers and init blocks run in declaration order. This block must stay below
     * mUserList, or the initializer would reset the list to empty.
     */
    init {
        mUserList.addAll(mUsers.values)
    }
}
