/*
 * Backs a RecyclerView of multiplayer open challenges held in mChallengeList, and picks a gold or
 * dollar card for each item from its stake type. Binding also drives paging: when the item three
 * from the end is bound and the swipe listener allows it, the data source is asked for more. New
 * pages then arrive through addChallenges. Every bound position is also passed to the scroll
 * callback. clearList empties the list and resets mReachEnd, which setReachEnd otherwise controls.
 */
package com.fenrero.fenrero.features.openchallenges.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.DataSource
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.StateViewHolder
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.openchallenges.OpenChallengeMultiplayerItemListener

class OpenChallengesMultiplayerAdapter(
    private val mClickListener: OpenChallengeMultiplayerItemListener,
    private val mSwipeListener: OpenChallengesSwipeListener,
    private val mDataSource: DataSource,
    private val mOnScrollListener: (Int) -> Unit
) : RecyclerView.Adapter<StateViewHolder>() {

    private var mChallengeList: ArrayList<MultiplayerChallengeModel> = arrayListOf()

    @Volatile
    private var mReachEnd = false

    /**
     * Lets the host veto the next page request. It is consulted only from onBindViewHolder.
     */
    interface OpenChallengesSwipeListener {
        fun checkForNextDataLoadAbility(): Boolean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StateViewHolder {
        // View type 0 means gold; any other value gets the dollar layout and holder. This must
        // stay in step with getItemViewType.
        val view = when {
            viewType != 0 -> {
                LayoutInflater.from(parent.context).inflate(
                    R.layout.open_challenge_multiplayer_dollar_challenge_view,
                    parent,
                    false
                )
            }
            else -> {
                LayoutInflater.from(parent.context).inflate(
                    R.layout.open_challenge_multiplayer_gold_challenge_view,
                    parent,
                    false
                )
            }
        }

        return when {
            viewType != 0 -> OpenMultiplayerChallengeDollarViewHolder(
                view,
                mClickListener
            )
            else -> OpenMultiplayerChallengeGoldViewHolder(
                view,
                mClickListener
            )
        }
    }

    /**
     * Only BetType.GOLD maps to 0; every other stake type maps to 1.
     */
    override fun getItemViewType(position: Int) = when (mChallengeList[position].stakeType()) {
        BetType.GOLD -> 0
        else -> 1
    }

    override fun getItemCount(): Int {
        return mChallengeList.size
    }

    override fun onBindViewHolder(holder: StateViewHolder, position: Int) {
        // An out-of-range position is clamped to the last index.
        val id = if (position < itemCount) position else mChallengeList.size - 1
        holder.bindView(mChallengeList[id], id)
        // Prefetch trigger. With 20 items it fires when index 17 is bound. It fires again whenever
        // that index is rebound, if the listener still allows it. With fewer than 3 items the
        // target index is negative and never matches.
        if (id == itemCount - 3 && mSwipeListener.checkForNextDataLoadAbility()) {
            mDataSource.onRequestNewData()
        }
        mOnScrollListener.invoke(position)
    }

    fun addChallenges(challengeList: List<MultiplayerChallengeModel>) {
        mChallengeList.addAll(challengeList)
        // This is a full refresh, not a ranged insert, so all visible rows rebind.
        notifyDataSetChanged()
    }

    fun shuffleChallenges() {
        // Reorders in place without notifying the adapter, so the caller must refresh for the new
        // order to appear.
        mChallengeList.shuffle()
    }

    /**
     * Throws IndexOutOfBoundsException on a bad position, whereas getDareByIndex and getItemAt
     * return null.
     */
    fun getChallenge(position: Int) = mChallengeList[position]

    fun clearList() {
        mChallengeList.clear()
        mReachEnd = false
    }

    fun setReachEnd(boolean: Boolean) {
        mReachEnd = boolean
    }

    fun getDareByIndex(index: Int): MultiplayerChallengeModel? {
        return mChallengeList.getOrNull(index)
    }

    fun paginate() {
        // Both lists are filled from mChallengeList at this moment. newList replaces the backing
        // list before updates are dispatched, so the adapter already holds the new data when
        // RecyclerView reacts.
        val oldList = ArrayList<MultiplayerChallengeModel>(mChallengeList)

        val newList = object : ArrayList<MultiplayerChallengeModel>() {
            init {
                addAll(mChallengeList)
            }
        }

        val diffResult = DiffUtil.calculateDiff(OpenChallengesDiffUtil(oldList, newList))
        mChallengeList = newList
        diffResult.dispatchUpdatesTo(this)
    }

    fun getItemAt(index: Int): Challenge? {
        // Bounds-checked: a negative or too-large index returns null instead of throwing.
        return if (index >= 0 && index < mChallengeList.size) {
            mChallengeList[index]
        } else {
            null
        }
    }
}
