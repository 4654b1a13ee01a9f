/*
 * Feeds a RecyclerView of open challenges, picking one of four card layouts from who proves the
 * challenge and whether the stake is in dollars or gold. The items live in mDareList: addDares
 * appends and redraws, while clearList and shuffleDares change the list without a notify call.
 * Binding the row three from the end either asks mDataSource for more data, when mSwipeListener
 * allows it, or runs paginate. Each bind also reports the raw position to mOnScrollListener.
 */
package com.fenrero.fenrero.features.openchallenges.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.DataSource
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.StateViewHolder
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.openchallenges.OpenChallengeRedesignedItemListener
import java.util.Collections

class OpenChallengesRedesignedAdapter(
    private val mClickListener: OpenChallengeRedesignedItemListener,
    private val mSwipeListener: OpenChallengesSwipeListener,
    private val mDataSource: DataSource,
    private val mOnScrollListener: (Int) -> Unit,
) :
    RecyclerView.Adapter<StateViewHolder>() {

    /**
     * Backing list for every index-based method; paginate swaps it for a fresh copy, so the
     * reference changes across that call.
     */
    private var mDareList = ArrayList<Challenge>()

    @Volatile
    private var mReachEnd: Boolean = false

    /**
     * Maps the codes from getItemViewType to a layout and holder pair; any unknown code gets the
     * same card as code 0. Each branch returns directly from the function.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StateViewHolder {
        val result = when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.open_challenge_send_dollar_challenge_view, parent, false)
                return OpenChallengeOpponentProvesDollarViewHolder(view, mClickListener)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.open_challenge_send_gold_challenge_view, parent, false)
                return OpenChallengeOpponentProvesGoldViewHolder(view, mClickListener)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.open_challenge_take_dollar_challenge_view, parent, false)
                return OpenChallengeYouProveDollarViewHolder(view, mClickListener)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.open_challenge_take_gold_challenge_view, parent, false)
                return OpenChallengeYouProveGoldViewHolder(view, mClickListener)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.open_challenge_send_dollar_challenge_view, parent, false)
                return OpenChallengeOpponentProvesDollarViewHolder(view, mClickListener)
            }
        }
        return result
    }

    /**
     * Codes: 0 when the creator proves with a dollar stake, 1 when the creator proves with gold, 2
     * when someone else proves with dollars, 3 when someone else proves with gold. Items that are
     * not DareModel, or whose stake is neither type, get 0.
     */
    override fun getItemViewType(position: Int): Int {
        val dare = mDareList[position]
        if (dare is DareModel) {
            if (dare.proverIsCreator) {
                if (dare.stakeType() == BetType.DOLLAR) {
                    return 0
                } else if (dare.stakeType() == BetType.GOLD) {
                    return 1
                }
            } else {
                if (dare.stakeType() == BetType.DOLLAR) {
                    return 2
                } else if (dare.stakeType() == BetType.GOLD) {
                    return 3
                }
            }
        }
        return 0
    }

    override fun getItemCount() = mDareList.size

    override fun onBindViewHolder(holder: StateViewHolder, position: Int) {
        // Falls back to the last index when position is not below itemCount.
        val correctIndex =
            if (position < itemCount) {
                position
            } else {
                mDareList.size - 1
            }

        // Holders of other StateViewHolder types are left unbound.
        if (holder is OpenedChallengeRedesignedViewHolder) {
            holder.bindView(mDareList[correctIndex], correctIndex)
        }
        // Near the end of the list: either request more data or paginate locally
        if (correctIndex == itemCount - 3) {
            // With 10 items this runs when position 7 is bound; with fewer than three items
            // itemCount - 3 is negative and the check never matches.
            if (mSwipeListener.checkForNextDataLoadAbility()) {
                mDataSource.onRequestNewData()
            } else { // paginate
                paginate()
            }
        }
        // Receives the adapter position as given, not the clamped index.
        mOnScrollListener.invoke(position)
    }

    /**
     * Appends after the existing items without checking for duplicates, then redraws the whole
     * list.
     */
    fun addDares(dareList: List<Challenge>) {
        mDareList.addAll(dareList)
        notifyDataSetChanged()
    }

    /**
     * Reorders in place only; this method makes no notify call.
     */
    fun shuffleDares() {
        Collections.shuffle(mDareList)
    }

    /**
     * Throws on an index outside the list, unlike getDareByIndex and getItemAt, which return null.
     */
    fun getDare(position: Int): Challenge {
        return mDareList[position]
    }

    fun getDareByIndex(index: Int): Challenge? {
        return mDareList.getOrNull(index)
    }

    /**
     * Also resets mReachEnd so a new load starts without the end flag; this method makes no notify
     * call.
     */
    fun clearList() {
        mDareList.clear()
        mReachEnd = false
    }

    fun setReachEnd(reachEnd: Boolean) {
        mReachEnd = reachEnd
    }

    /**
     * Builds old and new lists as two copies of the same items, runs DiffUtil over them through
     * OpenChallengesDiffUtil, swaps in the new copy and then dispatches the computed updates to
     * this adapter.
     */
    fun paginate() {
        val oldList = ArrayList(mDareList)
        val newList = ArrayList(mDareList)
        val diffCallback = OpenChallengesDiffUtil(oldList, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        mDareList = newList

        diffResult.dispatchUpdatesTo(this)
    }

    fun getItemAt(index: Int): Challenge? {
        // On an empty list the range 0..-1 is empty, so every index returns null.
        return if (index in 0..(mDareList.size - 1)) {
            mDareList[index]
        } else {
            null
        }
    }

    /**
     * Lets the host decide at bind time whether mDataSource is asked for more items or paginate
     * runs instead.
     */
    interface OpenChallengesSwipeListener {
        fun checkForNextDataLoadAbility(): Boolean
    }
}
