package com.fenrero.fenrero.ui

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View

import net.lucode.hackware.magicindicator.abs.IPagerNavigator

/**
 * Page dots for a MagicIndicator: one circle per page, in a centred row. The selected circle is
 * larger and drawn in the selected colour; while a page is dragged, size and colour move smoothly
 * from one circle to the next. A tap on a circle reports its index to the click listener.
 */
class ScaleCircleNavigator(context: Context) : View(context), IPagerNavigator {

    interface OnCircleClickListener {
        fun onClick(index: Int)
    }

    private val mDensity = context.resources.displayMetrics.density
    private val mMinRadius = 3 * mDensity
    private val mMaxRadius = 4 * mDensity
    private val mCircleSpacing = 8 * mDensity
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mArgbEvaluator = ArgbEvaluator()

    private var mCircleCount = 0
    private var mNormalCircleColor = Color.LTGRAY
    private var mSelectedCircleColor = Color.GRAY
    private var mCircleClickListener: OnCircleClickListener? = null

    private var mCurrentIndex = 0
    private var mPositionOffset = 0f

    fun setCircleCount(count: Int) {
        mCircleCount = count
        if (mCurrentIndex >= count) {
            mCurrentIndex = 0
        }
        requestLayout()
        invalidate()
    }

    fun setNormalCircleColor(color: Int) {
        mNormalCircleColor = color
        invalidate()
    }

    fun setSelectedCircleColor(color: Int) {
        mSelectedCircleColor = color
        invalidate()
    }

    fun setCircleClickListener(listener: OnCircleClickListener?) {
        mCircleClickListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val contentWidth = if (mCircleCount > 0) mCircleCount * 2 * mMaxRadius + (mCircleCount - 1) * mCircleSpacing else 0f
        val width = resolveSize((contentWidth + paddingLeft + paddingRight).toInt(), widthMeasureSpec)
        val height = resolveSize((2 * mMaxRadius + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until mCircleCount) {
            // 1 for the selected circle, 0 for the others; shared between the two circles of a
            // drag in proportion to the page offset.
            val selection = when (i) {
                mCurrentIndex -> 1f - mPositionOffset
                mCurrentIndex + 1 -> mPositionOffset
                else -> 0f
            }
            mPaint.color = mArgbEvaluator.evaluate(selection, mNormalCircleColor, mSelectedCircleColor) as Int
            canvas.drawCircle(circleCenterX(i), centerY, mMinRadius + (mMaxRadius - mMinRadius) * selection, mPaint)
        }
    }

    private fun circleCenterX(index: Int): Float {
        val contentWidth = mCircleCount * 2 * mMaxRadius + (mCircleCount - 1) * mCircleSpacing
        val left = paddingLeft + (width - paddingLeft - paddingRight - contentWidth) / 2f
        return left + mMaxRadius + index * (2 * mMaxRadius + mCircleSpacing)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = mCircleClickListener ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                // The tap goes to the circle whose slot (circle plus half the spacing on each side)
                // holds it.
                for (i in 0 until mCircleCount) {
                    if (Math.abs(event.x - circleCenterX(i)) <= mMaxRadius + mCircleSpacing / 2) {
                        listener.onClick(i)
                        break
                    }
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        mCurrentIndex = position
        mPositionOffset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        mCurrentIndex = position
        mPositionOffset = 0f
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onAttachToMagicIndicator() {
        requestLayout()
        invalidate()
    }

    override fun onDetachFromMagicIndicator() {}

    override fun notifyDataSetChanged() {
        requestLayout()
        invalidate()
    }
}
