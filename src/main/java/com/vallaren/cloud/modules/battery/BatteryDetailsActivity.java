/*
 * Shows battery details for one vehicle. initViews resolves the serial number from the intent or
 * the current vehicle store, looks the car up, decides whether battery viewing is supported, and
 * picks one of three layouts. onLoadData relies on those fields: it queries battery info, and
 * showBatteryInfo inflates the matching ViewStub and hands it the data. updateChargingSettings
 * then asks whether charge presets are supported and toggles the charging settings entry in
 * whichever layout is visible. Lookup failures, empty data and request errors all end in
 * showEmptyView, which hides both layouts.
 */
package com.vallaren.cloud.modules.battery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.battery.bean.BatteryInfoBean;
import com.vallaren.cloud.modules.battery.view.BaseBatteryDetailsLayout;
import com.vallaren.cloud.modules.battery.view.NctBatteryInfoLayout;
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtils;

import app.common.DeviceType;
import app.common.LanguageManager;
import config.AppEnvironment;

import api.ApiResult;

/**
 * 电池信息，电池信息统计以及折线图
 */
@Deprecated
public class BatteryDetailsActivity extends BaseActivityNew implements View.OnClickListener {

    private static final String TAG = "BatteryDetailsActivity";
    /**
     * Layout kinds chosen in initViews; each one maps to one ViewStub in showBatteryInfo.
     */
    private static final int TYPE_SINGLE = 0;
    private static final int TYPE_DOUBLE = 1;
    private static final int TYPE_NCT = 2;

    /**
     * Only one of these two layouts is ever inflated, so the other stays null.
     */
    private BaseBatteryDetailsLayout baseDetailsLayout;
    private NctBatteryInfoLayout nctInfoLayout;
    private View lineDescIcon;
    private String productType;
    private String sn;
    private int batteryLayoutType = TYPE_SINGLE;
    /**
     * Set to true only when the car is found and battery viewing is not ruled out; onLoadData
     * sends no request while it is false.
     */
    private boolean batteryViewSupported = false;

    private View rootView;
    private View goBackIcon;
    private ViewStub singleBatteryStub;
    private ViewStub doubleBatteryStub;
    private ViewStub nctLayoutStub;

    /**
     * Package-level accessors for the inflated layouts; each returns null until showBatteryInfo
     * has inflated that kind.
     */
    static BaseBatteryDetailsLayout getBaseDetailsLayout(BatteryDetailsActivity batteryDetailsActivity) {
        return batteryDetailsActivity.baseDetailsLayout;
    }

    static NctBatteryInfoLayout getNctInfoLayout(BatteryDetailsActivity batteryDetailsActivity) {
        return batteryDetailsActivity.nctInfoLayout;
    }


