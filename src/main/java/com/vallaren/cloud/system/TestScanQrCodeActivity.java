/*
 * Scans QR codes from the camera or from a picked image and offers an action for the decoded text.
 * Camera results arrive through onScanResultCallback; image results are decoded on a background
 * thread and posted to the handler as message 100, and handleMessage forwards them. Both paths
 * meet in handleQrCode, which recognises a comma-separated Bluetooth pairing code (MAC, secret,
 * AES key) or a "cfgWiFi:" code and fills one reused two-button dialog. The dialog's left button
 * applies the pairing data to the current vehicle or an accessory, saves the Wi-Fi data, or copies
 * the text. onResume starts the camera and prepares the beep and vibration feedback used on each
 * result.
 */
package com.vallaren.cloud.system;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;

import com.google.zxing.Result;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.BaseCameraScan;
import com.king.camera.scan.CameraScan;
import com.vallaren.blesdk.util.BleSdkUtils;
import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseRequestPermissionActivity;
import com.vallaren.cloud.bean.ExtDeviceInfo;
import com.vallaren.cloud.dialog.OneButtonMsgDialog;
import com.vallaren.cloud.dialog.TwoButtonDialog;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo;
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.CarWifiConfigHelper;
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.WifiConfigInfoBean;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.QrCodeUtils;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ClipboardUtils;
import com.vallaren.utils.DeviceUtils;
import com.vallaren.utils.ThreadUtils;
import com.zxing.analyze.MultiFormatAnalyzer;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import album.MediaPicker;
import toast.ToastUtils;

public class TestScanQrCodeActivity extends BaseRequestPermissionActivity implements CameraScan.OnScanResultCallback<Result>, View.OnClickListener {

    private static final String TAG = "ScanQrCodeActivityTAG";

    private String fromSource = "";
    private MediaPlayer beepPlayer;
    private boolean beepEnabled;
    private boolean vibrateEnabled;
    private PreviewView previewView;
    private CameraScan<Result> scanManager;
    /**
     * Created once on first use and reused for later scans; each call replaces its text, message
     * and click listener.
     */
    TwoButtonMsgDialog msgDialog;
    /**
     * Applied to both channels of the beep player, giving a quiet beep at one tenth of full
     * volume.
     */
    private static final float beepVolume = 0.1f;
    private TextView selectPicButton;
    /**
     * Rewinds after each play so the next start() plays the beep again from its beginning.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * The result arrives through onImagePicked; a null uri, such as when nothing is picked, is
     * ignored there.
     */
    private MediaPicker imagePicker = new MediaPicker(this, null);

