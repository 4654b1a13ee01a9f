// Stand-in for Flubber (com.appolica:flubber), written from the app's calls: builds real Android
// property animators for the presets and curves the app names.
package com.appolica.flubber;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;
import java.util.List;

public class Flubber {

    public static AnimationBody with() {
        return new AnimationBody();
    }

    /**
     * This stub defines only these presets; the Flubber library offers more, such as FADE_IN and
     * FLASH, which code built against this stub cannot name.
     */
    public enum AnimationPreset {
        FADE_IN_UP, FADE_OUT, FADE_OUT_IN, MORPH, POP, SHAKE, SLIDE_DOWN, SLIDE_LEFT, SLIDE_RIGHT,
        SLIDE_UP, SQUEEZE_DOWN, ZOOM_IN, ZOOM_OUT
    }

    /** Cubic Bézier easing curves. */
    public enum Curve {
        BZR_EASE_OUT_SINE(0.39f, 0.575f, 0.565f, 1f),
        BZR_EASE_IN_OUT_QUAD(0.455f, 0.03f, 0.515f, 0.955f);

        private final float x1, y1, x2, y2;

        Curve(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        Interpolator create() {
            return new PathInterpolator(x1, y1, x2, y2);
        }
    }

    public static class AnimationBody {
        private AnimationPreset preset = AnimationPreset.FADE_IN_UP;
        private Curve curve;
        private long duration = 700;
        private long delay;
        private int repeatCount;
        private boolean autoStart;
        private final List<Animator.AnimatorListener> listeners = new ArrayList<>();

        public AnimationBody animation(AnimationPreset preset) {
            this.preset = preset;
            return this;
        }

        public AnimationBody interpolator(Curve curve) {
            this.curve = curve;
            return this;
        }

        public AnimationBody duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationBody delay(long delay) {
            this.delay = delay;
            return this;
        }

        public AnimationBody repeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
            return this;
        }

        public AnimationBody autoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public AnimationBody listener(Animator.AnimatorListener listener) {
            listeners.add(listener);
            return this;
        }

        /** Builds the preset's animator for the view; with autoStart it is started at once. */
        public Animator createFor(View view) {
            List<ValueAnimator> parts = new ArrayList<>();
            if (view == null) {
                parts.add(ValueAnimator.ofFloat(0f, 1f));
            } else {
                addParts(view, parts);
            }
            AnimatorSet set = new AnimatorSet();
            for (ValueAnimator part : parts) {
                part.setRepeatCount(repeatCount);
            }
            set.playTogether(new ArrayList<Animator>(parts));
            set.setDuration(duration);
            set.setStartDelay(delay);
            if (curve != null) set.setInterpolator(curve.create());
            for (Animator.AnimatorListener listener : listeners) set.addListener(listener);
            if (autoStart) set.start();
            return set;
        }

        private void addParts(View v, List<ValueAnimator> parts) {
            float d = v.getResources().getDisplayMetrics().density;
            float w = v.getWidth() > 0 ? v.getWidth() : 300 * d;
            float h = 300 * d;
            switch (preset) {
                case FADE_IN_UP:
                    parts.add(of(v, "alpha", 0f, 1f));
                    parts.add(of(v, "translationY", h, 0f));
                    break;
                case FADE_OUT:
                    parts.add(of(v, "alpha", 1f, 0f));
                    break;
                case FADE_OUT_IN:
                    parts.add(of(v, "alpha", 1f, 0f, 1f));
                    break;
                case MORPH:
                    parts.add(of(v, "scaleX", 1f, 1.5f, 0.9f, 1f));
                    parts.add(of(v, "scaleY", 1f, 0.9f, 1.5f, 1f));
                    break;
                case POP:
                    parts.add(of(v, "scaleX", 1f, 1.2f, 1f));
                    parts.add(of(v, "scaleY", 1f, 1.2f, 1f));
                    break;
                case SHAKE:
                    parts.add(of(v, "translationX", 0f, 30 * d, -30 * d, 30 * d, 0f));
                    break;
                case SLIDE_DOWN:
                    parts.add(of(v, "translationY", -h, 0f));
                    break;
                case SLIDE_UP:
                    parts.add(of(v, "translationY", h, 0f));
                    break;
                case SLIDE_LEFT:
                    parts.add(of(v, "translationX", w, 0f));
                    break;
                case SLIDE_RIGHT:
                    parts.add(of(v, "translationX", -w, 0f));
                    break;
                case SQUEEZE_DOWN:
                    parts.add(of(v, "translationY", -h, 0f));
                    parts.add(of(v, "scaleY", 3f, 1f));
                    break;
                case ZOOM_IN:
                    parts.add(of(v, "scaleX", 2f, 1f));
                    parts.add(of(v, "scaleY", 2f, 1f));
                    parts.add(of(v, "alpha", 0f, 1f));
                    break;
                case ZOOM_OUT:
                    parts.add(of(v, "scaleX", 1f, 2f));
                    parts.add(of(v, "scaleY", 1f, 2f));
                    parts.add(of(v, "alpha", 1f, 0f));
                    break;
            }
        }

        private static ValueAnimator of(View v, String property, float... values) {
            return ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofFloat(property, values));
        }
    }
}
