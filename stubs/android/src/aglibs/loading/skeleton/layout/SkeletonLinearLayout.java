// Stand-in for the aglibs loading skeleton (aglibs.loading.skeleton.layout), written from the
// app's calls: a LinearLayout that, once loading starts, draws a moving shimmer over its children.
package aglibs.loading.skeleton.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SkeletonLinearLayout extends LinearLayout {
    private final Paint shimmerPaint = new Paint();
    private final Matrix shimmerMatrix = new Matrix();
    private ValueAnimator shimmer;
    private float progress;

    public SkeletonLinearLayout(Context context) {
        this(context, null);
    }

    public SkeletonLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void startLoading() {
        if (shimmer != null) return;
        shimmer = ValueAnimator.ofFloat(-1f, 2f);
        shimmer.setDuration(1200);
        shimmer.setRepeatCount(ValueAnimator.INFINITE);
        shimmer.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        shimmer.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shimmer == null || getWidth() == 0) return;
        float band = getWidth() / 3f;
        shimmerPaint.setShader(new LinearGradient(0, 0, band, 0,
                new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        shimmerMatrix.setTranslate(progress * getWidth() - band, 0);
        shimmerPaint.getShader().setLocalMatrix(shimmerMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (shimmer != null) {
            shimmer.cancel();
            shimmer = null;
        }
        super.onDetachedFromWindow();
    }
}
