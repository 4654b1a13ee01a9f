// Stand-in for Mp4Composer-android (com.daasuu.mp4compose), written from the app's call: the turn
// that the composer is asked to give the video, named by its degrees; any other number is no turn.
package com.daasuu.mp4compose;

public enum Rotation {
    NORMAL(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

    private final int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    public static Rotation fromInt(int degrees) {
        for (Rotation rotation : values()) {
            if (rotation.degrees == degrees) return rotation;
        }
        return NORMAL;
    }
}
