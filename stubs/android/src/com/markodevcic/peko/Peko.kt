// Stand-in for Peko (com.markodevcic.peko), written from the app's calls: suspends while Android's
// runtime permission dialog runs (through a headless fragment) and answers Granted when every
// permission is granted, Denied with the refused ones otherwise.
package com.markodevcic.peko

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object Peko {
    private const val FRAGMENT_TAG = "peko.permissions"

    suspend fun requestPermissionsAsync(activity: FragmentActivity, vararg permissions: String): PermissionResult {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return PermissionResult.Granted(permissions.toList())
        return suspendCoroutine { continuation ->
            val fragment = PermissionRequestFragment()
            fragment.permissions = permissions
            fragment.onResult = { continuation.resume(it) }
            activity.supportFragmentManager.beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitNowAllowingStateLoss()
        }
    }

    class PermissionRequestFragment : Fragment() {
        internal var permissions: Array<out String> = emptyArray()
        internal var onResult: ((PermissionResult) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (onResult == null) {
                // Recreated by the system after the request's caller has gone: nothing to answer.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            @Suppress("DEPRECATION")
            requestPermissions(arrayOf(*permissions), REQUEST_CODE)
        }

        @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val granted = ArrayList<String>()
            val denied = ArrayList<String>()
            permissions.forEachIndexed { i, permission ->
                if (grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED) granted.add(permission)
                else denied.add(permission)
            }
            // An empty result, as when the request is interrupted, counts here as a denial of
            // every permission asked for, while Peko gives a cancelled request a result of its
            // own.
            if (permissions.isEmpty()) denied.addAll(this.permissions)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            onResult?.invoke(if (denied.isEmpty()) PermissionResult.Granted(granted) else PermissionResult.Denied(denied))
            onResult = null
        }

        companion object {
            private const val REQUEST_CODE = 0x5e
        }
    }
}
