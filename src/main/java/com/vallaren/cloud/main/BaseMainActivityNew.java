/*
 * Runs the app's main screen: a bottom bar of tab views and a set of fragments, both keyed by the
 * MIAN_FUNCTION index, where switchTab shows one fragment and hides the previous one in a single
 * transaction. EventBus subscribers are registered in initViews and removed in onDestroy. They
 * turn app-wide actions (tab jumps, permission requests, sharing, login changes, device switches,
 * message badges, ride state) into dialogs, permission prompts or fragment calls. A location grant
 * comes back through onPermissionGranted, which reads pendingExtra, stored by the request event,
 * to resume a ride check. onCreate builds the presenter before calling super.onCreate, so it
 * already exists for any callback the parent class makes during creation.
 */
package com.vallaren.cloud.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.blesdk.util.BleSdkUtils;
import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseRequestPermissionActivity;
import com.vallaren.cloud.base.ViewFinishable;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.common.receiver.NetworkReceiver;
import com.vallaren.cloud.common.share.ShareInfo;
import com.vallaren.cloud.common.share.SharePlatform;
import com.vallaren.cloud.dialog.TwoButtonDialog;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.main.myinfo.MyInfoFragmentV4;
import com.vallaren.cloud.main.niustatus.NiuStateFragment;
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager;
import com.vallaren.cloud.main.niustatus.view.GoButtonView;
import com.vallaren.cloud.main.socket.StatesSocketApi;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.community.bbs.BbsFragment;
import com.vallaren.cloud.modules.message.AppMessageEvent;
import com.vallaren.cloud.modules.riding.RidingMapSearchActivity;
import com.vallaren.cloud.modules.riding.util.RidingDataHandler;
import com.vallaren.cloud.modules.skate.util.BleRecordSyncer;
import com.vallaren.cloud.modules.team.helper.TeamHelper;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureRepository;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.system.UpdateChecker;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.utils.RouterHelper;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.push.PushHelper;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.carwifi.CarWifiManager;
import com.vallaren.cloud.carwifi.helper.CarWifiHelper;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DeviceSettingsHelper;
import com.vallaren.utils.DeviceUtils;
import com.vallaren.log.NiuLog;
import app.ble.device.BleDeviceManager;
import app.model.EventMessage;
import config.AppEnvironment;
import config.ThemeManager;
import app.common.DeviceType;
import app.common.RuntimeHelper;
import event.AppBackgroundEvent;
import event.ActionCallbackData;
import event.BridgeAction;
import event.CarManageResult;
import event.DataUnitChangedEvent;
import event.RideStateChangedEvent;
import event.StatusResult;
import event.UserActionEvent;
import event.WidgetOptEvent;
import toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMainActivityNew extends BaseRequestPermissionActivity implements ViewFinishable, View.OnClickListener, ThemeManager.ColorModeListener {

    private static final String TAG = "BaseMainActivityNew";

    /**
     * 牛状态
     */
    public static final int MIAN_FUNCTION_NIUSTATUS = 1;
    /**
     * 论坛
     */
    public static final int MIAN_FUNCTION_BBS = 2;
    /**
     * 商城
     */
    public static final int MIAN_FUNCTION_MALL = 3;
    /**
     * 个人信息
     */
    public static final int MIAN_FUNCTION_MYINFO = 4;

    /**
     * Index of the visible tab; -1 means no tab has been shown yet, so switchTab neither deselects
     * nor hides a previous one. It is written to the saved state under "currentTabIndex".
     */
    protected int currentTabIndex = -1;

    /** Light colour mode, as onColorModeChanged last reported it. */
    private boolean isLightMode = true;

    /**
     * Presenter created in onCreate and given this view, attached again in startDelayedTasks and
     * detached with clearView in onDestroy.
     */
    protected MainActivityPresenter mainHelper;

    /**
     * Set from outside through setGoButtonImageView and may stay null, so each use checks it
     * first.
     */
    private GoButtonView goButtonView;

    /**
     * Filled by setShareData, with null replaced by an empty string, and read back by
     * onShareMediaSelected to build the ShareInfo.
     */
    private String shareTitle, shareImage, shareDesc, shareLinkUrl;

    /**
     * Created against the application context in onCreate and unregistered from that same context
     * in onDestroy.
     */
    private NetworkReceiver networkReceiver;

    private long pendingTime;

    /**
     * The three fragment fields are dereferenced without null checks by the login, unit, message,
     * device-list and colour-mode handlers, so they must be set before those events arrive.
     */
    protected NiuStateFragment niuStateFragment;

    protected MyInfoFragmentV4 myInfoFragment;

    protected BbsFragment bbsFragment;

    /******************** UI *****************************************/

    private View containerView;

    /**
     * Bottom bar holding the tab views; the navigationBarShow and navigationBarHide actions toggle
     * it, and applyColorMode recolours it.
     */
    protected BottomBarLayout mainFunctionLayout;

    protected BottomBarTextView stateTabView;

    protected BottomBarTextView myInfoTabView;


    /**
     * Maps a MIAN_FUNCTION index to its tab view; bindListeners attaches click handling only to
     * the views in this map when it runs, and switchTab uses it for the selected state.
     */
    protected final Map<Integer, BottomBarTextView> tabViews = new HashMap<Integer, BottomBarTextView>();

    /**
     * Maps a MIAN_FUNCTION index to the fragment shown for it; switchTab returns at once for an
     * index with no entry here.
     */
    protected final Map<Integer, Fragment> tabFragments = new HashMap<Integer, Fragment>();

    /**
     * Param of the last getLocationPermission or getLocationPermissionForBle action.
     * onPermissionGranted posts it back in a StatusResult and checks it for "GOClick=true" or
     * "GOClick=false"; onNewIntent and onDestroy reset it to null.
     */
    private Object pendingExtra = null;
    /**
     * Raw param of the last share action, returned to listeners in the ActionCallbackData of the
     * share result and then cleared.
     */
    private Object shareData = null;

    @Override
    public View getAndroidContentView() {
        // Returns the window's standard content root.
        return findViewById(android.R.id.content);
    }

    @Nullable
    public View getMainFunctionView() {
        // Null until initViews has looked up the bottom bar.
        return mainFunctionLayout;
    }

    /**
     * 设置分享的数据
     *
     * @param title   标题
     * @param img     分享图片的 url
     * @param desc    描述
     * @param linkUrl 分享的链接
     */
    private void setShareData(String title, String img, String desc, String linkUrl) {
        // Null inputs become empty strings, so later code never sees null; a null linkUrl, for
        // example, becomes "" and onShareMediaSelected then takes the plain startShare path
        // because the link is empty.
        this.shareTitle = title != null ? title : "";
        this.shareImage = img != null ? img : "";
        this.shareDesc = desc != null ? desc : "";
        this.shareLinkUrl = linkUrl != null ? linkUrl : "";

        // The fields are assigned before the dialog opens, so onShareMediaSelected, which builds
        // the ShareInfo from them, sees this request's values.
        showShareDialog();
    }

    /**
     * Target of the exit dialog's left button; it runs logoutAndExit on the given instance.
     */
    static void callBackRefresh(BaseMainActivityNew bman) {
        bman.logoutAndExit();

    }

    /**
     * Returns false on every path, so handleBackPressed always goes on to the exit dialog. Along
     * the way it may call interceptQuit for unsupported product types and onAppBackground for
     * smart-watch types, but only when a real token exists and a vehicle SN is stored.
     */
    private boolean checkCarBindState() {

        // No token, or the experience-mode token: nothing is checked.
        if (LoginStore.getInstance().isTokenMissing() || LoginStore.getInstance().isTokenExperienceMode()) {
            return false;
        }

        // 未绑定车辆
        if (VehicleStore.getInstance().getSn().length() == 0) {
            return false;
        }

        String productType = VehicleStore.getInstance().getProductType();

        // The && short-circuits, so interceptQuit is only called for product types that
        // isUnsupported accepts.
        if (DeviceType.isUnsupported(productType) && RouterHelper.getInstance().interceptQuit(this, true)) {
            return false;
        }

        if (DeviceType.isSmartWatchEnabled(productType)) {
            RouterHelper.getInstance().onAppBackground();
        }
        return false;
    }

    /**
     * Detects a double tap on the already-selected tab. Switching tabs resets the timer to 0, so
     * the tap that switched never counts. Example: on tab 4, a tap at 1000 ms stores 1000; a
     * second tap at 1300 ms gives diff 300, below 400, and onTabDoubleClick(4) runs.
     */
    private void handleTabReselect(int curIndex, int toIndex) {
        if (curIndex == toIndex) {
            long now = System.currentTimeMillis();
            long diff = now - lastTabClickTime;
            lastTabClickTime = now;
            if (diff < 400) {
                onTabDoubleClick(curIndex);
            }
        } else {
            lastTabClickTime = 0;
        }
    }

    /**
     * Hook called by onAppMessageEvent for msgType 6 with its Boolean extra; empty here.
     */
    protected void onMessageFlagChanged(boolean hasNewMessage) {

    }

    /**
     * Hook called by onAppMessageEvent for msgTypes 1, 2, 4, 5 and 7; empty here.
     */
    protected void onMessageRefresh() {

    }

    /**
     * Hook called with msgType 8's Boolean extra, and with false by onDeviceListEvent when no cars
     * are left; empty here.
     */
    protected void onRefreshStateChanged(boolean show) {

    }

    /**
     * Shows the fragment for index, hides the previous one, moves the selected state and notifies
     * onTabChanged. It is synchronized on the activity, so concurrent calls cannot interleave
     * their updates of currentTabIndex.
     */
    protected synchronized void switchTab(int index) {
        Fragment fragment = tabFragments.get(index);
        if (fragment == null) {
            return;
        }
        int prevIndex = currentTabIndex;
        currentTabIndex = index;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String tag = fragment.getClass().getSimpleName();
        // The fragment is added under its simple class name the first time; once it is added, or a
        // fragment with that tag is found, it is only shown.
        if (!fragment.isAdded() && getSupportFragmentManager().findFragmentByTag(tag) == null) {
            transaction.add(R.id.fragment_container, fragment, tag);
        } else {
            transaction.show(fragment);
        }

        // The previous tab is cleared and its fragment hidden only on a real change from an
        // existing tab; calling again with the current index just re-shows it.
        if (prevIndex != index && prevIndex != -1) {
            BottomBarTextView prevTab = tabViews.get(prevIndex);
            if (prevTab != null) {
                prevTab.setSelected(false);
            }
            Fragment prevFragment = tabFragments.get(prevIndex);
            if (prevFragment != null) {
                transaction.hide(prevFragment);

            }
        }

        // commitAllowingStateLoss does not throw when the state has already been saved, but such a
        // change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();

        BottomBarTextView tab = tabViews.get(index);
        if (tab != null) {
            tab.setSelected(true);
        }

        // 子类视需要重写此方法,可以捕获到发生 Tab 切换的动作
        onTabChanged(prevIndex, index);

        // With no token and the licence not yet agreed, the chosen index is cached under
        // "mainActivityIndex" in RuntimeHelper.
        if (LoginStore.getInstance().isTokenMissing() && !AppSettingsStore.isLicenceAgreed()) {
            RuntimeHelper.cacheDataWithKey("mainActivityIndex", index);
        }
    }

    /**
     * Reconfigures the shared msgDialog; its right button opens the privacy screen through
     * RouterHelper, and its left button only closes it.
     */
    private void showBluetoothPromptDialog() {
        ensureMsgDialog();
        msgDialog.setTitle(R.string.N_269_C);
        msgDialog.setMessageText(R.string.N_270_L);
        msgDialog.setRightButtonText(R.string.BT_30);
        msgDialog.setLeftButtonText(R.string.BT_01);
        msgDialog.setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
                RouterHelper.getInstance().openPrivacy(view.getContext().getApplicationContext());
            }
        });
        // An empty tag keeps onActivityResult from dismissing this dialog, since that check only
        // matches the "openBle" tag.
        msgDialog.getMessageView().setTag("");
        msgDialog.show();
    }

    /**
     * Replaces the shared msgDialog with one built by NiuStatusDialogManager. The "openBle" tag
     * lets onActivityResult close it once Bluetooth is on, and later ensureMsgDialog calls reuse
     * this instance.
     */
    private void showOpenBleDialog() {
        msgDialog = NiuStatusDialogManager.createBluetoothDialog(this);
        msgDialog.getMessageView().setTag("openBle");
        msgDialog.show();
    }

    /**
     * Reuses the shared dialog to prompt for GPS; the right button opens the system GPS settings.
     */
    private void showEnableGpsDialog() {
        ensureMsgDialog();
        msgDialog.setTitle(R.string.A_194_C_20);
        msgDialog.setMessageText(R.string.A_202_L);
        msgDialog.setLeftButtonText(R.string.BT_02);
        msgDialog.setRightButtonText(R.string.BT_01);
        msgDialog.setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
                IntentUtils.openGpsSettings(BaseMainActivityNew.this);
            }
        });
        msgDialog.getMessageView().setTag("");
        msgDialog.show();
    }

    /**
     * The single dialog behind every prompt on this screen; each show method rewrites its title,
     * texts, listener and tag before showing it.
     */
    private TwoButtonMsgDialog msgDialog = null;
    /**
     * Time of the last tap counted by handleTabReselect, or 0 after a tab change.
     */
    private long lastTabClickTime = 0;

    /**
     * Creates the shared dialog lazily; selectButton(false) is only applied to a dialog made here,
     * not to the one from showOpenBleDialog.
     */
    private void ensureMsgDialog() {
        if (null == msgDialog) {
            msgDialog = new TwoButtonMsgDialog(this);
            msgDialog.selectButton(false);
        }
    }

    @Override
    public boolean isViewFinished() {
        return isFinishing();
    }

    @Override
    protected boolean handleBackPressed() {
        // Back is always consumed; the screen is only left through the exit dialog's left button.
        if (checkCarBindState()) {
            return true;
        }
        showExitConfirmDialog();
        return true;
    }

    @Override
    protected void startDelayedTasks() {
        // Nothing is scheduled until the licence is agreed. The posts run on containerView, so
        // initViews must have run first, and each posted method checks isFinishing because it may
        // fire after the activity has closed.
        if (!AppSettingsStore.isLicenceAgreed()) {
            return;
        }
        mainHelper.onAttachActivity(this);
        mainHelper.showDelayedPrompt(getApplicationContext());
        if (AppEnvironment.IS_DOMESTIC && LoginStore.getInstance().isLoggedIn()) {
            // Runs after 1 s, and only for domestic builds with a logged-in user.
            containerView.postDelayed(this::initTeamHelper, 1000L);
        }
        // Then delayedInit runs after 6 s, reportDelayedStats after 13 s and, on public builds
        // only, showTaskPopup after 8 s.
        containerView.postDelayed(() -> delayedInit(this), 6000L);
        containerView.postDelayed(this::reportDelayedStats, 13000L);

        if (UpdateChecker.isPublicBuild()) {
            containerView.postDelayed(this::showTaskPopup, 8000L);
        }
    }

    /**
     * Exits from the main screen: it stops a running record sync for kick scooters, finishes,
     * drops the socket and BLE state, resets tire-pressure and runtime caches, and clears
     * experience-mode data. If no SN is then stored, it finishes the whole stack and restarts the
     * process.
     */
    private void logoutAndExit() {

        String productType = VehicleStore.getInstance().getProductType();
        if (DeviceType.isKickScooter(productType)) {
            if (BleRecordSyncer.Companion.getInstance().isSyncing()) {
                BleRecordSyncer.Companion.getInstance().cancelSync();
            }
        }

        // finish() does not stop this method, so the cleanup below still runs in this same call.
        finish();

        // 断开和 websocket 的连接
        StatesSocketApi.getInstance().disconnect();
        RouterHelper.getInstance().syncBleState(false);
        //清除胎压缓存
        TirePressureRepository.Companion.getInstance().reset(getApplicationContext());

        RuntimeHelper.getInstance().clearCache();

        // 重置数据
        if (LoginStore.getInstance().isTokenExperienceMode()) {
            LoginStore.getInstance().setTokenExperienceMode(false);
            VehicleStore.getInstance().clearCarInfo();
            CarManager.getInstance().clearCarList();
        }
        // Checked after the experience-mode reset. Only when no SN remains is every activity
        // finished and the process restarted; with a bound vehicle, this activity alone closes.
        if (TextUtils.isEmpty(VehicleStore.getInstance().getSn())) {
            ActivityStack.INSTANCE.finishAll();
            Handler handler = new Handler(Looper.getMainLooper());
            // The restart runs 300 ms later on the main looper, after finishAll has been called.
            handler.postDelayed(this::restartApp, 300);
        }
    }

    /**
     * Gate in front of starting a ride; each failed check shows one prompt and returns, so the
     * user must trigger the ride again after fixing it. goBtn marks a Go-button press and is
     * passed on to the location request and to startRiding.
     */
    private void startRidingCheck(boolean goBtn) {

        if (AppEnvironment.IS_DOMESTIC) {
            if (LoginFlowHelper.checkLoginOrPrivacy(getApplicationContext()) || LoginFlowHelper.isLoginBlocked()) {
                return;
            }
        }

        //Go 按钮点击且无后台定位权限直接弹出开启提示框
        if (AppEnvironment.IS_OVERSEAS) {
            // Overseas builds need the full set of location permissions for any trigger.
            if (!DeviceUtils.INSTANCE.hasAllLocationPermissions(getApplicationContext())) {
                showPermissionRequest(createLocationParamsWithFlag(getString(R.string.check_location_permission_for_go), goBtn));
                return;
            }
        } else {
            // Domestic builds ask for background location only when the Go button was pressed.
            if (goBtn && !DeviceUtils.INSTANCE.hasBackgroundLocationPermission(getApplicationContext())) {
                showPermissionRequest(createLocationParamsWithFlag(getString(R.string.check_location_permission_for_go) + "\n" + getString(R.string.Text_1873_L), true));
                return;
            }
        }

        String productType = VehicleStore.getInstance().getProductType();
        // Unsupported product types go through a Bluetooth chain instead of riding: permission,
        // then adapter enabled, then BLE ready.
        if (DeviceType.isUnsupported(productType)) {
            if (!DeviceUtils.INSTANCE.hasBluetoothPermission(this)) {
                showPermissionRequest(createBleScanParams(""));
                return;
            }
            if (!BleSdkUtils.isBlueEnable()) {
                showOpenBleDialog();
                return;
            }

            if (!BleDeviceManager.getInstance().isBleReady()) {
                showBluetoothPromptDialog();
                return;
            }

            // When every Bluetooth check passes, the permission settings screen opens with a
            // slide-up animation and no ride is started.
            RouterHelper.getInstance().openPermissionSettings(this);
            overridePendingTransition(R.anim.slide_in_from_bottom, 0);
            return;
        }

        if (AppEnvironment.IS_DOMESTIC) {
            // Domestic builds pause the status dialogs just before the ride screen opens.
            NiuStatusDialogManager.getInstance().notifyPause();
        }

        // "main" is passed as the source of the ride start.
        IntentUtils.startRiding(this, "main", goBtn);
    }

    public void checkNotificationsPermission() {
        // Only Android 13 and later, where notifications need a runtime permission, and only when
        // they are currently disabled.
        if (DeviceUtils.INSTANCE.isAndroid13OrLater()
                && !DeviceUtils.INSTANCE.isNotificationEnabled(this)) {
            showPermissionRequest(createNotificationParams());
        }
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        NiuLog.debug(TAG, "---onRequestPermissionCancel--reqCode = " + requestCode);
        super.onPermissionDenied(requestCode);
        // The subclass hook's return value is ignored here.
        handlePermissionCancel(requestCode);
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        NiuLog.debug(TAG, "---onRequestPermissionSuccess--reqCode = " + requestCode);
        super.onPermissionGranted(requestCode);
        // A subclass that returns true takes over the result, and the location handling below is
        // skipped.
        if (consumePermissionResult(requestCode)) {
            return;
        }
        switch (requestCode) {
            case requestLocationPermissionCode:
                // The grant is posted with pendingExtra so listeners can tell which request it
                // answers. "GOClick=true" resumes startRidingCheck(true), "GOClick=false" resumes
                // startRidingCheck(false), and any other extra only posts the event.
                EventBus.getDefault().post(new StatusResult(true, requestCode, pendingExtra));
                if ("GOClick=true".equals(pendingExtra)) {
                    startRidingCheck(true);
                } else if ("GOClick=false".equals(pendingExtra)) {
                    startRidingCheck(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hook called on each denial; this base version handles nothing and returns false.
     */
    protected boolean handlePermissionCancel(int requestCode) {
        return false;
    }

    // 子类处理权限请求结果，返回 true 表示已处理
    protected boolean consumePermissionResult(int requestCode) {
        return false;
    }

    @Override
    protected void bindListeners() {
        // Only views already in tabViews get this activity as their click listener.
        for (View tabView : tabViews.values()) {
            tabView.setOnClickListener(this);
        }
        ThemeManager.Companion.getInstance().addColorModeListener(this);
        // BleDeviceManager is initialised with the application context, not the activity.
        BleDeviceManager.getInstance().init(getApplicationContext());
    }

    @Override
    protected void unbindListeners() {
        super.unbindListeners();
        // Clears both click and touch listeners on every tab view, then stops listening to
        // colour-mode changes.
        for (View tabView : tabViews.values()) {
            tabView.setOnClickListener(null);
            tabView.setOnTouchListener(null);
        }
        ThemeManager.Companion.getInstance().removeColorModeListener(this);

    }

    /**
     * Receives every BridgeAction whose action string onMainActivityActionEvent does not handle
     * itself.
     */
    protected void onOtherActionEvent(BridgeAction actionEvent) {

    }

    /**
     * Called after the login and logout handling in onUserLoginEvent.
     */
    protected void onUserStateChanged() {
    }

    // 子类负责切换自身的进入动作
    protected void onTabChanged(int prevIndex, int curIndex) {
    }

    /**
     * Called by handleTabReselect when the current tab is tapped twice within 400 ms.
     */
    protected void onTabDoubleClick(int index) {
    }

    protected boolean isMainTab(int index) {
        // Inclusive range of 1 to 4, so it accepts MIAN_FUNCTION_MALL as well; -1, 0 or 5 are
        // rejected. onNewIntent uses it to filter the "index" extra.
        return index >= MIAN_FUNCTION_NIUSTATUS && index <= MIAN_FUNCTION_MYINFO;
    }

    private void restartApp() {
        // Analytics is initialised again just before the process kills itself.
        EventTracker.INSTANCE.initAnalytics(getApplicationContext());
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * For unsupported types, the Go animation follows isBluetoothCar for the current SN. Otherwise
     * the riding data handler is initialised and the animation follows isRidingEnabled.
     */
    private void handleDeviceSwitch(String productType) {
        if (DeviceType.isUnsupported(productType)) {
            updateGoButtonAnim(false);
            return;
        }
        RidingDataHandler.Companion.getInstance().init();
        updateGoButtonAnim(true);
    }

    private void initTeamHelper() {
        // Posted 1 s earlier from startDelayedTasks, so the activity may already be closing.
        if (isFinishing()) {
            return;
        }
        TeamHelper.Companion.getInstance().finishTeamRide(BaseMainActivityNew.this);
    }

    private void delayedInit(BaseMainActivityNew bman) {
        if (isFinishing()) {
            return;
        }
        // The activity is passed in explicitly as the view for the main dialog request; the notice
        // request is made only on domestic builds.
        mainHelper.requestMainDialogInfo(bman);
        if (AppEnvironment.IS_DOMESTIC) {
            mainHelper.requestAppNotice(this);
        }
        EventTracker.INSTANCE.trackCounter(3);
    }

    private void reportDelayedStats() {
        if (isFinishing()) {
            return;
        }
        // Posted 13 s after startDelayedTasks.
        EventTracker.INSTANCE.trackCounter(5);
    }

    private void showTaskPopup() {
        if (isFinishing()) {
            return;
        }
        // A new UpdateChecker is built on each call.
        UpdateChecker updateChecker = new UpdateChecker(true);
        updateChecker.checkUpdate(this);
    }

    /**
     * The left button (BT_01) runs logoutAndExit through callBackRefresh; the right button only
     * closes the dialog.
     */
    protected void showExitConfirmDialog() {
        ensureMsgDialog();
        msgDialog.setTitle(R.string.A5_1_Title_01_24);
        msgDialog.setLeftButtonText(R.string.BT_01);
        msgDialog.setRightButtonText(R.string.BT_02);
        msgDialog.setMessageText(R.string.A5_1_Text_01);
        msgDialog.setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {

            @Override
            public void onLeftClick(View view) {
                callBackRefresh(BaseMainActivityNew.this);
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        msgDialog.getMessageView().setTag("");
        // Repeated back presses reconfigure the same dialog, but it is not shown again while it is
        // already visible.
        if (!msgDialog.isShowing()) {
            msgDialog.show();
        }
    }

    protected void handleDeviceSwitched(String productType, String sn) {
        NiuLog.info(TAG, "--------onDeviceSwitched---------productType = " + productType);
        // The Go animation stops at once, is recomputed 100 ms later by handleDeviceSwitch, and
        // CarManager is notified right away.
        if (goButtonView != null) {
            goButtonView.setAnim(false);
        }
        containerView.postDelayed(() -> handleDeviceSwitch(productType), 100L);
        CarManager.getInstance().notifyDeviceSwitched();
    }

    /**
     * true: the animation follows RouterHelper.isRidingEnabled. false: it follows isBluetoothCar
     * for the stored SN. It does nothing while no GoButtonView is set.
     */
    private void updateGoButtonAnim(boolean word) {
        if (goButtonView == null) {
            return;
        }
        if (word) {
            goButtonView.setAnim(RouterHelper.getInstance().isRidingEnabled());
            return;
        }
        goButtonView.setAnim(RouterHelper.getInstance().isBluetoothCar(VehicleStore.getInstance().getSn()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_new;
    }

    @Override
    protected void initViews() {

        // EventBus rejects a second registration of the same subscriber, so this must run once per
        // instance; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        containerView = findViewById(R.id.fragment_container);

        mainFunctionLayout = findViewById(R.id.main_function);
        stateTabView = mainFunctionLayout.findViewById(R.id.main_buttom_state);
        myInfoTabView = mainFunctionLayout.findViewById(R.id.main_buttom_my_info);

        // The keys are the same MIAN_FUNCTION indices that switchTab, onClick and applyColorMode
        // use.
        tabViews.put(MIAN_FUNCTION_NIUSTATUS, stateTabView);
        tabViews.put(MIAN_FUNCTION_MALL, mainFunctionLayout.findViewById(R.id.main_buttom_mall));
        tabViews.put(MIAN_FUNCTION_MYINFO, myInfoTabView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainHelper = new MainActivityPresenter();
        mainHelper.setView(this);
        super.onCreate(savedInstanceState);
        NiuLog.debug(TAG, "onCreate");

        // On notched devices running API 28 or later, the window goes fullscreen and lays out into
        // the short-edge cutout. layoutInDisplayCutoutMode only exists from API 28, hence the
        // version check.
        if (DeviceSettingsHelper.INSTANCE.hasNotch(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        networkReceiver = NetworkReceiver.create(getApplicationContext());


        // The navigation bar takes the current theme's colour before any onColorModeChanged call
        // arrives.
        applyNavigationBarMode(ThemeManager.Companion.getInstance().isLight());


        // The push badge is cleared through the application context.
        PushHelper.clearBadgeNumber(ActivityStack.INSTANCE.getApplication());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NiuLog.debug(TAG, "onRestart");
        // The theme is refreshed on restart only when the stored colour mode is the string "0".
        if ("0".equals(ThemeManager.Companion.getInstance().getColorMode())) {
            ThemeManager.Companion.getInstance().refresh(getApplicationContext(), false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        NiuLog.debug(TAG, "onStart");
        RidingDataHandler rideHandler = RidingDataHandler.Companion.getInstance();
        // Any navigation still running in RidingDataHandler is force-stopped whenever the main
        // screen starts again.
        if (rideHandler.isNavigating()) {
            rideHandler.forceStop();
        }

        if (AppEnvironment.IS_DOMESTIC) {
            // Domestic builds drop an open car Wi-Fi socket at that point too.
            if (CarWifiManager.Companion.getInstance().isConnected()) {
                CarWifiHelper.INSTANCE.disconnectCarSocket(null);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        NiuLog.debug(TAG, "onStop");
        // The Go animation stops whenever the screen is no longer visible.
        if (goButtonView != null) {
            goButtonView.setAnim(false);
        }
    }

    @Override
    protected void onShareMediaSelected(@NonNull SharePlatform shareMedia, @Nullable Object params) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "onRequestShareDataBean params =" + params);
        }
        ShareInfo shareInfo = new ShareInfo(shareMedia);
        shareInfo.setTitle(shareTitle);
        shareInfo.setSubtitle(shareDesc);
        shareInfo.setIconUrl(shareImage);
        shareInfo.setShareUrl(shareLinkUrl);
        // An empty link, or one starting with "http", goes to startShare; any other link goes to
        // startShareWithExtra.
        if (TextUtils.isEmpty(shareLinkUrl) || shareLinkUrl.startsWith("http")) {
            startShare(shareInfo);
        } else {
            startShareWithExtra(shareInfo, null);
        }
    }

    @Override
    protected void onShareResult(SharePlatform shareMedia, boolean success, boolean cancel) {
        super.onShareResult(shareMedia, success, cancel);
        // The original share param returns to listeners with the outcome and is then cleared, so a
        // later result cannot resend it.
        EventBus.getDefault().post(new ActionCallbackData("share", success, shareData));
        shareData = null;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The tab index is stored before super runs, and any exception thrown by super is logged
        // rather than passed on.
        outState.putInt("currentTabIndex", currentTabIndex);
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception ex) {
            NiuLog.warn(TAG, "super.onSaveInstanceState exception");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent.
        setIntent(intent);
        NiuLog.debug(TAG, "onNewIntent");
        if (intent != null) {
            // The "index" extra defaults to the current tab, so an intent without it causes no
            // switch. Example: on tab 1 with index=4, isMainTab(4) holds and switchTab(4) runs.
            int mainIndex = intent.getIntExtra("index", currentTabIndex);
            NiuLog.debug(TAG, "onNewIntent switch to index = " + mainIndex);
            if (isMainTab(mainIndex) && mainIndex != currentTabIndex) {
                switchTab(mainIndex);
            }
        }

        // A permission grant that arrives after this point posts a null extra and does not resume
        // a ride check.
        pendingExtra = null;
        shareData = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 333 with Bluetooth now enabled, the dialog is closed only if it is the one
        // tagged "openBle", and the enabled state is posted.
        if (requestCode == 333) {
            if (BleSdkUtils.isBlueEnable()) {
                if (msgDialog != null && msgDialog.isShowing() && "openBle".equals(msgDialog.getMessageView().getTag())) {
                    msgDialog.dismiss();
                }
                BleDeviceManager.getInstance().postBluetoothState(true);
            }
        } else if (requestCode == 332) {
            NiuLog.debug(TAG, "---开启GPS请求返回--");
            // For request 332, the current GPS state is posted as a StatusResult with code 701 and
            // an empty extra.
            EventBus.getDefault().post(new StatusResult(
                    DeviceUtils.INSTANCE.isGpsEnabled(getApplicationContext()),
                    701, ""));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityActionEvent(BridgeAction actionEvent) {
        // Runs on the main thread and is ignored once the activity is finishing; onUserLoginEvent
        // also calls it directly.
        if (!isFinishing()) {
            String action = actionEvent.getAction();
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "onMainActivityActionEvent, action = " + action + " extraData=" + actionEvent.getParam());
            }
            if ("switchTargetDevice".equals(action)) {
                // Only a String param is treated as the SN to switch to.
                if (actionEvent.getParam() instanceof String) {
                    CarManageBean bikeBean = CarManager.getInstance().getCarBySn((String) actionEvent.getParam());
                    NiuStatusDialogManager.getInstance().onSwitchDevice(bikeBean);
                }
            } else if ("navigationBarShow".equals(action)) {
                NiuLog.error(TAG, "main_function.getVisibility() = " + mainFunctionLayout.getVisibility());
                CommonUtils.setVisibilityIfChanged(mainFunctionLayout, View.VISIBLE);
                // bringToFront keeps the bar drawn above the fragment container.
                mainFunctionLayout.bringToFront();

            } else if ("navigationBarHide".equals(action)) {
                CommonUtils.setVisibilityIfChanged(mainFunctionLayout, View.INVISIBLE);
            } else if ("eventDeviceSwitched".equals(action)) {
                handleDeviceSwitched(VehicleStore.getInstance().getProductType(), VehicleStore.getInstance().getSn());
            } else if ("enableBluetooth".equals(action)) {
                IntentUtils.openBluetooth(this);
            } else if ("enableGps".equals(action)) {
                showEnableGpsDialog();
            } else if ("getLocationPermission".equals(action)) {//获取定位权限
                // The param is stored before the request so onPermissionGranted can read it;
                // "NiuStateFragmentLocationPermission" gets the store-specific text.
                pendingExtra = actionEvent.getParam();
                if ("NiuStateFragmentLocationPermission".equals(pendingExtra)) {
                    showPermissionRequest(createLocationParams(getResources().getString(R.string.check_location_permission_for_store)));
                } else {
                    showPermissionRequest(createDefaultLocationParams());
                }
            } else if ("getLocationPermissionForBle".equals(action)) {//获取定位权限
                pendingExtra = actionEvent.getParam();
                showPermissionRequest(createBleLocationParams());
            } else if ("getBlePermission".equals(action)) {//获取蓝牙搜索权限
                showPermissionRequest(createBleScanParams(null));
            } else if ("getBlePermissionForWifi".equals(action)) {//获取蓝牙搜索权限
                showPermissionRequest(createBleScanParams(getString(R.string.request_ble_permission_for_wifi)));
            } else if ("getBackgroundLocationPermissionForWifi".equals(action)) {
                showPermissionRequest(createLocationParamsWithFlag(
                        getString(R.string.check_location_permission_for_go) + "\n" + getString(R.string.Text_1873_L), true));
            } else if ("getNearWifiDevice".equals(action)) {//获取NearWifiDevice权限
                showPermissionRequest(createNearbyWifiParams());
            } else if ("share".equals(action)) {
                // The local JSONObject declared next shadows this field; the lines that write
                // this.shareData refer to the field.
                shareData = actionEvent.getParam();
                JSONObject shareData = null;
                if (actionEvent.getParam() instanceof String) {
                    shareData = JsonUtils2.parseJsonObject(((String) actionEvent.getParam()));
                }
                // A non-String or unparseable param shows a toast, posts a failed share result and
                // clears the field.
                if (shareData != null) {
                    // Missing keys come back as null from getString, and setShareData turns them
                    // into empty strings.
                    String title = shareData.getString("title");
                    String imageUrl = shareData.getString("thumbImg");
                    String desc = shareData.getString("desc");
                    String linkUrl = shareData.getString("linkUrl");
                    setShareData(title, imageUrl, desc, linkUrl);
                } else {
                    ToastUtils.show(R.string.B2_8_Text_02);
                    EventBus.getDefault().post(new ActionCallbackData("share", false, this.shareData));
                    this.shareData = null;
                }
            } else if ("eventRefreshTokenSuccess".equals(action)) {
                // The list is reloaded only when it is empty and no initial load is already
                // running.
                if (!CarManager.getInstance().hasCars() && !CarManager.getInstance().isInitTaskRunning()) {
                    NiuLog.warn(TAG, "刷新车辆列表");
                    CarManager.getInstance().refreshCarList();
                }
            } else if ("goLinkRiding".equals(action)) {
                // Boolean.TRUE.equals treats a null or non-Boolean param as false.
                startRidingCheck((Boolean.TRUE.equals(actionEvent.getParam())));
            } else {
                onOtherActionEvent(actionEvent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(UserActionEvent actionEvent) {
        if (!isFinishing()) {
            String action = actionEvent.getAction();
            NiuLog.info(TAG, "onUserLoginEvent, action = " + action);
            if ("UserLoginSuccess".equals(action)) {
                // The loading dialog opened here is dismissed by onDeviceListEvent when the device
                // list result arrives.
                showLoadingDialog("", false);
                LoginStore.getInstance().setTokenExperienceMode(false);
                // Called directly rather than posted, so the bar shows within this event.
                onMainActivityActionEvent(new BridgeAction("navigationBarShow"));
                CarManager.getInstance().initCarList();
                niuStateFragment.clearAdsData();
                myInfoFragment.refreshAccountState();
                onUserStateChanged();
            } else if ("UserLogout".equals(action)) {
                // Logout refreshes the same fragments but does not reload the car list.
                niuStateFragment.clearAdsData();
                myInfoFragment.refreshAccountState();
                onUserStateChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataUnitChangedEvent(DataUnitChangedEvent dataUnitEvent) {
        NiuLog.info(TAG, "onDataUnitChangedEvent , type = " + dataUnitEvent.getType());
        if (isFinishing()) {
            return;
        }
        // Only type 1 is passed on to the two fragments.
        if (dataUnitEvent.getType() == 1) {
            myInfoFragment.handleDataUnitChangedEvent(dataUnitEvent);
            niuStateFragment.handleDataUnitChangedEvent(dataUnitEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWidgetOpt(WidgetOptEvent event){
        // Type 5 starts the ride check as if not from the Go button; any other type moves to tab 1
        // unless it is already shown.
        fromWidget = true;
        if(event.getType()==5) {
            startRidingCheck(false);
            return;
        }
        if(currentTabIndex !=1) {//非t1 跳转牛状态页
            switchTab(1);
        }
    }

    private boolean fromWidget =false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalRideStateChangedEvent(@NonNull RideStateChangedEvent rideEvent) {
        if (isFinishing()) {
            return;
        }
        if (rideEvent.getRideType() == 2) {
            updateGoButtonAnim(false);
            return;
        }
        updateGoButtonAnim(true);
    }

    /**
     * Two passes: the hooks first, then badge and forum refresh only while a token exists.
     * Example: msgType 1 calls onMessageRefresh, then refreshMessageBadge and
     * bbsFragment.reloadData; msgType 5 refreshes and updates the badge only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppMessageEvent(AppMessageEvent event) {
        if (isFinishing()) {
            return;
        }

        int msgType = event.getMsgType();
        NiuLog.info(TAG, "onAppMessageEvent, msgType=" + msgType);

        if (msgType == 6) {
            if (event.getExtraValue() instanceof Boolean) {
                onMessageFlagChanged((Boolean) event.getExtraValue());
            }
        } else if (msgType == 7 || msgType == 4 || msgType == 1 || msgType == 2 || msgType == 5) {
            onMessageRefresh();
        } else if (msgType == 8) {
            Object extraValue = event.getExtraValue();
            if (extraValue instanceof Boolean) {
                onRefreshStateChanged((Boolean) extraValue);
            }
        }

        if (!LoginStore.getInstance().isTokenMissing()) {//登录状态下
            if (msgType == 1 || msgType == 2 || msgType == 4) {
                //刷新消息和我界面页面消息小红点
                myInfoFragment.refreshMessageBadge();
                bbsFragment.reloadData();
            } else if (msgType == 5) {
                myInfoFragment.refreshMessageBadge();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarBleOperateEvent(EventMessage event) {
        int type = event.getType();
        // Only type 9 is handled, and only for the stored vehicle's SN.
        if (type != 9) {
            return;
        }
        // The event carries the SN and must not be null.
        String sn = event.getSn();

        if (sn.equals(VehicleStore.getInstance().getSn())) {
            NiuStatusDialogManager.tryRequestHidPair(getApplicationContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundChangedEvent(AppBackgroundEvent appEvent) {
        boolean background = appEvent.isBackground();
        boolean isLinkRiding = RouterHelper.getInstance().isLinkRidingOpen();
        boolean isRidingMapOpen = ActivityStack.INSTANCE.hasActivity(RidingMapSearchActivity.class);
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onAppBackgroundChangedEvent " + background + "," + isLinkRiding + "," + isRidingMapOpen);
        }
        // Going to the background stops the hotspot service unless link riding is open or
        // RidingMapSearchActivity is in the stack; returning to the foreground does nothing here.
        if (background) {
            if (!isLinkRiding && !isRidingMapOpen) {
                CarWifiHelper.INSTANCE.killHotspotService(BaseMainActivityNew.this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListEvent(CarManageResult userEvent) {
        if (isFinishing()) {
            return;
        }
        // Closes the loading dialog opened on login, then passes the result to the info fragment.
        dismissLoading();
        NiuLog.info(TAG, "onDeviceListEvent: byRefresh = " + userEvent.isSilent());
        myInfoFragment.handleDeviceListEvent(userEvent);
        // With no cars left, the refresh state is turned off through the hook.
        if (!CarManager.getInstance().hasCars()) {
            onRefreshStateChanged(false);
        }
    }

    @Override
    public void finish() {
        NiuLog.debug(TAG, "finish");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        NiuLog.debug(TAG, "onDestroy");
        super.onDestroy();
        // EventBus is unregistered after super.onDestroy, and the receiver is unregistered from
        // the application context it was created with.
        EventBus.getDefault().unregister(this);
        mainHelper.clearView();
        getApplicationContext().unregisterReceiver(networkReceiver);
        pendingExtra = null;
        shareData = null;
    }

    /**
     * Stores the view that the Go-animation updates drive.
     */
    public void setGoButtonImageView(GoButtonView goButton) {
        goButtonView = goButton;
    }

    @Override
    public void onClick(View v) {

        // On tablets only the BBS tab reacts to taps.
        if (v.getId() != R.id.main_buttom_bbs && CommonUtils.isTablet()) {
            return;
        }
        int index = MIAN_FUNCTION_NIUSTATUS;
        int curIndex = currentTabIndex;
        // Example: on tab 1, tapping my-info sets index 4, tracks the click, calls switchTab(4),
        // then handleTabReselect(1, 4) resets the double-tap timer.
        if (v.getId() == R.id.main_buttom_state) {
            index = MIAN_FUNCTION_NIUSTATUS;
            if (curIndex != index) {
                EventTracker.INSTANCE.trackCarStateClick();
            }
        } else if (v.getId() == R.id.main_buttom_bbs) {
            index = MIAN_FUNCTION_BBS;
            if (curIndex != index) {
                EventTracker.INSTANCE.trackNiuYouClick();
                onBbsTabSelected();
            }
        } else if (v.getId() == R.id.main_buttom_mall) {
            // The mall tab opens the store and returns, so it never becomes the current tab.
            RouterHelper.getInstance().openStore(BaseMainActivityNew.this);
            EventTracker.INSTANCE.trackMallClick();
            return;
        } else if (v.getId() == R.id.main_buttom_my_info) {
            index = MIAN_FUNCTION_MYINFO;
            if (curIndex != index) {
                EventTracker.INSTANCE.trackMineClick();
            }
        }
        NiuLog.debug(TAG, "currentTabIndex = " + currentTabIndex + ", index = " + index);
        if (curIndex != index) {
            switchTab(index);
            // Entering or leaving BBS in dark mode recolours the bar. After switchTab,
            // currentTabIndex is the new tab, so applyColorMode(false) forces light on BBS and
            // gives dark when leaving it.
            if ((MIAN_FUNCTION_BBS == curIndex || MIAN_FUNCTION_BBS == index) && ThemeManager.Companion.getInstance().isDark()) {
                applyColorMode(false);
            }
        }
        handleTabReselect(curIndex, index);

    }

    protected void onBbsTabSelected() {
    }

    private void applyColorMode(boolean lightMode) {
        // The BBS tab always forces the light style, whatever lightMode is.
        boolean forceLightMode = currentTabIndex == MIAN_FUNCTION_BBS;
        mainFunctionLayout.setColorMode(forceLightMode || lightMode);
        for (BottomBarTextView tab : tabViews.values()) {
            tab.setColorMode(forceLightMode || lightMode);
        }
    }

    private void applyNavigationBarMode(boolean lightMode) {
        if (lightMode) {
            // White in light mode, the dark button colour otherwise.
            getWindow().setNavigationBarColor(CommonUtils.getColor(this, R.color.i_white));
        } else {
            getWindow().setNavigationBarColor(CommonUtils.getColor(this, R.color.niu_dark_btn_color));
        }
    }

    @Override
    protected int getStatusBarColor() {
        // Based on the last mode reported to onColorModeChanged; light until the first report.
        if (isLightMode) {
            return Color.WHITE;
        }
        return ColorUtils.INSTANCE.getColor(R.color.niu_dark_btn_color);
    }

    @Override
    public void onColorModeChanged(@NonNull String mode, boolean lightMode) {
        NiuLog.debug(TAG, "-----onColorModeChanged----isLightMode = " + lightMode);
        // The mode is stored first, so getStatusBarColor already gives the new colour by the time
        // refreshStatusBar runs.
        isLightMode = lightMode;
        applyColorMode(lightMode);
        // The visible fragment is updated first: my-info when its tab is shown, the state fragment
        // otherwise.
        if (currentTabIndex == MIAN_FUNCTION_MYINFO) {
            myInfoFragment.applyColorMode(lightMode);
            niuStateFragment.refreshStatusBarColor(lightMode);
        } else {
            niuStateFragment.refreshStatusBarColor(lightMode);
            myInfoFragment.applyColorMode(lightMode);
        }
        applyNavigationBarMode(lightMode);
        refreshStatusBar();
    }
}
