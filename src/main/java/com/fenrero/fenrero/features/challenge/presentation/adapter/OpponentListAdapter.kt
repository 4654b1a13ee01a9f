/*
 * Lists opponents with a name and a circle-cropped avatar, and narrows them with a
 * case-insensitive substring filter on the name. addOpponents stores a private copy of the full
 * list and fills the visible list. The filter reads only that copy and returns a new list, which
 * publishResults copies into the visible list before redrawing. Count, items and ids all come from
 * the visible list, so after a filter they describe matches only.
 */
package com.fenrero.fenrero.features.challenge.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation

class OpponentListAdapter(private val mContext: Context) : BaseAdapter(), Filterable {
    /**
     * Visible rows; ids from getItemId are positions in this list, so they change whenever a
     * filter narrows it.
     */
    private var mResults: ArrayList<UserModel> = arrayListOf()

    /**
     * Volatile so the filter thread sees the newest reference; addOpponents swaps in a fresh copy
     * instead of mutating, so a running filter keeps iterating an unchanged list.
     */
    @Volatile
    private var mOriginal: List<UserModel> = listOf()

    override fun isEmpty(): Boolean = mResults.isEmpty()

    fun addOpponents(list: ArrayList<UserModel>) {
        // Copying keeps later changes to the caller's list out of filtering.
        mOriginal = ArrayList(list)
        mResults.clear()
        mResults.addAll(list)
        this.notifyDataSetChanged()
    }

    override fun getCount(): Int = mResults.size

    override fun getItem(index: Int): UserModel = mResults[index]

    override fun getItemId(index: Int): Long = index.toLong()

    override fun getFilter(): Filter = mFilter

    override fun getView(index: Int, v: View?, parent: ViewGroup?): View {
        var v = v

        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.user_list_challenge_item_row, parent, false)
        }

        val tvUserName: TextView = v!!.findViewById(R.id.tvUserName)
        val iAvatar = v.findViewById<ImageView>(R.id.ivAvatar)

        val chatUser = getItem(index)

        tvUserName.text = chatUser.name

        // Placeholder shows while loading and the same image on a failed load; into() on a
        // recycled ImageView replaces the earlier request for it.
        Picasso.get()
            .load(chatUser.avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(iAvatar)

        return v
    }

    /**
     * Filtering reads the full list last given to addOpponents and publishResults overwrites
     * mResults, so each query is applied to all users.
     */
    private val mFilter = object : Filter() {

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            mResults.clear()

            // A null constraint returns count 0, so it clears every row rather than restoring the
            // full list.
            if (results != null && results.count > 0) {
                mResults.addAll(results.values as ArrayList<UserModel>)
            }

            notifyDataSetChanged()
        }

        // A result's text is the user's name, null when the user has none.
        override fun convertResultToString(resultValue: Any): String? {
            return (resultValue as UserModel).name
        }

        // Filter runs this off the main thread while publishResults runs on it, so only an
        // unmodified copy of the full list is read here.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // With a null constraint values stays unset and count stays 0.
            if (constraint != null) {
                val filteredContacts = ArrayList<UserModel>()
                // One read of the volatile field, so the whole loop uses a single list.
                val source = mOriginal
                for (contact in source) {
                    // Users without a name never match.
                    if (contact.name != null) {
                        // Both sides are lowercased, so "an" matches "Anna" and "Dan".
                        if (contact.name!!.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredContacts.add(contact)
                        }
                    }
                }
                results.values = filteredContacts
                results.count = filteredContacts.size
            }
            return results
        }


    }
}
