/*
 * Runs the scan page: frames from the camera, or a picked image, are decoded into QR text, and
 * that text is sent to a server to learn its type before the matching bind, link or page flow
 * starts. Camera frames are decoded by the CaptureActivityHandler, which calls handleDecode. A
 * picked image is decoded on a background thread and posted back to the page's handler as
 * MSG_DECODE. Both paths end in handleQrCode. captureHandler exists only while the preview runs:
 * onPause quits it, and initCamera rebuilds it. Every failure or confirm dialog that closes
 * without finishing the page schedules restart_preview after 1500 ms so scanning resumes.
 */
package com.vallaren.cloud.common.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.zxing.Result;
import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseRequestPermissionActivity;
import com.vallaren.cloud.bean.BindDeviceResult;
import com.vallaren.cloud.bean.CarSkuInfo;
import com.vallaren.cloud.bean.QRCodeBean;
import com.vallaren.cloud.dialog.OneButtonDialog;
import com.vallaren.cloud.dialog.OneButtonMsgDialog;
import com.vallaren.cloud.dialog.TwoButtonDialog;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.manager.DeviceManager;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.battery.BatteryDialogHelper;
import com.vallaren.cloud.modules.bind.BindingActiveActivity;
import com.vallaren.cloud.modules.bind.BindingRequestSendActivity;
import com.vallaren.cloud.modules.bind.ManualInputSnBindCarActivity;
import com.vallaren.cloud.modules.carmanager.TyChoseInstallDeviceTypeActivity;
import com.vallaren.cloud.modules.tirepressure.TireBindActivity;
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean;
import com.vallaren.cloud.statistic.StatisticTracker;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.QrCodeUtils;
import com.vallaren.cloud.utils.AppRouter;
import com.vallaren.cloud.utils.LinkNavigator;
import com.vallaren.log.Logger;
import com.vallaren.utils.PermissionUtils;
import com.vallaren.utils.ClipboardUtils;
import com.vallaren.utils.ThreadUtils;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;
import http.HttpResult;
import config.AppConfig;
import com.vallaren.cloud.product.TextHelper;
import toast.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * 扫描二维码界面
 */
public class ScanQrCodeActivity extends BaseRequestPermissionActivity implements SurfaceHolder.Callback, CaptureActivityHandler.CaptureActivityHolder, View.OnClickListener {

    private final static String TAG = "ScanQrCodeActivityTag";

    /**
     * Request code for the image chooser; onActivityResult acts only on this code with RESULT_OK.
     */
    private final static int REQUEST_PICK_IMAGE = 1000;
    /**
     * Codes for the page's own handler (getHandler), not for captureHandler: the first is posted
     * 400 ms after initViews, the second carries text decoded from a picked image.
     */
    private final static int MSG_PREPARE_SCAN = 1;
    private final static int MSG_DECODE = 2;
    /**
     * Applied to both the left and right channels of the beep player.
     */
    private final static float BEEP_VOLUME = 0.10f;

    /**
     * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Both stay false until MSG_PREPARE_SCAN is handled, so a code decoded in the first 400 ms
     * gives neither sound nor vibration.
     */
    private boolean playBeep;
    private boolean vibrate;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private TextView selectPicText;
    private TextView manualOperateText;
    /**
     * Non-null only while a preview is running; the dismiss listeners use the null check to skip
     * restarting a preview that no longer exists.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * Created lazily by initBeep, set back to null if preparing the sound fails, and released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private InactivityTimer inactivityTimer;
    /**
     * Created once and reused by every showFaildDialog call; only its title, message and listeners
     * change.
     */
    private TwoButtonMsgDialog msgDialog;
    /**
     * Launch mode from the intent extra; it is forwarded to manual entry and limits which QR types
     * are accepted. It becomes null when the extra is absent, and the equals checks below treat
     * null as no match.
     */
    private String type = "";

