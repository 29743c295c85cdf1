/*
 * Runs the upgrade screen for one vehicle. It checks signal strength and battery, asks the server
 * to start the upgrade, then counts down ten minutes while polling the upgrade status. The OTABean
 * from the intent supplies the serial used by every request and by OtaPrefs, which keeps the
 * update id, start time, offline close time, signal and battery per serial so a reopened page can
 * resume the countdown. Confirm runs requestUpdateInfo, then checkUpgradeConditions, startUpdate
 * and startCountdown in that order. Message 101 then drives handleMessage once a second, and
 * checkOtaStatus moves on to the success or failed page.
 */
package com.vallaren.cloud.modules.ota;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;

import org.greenrobot.eventbus.EventBus;

import java.text.MessageFormat;

import config.AppEnvironment;
import event.UpgradeEvent;
import api.ApiResult;
import app.common.RuntimeHelper;
import app.ota2.OtaPrefs;
import toast.ToastHelper;

/**
 * 显示OTA升级信息详情-处于升级中
 */
public class OTAUpgradeActivity extends BaseActivityNew implements View.OnClickListener {
    private final String tag = OTAUpgradeActivity.class.getSimpleName();

    private ImageView signalView;
    private Button upgradeButton;
    private TextView batteryView;
    private LinearLayout v2Layout;
    private LinearLayout tipsLayout;
    private TextView failInfoView;
    private TextView upgradeTipView;

    private OTABean otaBean;

    /**
     * The count starts at 600 and handleMessage lowers it by one per tick, treating zero or below
     * as expired; initData can also set it from the stored start time.
     */
    private int updateMin;//倒计时剩余秒数
    /**
     * True while an upgrade is running or being resumed; it blocks the confirm button and makes
     * close and back ask through exitDialog before leaving.
     */
    private boolean isUpdating;

    /**
     * Last signal level and battery percentage, from the server or, when the query fails during an
     * upgrade, from the values OtaPrefs cached for this serial.
     */
    private int csq;
    private int battery;

