/*
 * Routes one scooter, named by the "sn" extra, to the matching firmware-update screen, and shows
 * an up-to-date state only when no other screen applies. initData finds the car locally, or
 * fetches its details first. dispatchCarDetails then hands off, in priority order, to the FOTA
 * screen, the auto-update settings screen, or checkOtaUpdate. checkOtaUpdate either forwards to
 * the upgrade-in-progress or update-available screen, or reveals the version views. Each hand-off
 * finishes this activity with no transition animation, and the loading dialog opened early stays
 * up until a later step dismisses it.
 */
package com.vallaren.cloud.modules.carmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import toast.ToastUtils;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.OTABean;
import com.vallaren.cloud.bean.ScooterDeviceFeatures;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.store.OtaStore;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.utils.http.HttpCallback;

import http.HttpResult;

import config.AppConfig2;

public class OTANoUpdateActivity extends BaseActivityNew {

    private TextView currentVersionView,newVersionView;
    private ImageView successIcon;
    private TextView successText;
    private LinearLayout versionLayout;
    private TextView tipsView;
    /**
     * Starts empty, and initData swaps a null extra for "" as well, so the car lookup and both
     * requests never receive null.
     */
    private String sn = "";

    /**
     * Puts the serial number under the key "sn", which initData reads back.
     */
    public static void start(Context context, String sn) {
        Intent intent = IntentUtils.newIntent(context, OTANoUpdateActivity.class);
        intent.putExtra("sn", sn);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ota_no_update;
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.N_67_C_20);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        initBaseViews();
        currentVersionView = (TextView) findViewById(R.id.tv_current_version);
        newVersionView = (TextView) findViewById(R.id.tv_new_version);
        successIcon = (ImageView) findViewById(R.id.iv_success);
        successText = (TextView) findViewById(R.id.tv_success);
        versionLayout = (LinearLayout) findViewById(R.id.ll_version);
        tipsView = (TextView) findViewById(R.id.tv_ota_tips);

        // The result views start hidden. Only the no-update branch of checkOtaUpdate reveals them,
        // so they stay hidden while the screen redirects or after an error.
        successIcon.setVisibility(View.INVISIBLE);
        successText.setVisibility(View.INVISIBLE);
        versionLayout.setVisibility(View.INVISIBLE);
        tipsView.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        if(getIntent()!=null) {
            sn = getIntent().getStringExtra("sn");
        }
        // getStringExtra returns null when the extra is absent.
        if(sn == null) sn = "";
        CarManageBean bean = CarManager.getInstance().getCarBySn(sn);

        // If the car is not known locally, a toast is shown and nothing else happens, so the
        // screen stays with its views hidden.
        if (bean == null) {
            ToastUtils.showToast(R.string.B44_Text_01);
            return;
        }

        // Cached details skip a network round trip. Otherwise loadCarDetails fetches them and then
        // continues through the same dispatchCarDetails path.
        if (bean.hasDetailsData()) {
            dispatchCarDetails(bean);
        } else {
            loadCarDetails();
        }
    }

    private void loadCarDetails() {
        // On success this dialog is left open. dispatchCarDetails dismisses it before a redirect,
        // or checkOtaUpdate reuses it.
        showLoadingDialog();
        CarManager.requestCarDetails(sn, new HttpCallback<CarManageBean>() {
            @Override
            public void onError(@NonNull String e, int code) {
                dismissLoading();
                ToastUtils.showToast(e);
            }

            @Override
            public void onSuccess(@NonNull HttpResult<CarManageBean> result) {
                CarManageBean bean = result.getData();
                if (bean != null) {
                    dispatchCarDetails(bean);
                } else {
                    // A successful response without data goes through onError, which dismisses the
                    // dialog and shows the message.
                    onError(getString(R.string.N_247_L), 0);
                }
            }
        });
    }

    private void dispatchCarDetails(CarManageBean carManageBean) {
        // FOTA support wins over both the auto-update settings and the OTA query.
        if (carManageBean.isSupportFota()) {
            dismissLoading();
            FotaUpdateActivity.start(OTANoUpdateActivity.this, carManageBean.getSn(), false);
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        // The settings screen is chosen only when the build flag is set and the car reports the
        // feature as supported. It receives the feature's current on/off state.
        if (AppConfig2.supportAutoOtaUpdate) {
            ScooterDeviceFeatures superAutoOat = carManageBean.getAutoOtaUpdate();
            if (superAutoOat != null && superAutoOat.isSupport) {
                dismissLoading();
                OTAAutoUpdateSettingActivity.Companion.start(OTANoUpdateActivity.this, carManageBean.getSn(), superAutoOat.isStatusOn());
                overridePendingTransition(0, 0);
                finish();
                return;
            }
        }
        checkOtaUpdate();
    }

    private void checkOtaUpdate() {
        // The dialog may still be showing from loadCarDetails, and this check avoids opening a
        // second one.
        if (!isLoadingDialogShowing()) {
            showLoadingDialog();
        }
        CarManager.requestOtaInfo(new HttpCallback<OTABean>() {
            @Override
            public void onError(@NonNull String e, int code) {
                // If the activity is already closing when the response arrives, all UI work is
                // skipped.
                if(isFinishing()) return;
                dismissLoading();
                ToastUtils.showToast(e);
            }

            @Override
            public void onSuccess(@NonNull HttpResult<OTABean> result) {
                if(isFinishing()) return;
                dismissLoading();
                OTABean otaBean = result.getData();
                if (otaBean == null) {
                    ToastUtils.showToast(R.string.E1_2_Text_03);
                    return;
                }

                // Empty versions become "-". The comparison below uses these substituted strings,
                // so two empty versions count as equal.
                String newVersion = TextUtils.isEmpty(otaBean.getVersion()) ? "-" : otaBean.getVersion();
                String currentVersion = TextUtils.isEmpty(otaBean.getNowVersion()) ? "-" : otaBean.getNowVersion();
                if (otaBean.isNeedUpdate()) {
                    long timeStamp = OtaStore.INSTANCE.getOtaStartTime(sn);
                    // This is the number of seconds left in a 600-second window since the stored
                    // OTA start time. If the upgrade started 120 s ago, 600 - 120 = 480, which is
                    // in range. If it started 700 s ago, the result is -100, which is out of
                    // range.
                    long seconds = 600L - (System.currentTimeMillis() - timeStamp) / 1000; //还剩多少时间

                    // The upgrade screen is resumed only for a start within the last 600 s while
                    // the versions still differ. Otherwise the update-available screen is opened.
                    if (seconds >= 0 && seconds < 600L && !currentVersion.equalsIgnoreCase(newVersion)) {
                        Intent intent = IntentUtils.newIntent(getBaseContext(), OTAUpgradeActivity.class);
                        intent.putExtra("data", otaBean);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        Intent intent = IntentUtils.newIntent(getBaseContext(), OTAUpdateAvailableActivity.class);
                        intent.putExtra("data", otaBean);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                } else {
                    // When no update is needed, the hidden views are revealed with both versions.
                    successIcon.setVisibility(View.VISIBLE);
                    successText.setVisibility(View.VISIBLE);
                    versionLayout.setVisibility(View.VISIBLE);
                    tipsView.setVisibility(View.VISIBLE);
                    currentVersionView.setText(currentVersion);
                    newVersionView.setText(newVersion);
                }
            }
        }, sn);
    }


    @Override
    protected void onBindListeners() {

    }
}
