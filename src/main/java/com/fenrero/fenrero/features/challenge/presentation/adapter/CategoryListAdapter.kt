/*
 * Feeds a spinner with categories: the closed spinner shows a title in the platform's simple
 * dropdown item layout with its left padding removed, while the open list uses a custom row
 * layout. The adapter keeps the same list object it handed to ArrayAdapter, so addCategories
 * changes contents in place and the superclass count and the lookups here stay in step.
 */
package com.fenrero.fenrero.features.challenge.presentation.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.challenge.domain.model.CategoryModel

class CategoryListAdapter(
    private val context: Activity,
    resource: Int,
    categories: MutableList<CategoryModel>
) : ArrayAdapter<CategoryModel>(context, resource, categories) {
    /**
     * Same instance passed to ArrayAdapter; reassigning it instead of mutating would leave the
     * superclass counting a different list.
     */
    private var mCategories: MutableList<CategoryModel> = categories

    fun addCategories(categories: ArrayList<CategoryModel>) {
        // Clear then addAll keeps the shared list reference; an empty argument leaves the spinner
        // with no items.
        mCategories.clear()
        mCategories.addAll(categories)
        notifyDataSetChanged()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A recycled row is reused as is; only a missing one is inflated.
        var view: View? = convertView

        if (view == null) {
            view = context.layoutInflater.inflate(
                R.layout.support_simple_spinner_dropdown_item,
                parent,
                false
            )
        }

        val model = mCategories[position]

        // text1 is the text view inside the platform dropdown item layout.
        val title: TextView = view!!.findViewById(android.R.id.text1)
        title.text = model.title

        // Drop the left padding so the selected text lines up with the spinner edge
        view.setPadding(0, view.paddingTop, view.paddingRight, view.paddingBottom)

        return view
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var view = convertView

        if (view == null) {
            view = context.layoutInflater.inflate(
                R.layout.category_list_challenge_item_row,
                parent,
                false
            )
        }

        val model = mCategories[position]
        // The custom row layout names its title view tvCategory instead of text1.
        val title: TextView = view!!.findViewById(R.id.tvCategory)
        title.text = model.title

        return view
    }
}
