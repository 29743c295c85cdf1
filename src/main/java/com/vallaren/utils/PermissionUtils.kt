/*
 * Checks runtime permissions, asks for the storage ones, and opens the settings pages for battery
 * use and app details; it also gives a short vibration. Every permission check goes through
 * granted, which needs a non-null context and each listed permission. The lists change with the
 * Android version in storagePermissions, hasBlePermission and hasWifiScanPermission. Settings
 * pages open through start, which falls back to the main settings screen.
 */
package com.vallaren.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks and the system settings pages around them.
 */
object PermissionUtils {

    /**
     * Results of the storage request come back to the activity's onRequestPermissionsResult under
     * this code.
     */
    private const val REQUEST_STORAGE = 0x5701

    /**
     * all() needs every permission, so before Android 10 storage passes only when both read and
     * write are granted.
     */
    private fun granted(context: Context?, vararg permissions: String): Boolean =
        context != null && permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /** The permissions that reading the user's pictures needs on this Android version. */
    @JvmStatic
    fun storagePermissions(): Array<String> = when {
        // Android 13 and later use READ_MEDIA_IMAGES, Android 10 to 12 need only the read
        // permission, and older versions need read and write.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @JvmStatic
    fun hasStoragePermission(context: Context?): Boolean = granted(context, *storagePermissions())

    @JvmStatic
    fun hasGalleryPermission(context: Context?): Boolean = hasStoragePermission(context)

    @JvmStatic
    fun hasPermission(context: Context?): Boolean = hasStoragePermission(context)

    @JvmStatic
    fun requestStoragePermission(context: Context?) {
        // Only an Activity can make the request; any other context, or an activity that already
        // holds the permissions, does nothing.
        if (context is Activity && !hasStoragePermission(context)) {
            ActivityCompat.requestPermissions(context, storagePermissions(), REQUEST_STORAGE)
        }
    }

    @JvmStatic
    fun hasCameraPermission(context: Context?): Boolean = granted(context, Manifest.permission.CAMERA)

    @JvmStatic
    fun hasFineLocation(context: Context?): Boolean = granted(context, Manifest.permission.ACCESS_FINE_LOCATION)

    @JvmStatic
    fun hasCoarseLocation(context: Context?): Boolean = granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    @JvmStatic
    fun hasLocationPermission(context: Context?): Boolean = hasFineLocation(context) || hasCoarseLocation(context)

    /** Whether the device's location service is switched on. */
    @JvmStatic
    fun isLocationAvailable(context: Context?): Boolean {
        val lm = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        // Either provider is enough: a device with GPS off but network location on counts as
        // available.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @JvmStatic
    fun hasBlePermission(context: Context?): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            granted(context, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            hasFineLocation(context)
        }

    /** From Android 13 on, Wi-Fi scans need the nearby-devices permission instead of location. */
    @JvmStatic
    fun needNearbyWifiPermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    @JvmStatic
    fun hasWifiScanPermission(context: Context?): Boolean =
        if (needNearbyWifiPermission()) granted(context, Manifest.permission.NEARBY_WIFI_DEVICES) else hasFineLocation(context)

    @JvmStatic
    fun isBatteryOptIgnored(context: Context?): Boolean {
        val pm = context?.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return false
        // context is non-null here, since the service lookup would have returned early otherwise.
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    @JvmStatic
    fun openBatteryOptSettings(context: Context) {
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName))
        start(context, intent)
    }

    /** The app's settings page, where the user allows it to start on its own. */
    @JvmStatic
    fun openAutoStartSettings(context: Context) {
        start(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName)))
    }

    private fun start(context: Context, intent: Intent) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // When the page cannot be opened, the general settings screen opens instead; a failure
            // there is thrown to the caller.
            context.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    @JvmStatic
    @JvmOverloads
    fun vibrate(context: Context?, millis: Long = 200L) {
        // Does nothing without a context or a vibrator. The default of 200 ms, through
        // JvmOverloads, gives Java callers vibrate(context).
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }
}
