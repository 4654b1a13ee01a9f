// Stand-in for Peko (com.markodevcic.peko): the outcome of a runtime permission request.
package com.markodevcic.peko

sealed class PermissionResult {
    class Granted(val grantedPermissions: Collection<String>) : PermissionResult()
    class Denied(val deniedPermissions: Collection<String>) : PermissionResult()
}