    private TwoButtonMsgDialog exitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_otaupgrade;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        initData();
    }

    @Override
    protected void initViews() {
        initStatusBar();
        signalView = findViewById(R.id.img_ota_updgrade_gsm);
        upgradeButton = findViewById(R.id.bt_ota_confirm_upgrade);
        batteryView = findViewById(R.id.tv_current_battery);
        v2Layout = findViewById(R.id.ll_ota_upgrade_v2);
        tipsLayout = findViewById(R.id.dialog_ota_tips);
        failInfoView = findViewById(R.id.tv_ota_fail_info);
        upgradeTipView = findViewById(R.id.text_ota_upgrade_4);
        View img_ota_upgrade_close = findViewById(R.id.img_ota_upgrade_close);
        View tv_ok = findViewById(R.id.tv_ok);
        upgradeButton.setOnClickListener(this);
        img_ota_upgrade_close.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        initExitDialog();
        hideTitleBar();
    }

    /**
     * Loads signal and battery for the vehicle; with isCheckCondition true, a successful reply
     * goes on to checkUpgradeConditions, which may start the upgrade. With no network it returns
     * at once, after ensureNetwork has shown the closing dialog and stopped the ticks.
     */
    private void requestUpdateInfo(final boolean isCheckCondition) {
        if (!ensureNetwork()) {
            return;
        }
        showLoadingDialog();
        CarManager.queryUpdateInfo(new HttpCallback<OTAUpdateInfoBean>() {
            @Override
            public void onError(@NonNull String message, int code) {
                // The reply can arrive after the page has begun finishing, so no views are touched
                // then; the other callbacks here guard the same way.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // During an upgrade the error is not shown; the cached signal and battery fill the
                // icon and text instead, while outside an upgrade only a toast appears and nothing
                // starts.
                if (isUpdating) {
                    OtaPrefs prefs = OtaPrefs.INSTANCE;
                    csq = prefs.getCsq(otaBean.getSn());
                    battery = prefs.getBattery(otaBean.getSn());
                    setSignalIcon(csq);
                    batteryView.setText(getString(R.string.E2_18_Text_03) + "\n" + MessageFormat.format(getString(R.string.E2_18_Title_01_30), battery));
                } else {
                    ToastHelper.showText(message);
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<OTAUpdateInfoBean> result) {
                if (isFinishing()) {
                    return;
                }
                // showUpdateInfo runs first so checkUpgradeConditions receives the csq and battery
                // fields just set from this reply rather than older values.
                showUpdateInfo(result.requireData());
                if (isCheckCondition) {
                    checkUpgradeConditions(csq, battery);
                }
                dismissLoading();


            }
        }, otaBean.getSn());
    }

    /**
     * Built once in initViews; it auto-dismisses on either button, the left one only closes it,
     * and the right one finishes the page without touching the stored update id or start time.
     */
    private void initExitDialog() {
        exitDialog = new TwoButtonMsgDialog(this);
        exitDialog.selectButton(false);
        exitDialog.setAutoDismiss(true);
        exitDialog.setTitleVisibility(View.GONE);
        exitDialog.setLeftText(getString(R.string.BT_02));
        exitDialog.setRightText(getString(R.string.BT_01));
        exitDialog.setMessage(getString(R.string.E2_26_Text_01));
        exitDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        exitDialog.setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View v) {
                //关闭

            }

            @Override
            public void onRightClick(View v) {
                finish();
            }
        });

    }

    /**
     * Reads the bean and works out whether an upgrade is still in progress from the stored start
     * time. Elapsed time ends at the stored offline close time when one exists, else at now; e.g.
     * a start 180 s ago with no offline time gives 600 - 180 = 420 s left, while a start 660 s ago
     * gives -60 and the button stays enabled. With no bean nothing is set up or requested.
     */
    protected void initData() {

        if (getIntent() != null) {
            otaBean = getIntent().getParcelableExtra("data");
        }

        if (otaBean != null) {
            String otaUpdateId = OtaPrefs.INSTANCE.getOtaUpdateId(otaBean.getSn());
            long lastTime = OtaPrefs.INSTANCE.getLastUpdateTime(otaBean.getSn());
            long noNetTime = OtaPrefs.INSTANCE.getNoNetworkTime(otaBean.getSn());
            NiuLog.debug(tag,"lastTime: " + lastTime + ",currentTime: " + System.currentTimeMillis());

            long deltaTime = (noNetTime > 0 ? noNetTime : System.currentTimeMillis()) - lastTime;
            // A stored start time of zero means no upgrade was recorded, so the full ten minutes
            // is used.
            if (lastTime == 0) {
                updateMin = 600;
            } else {
                updateMin = (int) (10 * 60 - deltaTime / 1000);
            }
            // Resuming needs network, a stored update id and time left; the status is checked once
            // right away without opening the failed page, then the tick loop starts.
            if (RuntimeHelper.getInstance().isNetworkAvailable() && !TextUtils.isEmpty(otaUpdateId) && updateMin > 0) {
                isUpdating = true;
                upgradeButton.setBackgroundResource(R.drawable.selector_btn_light_red);
                upgradeButton.setClickable(false);
                checkOtaStatus(false);


                NiuLog.debug(tag, "updateMin" + updateMin);
                handler.sendEmptyMessage(101);

            } else {
                //默认是可点击的
                isUpdating = false;
                upgradeButton.setClickable(true);
                upgradeButton.setBackgroundResource(R.drawable.red_btn_selector);
            }

            // Protocol version "2" shows the extra v2 section with a region-dependent tip; an
            // empty version leaves the section as the layout defines it.
            if (!TextUtils.isEmpty(otaBean.getSs_protocol_ver())) {
                if ("2".equals(otaBean.getSs_protocol_ver().trim())) {
                    v2Layout.setVisibility(View.VISIBLE);
                    if (AppEnvironment.IS_DOMESTIC) {
                        upgradeTipView.setText(getString(R.string.E2_18_Text_07));
                    } else {
                        upgradeTipView.setText(getString(R.string.E2_18_Text_11));
                    }
                } else {
                    v2Layout.setVisibility(View.GONE);
                }
            }

            // Fetches signal and battery on entry without checking the conditions, so no upgrade
            // starts from here.
            requestUpdateInfo(false);
        }
    }

    /**
     * Levels 1 to 5 map to their icons; zero, negative or larger values all show the empty-signal
     * icon.
     */
    private void setSignalIcon(int csq) {
        if (signalView == null) {
            return;
        }
        switch (csq) {
            case 1:
                signalView.setImageResource(R.mipmap.signal_1);
                break;
            case 2:
                signalView.setImageResource(R.mipmap.signal_2);
                break;
            case 3:
                signalView.setImageResource(R.mipmap.signal_3);
                break;
            case 4:
                signalView.setImageResource(R.mipmap.signal_4);
                break;
            case 5:
                signalView.setImageResource(R.mipmap.signal_5);
                break;
            default:
                signalView.setImageResource(R.mipmap.signal_0);
                break;
        }
    }

    /**
     * Tells the user the network is gone; confirming, or dismissing the dialog in any other way,
     * finishes the page.
     */
    private void showFinishDialog() {
        OneButtonMsgDialog dialog = new OneButtonMsgDialog(this);
        dialog.setMessage(getString(R.string.B80_Text_02));
        dialog.setTitleVisibility(View.GONE);
        dialog.setConfirmCallback(new OneButtonDialog.ButtonClickCallback() {
            @Override
            public void onButtonClick(View v) {
                finish();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Stores the reply's signal and battery both in the fields and in OtaPrefs, so a later failed
     * query during an upgrade can fall back to them.
     */
    private void showUpdateInfo(OTAUpdateInfoBean jsonResponseBean) {
        if (batteryView == null) {
            return;
        }
        csq = jsonResponseBean.getCsq();
        battery = jsonResponseBean.getCentreCtrlBattery();
        OtaPrefs.INSTANCE.setBattery(otaBean.getSn(), battery);
        OtaPrefs.INSTANCE.setCsq(otaBean.getSn(), csq);
        setSignalIcon(csq);
        batteryView.setText(getString(R.string.E2_18_Text_03) + "\n" + MessageFormat.format(getString(R.string.E2_18_Title_01_30), battery));

    }

    /**
     * Asks the server to start the upgrade; an error goes straight to the failed page. The
     * returned id is stored, as empty when missing, because checkOtaStatus sends it and initData
     * needs it non-empty to resume.
     */
    private void startUpdate() {


        CarManager.updateMotor(new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String message, int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                openFailedPage();
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                String otaUpdateId = result.getData();
                if (TextUtils.isEmpty(otaUpdateId)) {
                    otaUpdateId = "";
                }
                OtaPrefs.INSTANCE.setOtaUpdateId(otaBean.getSn(), otaUpdateId);

                startCountdown();

            }
        }, otaBean.getSn());


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_ota_upgrade_close) {
            if (isUpdating) {
                exitDialog.show();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.bt_ota_confirm_upgrade) {
            // Ignored while updating. The update-available page is removed from the stack before
            // the checks begin, even if they then fail.
            if (otaBean != null && !isUpdating) {
                ActivityStack.instance.finishClass(OTAUpdateAvailableActivity.class);
                //接口调用失败 弹出toast，接口调用成功则开始倒计时
                //开始升级前需先检查是否满足升级条件
                requestUpdateInfo(true);
            }
        } else if (v.getId() == R.id.tv_ok) {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh 600-second count is set only when none is running; a resumed count keeps its
     * remaining time. Clearing the offline close time and setting the start time to now lets
     * initData resume from here if the page is reopened.
     */
    private void startCountdown() {
        if (!isUpdating) {
            isUpdating = true;
            updateMin = 10 * 60;
        }

        upgradeButton.setBackgroundResource(R.drawable.selector_btn_light_red);
        upgradeButton.setClickable(false);

        handler.sendEmptyMessage(101);
        OtaPrefs.INSTANCE.setNoNetworkTime(otaBean.getSn(), 0L);
        OtaPrefs.INSTANCE.setLastUpdateTime(otaBean.getSn(), System.currentTimeMillis());
    }

    private void openFailedPage() {
        Intent intent = new Intent(this, OTAUpgradeFailedActivity.class);
        intent.putExtra("data", otaBean);
        startActivity(intent);
        finish();
    }

    private void openSuccessPage() {
        Intent intent = new Intent(this, OTAUpgradeSuccessActivity.class);
        intent.putExtra("data", otaBean);
        startActivity(intent);
        finish();
    }

    /**
     * Signal below 3 and battery below 60 each block the upgrade. For example, csq 2 with battery
     * 80 shows only the signal message, and when both fail both messages are joined on two lines.
     * Only when both pass is the upgrade started.
     */
    private void checkUpgradeConditions(int csqInt, int batteryInt) {
        if (csqInt < 3 && batteryInt < 60) {
            tipsLayout.setVisibility(View.VISIBLE);
            failInfoView.setText(getString(R.string.E_56_C_30) + "\n" + getString(R.string.E_57_C_30));
            dismissLoading();
        } else if (csqInt < 3) {
            tipsLayout.setVisibility(View.VISIBLE);
            failInfoView.setText(getString(R.string.E_56_C_30));
            dismissLoading();
        } else if (batteryInt < 60) {
            tipsLayout.setVisibility(View.VISIBLE);
            failInfoView.setText(getString(R.string.E_57_C_30));
            dismissLoading();
        } else {
            tipsLayout.setVisibility(View.GONE);
            startUpdate();
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Returning true consumes the back press, so the dialog decides whether to leave.
        if (isUpdating && exitDialog != null) {
            exitDialog.show();
            return true;
        }
        return super.onBackKeyPressed();
    }

    /**
     * Each 101 message is one tick of the countdown; the next tick is queued only while time
     * remains, so the loop ends at zero.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 101) {
            // On expiry the status is checked with canOpenFailed true, so anything but success
            // leads to the failed page.
            if (updateMin <= 0) {
                //倒计时结束，开始请求接口
                //先移除所有的消息
                handler.removeCallbacksAndMessages(null);
                checkOtaStatus(true);
            } else {
                //定时更新
                updateMin--;
                NiuLog.debug(tag,"updateMin: " + updateMin + ",lastTime: " + System.currentTimeMillis());
                upgradeButton.setText(getString(R.string.E2_20_Header_01_24) + " " + formatTime(updateMin));
                handler.sendEmptyMessageDelayed(101, 1 * 1000);
                // Polls the status on whole minutes, at 540, 480 and so on down to 0 s left; a
                // status of 1 ends the countdown early with the success page.
                if (updateMin % 60 == 0) {
                    //每分钟检查一次升级状态
                    checkOtaStatus(false);
                }
            }
        }
    }

    /**
     * Formats seconds as minutes:seconds, each part padded to two digits; e.g. 545 gives "09:05"
     * and 600 gives "10:00".
     */
    public static String formatTime(long seconds) {
        StringBuilder time = new StringBuilder();
        long p;
        long mModels = 60;
        p = seconds / mModels;
        if (p < 10) {
            time.append("0").append(p).append(":");
        } else {
            time.append(p).append(":");
        }
        p = seconds % mModels;

        if (p < 10) {
            time.append("0").append(p);
        } else {
            time.append(p);
        }
        return time.toString();

    }

    /**
     * When offline it makes the button clickable again with a network message, shows the closing
     * dialog and stops the ticks; callers must return when it gives false.
     */
    private boolean ensureNetwork() {
        if (!RuntimeHelper.getInstance().isNetworkAvailable()) {

            upgradeButton.setClickable(true);
            upgradeButton.setBackgroundResource(R.drawable.red_btn_selector);
            upgradeButton.setText(getString(R.string.E2_18_Title_01_38));
            showFinishDialog();
            handler.removeMessages(101);
            return false;
        }

        return true;
    }

    /**
     * Queries the status with the stored update id. A status of 1 opens the success page, and any
     * other status opens the failed page only when canOpenFailed is true; a request error opens
     * the failed page whatever the flag.
     */
    private void checkOtaStatus(final boolean canOpenFailed) {
        if (!ensureNetwork()) {
            return;
        }

        // Back online: only the offline close time is cleared; the update id and start time stay.
        OtaPrefs.INSTANCE.setNoNetworkTime(otaBean.getSn(), 0L);

        CarManager.queryOtaStatus(new HttpCallback<Integer>() {
            @Override
            public void onError(@NonNull String message, int code) {
                if (isFinishing()) {
                    return;
                }

                openFailedPage();
            }

            @Override
            public void onResult(@NonNull ApiResult<Integer> result) {
                if (isFinishing()) {
                    return;
                }
                Integer status = result.getData();
                NiuLog.debug(tag,"status: " + status);
                if (status != null) {
                    if (status == 1) {
                        openSuccessPage();
                        return;
                    }
                }
                if (canOpenFailed) {
                    openFailedPage();
                }
            }
        }, otaBean.getSn(), OtaPrefs.INSTANCE.getOtaUpdateId(otaBean.getSn()));
    }

    /**
     * A page closed while offline saves its close time, so initData later measures elapsed time
     * only up to it; e.g. start at T, close offline at T+120 s, reopen online later and 480 s
     * remain. An UpgradeEvent with 1 is posted on every destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!RuntimeHelper.getInstance().isNetworkAvailable()) {

            OtaPrefs.INSTANCE.setNoNetworkTime(otaBean.getSn(), System.currentTimeMillis());
        }
        EventBus.getDefault().post(new UpgradeEvent(1));
    }
}
