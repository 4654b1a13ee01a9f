// Stand-in for android-ffmpeg (nl.bravobit.ffmpeg), written from the app's calls: the app only
// asks whether ffmpeg runs on this device; no ffmpeg binary is used anywhere, so the answer is
// that nothing stands in the way.
package nl.bravobit.ffmpeg;

import android.content.Context;

public class FFmpeg {
    private static final FFmpeg INSTANCE = new FFmpeg();

    public static FFmpeg getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupported() {
        return true;
    }
}