    @Override
    protected int getLayoutId() {
        return R.layout.scan_qrcode_activity;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.A4_1_Header_01_24);
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {

        // Each decode is reported to the inactivity timer, including empty results.
        inactivityTimer.onActivity();

        // The beep and vibration come before the text check, so an empty decode still gives
        // feedback.
        playBeepAndVibrate();
        String qrcode = result.getText();
        if (TextUtils.isEmpty(qrcode)) {
            ToastUtils.showTextRes(R.string.A4_2_Text_04);
            //无效二维码时，重置，继续扫码
            if (captureHandler != null) {
                // The capture handler receives restart_preview directly, so the camera path skips
                // the dialog that the image path shows for the same empty text.
                captureHandler.sendEmptyMessage(R.id.restart_preview);
            }
        } else {
            handleQrCode(qrcode);
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (isFinishing()) {
            return;
        }

        switch (msg.what) {
            case MSG_PREPARE_SCAN: {
                playBeep = true;
                // Silent and vibrate ringer modes turn the beep off. initBeep runs after this
                // check, so the player is only built when the beep is allowed; vibration is
                // enabled either way.
                AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                    playBeep = false;
                }
                initBeep();
                vibrate = true;
                break;
            }
            case MSG_DECODE: {
                // obj is "" when the picked image held no readable code, so an empty value here
                // means the decode failed and a dialog is shown instead of restarting the preview.
                String qrCode = (String) msg.obj;
                Logger.d(TAG, "handleMessage qrCode: " + qrCode);
                if (TextUtils.isEmpty(qrCode)) {
                    OneButtonMsgDialog oneButtonDialog = new OneButtonMsgDialog(this);
                    oneButtonDialog.setTitle(R.string.A_40_C_20);
                    oneButtonDialog.setMessageText(R.string.A4_2_Text_04);
                    oneButtonDialog.show();
                } else {
                    handleQrCode(qrCode);
                    // Only codes from local images are reported; handleDecode never calls this, so
                    // camera scans are not reported.
                    if (AppConfig.extendedFeatures) {
                        recordLocalPictureUsed(new String[]{qrCode});
                    }
                }
                break;
            }
        }

    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image is decoded off the main thread. The result comes back through the page's handler as
        // MSG_DECODE.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            // The picker's result URI is passed unchanged to the background decode.
            final Uri uri = data.getData();
            Logger.i(TAG, "parseQRcodeBitmap uri=" + uri);
            ThreadUtils.runOnBackground(() -> {
                parseQrFromImage(uri);
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_capture_select_pic) {
            // Without storage permission a request is made instead; on a grant,
            // onPermissionGranted opens the picker for requestImagePermissionCode.
            if (PermissionUtils.INSTANCE.hasStoragePermission(ScanQrCodeActivity.this)) {
                openImagePicker();
            } else {
                requestPermission(getStoragePermissions());
            }

        } else if (v.getId() == R.id.txt_capture_manual_operate) {
            Intent intent = new Intent(getApplicationContext(), ManualInputSnBindCarActivity.class);
            // The page's mode is forwarded so manual entry runs under the same restrictions.
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The click listeners are removed so the views no longer point back at the destroyed
        // activity.
        selectPicText.setOnClickListener(null);
        manualOperateText.setOnClickListener(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, and the type is read again
        // from it.
        setIntent(intent);
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            // The decode handler is stopped before the camera driver closes, so no decode runs
            // against a closed camera. Nulling it makes initCamera build a fresh handler and makes
            // dismiss listeners skip the restart.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        final CameraManager manager = CameraManager.get();
        if (manager != null) {
            // The driver is closed on the UI thread, so it is closed before onResume can reopen
            // it.
            closeCamera(manager);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // After a pause the surface usually still exists and no surfaceCreated arrives, so the
        // camera is reopened here; otherwise surfaceCreated opens it once the surface is ready.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(ScanQrCodeActivity.this);
            // The push-buffer type is the legacy setting that camera preview surfaces need on
            // older Android versions.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    protected void initViews() {
        View backView = getBackIcon();
        if (backView != null) {
            // Clears the back icon's background on this camera screen.
            backView.setBackground(null);
        }
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview_capture);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_capture);
        selectPicText = (TextView) findViewById(R.id.txt_capture_select_pic);
        manualOperateText = (TextView) findViewById(R.id.txt_capture_manual_operate);
        selectPicText.setOnClickListener(this);
        manualOperateText.setOnClickListener(this);
        // When permission is already held, this calls onPermissionGranted at once, which also
        // initialises CameraManager before the call below.
        checkCameraPermission();
        CameraManager.init(getApplication(), getWindowManager().getDefaultDisplay().getRotation());
        // Reset so that onResume waits for surfaceCreated before the camera opens.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // Beep and vibration are set up 400 ms after the views are ready, through MSG_PREPARE_SCAN
        // in handleMessage.
        getHandler().sendEmptyMessageDelayed(MSG_PREPARE_SCAN, 400);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard opens the camera once per surface lifetime even if the callback repeats.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then waits for a new surfaceCreated instead of opening the camera on a
        // dead surface.
        hasSurface = false;
    }


    /**
     * 检验相机权限
     */
    private void checkCameraPermission() {
        //判断是否有权限,无就申请；2为相机权限请求码
        if (PermissionUtils.INSTANCE.hasCameraPermission(getApplicationContext())) {
            // The grant path is called directly so that holding the permission and granting it run
            // the same setup.
            onPermissionGranted(2);
        } else {
            requestPermission(getCameraPermissions());
        }
    }

    private void checkAeroDeviceBound(final String sn) {
        //查询Aero设备是否已绑定
        Logger.d(TAG, "queryAeroDeviceBinded");
        showLoadingDialog();
        // The server answers with a Boolean: true opens the Aero bind route; false or null falls
        // back to a plain bind with isToast false.
        DeviceManager.queryAeroDeviceBound(sn, new HttpCallback<Boolean>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                showFaildDialog(errorMsg);
            }

            @Override
            public void onSuccess(@NonNull HttpResult<Boolean> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                if (result.getData() != null && result.getData()) {
                    AppRouter.getInstance().toAeroDeviceBind(getApplicationContext(), sn);
                } else {
                    bindSn(sn, false);
                }
            }
        });
    }

