/*
 * Called with a tapped entry's layout position once its pop animation finishes.
 */
package com.fenrero.fenrero.features.feed.presentation.adapter

interface FeedTopMenuItemClickListener {
    fun onItemClick(position: Int)
}
