/*
 * Holds the app's light or dark state and applies it through
 * AppCompatDelegate.setDefaultNightMode. The stored color mode is first mapped to "0", "1" or "2"
 * ("3" is resolved from the system night flag), and MetricUtils.isInChina with the stored
 * location's first two values then decides isLight. initMode loads the mode without notifying
 * anyone. setColorMode and refresh notify the registered listeners on the main looper 20 ms after
 * isLight flips. One eagerly created instance is shared through the companion and holder
 * accessors, and most boolean getters are aliases of isLight.
 */
package config

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatDelegate

import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.utils.MetricUtils

import java.util.concurrent.ConcurrentHashMap

class ThemeManager {

    /**
     * Called on the main thread from a posted runnable, and only when isLight actually changes.
     */
    interface ColorModeListener {
        /**
         * @param currentMode 0:自动 1:日间 2:夜间
         */
        fun onColorModeChanged(currentMode: String, isLight: Boolean)
    }

    /**
     * The JVM name is changed because the default getter would clash with the explicit
     * getColorMode() below.
     */
    @get:JvmName("colorModeValue")
    var colorMode = "0"
        private set
    /**
     * Used as a concurrent set: the value is always "", and an equal listener added twice keeps a
     * single entry. Its iterator tolerates adds or removes made during notification.
     */
    private val listeners = ConcurrentHashMap<ColorModeListener, String>()
    /**
     * The throttle base for refresh, where 0 lets the next refresh run immediately.
     */
    private var lastUpdateTime = 0L
    /**
     * Renamed for the same reason as colorMode, since the default getter would clash with fun
     * isLight().
     */
    @get:JvmName("lightValue")
    var isLight = true
        private set
    /**
     * Records only the night bits seen by the last resolveSystemMode call, for isSystemModeChanged
     * to compare against.
     */
    private var lastUiMode = Configuration.UI_MODE_NIGHT_UNDEFINED

    /**
     * 初始化模式
     */
    fun initMode(context: Context) {
        this.colorMode = AppSettingsStore.getAppColorMode()
        val location = LocationStore.getInstance().getLocation()
        var mode = colorMode
        if("3" == mode){
            // Any value other than "1", "2" or "3" falls to "0"; for example, a stored "7" is
            // treated as "0".
            mode = resolveSystemMode(context)
        }else if("1" == mode || "2" == mode){
            mode = colorMode
        }else{
            mode = "0"
        }
        // Unlike setColorMode, this assigns isLight unconditionally and notifies no listener.
        isLight = MetricUtils.isInChina(mode, location[0], location[1])
        AppCompatDelegate.setDefaultNightMode(if (isLight) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES)
        lastUpdateTime = System.currentTimeMillis()
    }

    fun isDark(): Boolean {
        return !isLight
    }

    fun isLight(): Boolean {
        return isLight
    }

    val isDark: Boolean
        /**
         * Renamed because the property getter would clash with fun isDark().
         */
        @JvmName("darkValue") get() = !isLight

    fun isDarkMode(): Boolean = isDark()

    val isDarkMode: Boolean
        @JvmName("darkModeValue") get() = isDark()

    fun isLightMode(): Boolean = isLight

    val isLightMode: Boolean
        @JvmName("lightModeValue") get() = isLight

    fun isDarkTheme(): Boolean = isDark()

    fun isNightMode(): Boolean = isDark()

    fun isMapDarkMode(): Boolean = isDark()

    fun isLightTheme(): Boolean = isLight

    fun isStatusBarLight(): Boolean = isLight

    /** A light theme's navigation bar is tinted to match it. */
    fun shouldTintNavigationBar(): Boolean = isLight

    /** The dark theme is the one that dialogs show in their VIP style. */
    val isVip: Boolean
        get() = isDark()

    /** Whether the light theme applies. */
    fun getTheme(): Boolean = isLight

    /** The theme's name for web pages: "light" or "dark". */
    fun getMode(): String = getCurrentModeName()

    /** Lets the next refresh run at once. */
    fun reset() {
        lastUpdateTime = 0L
    }

    /** For callers that reach the manager through a holder: the manager itself. */
    @JvmName("self")
    fun get(): ThemeManager = this

    val isAutoDarkActive: Boolean
        @JvmName("autoDarkActiveValue") get() = isAutoDarkActive()

    /**
     * Riding overlay modes "3" and "4" always give false. Otherwise riding color mode "1" gives
     * true, "2" gives false, and any other value follows isLight().
     */
    fun isAutoDarkActive(): Boolean {
        val rideMode: String = AppSettingsStore.getRidingTileOverlayMode()
        return if("3" == rideMode || "4" == rideMode){
            false
        }else {
            val ridingColorMode: String = AppSettingsStore.getRidingColorMode()
            if ("1" == ridingColorMode) {
                true
            } else if ("2" == ridingColorMode) {
                false
            } else {
                isLight()
            }
        }
    }

    /**
     * @return 0:自动 1:日间 2:夜间 3:跟随系统
     */
    fun getColorMode(): String {
        return colorMode
    }

