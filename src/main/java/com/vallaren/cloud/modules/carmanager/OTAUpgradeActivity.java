/*
 * Runs a vehicle's OTA upgrade screen. It reads the OTABean from the intent and restores any
 * upgrade already in progress from per-serial-number OtaStore values, then shows signal and
 * battery from the server. Tapping confirm fetches fresh info and checks for signal of at least 3
 * and battery of at least 60. If both pass, it starts the upgrade and stores the returned confirm
 * id and start time. Message 101 counts a 600-second window down once a second, polling status on
 * every whole minute and when time runs out. Status 1 opens the success page, and request failures
 * or a timeout without success open the failed page.
 */
package com.vallaren.cloud.modules.carmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.OTABean;
import com.vallaren.cloud.bean.OTAUpdateInfoBean;
import com.vallaren.cloud.dialog.OneButtonDialog;
import com.vallaren.cloud.dialog.OneButtonMsgDialog;
import com.vallaren.cloud.dialog.TwoButtonDialog;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.store.OtaStore;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.log.Logger;
import com.vallaren.utils.ActivityHelper;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtils;

import http.HttpResult;

import java.text.MessageFormat;

import config.AppConfig2;

import network.NetworkManager;

import event.UpgradeEvent;

/**
 * @Desc ota升级页
 */
public class OTAUpgradeActivity extends BaseActivityNew implements View.OnClickListener {

    private final String TAG = OTAUpgradeActivity.class.getSimpleName();
    private OTABean otaBean;
    /**
     * True while the countdown runs; it blocks the confirm button and makes close or back ask
     * through exitDialog instead of leaving at once.
     */
    private boolean isUpgrading;

    private ImageView gsmImage;
    private Button confirmBtn;
    private TextView currentBatteryText;
    private LinearLayout v2Layout;
    private FrameLayout tipsDialog;
    private TextView otaFailInfo;
    private TextView updateHintText;
    private TwoButtonMsgDialog exitDialog;
    /**
     * Counts seconds, not minutes: it starts at 600 and drops by one on each 101 message.
     */
    private int updateMin;
    /**
     * Last signal and battery values, from the server or from the OtaStore cache;
     * checkStartUpgrade compares them against its thresholds.
     */
    private int signal;

