/*
 * Compares two snapshots of profile menu entries for DiffUtil. An entry keeps its identity while
 * its screen title matches, and it counts as unchanged only if the screen's item count matches as
 * well.
 */
package com.fenrero.fenrero.features.base.menulist.presentation.adapter

import androidx.recyclerview.widget.DiffUtil

import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel

class MyProfileMenuDiffUtilCallback(private val mOldList: List<ProfileMenuModel>, private val mNewList: List<ProfileMenuModel>): DiffUtil.Callback() {
    override fun getOldListSize(): Int = mOldList.size

    override fun getNewListSize(): Int = mNewList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldModel = mOldList[oldItemPosition]
        val newModel = mNewList[newItemPosition]
        // Two null screens compare equal, so two entries that both lack a screen are treated as
        // the same item.
        return oldModel.screen?.title == newModel.screen?.title
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldModel = mOldList[oldItemPosition]
        val newModel = mNewList[newItemPosition]
        return oldModel.screen?.title == newModel.screen?.title && oldModel.screen?.itemsCount == newModel.screen?.itemsCount
    }
}
