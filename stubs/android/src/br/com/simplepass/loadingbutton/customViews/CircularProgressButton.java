// Stand-in for loading-button-android (br.com.simplepass.loadingbutton), written from the app's
// calls: a Button that, while loading, hides its text and draws a spinning arc; revertAnimation
// brings the text back.
package br.com.simplepass.loadingbutton.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

public class CircularProgressButton extends Button {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private ValueAnimator spinner;
    private CharSequence savedText;
    private float angle;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Unlike the library's button, which morphs into a circle before its progress spins, this stub
     * keeps the button's shape and size and only blanks the text, disables clicks and draws the
     * arc over it.
     */
    public void startAnimation() {
        if (savedText != null) return;
        savedText = getText();
        setText("");
        setClickable(false);
        spinner = ValueAnimator.ofFloat(0f, 360f);
        spinner.setDuration(1000);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        spinner.start();
    }

    public void revertAnimation() {
        if (savedText == null) return;
        dispose();
        setText(savedText);
        savedText = null;
        setClickable(true);
    }

    public void dispose() {
        if (spinner != null) {
            spinner.cancel();
            spinner = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spinner == null) return;
        float r = Math.min(getWidth(), getHeight()) / 4f;
        arcBounds.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        arcPaint.setColor(getCurrentTextColor());
        canvas.drawArc(arcBounds, angle, 270f, false, arcPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        dispose();
        super.onDetachedFromWindow();
    }
}
