/*
 * Opens Android system settings screens and works out the device maker from Build fields. Three
 * private providers each choose a list of "package/class" component strings, using the first
 * is...() check that passes. The open...Settings methods try that list in order, launch the first
 * entry that resolveActivity finds, and otherwise fall back to broader settings intents. The
 * is...Available methods look up the same lists without launching anything. The other helpers read
 * system properties, check for a display notch through reflection or system features, and set a
 * flag bit.
 */
package com.vallaren.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.vallaren.log.NiuLog
import java.util.Locale

/**
 * Holds no fields, so each call depends only on its arguments and on the Build values it reads at
 * that moment.
 */
object DeviceSettingsHelper {

    // =========================================================================
    // 配置列表获取 (Configuration List Providers)
    // =========================================================================

    private fun getAutoStartActivities(): List<String>? {
        // The when takes the first branch whose check passes, so a device that matches two checks
        // only gets the earlier list. Any maker not listed gives null, which callers treat the
        // same as an empty list. Each string has the "package/class" form that
        // ComponentName.unflattenFromString parses.
        return when {
            isHuawei() -> arrayListOf(
                "com.huawei.systemmanager/com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity",
                "com.huawei.systemmanager/com.huawei.systemmanager.mainscreen.MainScreenActivity"
            )
            isHonor() -> arrayListOf(
                "com.hihonor.systemmanager/com.hihonor.systemmanager.appcontrol.activity.StartupAppControlActivity",
                "com.hihonor.devicemanager/com.hihonor.systemmanager.mainscreen.MainScreenActivity"
            )
            isXiaomi() -> arrayListOf(
                "com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity",
                "com.miui.securitycenter/com.miui.appmanager.AppManagerMainActivity"
            )
            else -> null
        }
    }

    /**
     * Callers try the entries in list order, so earlier entries win. For example, under isVivo()
     * the excessive-power page is tried before the stock PowerUsageSummary page.
     */
    private fun getPowerSaverActivities(): List<String>? {
        return when {
            isHuawei() -> arrayListOf(
                "com.android.settings/com.android.settings.fuelgauge.PowerUsageSummary",
                "com.huawei.systemmanager/com.huawei.systemmanager.power.ui.HwPowerManagerActivity",
                "com.huawei.systemmanager/com.huawei.systemmanager.mainscreen.MainScreenActivity"
            )
            isHonor() -> arrayListOf(
                "com.android.settings/com.android.settings.fuelgauge.PowerUsageSummary",
                "com.hihonor.systemmanager/com.hihonor.systemmanager.power.ui.HwPowerManagerActivity",
                "com.hihonor.devicemanager/com.hihonor.systemmanager.mainscreen.MainScreenActivity"
            )
            isXiaomi() -> arrayListOf(
                "com.miui.powerkeeper/com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity"
            )
            isOppo() -> arrayListOf(
                "com.oplus.battery/com.oplus.powermanager.fuelgaue.PowerConsumptionOptimizationActivity",
                "com.oplus.battery/com.oplus.powermanager.fuelgaue.IntellPowerSaveScence",
                "com.oplus.battery/com.oplus.powermanager.fuelgaue.PowerConsumptionActivity"
            )
            isVivo() -> arrayListOf(
                "com.vivo.abe/com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity",
                "com.android.settings/com.android.settings.fuelgauge.PowerUsageSummary",
                "com.iqoo.powersaving/com.iqoo.powersaving.PowerSavingManagerActivity"
            )
            isSamsung() -> arrayListOf(
                "com.samsung.android.sm_cn/com.samsung.android.sm.bgmgmt.ui.BgMgmtListActivity",
                "com.android.settings/com.android.settings.fuelgauge.PowerUsageSummary",
                "com.samsung.android.sm_cn/com.samsung.android.sm.battery.ui.BatteryActivity"
            )
            else -> null
        }
    }

