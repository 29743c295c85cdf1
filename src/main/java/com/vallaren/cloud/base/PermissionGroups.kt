/*
 * Groups the runtime permissions the app requests by purpose and picks them by Android release.
 * Each function builds a new array on every call. Java callers reach the functions through the
 * defaults field.
 */
package com.vallaren.cloud.base

import android.Manifest
import android.os.Build

/**
 * The permissions that the app asks for together, by purpose.
 */
object PermissionGroups {

    @JvmField
    val defaults = PermissionSetsDefaults

    object PermissionSetsDefaults {

        /**
         * Below Android 13 (TIRAMISU) there is no notification permission to request, so an empty
         * array means nothing to ask for.
         */
        fun notificationPermissions(): Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray()

        fun mediaPermissions(): Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 media reads are split by type, so images and video are requested
                // separately.
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

        fun storagePermissions(): Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

        fun cameraPermissions(): Array<String> = arrayOf(Manifest.permission.CAMERA)

        fun locationPermissions(): Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // ACCESS_BACKGROUND_LOCATION exists only from Android 10 (Q), so it is added only
                // there.
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            } else {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            }
    }
}