    /**
     * Releases the camera scanner and the beep player; the player field is nulled so no later
     * feedback call uses a released player.
     */
    @Override
    protected void onDestroy() {
        if (null != scanManager) {
            scanManager.release();
        }
        if (null != beepPlayer) {
            beepPlayer.release();
            beepPlayer = null;
        }
        selectPicButton.setOnClickListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_capture_select_pic) {
            imagePicker.pickImage(this::onImagePicked);
        }
    }

    private Unit onImagePicked(Uri uri) {
        NiuLog.info(TAG, "pickSingleImage uri=" + uri);
        if (null != uri) {
            decodeQrFromImage(uri);
        }
        return null;
    }

    private void decodeQrFromImage(Uri uri) {
        // Decoding runs off the calling thread; the text reaches handleMessage through the handler
        // as message 100.
        ThreadUtils.executeAsync(new Runnable() {
            @Override
            public void run() {
                Result result = QrCodeUtils.decodeQrCodeFromUri(getApplicationContext(), uri);
                // A failed decode sends nothing, and no message is posted once the activity is
                // finishing.
                if (null != result && !isFinishing()) {
                    String resultTxt = result.getText();
                    NiuLog.info(TAG, "parseQRCodeBitmap resultTxt=" + resultTxt);
                    if (null != handler) {
                        Message msg = handler.obtainMessage(100, resultTxt);
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    @Override
    protected void initValue(Bundle savedInstanceState) {
        super.initValue(savedInstanceState);
        fromSource = getIntent().getStringExtra("from");
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages arriving after finish begins are dropped, so no dialog is shown on a closing
        // screen.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 100: {
                String qrCode = (String) msg.obj;
                NiuLog.debug(TAG, "handleMessage qrCode: " + qrCode);
                // A decoded but empty text gets an error dialog instead of the action dialog.
                if (TextUtils.isEmpty(qrCode)) {
                    OneButtonMsgDialog dialog = new OneButtonMsgDialog(this);
                    dialog.setTitle(R.string.A_40_C_20);
                    dialog.setMessageText(R.string.A4_2_Text_04);
                    dialog.show();
                    return;
                }

                handleQrCode(qrCode);
                break;
            }
        }
    }

    // 解析蓝牙连接信息或仪表配网二维码，并弹窗提供对应操作
    private void handleQrCode(final String qrCode) {
        // The parsed results live in atomic holders and connectInfo because the dialog's anonymous
        // listener reads them later and can only capture effectively final locals.
        NiuLog.debug(TAG, "getQRCodeStatus qrCode: " + qrCode);
        String type = "";
        AtomicReference<Object> result = new AtomicReference<>("");
        AtomicBoolean isVehicleQrcode = new AtomicBoolean(false);

        BleConnectInfo connectInfo = new BleConnectInfo();

        // A Bluetooth code needs at least three comma-separated fields: MAC, secret and AES key;
        // any further fields are ignored here.
        if (!TextUtils.isEmpty(qrCode) && qrCode.contains(",")) {
            //扫描蓝牙二维码
            String macCode;
            String comCode;
            String aesSecret;

            String[] codeList = qrCode.split(",");

            if (codeList.length >= 3) {
                macCode = codeList[0].trim().toUpperCase(Locale.ENGLISH);
                comCode = codeList[1].trim();
                aesSecret = codeList[2].trim();

                NiuLog.debug(TAG, "getQRCodeStatus【" + macCode + "】");
                NiuLog.debug(TAG, "getQRCodeStatus【" + comCode + "】");
                NiuLog.debug(TAG, "getQRCodeStatus【" + aesSecret + "】");

                // A bare 12-character MAC gets colons inserted at positions 2, 5, 8, 11 and 14,
                // with each earlier insert shifting the rest: A1B2C3D4E5F6 becomes
                // A1:B2:C3:D4:E5:F6, 17 characters, matching the builder capacity.
                if (!macCode.contains(":") && macCode.length() == 12) {
                    StringBuilder macCodeBuilder = new StringBuilder(macCode.length() + 5);
                    macCodeBuilder.append(macCode);
                    macCodeBuilder.insert(2, ':');
                    macCodeBuilder.insert(5, ':');
                    macCodeBuilder.insert(8, ':');
                    macCodeBuilder.insert(11, ':');
                    macCodeBuilder.insert(14, ':');
                    macCode = macCodeBuilder.toString();
                }

                // The code counts as a vehicle code only if the MAC passes the SDK address check
                // and both secrets are exactly 16 characters; otherwise it falls through to the
                // Wi-Fi check or copy.
                if (BleSdkUtils.checkBluetoothAddress(macCode) && comCode.length() == 16 && aesSecret.length() == 16) {
                    connectInfo.setMac(macCode);
                    connectInfo.setSecret(comCode);
                    connectInfo.setAesSecret(aesSecret);

                    isVehicleQrcode.set(true);
                }
            }
        }

        if (null == msgDialog) {
            msgDialog = new TwoButtonMsgDialog(this);
            msgDialog.setRightText("重新扫描");
        }

        String leftText = "拷贝";
        // The accessory type comes from the suffix of the whole scanned text, not from a
        // particular field; any other suffix targets the current vehicle.
        if (isVehicleQrcode.get()) {
            if (null != qrCode && qrCode.endsWith("HUB_RCU")) {
                leftText = "设置到当前雷达";
                type = "HUB_RCU";
            } else if (null != qrCode && qrCode.endsWith("HUB_HM")) {
                leftText = "设置到当前头盔";
                type = "HUB_HM";
            } else if (null != qrCode && qrCode.endsWith("HUB_ILG")) {
                leftText = "设置到当前灯组";
                type = "HUB_ILG";
            } else {
                leftText = "设置到当前车辆";
                type = "";
            }

        } else if (null != qrCode && qrCode.startsWith("cfgWiFi:")) {
            String[] wifiCodes = qrCode.split(":");
            if (wifiCodes.length >= 3) {
                WifiConfigInfoBean wifiConfig = new WifiConfigInfoBean();
                wifiConfig.setSsid(wifiCodes[1]);
                wifiConfig.setPwd(wifiCodes[2]);
                result.set(wifiConfig);

                leftText = "保存仪表配网";

            }
        }
        msgDialog.setLeftText(leftText);
        msgDialog.setMessage(qrCode);
        // Copied into a final local because type is reassigned above and the listener must capture
        // an unchanging value.
        String typeTmp = type;
        msgDialog.setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The action order mirrors parsing: vehicle pairing first, then saved Wi-Fi data,
                // and plain copy for any other text.
                if (isVehicleQrcode.get()) {
                    if ("HUB_RCU".equals(typeTmp) || "HUB_HM".equals(typeTmp) || "HUB_ILG".equals(typeTmp)) {
                        ExtDeviceInfo extDeviceInfo = CarManager.getInstance().getExtDeviceByType(typeTmp);
                        if (null == extDeviceInfo) {
                            ToastUtils.show("未找到目标设备");
                        } else {
                            // The accessory receives the connection info as its string form.
                            extDeviceInfo.setBleInfo(String.valueOf(connectInfo));
                            ToastUtils.show("切换完成，可以进行连接");
                        }
                    } else {
                        // For the vehicle, the pairing data is bound to the currently stored
                        // serial number and product type.
                        CarBleController.getInstance().setCurrentDeviceAuto(VehicleStore.getInstance().getSn(), VehicleStore.getInstance().getProductType(),
                                connectInfo);
                        ToastUtils.show("切换完成，可以进行连接");
                    }
                    finish();
                } else if (result.get() instanceof WifiConfigInfoBean) {
                    CarWifiConfigHelper.INSTANCE.savePublicWifiInfo(VehicleStore.getInstance().getSn(), (WifiConfigInfoBean) result.get(),
                            false);
                    ToastUtils.show("已保存配网信息");
                    finish();
                } else {
                    // Copying leaves the screen open, unlike the other two actions, which finish
                    // it.
                    ClipboardUtils.copyToClipboard(qrCode, getApplicationContext());
                    ToastUtils.show("已复制");
                }
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        msgDialog.show();
    }

    private void startScanning() {
        try {
            // Any error while starting the camera is caught and shown as a toast rather than
            // crashing the screen.
            if (DeviceUtils.INSTANCE.hasCameraPermission(getApplicationContext())) {
                scanManager.startCamera();
            } else {
                checkPermissionAndScan();
            }

        } catch (Throwable e) {
            ToastUtils.showRes(R.string.B_77_C_12);
            NiuLog.printStackTrace(e);
        }
    }

    private void checkPermissionAndScan() {
        // With permission already held it goes straight to the granted path; otherwise the base
        // class shows its request built from createDefaultBluetoothParams.
        if (DeviceUtils.INSTANCE.hasCameraPermission(getApplicationContext())) {
            onPermissionGranted(2);
        } else {
            showPermissionRequest(createDefaultBluetoothParams());
        }
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        NiuLog.warn(TAG, "--onRequestPermissionCancel--" + requestCode);
        super.onPermissionDenied(requestCode);
        // Denying the camera request closes the scanner, since nothing can be scanned without it.
        if (requestCode == requestCameraPermissionCode) {
            finish();
        }
    }


    @Override
    protected void onPermissionGranted(int requestCode) {
        NiuLog.debug(TAG, "--onRequestPermissionSuccess--" + requestCode);
        super.onPermissionGranted(requestCode);
        if (requestCode == requestCameraPermissionCode) {
            // scanManager is still null during the first check in initViews, so this guard skips
            // the camera there; onResume starts it once the manager exists.
            if (null != scanManager) {
                scanManager.startCamera();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.test_scan_qrcode_activity;
    }

    @Override
    protected void initViews() {
        View rootView = getRootView();
        if (null != rootView) {
            // Clears the root background, presumably so the camera preview underneath shows
            // through.
            rootView.setBackground(null);
        }
        previewView = findViewById(R.id.previewView);
        selectPicButton = findViewById(R.id.txt_capture_select_pic);
        selectPicButton.setOnClickListener(this);

        // Runs before scanManager is built, so it only triggers the permission request at this
        // point; the camera itself starts later.
        checkPermissionAndScan();

        scanManager = new BaseCameraScan<Result>(this, previewView)
                .setAnalyzer(new MultiFormatAnalyzer())
                .setOnScanResultCallback(this);

        setupScanner();
    }

    /** Frames are analysed from the start; a result turns analysis off until it is turned on again. */
    private void setupScanner() {
        scanManager.setAnalyzeImage(true);
    }

    @Override
    public void onScanResultCallback(@NonNull AnalyzeResult<Result> result) {
        // Feedback plays for every result, including the empty-text case below.
        onScanFeedback();
        String resultTxt = result.getResult().getText();

        // An empty result turns analysis back on so scanning continues; a non-empty one leaves it
        // off while the dialog is shown.
        if (TextUtils.isEmpty(resultTxt)) {
            ToastUtils.showRes(R.string.A4_2_Text_04);
            scanManager.setAnalyzeImage(true);
            return;
        }

        handleQrCode(resultTxt);
    }

    @Override
    public void onScanResultFailure() {
        CameraScan.OnScanResultCallback.super.onScanResultFailure();
    }

    /**
     * 扫码反馈
     */
    private void onScanFeedback() {
        // The beep needs both the ringer check from onResume and a player that prepared
        // successfully.
        if (beepEnabled && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateEnabled) {
            DeviceUtils.INSTANCE.vibrate(getApplicationContext(), 200);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onResume() {
        super.onResume();
        startScanning();

        // 仅在正常响铃模式下播放提示音
        beepEnabled = true;
        // The beep is enabled only in normal ringer mode; silent and vibrate modes disable it,
        // while vibration stays on.
        if (((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }
        playBeep();
        vibrateEnabled = true;
    }

    private void playBeep() {
        // The player is built at most once and kept across resumes; if the ringer is not normal,
        // none is created.
        if (beepEnabled && beepPlayer == null) {
            // Routes the hardware volume keys to the music stream, the same stream the beep plays
            // on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(beepVolume, beepVolume);
                beepPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves the player null, so onScanFeedback skips the beep and the
                // next onResume tries again.
                beepPlayer = null;
            }
        }
    }


    @Override
    @NonNull
    protected String getHeaderTitle() {
        return  getResources().getString(R.string.A4_1_Header_01_24);
    }
}