    /**
     * 请求充电预设信息
     */
    private void updateChargingSettings(String sn) {
        // No request is made outside the domestic environment, without a login token, or in
        // experience mode; the entry keeps the visibility it was inflated with.
        if (!AppEnvironment.IS_DOMESTIC || LoginStore.getInstance().isTokenMissing() || LoginStore.getInstance().isTokenExperienceMode()) {
            return;
        }
        CarManager.getMachineAlign(sn, new HttpCallback<MachineAlignBean>() {

            @Override
            public void onResult(@NonNull ApiResult<MachineAlignBean> result) {
                // Responses that arrive after the activity starts finishing are dropped, so views
                // of a closing page are not touched.
                if (isFinishing()) {
                    return;
                }
                MachineAlignBean machineAlignBean = result.getData();
                if (machineAlignBean != null) {
                    String supChargePowerSet = machineAlignBean.getSupChargePowerSet();
                    String supPowerLimit = machineAlignBean.getSupPowerLimit();
                    // 当前车辆是否支持充电预设的两个项目
                    boolean supChargePowerSetFlag = "1".equals(supChargePowerSet);
                    boolean supPowerLimitFlag = "1".equals(supPowerLimit);
                    // The entry shows if either capability is "1". For example, supChargePowerSet
                    // "1" and supPowerLimit "0" gives isShow true; any other value, including
                    // null, counts as unsupported.
                    boolean isShow = supChargePowerSetFlag || supPowerLimitFlag;
                    // 在当前显示的电池布局中显示或隐藏充电设置入口
                    if (baseDetailsLayout != null && baseDetailsLayout.getVisibility() == View.VISIBLE) {
                        View chargingSettingsLayout = baseDetailsLayout.findViewById(R.id.chargingSettingsLayout);
                        chargingSettingsLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }

                    if (nctInfoLayout != null && nctInfoLayout.getVisibility() == View.VISIBLE) {
                        View chargingSettingsLayout = nctInfoLayout.findViewById(R.id.chargingSettingsLayout);
                        chargingSettingsLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                }
            }

            // Failures are ignored, so the entry keeps its inflated visibility.
            @Override
            public void onError(@NonNull String errMessage, int stateCode) {

            }
        });
    }

    private void showBatteryTipDialog() {
        View inflate = View.inflate(this, R.layout.dialog_battery_tip_message, null);
        final Dialog dialog = new Dialog(this, R.style.my_dialog);
        dialog.setContentView(inflate);
        // Overseas builds using German, Spanish, Italian or Dutch language codes get the tip text
        // auto-sized between 10 and 12.
        if (AppEnvironment.IS_OVERSEAS) {
            String languageCode = LanguageManager.getLanguageCode();
            if (languageCode.startsWith("de") ||
                    languageCode.startsWith("es") ||
                    languageCode.startsWith("it") ||
                    languageCode.startsWith("nl")
            ) {
                TextView batteryTips = (TextView) inflate.findViewById(R.id.batteryTips);
                ViewUtils.instance.setAutoSizeText(batteryTips, 10, 12);
            }
        }
        TextView tvConfirm = inflate.findViewById(R.id.tv_confirm);
        // The confirm button only dismisses; the dialog is not kept after closing.
        tvConfirm.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void start(Context context) {
        // An empty sn puts no "sn" extra, so initViews falls back to the current vehicle, and flag
        // false gives the generic title.
        start(context, "", false);
    }

    @Override
    protected void onLoadData() {
        // Skips loading when initViews found no car or ruled battery viewing out, since
        // showEmptyView has already been shown then.
        if (isFinishing() || !batteryViewSupported) {
            return;
        }
        showLoadingDialog();
        CarManager.queryBatteryInfo(sn, new HttpCallback<BatteryInfoBean>() {
            @Override
            public void onResult(@NonNull ApiResult<BatteryInfoBean> result) {
                if (isFinishing()) {
                    return;
                }
                // The loading dialog is dismissed on both success and error, but only while the
                // activity is still alive.
                dismissLoading();
                NiuLog.debug(TAG, "getBatteryInfo, onSuccess");
                BatteryInfoBean batteryDescBean = result.getData();
                if (batteryDescBean != null) {
                    showBatteryInfo(batteryDescBean);
                } else {
                    NiuLog.warn(TAG, "batteryDescBean = null");
                    // A successful response with no data is treated as empty, using a fixed string
                    // resource.
                    showEmptyView(getResources().getString(R.string.B4_1_Text_01));
                }
            }

            @Override
            public void onError(@NonNull String errMessage, int stateCode) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                NiuLog.warn(TAG, "getBatteryInfo, fail:" + errMessage);
                // The server's error message becomes the empty-state text.
                showEmptyView(errMessage);
            }
        });
    }

    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();
        // initViews looks up both views before any of its early returns, so they are set here once
        // initViews has run.
        goBackIcon.setOnClickListener(this);
        lineDescIcon.setOnClickListener(this);
    }

    @Override
    protected void unbindClickListeners() {
        super.unbindClickListeners();
        goBackIcon.setOnClickListener(null);
        lineDescIcon.setOnClickListener(null);
    }

