/*
 * Launch screen that picks, from first-launch state, the time since the last launch and a cached
 * ad URL, either LaunchRouter.route or a location-based launch ad before opening MainActivityNew.
 * Timing runs through activityHandler with two messages: MSG_GO_MAIN is posted as a one-second
 * fallback and again when the countdown ends, and MSG_COUNTDOWN ticks the skip button once a
 * second after the ad image loads. goToMain is the usual exit: it clears both messages, forwards
 * any pushed bundle, finishes, and, when the ad was tapped, opens the ad link shortly after. A
 * static PrepareTask preloads main-screen resources and push setup while this screen is up.
 */
package com.vallaren.cloud.launch;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.ActivityStack;
import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.config.AppBootstrap;
import com.vallaren.cloud.config.AppConfig;
import com.vallaren.cloud.manager.AdUrlUtils;
import com.vallaren.cloud.manager.CarListManager;
import com.vallaren.cloud.manager.MedalApi;
import com.vallaren.cloud.manager.SmartServiceApi;
import com.vallaren.cloud.launch.guide.WelcomeGuideView;
import com.vallaren.cloud.tracking.EventTracker;
import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.main.niustatus.view.CarStateBgAnimView2;
import com.vallaren.cloud.store.EnvConfig;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.store.LoginPreferences;
import com.vallaren.cloud.store.SettingsStore;
import com.vallaren.cloud.utils.ActivityHandler;
import com.vallaren.cloud.utils.LocationChecker;
import com.vallaren.cloud.utils.Logger;
import com.vallaren.cloud.utils.RouteUtils;
import com.vallaren.cloud.utils.Navigator;
import com.vallaren.cloud.utils.PushManager;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import api.ApiResult;
import com.vallaren.cloud.push.PushRegistry;
import com.vallaren.utils.NetworkUtils;
import com.vallaren.utils.NotchUtils;
import com.vallaren.utils.ThreadUtils;
import com.view.ShapeLib;
import com.vallaren.image.ImageLoader;
import base.lib.image.listener.ImageLoadListener;
public class WelcomeActivity extends BaseActivityNew implements View.OnClickListener {

    private final static String LOG_TAG = "WelcomeActivityTAG";

    private final static int MSG_GO_MAIN = 10;
    private final static int MSG_COUNTDOWN = 12;

    private ViewStub guideViewStub;
    private WelcomeGuideView guideView;
    private ImageView adsImageView;
    private TextView skipAdsButton;
    private TextView versionNameView;

    /**
     * 广告倒计时(秒)
     */
    private int countdownSeconds = 2;

    /**
     * Ad bean from the last successful fetch; set in loadAdImage before the image loads, so the
     * countdown and the click handler read the same bean.
     */
    private LaunchAdsBean launchAd;
    /**
     * Cleared by goToMain, so an image that finishes loading after leaving the screen does not
     * start the countdown.
     */
    private boolean adsPending = true;
    /**
     * Static nested class, so it holds no reference to the activity that queued it. It sleeps 300
     * ms, preloads the status animation and layout, sleeps 200 ms more, initialises the smart
     * service when enabled, and then runs PushRegistry.init before PushRegistry.register.
     */
    private static class PrepareTask implements Runnable {

        @Override
        public void run() {
            SystemClock.sleep(300);
            Logger.verbose(LOG_TAG, "Prepare start");
            long st = System.currentTimeMillis();
            Application application = ActivityStack.getApplication();
            //提前加载资源
            CarStateBgAnimView2.instance.preload(application);
            // The inflated view has no parent and is thrown away; only the inflation work is
            // wanted.
            LayoutInflater.from(application).inflate(R.layout.niu_states_fragment, null);
            Logger.verbose(LOG_TAG, "Prepare end time: " + (System.currentTimeMillis() - st));
            SystemClock.sleep(200);

            //初始化智能客服
            if (AppConfig.enableSmartService) {
                SmartServiceApi.initSmartService();
            }

            // 初始化推送，并启动推送SDK
            PushRegistry.init(application);
            PushRegistry.register(application);
        }
    }

    @Override
    protected int getLayoutId() {
        // Window style and the bootstrap helper are set up here, ahead of handing the layout id
        // back to the base class.
        applyWindowStyle();
        AppBootstrap.BootstrapHelper.getInstance().init();
        return R.layout.welcome_activity;
    }

