/*
 * Displays a list of Challenge items in a RecyclerView, picking a view holder class and layout for
 * each item from the index of its challengeStatus. Items live in mDareList, alongside a map from
 * challengeId to list position that the structural mutators rebuild so lookups by id stay
 * accurate. Each bind reports the item to the scroll callback, registers countdown holders so
 * onStop can halt them, and asks the data source for another page once the last row is bound.
 * Callers change the data only through addDares and the update and remove methods, each of which
 * issues the matching notify call itself.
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
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.CelebrityChallengeBoughtViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.CelebrityChallengeUnboughtViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.EighthStateViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.FifthStateViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.FirstStateViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.FourthStateViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.InspirationStateViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.NinthStateViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.SecondStateViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.SeventhStateViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.SixthStateViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.ThirdStateViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.ZeroStateViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseTimerViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.StateViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.MultiplayerChallengeCanceledViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.MultiplayerChallengeCurrentUserCanJoinViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.MultiplayerChallengeCurrentUserCannotJoinViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.MultiplayerChallengeCurrentUserDeadlineEndedViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.MultiplayerChallengeCurrentUserJoinedViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.MultiplayerChallengeCurrentUserProofUploadedViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.MultiplayerChallengeVotingClosedFailedViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.MultiplayerChallengeVotingDeadlineMissedViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.MultiplayerChallengeVotingViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.MultiplayerChallengeWinnerAnnouncedViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.proof.ProofCurrentUserJoinedViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.proof.ProofVotingClosedViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.proof.ProofVotingCurrentUserIsParticipantViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.proof.ProofVotingForFeedWithBarViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.proof.ProofVotingForFeedWithoutBarViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.proof.ProofVotingViewHolder

import io.reactivex.disposables.CompositeDisposable

/**
 * isDetail is forwarded to most holders and also turns off timer handling in onBindViewHolder;
 * mOnScrollListener runs on every bind, and mDataSource, when present, receives paging and
 * new-data signals.
 */
