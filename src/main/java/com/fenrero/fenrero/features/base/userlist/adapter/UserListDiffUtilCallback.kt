/*
 * Tells DiffUtil how two user lists differ. Rows match by id alone, and a matched row counts as
 * unchanged only when its id, rating and name are all equal.
 */
package com.fenrero.fenrero.features.base.userlist.adapter

import androidx.recyclerview.widget.DiffUtil
import com.fenrero.fenrero.features.base.userlist.domain.UserModel

class UserListDiffUtilCallback(private val mOldList: List<UserModel>,
                               private val mNewList: List<UserModel>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newPost = mOldList[oldItemPosition]
        val oldPost = mNewList[newItemPosition]

        return newPost.id == oldPost.id
    }

    override fun getOldListSize(): Int = mOldList.size

    override fun getNewListSize(): Int = mNewList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newPost = mOldList[oldItemPosition]
        val oldPost = mNewList[newItemPosition]

        // Avatar, hasVip and charityAmount are not compared, so a change to only those fields
        // produces no change event.
        return newPost.id == oldPost.id &&
                newPost.overAllRating == oldPost.overAllRating &&
                newPost.name == oldPost.name
    }

}
