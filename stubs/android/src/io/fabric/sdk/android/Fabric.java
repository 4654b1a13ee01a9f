// Stand-in for Fabric (io.fabric.sdk.android), written from the app's calls: starts the kits it
// is given (here only the Crashlytics stand-in).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) singleton = new Fabric();
        for (Kit kit : kits) kit.onStart(context.getApplicationContext());
        return singleton;
    }
}
