/*
 * Wraps Android system services in stateless checks and actions: runtime-permission queries,
 * SDK-level gates, vibration, battery and power state, location status, process-name lookup and
 * package presence. Every permission helper ends in checkPermission, and the media helpers fall
 * back to hasStoragePermission below API 33, so a change there affects them all. Each call fetches
 * its service from the given Context again and keeps nothing between calls. Most failures are
 * caught and returned as false, -1, an empty string or null instead of being thrown.
 */
package com.vallaren.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import java.lang.reflect.Method

object DeviceUtils{
    /**
     * 请求忽略电池优化（弹窗）
     */
    @SuppressLint("BatteryLife")
    fun requestIgnoreBatteryOptimizations(context: Context): Boolean {
        // True means only that the settings dialog started without an exception, not that the user
        // agreed; isIgnoringBatteryOptimizations reports the actual outcome.
        return try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.setData(Uri.parse("package:${context.packageName}"))
            // The new-task flag lets a non-Activity context, such as the Application, start this
            // screen, which would otherwise throw.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            // Any failure, for example no activity handling the action, is logged and reported as
            // false.
            e.printStackTrace()
            false
        }
    }

    /**
     * 触发设备震动
     * @param context 上下文
     * @param duration 震动时长（毫秒）
     */
    fun vibrate(context: Context, duration: Long) {
        val vibrator: Vibrator? = run {
            // API 31 and later reach the vibrator through VibratorManager, while older releases
            // use the deprecated vibrator service. A missing or wrongly typed service gives null,
            // and then the call does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                vibratorManager?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }
        }

        vibrator?.let { v ->
            if (v.hasVibrator()) {
                // Anything thrown here is logged and swallowed, so callers never see a failure.
                // This includes the IllegalArgumentException that createOneShot raises for a
                // duration of zero or less.
                try {
                    val vibrationEffect = VibrationEffect.createOneShot(
                        duration,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                    v.vibrate(vibrationEffect)
                } catch (err: Throwable) {
                    err.printStackTrace()
                }
            }
        }
    }

    /**
     * 轻微震动（短时间）
     */
    fun vibrateShort(context: Context) {
        // Plays a 50 ms one-shot at the default amplitude.
        vibrate(context, 50L)
    }

    /**
     * 震动模式
     */
    fun vibratePattern(context: Context) {
        val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
            vibratorManager?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }

        vibrator?.let { v ->
            if (v.hasVibrator()) {
                // 震动模式：[静止时间, 震动时间, 静止时间, 震动时间]
                val pattern = longArrayOf(50, 100, 50, 100)
                try {
                    // Repeat index -1 plays the 300 ms pattern once, with two 100 ms pulses. Any
                    // throw is logged and swallowed, as in vibrate.
                    val vibrationEffect = VibrationEffect.createWaveform(pattern, -1)
                    v.vibrate(vibrationEffect)
                } catch (err: Throwable) {
                    err.printStackTrace()
                }
            }
        }
    }

    /**
     * 检查GPS是否开启
     */
    fun isGpsEnabled(context: Context): Boolean {
        // Looks only at whether the GPS provider is enabled; isLocationEnabled checks the system
        // location setting instead. A null service gives false.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
    }

    /**
     * 获取电量
     */
    fun getBatteryCapacity(context: Context): Int {
        return try {
            // Returns the charge percentage from BatteryManager, or -1 when the service is absent
            // or the query throws.
            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
            batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: -1
        } catch (e: Exception) {
            -1
        }
    }

    fun getCurrentProcessName(): String? {
        var proName: String? = null
        // Loads ActivityThread without initialising it and calls its static currentProcessName by
        // reflection, which is why the receiver is null. Any throwable, or a result that is not a
        // String, leaves the answer null.
        try {
            // 反射 ActivityThread，调用隐藏的获取进程名称方法
            val clazz: Class<*> = Class.forName(
                "android.app.ActivityThread",
                false,
                Application::class.java.classLoader
            )
            val method: Method =
                clazz.getDeclaredMethod("currentProcessName", *emptyArray<Class<*>>())
            method.isAccessible = true
            val result: Any? = method.invoke(null)
            if (result is String) {
                proName = result
            }
        } catch (err: Throwable) {
            err.printStackTrace()
        }
        return proName
    }

    fun getProcessName2(context: Context) : String{
        // Tries three sources in order: Application.getProcessName on API 28 and later, then the
        // reflective lookup, then a scan of running processes for this pid. An empty string means
        // all three failed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }

        val procName = getCurrentProcessName()
        if (procName != null && procName.isNotEmpty()) {
            return procName
        }

        // 遍历系统运行中的进程信息, 获取当前进程的名称
        try {
            val am =
                context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return ""
            // If the system returns null here, assigning it to a non-null List throws, and the
            // catch returns an empty string.
            val processInfos: List<ActivityManager.RunningAppProcessInfo> =
                am.runningAppProcesses
            for (process in processInfos) {
                if (process.pid == android.os.Process.myPid()) {
                    return process.processName
                }
            }
        } catch (e: Exception) {
            return ""
        }

        return ""
    }

    /**
     * 检查当前Android版本是否支持Q（10）新功能
     */
    fun isAndroidQOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * 检查当前Android版本是否支持R（11）新功能
     */
    fun isAndroidROrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    fun isAndroid13OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    /**
     * 检查后台位置权限（Android 10+需要单独申请）
     */
    fun hasBackgroundLocationPermission(context: Context): Boolean {
        // Background location is a separate grant from fine and coarse location, so
        // hasAnyLocationPermission passing does not imply this check passes.
        return if (isAndroidQOrLater()) {
            checkPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            true // Android 10以下版本不需要单独申请后台位置权限
        }
    }


    /**
     * 检查蓝牙权限
     */
    fun hasBluetoothPermission(context: Context): Boolean {
        // Up to API 30 this returns true without checking anything. From API 31 both
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            return true
        }

        return checkPermission(context, Manifest.permission.BLUETOOTH_SCAN) &&
                checkPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
    }

    /**
     * 检查相机权限
     */
    fun hasCameraPermission(context: Context): Boolean {
        return checkPermission(context, Manifest.permission.CAMERA)
    }

    /**
     * 检查粗略位置权限
     */
    fun hasCoarseLocationPermission(context: Context): Boolean {
        return checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * 检查精细位置权限
     */
    fun hasFineLocationPermission(context: Context): Boolean {
        return checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * 检查任一位置权限
     */
    fun hasAnyLocationPermission(context: Context): Boolean {
        // Passes when the user granted only approximate location, whereas
        // hasAllLocationPermissions needs both fine and coarse.
        return checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * 检查是否有 GPS 提供者
     */
    fun hasGpsProvider(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        // Tells whether the device has a GPS provider at all, enabled or not; isGpsEnabled tells
        // whether it is switched on.
        return locationManager.allProviders.contains(LocationManager.GPS_PROVIDER)
    }

    /**
     * 检查所有位置权限
     */
    fun hasAllLocationPermissions(context: Context): Boolean {
        return checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * 检查访问 媒体（图片+视频） 的权限
     * @param context 上下文
     * @param allowVisualUserSelected 是否允许 Android 14+ 的选择照片访问
     * @return true 表示有对应的权限，false 表示没有权限
     */
    fun hasMediaPermission(context: Context, allowVisualUserSelected: Boolean): Boolean {
        // 1. 低版本系统（Android 13 以下）：仍然检查存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) { // < Android 13 (API 33)
            return hasStoragePermission(context)
        }

        // 2. Android 13+：检查媒体读取权限
        // 首先检查完全权限（完整读取图片和视频）
        val hasFullReadMediaPermission = checkPermission(
            context,
            Manifest.permission.READ_MEDIA_IMAGES
        ) && checkPermission(
            context,
            Manifest.permission.READ_MEDIA_VIDEO
        )

        // Both images and video are needed for full access, so granting only one of them falls
        // through to the next step.
        if (hasFullReadMediaPermission) {
            return true
        }

        // 3. Android 14+ (API 34) 的特殊处理：有用户选择照片的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && allowVisualUserSelected) { // Android 14
            // On API 34 and later with the flag set, "selected photos" access is enough. With the
            // flag false, or on API 33, the result is false.
            return checkPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        }

        // 4. 其他情况：没有权限
        return false
    }

    /**
     * 检查图片访问权限
     * @param context 上下文
     * @param allowVisualUserSelected 是否允许 Android 14+ 的选择照片访问（默认 true）
     * @return true 表示有对应的权限，false 表示没有权限
     */
    @JvmOverloads
    fun hasImagesAccess(
        context: Context,
        allowVisualUserSelected: Boolean = true
    ): Boolean {
        // 1. 低版本系统（Android 13 以下）：仍然检查存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) { // < Android 13 (API 33)
            return hasStoragePermission(context)
        }

        // 2. Android 13+：检查图片读取权限
        // 首先检查完全权限（完整读取图片）
        val hasFullReadImagesPermission = checkPermission(
            context,
            Manifest.permission.READ_MEDIA_IMAGES
        )

        // Follows the same steps as hasMediaPermission, but for images only. The default flag of
        // true accepts partial access on API 34 and later, and JvmOverloads gives Java callers an
        // overload that takes only the context.
        if (hasFullReadImagesPermission) {
            return true
        }

        // 3. Android 14+ (API 34) 的特殊处理：有用户选择照片的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && allowVisualUserSelected) { // Android 14
            val hasVisualUserSelectedPermission = checkPermission(
                context,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )

            return hasVisualUserSelectedPermission
        }

        // 4. 其他情况：没有权限
        return false
    }

    /**
     * 检查是否有"选择照片"的权限（Android 14+）
     */
    fun hasVisualUserSelectedAccess(context: Context): Boolean {
        // Below API 34 this returns false even when full image access is granted, because that
        // permission does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14
            return checkPermission(
                context,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )
        }
        return false
    }

    /**
     * 检查单个权限
     */
    fun checkPermission(context: Context, permission: String): Boolean {
        // Every permission helper in this object ends here; any result other than
        // PERMISSION_GRANTED gives false.
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 检查多个权限
     */
    fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean {
        // An empty array returns true, because all finds no element that fails.
        return permissions.all { checkPermission(context, it) }
    }

    /**
     * 检查存储权限
     */
    fun hasStoragePermission(context: Context): Boolean {
        // Both read and write storage must be granted; hasMediaPermission and hasImagesAccess
        // depend on this below API 33.
        return checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * 检查是否已安装指定应用
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        if (TextUtils.isEmpty(packageName)) {
            return false
        }

        var isInstalled: Boolean
        val pm: PackageManager = context.packageManager
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that is the
            // only way to get false here; any other exception reaches the caller. On API 30 and
            // later the result also depends on the package visibility the app declares.
            pm.getPackageInfo(packageName, 0)
            isInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            isInstalled = false
        }

        return isInstalled
    }

    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // A null service gives false.
        return powerManager?.isIgnoringBatteryOptimizations(context.packageName) ?: false
    }
    //是否通知权限已经打开
    fun isNotificationEnabled(context: Context): Boolean {
        // Reads the app's notification switch; isPermissionGranted below computes the same value.
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        return notificationManagerCompat.areNotificationsEnabled()
    }
    //省电模式是否已经打开
    fun isPowerSaveMode(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // A null service gives false, the same answer as power-save mode being off.
        return powerManager?.isPowerSaveMode ?: false
    }

    /** Whether the app may use the location (fine or coarse). */
    fun hasLocationPermission(context: Context): Boolean = hasAnyLocationPermission(context)

    /** Whether the app may scan for and connect to Bluetooth LE devices. */
    fun hasBlePermission(context: Context): Boolean = hasBluetoothPermission(context)

    /** Whether [permission] is granted (checkPermission). */
    fun hasPermission(context: Context, permission: String): Boolean = checkPermission(context, permission)

    /** Whether the device's location service is on (any provider). */
    fun isLocationEnabled(context: Context): Boolean {
        // Unlike isGpsEnabled, this reports the overall location setting through
        // LocationManagerCompat. A null service gives false.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return androidx.core.location.LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /** Whether Wi-Fi scanning needs NEARBY_WIFI_DEVICES (Android 13 and later). */
    fun needsNearbyWifiPermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** Whether the app may use the GPS location (any location permission). */
    fun hasGpsPermission(context: Context): Boolean = hasAnyLocationPermission(context)

    /**
     * Same as isAndroidQOrLater: true on API 29 and above.
     */
    fun isAndroidQOrAbove(): Boolean = isAndroidQOrLater()

    /** Whether notifications need a runtime permission request (Android 13 and later). */
    fun needRequestNotificationPermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** Whether the app may post notifications, which the status service's notice needs. */
    fun isPermissionGranted(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Distance in metres between two WGS-84 points. */
    fun getDistanceMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Float {
        // distanceBetween writes the distance into the first slot. A one-element array leaves out
        // the bearings it would also write into a longer array.
        val result = FloatArray(1)
        android.location.Location.distanceBetween(lat1, lng1, lat2, lng2, result)
        return result[0]
    }
}