    /**
     * Unlike the other two providers, this one never returns null. The else branch gives only the
     * stock PowerUsageSummary component, so every device has at least one candidate.
     */
    private fun getPowerUsageActivities(): List<String> {
        return when {
            isHuawei() -> arrayListOf(
                "com.android.settings/com.android.settings.fuelgauge.PowerUsageSummary",
                "com.huawei.systemmanager/com.huawei.systemmanager.power.ui.HwPowerManagerActivity",
                "com.huawei.systemmanager/com.huawei.systemmanager.mainscreen.MainScreenActivity"
            )
            isHonor() -> arrayListOf(
                "com.android.settings/com.android.settings.fuelgauge.PowerUsageSummary",
                "com.hihonor.systemmanager/com.hihonor.systemmanager.power.ui.HwPowerManagerActivity",
                "com.hihonor.devicemanager/com.hihonor.systemmanager.mainscreen.MainScreenActivity"
            )
            isXiaomi() -> arrayListOf(
                "com.miui.securitycenter/com.miui.powercenter.PowerMainActivity"
            )
            isOppo() -> arrayListOf(
                "com.android.settings/com.android.settings.fuelgauge.PowerUsageSummary",
                "com.oplus.battery/com.oplus.powermanager.fuelgaue.PowerConsumptionActivity"
            )
            isVivo() -> arrayListOf(
                "com.android.settings/com.android.settings.fuelgauge.PowerUsageSummary",
                "com.iqoo.powersaving/com.iqoo.powersaving.PowerSavingManagerActivity"
            )
            isSamsung() -> arrayListOf(
                "com.android.settings/com.android.settings.fuelgauge.PowerUsageSummary",
                "com.samsung.android.sm_cn/com.samsung.android.sm.battery.ui.BatteryActivity"
            )
            else -> arrayListOf(
                "com.android.settings/com.android.settings.fuelgauge.PowerUsageSummary"
            )
        }
    }

    // =========================================================================
    // 公开的 API 接口 (Public API)
    // =========================================================================

    /**
     * 打开省电/后台管理设置页，失败则打开应用详情
     */
    fun openPowerSettings(context: Context): Boolean {
        // A null list, meaning an unlisted maker, skips the loop and goes straight to the
        // app-details fallback.
        val targets = getPowerSaverActivities()
        var isSuccess = false
        
        if (!targets.isNullOrEmpty()) {
            val pm = context.packageManager
            for (className in targets) {
                // If one entry throws anything, for example a malformed string or a refused
                // launch, the catch moves on to the next entry instead of ending the search.
                try {
                    val intent = Intent().apply {
                        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity,
                        // and starting an activity from a non-Activity Context requires a new
                        // task.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        component = ComponentName.unflattenFromString(className)
                    }
                    // 使用 MATCH_DEFAULT_ONLY 只匹配支持 CATEGORY_DEFAULT 的 Activity
                    if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        context.startActivity(intent)
                        isSuccess = true
                        // Stops at the first page that launches, so only one screen opens.
                        break
                    }
                } catch (e: Exception) {
                    // ignore
                }
            }
        }

