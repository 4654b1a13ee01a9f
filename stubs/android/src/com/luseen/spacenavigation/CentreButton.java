// Stand-in for SpaceNavigationView (com.luseen.spacenavigation): the round centre button of the
// bar (an image button; the app sets its drawable and scale type).
package com.luseen.spacenavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageButton;

public class CentreButton extends ImageButton {
    public CentreButton(Context context) {
        super(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        setBackground(circle);
    }
}
