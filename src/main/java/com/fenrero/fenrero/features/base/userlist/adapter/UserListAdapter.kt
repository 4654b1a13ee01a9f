/*
 * Feeds a RecyclerView with a growing, paged list of users. Rows are inflated and bound through
 * UserListViewHolder, and addUsers appends each new page. Binding the last row asks the DataSource
 * for more until setReachEnd(true) stops it.
 */
package com.fenrero.fenrero.features.base.userlist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.DataSource
import com.fenrero.fenrero.features.base.userlist.domain.UserModel

class UserListAdapter(private val mContext: Context,
                      private val mClickListener: (UserModel) -> Unit,
                      private val mDataSource: DataSource) : RecyclerView.Adapter<UserListViewHolder>() {
    private var mUserList: ArrayList<UserModel> = arrayListOf()
    /**
     * Volatile, so a value set on another thread is seen by the next bind; clearList resets it so
     * a fresh list can page again.
     */
    @Volatile
    private var mReachEnd: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserListViewHolder {
        return UserListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.user_list_item_row, parent, false))
    }

    override fun onBindViewHolder(holder: UserListViewHolder, position: Int) {
        holder.bindView(mUserList[position], position, mClickListener)

        //End of list reached, loading more data
        val posDiff = itemCount - 1
        // Example: with 20 users, binding position 19 calls onRequestNewData, and does so each
        // time that row is bound again, until the end flag is set.
        if (!mReachEnd && position == posDiff) {
            mDataSource.onRequestNewData()
        }
    }

    override fun getItemCount(): Int {
        return mUserList.size
    }

    fun getUser(position: Int): UserModel = mUserList[position]

    fun clearList() {
        mUserList.clear()
        mReachEnd = false
    }

    fun setReachEnd(value: Boolean) {
        mReachEnd = value
    }

    fun addUsers(userList: List<UserModel>) {
        mUserList.addAll(userList)
        notifyDataSetChanged()
    }

}
