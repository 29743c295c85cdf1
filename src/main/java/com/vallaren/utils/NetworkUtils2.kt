/*
 * Forwards network, location, camera, storage and vibration calls to NetworkUtils and
 * PermissionUtils, with no logic of its own. Null contexts, version rules and results all come
 * from those objects.
 */
package com.vallaren.utils

import android.content.Context

/**
 * The other name of the network and permission checks: hands on to [NetworkUtils] and
 * [PermissionUtils].
 */
object NetworkUtils2 {

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)

    @JvmStatic
    fun isAvailable(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)

    /**
     * Tells whether the location service is on, not whether the app holds the location permission;
     * isLocationPermitted checks that.
     */
    @JvmStatic
    fun isLocationEnabled(context: Context?): Boolean = PermissionUtils.isLocationAvailable(context)

    @JvmStatic
    fun isLocationPermitted(context: Context?): Boolean = PermissionUtils.hasLocationPermission(context)

    @JvmStatic
    fun hasCameraPermission(context: Context?): Boolean = PermissionUtils.hasCameraPermission(context)

    @JvmStatic
    fun hasStoragePermission(context: Context?): Boolean = PermissionUtils.hasStoragePermission(context)

    /**
     * The same version-dependent storage permission set as hasStoragePermission.
     */
    @JvmStatic
    fun hasImagePickPermission(context: Context?): Boolean = PermissionUtils.hasStoragePermission(context)

    /** Whether the pictures can be picked: the storage permission. */
    @JvmStatic
    fun isPermissionGranted(context: Context?): Boolean = PermissionUtils.hasStoragePermission(context)

    @JvmStatic
    fun vibrate(context: Context?, millis: Long) = PermissionUtils.vibrate(context, millis)
}
