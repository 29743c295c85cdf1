/*
 * Base activity that builds every page in the same order and gives it title bar, state view,
 * loading dialog, share flow and window-inset handling. onCreate reads arguments from the saved
 * state, or on a fresh start from the intent's "bundle" extra. It then sets the translucent status
 * bar, sets the content from a layout id or a built view, and injects a StateView. After finding
 * the title bar views it runs the page hooks for intent, content, data and listeners, then the
 * dark-theme hook. Most protected methods forward down chains of names to an empty hook that a
 * page overrides. Lifecycle callbacks record lifecycleEvent, which isFront, isPageVisible and
 * pending dialogs rely on.
 */
package com.vallaren.cloud.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;

import com.github.nukc.stateview.StateView;
import com.vallaren.cloud.R;
import com.vallaren.cloud.common.popwindow.NotifyPopup;
import com.vallaren.cloud.common.share.BaseShareDialog;
import com.vallaren.cloud.common.share.ShareBtnItem;
import com.vallaren.cloud.common.share.ShareCallback;
import com.vallaren.cloud.common.share.ShareDialogListener;
import com.vallaren.cloud.common.share.ShareHelper2;
import com.vallaren.cloud.common.share.ShareInfo;
import com.vallaren.cloud.common.share.SharePlatform;
import com.vallaren.cloud.common.share.ShareValidTimeDialog;
import com.vallaren.cloud.common.share.SimpleShareDialog;
import com.vallaren.cloud.dialog.BaseDialog;
import com.vallaren.cloud.dialog.LoadingDialog;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.StatusBarHelper;
import com.vallaren.cloud.utils.TextStyleUtils;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.lib.social.SocialShare;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DensityUtil;
import com.vallaren.utils.SoftHandler;

import config.AppEnvironment;
import config.ThemeManager;
import app.common.LanguageManager;
import toast.ToastUtils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Locale;

/**
 * SoftHandler.MessageListener makes handleMessage the receiver of the soft handler's messages. The
 * two share listener interfaces let the share dialog and the valid-time dialog report picks back
 * to this activity.
 */
public abstract class BaseActivityNew extends AppCompatActivity implements SoftHandler.MessageListener, ShareDialogListener, ShareValidTimeDialog.ValidTimeListener {
    private static final String LOG_TAG = "BaseActivityNewTag";

    /**
     * Made lazily by getMessageHandler. onCreate calls that, so the field is non-null from then
     * on, and onDestroy removes everything still queued on it.
     */
    public SoftHandler messageHandler;

    /**
     * The page's log tag: its class name.
     */
    protected final String logTag = getClass().getSimpleName();

    /**
     * The handler the page posts its messages and delayed work to. Until the page puts its own
     * there, it is the message handler, whose messages reach handleMessage.
     */
    protected Handler customizeHandler;
    /** The message handler under the name the Java pages post to (set in onCreate). */
    protected SoftHandler handler;
    /**
     * Found by initTitleBar2, inside baseTitleBarV2 when that exists and anywhere in the content
     * otherwise. Its parent is what getTitleBarLayout treats as the title bar, so every title-bar
     * method is a no-op while this is null.
     */
    protected TextView titleTextView;
    /** The line under the title bar (showTitleBarDivider / setTitleBarDividerVisible). */
    protected View titleBarDivider;

    /**
     * The right text and rightIconView are kept mutually exclusive: setRightTitle hides the icon,
     * and setRightIcon and showCloseRightIcon hide the text.
     */
    private TextView rightTitleView;
    protected ImageView rightIconView;
    /**
     * The back button. Its clicks go to onCloseClick after setCloseIcon, and to the onBackClick
     * chain otherwise.
     */
    private ImageButton backIconView;
    /**
     * Injected over getStateTargetView in onCreate. It stays null when that returns null, and the
     * state methods then return early.
     */
    protected StateView stateView;
    /**
     * Looked up on the first showEmptyStateFull together with the other empty-layout views. It is
     * wired to onRetry.
     */
    private TextView retryButton;
    private ImageView emptyIconView;
    protected TextView emptyMsgView;
    protected TextView emptyDescView;
    /**
     * Holds at most one dialog to show at the next onResume. A second tryShowDialog made while the
     * page is not in front replaces the first.
     */
    private BaseDialog pendingDialog;

    /**
     * Created on the first showLoadingDialog and reused after that. Its back-press listener calls
     * onLoadingCancelled.
     */
    private LoadingDialog loadingDialog;

    /**
     * Created in onCreate and registered with the dispatcher under this activity's lifecycle.
     * While it is enabled, every back press runs onBackPressedHandle.
     */
    @Nullable
    protected OnBackPressedCallback backPressedCallback;
    /**
     * Created by the first showNotifyMessage with the message handler, and released in onDestroy.
     */
    private NotifyPopup notifyPopWindow;

    /**
     * The last lifecycle callback this class handled. It is null before onCreate and is read by
     * isFront and isPageVisible.
     */
    private Lifecycle.Event lifecycleEvent = null;

    /**
     * 是否为浅色主题
     */
    protected boolean lightTheme = ThemeManager.Companion.getInstance().isLight();

    /**
     * The bottom navigation-bar inset stored by the applyInsets listener on SDK 35 and above.
     * Until that runs it stays 0, and applyNavBarColor then does nothing.
     */
    protected int navigationBarsHeight = 0;

    /**
     * Made once by createShareDialog. Later showShareDialog calls only refresh its items.
     */
    private BaseShareDialog shareDialog = null;
    private ShareValidTimeDialog validTimeDialog = null;
    /**
     * The platform from the last onShareItemClick. It is kept so the valid-time dialog's later
     * callback can pass the same platform on.
     */
    protected SharePlatform sharePlatform = null;
    /**
     * Created on first use by any share method and reused after that.
     */
    private ShareHelper2 shareHelper = null;
    /**
     * When true, picking a platform opens the valid-time dialog first, and the share goes on from
     * onValidTimeItemClick.
     */
    private boolean withValidTime = false;

    /**
     * Set when a share reports start, so that onStop hides the loading dialog while the share app
     * is in front. onShareResult and onStop clear it.
     */
    private boolean loadingDismissOnStop = false;

    /**
     * Set by setCloseIcon and never cleared here. TitleBarClickListener reads it to route
     * back-icon clicks.
     */
    private boolean closeIcon = false;

    /** The state onCreate got, for the view steps that take it (initViews(Bundle)). */
    @Nullable
    private Bundle createdState;

    /**
     * Becomes true on the first onResume, so onFirstShow runs once per activity instance.
     */
    private boolean shown = false;

    /**
     * Only later platform picks see the change. The valid-time dialog, once made, is reused.
     */
    protected final void setWithValidTime(boolean withValidTime) {
        this.withValidTime = withValidTime;
    }

    /**
     * A page that posts before onCreate still gets a handler, and onCreate then picks up this same
     * instance.
     */
    protected SoftHandler getMessageHandler() {
        if (messageHandler == null) {
            messageHandler = new SoftHandler(this);
        }
        return messageHandler;
    }

    /**
     * Head of the restore chain that onCreate runs with the saved state or the "bundle" extra.
     * Each name calls the next, down to the empty readBundleData. A page overriding a link without
     * calling super cuts off every later name; for example, overriding parseBundle alone means
     * readBundleData is never reached.
     */
    protected void readArguments(@NonNull Bundle bundle) {
        restoreArguments(bundle);
    }

    protected void restoreArguments(@NonNull Bundle bundle) {
        restoreState(bundle);
    }

    protected void restoreState(@NonNull Bundle bundle) {
        onRestoreState(bundle);
    }

    protected void onRestoreState(@NonNull Bundle bundle) {
        restoreSavedState(bundle);
    }

    protected void restoreSavedState(@NonNull Bundle bundle) {
        initBundleData(bundle);
    }

    protected void initBundleData(@NonNull Bundle bundle) {
        parseIntentArgs(bundle);
    }

    protected void parseIntentArgs(@NonNull Bundle bundle) {
        readBundle(bundle);
    }

    protected void readBundle(@NonNull Bundle bundle) {
        readBundleArgs(bundle);
    }

    protected void readBundleArgs(@NonNull Bundle bundle) {
        parseArguments(bundle);
    }

    protected void parseArguments(@NonNull Bundle bundle) {
        restoreFromBundle(bundle);
    }

    protected void restoreFromBundle(@NonNull Bundle bundle) {
        initParams(bundle);
    }

    protected void initParams(@NonNull Bundle bundle) {
        parseBundle(bundle);
    }

    protected void parseBundle(@NonNull Bundle bundle) {
        restoreStateData(bundle);
    }

    protected void restoreStateData(@NonNull Bundle bundle) {
        readBundleData(bundle);
    }

    /**
     * The end of the restore chain. It does nothing unless a page overrides it.
     */
    protected void readBundleData(@NonNull Bundle bundle) {
    }

    /**
     * When locale support is on and a language is saved, the base context is wrapped. The
     * wrapper's applyOverrideConfiguration copies the locale-applied configuration over whatever
     * override AppCompat passes in, so the chosen language survives. With no saved language, or
     * without locale support, the base context is used as it is.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        NiuLog.debug("BaseActivity.LanguageConfig", "attachBaseContext, SDK_INT=" + Build.VERSION.SDK_INT);
        if (LocaleContextWrapper.isLocaleSupported()) {
            final String language = LanguageManager.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                final Locale locale = LanguageManager.toLocale(language);
                // Computed once here and captured by the wrapper below. Every later override is
                // replaced by this snapshot.
                final Configuration configuration = LocaleContextWrapper.applyLocale(newBase, locale).getResources().getConfiguration();
                NiuLog.debug("BaseActivity.LanguageConfig", "attachBaseContext, language=" + language + " , locale=" + locale.toString());
                super.attachBaseContext(new ContextThemeWrapper(newBase, R.style.Theme_AppCompat_Empty) {
                    @Override
                    public void applyOverrideConfiguration(Configuration configuration2) {
                        if (configuration2 != null) {
                            // setTo copies every field, not only the locale, so all other override
                            // values are replaced too.
                            configuration2.setTo(configuration);
                        }
                        super.applyOverrideConfiguration(configuration2);
                    }
                });
            } else {
                super.attachBaseContext(newBase);
            }
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Head of the save chain that onSaveInstanceState calls. It ends in the empty saveStateData;
     * what a page writes there comes back through readArguments after recreation.
     */
    protected void saveArguments(@NonNull Bundle bundle) {
        saveState(bundle);
    }

    protected void saveState(@NonNull Bundle bundle) {
        onSaveState(bundle);
    }

    protected void onSaveState(@NonNull Bundle bundle) {
        saveBundleData(bundle);
    }

    protected void saveBundleData(@NonNull Bundle bundle) {
        saveBundle(bundle);
    }

    protected void saveBundle(@NonNull Bundle bundle) {
        saveBundleArgs(bundle);
    }

    protected void saveBundleArgs(@NonNull Bundle bundle) {
        saveToBundle(bundle);
    }

    protected void saveToBundle(@NonNull Bundle bundle) {
        saveInstanceArgs(bundle);
    }

    protected void saveInstanceArgs(@NonNull Bundle bundle) {
        saveStateData(bundle);
    }

    protected void saveStateData(@NonNull Bundle bundle) {
    }

