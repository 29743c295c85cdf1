/*
 * Entry screen for a vehicle's firmware update, found by the sn extra in the launching intent. It
 * loads the vehicle from CarManager and, if the cached record lacks details, fetches them first.
 * It then routes the user. Vehicles supporting FOTA go to the FOTA screen. Overseas builds whose
 * vehicle supports auto update go to the auto-update settings. Every other case queries the OTA
 * version. That query either forwards to the update-available or upgrade screen, or reveals this
 * screen's "up to date" views with both version strings. Each forwarding path finishes this
 * activity without a transition animation.
 */
package com.vallaren.cloud.modules.ota;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.OTABean;
import com.vallaren.cloud.bean.ScooterDeviceFeatures;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.IntentUtils;

import api.ApiResult;

import config.AppEnvironment;

import app.ota2.OtaPrefs;

import toast.ToastUtils;

/**
 * 固件更新
 */
public class OTANoUpdateActivity extends BaseActivityNew {

    /**车辆序列号*/
    private String sn = "";

    /**当前固件版本*/
    private TextView currentVersionView;
    /**最新固件版本*/
    private TextView newVersionView;

    /**更新成功图标*/
    private ImageView successImage;
    /**更新成功文字*/
    private TextView successText;
    /**固件版本信息*/
    private LinearLayout versionLayout;
    /**固件更新提示*/
    private TextView otaTipsView;
    /**
     * Starts the lookup chain as soon as data init runs; nothing is drawn until a result arrives.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        loadCarFromIntent();
    }

    /**
     * 从SN尝试获取车辆信息。
     */
    private void loadCarFromIntent() {
        // A missing intent or missing extra both end with sn as "", so the lookup below always
        // gets a non-null key.
        if (getIntent() != null) {
            sn = getIntent().getStringExtra("sn");
        }
        if (sn == null) {
            sn = "";
        }

        // Unknown sn shows a toast and stops, leaving the screen with its views still hidden.
        CarManageBean carManageBean = CarManager.getInstance().getCarBySn(sn);
        if (null == carManageBean) {
            ToastUtils.show(R.string.B44_Text_01);
            return;
        }

        // Uses the cached record when it already holds details; otherwise it fetches them, and the
        // fetch re-enters navigateByCarBean on success.
        if (carManageBean.hasDetailsData()) {
            navigateByCarBean(carManageBean);
        } else {
            loadCarDetails();
        }
    }

    /**
     * 根据车辆信息，导航到固件更新界面。
     * @param carManageBean 车辆对象，不能为null。
     */
    private void navigateByCarBean(CarManageBean carManageBean) {
        // 支持FOTA升级，跳转到FOTA升级界面。
        if(carManageBean.isSupportFota()){
            // Closes any loading dialog opened by loadCarDetails before leaving, so it does not
            // outlive this activity.
            dismissLoading();
            FotaUpdateActivity.start(this, carManageBean.getSn(), false);
            overridePendingTransition(0,0);
            finish();
            return;
        }

        //海外版本支持自动升级时，跳转到自动升级设置界面
        if(AppEnvironment.IS_OVERSEAS) {
            ScooterDeviceFeatures autoOta = carManageBean.getAutoOtaUpdate();
            if (autoOta != null && autoOta.isSupport) {
                dismissLoading();
                OTAAutoUpdateSettingActivity.Companion.start(this, carManageBean.getSn(),autoOta.isStatusOn());
                overridePendingTransition(0,0);
                finish();
                return;
            }
        }

        // 默认使用OTA升级。
        checkOtaUpdate();
    }

