// Stand-in for viewpagerindicator (com.zhpan.indicator), written from the app's calls: draws one
// dot per page of a ViewPager and marks the current one; slide mode 0 jumps between dots, other
// modes move the marked dot along with the scroll. Style 0 draws circles, others rounded bars.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class IndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dot = new RectF();
    private ViewPager viewPager;
    private int normalColor = Color.LTGRAY;
    private int checkedColor = Color.WHITE;
    private int indicatorStyle;
    private int slideMode;
    private int currentPosition;
    private float positionOffset;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        invalidate();
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
        invalidate();
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPosition = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        // Every nonzero mode only slides the marked dot here, while the library draws its worm,
        // scale and colour modes with their own animations.
        this.positionOffset = slideMode == 0 ? 0f : positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (slideMode == 0) {
            currentPosition = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        if (count == 0) return;
        float d = getResources().getDisplayMetrics().density;
        // Dot size is fixed at up to 8dp, with the gap equal to it and no setters, while the
        // library takes slider width, height and gap from the app.
        float size = Math.min(getHeight(), 8 * d);
        float gap = size;
        float width = indicatorStyle == 0 ? size : size * 2;
        float start = (getWidth() - (count * width + (count - 1) * gap)) / 2f;
        float top = (getHeight() - size) / 2f;
        paint.setColor(normalColor);
        for (int i = 0; i < count; i++) drawDot(canvas, start + i * (width + gap), top, width, size);
        paint.setColor(checkedColor);
        drawDot(canvas, start + (currentPosition + positionOffset) * (width + gap), top, width, size);
    }

    private void drawDot(Canvas canvas, float left, float top, float width, float size) {
        dot.set(left, top, left + width, top + size);
        canvas.drawRoundRect(dot, size / 2f, size / 2f, paint);
    }
}