    /**
     * The layout chain ends in getContentViewId, which returns 0. A 0 makes onCreate build the
     * content with createContentView instead.
     */
    @LayoutRes
    protected int getLayoutResId() {
        return getLayoutId();
    }

    /*
     * The subclasses name the same steps in several ways; each name below falls through to the
     * next, so a page overrides whichever it uses.
     */
    @LayoutRes
    protected int getLayoutId() {
        return getContentViewResId();
    }

    @LayoutRes
    protected int getContentViewResId() {
        return getContentViewId();
    }

    @LayoutRes
    protected int getContentViewId() {
        return 0;
    }

    /**
     * Reads the launching intent's extras before the content is set up.
     */
    protected void readIntentExtras(@Nullable Bundle savedInstanceState) {
        // The bundle passed here is the saved state or, on a fresh start, the "bundle" extra. It
        // is carried only as far as initVariables.
        parseScanData(savedInstanceState);
    }

    /**
     * Pages opened with scanned data read it from the intent here.
     */
    protected void parseScanData(@Nullable Bundle savedInstanceState) {
        readIntentData(savedInstanceState);
    }

    protected void readIntentData(@Nullable Bundle savedInstanceState) {
        readIntentArgs(savedInstanceState);
    }

    protected void readIntentArgs(@Nullable Bundle savedInstanceState) {
        initArgs(savedInstanceState);
    }