    /**
     * 车辆对象数据不全时，请求车辆详情数据。
     */
    private void loadCarDetails(){
        // The dialog opened here stays up through navigateByCarBean; each exit path dismisses it.
        showLoadingDialog();
        CarManager.getCarInfo(sn, new ResponseCallback<CarManageBean>() {
            @Override
            public void onError(@NonNull String message, int httpCode) {
                dismissLoading();
                ToastUtils.showError(message);
            }

            @Override
            public void onResult(@NonNull ApiResult<CarManageBean> data) {
                CarManageBean carManageBean = data.getData();
                if(carManageBean != null){
                    navigateByCarBean(carManageBean);
                }else{
                    // Reuses the error path with httpCode 0 when the call succeeds but carries no
                    // vehicle, so the user sees the same dismiss-and-toast behaviour.
                    onError(getString(R.string.N_247_L), 0);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ota_no_update;
    }

    @NonNull
    @Override
    protected String getPageTitle() {
        return getString(R.string.N_67_C_20);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void unbindListeners() {

    }

    @Override
    protected void initViews() {
        initToolbar();

        currentVersionView = (TextView)findViewById(R.id.tv_current_version);
        newVersionView = (TextView)findViewById(R.id.tv_new_version);

        successImage = (ImageView)findViewById(R.id.iv_success);
        successText = (TextView)findViewById(R.id.tv_success);
        versionLayout = (LinearLayout)findViewById(R.id.ll_version);
        otaTipsView = (TextView)findViewById(R.id.tv_ota_tips);

        // All result views start hidden and are shown only when the OTA check reports no update
        // needed.
        successImage.setVisibility(View.INVISIBLE);
        successText.setVisibility(View.INVISIBLE);
        versionLayout.setVisibility(View.INVISIBLE);
        otaTipsView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取车辆OTA固件更新信息，判断是否需要更新。
     */
    private void checkOtaUpdate() {
        // Avoids stacking a second dialog when arriving from loadCarDetails, which already opened
        // one.
        if(!isLoadingDialogShowing()){
            showLoadingDialog();
        }
        CarManager.getOtaVersion(new ResponseCallback<OTABean>() {
            @Override
            public void onError(@NonNull String message, int httpCode) {
                // Drops late callbacks once the activity is finishing, so no dialog or toast
                // touches a closing screen.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showError(message);
            }

            @Override
            public void onResult(@NonNull ApiResult<OTABean> baseHttpBean) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                OTABean otaBean = baseHttpBean.getData();
                if (otaBean == null) {
                    ToastUtils.show(R.string.E1_2_Text_03);
                    return;
                }
                // Blank version strings become "-" so the text views and the equality test below
                // always see a non-null value.
                String version = TextUtils.isEmpty(otaBean.getVersion()) ? "-" : otaBean.getVersion();
                String nowVersion = TextUtils.isEmpty(otaBean.getNowVersion()) ? "-" : otaBean.getNowVersion();
                if (otaBean.isNeedUpdate()) {   //需要更新
                    long updateTime = OtaPrefs.INSTANCE.getLastUpdateTime(sn);
                    // 剩余秒数：距上次升级不足10分钟且版本不同时进入升级界面
                    long grayTime = 10 * 60;
                    // updateTime is in milliseconds and the window is in seconds. For example, an
                    // update 120 s ago gives 600 - 120 = 480 seconds left, while one 700 s ago
                    // gives -100.
                    long ota = grayTime - (System.currentTimeMillis() - updateTime) / 1000;

                    // Goes to the update-available screen when the 10-minute window has expired
                    // (ota < 0), when ota is 600 or more (elapsed time of zero or less), or when
                    // the two versions match case-insensitively. With 480 seconds left and
                    // differing versions, it goes straight to the upgrade screen instead.
                    if (ota < 0 || ota >= 10 * 60 || nowVersion.equalsIgnoreCase(version)) {
                        //跳转到固件更新可用界面
                        Intent intent = IntentUtils.newIntent(getBaseContext(), OTAUpdateAvailableActivity.class);
                        intent.putExtra("data", otaBean);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        //跳转到固件更新界面
                        Intent intent = IntentUtils.newIntent(getBaseContext(), OTAUpgradeActivity.class);
                        intent.putExtra("data", otaBean);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }

                } else {
                    /**显示升级完成界面*/
                    successImage.setVisibility(View.VISIBLE);
                    successText.setVisibility(View.VISIBLE);
                    versionLayout.setVisibility(View.VISIBLE);
                    otaTipsView.setVisibility(View.VISIBLE);
                    // Shows the installed and latest versions, each "-" when the server left it
                    // blank.
                    currentVersionView.setText(nowVersion);
                    newVersionView.setText(version);
                }
            }
        }, sn);
    }




    /**
     * 跳转固件更新界面
     *
     * @param context
     * @param sn 车辆序列号
     */
    public static void start(Context context, String sn) {
        // Passes the sn under the key that loadCarFromIntent reads; a null sn is treated as "".
        Intent intent = IntentUtils.newIntent(context, OTANoUpdateActivity.class);
        intent.putExtra("sn", sn);
        context.startActivity(intent);
    }


}
