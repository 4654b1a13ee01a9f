/*
 * Backs a RecyclerView of profile menu entries. getItemViewType turns each entry's disabled flag
 * into a view type, and onCreateViewHolder inflates the matching row layout for it.
 * onBindViewHolder then passes the entry and the shared click callback to the holder.
 */
package com.fenrero.fenrero.features.base.menulist.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel

class MyProfileMenuAdapter(private val mClickListener: (ProfileMenuModel) -> Unit) :
    RecyclerView.Adapter<MyProfileMenuViewHolder>() {

    private var mMenuList: List<ProfileMenuModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyProfileMenuViewHolder =
        MyProfileMenuViewHolder(
            LayoutInflater.from(parent.context).inflate(
                if (viewType == 0) R.layout.my_profile_menu_item_row_disabled else R.layout.my_profile_menu_item_row,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: MyProfileMenuViewHolder, position: Int) {
        holder.bind(mMenuList[position], mClickListener)
    }

    /**
     * Disabled entries give 0 and all others give 1; onCreateViewHolder branches on exactly these
     * values, so a new type also needs a layout branch there.
     */
    override fun getItemViewType(position: Int): Int =
        if (mMenuList[position].disabled) 0 else 1

    override fun getItemCount(): Int = mMenuList.size

    val menuList: List<ProfileMenuModel>
        get() = mMenuList

    fun clearList() {
        mMenuList = emptyList()
    }

    /**
     * Replaces the backing list reference instead of appending to it, whatever the name suggests.
     */
    fun addMenu(menuList: List<ProfileMenuModel>) {
        mMenuList = menuList
    }
}
