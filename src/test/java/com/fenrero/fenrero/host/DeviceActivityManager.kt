package com.fenrero.fenrero.host

import android.app.ActivityManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager

/**
 * The device's memory as the host reports it: Robolectric's ActivityManager reports no memory at
 * all, where a phone reports what it has free (here 512 MiB of 2 GiB) unless a test sets its own.
 */
@Implements(ActivityManager::class)
class DeviceActivityManager : ShadowActivityManager() {

    @Implementation
    override fun getMemoryInfo(outInfo: ActivityManager.MemoryInfo) {
        super.getMemoryInfo(outInfo)
        if (outInfo.availMem == 0L) {
            outInfo.availMem = 512L shl 20
            outInfo.totalMem = 2048L shl 20
            outInfo.threshold = 128L shl 20
        }
    }
}
