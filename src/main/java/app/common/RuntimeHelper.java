/*
 * Holds process-wide runtime helpers. A static map passes objects between callers by key and hands
 * each one out once. A singleton keeps short-lived readings of network state and of
 * getBatteryCapacity, plus flags for app readiness and token refresh. init preloads Lottie
 * animations on a background thread and sets up the theme mode, and clearCache empties the map and
 * resets the network reading.
 */
package app.common;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.vallaren.cloud.LottieAnimationCache;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DeviceSettingsHelper;
import com.vallaren.utils.DeviceUtils;
import com.vallaren.utils.NetworkUtils;
import com.vallaren.utils.ThreadUtils;

import config.ThemeManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public final class RuntimeHelper {
    /**
     * This map is shared by all callers; ConcurrentHashMap lets put and remove run from different
     * threads.
     */
    private final static ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();
    private final static RuntimeHelper INSTANCE = new RuntimeHelper();
    public boolean ready = false; // APP是否初始化完毕
    private boolean refreshingToken = false; // APP是否正在刷新token
    /**
     * A value of 0 means never checked, which forces a fresh reading on the next call; the same
     * holds for lastVersionCheck.
     */
    private long lastNetworkCheck = 0;
    private boolean connected = false;
    private long lastVersionCheck = 0;
    private int cachedVersion = 0;

    /**
     * 获取缓存数据
     *
     * @param key 缓存时的key
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> T takeCached(String key) {
        // Using remove makes retrieval one-shot, so a second call with the same key gets null. The
        // cast is unchecked, so asking for the wrong type fails with a ClassCastException where
        // the result is used.
        if (key == null || key.length() == 0) {
            return null;
        }
        Object data = cache.remove(key);
        if (data == null) {
            return null;
        }
        return (T) data;
    }

    public static RuntimeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 添加缓存数据
     */
    public static String cacheData(Object data) {
        // The key is System.nanoTime() as text, for example "1234567890123"; the caller must keep
        // it to take the object back.
        return cacheDataWithKey(System.nanoTime() + "", data);
    }

    /**
     * 通过指定key添加缓存数据
     */
    public static String cacheDataWithKey(String key, Object data) {
        // When the key is empty or the data is null, nothing is stored but the key is still
        // returned, so a later takeCached with it gives null.
        if (key != null && key.length() != 0 && data != null) {
            cache.put(key, data);
        }
        return key;
    }

    public static void resetFinalizeDaemons() {
        NiuLog.info("NiuRuntime", "resetFinalizeDaemons");
        // && binds tighter than ||, so this branch runs on API 27 or lower when the device is an
        // Oppo with "R9" in its device name, or on any device with "A57" in its name.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O_MR1
                && ((DeviceSettingsHelper.INSTANCE.isOppo() && Build.DEVICE.contains("R9") || Build.DEVICE.contains("A57")))) {
            NiuLog.info("NiuRuntime", "do resetFinalizeDaemons");
            // Raises the finalizer timeout to Long.MAX_VALUE, then stops the watchdog daemon; each
            // step has its own try, so a failure in one does not skip the other.
            try {
                Class<?> clz = Class.forName("java.lang.Daemons");
                Field field = clz.getDeclaredField("MAX_FINALIZE_NANOS");
                field.setAccessible(true);
                field.set(null, Long.MAX_VALUE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                Class<?> clz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method method = clz.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                Field field = clz.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                Object watchdog = field.get(null);
                method.invoke(watchdog);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public int getCachedVersion() {
        // Re-reads getBatteryCapacity at most once per 120000 ms (two minutes): a value read at
        // t=0 is returned until t passes 120000.
        if (lastVersionCheck == 0 || lastVersionCheck + 120000 < System.currentTimeMillis()) {
            cachedVersion = DeviceUtils.INSTANCE.getBatteryCapacity(ActivityStack.INSTANCE.getApplication());
            lastVersionCheck = System.currentTimeMillis();
        }
        return cachedVersion;
    }

    public void init(Context context) {
        // The Lottie preload runs asynchronously, while initMode runs on the calling thread.
        ThreadUtils.executeAsync(() -> LottieAnimationCache.INSTANCE.preload(context));
        // 初始化模式
        ThemeManager.getInstance().initMode(context);
    }

    public boolean isNetworkAvailable() {
        // Reuses a reading up to 1500 ms old.
        return checkNetwork(1500);
    }

    public boolean checkNetwork(long duration) {
        // With duration 1500 and the last check at 10000, calls up to and including 11500 return
        // the stored value; after that, NetworkUtils is asked again and the time is reset.
        if (lastNetworkCheck == 0 || lastNetworkCheck + duration < System.currentTimeMillis()) {
            connected = NetworkUtils.isNetworkAvailable(ActivityStack.INSTANCE.getApplication());
            lastNetworkCheck = System.currentTimeMillis();
        }
        return connected;
    }

    public boolean isRefreshingToken() {
        return refreshingToken;
    }

    /**
     * Does not reset refreshingToken, lastVersionCheck or cachedVersion.
     */
    public void clearCache() { // 清空缓存信息
        cache.clear();
        ready = false;
        lastNetworkCheck = 0;
        connected = false;
    }

    public void setConnected(boolean connected) {
        // Stamping the time makes checkNetwork return this value until its window passes.
        this.connected = connected;
        this.lastNetworkCheck = System.currentTimeMillis();
    }

    public void setRefreshingToken(boolean refreshingToken) {
        this.refreshingToken = refreshingToken;
    }

}
