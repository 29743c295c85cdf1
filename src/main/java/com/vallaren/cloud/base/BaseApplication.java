/*
 * Shared Application base that sets up the process in stages. attachBaseContext installs MultiDex
 * and starts ActivityStack. From Android P it also gives each non-main process its own WebView
 * data directory and checks one existing WebView lock file. A subclass then calls firstInit for
 * light setup and initSDK for SDK startup; initSDK runs delayInit 500 ms later on the calling
 * thread's Looper and backgroundInit on a worker thread. getResources pins font scale to 1.0 and
 * follows the top activity's locale, and the memory callbacks trim the image cache off the calling
 * thread.
 */
package com.vallaren.cloud.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.module.LoadMoreModuleConfig;
import com.vallaren.cloud.EventBusIndex;
import com.vallaren.cloud.cache.DeviceCache;
import com.vallaren.cloud.main.socket.StatesSocketApi;
import com.vallaren.cloud.manager.TokenManager;
import com.vallaren.cloud.push.PushNotificationHandler;
import com.vallaren.cloud.statistic.StatisticsHelper;
import com.vallaren.cloud.store.DeviceStore;
import com.vallaren.cloud.store.LicenceStore;
import com.vallaren.cloud.store.UserStore;
import com.vallaren.cloud.utils.AppConfigHelper;
import com.vallaren.cloud.utils.AppInitHelper;
import com.vallaren.cloud.utils.http.UserSession;
import com.vallaren.cloud.view.TextLoadMoreView;
import com.vallaren.image.ImageLoader;
import com.vallaren.log.Logger;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DeviceUtils;
import com.vallaren.utils.RomUtils;
import com.vallaren.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import common.AppLocale;
import common.AppStatus;
import common.LanguageUtils;
import app.util.StringUtils;

import config.ConfigManager;
import config.DebugConfig;

import event.AppBackgroundEvent;

import com.vallaren.cloud.config.UrlConfig;

import sdk.SdkManager;

import tracker.TrackerSdk;

/**
 * BaseApplication 基类
 */
@Keep
public abstract class BaseApplication extends Application implements ActivityStack.BackgroundModeListener {
    private final static String TAG = BaseApplication.class.getSimpleName();

    static {
        /*
         * coutry : 默认国家配置
         * */
        DebugConfig.setCountry("overseas");
    }

