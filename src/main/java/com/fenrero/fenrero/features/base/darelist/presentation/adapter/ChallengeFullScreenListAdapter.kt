/*
 * Backs a full-screen RecyclerView of challenges, keeping an ArrayList of Challenge items and a
 * map from challengeId to list index so rows can be found by id. addDares merges incoming batches:
 * rows whose id is already known are replaced in place, and new ones go to the top or the bottom,
 * with the map rebuilt after each structural change. Binding a row reports it to the scroll
 * callback, then asks the optional DataSource for more once the last row is bound. Only
 * ChallengeWithProof items can be displayed.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.DataSource
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.ChallengeWithProof
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.StateViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.video_feed.ChallengeWithProofViewHolder

open class ChallengeFullScreenListAdapter constructor(
    private val mClickListener: DareListItemListener?,
    private val mDataSource: DataSource? = null,
    private val mOnScrollListener: (Int, Challenge)->Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    object ViewTypes {
        const val CHALLENGE_WITH_PROOF = 0
    }

    @Volatile
    private var mReachEnd = false
    private var mChallengeList = ArrayList<Challenge>()

    /**
     * Maps challengeId to its index in mChallengeList; this is only accurate right after
     * updateDaresMap, so paths that insert or remove rows rebuild it.
     */
    private var mChallengesMapIndexId: HashMap<String, Int> = hashMapOf()

    override fun getItemViewType(position: Int): Int {
        // The view type depends on the runtime subtype, and any item that is not a
        // ChallengeWithProof throws rather than falling back.
        return when (mChallengeList[position]) {
            is ChallengeWithProof -> {
                ViewTypes.CHALLENGE_WITH_PROOF
            }
            else -> {
                throw java.lang.IllegalArgumentException("Unknown full screen challenge type")
            }
        }
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when(viewType) {
            ViewTypes.CHALLENGE_WITH_PROOF -> {
                ChallengeWithProofViewHolder(
                    getView(parent, R.layout.feed_full_screen_challenge_with_video_view),
                    this.mClickListener
                )
            }
            else -> { throw Exception("Unknown viewtype $viewType") }
        }
    }

    protected fun getView(parent: ViewGroup, @LayoutRes layout: Int): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val challenge = mChallengeList[position]
        // This runs on every bind, including rebinds after notifyItemChanged, so the callback can
        // fire more than once for the same position.
        mOnScrollListener(position, challenge)
        (holder as StateViewHolder).bindView(challenge, position)
        // Binding the last row triggers paging: with 10 items, binding position 9 calls
        // onRequestNewData unless mReachEnd is true.
        if (!mReachEnd && position == this.itemCount - 1) {
            mDataSource?.onRequestNewData()
        }
    }

    fun getDare(position: Int): Challenge? {
        return mChallengeList.getOrNull(position)
    }

    /**
     * Returns the live backing list, not a copy, so editing it directly bypasses the index map and
     * the change notifications.
     */
    fun getDareList(): ArrayList<Challenge> {
        return mChallengeList
    }

    fun getDarePositionById(id: String): Int? {
        return mChallengesMapIndexId[id]
    }

    fun getDareById(dareId: String): Challenge? {
        return mChallengeList.firstOrNull { it.challengeId == dareId }
    }

    fun clearList() {
        mChallengeList.clear()
        mChallengesMapIndexId.clear()
        mReachEnd = false
    }

    fun isEmpty() = mChallengeList.isEmpty()

    /**
     * @param addNewFromTop
     * Determines whether or not to add a model from the top of the
     * feed list
     */
    fun addDares(dareList: List<Challenge>, addNewFromTop: Boolean = false) {
        // For the first batch the items are added in one go; if the batch holds duplicate ids,
        // both rows stay and the map keeps the later index.
        if (mChallengeList.isEmpty()) {
            mChallengeList.addAll(dareList)
            notifyDataSetChanged()
            updateDaresMap()
        } else {
            var addedCount  = 0
            dareList.forEach {

                // An item with a known id is replaced where it is, so it keeps its position even
                // when addNewFromTop is true.
                if(mChallengesMapIndexId[it.challengeId] != null) {
                    val position = mChallengesMapIndexId[it.challengeId]!!
                    mChallengeList[position] = it
                    notifyItemChanged(position)
                } else {

                    if(addNewFromTop) {
                        // Each new item is inserted at index 0 in turn, so a batch [A, B] ends up
                        // at the top as B, A.
                        mChallengeList.add(0,it)
                        notifyItemInserted(0)
                        addedCount++
                    } else {
                        mChallengeList.add(it)
                        notifyItemInserted(mChallengeList.size - 1)
                    }
                    // The map is rebuilt after each insertion because inserting at 0 shifts every
                    // later index, and the next item in the loop looks it up.
                    updateDaresMap()
                }
            }
            // addedCount only grows in the top-insertion branch, so onNewDataAdded fires only when
            // at least one item was prepended.
            if(addedCount > 0 && addNewFromTop) {
                mDataSource?.onNewDataAdded()
            }
        }

    }

    fun updateDare(dare: Challenge, position: Int) {
        updateDareById(dare)
    }

    /**
     * If no row matches inAppId, indexOfFirst gives -1 and no row is replaced.
     */
    fun updateCelebrityChallenge(challenge: DareModel, inAppId: String) {
        updateChallengeByIndex(
            challenge,
            mChallengeList.indexOfFirst { it.challengeId == inAppId }
        )
        updateDaresMap()
    }

    fun updateDareById(dare: Challenge) {
        // indexOfFirst yields -1 for an unknown id, which the range check rejects, so the update
        // is skipped.
        val indexToBeUpdated = mChallengeList.indexOfFirst { currentChallenge ->
            dare.challengeId == currentChallenge.challengeId
        }

        if (indexToBeUpdated in 0..mChallengeList.size) {
            mChallengeList[indexToBeUpdated] = dare
            notifyItemChanged(indexToBeUpdated)
        }
    }

    fun updateChallengeByIndex(dare: DareModel, position: Int) {
        if (position in 0 until mChallengeList.size) {
            mChallengeList[position] = dare
            notifyItemChanged(position)
        }
    }

    fun removeDareById(id: String) {
        val dare = mChallengeList.firstOrNull() {it.challengeId == id }

        dare?.let {
            // The index is read before removal so that notifyItemRemoved reports the row's old
            // position.
            val index = mChallengeList.indexOf(it)
            mChallengeList.remove(it)
            updateDaresMap()
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount() = mChallengeList.size

    private fun updateDaresMap() {
        mChallengesMapIndexId.clear()
        mChallengeList.forEachIndexed { index, dare ->  mChallengesMapIndexId[dare.challengeId] = index }
    }
}
