package com.fenrero.fenrero.host

import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation

/**
 * Activities started as a task stack (Context.startActivities, which TaskStackBuilder uses) are
 * started as Android starts them: Robolectric records single starts only, so each one of the stack
 * is recorded as a single start for the host to follow. A service that no installed app offers
 * (Google Play services' among them) can't be bound: Android answers false, where Robolectric would
 * connect it without a binder and the Facebook SDK's ad-id lookup would wait on one of its
 * executor's threads for good.
 */
@Implements(Instrumentation::class)
class DeviceInstrumentation : ShadowInstrumentation() {

    @Implementation
    fun execStartActivitiesAsUser(who: Context, contextThread: IBinder?, token: IBinder?, target: Activity?,
                                  intents: Array<Intent>, options: Bundle?, userId: Int): Int {
        execStartActivities(who, contextThread, token, target, intents, options)
        return 0
    }

    override fun bindService(intent: Intent, serviceConnection: ServiceConnection, flags: Int): Boolean =
            RuntimeEnvironment.getApplication().packageManager.resolveService(intent, 0) != null &&
                    super.bindService(intent, serviceConnection, flags)
}