        if (!isSuccess) {
            // The result then reflects the app-details attempt. So true can also mean the app's
            // own details page, or general settings, was shown instead of a power page.
            return openAppDetailsSettings(context)
        }
        return isSuccess
    }

    /**
     * 打开电池使用情况
     */
    fun openPowerUsageSettings(context: Context): Boolean {
        // This list is never empty, so the check below always passes and the loop always runs at
        // least once.
        val targets = getPowerUsageActivities()
        var isSuccess = false
        
        if (targets.isNotEmpty()) {
            val pm = context.packageManager
            for (className in targets) {
                try {
                    val intent = Intent().apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        component = ComponentName.unflattenFromString(className)
                    }
                    if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        context.startActivity(intent)
                        isSuccess = true
                        break
                    }
                } catch (e: Exception) {
                    // ignore
                }
            }
        }

        if (!isSuccess) {
            // One Intent is reused for both fallbacks. Only its action is changed, so the new-task
            // flag carries over.
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            
            // 配置列表里没找到时，小米跳过 Intent Action 方式
            if (!isXiaomi()){
                // 尝试 Intent Action 方式
                intent.action = Intent.ACTION_POWER_USAGE_SUMMARY
                // Only ActivityNotFoundException is caught here, so any other exception from
                // startActivity reaches the caller.
                try {
                    context.startActivity(intent)
                    isSuccess = true
                } catch (ignored: ActivityNotFoundException) { }
            }
            // The general settings action is the last resort. The method returns false only when
            // this also has no handler.
            if (!isSuccess) {
                // 尝试降级到系统设置
                intent.action = Settings.ACTION_SETTINGS
                try {
                    context.startActivity(intent)
                    isSuccess = true
                } catch (igno: ActivityNotFoundException) { }
            }
        }
        
        return isSuccess
    }
    
    /**
     * These three methods use an Activity and set no new-task flag. A missing handler throws
     * ActivityNotFoundException to the caller, because nothing here catches it.
     */
    fun openBluetoothSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    }
    
    fun openWifiSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    fun openLocationSettings(activity: Activity, requestCode: Int) {
        // The caller receives the outcome in onActivityResult, matched by requestCode.
        activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)
    }
    
    /**
     * 打开自启动设置 (优先打开具体的自启管理页，失败则打开应用详情)
     */
    fun openAutoStartSettings(context: Context): Boolean {
        // Uses the same search as openPowerSettings, but over the auto-start list. A null list or
        // no launchable entry ends in the app-details page.
        val targets = getAutoStartActivities()
        var success = false
        
        if (!targets.isNullOrEmpty()) {
            val pm = context.packageManager
            for (className in targets) {
                try {
                    val intent = Intent().apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        component = ComponentName.unflattenFromString(className)
                    }
                    if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        context.startActivity(intent)
                        success = true
                        break
                    }
                } catch (e: Exception) {
                    // ignore
                }
            }
        }

        if (!success) {
            return openAppDetailsSettings(context)
        }
        return success
    }

    /**
     * 打开应用详情页
     */
    fun openAppDetailsSettings(context: Context): Boolean {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Uri.fromParts builds a "package:" URI with this app's package name, and the details
        // screen uses it to choose which app to show.
        intent.data = Uri.fromParts("package", context.packageName, null)
        
        // Returns true as soon as either the details page or general settings starts, and false
        // only when both have no handler.
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            // Keeps the new-task flag; the package data URI is cleared and the action changes for
            // the fallback.
            intent.data = null
            intent.action = Settings.ACTION_SETTINGS
            try {
                context.startActivity(intent)
                true
            } catch (ignored: ActivityNotFoundException) {
                false
            }
        }
    }

    // =========================================================================
    // 蓝牙开启请求
    // =========================================================================

    @SuppressLint("MissingPermission")
    fun requestBluetoothEnable(activity: Activity, requestCode: Int) {
        // Shows the system prompt asking the user to turn Bluetooth on. The answer arrives in
        // onActivityResult under requestCode, as RESULT_OK or RESULT_CANCELED.
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        activity.startActivityForResult(intent, requestCode)
    }

    fun isAutoStartSettingsAvailable(context: Context): Boolean {
        // For these two makers it returns true without looking up any component, even though
        // getAutoStartActivities has no list for them.
        if (isOppo() || isVivo()) return true
        
        val targets = getAutoStartActivities()
        // A null list, meaning any other unlisted maker, reports false.
        if (targets.isNullOrEmpty()) return false
        
        val pm = context.packageManager
        for (className in targets) {
            try {
                val intent = Intent().apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    component = ComponentName.unflattenFromString(className)
                }
                // 以第一个可构造的组件的解析结果为准
                return pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
            } catch (e: Exception) {}
        }
        return false
    }

    fun isPowerSettingsAvailable(context: Context): Boolean {
        val targets = getPowerSaverActivities()
        // Only makers that have a power-saver list can report true. Every other device reports
        // false.
        if (targets.isNullOrEmpty()) return false
        
        val pm = context.packageManager
        for (className in targets) {
            try {
                val intent = Intent().apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    component = ComponentName.unflattenFromString(className)
                }
                // 以第一个可构造的组件的解析结果为准
                return pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
            } catch (e: Exception) {}
        }
        return false
    }

    // =========================================================================
    // 设备特定逻辑 (Via Device Information)
    // =========================================================================

    fun isAsus(): Boolean {
        // The manufacturer must equal "ASUS", while the brand only has to contain it. So a brand
        // like "asus_x" also matches, since both tests ignore case.
        return Build.MANUFACTURER.equals("ASUS", true) || Build.BRAND.contains("ASUS", true)
    }

    fun isGoogle(): Boolean {
        val brand = Build.BRAND
        val manufacturer = Build.MANUFACTURER
        // A brand containing "Pixel" counts as well, even when neither field says "Google".
        return manufacturer.equals("Google", true) || brand.contains("Google", true) || brand.contains("Pixel", true)
    }

    fun isHarmonyOs(): Boolean {
        // Reflection is only tried on devices that pass isHuawei(). Catching Throwable turns a
        // missing class, a missing method or any reflective error into false.
        if (!isHuawei()) return false
        return try {
            val systemCls = Class.forName("com.huawei.system.BuildEx")
            val method = systemCls.getMethod("getOsBrand")
            // getOsBrand is called with the class as receiver, which Method.invoke ignores for a
            // static method. A null result counts as not matching.
            val invoke = method.invoke(systemCls)
            invoke != null && invoke.toString().contains("harmony", true)
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Only MANUFACTURER is checked, so a device whose brand alone says HONOR does not match.
     */
    fun isHonor(): Boolean {
        return try {
            "HONOR".equals(Build.MANUFACTURER, true)
        } catch (e: Throwable) {
            false
        }
    }

    fun isHuawei(): Boolean {
        return try {
            Build.BRAND.equals("HUAWEI", true) || Build.MANUFACTURER.equals("HUAWEI", true)
        } catch (e: Throwable) {
            false
        }
    }

    fun isMeizu(): Boolean {
        // The Flyme test lower-cases Build.DISPLAY with Locale.ENGLISH, so the device locale's
        // casing rules cannot change the comparison.
        return try {
            "meizu".equals(Build.BRAND, true) || "meizu".equals(Build.MANUFACTURER, true) ||
                    Build.DISPLAY.lowercase(Locale.ENGLISH).contains("flyme") ||
                    "22c4185e".equals(Build.BRAND, true) || "魅蓝".equals(Build.BRAND)
        } catch (e: Throwable) {
            false
        }
    }

    fun isOppo(): Boolean {
        val brand = Build.BRAND
        // Several brand strings count besides the manufacturer string. All are compared in full,
        // ignoring case.
        return "OPPO".equals(brand, true) || "OPPO".equals(Build.MANUFACTURER, true) ||
               "realme".equals(brand, true) || "oneplus".equals(brand, true) ||
               "oplus".equals(brand, true) || "MAXWELL".equals(brand, true)
    }


    fun isSamsung(): Boolean {
        val manufacturer = Build.MANUFACTURER
        val brand = Build.BRAND
        val model = Build.MODEL
        // model.startsWith("SM") is case-sensitive, unlike the other three tests. So a model
        // "SM-G991B" matches, but "sm-g991b" only matches if it contains "samsung".
        return (manufacturer.equals("samsung", true) || brand.equals("samsung", true) || model.startsWith("SM") || model.lowercase(Locale.ENGLISH).contains("samsung"))
    }

    fun isTecno(): Boolean {
        val manufacturer = Build.MANUFACTURER
        val brand = Build.BRAND
        // Uses substring matches on either field for any of the three names, ignoring case. For
        // example, a manufacturer of "TECNO MOBILE" matches.
        return manufacturer.contains("TECNO", true) || manufacturer.contains("Itel", true) ||
               manufacturer.contains("Infinix", true) || brand.contains("TECNO", true) ||
               brand.contains("Itel", true) || brand.contains("Infinix", true)
    }

    fun isVivo(): Boolean {
        return try {
            "vivo".equals(Build.MANUFACTURER, true) || "vivo".equals(Build.BRAND, true) ||
                    "bbk".equals(Build.BRAND, true) || "iqoo".equals(Build.BRAND, true)
        } catch (e: Throwable) {
            false
        }
    }

    fun isXiaomi(): Boolean {
        return try {
            Build.BRAND.equals("Xiaomi", true) || Build.MANUFACTURER.equals("Xiaomi", true)
        } catch (e: Throwable) {
            false
        }
    }

    fun isZte(): Boolean {
        val manufacturer = Build.MANUFACTURER
        val brand = Build.BRAND
        // The manufacturer must equal "ZTE", while the brand may merely contain "ZTE" or "nubia".
        return manufacturer.equals("ZTE", true) || brand.contains("ZTE", true) || brand.contains("nubia", true)
    }
    
    /**
     * Sets bit 0x04000000 and keeps every other bit. For example, 0x10000000 becomes 0x14000000,
     * and a value that already has the bit comes back unchanged.
     */
    fun withFlagMask(flags: Int): Int = flags or 0x04000000

    /**
     * Reads a system property through reflection on android.os.SystemProperties.get(String). A
     * null result and any Exception both come back as an empty string, so callers cannot tell an
     * unset key from a failed lookup.
     */
    fun getSystemProperty(key: String): String {
        return try {
            val clz = Class.forName("android.os.SystemProperties")
            val method = clz.getMethod("get", String::class.java)
            // The receiver is null because get is a static method.
            val result = method.invoke(null, key) as? String
            result ?: ""
        } catch (e: Exception) { "" }
    }

    fun hasNotch(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return true
        val manufacturer = Build.MANUFACTURER
        // A null or empty manufacturer returns false before any vendor check runs.
        if (manufacturer.isNullOrEmpty()) return false
        // These are exact name matches on MANUFACTURER, looser than nothing but narrower than the
        // is...() checks. For example, a manufacturer of "HONOR" or "realme" falls to else and
        // gets false.
        return when {
            manufacturer.equals("HUAWEI", true) -> hasHuaweiNotch(activity)
            manufacturer.equals("XIAOMI", true) -> hasXiaomiNotch(activity)
            manufacturer.equals("OPPO", true) -> hasOppoNotch(activity)
            manufacturer.equals("VIVO", true) -> isVivoFtFeatureSupported()
            else -> false
        }
    }

    private fun hasHuaweiNotch(activity: Activity): Boolean {
        return try {
            val clazz = activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            // Any Exception returns false, including a missing class or method, or a result that
            // cannot be cast to Boolean. Unlike the next two checks, this one does not log.
            clazz.getMethod("hasNotchInScreen").invoke(clazz) as Boolean
        } catch (e: Exception) { false }
    }

    private fun hasXiaomiNotch(activity: Activity): Boolean {
        return try {
            val clazz = activity.classLoader.loadClass("android.os.SystemProperties")
            // getInt is given a default of 0, and only the value 1 counts as a notch. So an unset
            // property reads 0 and gives false.
            val method = clazz.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            (method.invoke(clazz, "ro.miui.notch", 0) as Int) == 1
        } catch (e: Exception) {
            // Logs the failure through NiuLog before reporting no notch.
            NiuLog.printStackTrace(e)
            false
        }
    }

    private fun hasOppoNotch(activity: Activity): Boolean {
        // No reflection is used here: hasSystemFeature simply returns false when the firmware does
        // not declare that feature name.
        return activity.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    private fun isVivoFtFeatureSupported(): Boolean {
        return try {
            val ftBuild = Class.forName("android.util.FtFeature")
            val method = ftBuild.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // The static isFeatureSupport is called with the fixed argument shown. Any Exception,
            // including a missing class on other firmware, is logged and returns false.
            method.invoke(ftBuild, 0x00000020) as Boolean
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
            false
        }
    }
}