    /**
     * 显示空view
     */
    protected void showEmptyView(String emptyMsg) {
        // Does nothing once finishing. Otherwise it shows the base empty state and then hides
        // every battery view.
        if (isFinishing()) {
            return;
        }
        super.showEmptyState(R.mipmap.battery_icon_empty, emptyMsg);
        if (emptyMsgView != null) {
            emptyMsgView.setTextColor(getResources().getColor(R.color.color_717B85));
        }
        if (lineDescIcon != null) {
            // INVISIBLE keeps the tip icon's space in the title area, while both layouts are
            // removed with GONE.
            lineDescIcon.setVisibility(View.INVISIBLE);
        }
        if (nctInfoLayout != null) {
            nctInfoLayout.setVisibility(View.GONE);
        }
        if (baseDetailsLayout != null) {
            baseDetailsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        beforeSetContentView();
        return R.layout.battery_details_activity;
    }

    @Override
    protected View getContentView() {
        // Null until initViews has looked up the root view.
        return this.rootView;
    }

    void showBatteryInfo(BatteryInfoBean batteryInfoBean) {
        // A missing stub means the layout lacks it, so nothing is drawn.
        if (this.singleBatteryStub == null || this.doubleBatteryStub == null || this.nctLayoutStub == null) {
            return;
        }
        if (lineDescIcon != null) {
            AppInfo.setVisibilityIfChanged(lineDescIcon, View.VISIBLE);
        }
        if (batteryLayoutType == TYPE_NCT) {
            // A ViewStub can be inflated only once; a second call on the same stub throws, so this
            // method expects one successful load per activity.
            nctInfoLayout = (NctBatteryInfoLayout) this.nctLayoutStub.inflate();
            nctInfoLayout.setVisibility(View.VISIBLE);
            nctInfoLayout.setSn(sn);
            nctInfoLayout.setBatteryData(batteryInfoBean);
            updateChargingSettings(sn);
        } else {
            if (batteryLayoutType == TYPE_DOUBLE) {
                baseDetailsLayout = (BaseBatteryDetailsLayout) this.doubleBatteryStub.inflate();
            } else {
                baseDetailsLayout = (BaseBatteryDetailsLayout) this.singleBatteryStub.inflate();
            }
            // Charging settings are requested for every layout kind, right after inflation.
            updateChargingSettings(sn);
            baseDetailsLayout.setVisibility(View.VISIBLE);
            baseDetailsLayout.setSn(sn);
            baseDetailsLayout.setProductType(productType);
            baseDetailsLayout.setBatteryData(batteryInfoBean);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Dispatches by view id: back closes the page, and the tip icon opens the explanation
        // dialog.
        if (view.getId() == R.id.goBackIcon) {
            finish();
        } else if (view.getId() == R.id.batteryLineDescIcon) {
            showBatteryTipDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only single and double layouts refresh their lines on resume; the NCT layout is not
        // refreshed here.
        if (baseDetailsLayout != null) {
            baseDetailsLayout.refreshLines();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.rootView = findViewById(R.id.batteryRootView);
        this.goBackIcon = findViewById(R.id.goBackIcon);
        this.lineDescIcon = findViewById(R.id.batteryLineDescIcon);
        TextView titleView = (TextView) findViewById(R.id.pageTitleTextView);
        TextView subTitle = (TextView) findViewById(R.id.sub_titlebar_content);
        this.singleBatteryStub = (ViewStub) findViewById(R.id.singleBatteryStub);
        this.doubleBatteryStub = (ViewStub) findViewById(R.id.doubleBatteryStub);
        this.nctLayoutStub = (ViewStub) findViewById(R.id.nctLayout);
        setTitleBarRightIcon(R.mipmap.icon_tips_white);

        Intent intent = getIntent();
        // An sn passed in the intent wins; otherwise the current vehicle's sn from VehicleStore is
        // used.
        String snIntent = intent.getStringExtra("sn");
        if (!TextUtils.isEmpty(snIntent)) {
            sn = snIntent;
        } else {
            sn = VehicleStore.getInstance().getSn();
        }

        CarManageBean carManageBean = CarManager.getInstance().getCarBySn(sn);
        // An unknown sn leaves batteryViewSupported false, which stops onLoadData from requesting
        // anything.
        if (carManageBean == null) {
            NiuLog.warn(TAG, "carManageBean = null");
            showEmptyView(getResources().getString(R.string.B44_Text_01));
            return;
        }
        // The support flag is checked only when details are present; without details the car is
        // assumed to support battery viewing.
        if (carManageBean.hasDetails()) {
            if (!carManageBean.isSupportShowBattery()) {
                NiuLog.warn(TAG, "The car does not support viewing battery info.sn:" + carManageBean.getSn());
                showEmptyView(getResources().getString(R.string.B44_Text_01));
                return;
            }
        }
        batteryViewSupported = true;
        productType = carManageBean.getProductType();
        // NCT family, or NCT Gova family without accurate battery support, uses the NCT layout.
        // Otherwise a battery product or fewer than 2 batteries uses the single layout. For
        // example, a non-NCT, non-battery car with battery_nums 2 gets the double layout.
        if (DeviceType.isNctFamily(productType) || (DeviceType.isNctGovaFamily(productType) && !carManageBean.isSupportAccurateBattery())) {
            batteryLayoutType = TYPE_NCT;
        } else if (DeviceType.isBattery(carManageBean.getProductType()) || carManageBean.getBattery_nums() < 2) {
            batteryLayoutType = TYPE_SINGLE;
        } else {
            batteryLayoutType = TYPE_DOUBLE;
        }
        boolean flag = intent.getBooleanExtra("flag", false);
        // With flag true, the title is the car name, or the SKU name when the name is empty, and
        // the sn is shown as the subtitle.
        if (flag) {
            String name = carManageBean.getName();
            String skuName = carManageBean.getSkuName();
            titleView.setText(TextUtils.isEmpty(name) ? skuName : name);
            subTitle.setText(sn);
            subTitle.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(getString(R.string.PN_128));
            subTitle.setVisibility(View.GONE);
        }
        // The root fills at least the screen below the title bar. For example, display 2000 px,
        // title 150 px and status bar 60 px give a minimum of 1790 px.
        this.rootView.setMinimumHeight(DensityUtils.getDisplayHeight(this) - AppInfo.getDimenPixels(this, R.dimen.title_height) - getStatusBarHeight());
    }


    /**
     * 启动页面
     */
    public static void start(Context context, String sn, boolean flag) {
        Intent intent = IntentUtils.newIntent(context, BatteryDetailsActivity.class);
        // An empty sn is not put, so the activity falls back to the current vehicle.
        if (!TextUtils.isEmpty(sn)) {
            intent.putExtra("sn", sn);
        }
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }
}