open class DareListAdapter(
    private val isDetail: Boolean = false,
    private val mClickListener: DareListItemListener?,
    private val mDataSource: DataSource? = null,
    private val mOnScrollListener: (position: Int, dare: Challenge) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * While false, binding the last row requests another page; clearList puts it back to false.
     */
    @Volatile
    private var mReachEnd: Boolean = false
    /**
     * Backing list whose order is exactly the adapter order, so an index here is an adapter
     * position.
     */
    private var mDareList: ArrayList<Challenge> = ArrayList()
    /**
     * challengeId to index in mDareList; it goes stale after any insert or removal because indices
     * shift, which is why those paths call updateDaresMap.
     */
    private var mDaresMapIndexId = HashMap<String, Int>()
    /**
     * Exposed through compositeDisposable; this class adds nothing to it itself.
     */
    private var mCompositeDisposable = CompositeDisposable()
    /**
     * Timer holders keyed by the challengeId they last showed; entries are never removed here, so
     * a recycled holder can sit under several ids and onStop then stops it once per key.
     */
    private var mTimerViewHolders: HashMap<String, BaseTimerViewHolder> = HashMap()

    /**
     * The status index doubles as the view type, so every status that can appear must have a
     * branch in onCreateViewHolder or creation throws.
     */
    override fun getItemViewType(position: Int): Int {
        return mDareList[position].challengeStatus.index
    }

    /**
     * Maps the view type to a holder class and inflated layout; several statuses share a layout or
     * a holder class, and an index with no branch reaches the else case and throws an Exception
     * naming the view type.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        DareStatus.ZERO.index -> ZeroStateViewHolder(
            isDetail,
            getView(
                parent,
                R.layout.dare_state_zero_item_row
            ), mClickListener
        )
        DareStatus.FIRST.index -> FirstStateViewHolder(
            isDetail,
            getView(
                parent,
                R.layout.dare_state_first_item_row
            ), mClickListener
        )

        DareStatus.SECOND.index -> SecondStateViewHolder(
            isDetail,
            getView(
                parent,
                R.layout.dare_state_second_item_row
            ), mClickListener
        )
        DareStatus.THIRD.index -> ThirdStateViewHolder(
            isDetail,
            getView(
                parent,
                R.layout.dare_state_third_item_row
            ), mClickListener
        )
        // FOURTH, FIFTH, SIXTH and NINTH all inflate dare_state_started_item_row but each gets its
        // own holder class, so the difference between them lies in how the holder binds.
        DareStatus.FOURTH.index -> FourthStateViewHolder(
            isDetail,
            getView(
                parent,
                R.layout.dare_state_started_item_row
            ), mClickListener
        )
        DareStatus.FIFTH.index -> FifthStateViewHolder(
            isDetail,
            getView(
                parent,
                R.layout.dare_state_started_item_row
            ), mClickListener
        )
        DareStatus.SIXTH.index -> SixthStateViewHolder(
            isDetail,
            getView(
                parent,
                R.layout.dare_state_started_item_row
            ), mClickListener
        )
        DareStatus.SEVENTH.index -> SeventhStateViewHolder(
            isDetail,
            getView(
                parent,
                R.layout.dare_state_seventh_item_row
            ), mClickListener
        )
        DareStatus.EIGHTH.index -> EighthStateViewHolder(
            isDetail,
            getView(
                parent,
                R.layout.dare_state_eighth_item_row
            ), mClickListener
        )
        DareStatus.NINTH.index -> NinthStateViewHolder(
            isDetail,
            getView(
                parent,
                R.layout.dare_state_started_item_row
            ), mClickListener
        )
        // The inspiration and both celebrity holders are built without the isDetail flag, unlike
        // every other branch.
        DareStatus.INSPIRATION.index -> InspirationStateViewHolder(
            getView(
                parent,
                R.layout.dare_state_inspiration_item_row
            ), mClickListener
        )

        DareStatus.CELEBRITY.index -> CelebrityChallengeUnboughtViewHolder(
            getView(
                parent,
                R.layout.feed_celebrity_challenge_unbought_view
            ), mClickListener
        )
        DareStatus.CELEBRITY_BOUGHT.index -> CelebrityChallengeBoughtViewHolder(
            getView(
                parent,
                R.layout.feed_celebrity_challenge_bought_view
            ), mClickListener
        )
        DareStatus.MULTIPLAYER_CREATED_USER_CAN_JOIN.index -> MultiplayerChallengeCurrentUserCanJoinViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_open_state_item_row
            ), mClickListener
        )
        DareStatus.MULTIPLAYER_CREATED_USER_CAN_NOT_JOIN.index -> MultiplayerChallengeCurrentUserCannotJoinViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_open_state_user_cannot_join_item_row
            ), mClickListener
        )
        DareStatus.MULTIPLAYER_CREATED_USER_PROOF_DEADLINE_ENDED.index -> MultiplayerChallengeCurrentUserDeadlineEndedViewHolder(
            isDetail , getView(
                parent,
                R.layout.challenge_multiplayer_missed_deadline_item_row
            ), mClickListener
        )
        DareStatus.MULTIPLAYER_CREATED_USER_CAN_UPLOAD_PROOF.index -> MultiplayerChallengeCurrentUserJoinedViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_joined_state_item_row
            ), mClickListener
        )
        DareStatus.MULTIPLAYER_CREATED_USER_UPLOADED_PROOF.index -> MultiplayerChallengeCurrentUserProofUploadedViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_uploaded_proof_state_item_row
            ), mClickListener
        )
        DareStatus.MULTIPLAYER_CANCELED.index -> MultiplayerChallengeCanceledViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_users_added_canceled_item_row
            ), mClickListener
        )

        // voting
        DareStatus.MULTIPLAYER_VOTING_USER_IS_NOT_PARTICIPANT.index,DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_UPLOADED.index -> MultiplayerChallengeVotingViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_voting_state_item_row
            ), mClickListener
        )

        DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_NOT_UPLOADED.index -> MultiplayerChallengeVotingDeadlineMissedViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_voting_state_deadline_missed_item_row
            ), mClickListener
        )
        DareStatus.MULTIPLAYER_FINISHED_WINNER_IS_CHOSEN.index -> MultiplayerChallengeWinnerAnnouncedViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_winner_anounced_item_row
            ), mClickListener
        )
        DareStatus.MULTIPLAYER_FINISHED_CANCELED.index -> MultiplayerChallengeVotingClosedFailedViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_voting_closed_challenge_failed_item_row
            ), mClickListener
        )

        // proof states
        DareStatus.MULTIPLAYER_PROOF_VIDEO_UPLOADED.index -> ProofCurrentUserJoinedViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_proof_waiting_item_row
            ), mClickListener
        )
        DareStatus.MULTIPLAYER_PROOF_VOTING.index -> ProofVotingViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_proof_voting_item_row
            ), mClickListener
        )
        DareStatus.MULTIPLAYER_PROOF_VOTING_PARTICIPANT_IS_CURRENT_USER.index -> ProofVotingCurrentUserIsParticipantViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_proof_voted_item_row
            ), mClickListener
        )
        DareStatus.MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITHOUT_BAR.index -> ProofVotingForFeedWithoutBarViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_proof_voted_item_feed_row
            ), mClickListener
        )
        DareStatus.MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITH_BAR.index -> ProofVotingForFeedWithBarViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_proof_voting_item_feed_row
            ), mClickListener
        )

        // Both statuses share one view holder.
        DareStatus.MULTIPLAYER_PROOF_VOTING_CLOSED.index,
        DareStatus.MULTIPLAYER_PROOF_VOTING_CURRENT_USER_VOTED.index -> ProofVotingClosedViewHolder(
            isDetail, getView(
                parent,
                R.layout.challenge_multiplayer_proof_voted_item_row
            ), mClickListener
        )
        else -> throw Exception("Unknown viewtype $viewType")
    }

    /**
     * attachToRoot is false so RecyclerView attaches the view itself, while parent still supplies
     * the layout params; the method is protected so subclasses of this open class can inflate rows
     * for their own holders.
     */
    protected fun getView(
        parent: ViewGroup,
        @LayoutRes layout: Int
    ): View {
        return LayoutInflater.from(parent.context)
            .inflate(
                layout,
                parent, false
            )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Every holder this adapter creates must implement StateViewHolder, since the cast below
        // throws ClassCastException otherwise.
        val item = mDareList[position]
        // Called on every bind, including rebinds of the same position, and before the holder is
        // filled.
        mOnScrollListener.invoke(position, item)
        (holder as StateViewHolder).bindView(item, position)
        // Timers are handled only in list mode; in detail mode they are neither started nor
        // registered, so onStop never reaches them.
        if (holder is BaseTimerViewHolder && !isDetail) {
            holder.let {
                // A disposed timer is not restarted on rebind; only a live one gets startTimer.
                if (!it.isTimerDisposed()) {
                    it.startTimer()
                }
                // Registration happens whether or not the timer was started, so onStop also
                // reaches holders whose timer is disposed.
                mTimerViewHolders[item.challengeId] = it
            }
        }
        // With 20 items, binding position 19 calls onRequestNewData; rebinding that row calls it
        // again each time, so the data source must tolerate repeated requests for the same page.
        if (!mReachEnd && position == itemCount - 1) {
            mDataSource?.onRequestNewData()
        }
    }

    /**
     * Stops every registered timer but keeps the map, and nothing here restarts them; the next
     * bind of a holder with a live timer does that.
     */
    fun onStop() {
        for ((_, value) in mTimerViewHolders) {
            value.stopTimer()
        }
    }

    /**
     * Lets owners add subscriptions that share the adapter's lifetime.
     */
    val compositeDisposable: CompositeDisposable get() {
        return mCompositeDisposable
    }

    /**
     * Returns null rather than throwing for a position outside 0 until size.
     */
    fun getDare(position: Int): Challenge? {
        return mDareList.getOrNull(position)
    }

    /**
     * Returns the backing list itself typed as read-only, so later adapter changes show through to
     * anyone holding it.
     */
    val dareList: List<Challenge> get() {
        return mDareList
    }

    /**
     * Answers from the id map, so it is null for unknown ids and correct only while the map is in
     * step with mDareList.
     */
    fun getDarePositionById(id: String): Int? {
        return mDaresMapIndexId[id]
    }

    /**
     * Scans the list directly instead of using the map, so it works even if the map is stale.
     */
    fun getDareById(dareId: String): Challenge? {
        return mDareList.firstOrNull { it.challengeId == dareId }
    }

    /**
     * No notify call is made here, so the caller must refresh the RecyclerView before it next
     * reads the count; registered timer holders are kept.
     */
    fun clearList() {
        mDareList.clear()
        mDaresMapIndexId.clear()

        mReachEnd = false
    }


    fun isEmpty(): Boolean {
        return mDareList.isEmpty()
    }

    /**
     * Merges a page into the list: ids already present are replaced in place, and unknown ids are
     * prepended or appended depending on addNewFromTop.
     */
    fun addDares(
        dareList: List<Challenge>,
        addNewFromTop: Boolean = false
    ) {
        // First page path: one bulk insert with a full refresh, then the id map is built from
        // scratch.
        if (mDareList.isEmpty()) {
            mDareList.addAll(dareList)
            this.notifyDataSetChanged()
            updateDaresMap()

        } else {
            // Counts how many items went to the top, so onNewDataAdded fires only when something
            // was actually prepended.
            var countTopInsert = 0
            // Example with list [A,B] and incoming [B2,C,D], addNewFromTop true: B2 replaces index
            // 1; C is inserted at 0 giving [C,A,B2]; D at 0 gives [D,C,A,B2], so prepended items
            // end up in reverse of their incoming order.
            dareList.forEach { dare ->
                mDaresMapIndexId[dare.challengeId]?.let { index ->
                    mDareList[index] = dare
                    this.notifyItemChanged(index)
                } ?: run {
                    if (addNewFromTop) {
                        countTopInsert++
                        mDareList.add(0, dare)
                        this@DareListAdapter.notifyItemInserted(0)
                    } else {
                        mDareList.add(dare)
                        this@DareListAdapter.notifyItemInserted(mDareList.size - 1)
                    }

                    // Rebuilt after each insert, not once after the loop, because a top insert
                    // shifts every index and the next lookup in this same loop must see the new
                    // positions; a repeated new id in one page therefore replaces the copy just
                    // inserted.
                    updateDaresMap()
                }
            }
            // countTopInsert can only grow when addNewFromTop is true, so both checks pass
            // together.
            if (countTopInsert > 0 && addNewFromTop) {
                mDataSource?.onNewDataAdded()
            }
        }
    }

    /**
     * The position argument is ignored; the item is located by its challengeId instead.
     */
    fun updateDare(
        dare: Challenge,
        position: Int
    ) {
        updateDareById(dare)
    }

    /**
     * indexOfFirst yields -1 when inAppId is absent, and updateChallengeByIndex drops that case
     * through its range check.
     */
    fun updateCelebrityChallenge(
        challenge: DareModel,
        inAppId: String
    ) {
        val position = mDareList.indexOfFirst { it.challengeId == inAppId }
        updateChallengeByIndex(challenge, position)
    }

    /**
     * A missing id gives -1, which fails the range check so nothing changes; the map needs no
     * rebuild because the id at that index is the same.
     */
    fun updateDareById(dare: Challenge) {
        val position =
            mDareList.indexOfFirst { dare.challengeId == it.challengeId }
        if (position in 0..mDareList.size) {
            mDareList[position] = dare
            notifyItemChanged(position)
        }
    }

    // For celebrity challenge
    fun updateChallengeByIndex(dare: DareModel, position: Int) {
        // The id index is rebuilt, since the replacement may carry a different challengeId.
        if (position in 0 until mDareList.size) {
            // This assignment into a list of Challenge compiles only because DareModel is a
            // subtype of Challenge.
            mDareList[position] = dare
            updateDaresMap()
            notifyItemChanged(position)
        }
    }

    /**
     * The position is read before removal so notifyItemRemoved reports where the item was; the map
     * is rebuilt because every later item moves down by one.
     */
    fun removeDareById(id: String) {
        mDareList.firstOrNull { it.challengeId == id }?.let {
            val pos = mDareList.indexOf(it)
            mDareList.remove(it)
            updateDaresMap()
            notifyItemRemoved(pos)
        }
    }

    /**
     * Counts the backing list directly, so after clearList it is 0 even before any notify call.
     */
    override fun getItemCount(): Int {
        return mDareList.size
    }


    /**
     * Rebuilds the whole map in O(n); if two items share an id, the later index wins.
     */
    private fun updateDaresMap() {
        mDaresMapIndexId.clear()
        mDareList.forEachIndexed { index, dare ->
            mDaresMapIndexId[dare.challengeId] = index
        }
    }
}
