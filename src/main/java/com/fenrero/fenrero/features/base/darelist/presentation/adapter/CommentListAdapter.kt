/*
 * Shows a paged list of comments, using the VIP row layout when the comment's user has hasVip true
 * and the normal layout otherwise, including when user is null. Binding the last row asks the
 * DataSource for more until setReachEnd(true) is called. addComments appends each batch and
 * refreshes the whole list.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.DataSource
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.CommentListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.CommentListViewHolder

class CommentListAdapter constructor(
    private val mClickListener: CommentListItemListener?,
    private val mDataSource: DataSource
) : RecyclerView.Adapter<CommentListViewHolder>() {

    @Volatile
    private var mReachEnd = false
    private var mCommentList = ArrayList<CommentModel>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommentListViewHolder {
        // The value 0 must match the VIP type returned by getItemViewType; every other type falls
        // back to the normal row layout.
        return when(viewType){
            0 -> {
                CommentListViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.dare_comment_vip_item_row, parent, false
                ))
            } else -> { //Return a normal one
                CommentListViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.dare_comment_item_row, parent, false
                ))
            }
        }

    }

    override fun onBindViewHolder(holder: CommentListViewHolder, position: Int) {
        val comment = mCommentList[position]
        holder.bindView(comment, position, this.mClickListener)
        // With 20 comments, binding position 19 requests the next page; the flag is set from
        // outside through setReachEnd.
        if (!mReachEnd && position == this.itemCount - 1) {
            mDataSource.onRequestNewData()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if(mCommentList[position].user?.hasVip == true) {
            0
        } else 1
    }

    /**
     * There is no bounds check, so an out-of-range position throws IndexOutOfBoundsException.
     */
    fun getComment(position: Int): CommentModel {
        return mCommentList[position]
    }

    override fun getItemCount() = mCommentList.size

    /**
     * The view is notified here, so it shows no rows until the next add.
     */
    fun clearList() {
        mCommentList.clear()
        mReachEnd = false
        notifyDataSetChanged()
    }

    fun setReachEnd(didEnd: Boolean) { mReachEnd = didEnd }

    fun addComments(commentList: List<CommentModel>) {
        // Nothing is deduplicated, so a comment received twice is shown twice.
        mCommentList.addAll(commentList)
        notifyDataSetChanged()
    }

}
