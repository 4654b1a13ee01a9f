/*
 * Base fragment for list screens: after the parent view is created, it looks up the list, the
 * empty-state container, the swipe-refresh layout and the transparent progress view by id. It then
 * puts the inflated empty-state layout into its container and sends pull-to-refresh gestures to
 * forceUpdateList. The show* methods toggle those views, and each does nothing when its view was
 * not found in the layout. Subclasses supply the reload, the empty-list hook and showDataList.
 */
package com.fenrero.fenrero.features.base.presentation.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fenrero.fenrero.R
import com.fujiyuu75.sequent.Animation
import com.fujiyuu75.sequent.Direction
import com.fujiyuu75.sequent.Sequent

/**
 * mChildLayoutId is handed to AbstractFragment as the screen layout, which must hold the ids
 * looked up below, and mEmptyListLayoutId is inflated into rootEmptyLayout.
 */
abstract class AbstractListFragment<T>(private val mChildLayoutId: Int = R.layout.data_list_fragment, private val mEmptyListLayoutId: Int = R.layout.data_list_empty_layout_default_view, bottomNavBarEnabled: Boolean = true) : AbstractFragment(mChildLayoutId, mBottomNavBarEnabled = bottomNavBarEnabled), BaseListView<T> {
        protected var mDataList: RecyclerView? = null
        protected var mEmptyLayout: ViewGroup? = null
        protected var mRootSwipeRefresh: SwipeRefreshLayout? = null
        protected var mTransparentLoadingProgress: View? = null

        protected var mCountDeepIndex: Int = 0

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                // The empty-state layout is inflated without a parent before the views are looked
                // up, so it is created even when rootEmptyLayout is missing and then simply not
                // added.
                val emptyLayoutView = layoutInflater.inflate(mEmptyListLayoutId, null)
                mDataList = view.findViewById(R.id.rvDataList)
                mEmptyLayout = view.findViewById(R.id.rootEmptyLayout)
                mRootSwipeRefresh = view.findViewById(R.id.rootSwipeRefresh)
                mTransparentLoadingProgress = view.findViewById(R.id.mTransparentLoadingProgress)
                mEmptyLayout?.let {
                        it.addView(emptyLayoutView)
                }

                mRootSwipeRefresh?.let {
                        // SwipeRefreshLayout keeps its spinner running after the gesture until
                        // isRefreshing is set false, so the subclass must end it through
                        // showTopLoadingProgress(false).
                        it.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                                override fun onRefresh() {
                                        forceUpdateList()
                                }
                        })
                }
        }

        /**
         * Called on every pull-to-refresh gesture; the subclass must reload the data itself.
         */
        abstract fun forceUpdateList()

        /**
         * Called only from showEmptyLayout(true) while the empty container exists, right after the
         * bounce animation is started.
         */
        abstract fun onEmptyListLoaded()

        override fun showEmptyLayout(show: Boolean) {
                mEmptyLayout?.let {
                        it.visibility = if (show) View.VISIBLE else View.GONE
                }
                // The bounce animation and onEmptyListLoaded run on every call with true while the
                // empty layout exists, even when it is already visible.
                if (show && mEmptyLayout != null) {
                        // Sequent animates the views of the empty container with BOUNCE_IN, taking
                        // the given duration and offset, in random order.
                        Sequent.origin(mEmptyLayout)
                                .duration(600)
                                .offset(50)
                                .flow(Direction.RANDOM)
                                .anim(context, Animation.BOUNCE_IN)
                                .start()
                        onEmptyListLoaded()
                }
        }

        /**
         * A missing swipe-refresh layout makes this a no-op, and the refresh gesture is then
         * unavailable too.
         */
        override fun showTopLoadingProgress(show: Boolean) {
                mRootSwipeRefresh?.let {
                        it.isRefreshing = show
                }
        }

        /**
         * Shows or hides the transparent progress overlay; it uses GONE rather than INVISIBLE.
         */
        override fun showTransparentLoadingProgress(show: Boolean) {
                mTransparentLoadingProgress?.let {
                        it.visibility = if (show) View.VISIBLE else View.GONE
                }
        }

}