    @Override
    protected void initViews() {
        Logger.info(LOG_TAG, "initViews");
        //全面屏刘海屏适配
        if (NotchUtils.hasNotch(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //延伸到刘海区域显示
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);

            // Reached only on Android P or later with a notch; SHORT_EDGES lets the window draw
            // into the cutout along the short edges, together with the fullscreen flags set above.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.
                    LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
        // Every timing path in this screen, including the fallback posted by loadLaunchAds, goes
        // through this handler.
        activityHandler = new ActivityHandler(this);
        guideViewStub = (ViewStub) findViewById(R.id.guideViewStub);
        adsImageView = (ImageView) findViewById(R.id.adsImgView);
        skipAdsButton = (TextView) findViewById(R.id.skipAdsBtn);
        versionNameView = findViewById(R.id.versionNameTv);
        if (versionNameView != null) {
            versionNameView.setText("4.6.14");
        }
        skipAdsButton.setBackground(ShapeLib.ShapeFactory.createDrawable(AppConfig.density * 12,
                ViewUtils.getColor(getApplicationContext(), R.color.black_20),
                ViewUtils.getColor(getApplicationContext(), R.color.i_white_alpha20),
                AppConfig.density));

        //在MainActivity未启动之前，预加载MainActivity和fragment需要的资源
        if (!ActivityStack.getInstance().containsActivity(MainActivityNew.class)) {
            ThreadUtils.execute(new PrepareTask());
        }
        // A push intent can end this screen at once; see handlePushIntent.
        handlePushIntent(getIntent());
    }

    @Override
    protected void initData() {
        // The launch decision is made before the startup and session events are reported.
        checkLaunchRoute();

        //上报启动、会话开始事件
        EventTracker.Tracker.reportSessionStart(getApplicationContext());
        EventTracker.Tracker.reportStartup();

        requestOnlineSupport();
    }

    @Override
    protected void setListeners() {
        adsImageView.setOnClickListener(this);
        skipAdsButton.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Pending timing messages are dropped on every finish, so a queued MSG_GO_MAIN or
        // countdown tick cannot start the main screen a second time.
        if (activityHandler != null) {
            activityHandler.removeMessages(MSG_GO_MAIN);
            activityHandler.removeMessages(MSG_COUNTDOWN);
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Messages already being delivered when finish ran are ignored here.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_GO_MAIN:
                goToMain(false);
                break;
            case MSG_COUNTDOWN:
                // Worked example with countdownSeconds 3: ticks show 3, 2 and 1 one second apart;
                // at the tick showing 1 the value is no longer above 1, so MSG_GO_MAIN is posted
                // 900 ms later and the count drops to 0, about 2.9 s after the first tick.
                skipAdsButton.setText(countdownSeconds + " " + getResources().getString(R.string.BT_04));
                // Removing before re-posting keeps at most one tick queued at a time.
                activityHandler.removeMessages(MSG_COUNTDOWN);
                if (countdownSeconds > 1) {
                    activityHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1 * 1000);
                } else {
                    activityHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, 900);
                }
                countdownSeconds--;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the fast-click window are ignored.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.skipAdsBtn) {
            // The button is disabled and both queued messages are cleared, so only the immediate
            // MSG_GO_MAIN remains.
            skipAdsButton.setEnabled(false);
            activityHandler.removeMessages(MSG_COUNTDOWN);
            activityHandler.removeMessages(MSG_GO_MAIN);
            activityHandler.sendEmptyMessage(MSG_GO_MAIN);
            EventTracker.Tracker.reportSkipAd();

        } else if (v.getId() == R.id.adsImgView) {
            // A tap on the ad counts only when a bean is present and its href is an http or https
            // URL or a route URL; any other tap does nothing and the countdown keeps running.
            if (launchAd != null && !TextUtils.isEmpty(launchAd.adHref)
                    && (launchAd.adHref.startsWith("http://") || launchAd.adHref.startsWith("https://") || RouteUtils.UrlRouter.isRouteUrl(launchAd.adHref))) {
                //点击广告
                EventTracker.Tracker.reportAdClick(launchAd.adNo);
                goToMain(true);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so goToMain forwards the bundle of the newest intent.
        setIntent(intent);
        handlePushIntent(intent);
    }

    private void handlePushIntent(Intent intent) {
        // Push intents are handled only for a logged-in user; when PushManager consumes the intent
        // this screen finishes without opening the main screen.
        if (LoginPreferences.getInstance().isLoggedIn()) {
            if (PushManager.getInstance().handleIntent(this, intent)) {
                finish();
            }
        }
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        adsImageView.setOnClickListener(null);
        skipAdsButton.setOnClickListener(null);
        if (guideView != null) {
            guideView.setClickListener(null);
        }
    }

    private boolean shouldShowGuide() {
        return false;
    }

    /**
     * A first launch always takes the ad flow. Otherwise a last launch under six hours ago
     * (21,600,000 ms; 60 s in the debug environment) takes the ad flow and prepares the car list;
     * a launch 2 hours after the previous one goes this way. When more time has passed, an empty
     * cached ad URL hands control to LaunchRouter.route, while a cached URL is prefetched and then
     * the same ad flow and car list setup run.
     */
    private void checkLaunchRoute() {
        if (LoginPreferences.getInstance().isFirstLaunch()) {
            loadLaunchAds();
            return;
        }

        final long lastLaunchTime = LoginPreferences.getInstance().getLastLaunchTime();
        long timeout = 6 * 3600 * 1000;
        if (EnvConfig.isDebugEnv()) {
            timeout = 60 * 1000; // 调试版为60秒, 正式版6小时
        }
        if((System.currentTimeMillis() - lastLaunchTime) < timeout){
            loadLaunchAds();

            // 初始化/刷新车辆列表
            initCarList();

        }else {
            String adUrl = LoginPreferences.getInstance().getCachedAdUrl();
            if (TextUtils.isEmpty(adUrl)) {
                LaunchRouter.route(this);
            }else {
                MedalApi.prefetchAd(adUrl, true);
                loadLaunchAds();

                // 初始化/刷新车辆列表
                initCarList();
            }
        }
    }

    /**
     * Starts the car list from scratch when MainActivityNew is not in the stack; otherwise asks
     * the manager to refresh the existing list.
     */
    private void initCarList() {
        if (!ActivityStack.getInstance().containsActivity(MainActivityNew.class)) {
            Logger.info(LOG_TAG, "prepareCarList, go MainActivityNew, to startInitCarList");
            CarListManager.getInstance().startInitCarList();
        } else {
            CarListManager.getInstance().refreshCarList();
        }
    }

    /**
     * The one-second fallback posted here is cancelled by showAdCountdown once an ad image loads.
     * Without network or a valid last location it opens the main screen at once instead of waiting
     * out the fallback.
     */
    private void loadLaunchAds() {
        final boolean showGuide = shouldShowGuide();
        Logger.debug(LOG_TAG, "getLaunchAds: showGuide = " + showGuide);
        //没有引导页时
        if (!showGuide) {
            //超时后直接进入首页
            activityHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, 1 * 1000);
        }
        // getLastLocation gives latitude at index 0 and longitude at index 1; both are sent to the
        // ad API as decimal strings.
        double[] loc = LocationStore.getInstance().getLastLocation();
        double lat = loc[0];
        double lng = loc[1];
        Logger.debug(LOG_TAG, "getLaunchAds: " + lat + " ," + lng);
        // 有网并且有定位
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())
                || !LocationChecker.isValidLocation(lat, lng)) {
            if (!showGuide && !isFinishing()) {
                goToMain(false);
            }
            return;
        }
        AdUrlUtils.fetchLaunchAds(lat + "", lng + "", launchAds -> {
            Logger.debug(LOG_TAG, "LaunchAdsCallback showAds");
            // A null result or an empty adSrc leaves the one-second fallback to open the main
            // screen.
            if (launchAds == null || TextUtils.isEmpty(launchAds.adSrc)) {
                Logger.warning(LOG_TAG, "LaunchAdsCallback showAds, launchAds is null or empty");
                return;
            }
            if (isFinishing()) {
                return;
            }
            if (!showGuide) {
                loadAdImage(launchAds);
            }
        });
    }

    /**
     * adsPending is set to true for each new load and cleared by goToMain, so an image that
     * arrives after leaving is ignored. A failed load is only logged and reported; the fallback
     * MSG_GO_MAIN still fires.
     */
    private void loadAdImage(LaunchAdsBean launchAds) {
        launchAd = launchAds;
        String imgUrl = AdUrlUtils.resolveImageUrl(launchAds.adSrc);
        adsPending = true;
        Logger.debug(LOG_TAG, "to load ads img: " + imgUrl);
        ImageLoader.getInstance().load(this, imgUrl, adsImageView, new ImageLoadListener() {
            @Override
            public void onLoaded(@Nullable Drawable drawable) {
                if (!isFinishing() && adsPending) {
                    showAdCountdown();
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                if (isFinishing()) {
                    return;
                }
                Logger.warning(LOG_TAG, "loadImage error");
                EventTracker.Tracker.reportAdLoadFailed();
            }
        });
    }

    private void showAdCountdown() {
        Logger.info(LOG_TAG, "shoAdsSuccess!!!");
        // Cancels the one-second fallback, so the countdown alone decides when to leave.
        activityHandler.removeMessages(MSG_GO_MAIN);

        if (versionNameView != null) {
            versionNameView.setText("");
        }
        EventTracker.Tracker.reportAdShow(launchAd.adNo);
        // Ad duration is clamped to 1 to 3 seconds: 5 becomes 3, and 0 or a negative value becomes
        // 1.
        countdownSeconds = Math.max(Math.min(launchAd.duration, 3), 1);
        skipAdsButton.setVisibility(View.VISIBLE);
        activityHandler.removeMessages(MSG_COUNTDOWN);
        // Sent immediately, so the first label shows the full count.
        activityHandler.sendEmptyMessage(MSG_COUNTDOWN);
    }


    /**
     * Skipped when online support is disabled in config. A non-null result is stored under key 4
     * in SettingsStore and switches PushManager's online support on or off; an error or null data
     * only logs, so the previous setting stays as it was.
     */
    private void requestOnlineSupport() {
        if (AppConfig.onlineSupportDisabled) {
            return;
        }
        SmartServiceApi.requestSupportStatus(new HttpCallback<Boolean>() {
            @Override
            public void onError(@NonNull String errorMsg, int code) {
                Logger.warning(LOG_TAG, "requestSupportOnlineService onError, msg = " + errorMsg);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<Boolean> apiResult) {
                Logger.info(LOG_TAG, "requestSupportOnlineService onSuccess, support=" + apiResult.getData());
                if (apiResult.getData() != null) {
                    SettingsStore.getInstance().putBoolean(4,
                            apiResult.getData());
                    if( apiResult.getData()) {
                        PushManager.getInstance().enableOnlineSupport();
                    }else {
                        PushManager.getInstance().disableOnlineSupport();
                    }
                }
            }
        });

    }

    private void goToMain(boolean adsClicked) {
        Logger.info(LOG_TAG, "goMain, adsClicked = " + adsClicked);
        // Clearing adsPending and both messages first turns later image callbacks and queued ticks
        // into no-ops.
        adsPending = false;
        activityHandler.removeMessages(MSG_COUNTDOWN);

        activityHandler.removeMessages(MSG_GO_MAIN);
        Intent intent = new Intent(getApplicationContext(), MainActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent lastIntent = getIntent();
        // A non-empty "bundle" extra on the launching intent, such as one carried by a push, is
        // passed on to MainActivityNew.
        Bundle bundle = lastIntent.getBundleExtra("bundle");
        if (bundle != null && !bundle.isEmpty()) {
            Logger.info(LOG_TAG, "goMain, go MainActivityNew width push bundle");
            intent.putExtra("bundle", bundle);
        }

        startActivity(intent);
        finish();

        if (adsClicked) {
            // The ad link opens 500 ms later through adsImageView, after this screen has finished,
            // so it uses the application context; launchAd is non-null here because onClick passes
            // true only after checking it.
            adsImageView.postDelayed(() -> {
                // Route URLs go through the app router. Otherwise openLink picks an external
                // ACTION_VIEW, where a failed start such as no app for the URI is caught and
                // printed, and false hands the link to Navigator.openWebLink.
                if (RouteUtils.UrlRouter.isRouteUrl(launchAd.adHref)) {
                    RouteUtils.UrlRouter.open(getApplicationContext(), launchAd.adHref, "");
                } else {
                    if (launchAd.openLink) {
                        Intent actionLink = new Intent();
                        actionLink.setAction("android.intent.action.VIEW");
                        actionLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.parse(launchAd.adHref);
                        actionLink.setData(uri);
                        try {
                            getApplicationContext().startActivity(actionLink);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Navigator.openWebLink(getApplicationContext(), launchAd.adHref);
                    }
                }
            }, 500);
        }
    }
}
