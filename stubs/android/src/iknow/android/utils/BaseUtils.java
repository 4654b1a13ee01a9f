// Stand-in for android-utils-sdk (iknow.android.utils), written from the app's calls: keeps the
// application context for the other helpers.
package iknow.android.utils;

import android.content.Context;

public class BaseUtils {
    private static Context context;

    public static void init(Context context) {
        BaseUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("BaseUtils.init was not called");
        return context;
    }
}