    /**
     * Creates the file only if the delete before it reported success and the file does not exist
     * yet. Errors are printed, not thrown.
     */
    private static void createFile(File file, boolean deleteSuccess) {
        try {
            if (deleteSuccess) {
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the lock file read-write and tries an exclusive lock. If the lock is free, it is
     * released at once and the file is kept. If tryLock returns null because another process holds
     * the lock, or any exception occurs, the file is deleted and then recreated empty when the
     * delete succeeds. Try-with-resources closes the RandomAccessFile in every case.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static void tryLockOrRecreateFile(File file) {
        FileLock fileLock = null;
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
            fileLock = randomAccessFile.getChannel().tryLock();
            if (fileLock != null) {
                fileLock.close();
            } else {
                createFile(file, file.delete());
            }
        } catch (Exception e) {
            e.printStackTrace();
            createFile(file, file.exists() ? file.delete() : false);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here so that classes outside the primary dex can load during the
        // rest of startup.
        MultiDex.install(this);

        if (Logger.isDebug()) {
            Logger.d(TAG, "attachBaseContext : " + this);
        }

        // ActivityStack is started before onCreate, so it is ready when firstInit registers this
        // class as its background listener.
        ActivityStack.INSTANCE.init(this);

        /*
            为各进程区分 WebView 数据目录，并处理第一个存在的 WebView 锁文件
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // WebView.setDataDirectorySuffix exists only from API 28 and must be called before any
            // WebView is created in the process, so it runs here in attachBaseContext.
            final String processName = DeviceUtils.INSTANCE.getProcessName2(this);

            Logger.d(TAG, "attachBaseContext processName = " + processName);

            String dataDir = this.getDataDir().getAbsolutePath();
            final Set<String> lockFiles = new HashSet<>();
            // In a non-main process the suffix is the process name. For a process named
            // "app:push", the lock checked is dataDir/app_webview_app:push/webview_data.lock, plus
            // the app_hws_webview variant on Huawei ROMs.
            if (!getPackageName().equals(processName)) {
                Logger.w(TAG, "attachBaseContext 其它进程");

                WebView.setDataDirectorySuffix(processName);


                final String lockDir = "_" + processName;
                lockFiles.add(dataDir + "/app_webview" + lockDir + "/webview_data.lock");

                if (RomUtils.INSTANCE.isHuawei()) {
                    lockFiles.add(dataDir + "/app_hws_webview" + lockDir + "/webview_data.lock");
                }
            } else {
                // The main process checks both the unsuffixed directory and a directory suffixed
                // with its own name.
                final String lockDir = "_" + processName;
                lockFiles.add(dataDir + "/app_webview" + "/webview_data.lock");
                lockFiles.add(dataDir + "/app_webview" + lockDir + "/webview_data.lock");

                if (RomUtils.INSTANCE.isHuawei()) {
                    lockFiles.add(dataDir + "/app_hws_webview" + "/webview_data.lock");
                    lockFiles.add(dataDir + "/app_hws_webview" + lockDir + "/webview_data.lock");
                }
            }

            // HashSet iteration order is not defined, so the file tried first can vary. Only the
            // first lock file found to exist is handled before the loop stops.
            for (String lockPath : lockFiles) {
                File file = new File(lockPath);
                if (file.exists()) {
                    tryLockOrRecreateFile(file);
                    break;
                }
            }
        }
    }

    /**
     * 子线程中初始化
     */
    protected void backgroundInit() {
        // Runs on a ThreadUtils worker started by initSDK, so ARouter may not be ready yet when
        // initSDK returns.
        Logger.d(TAG, "backgroundInit start");

        // 路由初始化
        ARouter.init(this);

        Logger.d(TAG, "backgroundInit finish");
    }

    /**
     * 延迟加载的，延迟初始化的
     */
    protected void delayInit() {
        // Runs 500 ms after initSDK through a Handler. The socket reconnect needs a current
        // device, a non-empty device id, skipSocketConnect false and an available network. The
        // token refresh needs no refresh already running, a logged-in user and a non-empty refresh
        // token.
        Logger.d(TAG, "delayInit");
        PushNotificationHandler.register(this);

        //初始化当前设备
        if (UserStore.getInstance().hasCurrentDevice()) {
            Logger.d(TAG, "init current device");
            DeviceCache.INSTANCE.initCurrentDevice();

            //检测socket连接
            final DeviceCache plantCache = DeviceCache.INSTANCE;
            if (StringUtils.isNotEmpty(DeviceStore.getInstance().getCurrentDeviceId())) {
                if (!plantCache.skipSocketConnect()) {
                    if (AppStatus.getInstance().isNetworkAvailable()) {
                        Logger.d(TAG, "connect socket");
                        StatesSocketApi.getInstance().reconnect();
                    }
                }

            }
        }

        eventStatistic();
        StatisticsHelper.INSTANCE.trackAppState(1);

        if (!AppStatus.getInstance().isRefreshing() && UserStore.getInstance().isLoggedIn()) {
            Logger.w(TAG, "delayInit, check to refresh token");
            final String refreshToken = UserStore.getInstance().getRefreshToken();
            if (!TextUtils.isEmpty(refreshToken)) {
                Logger.w(TAG, "delayInit to refresh token");
                TokenManager.refreshToken(refreshToken, true);
            }
        } else {
            Logger.w(TAG, "delayInit, not to refresh token");
        }
    }

    /**
     * 利用获取到的信息来统计一些信息
     */
    protected void eventStatistic() {
        // No startup statistics are sent until the privacy licence is agreed. Notification state
        // is sent as "1" or "0".
        if (!LicenceStore.isPrivacyAgreed()) {
            return;
        }

        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uuid", LicenceStore.getUuid());
        map.put("lang", LanguageUtils.getLanguage());//语言
        map.put("notification_enable", DeviceUtils.INSTANCE.isNotificationEnabled(this) ? "1" : "0");//通知开关
        map.put("push_enable", String.valueOf(PushNotificationHandler.isPushEnabled(this)));

        StatisticsHelper.INSTANCE.trackStartup(map);
    }

    /**
     * 首次初始化
     *
     * @param first true:不判断进程，false:非主进程时不初始化
     */
    protected boolean firstInit(boolean first) {
        // Returns false only when first is false and the process name differs from the package
        // name. In that case nothing below runs, and the caller should not go on to initSDK.
        Logger.d(TAG, "firstInit: first = " + first);
        // 第一次不需要判断进程
        if (!first) {
            // 获取进程名
            String pName = DeviceUtils.INSTANCE.getProcessName2(this);
            // 获取包名
            String pName2 = getPackageName();

            Logger.d(TAG, "firstInit pName=" + pName);
            // 非主进程不加载
            if (!pName.equals(pName2)) {
                Logger.w(TAG, "firstInit 其它进程");
                return false;
            }
        }

        AppInitHelper.getInstance().init();
        ActivityStack.INSTANCE.setBackgroundListener(this);

        LanguageUtils.init();

        try {
            // installDefaultEventBus throws if the default EventBus already exists, so nothing may
            // call EventBus.getDefault before this point. The error is logged and startup goes on
            // without the generated index.
            EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
        } catch (Throwable throwable) {
            Logger.e(throwable);
        }

        TrackerSdk.init(this);

        UrlConfig.init();
        DebugConfig.init(this);

        //图片加载框架
        ImageLoader.getInstance().init(false, "ImageLoaderTag");

        AppStatus.getInstance().init(this);

        LoadMoreModuleConfig.setDefLoadMoreView(new TextLoadMoreView());

        StatisticsHelper.INSTANCE.preInit(this);

        // 通知栏
        PushNotificationHandler.initNotificationChannels(this);

        AppConfigHelper.getInstance().preInit(this);
        return true;
    }

    /**
     * 不处理系统字体大小
     */
    @Override
    public Resources getResources() {
        // Because this is called often, the configuration is changed in place and
        // updateConfiguration is called only when something changed. A system font scale of 1.3 is
        // set back to 1.0. When the top activity is a BaseActivityNew with a different locale,
        // that locale is applied too.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        boolean update = false;

        if (config.fontScale != 1.0) {
            config.fontScale = 1.0f;
            // 更新配置对象
            update = true;
        }

        Locale l = config.locale;

        Context activity = ActivityStack.INSTANCE.getTopActivity();
        if (activity instanceof BaseActivityNew) {
            Locale al = activity.getResources().getConfiguration().locale;
            if (al != null && !al.equals(l)) {
                l = al;

                update = true;
            }
        }

        if (update) {
            if (l != null) {
                LanguageUtils.applyLocale(config, l);
            }

            res.updateConfiguration(config, res.getDisplayMetrics());
        }


        return res;
    }

    /**
     * 初始化各 SDK
     */
    protected void initSDK() {
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread.
        Logger.d(TAG, "initSDK");

        StatisticsHelper statistic = StatisticsHelper.INSTANCE;
        statistic.init(this);

        SdkManager.getInstance().init(this);
        UserSession.getInstance().init();

        // 延迟加载块
        new Handler().postDelayed(() -> {
            Logger.d(TAG, "delayInit start");

            delayInit();

            Logger.d(TAG, "delayInit end");
        }, 500);

        AppConfigHelper.getInstance().init(this);

        statistic.postInit(this);

        if (TrackerConfig.isEnabled()) {
            TrackerSdk.setConfig(TrackerConfig.build(this, LanguageUtils.mapLanguage(LanguageUtils.getUserLanguage())));
        }

        ThreadUtils.execute(() -> {
            backgroundInit();
        });
    }

    @Override
    public void onBackgroundModeChanged(boolean value) {
        // Every change is posted to EventBus subscribers. The app-state statistic is tracked only
        // when value is true.
        EventBus.getDefault().post(new AppBackgroundEvent(value));
        if (value) {
            StatisticsHelper.INSTANCE.trackAppState(10);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // A non-default font scale is reset through getResources before the superclass sees the
        // new configuration.
        if (newConfig.fontScale != 1.0) {// 非默认值
            getResources();
        }

        Logger.i(TAG, "onConfigurationChanged, " + newConfig.locale);

        super.onConfigurationChanged(newConfig);

        DebugConfig.refresh(this);

        String langContinent = LanguageUtils.getUserLanguage();
        Logger.i(TAG, "onConfigurationChanged, 用户设置的语言：" + langContinent);

        // A language the user chose is applied again, because a system configuration change can
        // replace it. A null or empty value leaves the system language in place.
        if (langContinent != null && langContinent.length() > 0) {//此处用户属于设置了语言，需要恢复回去
            LanguageUtils.switchLanguage(new AppLocale(langContinent));
        }

        if (ConfigManager.Companion.getInstance().shouldApply(this)) {
            ConfigManager.Companion.getInstance().apply(this, true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Cache clearing runs on a worker thread and any failure is only logged, so this callback
        // returns at once.
        ThreadUtils.execute(() -> {
            try {
                ImageLoader.getInstance().clearMemoryCache(BaseApplication.this);
            } catch (Exception e) {
                Logger.w(TAG, "onLowMemory, clearMemoryCache exception:" + e);
            }
        });
    }

    @Override
    public void onTerminate() {
        Logger.d(TAG, "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Works like onLowMemory and passes the trim level through to the image loader.
        ThreadUtils.execute(() -> {
            try {
                ImageLoader.getInstance().trimMemory(BaseApplication.this, level);
            } catch (Exception e) {
                Logger.w(TAG, "onTerminate, clearMemoryCache exception:" + e);
            }
        });
    }
}
