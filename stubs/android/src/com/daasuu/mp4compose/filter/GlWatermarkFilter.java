// Stand-in for Mp4Composer-android (com.daasuu.mp4compose): the watermark filter the app passes
// to the composer (a bitmap and the corner it goes in).
package com.daasuu.mp4compose.filter;

import android.graphics.Bitmap;

public class GlWatermarkFilter {

    public enum Position {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    private final Bitmap bitmap;
    private final Position position;

    public GlWatermarkFilter(Bitmap bitmap, Position position) {
        this.bitmap = bitmap;
        this.position = position;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Position getPosition() {
        return position;
    }
}
