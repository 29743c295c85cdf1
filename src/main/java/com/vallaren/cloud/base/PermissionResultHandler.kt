/*
 * Describes the steps of a permission request; its default methods delegate to PermissionHelper
 * and pass the handler in. Implementers supply the request, the rationale dialog and the success
 * and failure reactions. The helper decides whether a rationale is needed and rewrites location
 * lists for Android Q and later. It also judges grants, either from a result map or from the
 * current state of a request's permission groups.
 */
package com.vallaren.cloud.base

import android.Manifest.permission
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.vallaren.utils.DeviceUtils

/**
 * Steps of a permission request shared by activities and fragments. PermissionHelper holds the
 * default implementations, which take the handler as their first argument.
 */
interface PermissionResultHandler {
    /**
     * Judges a system result map and accepts partial media access; see areMediaPermissionsGranted.
     */
    fun isAllPermissionGrant(context: Context, resultMap: Map<String, Boolean>): Boolean =
        PermissionHelper.areMediaPermissionsGranted(this, context, resultMap)

    fun grantedPermissionFailed()

    fun grantedPermissionSuccess()

    fun shouldShowPermissionRationale(activity: Activity, permissions: MutableList<String>): Boolean =
        PermissionHelper.shouldShowRationale(this, activity, permissions)

    fun showRationaleDialog(permissions: Array<String>)

    /**
     * Judges the current grant state of every permission in the request's groups.
     */
    fun isAllPermissionGrant(context: Context, permissionRequestParams: PermissionRequestParams): Boolean =
        PermissionHelper.isAllPermissionGranted(this, context, permissionRequestParams)

    @RequiresApi(Build.VERSION_CODES.Q)
    fun handleLocationAboveAndroidQ(context: Context, permissions: Array<String>): Array<String>? =
        PermissionHelper.resolveBackgroundLocationPermissions(this, context, permissions)

    fun requestPermission(permissions: Array<String>)

    object PermissionHelper {
        fun shouldShowRationale(
            handler: PermissionResultHandler,
            activity: Activity,
            permissions: MutableList<String>,
        ): Boolean {
            // Background location stays in the list only when both coarse and fine location are
            // held. Otherwise it is removed from the caller's list, so the rationale is judged on
            // the rest and the dialog receives the shorter list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                permissions.contains(permission.ACCESS_BACKGROUND_LOCATION)
            ) {
                if (!DeviceUtils.hasCoarseLocationPermission(activity) || !DeviceUtils.hasFineLocationPermission(
                        activity
                    )
                ) {
                    permissions.remove(permission.ACCESS_BACKGROUND_LOCATION);
                }
            }
            // The first permission with the rationale flag set shows the dialog with the whole
            // list and returns true. An empty list returns false.
            permissions.forEach {
                if (activity.shouldShowRequestPermissionRationale(it)) {
                    handler.showRationaleDialog(permissions.toTypedArray())
                    return true
                }
            }
            return false
        }

        fun isAllPermissionGranted(
            handler: PermissionResultHandler,
            context: Context,
            permissionRequestParams: PermissionRequestParams,
        ): Boolean {
            // Null groups count as all granted; otherwise every permission of every group is
            // checked together.
            val allPermissions = permissionRequestParams.permissionGroups?.flatMap { it.toList() } ?: return true
            return DeviceUtils.hasAllPermissions(context, allPermissions.toTypedArray())
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        fun resolveBackgroundLocationPermissions(
            handler: PermissionResultHandler,
            context: Context,
            permissions: Array<String>,
        ): Array<String>? {
            // Examples: [ACCESS_BACKGROUND_LOCATION] becomes [ACCESS_COARSE_LOCATION]. On Android
            // 12 and later, [ACCESS_BACKGROUND_LOCATION, ACCESS_FINE_LOCATION] becomes
            // [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION]. [RECORD_AUDIO] gives null.
            val permissionList = permissions.toMutableList()
            var changed = false

            // 背景定位权限特殊处理
            if (permissionList.contains(permission.ACCESS_BACKGROUND_LOCATION)) {
                permissionList.remove(permission.ACCESS_BACKGROUND_LOCATION)
                if (!permissionList.contains(permission.ACCESS_COARSE_LOCATION) &&
                    !permissionList.contains(permission.ACCESS_FINE_LOCATION)
                ) {
                    permissionList.add(permission.ACCESS_COARSE_LOCATION)
                }
                changed = true
            }

            // Android 12 及以上：申请精确定位时一并申请大致定位
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!permissionList.contains(permission.ACCESS_COARSE_LOCATION) &&
                    permissionList.contains(permission.ACCESS_FINE_LOCATION)
                ) {
                    permissionList.add(permission.ACCESS_COARSE_LOCATION)
                    changed = true
                }
            }

            // Null signals no change, so the caller keeps its normal launcher.
            return if (changed) permissionList.toTypedArray() else null
        }

        fun areMediaPermissionsGranted(
            handler: PermissionResultHandler,
            context: Context,
            resultMap: Map<String, Boolean>,
        ): Boolean {
            // An empty map returns true.
            var isAllGranted = true
            for (result in resultMap) {
                var isGranted = result.value
                // 检查特定的媒体权限是否因为系统的部分授权而被拒绝
                if (!isGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Only image and video entries on Android 14 and later get this leniency.
                    // Example: READ_MEDIA_IMAGES false with READ_MEDIA_VISUAL_USER_SELECTED held
                    // counts as granted, while any other false entry makes the result false.
                    if (result.key == permission.READ_MEDIA_IMAGES ||
                        result.key == permission.READ_MEDIA_VIDEO
                    ) {
                        // 检查用户是否授予了“有限访问权限”
                        val hasPartialAccess = ContextCompat.checkSelfPermission(
                            context,
                            permission.READ_MEDIA_VISUAL_USER_SELECTED
                        ) == PackageManager.PERMISSION_GRANTED
                        if (hasPartialAccess) {
                            // 如果系统授予了部分权限，则不将其视为完全拒绝。
                            isGranted = true
                        }
                    }
                }
                isAllGranted = isAllGranted && isGranted
            }
            return isAllGranted
        }
    }
}