    /**
     * @param currentMode 0:自动 1:日间 2:夜间 3:跟随系统
     */
    fun setColorMode(context: Context, currentMode: String) {
        // Setting the current mode again does nothing, not even updating the timestamp.
        if (currentMode != colorMode) {
            // Stamped before evaluating, so a refresh within the next 60 s is skipped.
            lastUpdateTime = System.currentTimeMillis()
            colorMode = currentMode
            val location = LocationStore.getInstance().getLocation()
            val mode = if("3" == currentMode){
                resolveSystemMode(context)
            }else if("1" == currentMode || "2" == currentMode){
                currentMode
            }else{
                "0"
            }
            val isLightTmp = MetricUtils.isInChina(mode, location[0], location[1])
            // Applied even when isLight is unchanged, but listeners are told only when it flips.
            // They receive the raw currentMode (for example "3"), not the resolved one.
            AppCompatDelegate.setDefaultNightMode(if (isLightTmp) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES)
            if (isLight != isLightTmp) {
                isLight = isLightTmp
                if (!listeners.isEmpty()) {
                    // The value is captured in isLightTmp, so listeners get the value computed
                    // here even if a later call changes isLight within those 20 ms.
                    Handler(Looper.getMainLooper()).postDelayed({
                        for (item in listeners.entries) {
                            item.key.onColorModeChanged(currentMode, isLightTmp)
                        }
                    }, 20)
                }
            }
        }
    }

    /**
     * 刷新，切换模式
     */
    fun refresh(context: Context, force: Boolean = false) {
        // With lastUpdateTime = 1000, a call at 61000 is skipped (61000 < 61000 is false) and one
        // at 61001 runs. force bypasses the throttle.
        if (force || lastUpdateTime + 60_000 < System.currentTimeMillis()) {
            var mode = colorMode
            if("3" == mode ){
                mode = resolveSystemMode(context)
            }else if("0" != mode){
                // Fixed modes "1" and "2" return here without updating the timestamp, so they are
                // re-checked on every refresh call.
                return
            }
            lastUpdateTime = System.currentTimeMillis()
            val location = LocationStore.getInstance().getLocation()
            val isLightTmp = MetricUtils.isInChina(mode, location[0], location[1])
            if (isLight != isLightTmp) {
                isLight = isLightTmp
                // Unlike setColorMode, the night mode is set only on a flip, and listeners always
                // receive "0" whatever the stored mode is.
                AppCompatDelegate.setDefaultNightMode(if (isLight) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES)
                if (!listeners.isEmpty()) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        for (item in listeners.entries) {
                            item.key.onColorModeChanged("0", isLightTmp)
                        }
                    }, 20)
                }
            }
        }
    }

    fun getCurrentModeName():String{
        return toModeName(isLight)
    }

    fun toModeName(isLight:Boolean):String{
        return if(isLight)  "light" else "dark"
    }

    fun addListener(listener: ColorModeListener) {
        listeners[listener] = ""
    }

    fun removeListener(listener: ColorModeListener) {
        listeners.remove(listener)
    }

    fun addColorModeListener(listener: ColorModeListener) = addListener(listener)

    fun removeColorModeListener(listener: ColorModeListener) = removeListener(listener)

    /**
     * Below API 29 this returns "0" without touching lastUiMode. An undefined night flag also maps
     * to "0".
     */
    private fun resolveSystemMode(context: Context): String {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            return "0"
        }
        val uiMode = context.applicationContext.resources.configuration.uiMode
        lastUiMode = uiMode and Configuration.UI_MODE_NIGHT_MASK
        com.vallaren.log.NiuLog.error("AppThemeManager","getModeBySystemMode uiMode=${lastUiMode}")
        if(lastUiMode == Configuration.UI_MODE_NIGHT_NO){
            return "1"
        }
        if(lastUiMode == Configuration.UI_MODE_NIGHT_YES){
            return "2"
        }
        return "0"
    }

    /**
     * Reading the flag here does not update lastUiMode. Calling refresh(context, true) while in
     * mode "3" resolves it again and records it.
     */
    fun isSystemModeChanged(context: Context): Boolean{
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            return false
        }
        if("3" != colorMode){
            return false
        }
        val uiMode = context.applicationContext.resources.configuration.uiMode
        return lastUiMode != (uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    /** The shared manager under the holder's name that some callers use. */
    object AccountHolder {
        /**
         * Returns the same object as the companion's instance.
         */
        @JvmStatic
        fun get(): ThemeManager = instance

        @JvmStatic
        fun getInstance(): ThemeManager = instance
    }

    /**
     * instance is created when the class initializes, and every accessor below returns that same
     * object.
     */
    companion object {
        @JvmField
        val instance = ThemeManager()

        /** For Java callers that write ThemeManager.companion. */
        @JvmField
        val companion = this

        /**
         * getInstance, get, getIns, instance, account, getAccountHolder and getHolder are
         * interchangeable.
         */
        @JvmStatic
        fun getInstance(): ThemeManager {
            return instance
        }

        @JvmStatic
        fun get(): ThemeManager = instance

        @JvmStatic
        fun getIns(): ThemeManager = instance

        @JvmStatic
        fun instance(): ThemeManager = instance

        @JvmStatic
        fun account(): ThemeManager = instance

        @JvmStatic
        fun getAccountHolder(): ThemeManager = instance

        @JvmStatic
        fun getHolder(): ThemeManager = instance
    }
}
