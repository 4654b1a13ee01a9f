package com.fenrero.fenrero.host

import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation

/**
 * Activities started as a task stack (Context.startActivities, which TaskStackBuilder uses) are
 * started as Android starts them: Robolectric records single starts only, so each one of the stack
 * is recorded as a single start for the host to follow.
 */
@Implements(Instrumentation::class)
class DeviceInstrumentation : ShadowInstrumentation() {

    @Implementation
    fun execStartActivitiesAsUser(who: Context, contextThread: IBinder?, token: IBinder?, target: Activity?,
                                  intents: Array<Intent>, options: Bundle?, userId: Int): Int {
        execStartActivities(who, contextThread, token, target, intents, options)
        return 0
    }
}
