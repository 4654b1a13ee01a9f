// Stand-in for the RenderScript support library (androidx.renderscript, shipped with the SDK
// build tools, not by a registry): only the context object that the app creates and hands to its
// own blur processor.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    private final Context applicationContext;

    private RenderScript(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static RenderScript create(Context context) {
        return new RenderScript(context);
    }

    public final Context getApplicationContext() {
        return applicationContext;
    }

    public void destroy() {
    }
}