    protected void initArgs(@Nullable Bundle savedInstanceState) {
        initVariables(savedInstanceState);
    }

    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // From here the intent chain takes no argument, so readIntentExtras() and
        // parseIntentAndInit cannot see the bundle.
        readIntentAndInit();
    }

    protected void readIntentAndInit() {
        readIntentExtras();
    }

    protected void readIntentExtras() {
        parseIntentAndInit();
    }

    protected void parseIntentAndInit() {
    }

    /**
     * Runs after the content view, state view and title bar exist. The chain ends in
     * initExtraViews and, on its way, picks up createdState in onInit.
     */
    protected void initContent() {
        initViews();
    }

    protected void initViews() {
        initView();
    }

    protected void initView() {
        setupViews();
    }

    protected void setupViews() {
        initPage();
    }

    protected void initPage() {
        onInit();
    }

    protected void onInit() {
        // onCreate sets createdState just before initContent. The value is the saved state, or
        // null on a fresh start; the "bundle" extra is not passed here.
        initViews(createdState);
    }

    protected void initViews(@Nullable Bundle savedInstanceState) {
        setupViews(savedInstanceState);
    }

    protected void setupViews(@Nullable Bundle savedInstanceState) {
        onCreate3(savedInstanceState);
    }

    protected void onCreate3(@Nullable Bundle savedInstanceState) {
        onActivityCreated(savedInstanceState);
    }

    protected void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The saved state is dropped here. The chain from initParams onward takes no argument.
        initParams();
    }

    protected void initParams() {
        onInitView();
    }

    protected void onInitView() {
        initLifecycle();
    }

    protected void initLifecycle() {
        initRecyclerView();
    }

    protected void initRecyclerView() {
        setupRecyclerView();
    }

    protected void setupRecyclerView() {
        applyInitialSelection();
    }

    protected void applyInitialSelection() {
        adjustLayoutForTitle();
    }

    protected void adjustLayoutForTitle() {
        onAfterInit();
    }

    protected void onAfterInit() {
        afterInitViews();
    }

    protected void afterInitViews() {
        initUi();
    }

    protected void initUi() {
        onInitViews();
    }

    protected void onInitViews() {
        initViewsBinding();
    }

    protected void initViewsBinding() {
        upDateUI();
    }

    protected void upDateUI() {
        initExtraViews();
    }

    protected void initExtraViews() {
    }

    /**
     * Called by onCreate right after initContent, with the saved state (null on a fresh start).
     * The chain ends in loadPactList.
     */
    protected void initData(Bundle savedInstanceState) {
        onCreateContent(savedInstanceState);
    }

    /** The page's content step (its views exist), with the saved state. */
    protected void onCreateContent(@Nullable Bundle savedInstanceState) {
        onInit(savedInstanceState);
    }

    protected void onInit(@Nullable Bundle savedInstanceState) {
        onInitData(savedInstanceState);
    }

    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initViewData(savedInstanceState);
    }

    protected void initViewData(@Nullable Bundle savedInstanceState) {
        loadInitialData(savedInstanceState);
    }

    protected void loadInitialData(@Nullable Bundle savedInstanceState) {
        loadData(savedInstanceState);
    }

    protected void loadData(@Nullable Bundle savedInstanceState) {
        initObservers(savedInstanceState);
    }

    protected void initObservers(@Nullable Bundle savedInstanceState) {
        observeData(savedInstanceState);
    }

    protected void observeData(@Nullable Bundle savedInstanceState) {
        observeViewModel(savedInstanceState);
    }

    protected void observeViewModel(@Nullable Bundle savedInstanceState) {
        initMap(savedInstanceState);
    }

    protected void initMap(@Nullable Bundle savedInstanceState) {
        initValue(savedInstanceState);
    }

    protected void initValue(@Nullable Bundle savedInstanceState) {
        onCreateData(savedInstanceState);
    }

    protected void onCreateData(@Nullable Bundle savedInstanceState) {
        startPollingIfNeeded(savedInstanceState);
    }

    protected void startPollingIfNeeded(@Nullable Bundle savedInstanceState) {
        parseIntentParams(savedInstanceState);
    }

    /**
     * Reads the launching intent once the views exist (the web page sets itself up here).
     */
    protected void parseIntentParams(@Nullable Bundle savedInstanceState) {
        // The bundle is dropped here. The loading chain that follows takes no argument.
        initData();
    }

    protected void initData() {
        loadData();
    }

    protected void loadData() {
        loadInitialData();
    }

    protected void loadInitialData() {
        refreshData();
    }

    protected void refreshData() {
        onLoadData();
    }

    protected void onLoadData() {
        onFirstLoad();
    }

    protected void onFirstLoad() {
        loadFirstPage();
    }

    protected void loadFirstPage() {
        loadCarList();
    }

    protected void loadCarList() {
        loadDevices();
    }

    protected void loadDevices() {
        loadTimezone();
    }

    protected void loadTimezone() {
        startRefreshing();
    }

    protected void startRefreshing() {
        onInitData();
    }

    protected void onInitData() {
        loadPactList();
    }

    /**
     * The end of the data chain. It does nothing unless a page overrides it.
     */
    protected void loadPactList() {
    }

    /**
     * Called by onCreate after the data step. The chain ends in the empty onBindListener.
     */
    protected void bindListeners() {
        initListeners();
    }

    protected void initListeners() {
        setEventListener();
    }

    protected void setEventListener() {
        addListeners();
    }

    protected void addListeners() {
        registerListeners();
    }

    protected void registerListeners() {
        bindClickListeners();
    }

    protected void bindClickListeners() {
        setEventListeners();
    }

    protected void setEventListeners() {
        setListeners();
    }

    protected void setListeners() {
        initListener();
    }

    protected void initListener() {
        addEventListeners();
    }

    protected void addEventListeners() {
        addListener();
    }

    protected void addListener() {
        attachListeners();
    }

    protected void attachListeners() {
        bindEvents();
    }

    protected void bindEvents() {
        registerEventBus();
    }

    protected void registerEventBus() {
        onBindListener();
    }

    protected void onBindListener() {
    }

    /**
     * Called from onDestroy after super.onDestroy. The chain ends in the empty
     * clearEventListeners.
     */
    protected void unbindListeners() {
        removeListeners();
    }

    protected void removeListeners() {
        removeEventListener();
    }

    protected void removeEventListener() {
        releaseListeners();
    }

    protected void releaseListeners() {
        clearListeners();
    }

    protected void clearListeners() {
        removeEventListeners();
    }

    protected void removeEventListeners() {
        unregisterListeners();
    }

    protected void unregisterListeners() {
        clearEventListener();
    }

    protected void clearEventListener() {
        unbindClickListeners();
    }

    protected void unbindClickListeners() {
        releaseResources();
    }

    protected void releaseResources() {
        onRelease();
    }

    protected void onRelease() {
        clearCheckListeners();
    }

    protected void clearCheckListeners() {
        clearClickListeners();
    }

    protected void clearClickListeners() {
        detachListeners();
    }

    protected void detachListeners() {
        releaseClickListeners();
    }

    protected void releaseClickListeners() {
        removeEvent();
    }

    protected void removeEvent() {
        removeListener();
    }

    protected void removeListener() {
        onDestroyCleanup();
    }

    protected void onDestroyCleanup() {
        unregisterEventBus();
    }

    protected void unregisterEventBus() {
        onUnbindListener();
    }

    protected void onUnbindListener() {
        unbindEvents();
    }

    protected void unbindEvents() {
        clearEventListeners();
    }

    protected void clearEventListeners() {
    }

    /**
     * Called on a back press; true when the page has handled it and must stay.
     */
    protected boolean handleBackPressed() {
        // A chain of boolean hooks that ends in handleBackKey returning false. A page that returns
        // true from any link keeps the page open, and the later links are skipped.
        return handleBackPress();
    }

    protected boolean handleBackPress() {
        return handleExit();
    }

    protected boolean handleExit() {
        return onBackAction();
    }

    protected boolean onBackAction() {
        return onBackIntercept();
    }

    protected boolean onBackIntercept() {
        return onBackKeyPressed();
    }

    protected boolean onBackKeyPressed() {
        return onBackPressed3();
    }

    protected boolean onBackPressed3() {
        return shouldInterceptBack();
    }

    protected boolean shouldInterceptBack() {
        return handleOnBackPressed();
    }

    protected boolean handleOnBackPressed() {
        return onBackPressedHandled();
    }

    protected boolean onBackPressedHandled() {
        return onBackPressedWeb();
    }

    protected boolean onBackPressedWeb() {
        return onBackEvent();
    }

    protected boolean onBackEvent() {
        return interceptBack();
    }

    protected boolean interceptBack() {
        return interceptBackPress();
    }

    protected boolean interceptBackPress() {
        return onBackPressIntercepted();
    }

    protected boolean onBackPressIntercepted() {
        return onInterceptBack();
    }

    protected boolean onInterceptBack() {
        return onBackPressedIntercept();
    }

    protected boolean onBackPressedIntercept() {
        return handleBackIntercept();
    }

    protected boolean handleBackIntercept() {
        return handleBackKey();
    }

    protected boolean handleBackKey() {
        // False means the back press was not handled, so onBackPressedHandle closes the page.
        return false;
    }

    /**
     * Does what a back press does: the page's own handling, else the page closes.
     */
    protected void onBackPressedHandle() {
        // When isTransparentBackground is true, the page hooks are not asked and the page does not
        // close. Otherwise closePage runs only when every back hook returned false.
        if (!isTransparentBackground() && !handleBackPressed()) {
            closePage();
        }
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * SDK >= 35 时，是否根据底部导航栏高度调整页面
     * @return 是否支持 windows inset
     */
    protected boolean isNavigationBarAdaptive() {
        // Read inside the applyInsets listener on each insets dispatch. False leaves the
        // navigation-bar inset at 0.
        return true;
    }

    /**
     * 页面背景色，同时用作底部导航栏背景色
     */
    @ColorInt
    protected int getPageBackgroundColor() {
        // Picks the colour from the current lightTheme field. An override that returns 0 turns off
        // the navigation-bar background view in applyInsets and applyNavBarColor.
        return ColorUtils.INSTANCE.getColor(lightTheme ? R.color.app_bg_light : R.color.app_bg_dark);
    }

    /**
     * 当系统 sdk >= 35 且已获取到导航栏高度时，给底部导航栏背景 view 设置页面背景色
     */
    protected void applyNavBarColor() {
        // Needs both SDK 35 or above and an inset already recorded by applyInsets. Before that it
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (navigationBarsHeight > 0) {
                @ColorInt int color = getPageBackgroundColor();
                if (color != 0) {
                    tintNaviBar((ViewGroup) getWindow().getDecorView(), color);
                }
            }
        }
    }

    /**
     * 给导航栏背景 view 设置背景色
     *
     * @param viewGroup
     * @param bgColor
     */
    private void tintNaviBar(ViewGroup viewGroup, int bgColor) {
        // Depth-first from the last child. Within one group, the first tagged leaf found stops the
        // loop over that group. Recursion into child groups does not stop the loop of their
        // parent.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            final View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                tintNaviBar((ViewGroup) child, bgColor);
            } else {
                if ("__naviBarView__".equals(child.getTag())) {
                    child.setBackgroundColor(bgColor);
                    break;
                }
            }
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar2() {
        // Prefers the title text inside baseTitleBarV2, so a second base_titleTxtView elsewhere in
        // the layout is not picked up.
        final BaseTitleBarV2 toolbar = findViewById(R.id.baseTitleBarV2);
        if (toolbar != null) {
            titleTextView = toolbar.findViewById(R.id.base_titleTxtView);
        } else {
            titleTextView = findViewById(R.id.base_titleTxtView);
        }
        if (titleTextView != null) {
            // Auto-sizes the title between 12 and 18, so long titles shrink instead of being cut.
            TextStyleUtils.INSTANCE.setAutoSizeText(titleTextView, 12, 18);
            // An empty getTitleText keeps whatever text the layout already has.
            if (!TextUtils.isEmpty(getTitleText())) {
                titleTextView.setText(getTitleText());
            }

            // The title's parent is taken as the title-bar container. The right views, divider and
            // back icon are looked up only inside it.
            final View container = (ViewGroup) titleTextView.getParent();
            // 标题栏事件处理

            final TitleBarClickListener listener = new TitleBarClickListener(this);
            // The same listener serves all three buttons and dispatches on view id.
            rightTitleView = container.findViewById(R.id.base_titlebar_right);
            rightIconView = container.findViewById(R.id.base_titlebar_right_icon);
            if (rightTitleView != null) {
                // Non-empty text shows the right text and hides the icon. Empty text leaves both
                // as the layout has them.
                if (!TextUtils.isEmpty(getRightTitle())) {
                    rightTitleView.setText(getRightTitle());
                    rightTitleView.setVisibility(View.VISIBLE);
                    if (rightIconView != null) {
                        rightIconView.setVisibility(View.GONE);
                    }
                }
                // The listener is set even when there is no text, so a later setRightTitle needs
                // no new listener.
                rightTitleView.setOnClickListener(listener);
            }
            if (rightIconView != null) {
                rightIconView.setOnClickListener(listener);
            }

            titleBarDivider = container.findViewById(R.id.base_titlebar_divider);
            // The hook's answer is applied at once. A layout without a divider makes this a no-op.
            setTitleBarDividerVisible(showTitleBarDivider());
            backIconView = container.findViewById(R.id.base_backIcon);
            if (backIconView != null) {
                // Calling this again after shouldShowBackIcon changes re-applies the visibility.
                if (shouldShowBackIcon()) {
                    backIconView.setVisibility(View.VISIBLE);
                } else {
                    backIconView.setVisibility(View.GONE);
                }
                backIconView.setOnClickListener(listener);
            }
        }
    }

    protected boolean shouldShowBackIcon() {
        return true;
    }

    protected boolean showTitleBarDivider() {
        return true;
    }

    /**
     * Uses GONE, so a hidden divider takes no space. This is a no-op until initTitleBar2 has found
     * the divider.
     */
    protected void setTitleBarDividerVisible(boolean visible) {
        if (titleBarDivider != null) {
            titleBarDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setTitleLineVisible(boolean visible) {
        setTitleBarDividerVisible(visible);
    }

    protected void hideTitleBarLine() {
        setTitleBarDividerVisible(false);
    }

    /**
     * False hides the title bar of the page's layout once onCreate has found it.
     */
    protected boolean hasTitleBar() {
        // Read once in onCreate after the title bar is found. False hides the title text's parent
        // through hideTitleBar.
        return !isTitleBarHidden();
    }

    protected boolean isTitleBarHidden() {
        return false;
    }

    /**
     * Shows the icon in the title bar's back button; its clicks then go to onCloseClick instead
     * of onBackClick.
     */
    protected void setCloseIcon(@DrawableRes int drawableRes) {
        // The flag is set even when backIconView is still null, so back-icon clicks after a later
        // initTitleBar still go to onCloseClick.
        closeIcon = true;
        if (backIconView != null) {
            backIconView.setImageResource(drawableRes);
            backIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The close icon's click (see setCloseIcon); the page decides what closing does.
     */
    protected void onCloseClick(View view) {
    }

    protected void initDefault() {
        // Runs the dark chain down to onEnableTheme only when the theme manager reports dark. On
        // the light theme nothing runs.
        if (ThemeManager.Companion.getInstance().isDark()) {
            onLoginStateReady();
        }
    }

    protected void onLoginStateReady() {
        applyTheme();
    }

    /**
     * Applies the dark theme to the page's views.
     */
    protected void applyTheme() {
        applyDarkMode();
    }

    protected void applyDarkMode() {
        setDarkStyle();
    }

    protected void setDarkStyle() {
        applyDarkStyle();
    }

    protected void applyDarkStyle() {
        onEnableTheme();
    }

    /**
     * The end of the dark-theme chain. It does nothing unless a page overrides it.
     */
    protected void onEnableTheme() {
    }

    /**
     * Holds the activity through a SoftReference, and does nothing once it is cleared. A click
     * that follows the last one too fast is dropped (CommonUtils.isTablet is the fast-click guard).
     */
    private static class TitleBarClickListener implements View.OnClickListener {
        /**
         * A SoftReference, so a pending click does not keep a destroyed page alive.
         */
        private final SoftReference<BaseActivityNew> activityRef;

        TitleBarClickListener(BaseActivityNew ref) {
            this.activityRef = new SoftReference<>(ref);
        }

        @Override
        public void onClick(View v) {
            final BaseActivityNew activity = activityRef.get();
            // Dispatches on the clicked view's id. Clicks from views with other ids do nothing.
            if (activity != null && !CommonUtils.isTablet()) {
                if (v.getId() == R.id.base_backIcon) {
                    // With setCloseIcon in effect, back-icon clicks skip the whole back chain.
                    if (activity.closeIcon) {
                        activity.onCloseClick(v);
                    } else {
                        activity.onBackClick(v);
                    }
                } else if (v.getId() == R.id.base_titlebar_right) {
                    // The right-text view is passed on as a TextView to the right-click chain.
                    activity.onTitleBarRightClick((TextView) v);
                } else if (v.getId() == R.id.base_titlebar_right_icon) {
                    activity.onRightIconClick(v);
                }
            }
        }
    }

    /**
     * The chain ends in onBackTextClick, which calls finish directly. The handleBackPressed hooks
     * are not asked on this path.
     */
    protected void onBackClick(View view) {
        onNavigationClick(view);
    }

    protected void onNavigationClick(View view) {
        onLeftTitleClick(view);
    }

    protected void onLeftTitleClick(View view) {
        onLeftIconClick(view);
    }

    protected void onLeftIconClick(View view) {
        onLeftButtonClick(view);
    }

    protected void onLeftButtonClick(View view) {
        onLeftClick(view);
    }

    protected void onLeftClick(View view) {
        onTitleLeftClick(view);
    }

    protected void onTitleLeftClick(View view) {
        onTitleBarLeftClick(view);
    }

    protected void onTitleBarLeftClick(View view) {
        onTitleBackClick(view);
    }

    protected void onTitleBackClick(View view) {
        onNavigateBack(view);
    }

    protected void onNavigateBack(View view) {
        onNavBackClick(view);
    }

    protected void onNavBackClick(View view) {
        handleBackClick(view);
    }

    protected void handleBackClick(@Nullable View view) {
        onBackButtonClick(view);
    }

    protected void onBackButtonClick(@Nullable View view) {
        // A view that is not a TextView, such as the ImageButton back icon, arrives as null.
        onBackTextClick(view instanceof TextView ? (TextView) view : null);
    }

    protected void onBackTextClick(@Nullable TextView view) {
        finish();
    }

    /**
     * 右边点击回调
     *
     * @param rightTitle
     */
    protected void onTitleBarRightClick(TextView rightTitle) {
        // The View cast picks the other overload. Without it, this call would resolve to this same
        // method again.
        onTitleBarRightClick((View) rightTitle);
    }

    protected void onTitleBarRightClick(View view) {
        onRightTitleClick(view instanceof TextView ? (TextView) view : null);
    }

    protected void onRightTitleClick(TextView rightTitle) {
        onRightTextClick(rightTitle);
    }

    protected void onRightTextClick(TextView rightTitle) {
        onRightClick(rightTitle);
    }

    protected void onRightClick(TextView rightTitle) {
        onRightActionClick(rightTitle);
    }

    protected void onRightActionClick(TextView rightTitle) {
        onRightButtonClick(rightTitle);
    }

    protected void onRightButtonClick(TextView rightTitle) {
        onTitleRightClick(rightTitle);
    }

    protected void onTitleRightClick(@Nullable TextView rightTitle) {
        // The View cast moves to onRightButtonClick(View). Without it, the call would go back into
        // onRightButtonClick(TextView) and the chain would loop.
        onRightButtonClick((View) rightTitle);
    }

    protected void onRightButtonClick(View view) {
        // The argument's static type is View, so the View overload runs. It ends in the empty
        // onRightActionClick(View).
        onRightActionClick(view);
    }

    protected void onRightActionClick(@Nullable View view) {
    }

    /**
     * 用户点击标题栏右边图标
     *
     * @param view
     */
    protected void onRightIconClick(View view) {
        // pages that set a right icon (setRightIcon) take its tap in onRightButtonClick(View)
        onRightButtonClick(view);
    }

    /**
     * A disabled callback lets the dispatcher fall through to the next callback or to the default
     * back handling. This does nothing before onCreate.
     */
    protected void setBackPressEnabled(boolean enabled) {
        if (backPressedCallback != null) {
            backPressedCallback.setEnabled(enabled);
        }
    }

    /*
     * Switches for parts that this base does not have: it holds no network listener, keyboard manager or swipe-back gesture. Pages that turn them off
     * need nothing more.
     */
    protected void setNetworkListenerEnabled(boolean enabled) {
    }

    protected boolean isKeyboardManagerEnable() {
        return false;
    }

    protected void setKeyboardManagerEnable(boolean enable) {
    }

    protected void setFlingBack() {
    }

    protected void setFlingDestroy() {
    }

    protected void setEventHandler(boolean enabled) {
    }

    // 锁定竖屏方向，android 8.0 (API 26) 除外
    protected void lockPortraitOrientation() {
        // Locks portrait only when the screen is in portrait now and the API level is not 26. A
        // page opened in landscape is left unlocked.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void setStatusBarTextBlack(boolean black) {
        // Passes the inverse to StatusBarHelper.setStatusBarLight: black=true sends false.
        StatusBarHelper.INSTANCE.setStatusBarLight(this, !black);
    }

    protected void clearTitleBarBackground() {
        // Null until initTitleBar2 has found the title text. The background is then left as it is.
        final ViewGroup toolbar = getTitleBarLayout();
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    protected void showCloseRightIcon() {
        if (rightTitleView != null) {
            rightTitleView.setVisibility(View.GONE);
        }
        if (rightIconView != null) {
            // Replaces the right icon with the close image and hides the right text. Clicks still
            // go to onRightIconClick.
            rightIconView.setImageResource(R.mipmap.icon_close_grey2);
            rightIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the right text so that only the icon shows. This is a no-op for views the layout does
     * not have.
     */
    protected void setRightIcon(@DrawableRes int drawableRes) {
        if (rightTitleView != null) {
            rightTitleView.setVisibility(View.GONE);
        }
        if (rightIconView != null) {
            rightIconView.setImageResource(drawableRes);
            rightIconView.setVisibility(View.VISIBLE);
        }
    }
    protected void tintRightIconBlue() {
        if (rightIconView != null) {
            // SRC_IN keeps the icon's shape and replaces its colour. The filter stays on the view,
            // so later icons set with setRightIcon are tinted too.
            rightIconView.setColorFilter(CommonUtils.getColor(this, R.color.i_blue), PorterDuff.Mode.SRC_IN);
        }
    }
    protected void setRightIconColor(@ColorInt int color) {
        if (rightIconView != null) {
            rightIconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    @NonNull
    protected String getRightTitle() {
        return getRightTitleText();
    }

    @NonNull
    protected String getRightTitleText() {
        return getRightText();
    }

    @NonNull
    protected String getRightText() {
        return "";
    }

    /**
     * The text and the icon are exclusive, so setting text hides the icon.
     */
    protected void setRightTitle(CharSequence titiler) {
        if (rightTitleView != null) {
            rightTitleView.setText(titiler);
            rightTitleView.setVisibility(View.VISIBLE);
        }
        if (rightIconView != null) {
            rightIconView.setVisibility(View.GONE);
        }
    }

    protected void setRightTitleColor(@ColorRes int color) {
        if (rightTitleView != null) {
            rightTitleView.setTextColor(CommonUtils.getColor(this, color));
        }
    }

    protected void setRightTitleMaxWidth(float dp) {
        if (rightTitleView != null) {
            // Converts dp to pixels for this display, so the same dp gives a wider limit on denser
            // screens.
            int maxWidth = DensityUtil.dpToPx(this, dp);
            rightTitleView.setMaxWidth(maxWidth);
        }
    }

    /**
     * Grows the title bar's height by the same amount it adds as top padding, so its content keeps
     * its own height. The height is changed in place, and setPadding requests the layout that
     * applies it.
     */
    protected void adjustTitleBarPadding() {

        final ViewGroup toolbar = getTitleBarLayout();
        if (toolbar != null) {
            int sw = AppEnvironment.screenWidth;
            toolbar.getLayoutParams().height += sw;
            toolbar.setPadding(0, sw, 0, 0);
        }
    }

    /**
     * 标题超过 10 个字时，按比例设置标题和右边文案的字号
     * @param switchProportion
     */
    protected void setTitleTextScale(float switchProportion) {
        // Counts characters. For example, an 11-character title with proportion 0.8 gets 14.4 sp
        // for the title and 13.6 sp for the right text. Both views must exist when the title is
        // longer than 10.
        if (getTitleText().length() > 10) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18 * switchProportion);
            rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17 * switchProportion);
        }
    }

    /**
     * The title chain ends in provideTitle, which returns "". initTitleBar2 and setTitleTextScale
     * read it.
     */
    @NonNull
    protected String getTitleText() {
        return getTitleBarText();
    }

    @NonNull
    protected String getTitleBarText() {
        return getPageTitle();
    }

    @NonNull
    protected String getPageTitle() {
        return getHeaderTitle();
    }

    @NonNull
    protected String getHeaderTitle() {
        return getTitleString();
    }

    @NonNull
    protected String getTitleString() {
        return provideTitle();
    }

    @NonNull
    protected String provideTitle() {
        return "";
    }

    protected void setTitleBarTitle(CharSequence name) {
        if (titleTextView != null) {
            titleTextView.setText(name);
        }
    }

    protected void setTitleBarTitleColor(@ColorInt int color) {
        if (titleTextView != null) {
            titleTextView.setTextColor(color);
        }
    }

    protected void setTitleMargin(int margin) {
        if (titleTextView != null) {
            // Requires the title to have margin layout params. Left and right margins are set to
            // the same value so the title stays centred.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleTextView.getLayoutParams();
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            titleTextView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置 透明的状态栏
     */
    protected void setupTranslucentStatusBar() {
        // Lays the content out under the status bar and lets the window draw the bar's background
        // in getStatusBarColor. onCreate calls it before setContentView, because
        // isStatusTranslucent returns true.
        final Window window = getWindow();
        final View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 状态栏透明
        window.setStatusBarColor(getStatusBarColor());
        // Hooks the inset listener on the decor view. On SDK 35 and above this is where
        // navigationBarsHeight is filled.
        applyInsets(decorView);
    }

    /**
     * The page's window style (translucent status bar), for pages that set it before their content.
     */
    protected void initWindowStyle() {
        setupTranslucentStatusBar();
    }

    protected void applyWindowStyle() {
        initWindowStyle();
    }

    /**
     * The same lazily made SoftHandler as the handler field.
     */
    protected SoftHandler getHandler() {
        return getMessageHandler();
    }

    protected boolean shouldApplyStatusBarPadding() {
        // False leaves the status-bar inset unpadded, so the content stays under the bar.
        return false;
    }

    // 显示 toast
    protected void showToast(int resId) {
        ToastUtils.showRes(resId);
    }

    @Deprecated
    protected void onLegacyHook() {
    }

    protected void showToast(CharSequence content) {
        ToastUtils.showText(content);
    }

    /**
     * show 分享dialog，在dialog中点击某个分享item 回调onShareItemClick（回调中处理分享逻辑）
     */
    protected void showShareDialog() {
        NiuLog.debug(LOG_TAG, "-----------showShareDialog---------------withValidTime="+withValidTime);
        // Created once, with this activity as its listener. Later calls reuse it and only refresh
        // the items.
        if(shareDialog == null) {
            shareDialog = createShareDialog();
            shareDialog.setShareListener(this);
        }
        // 每次都更新 数据源，子类中可能覆写，会有更新分享item的场景
        shareDialog.setShareItems(getShareChannels());

        shareDialog.show();
    }

    /**
     * 子类可覆写 自定义 分享dialog
     *
     * @return
     */
    protected BaseShareDialog createShareDialog() {
        // The default dialog. A page overriding this gets its own dialog type, still set up by
        // showShareDialog.
        return new SimpleShareDialog(this);
    }

    /**
     * 获取分享item队列
     *
     * @return
     */
    protected List<ShareBtnItem> getShareChannels() {
        return getShareItems();
    }

    protected List<ShareBtnItem> getShareItems() {
        // Default items come from ShareBtnItem for this context. getShareChannels is asked again
        // on every showShareDialog.
        return ShareBtnItem.Companion.getDefaultShareItems(this);
    }

    /**
     * Final, so pages take a pick in the onShareMediaSelected chain, not by overriding this.
     */
    @Override
    public final void onShareItemClick(@NonNull final SharePlatform event) {
        NiuLog.debug(LOG_TAG, "-----------onShareItemClick---------------"+event);
        // Stored before branching so that onValidTimeItemClick, arriving later, has the platform.
        sharePlatform = event;
        if(withValidTime) {
            if(validTimeDialog == null) {
                final BaseDialog baseDialog = this.shareDialog;
                boolean isDark;
                // The valid-time dialog follows the share dialog's dark mode when one exists, and
                // the theme manager otherwise. Once made, it keeps that choice.
                if (baseDialog != null) {
                    isDark = baseDialog.isDarkMode();
                } else {
                    isDark = ThemeManager.Companion.getInstance().isDark();
                }

                validTimeDialog = new ShareValidTimeDialog(this, isDark);
                validTimeDialog.setValidTimeListener(this);
            }

            validTimeDialog.show();
        } else {
            // 回调 子类分享
            onShareMediaSelected(event, null);
        }
    }

    /**
     * 子类实现该方法，处理 分享
     * @param event
     * @param extra
     */
    protected void onShareMediaSelected(final SharePlatform event, @Nullable Object extra) {
        // Chain down to the empty onShareRequested. Extra is null for a direct pick, and the
        // chosen index after a valid-time pick.
        handleShareItem(event, extra);
    }

    protected void handleShareItem(final SharePlatform event, @Nullable Object extra) {
        onShareResult(event, extra);
    }

    /**
     * The platform the user picked (extra: the valid-time index, or null); the page shares here.
     */
    protected void onShareResult(final SharePlatform event, @Nullable Object extra) {
        // This overload takes (SharePlatform, Object). It is separate from
        // onShareResult(SharePlatform, boolean, boolean), which reports share outcomes.
        onShareRequested(event, extra);
    }

    protected void onShareRequested(@Nullable SharePlatform event, @Nullable Object extra) {
    }

    /**
     * Shares shareInfo through the share helper; the result comes to onShareResult.
     */
    protected void startShare(ShareInfo shareInfo) {
        // Goes through handleShare, so results arrive through shareCallback at the three-argument
        // onShareResult.
        handleShare(shareInfo);
    }

    protected void shareLink(ShareInfo shareInfo) {
        startShare(shareInfo);
    }

    protected void shareImage(ShareInfo shareInfo, @Nullable Handler handler) {
        startShare(shareInfo, handler);
    }

    protected void startShare(ShareInfo shareInfo, @Nullable Handler handler) {
        shareWithHandler(shareInfo, handler);
    }

    /**
     * Shares shareInfo; callback gets the result instead of onShareResult.
     */
    protected void startShare(ShareInfo shareInfo, @NonNull ShareCallback callback) {
        // This overload hands the page's callback to the helper in place of shareCallback. The
        // base's loading and toast handling in onShareResult does not run unless that callback
        // does it.
        if (shareHelper == null) {
            shareHelper = new ShareHelper2(this);
        }
        shareHelper.shareItemClick(shareInfo, callback);
    }

    /**
     * shareHelper 分享，统一回调
     * @param onShareBean
     */
    protected void handleShare(ShareInfo onShareBean) {
        NiuLog.debug(LOG_TAG, "-----------handleShareDataBean---------------");
        if(shareHelper == null) {
            shareHelper = new ShareHelper2(this);
        }
        // shareCallback routes the helper's start, success, error and cancel to the UI thread.
        shareHelper.shareItemClick(onShareBean, shareCallback);
    }

    /**
     * Shares a local file (an image path rather than a link); same as shareWithHandler.
     */
    protected void startShareWithExtra(ShareInfo shareBean, @Nullable Handler handler) {
        shareWithHandler(shareBean, handler);
    }

    // 分享本地图片，handler 未使用
    protected void shareWithHandler(ShareInfo shareBean, @Nullable Handler handler) {
        if(shareHelper == null) {
            shareHelper = new ShareHelper2(this);
        }
        // Uses the local-image path of the helper. The handler argument is not passed on.
        shareHelper.shareItemLocalImage(shareBean, shareCallback);
    }

    @Override
    public final void onValidTimeItemClick(final int prefixIndex) {
        NiuLog.debug(LOG_TAG, "-----------onValidTimeItemClick---------------"+prefixIndex);
        // The index is boxed into the extra argument. The platform is the one stored by the
        // preceding onShareItemClick.
        onShareMediaSelected(sharePlatform, prefixIndex);
    }

    /**
     * 分享 结果 返回
     */
    protected final ShareCallback shareCallback = new ShareCallback() {

        // Failure: not a success and not a cancel, so onShareResult shows the fail toast.
        private void failShareResult(SharePlatform shareWay) {
            onShareResult(shareWay, false, false);
        }
        private void successShareResult(SharePlatform shareWay) {
            onShareResult(shareWay, true, false);
        }
        private void cancelShareResult(SharePlatform shareWay) {
            onShareResult(shareWay, false, true);
        }
        private void startShareLoading() {
            showLoadingDialog();
            // Set after showing, so the onStop that follows when another app opens hides the
            // dialog.
            loadingDismissOnStop = true;
        }
        @Override
        public void onSuccess(@NonNull SharePlatform shareWay) {
            NiuLog.debug(LOG_TAG, "-----------分享成功---------------");
            // Each outcome is posted to the UI thread, so dialog and toast work runs there
            // whatever thread the helper called from.
            runOnUiThread(() -> successShareResult(shareWay));
        }
        @Override
        public void onError(@NonNull SharePlatform shareWay, Throwable errorMsg) {
            NiuLog.debug(LOG_TAG, "-----------分享失败---------------" + errorMsg.getMessage());
            runOnUiThread(() -> failShareResult(shareWay));
        }
        @Override
        public void onCancel(@NonNull SharePlatform shareWay) {
            NiuLog.debug(LOG_TAG, "---------分享取消--------------");
            runOnUiThread(() -> cancelShareResult(shareWay));
        }
        @Override
        public void onStart(@NonNull SharePlatform shareWay) {
            NiuLog.debug(LOG_TAG, "-----------UMShareListener.start--------------" + shareWay);
            runOnUiThread(() -> startShareLoading());
        }
    };

    /**
     * 处理分享结果
     *
     * @param isSuccess // 是否分享成功
     * @param isCancel  // 是否分享取消
     */
    protected void onShareResult(SharePlatform shareWay, boolean isSuccess, boolean isCancel) {
        // Cleared first so a later onStop does not hide the loading a second time.
        loadingDismissOnStop = false;
        dismissLoading();
        // A cancel only dismisses the loading; no toast is shown.
        if (isCancel) {
            return;
        }

        if (isSuccess) {
            ToastUtils.showSuccess(R.string.B2_8_Text_01);
        } else {
            ToastUtils.showFail(R.string.B2_8_Text_02);
        }
    }

    /**
     * Messages sent through messageHandler (and handler) arrive here. The base ignores them.
     */
    @Override
    public void handleMessage(@NonNull Message msg) {
    }

    /****** 页面状态相关 ******/
    protected void hideStateView() {
        // Returns to the content view. Before a state view exists it does nothing.
        if (stateView == null) {
            return;
        }
        stateView.showContent();
    }

    // 网络错误页面
    protected void showNetworkError() {
        // Network-error icon and message, no description, and a retry button with its label.
        showEmptyStateFull(R.mipmap.icon_network_error, getResources().getString(R.string.A2_1_Title_09_20), "", getResources().getString(R.string.BT_15));
    }

    protected void showEmptyState(int icon) {
        showEmptyState(icon, "");
    }

    protected void showEmptyState(int icon, String msg) {
        showEmptyStateFull(icon, msg, "", "");
    }

    protected void showEmptyState(int icon, String msg, String desc) {
        showEmptyStateFull(icon, msg, desc, "");
    }

    /**
     * @param icon     icon为0时，不显示图片
     * @param msg      提示文字信息
     * @param desc     如果desc为空，则隐藏此View
     * @param retryBtn retryBtn为空时, 则隐藏此View
     */
    protected void showEmptyStateFull(int icon, String msg, String desc, String retryBtn) {
        // Loading is dismissed even when there is no state view to show.
        dismissLoading();
        if (stateView == null) {
            return;
        }
        // Switches to the empty layout set in onCreate and returns its view for the lookups below.
        final View view = stateView.showEmpty();
        // The views are looked up once, on the first call, with emptyMsgView as the marker. The
        // retry click goes to onRetry.
        if (emptyMsgView == null) {
            emptyIconView = view.findViewById(R.id.stateEmptyIcon);
            emptyMsgView = view.findViewById(R.id.stateEmptyMsg);
            emptyDescView = view.findViewById(R.id.stateEmptyDesc);
            retryButton = view.findViewById(R.id.stateRetryBtn);
            retryButton.setOnClickListener((v) -> onRetry());
        }
        // Icon 0 removes the image and its space.
        if (icon == 0) {
            emptyIconView.setVisibility(View.GONE);
        } else {
            emptyIconView.setImageResource(icon);
            emptyIconView.setVisibility(View.VISIBLE);
        }
        emptyMsgView.setText(msg);
        if (TextUtils.isEmpty(desc)) {
            // An empty description becomes INVISIBLE and keeps its space, while an empty icon or
            // retry label uses GONE.
            emptyDescView.setVisibility(View.INVISIBLE);
        } else {
            emptyDescView.setVisibility(View.VISIBLE);
            emptyDescView.setText(desc);
        }
        if (TextUtils.isEmpty(retryBtn)) {
            retryButton.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setText(retryBtn);
        }
    }

    /**
     * showEmptyMessage 只显示文字信息，无描述信息，无重试按钮
     *
     * @param symptom
     */
    protected void showEmptyMessage(String symptom) {
        showEmptyMessageDesc(symptom, "");
    }

    protected void showEmptyMessageDesc(String symptom, String desc) {
        showEmptyStateFull(0, symptom, desc, "");
    }

    /**
     * showEmptyMessage 只显示文字信息，重试按钮
     *
     * @param symptom
     * @param desc
     * @param retry
     */
    protected void showEmptyMessageRetry(String symptom, String desc, String retry) {
        showEmptyStateFull(0, symptom, desc, retry);
    }

    protected void onRetry() {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // A non-default font scale calls getResources first, whose reset runs before super handles
        // the new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Every call checks the font scale. When it is not 1.0, the resources are given a default
        // configuration that keeps only the current locale. A system scale of 1.3, for example, is
        // measured back at 1.0. Other configuration fields return to their defaults as well.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // 字体缩放不为默认值时，恢复默认配置并保留当前语言
        if (configuration.fontScale != 1.0f) {
            final Locale tmpLocale = configuration.locale;
            Configuration tmpConfig = new Configuration();
            tmpConfig.setToDefaults();
            LanguageManager.setLocale(tmpConfig, tmpLocale);
            resources.updateConfiguration(tmpConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded after super, so isPageVisible and isFront are false until onStart and onResume
        // run.
        lifecycleEvent = Lifecycle.Event.ON_CREATE;
        handler = getMessageHandler();
        // A handler a page assigns before this point is kept. Otherwise posts go to the message
        // handler.
        if (customizeHandler == null) {
            customizeHandler = handler;
        }
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedHandle();
            }
        };
        // Registered with this activity as lifecycle owner, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        // Saved state wins over the intent. On a fresh start without a "bundle" extra,
        // readArguments is not called at all.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState);
        } else {
            Intent argIntent = getIntent();
            Bundle bundle = argIntent.getBundleExtra("bundle");
            if (bundle != null) {
                readArguments(bundle);
            }
        }
        // isStatusTranslucent is final and true, so the translucent setup and the larger
        // state-view margin always apply.
        boolean isTrans = isStatusTranslucent();
        if (isTrans) {
            setupTranslucentStatusBar();
        }

        int layoutResId = getLayoutResId();
        // A non-zero layout id wins. With 0 and a null createContentView, no content is set.
        if (layoutResId != 0) {
            setContentView(layoutResId);
        } else {
            View contentView = createContentView();
            if (contentView != null) {
                setContentView(contentView);
            }
        }

        View targetView = getStateTargetView();
        if (targetView != null) {
            // The state view is injected over the target. Its top margin keeps it below the title
            // bar, and below the status-bar value too when translucent. It requires margin layout
            // params.
            StateView target = StateView.inject(targetView);
            stateView = target;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
            if (isTrans) {
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.title_height) + getStatusBarHeight();
            } else {
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.title_height);
            }
            // The empty layout whose ids showEmptyStateFull looks up.
            stateView.setEmptyResource(R.layout.common_empty_view);
        }
        // Runs after the content is set, so the title bar views can be found in it.
        initTitleBar2();
        if (!hasTitleBar()) {
            hideTitleBar();
        }
        // Must be set before initContent, whose onInit link reads it.
        createdState = savedInstanceState;
        // the pages' data hooks get the same arguments as readArguments (saved state, else the "bundle" extra)
        readIntentExtras(savedInstanceState != null ? savedInstanceState : getIntent().getBundleExtra("bundle"));
        // Order matters: views, then data, listeners, dark theme and delayed tasks. Each step can
        // rely on the one before.
        initContent();
        initData(savedInstanceState);
        bindListeners();
        // the dark theme goes on once the page's views (and adapters) are made
        initDefault();
        startDelayedTasks();
    }

    /**
     * Runs once the page is set up (after its data step and listeners).
     */
    protected void startDelayedTasks() {
    }

    /**
     * The colour the base gives the status bar over the page (transparent: the page shows under it).
     */
    @ColorInt
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Final, so pages cannot opt out of the translucent status bar in onCreate.
     */
    public final boolean isStatusTranslucent() {
        return true;
    }

    /**
     * 子类可实现，getLayoutResId 为 0 时，返回自身的contentView
     * @return 子类的contentView，或 null
     */
    @Nullable
    protected View createContentView() {
        // Used only when getLayoutResId is 0. getContentRootView is tried first, then the
        // createView chain, which ends in null.
        return getContentView();
    }

    @Nullable
    protected View getContentView() {
        return getRootView();
    }

    @Nullable
    protected View getRootView() {
        // getContentRootView also feeds getStateTargetView. A page returning its root there gets
        // the state view over that same view.
        final View root = getContentRootView();
        return root != null ? root : createView();
    }

    /**
     * The page's content root: the content view itself (a binding's root) or the view in it that the
     * state view covers (getLoadingView). Null by default.
     */
    @Nullable
    protected View getContentRootView() {
        return null;
    }

    @Nullable
    protected View createView() {
        return getContentLayout();
    }

    @Nullable
    protected View getContentLayout() {
        return getRootContentView();
    }

    @Nullable
    protected View getRootContentView() {
        return onContentView();
    }

    @Nullable
    protected View onContentView() {
        return initContentView();
    }

    @Nullable
    protected View initContentView() {
        return null;
    }

    @Nullable
    protected View getStateTargetView() {
        return getEmptyView();
    }

    @Nullable
    protected View getEmptyView() {
        return getStateContainer();
    }

    @Nullable
    protected View getStateContainer() {
        return getLoadingView();
    }

    @Nullable
    protected View getLoadingView() {
        return getContentRootView();
    }

    /**
     * SDK >= 35 时处理状态栏 / 底部导航栏的 window insets
     * @param applyedView
     */
    protected void applyInsets(View applyedView) {
        // A null view is ignored. Below SDK 35 no listener is set, and navigationBarsHeight stays
        // 0.
        if (applyedView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The listener runs on every insets dispatch and replaces any earlier listener on this
            // view.
            ViewCompat.setOnApplyWindowInsetsListener(applyedView, (v, windowInsets) -> {
                int statusBar = 0;
                if (shouldApplyStatusBarPadding()) {
                    Insets statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                    statusBar = statusBarInsets.top;
                }
                int navBar = 0;
                if (isNavigationBarAdaptive()) {
                    Insets navBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    navBar = navBarInsets.bottom;
                    // Stored even when the background-view branch below is not taken, for
                    // getNavigationBarsHeight and applyNavBarColor.
                    navigationBarsHeight = navBar;

                    FrameLayout layout = null;
                    if (v instanceof FrameLayout) {
                        layout = (FrameLayout) v;
                    }
                    @ColorInt int naviBg = getPageBackgroundColor();
                    // Taken for a FrameLayout with children and a non-zero page colour. For
                    // example, a 48 px bar gives the first child a bottom margin of 48 and a 48 px
                    // tagged view at the bottom in the page colour. It returns without padding.
                    if (naviBg != 0 && layout != null && layout.getChildCount() > 0) {
                        // bottom margin 为了 保护正常展示原有界面
                        ViewGroup.MarginLayoutParams layoutParams0 = ((ViewGroup.MarginLayoutParams) layout.getChildAt(0).getLayoutParams());
                        layoutParams0.bottomMargin = navBar;

                        // background view 布局添加
                        View navBarView = null;
                        // Going from the last child to the first and keeping each match leaves the
                        // lowest-index tagged child. That view is reused instead of adding
                        // another.
                        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
                            final View child = layout.getChildAt(i);
                            if (child == null) {
                                continue;
                            }
                            if ("__naviBarView__".equals(child.getTag())) {
                                navBarView = child;
                            }
                        }
                        if (navBarView == null) {
                            navBarView = new View(v.getContext());
                        }
                        navBarView.setTag("__naviBarView__");
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navBar);
                        params.gravity = Gravity.BOTTOM;
                        navBarView.setLayoutParams(params);
                        navBarView.setBackgroundColor(naviBg);
                        // Added only when it has no parent, so repeated dispatches keep a single
                        // bar view.
                        if (navBarView.getParent() == null) layout.addView(navBarView);

                        return windowInsets;
                    }
                }
                // Otherwise plain padding: the top is 0 unless shouldApplyStatusBarPadding, the
                // bottom is the nav-bar inset, and left and right are reset to 0.
                v.setPadding(0, statusBar, 0, navBar);
                return windowInsets;
            });
        }
    }

    /**
     * 获取 屏幕中 原生view - contentView
     *
     * @return
     */
    public View getAndroidContentView() {
        // The first child of android.R.id.content, which is the view setContentView set. It is
        // null before that.
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        return viewGroup.getChildAt(0);
    }

    public int getNavigationBarsHeight() {
        return navigationBarsHeight;
    }

    /**
     * 获取状态栏高度
     */
    protected final int getStatusBarHeight() {
        return AppEnvironment.screenWidth;
    }

    /**
     * 自定义loading dialog
     *
     * @param msg
     * @param isCancelable
     */
    public void showLoadingDialog(CharSequence msg, boolean isCancelable) {
        // Forwards with an empty second line and light=false through the four-argument overload.
        showLoadingDialog(msg, "", isCancelable);
    }

    public void showLoadingDialog(@StringRes int msgId, boolean isCancelable) {
        showLoadingDialog(getResources().getString(msgId), "", isCancelable);
    }

    public void showLoadingDialog() {
        showLoadingDialog("", "", true);
    }

    /**
     * 自定义带有描述的loading dialog
     *
     * @param msg
     * @param msg2
     * @param isCancelable
     */
    public void showLoadingDialog(CharSequence msg, CharSequence msg2, boolean isCancelable) {
        showLoadingDialog(msg, msg2, isCancelable, false);
    }

    /**
     * 自定义带有描述的loading dialog
     *
     * @param msg
     * @param msg2
     * @param isCancelable
     * @param light
     */
    public void showLoadingDialog(CharSequence msg, CharSequence msg2, boolean isCancelable, boolean light) {
        // A finishing activity shows nothing, which avoids showing a dialog on a closing window.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            // A back press on the dialog goes to onLoadingCancelled.
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setBackPressListener(this::onLoadingCancelled);
        }
        // The same dialog is reused; each call passes new texts, cancelability and style.
        loadingDialog.showLoading(light, msg, msg2, isCancelable);
    }

    /**
     * 关闭加载圈
     */
    public void dismissLoading() {
        // Only a showing dialog is dismissed. Before the first show this does nothing.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
            }
        }
    }

    protected void onLoadingCancelled() {
    }

    public boolean isLoadingDialogShowing() {
        // False until a loading dialog has been made and while it is hidden.
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void startActivityForResult(@NonNull Intent intent, int requestCode) {
        // An exception from starting the activity is logged and swallowed only when the explicit
        // target's short name starts with the launcher prefix checked below. Implicit intents and
        // all other targets rethrow.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e1) {
            ComponentName cpt = intent.getComponent();
            // 目标为华为桌面时忽略异常
            if (cpt != null && cpt.flattenToShortString().startsWith("com.huawei.android.launcher")) {
                NiuLog.printStackTrace(e1);
                return;
            }

            throw e1;
        }
    }

    @Nullable
    protected ViewGroup getTitleBarLayout() {
        // The title text's parent, or null before initTitleBar2 found the title.
        return (titleTextView != null) ? (ViewGroup) titleTextView.getParent() : null;
    }

    /**
     * 分享 SDK 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        NiuLog.debug(LOG_TAG, "requestCode= "+requestCode +" , resultCode = " +resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on after super so the social share SDK gets results for the activities it
        // started.
        SocialShare.INSTANCE.dispatchActivityResult(requestCode, resultCode, data);
    }

    /**
     * ShareDialogListener
     */
    @Override
    public void onCloseShareDialog() {
        NiuLog.debug(LOG_TAG, "-----------onCloseShareDialog---------------");
    }

    @Override
    protected void onResume() {
        // First onFirstShow (once), then onPageResume, then any dialog held back while the page
        // was not in front.
        super.onResume();
        lifecycleEvent = Lifecycle.Event.ON_RESUME;
        if (!shown) {
            shown = true;
            onFirstShow();
        }
        onPageResume();
        // 显示页面不在前台时请求显示的 dialog
        if (pendingDialog != null && pendingDialog.isPendingShow()) {
            // Shown only if the dialog is still flagged pending. A failure to show is logged, not
            // thrown.
            NiuLog.error(LOG_TAG, "willShowDialog: " + pendingDialog);
            try {
                pendingDialog.show();
            } catch (Exception e1) {
                NiuLog.printStackTrace(e1);
            }
            // Cleared even when show threw, so each held dialog is tried once.
            pendingDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleEvent = Lifecycle.Event.ON_START;
        // The chain ends in onStartAction, after lifecycleEvent is ON_START.
        onPageStart();
    }

    /** The page became visible (onStart). */
    protected void onPageStart() {
        onStartAction();
    }

    protected void onStartAction() {
    }

    /** The page is no longer visible (onStop). */
    protected void onPageStop() {
        onStopCleanup();
    }

    protected void onStopCleanup() {
    }

    /** The page left the foreground (onPause). */
    protected void onPauseCheck() {
    }

    /** The page's first onResume. */
    protected void onFirstShow() {
    }

    /** Every onResume. */
    protected void onPageResume() {
        // Runs on every resume. The chain ends in the empty onPageShow.
        onResumeCheck();
    }

    protected void onResumeCheck() {
        onResumeAction();
    }

    protected void onResumeAction() {
        onPageShow();
    }

    protected void onPageShow() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleEvent = Lifecycle.Event.ON_STOP;
        NiuLog.debug(LOG_TAG, "onStop");
        onPageStop();
        // Hides the loading only when a share start set the flag. The flag is then cleared either
        // way.
        if (loadingDismissOnStop && loadingDialog != null) {
            loadingDialog.hideLoading();
        }
        loadingDismissOnStop = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleEvent = Lifecycle.Event.ON_PAUSE;
        // Called after lifecycleEvent becomes ON_PAUSE, so isFront is already false inside it.
        onPauseCheck();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // After super, so the page's own data goes into the same outState for the next
        // readArguments.
        super.onSaveInstanceState(outState);
        saveArguments(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleEvent = Lifecycle.Event.ON_DESTROY;
        // Listener hooks run, then dialogs are closed, then pending posts on both handlers are
        // dropped.
        unbindListeners();
        dismissLoading();
        if (shareDialog != null) shareDialog.dismiss();
        if (validTimeDialog != null) validTimeDialog.dismiss();
        if (messageHandler != null) {
            // A null token removes every pending callback and message.
            messageHandler.removeCallbacksAndMessages(null);
        }
        // Skips the second call when the page never set its own handler and both fields hold the
        // same one.
        if (customizeHandler != null && customizeHandler != messageHandler) {
            customizeHandler.removeCallbacksAndMessages(null);
        }

        // release
        if (retryButton != null) retryButton.setOnClickListener(null);
        if (backIconView != null) backIconView.setOnClickListener(null);
        if (rightTitleView != null) rightTitleView.setOnClickListener(null);
        if (rightIconView != null) rightIconView.setOnClickListener(null);

        // The popup is released last, after the click listeners are cleared.
        if (notifyPopWindow != null) notifyPopWindow.release();
    }

    protected boolean isTransparentBackground() {
        return false;
    }

    @Override
    public void finish() {
        // Calls CommonUtils.hideStatusBar before super.finish, so every close path of this class
        // goes through it.
        CommonUtils.hideStatusBar(this);
        super.finish();
    }

    /**
     * 退出页面
     */
    protected void closePage() {
        // The default close: goBack, then onDefaultBackPressed, then finish. A page overriding any
        // link changes what a back press does.
        goBack();
    }

    /**
     * What a back press does when the page has not handled it: the page closes.
     */
    protected void goBack() {
        onDefaultBackPressed();
    }

    protected void onDefaultBackPressed() {
        finish();
    }

    /********
     * 对外暴露的有关 生命周期的方法
     **************/
    // is Activity Visible
    public boolean isFront() {
        // True only between onResume and onPause. Dialogs from tryShowDialog wait otherwise.
        return lifecycleEvent == Lifecycle.Event.ON_RESUME;
    }

    /**
     * 页面 可见性: onStart()/onResume()/onPause()
     *
     * @return
     */
    public boolean isPageVisible() {
        // True after onStart, onResume or onPause. It is false before onStart and after onStop or
        // onDestroy.
        return lifecycleEvent == Lifecycle.Event.ON_RESUME
                || lifecycleEvent == Lifecycle.Event.ON_PAUSE
                || lifecycleEvent == Lifecycle.Event.ON_START;
    }

    /*
     * The pages call the title bar, status bar and window steps by several names; they all come
     * to the members above.
     */

    /**
     * Finds the title bar views (text, right text and icon, back icon) and sets their clicks;
     * onCreate does it once the content is set, and a page calls it again after changing its
     * title bar.
     */
    protected void initTitleBar() {
        // Safe to call again: it re-finds the views and sets a new click listener on each.
        initTitleBar2();
    }

    protected void setupTitleBar() {
        initTitleBar();
    }

    protected void initToolbar() {
        initTitleBar();
    }

    protected void initBaseViews() {
        initTitleBar();
    }

    protected void initBaseView() {
        initTitleBar();
    }

    protected void setupBaseViews() {
        initTitleBar();
    }

    /**
     * Window style before the content: the translucent status bar (onCreate sets it too).
     */
    protected void prepareContentView() {
        initWindowStyle();
    }

    protected void beforeCreateContentView() {
        initWindowStyle();
    }

    protected void beforeSetContentView() {
        initWindowStyle();
    }

    protected void prepareWindow() {
        initWindowStyle();
    }

    protected void initWindow() {
        initWindowStyle();
    }

    protected void applyImmersiveStyle() {
        initWindowStyle();
    }

    protected void setStatusBarTranslucent() {
        initWindowStyle();
    }

    /**
     * False does nothing; it does not undo a translucent status bar.
     */
    protected void setStatusBarTransparent(boolean transparent) {
        if (transparent) {
            initWindowStyle();
        }
    }

    /**
     * Status bar text for the page's theme: dark text on the light theme, light text on the dark.
     */
    protected void initStatusBar() {
        // A light theme gives true, which reaches StatusBarHelper.setStatusBarLight as false.
        setStatusBarTextBlack(isStatusBarLight());
    }

    /** Whether the page's status bar is light (the theme's by default). */
    protected boolean isStatusBarLight() {
        return lightTheme;
    }

    protected void setupStatusBar() {
        initStatusBar();
    }

    /**
     * The theme changed: the status bar text follows the current theme again.
     */
    protected void refreshStatusBar() {
        // Re-reads the theme manager, so later getPageBackgroundColor and applyTitleBarStyle calls
        // follow the new theme.
        lightTheme = ThemeManager.Companion.getInstance().isLight();
        initStatusBar();
    }

    /**
     * dark: the status bar is dark (light text); false gives dark text.
     */
    protected void setStatusBarDark(boolean dark) {
        // dark=true gives setStatusBarTextBlack(false).
        setStatusBarTextBlack(!dark);
    }

    protected void setDarkStatusBar(boolean dark) {
        setStatusBarDark(dark);
    }

    protected void setStatusBarDarkMode(boolean dark) {
        setStatusBarDark(dark);
    }

    /**
     * Puts the page's chrome in the dark (or light) theme: status bar text and the title bar's
     * text, right text and back icon. The page colours its own views.
     */
    protected void setDarkMode(boolean dark) {
        // Updates lightTheme, the status bar and the title bar. It does not run the onEnableTheme
        // chain.
        lightTheme = !dark;
        setStatusBarDark(dark);
        applyTitleBarStyle();
    }

    protected void applyThemeMode(boolean dark) {
        setDarkMode(dark);
    }

    protected void setDarkTheme(boolean dark) {
        setDarkMode(dark);
    }

    protected void setLightMode(boolean light) {
        setDarkMode(!light);
    }

    /**
     * setDarkMode, and on the dark theme also the page's own dark hook (applyDarkMode()).
     */
    protected void applyDarkMode(boolean dark) {
        // The boolean overload; the no-argument applyDarkMode it calls is the dark chain ending in
        // onEnableTheme.
        setDarkMode(dark);
        if (dark) {
            applyDarkMode();
        }
    }

    protected void setDarkStyle(boolean dark) {
        applyDarkMode(dark);
    }

    /**
     * Colours the title bar for the current theme (lightTheme).
     */
    protected void applyTitleBarStyle() {
        // A BaseTitleBarV2 themes itself, and the manual colouring below is skipped.
        final BaseTitleBarV2 titleBarV2 = findViewById(R.id.baseTitleBarV2);
        if (titleBarV2 != null) {
            titleBarV2.updateTheme(lightTheme);
            return;
        }
        final int textColor = CommonUtils.getColor(this, lightTheme ? R.color.light_text_color : R.color.i_white);
        if (titleTextView != null) {
            titleTextView.setTextColor(textColor);
        }
        if (rightTitleView != null) {
            rightTitleView.setTextColor(textColor);
        }
        if (backIconView != null) {
            // The light theme clears the back icon's tint. The dark theme tints it with the same
            // colour as the text.
            if (lightTheme) {
                backIconView.clearColorFilter();
            } else {
                backIconView.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Nullable
    protected View getTitleBarView() {
        return getTitleBarLayout();
    }

    @Nullable
    protected ImageButton getBackIcon() {
        return backIconView;
    }

    protected void setTitleBarVisible(boolean visible) {
        // Hides the title text's parent. Before initTitleBar2 this does nothing.
        final ViewGroup toolbar = getTitleBarLayout();
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void hideTitleBar() {
        setTitleBarVisible(false);
    }

    protected void setTitleBarText(CharSequence title) {
        setTitleBarTitle(title);
    }

    protected void setTitleText(CharSequence title) {
        setTitleBarTitle(title);
    }

    protected void setTitleTextColor(@ColorInt int color) {
        setTitleBarTitleColor(color);
    }

    protected void setTitleBarRightIcon(@DrawableRes int drawableRes) {
        setRightIcon(drawableRes);
    }

    protected void setTitleBarIcon(@DrawableRes int drawableRes) {
        setRightIcon(drawableRes);
    }

    protected void setTitleBarRightText(CharSequence text) {
        setRightTitle(text);
    }

    protected void setRightText(CharSequence text) {
        setRightTitle(text);
    }

    protected void setRightTitleText(CharSequence text) {
        setRightTitle(text);
    }

    protected void showEmptyView(int icon, String msg) {
        showEmptyState(icon, msg);
    }

    protected void showEmptyView(int icon, String msg, String desc) {
        showEmptyState(icon, msg, desc);
    }

    protected void hideEmptyView() {
        hideStateView();
    }

    /**
     * Dims the page (alpha below 1) while a popup is over it; 1 undoes it.
     */
    protected void setBackgroundAlpha(float alpha) {
        // Alpha applies to the whole window: 0.5 draws it at half opacity, and 1 restores it.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    public void showMessage(@StringRes int resId) {
        showToast(resId);
    }

    public void showMessage(CharSequence message) {
        showToast(message);
    }

    public boolean isTitleBarLayoutVisible() {
        ViewGroup toolbar = getTitleBarLayout();
        // Only GONE counts as hidden. An INVISIBLE title bar still reports visible.
        return toolbar != null && toolbar.getVisibility() != View.GONE;
    }
    public boolean isTitleBarLeftIconVisibility() {
        return backIconView != null && backIconView.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置左边返回icon
     *
     */
     public void setTitleBarLeftBackIcon() {
         if (backIconView != null) {
             // Resets the back button to the default back image.
             backIconView.setImageResource(R.mipmap.icon_back_gray);
         }
    }
    public void setTitleBarLeftIcon(@DrawableRes int drawableRes) {
        if (backIconView != null) backIconView.setImageResource(drawableRes);
    }
    public void setTitleBarLeftIconVisibility(int visibility) {
        if (backIconView != null) {
            backIconView.setVisibility(visibility);
        }
    }

    public void setTitleBarRightEnabled(boolean is) {
        if (rightTitleView != null) {
            rightTitleView.setEnabled(is);
        }
    }
    public void setTitleBarRightIconEnabled(boolean is) {
        if (rightIconView != null) {
            rightIconView.setEnabled(is);
        }
    }

    public void setTitleBarRightIconVisibility(int visibility) {
        if (rightIconView != null) {
            rightIconView.setVisibility(visibility);
        }
    }

    public void setTitleBarRightTextSize(float size) {
        setTitleBarRightTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
    /**
     * Sets the size and makes the right text visible in the same call.
     */
    public void setTitleBarRightTextSize(int unit, float size) {
        if (rightTitleView != null) {
            // 设置字号的同时显示右边文案
            rightTitleView.setTextSize(unit, size);
            rightTitleView.setVisibility(View.VISIBLE);
        }
    }
    public void setTitleBarRightVisibility(int visibility) {
        if (rightTitleView != null) {
            rightTitleView.setVisibility(visibility);
        }
    }

    public void showNotifyMessage(CharSequence msg) {
        showNotifyMessage(0, msg, 0);
    }
    public void showNotifyMessage(CharSequence symptom, @DrawableRes int preRes) {
        showNotifyMessage(0, symptom, preRes);
    }

    /**
     * The colour and icon ids go to NotifyPopup unchanged. A finishing page shows nothing.
     */
    public void showNotifyMessage(@ColorRes int bgColor, CharSequence symptom, @DrawableRes int preRes) {
        if (isFinishing()) {
            return;
        }
        if (notifyPopWindow == null) {
            // Made once with the message handler and reused. onDestroy releases it.
            notifyPopWindow = new NotifyPopup(this, getMessageHandler());
        }
        notifyPopWindow.show(bgColor, symptom, preRes);
    }

    public void showNetWorkError() {
        showNotifyMessage(getString(R.string.B80_Text_02), R.mipmap.pic_notibar_success);
    }

    // 刷新收尾
    public void toLoadFinish(PullToRefreshLayout mPullRefreshLayout){
        // Ends both the refresh and the load-more animations. A null layout is ignored.
        if(mPullRefreshLayout!= null) {
            mPullRefreshLayout.finishRefresh();
            mPullRefreshLayout.finishLoadMore(0);
        }
    }

    /**
     * 临时禁用 backPressedCallback，交给默认的返回分发处理，之后恢复其启用状态
     */
    public void superOnBackPressed() {
        // Disables the callback for one dispatch so the next callback or the default back handling
        // runs. For example, enabled becomes disabled, dispatch runs, then it is enabled again.
        boolean isEnableOne = true;
        if (backPressedCallback != null) {
            isEnableOne = backPressedCallback.isEnabled();
            if (isEnableOne) {
                backPressedCallback.setEnabled(false);
            }
        }
        getOnBackPressedDispatcher().onBackPressed();
        // Restored only if the state differs from before, so a callback that was already disabled
        // stays disabled.
        if (backPressedCallback != null && backPressedCallback.isEnabled() != isEnableOne) {
            backPressedCallback.setEnabled(isEnableOne);
        }
    }

    /**
     * 页面在前台时直接显示，否则延迟到 onResume 再显示
     * @param dialog
     */
    public void tryShowDialog(BaseDialog dialog) {
        NiuLog.debug(LOG_TAG, "tryShowDialog: " + isFront());
        // Shown now when the page is resumed. Otherwise it is flagged pending and kept in
        // pendingDialog for the next onResume, replacing any dialog already held.
        if (isFront()) {
            try {
                dialog.show();
            } catch (Exception e1) {
                NiuLog.printStackTrace(e1);
            }
        } else {
            dialog.setPendingShow(true);
            pendingDialog = dialog;
        }
    }

    /*
     * More names the pages call for the window, status bar, title bar and state steps above.
     */

    protected void setupWindow() {
        initWindowStyle();
    }

    protected void setImmersionStatusBar() {
        initWindowStyle();
    }

    protected void immerse(boolean immersive) {
        // true applies the translucent status bar; false does nothing.
        setStatusBarTransparent(immersive);
    }

    protected void immersionScaffold(boolean immersive) {
        setStatusBarTransparent(immersive);
    }

    protected void setStatusBar(boolean dark) {
        setStatusBarDark(dark);
    }

    /** The page's log tag (its class name). */
    @NonNull
    protected String getLogTagSelf() {
        return logTag;
    }

    /**
     * true shows the default cancelable loading dialog with no text; false dismisses it.
     */
    protected void setLoadingVisible(boolean visible) {
        if (visible) {
            showLoadingDialog();
        } else {
            dismissLoading();
        }
    }

    protected void setLoadingEnabled(boolean enabled) {
        setLoadingVisible(enabled);
    }

    /** false: a back press no longer runs the page's back steps (the activity just closes). */
    protected void enableDefaultBackOption(boolean enabled) {
        // false disables backPressedCallback, so back presses skip onBackPressedHandle.
        setBackPressEnabled(enabled);
    }

    protected void addBackOption() {
        showBackButton();
    }

    /**
     * Applies the translucent status bar first, then the text colour for the given mode.
     */
    protected void setTransStatus(boolean dark) {
        initWindowStyle();
        setStatusBarDark(dark);
    }

    protected void setStatusBarTheme(boolean dark) {
        setStatusBarDark(dark);
    }

    protected void setStatusBarMode(boolean dark) {
        setStatusBarDark(dark);
    }

    protected void toggleDarkMode(boolean dark) {
        setDarkMode(dark);
    }

    protected void setRightIconRes(@DrawableRes int drawableRes) {
        setRightIcon(drawableRes);
    }

    protected void setupWindowStyle() {
        initWindowStyle();
    }

    protected void setImmersiveMode() {
        initWindowStyle();
    }

    protected void setImmersiveStatusBar() {
        initWindowStyle();
    }

    protected void setImmersiveStatusBar(boolean immersive) {
        setStatusBarTransparent(immersive);
    }

    protected void applyImmersiveStatusBar() {
        initWindowStyle();
    }

    protected void setTranslucentStatusBar() {
        initWindowStyle();
    }

    protected void applyTranslucentStatusBar() {
        initWindowStyle();
    }

    protected void setTransparentStatusBar() {
        initWindowStyle();
    }

    protected void onEdgeToEdge() {
        initWindowStyle();
    }

    protected void prepareContentWindow() {
        initWindowStyle();
    }

    protected void beforeContentViewCreated() {
        initWindowStyle();
    }

    protected void onPreCreateContentView() {
        initWindowStyle();
    }

    protected void prepareLayout() {
        initWindowStyle();
    }

    protected void prepareContent() {
        initWindowStyle();
    }

    protected void setupBaseLayout() {
        initWindowStyle();
    }

    protected void applyStatusBarStyle() {
        initStatusBar();
    }

    protected void applyStatusBar() {
        initStatusBar();
    }

    protected void showSetThemeStatusBarTextColor() {
        initStatusBar();
    }

    protected void applyStatusBarTheme(boolean dark) {
        setStatusBarDark(dark);
    }

    protected void setStatusBarLightMode(boolean light) {
        setStatusBarTextBlack(light);
    }

    protected void setStatusBarDarkFont(boolean darkFont) {
        setStatusBarTextBlack(darkFont);
    }

    protected void setStatusBarWhiteText(boolean white) {
        setStatusBarTextBlack(!white);
    }

    protected void setTitleBarDarkMode(boolean dark) {
        setDarkMode(dark);
    }

    protected void setDarkTitleBar(boolean dark) {
        setDarkMode(dark);
    }

    protected void setDarkModeEnabled(boolean dark) {
        setDarkMode(dark);
    }

    protected void initDarkMode(boolean dark) {
        setDarkMode(dark);
    }

    protected void initTheme(boolean dark) {
        setDarkMode(dark);
    }

    protected void setupViewsCommon() {
        initTitleBar();
    }

    protected void prepareTitleBar() {
        initTitleBar();
    }

    protected void initTitleBarStyle() {
        applyTitleBarStyle();
    }

    protected void preInitViews() {
        initTitleBar();
    }

    protected void postInitViews() {
        applyTitleBarStyle();
    }

    protected void preSetupViews() {
        initTitleBar();
    }

    protected void postSetupViews() {
        applyTitleBarStyle();
    }

    protected void beforeInitViews() {
        initTitleBar();
    }

    /**
     * The same as hideStateView: the state view shows the content.
     */
    protected void initStateLayout() {
        hideStateView();
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoading();
    }

    protected void showLoadingView() {
        showLoadingDialog();
    }

    protected void showContentView() {
        hideStateView();
    }

    protected void showErrorView(String msg) {
        // Network-error icon with the given message, no description and no retry button.
        showEmptyState(R.mipmap.icon_network_error, msg);
    }

    protected void showErrorView(int icon, String msg, @Nullable String desc, String retryBtn) {
        showEmptyStateFull(icon, msg, desc, retryBtn);
    }

    protected void showRetryView(int icon, String msg, String desc, String retryBtn) {
        showEmptyStateFull(icon, msg, desc, retryBtn);
    }

    protected void showErrorTip(String msg) {
        showToast(msg);
    }

    protected void showNoNetworkError() {
        showNetworkError();
    }

    @NonNull
    protected String getNoNetworkMessage() {
        // The same string showNetworkError shows.
        return getResources().getString(R.string.A2_1_Title_09_20);
    }

    protected void showToastRes(@StringRes int resId) {
        showToast(resId);
    }

    /**
     * The empty/error view's text (null until an empty state was shown).
     */
    @Nullable
    protected TextView getEmptyTextView() {
        // Null until showEmptyStateFull has looked the views up once.
        return emptyMsgView;
    }

    /**
     * The injected state view's empty/error layout, as the pages read it (stateViewHelper).
     */
    protected final StateViewHelper stateViewHelper = new StateViewHelper();

    /**
     * An inner class, so it reads the outer stateView. Each getter calls showEmpty, the same call
     * showEmptyStateFull uses to bring up the empty layout, so reading it shows that layout.
     */
    protected class StateViewHelper {
        @Nullable
        public View getStateView() {
            return stateView != null ? stateView.showEmpty() : null;
        }

        @Nullable
        public View getRootView() {
            return getStateView();
        }

        @Nullable
        public View getEmptyView() {
            return getStateView();
        }
    }

    protected void showBackButton() {
        // Only makes the button visible; its image and click routing stay unchanged.
        if (backIconView != null) {
            backIconView.setVisibility(View.VISIBLE);
        }
    }

    protected void setReturnIcon() {
        setTitleBarLeftBackIcon();
    }

    protected void showTitleBarIcon() {
        showBackButton();
    }

    protected void showTitleBar(boolean visible) {
        setTitleBarVisible(visible);
    }

    protected void showTitleBarRight() {
        setTitleBarRightVisibility(View.VISIBLE);
    }

    protected void showRightButton() {
        setTitleBarRightVisibility(View.VISIBLE);
    }

    protected void setRightButtonText(CharSequence text) {
        setRightTitle(text);
    }

    protected void hideLeftTitle() {
        setTitleBarLeftIconVisibility(View.GONE);
    }

    protected void hideRightButton() {
        // Hides both right views. showTitleBarRight and showRightAction each bring back one of
        // them.
        setTitleBarRightVisibility(View.GONE);
        setTitleBarRightIconVisibility(View.GONE);
    }

    protected void setRightActionIcon(@DrawableRes int drawableRes) {
        setRightIcon(drawableRes);
    }

    protected void showRightAction() {
        setTitleBarRightIconVisibility(View.VISIBLE);
    }

    protected void setHelpIcon(@DrawableRes int drawableRes) {
        setRightIcon(drawableRes);
    }

    protected void showHelpButton() {
        setTitleBarRightIconVisibility(View.VISIBLE);
    }

    protected void setTitleBarTextColor(@ColorInt int color) {
        setTitleBarTitleColor(color);
    }

    protected void setTitleBarBackgroundColor(@ColorInt int color) {
        final ViewGroup toolbar = getTitleBarLayout();
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    protected void setTitleBarTransparent() {
        clearTitleBarBackground();
    }

    @Nullable
    protected View getTitleBackground() {
        return getTitleBarLayout();
    }

    @Nullable
    protected TextView getTitleView() {
        return titleTextView;
    }

    protected int getTitleBarHeight() {
        final ViewGroup toolbar = getTitleBarLayout();
        // Uses the measured height once laid out. Before layout the height is 0, and the
        // title_height dimension is used instead.
        return toolbar != null && toolbar.getHeight() > 0 ? toolbar.getHeight() : (int) getResources().getDimension(R.dimen.title_height);
    }

    protected void setTitleBarRightTextColor(@ColorRes int color) {
        setRightTitleColor(color);
    }

    protected void setTitleBarRightMaxWidth(float dp) {
        setRightTitleMaxWidth(dp);
    }

    protected void setTitleBarRightIconColor(@ColorInt int color) {
        setRightIconColor(color);
    }

    protected void setTitleBarRightTextScale(float scale) {
        if (rightTitleView != null) {
            // Scales the current size in pixels; for example, 34 px with scale 1.5 becomes 51 px.
            // Repeated calls compound.
            rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTitleView.getTextSize() * scale);
        }
    }

    /** The title's maximum width in pixels. */
    protected void setTitleMaxWidth(int px) {
        if (titleTextView != null) {
            titleTextView.setMaxWidth(px);
        }
    }

    /**
     * Title, right text and back icon in one colour (a colour resource).
     */
    protected void setThemeColorRes(@ColorRes int color) {
        // The colour resource is resolved once. The same value colours the title and right text
        // and tints the back icon.
        final int value = CommonUtils.getColor(this, color);
        setTitleBarTitleColor(value);
        if (rightTitleView != null) {
            rightTitleView.setTextColor(value);
        }
        if (backIconView != null) {
            backIconView.setColorFilter(value, PorterDuff.Mode.SRC_IN);
        }
    }

    protected void setThemeTextColor(@ColorRes int color) {
        setThemeColorRes(color);
    }

    /** The page's own content view (the root that setContentView set). */
    @Nullable
    protected View getBaseRootView() {
        // The view setContentView set, or null before that.
        return getAndroidContentView();
    }

    @Nullable
    protected View getContentBackgroundView() {
        return getAndroidContentView();
    }

    @Nullable
    protected ViewGroup getContentGroup() {
        // The platform content frame itself, the parent of getAndroidContentView.
        return findViewById(android.R.id.content);
    }

    @Nullable
    protected View getContentRoot() {
        return getAndroidContentView();
    }

    protected void setDimAmount(float amount) {
        final Window window = getWindow();
        // Turns dimming behind the window on, then sets how dark it is, from 0 (none) to 1 (full).
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(amount);
    }

    /** Shows the status and navigation bars again after a full-screen view. */
    protected void showSystemBar() {
        // Keeps the layout under the status bar while clearing the fullscreen flag, so the bars
        // show again over the content.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void showStatusBar() {
        showSystemBar();
    }

    protected void restoreSystemUi() {
        showSystemBar();
    }
}
