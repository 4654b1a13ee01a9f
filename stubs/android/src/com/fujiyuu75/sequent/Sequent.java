// Stand-in for Sequent (com.fujiyuu75:sequent), written from the app's calls: animates the
// children of a view group one after another (staggered by the offset) with Android animators.
package com.fujiyuu75.sequent;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Sequent {
    private final ViewGroup origin;
    private int duration = 500;
    private int offset = 100;
    private Direction direction = Direction.FORWARD;
    private Animation animation = Animation.FADE_IN;

    private Sequent(ViewGroup origin) {
        this.origin = origin;
    }

    public static Sequent origin(ViewGroup origin) {
        return new Sequent(origin);
    }

    public Sequent duration(int duration) {
        this.duration = duration;
        return this;
    }

    public Sequent offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Sequent flow(Direction direction) {
        this.direction = direction;
        return this;
    }

    /**
     * The context argument is ignored in this stub, which builds each child's animation in code in
     * holders; Sequent itself uses the context to load the named animation.
     */
    public Sequent anim(Context context, Animation animation) {
        this.animation = animation;
        return this;
    }

    public void start() {
        if (origin == null) return;
        List<View> children = new ArrayList<>();
        for (int i = 0; i < origin.getChildCount(); i++) children.add(origin.getChildAt(i));
        if (direction == Direction.RANDOM) Collections.shuffle(children);
        float d = origin.getResources().getDisplayMetrics().density;
        for (int i = 0; i < children.size(); i++) {
            View child = children.get(i);
            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofPropertyValuesHolder(child, holders(d)));
            if (animation == Animation.BOUNCE_IN) set.setInterpolator(new OvershootInterpolator(3f));
            set.setDuration(duration);
            set.setStartDelay((long) i * offset);
            child.setAlpha(0f);
            set.start();
        }
    }

    private PropertyValuesHolder[] holders(float d) {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        switch (animation) {
            case BOUNCE_IN:
                return new PropertyValuesHolder[]{alpha,
                        PropertyValuesHolder.ofFloat("scaleX", 0.3f, 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.3f, 1f)};
            case FADE_IN_DOWN:
                return new PropertyValuesHolder[]{alpha, PropertyValuesHolder.ofFloat("translationY", -40 * d, 0f)};
            case FADE_IN_LEFT:
                return new PropertyValuesHolder[]{alpha, PropertyValuesHolder.ofFloat("translationX", -40 * d, 0f)};
            case FADE_IN_RIGHT:
                return new PropertyValuesHolder[]{alpha, PropertyValuesHolder.ofFloat("translationX", 40 * d, 0f)};
            default:
                return new PropertyValuesHolder[]{alpha};
        }
    }
}
