// Stand-in for Bungee (spencerstudios.com.bungeelib), written from the app's calls: sets the
// pending activity transition with Android's built-in animations (the platform has only fades
// and a left-to-right slide, so the slides other than slideRight and the zoom fade).
package spencerstudios.com.bungeelib;

import android.app.Activity;
import android.content.Context;

public class Bungee {

    public static void zoom(Context context) {
        transition(context, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void fade(Context context) {
        transition(context, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void slideRight(Context context) {
        transition(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void slideLeft(Context context) {
        transition(context, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void slideUp(Context context) {
        transition(context, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void slideDown(Context context) {
        transition(context, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private static void transition(Context context, int enter, int exit) {
        ((Activity) context).overridePendingTransition(enter, exit);
    }
}
