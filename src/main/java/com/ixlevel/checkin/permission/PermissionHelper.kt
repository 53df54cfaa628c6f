/*
 * Checks Android runtime permissions and requests them for a fragment. requestPermissions keeps
 * only the ungranted permissions and runs onGranted at once if none are missing. Otherwise it
 * shows a non-cancelable dialog with the reason: the positive button adds a headless
 * PermissionRequestFragment child that asks the system and calls back, and the negative button
 * calls onDenied. The callbacks live only in that child's fields, so a recreated child has none.
 */
package com.ixlevel.checkin.permission

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * 运行时权限：检查是否已授权；未授权时先说明用途，再向系统申请，按结果回调。
 */
object PermissionHelper {

    /** The same helper, for callers that reach it under these names. */
    @JvmField
    val Companion: PermissionHelper = this

    @JvmField
    val requester: PermissionHelper = this

    private const val TAG = "PermissionHelper.request"

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasPermissions(context: Context, permissions: List<String>): Boolean =
        permissions.all { hasPermission(context, it) }

    /**
     * 申请一项权限
     *
     * @param reason   申请前向用户说明的用途
     * @param onGranted 已授权或用户允许后执行
     * @param onDenied  用户取消或拒绝后执行
     */
    @JvmStatic
    fun requestPermission(
        fragment: Fragment,
        permission: String,
        reason: String,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ) = requestPermissions(fragment, listOf(permission), reason, onGranted, onDenied)

    @JvmStatic
    fun requestPermissions(
        fragment: Fragment,
        permissions: List<String>,
        reason: String,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ) {
        // With no context, meaning the fragment is not attached, nothing runs, not even onDenied.
        val context = fragment.context ?: return
        // Only ungranted permissions go forward, so the system is never asked for ones already
        // held.
        val missing = permissions.filter { !hasPermission(context, it) }
        if (missing.isEmpty()) {
            onGranted()
            return
        }
        // The dialog is not cancelable, so it ends only through one of its two buttons.
        AlertDialog.Builder(context)
            .setTitle("权限申请")
            .setMessage(reason)
            .setCancelable(false)
            .setPositiveButton("去授权") { _, _ -> ask(fragment, missing, onGranted, onDenied) }
            .setNegativeButton("取消") { _, _ -> onDenied() }
            .show()
    }

    /**
     * Same as requestPermission but without JvmStatic, so Java callers reach it through the
     * instance.
     */
    fun request(
        fragment: Fragment,
        permission: String,
        reason: String,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ) = requestPermission(fragment, permission, reason, onGranted, onDenied)

    /** Asks the system through a headless child fragment, which receives the result. */
    private fun ask(fragment: Fragment, permissions: List<String>, onGranted: () -> Unit, onDenied: () -> Unit) {
        // A transaction cannot be committed from a detached fragment or after its state is saved,
        // so the request is dropped here and neither callback runs.
        if (!fragment.isAdded || fragment.isStateSaved) {
            return
        }
        val request = PermissionRequestFragment()
        request.permissions = permissions.toTypedArray()
        request.onGranted = onGranted
        request.onDenied = onDenied
        // commitNow adds the child synchronously, so its onCreate, which starts the system
        // request, sees the fields just set.
        fragment.childFragmentManager.beginTransaction().add(request, TAG).commitNow()
    }
}

/**
 * 无界面的子Fragment：向系统申请权限并把结果交给回调，随后移除自己。
 */
class PermissionRequestFragment : Fragment() {
    /**
     * Set by PermissionHelper.ask before the child is added, and never saved in the fragment's
     * state.
     */
    internal var permissions: Array<String> = emptyArray()
    internal var onGranted: (() -> Unit)? = null
    internal var onDenied: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the child was recreated and its fields are back to their defaults;
        // an empty array likewise leaves nothing to ask.
        if (savedInstanceState == null && permissions.isNotEmpty()) {
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        } else {
            // Recreated without its callbacks: nothing is waiting for the answer.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) {
            return
        }
        // An empty result array counts as denied; otherwise every requested permission must be
        // granted.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        // The child removes itself whatever the answer, so each request leaves no fragment behind.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        if (granted) onGranted?.invoke() else onDenied?.invoke()
    }

    private companion object {
        const val REQUEST_CODE = 0x7e11
    }
}