    /**
     * 通过sn判断电车是否绑定
     */
    private void checkCarSku(final String sn) {
        showLoadingDialog();
        // The SKU lookup decides the flow. A device already bound to this user gives a toast. If
        // the user is already a master account, the master bind tip page opens. Any other case
        // goes to bindSn with isToast true.
        CarManager.queryCarSkuInfo(sn, new HttpCallback<CarSkuInfo>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // Error code 1711 gets the blocking failure dialog, which can restart scanning
                // when dismissed; any other code only gets a toast.
                if (errorCode == 1711) {
                    showFaildDialog(errorMsg);
                } else {
                    ToastUtils.showText(errorMsg);
                }
            }

            @Override
            public void onSuccess(@NonNull HttpResult<CarSkuInfo> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                CarSkuInfo skuInfo = result.getData();
                // When the data is null, the loading indicator is dismissed and nothing else is
                // shown or restarted.
                if (skuInfo != null) {
                    if (skuInfo.isUserIsBind()) {
                        ToastUtils.showText(getString(R.string.E2_5_Title_03_40));
                    } else {
                        if (skuInfo.isUserIsMaster()) { //另一台已经是主账户
                            IntentUtils.toMasterBindTip(ScanQrCodeActivity.this, sn, skuInfo, 1);
                        } else {
                            bindSn(sn, true); //已绑的是副账户或从未绑车
                        }
                    }
                }
            }
        });
    }

    /**
     * 上报使用本地图片扫码
     */
    private void recordLocalPictureUsed(String[] QRcode) {
        // The decoded text is sent under the "image" key as a one-element array.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("image", QRcode);
        UserApi.reportEvent("use_local_picture_when_scan_qr", data);
    }

    /**
     * Resolves decoded text in a fixed order: login codes first, then links the app can handle
     * locally, then a server lookup whose qrType selects the flow.
     */
    private void handleQrCode(final String qrCode) {

        //检测是否为登录二维码
        if (isLoginQr(qrCode)) {
            // The login check runs on the raw text before normalizing, and the page finishes once
            // the login page is opened.
            IntentUtils.toQrLoginPage(ScanQrCodeActivity.this, qrCode);
            finish();
            return;
        }
        String qrCodeText = ClipboardUtils.normalize(qrCode);
        // Links that start with the scan scheme skip local handling and go to the server. If
        // handleLink returns false, the code still falls through to the server lookup.
        if (!qrCodeText.startsWith("exampleapp://native/scanqrcode") && LinkNavigator.INSTANCE.isSupportedLink(qrCodeText)) {
            if (LinkNavigator.INSTANCE.handleLink(getApplicationContext(), qrCodeText, "", false)) {
                return;
            }
        }

        showLoadingDialog();
        CarManager.queryQrCodeStatus(qrCodeText, new HttpCallback<QRCodeBean>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                showFaildDialog(errorMsg);
            }

            @Override
            public void onSuccess(@NonNull HttpResult<QRCodeBean> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                QRCodeBean qrCodeBean = result.getData();
                if (qrCodeBean == null) {
                    // A success with no data is routed to onError with code 100, which shows the
                    // failure dialog.
                    onError(getResources().getString(R.string.A_40_C_20), 100);
                } else {
                    String qrType = qrCodeBean.getQrType();
                    String value = qrCodeBean.getValue();
                    Logger.i(TAG, "getQRCODEStatus,success qrType = " + qrType + " , " + value);

                    //特判一下，只支持电池扫码【它的type为non_smart_batt】
                    if ("non_smart_batt".equals(type) && !("non_smart_batt".equals(qrType) || "batt".equals(qrType))) {
                        //type为电池扫码页做一次特定处理 -- 扫描电车或二轮车条码时提示
                        dismissLoading();
                        showFaildDialog(getResources().getString(R.string.A_39_C_20), getResources().getString(R.string.A_59_L));
                        return;
                    }

                    if ("url".equalsIgnoreCase(qrType)) {
                        //跳转网页
                        LinkNavigator.INSTANCE.handleLink(getApplicationContext(), value, "", true);
                        // The page closes after opening the web link only when it was launched
                        // with type url; otherwise it stays open behind the link.
                        boolean isFinish = "url".equals(type);
                        if (isFinish) {
                            finish();
                        }
                    } else if (TextHelper.isInstallDeviceType(qrType)) {
                        //查询安装设备类型
                        queryInstallDeviceType(value, qrType);
                    } else if ("sn".equalsIgnoreCase(qrType)) {
                        //绑定电车
                        checkCarSku(value);
                    } else if ("batt".equalsIgnoreCase(qrType)) {
                        //绑定电池
                        bindSn(value, false);
                    } else if ("non_smart_batt".equalsIgnoreCase(qrType)) {
                        //绑定非智能电池
                        checkNormalBatteryBind(value);
                    } else if ("toast".equalsIgnoreCase(qrType)) {
                        // For toast codes, the server's value is itself the message shown in the
                        // failure dialog.
                        showFaildDialog(value);
                    } else if (AppConfig.extendedFeatures && ("nscs".equalsIgnoreCase(qrType))) {
                        //绑定Aero设备
                        checkAeroDeviceBound(value);
                    } else if ("tireg".equalsIgnoreCase(qrType)) {
                        // Outside extendedFeatures builds the nscs branch is skipped, so an nscs
                        // code falls through to the final link-or-error branch.
                        checkTirePressureBind(value);
                    } else if ("userhome".equalsIgnoreCase(qrType)) {
                        IntentUtils.toUserHomePage(ScanQrCodeActivity.this, value);
                    } else {
                        // Unknown types are opened as links only when the value is non-empty,
                        // supported and not the scan scheme; otherwise they end in the failure
                        // dialog.
                        if (!TextUtils.isEmpty(value) && LinkNavigator.INSTANCE.isSupportedLink(value) && !value.startsWith("exampleapp://native/scanqrcode")) {
                            LinkNavigator.INSTANCE.openLink(getApplicationContext(), value, "");
                        } else {
                            onError(getResources().getString(R.string.A_40_C_20), 100);
                        }
                    }
                }
            }
        });

    }

    private void queryInstallDeviceType(final String sn, final String qrType) {
        showLoadingDialog();
        // The checkNct result data is not read; any success opens the install-type chooser with
        // the original sn and qrType.
        CarManager.checkNct(sn, new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                showFaildDialog(errorMsg);
            }

            @Override
            public void onSuccess(@NonNull HttpResult<String> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                TyChoseInstallDeviceTypeActivity.Companion.launch(ScanQrCodeActivity.this, sn, qrType);
            }
        });
    }

    private boolean isLoginQr(String qrCode) {
        // Both substrings must appear. Example: "a?login=1&&t=x" matches, but "login=1&t=x" does
        // not.
        return qrCode.contains("login") && qrCode.contains("&&");
    }

    /**
     * isToast matters only on the not-activated path, where it is passed on to
     * BindingActiveActivity.
     */
    private void bindSn(final String sn, final boolean isToast) {
        Logger.d(TAG, "bindSn sn: " + sn);
        showLoadingDialog();
        CarManager.bindDevice(sn, false, new HttpCallback<BindDeviceResult>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                Logger.d(TAG, "bind sn---status: " + errorCode + ",desc: " + errorMsg + "snCode: " + sn);
                // Every failure is tracked, including the code-100 failures that onSuccess sends
                // here when data is null.
                StatisticTracker.tracker.trackBindFailed(errorCode + "", !TextUtils.isEmpty(errorMsg) ? errorMsg : "");
                dismissLoading();
                // 1327, 1325 and 1328 each open a separate page; any other code shows the failure
                // dialog, which can restart scanning when dismissed.
                if (1327 == errorCode) {
                    //已绑定主账户，副账户二维码扫码弹窗引导，发送绑定申请
                    BindingRequestSendActivity.start(getApplicationContext(), sn);
                } else if (1325 == errorCode) {
                    //扫码绑定时车辆未激活时引导激活
                    BindingActiveActivity.start(getApplicationContext(), sn, isToast);
                } else if (1328 == errorCode) {
                    //车辆已经绑定其他用户
                    CommonRequestResultActivity.start(getApplicationContext(), getString(R.string.A_39_C_20),
                            errorMsg, 0, getString(R.string.BT_17));
                } else {
                    showFaildDialog(getResources().getString(R.string.A_39_C_20), errorMsg);
                }
            }

            @Override
            public void onSuccess(@NonNull HttpResult<BindDeviceResult> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                BindDeviceResult bindResult = result.getData();
                if (bindResult == null) {
                    onError(getResources().getString(R.string.A_40_C_20), 100);
                } else {
                    boolean isMaster = bindResult.isMaster();
                    boolean isFirstBind = bindResult.isFirstBind();
                    // A missing result type is tracked as "".
                    StatisticTracker.tracker.trackBindSucceeded(isMaster, isFirstBind, TextUtils.isEmpty(bindResult.getType()) ? "" : bindResult.getType());

                    AppRouter.getInstance().onBindSuccess(ScanQrCodeActivity.this, bindResult);
                    // The page finishes only after a successful bind has been routed.
                    finish();
                }
            }
        });
    }

    private void checkNormalBatteryBind(final String bmsId) {
        Logger.d(TAG, "checkNormalBatteryBindState");
        // Errors go to the battery-specific dialog instead of the generic one. A success with
        // empty data is sent back through onError with code 100, so it reaches that dialog too.
        DeviceManager.queryNormalBatteryBindState(bmsId, new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                showBatteryDialog(bmsId, errorMsg, errorCode);
            }

            @Override
            public void onSuccess(@NonNull HttpResult<String> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                if (!TextUtils.isEmpty(result.getData())) {
                    // The returned string is passed to the bind page along with the scanned id.
                    IntentUtils.toNormalBatteryBindPage(getApplicationContext(), bmsId, result.getData());
                } else {
                    onError(getResources().getString(R.string.A_40_C_20), 100);
                }

            }
        });
    }


    private void checkTirePressureBind(String sn) {
        showLoadingDialog();
        // Errors here only toast, so scanning is not restarted after them.
        DeviceManager.queryTirePressureBindState(sn, new HttpCallback<TirePressureBean>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showText(errorMsg);
            }

            @Override
            public void onSuccess(@NonNull HttpResult<TirePressureBean> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                TirePressureBean pressureBean = result.getData();
                if (pressureBean == null) {
                    onError(getResources().getString(R.string.A_40_C_20), 100);
                    return;
                } else {
                    // The already-bound confirm dialog restarts scanning when dismissed; the
                    // unbound case leaves for the tire bind flow.
                    if (pressureBean.isIsbind()) {
                        //已绑定，弹窗提示
                        showBindConfirmDialog();
                    } else {
                        //未绑定，则跳转进行绑定引导
                        TireBindActivity.Companion.start(ScanQrCodeActivity.this, pressureBean);
                    }
                }

            }
        });
    }

    /**
     * The battery dialog currently shown; its button handlers reach the dialog through this field.
     */
    private Dialog currentDialog = null;

    private void showBatteryDialog(final String bmsId, @NonNull final String msg, int errorCode) {
        if (AppConfig.extendedFeatures) {
            // In the two-button form, the left button removes the dismiss listener before closing
            // and finishing, so no restart is scheduled. The right button only dismisses, which
            // lets the listener restart scanning.
            currentDialog = BatteryDialogHelper.INSTANCE.showBindFailedDialog(this, errorCode, msg, bmsId, false, new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onLeftClick(View leftbtn) {
                    if (currentDialog != null) {
                        currentDialog.setOnDismissListener(null);
                        currentDialog.dismiss();
                    }
                    finish();
                }

                @Override
                public void onRightClick(View rightbtn) {
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                    }
                }
            });
        } else {
            // The one-button form always closes the page, removing the dismiss listener first for
            // the same reason.
            currentDialog = BatteryDialogHelper.INSTANCE.showOneButtonError(this, errorCode, msg, false,
                    v -> {
                        if (currentDialog != null) {
                            currentDialog.setOnDismissListener(null);
                            currentDialog.dismiss();
                        }
                        finish();
                    });
        }
        // When the helper returns no dialog, the generic failure dialog is shown instead.
        if (currentDialog == null) {
            showFaildDialog(msg);
        } else {
            // Touching outside is turned off so the dialog closes only through its buttons.
            if (currentDialog instanceof TwoButtonDialog) {
                ((TwoButtonDialog) currentDialog).setCanceledOnTouchOutside(false);
            } else if (currentDialog instanceof OneButtonDialog) {
                ((OneButtonDialog) currentDialog).setCanceledOnTouchOutside(false);
            }
            currentDialog.setOnDismissListener(this::onBatteryDialogDismiss);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If the driver cannot open, no capture handler is created, so no decoding starts
            // until the next initCamera.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Throwable ioe) {
            Logger.e(ioe);
            return;
        }
        // An existing handler is kept, so repeated calls do not stack decoders.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(ScanQrCodeActivity.this, ScanQrCodeActivity.this);
            try {
                // If the preview fails to start, the new handler is stopped and cleared so a later
                // initCamera can try again; the user sees a toast.
                captureHandler.startPreview();
            } catch (Throwable ioe) {
                Logger.e(ioe);
                captureHandler.quitSynchronously();
                captureHandler = null;
                ToastUtils.showTextRes(R.string.B_77_C_12);
            }
        }
    }

    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");//选择图片
        // The chooser's result returns under REQUEST_PICK_IMAGE to onActivityResult.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.A_3_C_22)), REQUEST_PICK_IMAGE);
    }

    private void parseQrFromImage(Uri uri) {
        // Runs on the background thread started in onActivityResult; the decode result is null
        // when nothing is found.
        final Result result = QrCodeUtils.decodeFromUri(getApplicationContext(), uri);
        if (isFinishing()) {
            return;
        }
        Logger.i(TAG, "parseQRcodeBitmap resultTxt=" + (result != null ? result.getText() : null));
        if (getHandler() != null) {
            // The text is posted to the page's handler, so handleQrCode and any dialogs run there
            // and not on the background thread. A null result becomes "".
            Message msg = getHandler().obtainMessage(MSG_DECODE, result != null ? result.getText() : "");
            getHandler().sendMessage(msg);
        }
    }

    private static void closeCamera(CameraManager manager) {
        // Kept static and separate so onPause closes the driver through the manager it fetched.
        manager.closeDriver();
    }

    private void playBeepAndVibrate() {
        // Sound needs both the flag and a prepared player, since initBeep leaves the player null
        // when preparing fails.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            PermissionUtils.INSTANCE.vibrate(getApplicationContext());
        }
    }

    private void initBeep() {
        // Runs only once while the beep is allowed; an existing player is reused.
        if (playBeep && mediaPlayer == null) {
            // 在音乐流上播放提示音
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            // The raw resource sits inside the APK, so the descriptor's start offset and length
            // mark where the sound lies within it.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is dropped, so playBeepAndVibrate skips the sound but
                // still vibrates.
                mediaPlayer = null;
            }
        }
    }

    /**
     * Rewinds the player after each beep so the next start plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = mediaPlayer -> mediaPlayer.seekTo(0);

    @Override
    protected void onRequestPermissionCancel(int requestCode) {
        Logger.w(TAG, "--onRequestPermissionCancel--" + requestCode);
        super.onRequestPermissionCancel(requestCode);
        //2为相机权限请求码
        if (requestCode == requestCameraPermissionCode) {
            finish();
        }
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        Logger.d(TAG, "--onRequestPermissionSuccess--" + requestCode);
        super.onPermissionGranted(requestCode);
        if (requestCode == requestCameraPermissionCode) {
            //初始化相机
            CameraManager.init(getApplication(), getWindowManager().getDefaultDisplay().getRotation());
        } else if (requestCode == requestImagePermissionCode) {
            //存储权限，选择本地图片
            openImagePicker();
        }
    }

    /**
     * Shown when a scanned tire sensor is already bound. The left button resumes scanning through
     * the dismiss listener; the right button removes the listener and closes the page.
     */
    private void showBindConfirmDialog() {
        final TwoButtonMsgDialog dialog = new TwoButtonMsgDialog(this);
        dialog.setTitle(R.string.A_39_C_20);
        dialog.setMessageRes(R.string.A_108_L);
        dialog.setLeftButtonText(R.string.BT_07);
        dialog.setRightButtonText(R.string.BT_17);
        dialog.setOutsideCancelable(false);
        dialog.setButtonListener(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onLeftClick(View leftbtn) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(View rightbtn) {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnDismissListener(this::onBindDialogDismiss);
        dialog.show();
    }

    private void onBindDialogDismiss(DialogInterface dialog) {
        // Pending restarts are removed before the new one is scheduled, so closing several dialogs
        // in a row leaves one restart, 1500 ms later.
        if (!isFinishing() && captureHandler != null) {
            captureHandler.removeMessages(R.id.restart_preview);
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1500);
        }
    }

    /**
     * Same delayed restart as the bind dialog, used for the battery dialog's right-button or back
     * dismissals.
     */
    private void onBatteryDialogDismiss(DialogInterface dialog) {
        if (!isFinishing() && captureHandler != null) {
            captureHandler.removeMessages(R.id.restart_preview);
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1500);
        }
    }

    public void showFaildDialog(String msg) {
        // Uses the default failure title string resource.
        showFaildDialog(getResources().getString(R.string.A_40_C_20), msg);
    }

    public void showFaildDialog(String title, String msg) {
        if (msgDialog == null) {
            msgDialog = new TwoButtonMsgDialog(this);
            msgDialog.setLeftButtonText(R.string.BT_07);
            msgDialog.setRightButtonText(R.string.BT_17);
            msgDialog.setOutsideCancelable(false);
        }
        msgDialog.setTitle(title);
        msgDialog.setMessage(msg);
        // Listeners are replaced on each call: the left button dismisses, which triggers the
        // scanning restart; the right button removes the dismiss listener and closes the page.
        msgDialog.setButtonListener(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onLeftClick(View leftbtn) {
                msgDialog.dismiss();
            }

            @Override
            public void onRightClick(View rightbtn) {
                msgDialog.setOnDismissListener(null);
                msgDialog.dismiss();
                finish();
            }
        });
        msgDialog.setOnDismissListener(this::onMsgDialogDismiss);
        msgDialog.show();
    }

    /**
     * Restarts scanning 1500 ms after the shared failure dialog closes, unless the page is
     * finishing or the preview has stopped.
     */
    private void onMsgDialogDismiss(DialogInterface dialog) {
        if (!isFinishing() && captureHandler != null) {
            captureHandler.removeMessages(R.id.restart_preview);
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1500);
        }
    }
}