    private int battery;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When offline, the leave time is recorded so that a later visit measures elapsed time
        // only up to this moment, because initData uses it in place of the current time.
        if (!NetworkManager.getInstance().isConnected()) {
            OtaStore.INSTANCE.setLeaveTime(otaBean.getSn(), System.currentTimeMillis());
        }
        // Posts UpgradeEvent(1) on every exit from this page; the success page posts 0 instead.
        EventBus.getDefault().post(new UpgradeEvent(1));
    }

    /**
     * Pads both parts to two digits without capping minutes, e.g. 545 gives min 9, sec 5, "09:05",
     * and 600 gives "10:00".
     */
    public static String formatTime(long second) {
        long min = second / 60;
        long sec = second % 60;
        return (min < 10 ? "0" : "") + min + ":" + (sec < 10 ? "0" : "") + sec;
    }

    /**
     * Called from initView after the views are bound, so confirmBtn and the other views are
     * already set.
     */
    private void initData() {
        if (null != this.getIntent()) {
            otaBean = this.getIntent().getParcelableExtra("data");
            if (otaBean != null) {
                OtaStore store = OtaStore.INSTANCE;
                String confirmId = store.getConfirmId(otaBean.getSn());
                long lastTime = store.getUpgradeStartTime(otaBean.getSn());
                long finishTime = store.getLeaveTime(otaBean.getSn());
                Logger.d(TAG, "lastTime: " + lastTime + ",currentTime: " + System.currentTimeMillis());
                // Elapsed milliseconds since the recorded start, ending at the stored leave time
                // if there is one, else now. Example: a start 120000 ms ago with no leave time
                // gives dur 120000, so updateMin = 600 - 120 = 480.
                long dur = (finishTime > 0 ? finishTime : System.currentTimeMillis()) - lastTime;
                // A start time of 0 means none was recorded, so the full 600 seconds is used.
                if (lastTime == 0) {
                    updateMin = 600;
                } else {
                    updateMin = (int) (600 - (dur / 1000));
                }
                // An upgrade is resumed only when online, a non-empty confirm id is stored and
                // time is left; it then polls once and restarts the ticker. An empty id, which
                // getUpgradeStatus stores when the server returns none, leaves the page idle.
                if (NetworkManager.getInstance().isConnected() && !TextUtils.isEmpty(confirmId) && updateMin > 0) {
                    isUpgrading = true;
                    confirmBtn.setBackgroundResource(R.drawable.selector_btn_light_red);
                    confirmBtn.setClickable(false);
                    getOtaStatus(false);
                    Logger.d(TAG, "updateMin" + updateMin);
                    mHandler.sendEmptyMessage(101);
                } else {
                    isUpgrading = false;
                    confirmBtn.setClickable(true);
                    confirmBtn.setBackgroundResource(R.drawable.red_btn_selector);
                }

                // A protocol version of "2" after trimming shows the v2 layout, with hint text
                // chosen by AppConfig2.newFeatureEnabled. A null or empty version leaves the
                // layout as inflated.
                if (!TextUtils.isEmpty(otaBean.getSs_protocol_ver())) {
                    if ("2".equals(otaBean.getSs_protocol_ver().trim())) {
                        v2Layout.setVisibility(View.VISIBLE);
                        if (AppConfig2.newFeatureEnabled) {
                            updateHintText.setText(getString(R.string.E2_18_Text_07));
                        } else {
                            updateHintText.setText(getString(R.string.E2_18_Text_11));
                        }
                    } else {
                        v2Layout.setVisibility(View.GONE);
                    }
                }
                // Passing false only refreshes signal and battery; it never starts an upgrade.
                getUpdateInfo(false);
            }
        }
    }

    /**
     * Network gate for every request here. When offline it makes the button clickable again, stops
     * the countdown and shows a dialog that closes the page. Callers skip their request on false.
     */
    private boolean isLogin2() {
        if (!NetworkManager.getInstance().isConnected()) {
            confirmBtn.setClickable(true);
            confirmBtn.setBackgroundResource(R.drawable.red_btn_selector);
            confirmBtn.setText(getString(R.string.E2_18_Title_01_38));
            showOfflineDlg();
            mHandler.removeMessages(101);
            return false;
        }
        return true;
    }

    /**
     * isFailStatus is true only when the countdown has run out; then any status other than 1
     * counts as failure. The periodic polls ignore such statuses.
     */
    private void getOtaStatus(boolean isFailStatus) {
        if (!isLogin2()) return;
        OtaStore store = OtaStore.INSTANCE;
        // Being online again, the stored leave time no longer applies and is cleared.
        store.clearLeaveTime(otaBean.getSn());
        CarManager.getOtaUpgradeStatus(new HttpCallback<Integer>() {
            @Override
            public void onFailure(@NonNull String message, int code) {
                // Any request failure, even on a periodic poll, opens the failed page.
                if (OTAUpgradeActivity.this.isFinishing()) return;
                goFailedPage();
            }

            @Override
            public void onResponse(@NonNull HttpResult<Integer> result) {
                if (OTAUpgradeActivity.this.isFinishing()) return;
                Integer status = result.getData();
                Logger.d(TAG, "status: " + status);
                if (null != status && status == 1) {
                    goSuccessPage();
                } else if (isFailStatus) {
                    goFailedPage();
                }
            }
        }, otaBean.getSn(), store.getConfirmId(otaBean.getSn()));
    }

    /**
     * clickStart is true only from the confirm button; after fresh data arrives, it runs the start
     * checks with the new signal and battery.
     */
    private void getUpdateInfo(boolean clickStart) {
        if (!isLogin2()) return;
        showLoadingDialog();
        CarManager.getOtaUpdateInfo(new HttpCallback<OTAUpdateInfoBean>() {
            @Override
            public void onFailure(@NonNull String message, int code) {
                if (OTAUpgradeActivity.this.isFinishing()) return;
                dismissLoading();
                // During an upgrade, a failed refresh falls back to the cached values from
                // OtaStore; otherwise the error is only toasted.
                if (isUpgrading) {
                    OtaStore store = OtaStore.INSTANCE;
                    signal = store.getCsq(otaBean.getSn());
                    battery = store.getBattery(otaBean.getSn());
                    updateCsq(signal);
                    currentBatteryText.setText(getString(R.string.E2_18_Text_03) + "\n" + MessageFormat.format(getString(R.string.E2_18_Title_01_30), battery));
                } else {
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onResponse(@NonNull HttpResult<OTAUpdateInfoBean> result) {
                if (OTAUpgradeActivity.this.isFinishing()) return;
                OTAUpdateInfoBean data = result.requireData();
                setUpdateInfo(data);
                if (clickStart) {
                    checkStartUpgrade(signal, battery);
                }
                dismissLoading();
            }
        }, otaBean.getSn());
    }

    /**
     * Caches signal and battery per serial number so that the failure path in getUpdateInfo can
     * still show them.
     */
    private void setUpdateInfo(OTAUpdateInfoBean responeData) {
        if (currentBatteryText == null) return;
        signal = responeData.getCsq();
        battery = responeData.getCentreCtrlBattery();
        OtaStore store = OtaStore.INSTANCE;
        store.setBattery(otaBean.getSn(), battery);
        store.setCsq(otaBean.getSn(), signal);
        updateCsq(signal);
        currentBatteryText.setText(getString(R.string.E2_18_Text_03) + "\n" + MessageFormat.format(getString(R.string.E2_18_Title_01_30), battery));
    }

    /**
     * Signal below 3 and battery below 60 each block the start, and both messages show when both
     * fail. For example, signal 2 with battery 80 shows only the signal message, and the loading
     * dialog is dismissed.
     */
    private void checkStartUpgrade(int signal, int battery) {
        if (signal < 3 && battery < 60) {
            tipsDialog.setVisibility(View.VISIBLE);
            otaFailInfo.setText(getString(R.string.E_56_C_30) + "\n" + getString(R.string.E_57_C_30));
            dismissLoading();
        } else if (signal < 3) {
            tipsDialog.setVisibility(View.VISIBLE);
            otaFailInfo.setText(getString(R.string.E_56_C_30));
            dismissLoading();
        } else if (battery < 60) {
            tipsDialog.setVisibility(View.VISIBLE);
            otaFailInfo.setText(getString(R.string.E_57_C_30));
            dismissLoading();
        } else {
            tipsDialog.setVisibility(View.GONE);
            getUpgradeStatus();
        }
    }

    /**
     * Starts the upgrade on the server; the response data is the confirm id used later for status
     * polls.
     */
    private void getUpgradeStatus() {
        CarManager.startOtaUpgrade(new HttpCallback<String>() {
            @Override
            public void onFailure(@NonNull String message, int code) {
                if (OTAUpgradeActivity.this.isFinishing()) return;
                dismissLoading();
                goFailedPage();
            }

            @Override
            public void onResponse(@NonNull HttpResult<String> result) {
                if (OTAUpgradeActivity.this.isFinishing()) return;
                dismissLoading();
                String confirmId = result.getData();
                // A null or empty id is stored as "", which initData treats as no upgrade to
                // resume.
                if (TextUtils.isEmpty(confirmId)) confirmId = "";
                OtaStore.INSTANCE.setConfirmId(otaBean.getSn(), confirmId);
                startUpdate();
            }
        }, otaBean.getSn());
    }

    /**
     * The same OTABean is passed on, and this page finishes so that back does not return to it.
     */
    private void goFailedPage() {
        Intent upgradeFailIntent = new Intent(this, OTAUpgradeFailedActivity.class);
        upgradeFailIntent.putExtra("data", otaBean);
        startActivity(upgradeFailIntent);
        finish();
    }

    private void goSuccessPage() {
        Intent upgradeSuccessIntent = new Intent(this, OTAUpgradeSuccessActivity.class);
        upgradeSuccessIntent.putExtra("data", otaBean);
        startActivity(upgradeSuccessIntent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_otaupgrade;
    }

    @Override
    protected void initView() {
        setupStatusBar();

        gsmImage = findViewById(R.id.img_ota_updgrade_gsm);
        confirmBtn = findViewById(R.id.bt_ota_confirm_upgrade);
        currentBatteryText = findViewById(R.id.tv_current_battery);
        v2Layout = findViewById(R.id.ll_ota_upgrade_v2);
        tipsDialog = findViewById(R.id.dialog_ota_tips);
        otaFailInfo = findViewById(R.id.tv_ota_fail_info);
        updateHintText = findViewById(R.id.text_ota_upgrade_4);
        ImageView closeImg = findViewById(R.id.img_ota_upgrade_close);
        TextView okTxt = findViewById(R.id.tv_ok);
        confirmBtn.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        okTxt.setOnClickListener(this);
        initExitDialog();
        hideTitleBar();
        initData();
    }

    /**
     * Built once and shown from close or back during an upgrade; the right button finishes the
     * page, and the left one has no action of its own.
     */
    private void initExitDialog() {
        exitDialog = new TwoButtonMsgDialog(this);
        exitDialog.setCancelableOnTouchOutside(false);
        exitDialog.setCancelableOnBack(true);
        exitDialog.setTitleVisibility(View.GONE);
        exitDialog.setLeftButtonText(getString(R.string.BT_02));
        exitDialog.setRightButtonText(getString(R.string.BT_01));
        exitDialog.setMessage(getString(R.string.E2_26_Text_01));
        exitDialog.setMessageGravity(1);
        exitDialog.setOnButtonClickListener(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onLeftButtonClick(View btn) {
            }

            @Override
            public void onRightButtonClick(View btn) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_ota_upgrade_close) {
            if (isUpgrading) {
                exitDialog.show();
            } else {
                this.finish();
            }
        } else if (v.getId() == R.id.bt_ota_confirm_upgrade) {
            // Ignored while upgrading. Otherwise it closes OTAUpdateAvailableActivity and
            // refetches info with clickStart true, so the start checks use current values.
            if (otaBean != null && !isUpgrading) {
                ActivityHelper.INSTANCE.finishActivity(OTAUpdateAvailableActivity.class);
                getUpdateInfo(true);
            }
        } else if (v.getId() == R.id.tv_ok) {
            // Hides the tips overlay shown by checkStartUpgrade.
            tipsDialog.setVisibility(View.GONE);
        }
    }

    private void updateCsq(int csq) {
        if (gsmImage == null) return;
        // Levels 1 to 5 map to their icons; anything else, including 0 or negative values, shows
        // signal_0.
        switch (csq) {
            case 1:
                gsmImage.setImageResource(R.mipmap.signal_1);
                break;
            case 2:
                gsmImage.setImageResource(R.mipmap.signal_2);
                break;
            case 3:
                gsmImage.setImageResource(R.mipmap.signal_3);
                break;
            case 4:
                gsmImage.setImageResource(R.mipmap.signal_4);
                break;
            case 5:
                gsmImage.setImageResource(R.mipmap.signal_5);
                break;
            default:
                gsmImage.setImageResource(R.mipmap.signal_0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and behaves like the close icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpgrading) {
                if (null != exitDialog) exitDialog.show();
                else finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initBeforeView(Bundle savedInstanceState) {
    }

    /**
     * Both the confirm button and any dismissal finish the activity, so the page cannot stay open
     * offline once the dialog goes.
     */
    private void showOfflineDlg() {
        OneButtonMsgDialog ittDlg = new OneButtonMsgDialog(this);
        ittDlg.setMessage(getString(R.string.B80_Text_02));
        ittDlg.setHeaderVisibility(View.GONE);
        ittDlg.setOnConfirmListener(new OneButtonDialog.OneButtonListener() {

            @Override
            public void onButtonClick(View btn) {
                // 点击确认
                finish();
            }
        });
        ittDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        ittDlg.show();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 101) {
            // Example: 61 becomes 60, the label shows "01:00", and since 60 % 60 == 0 a status
            // poll runs. Going from 1 to 0 also polls and schedules one more tick, and that tick
            // takes the else branch.
            if (updateMin > 0) {
                updateMin = updateMin - 1;
                Logger.d(TAG, "updateMin: " + updateMin + ",lastTime: " + System.currentTimeMillis());
                confirmBtn.setText(getString(R.string.E2_20_Header_01_24) + " " + formatTime(updateMin));
                // The next tick is queued before the poll, so the countdown keeps going while the
                // request runs.
                mHandler.sendEmptyMessageDelayed(101, 1000);
                if (updateMin % 60 == 0) {
                    getOtaStatus(false);
                }
            } else {
                // Clears every pending message, then makes the final check with isFailStatus true,
                // so a non-1 status now fails.
                mHandler.removeCallbacksAndMessages(null);
                getOtaStatus(true);
            }
        }
    }

    private void startUpdate() {
        // A resumed upgrade keeps its remaining seconds; only a fresh start resets to 600.
        if (!isUpgrading) {
            updateMin = 600;
            isUpgrading = true;
        }
        confirmBtn.setBackgroundResource(R.drawable.selector_btn_light_red);
        confirmBtn.setClickable(false);
        mHandler.sendEmptyMessage(101);
        // Recording a new start and clearing the old leave time lets a later visit compute the
        // remaining time from this moment.
        OtaStore.INSTANCE.clearLeaveTime(otaBean.getSn());
        OtaStore.INSTANCE.setUpgradeStartTime(otaBean.getSn(), System.currentTimeMillis());
    }
}
