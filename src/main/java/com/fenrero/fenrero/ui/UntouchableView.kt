package com.fenrero.fenrero.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A cover for a screen while a request runs. After disableTouch(true) it takes every touch that
 * reaches it, so neither its children nor the views beneath it react; with false it behaves like a
 * plain FrameLayout.
 */
class UntouchableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var mTouchDisabled = false

    fun disableTouch(disable: Boolean) {
        mTouchDisabled = disable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return mTouchDisabled || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mTouchDisabled || super.onTouchEvent(event)
    }
}
