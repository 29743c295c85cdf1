/*
 * Lets the user type a device serial code, choose a device category from a wheel picker and submit
 * it for binding. The value of currentCategoryId drives the flow. It is preset from the launching
 * intent and replaced once the supported-device list arrives. It also sets how many characters
 * enable the confirm button and which lookup confirm starts. Most lookups run through the
 * ViewModel, and their results come back through observed events into the handle* methods, which
 * open the next screen or show an error. Hub categories instead use a direct HTTP callback.
 */
package com.vallaren.cloud.modules.bind;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ReplacementTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity;
import com.vallaren.cloud.bean.BindDeviceResult;
import com.vallaren.cloud.bean.CarSkuInfo;
import com.vallaren.cloud.databinding.ActivityManualInputSnBindCarBinding;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.modules.battery.BatteryDialogHelper;
import com.vallaren.cloud.modules.bind.bean.SupportBindDeviceBean;
import com.vallaren.cloud.modules.bind.model.ManualInputSnBindCarViewModel;
import com.vallaren.cloud.modules.carmanager.TyChoseInstallDeviceTypeActivity;
import com.vallaren.cloud.modules.hub.bind.ExtDeviceBindActivity;
import com.vallaren.cloud.modules.hub.bind.bean.ExtDeviceBean;
import com.vallaren.cloud.modules.tirepressure.TireBindActivity;
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.utils.RouterHelper;
import com.vallaren.log.NiuLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Triple;

import config.AppEnvironment;
import config.ThemeManager;
import app.common.DeviceType;
import http.HttpResult;
import toast.ToastUtils;
/**
 * 手动输入SN绑定设备页面
 */
public class ManualInputSnBindCarActivity extends BaseMVVMActivity<ActivityManualInputSnBindCarBinding, ManualInputSnBindCarViewModel>
        implements View.OnClickListener {

    /**
     * Read once when the instance is created, so applyThemeColors and showDeviceTypePicker style
     * the page from the same value for the life of this activity.
     */
    private final boolean isDarkMode = ThemeManager.Companion.getInstance().isDark();

    private static final String TAG = "ManualInputSnBindCarActivityTag";

    /**
     * These ids are compared with getDevice_id() of the server-supplied entries. CATE_0001 is the
     * fallback category, and together with CATE_0006 it needs 16 characters before confirm is
     * enabled, while every other category needs 5.
     */
    private final String CATE_0001 = "deviceCate0001";
    private final String CATE_0002 = "deviceCate0002";//电池
    private final String CATE_0003 = "deviceCate0003";
    private final String CATE_0004 = "deviceCate0004";
    private final String CATE_0005 = "deviceCate0005";//胎压
    private final String CATE_0006 = "deviceCate0006"; //nct
    private final String CATE_0007 = "deviceCate0007";
    private final String CATE_0008 = "deviceCate0008"; //hub HM
    private final String CATE_0009 = "deviceCate0009"; //hub RCU

    /**
     * Starts at CATE_0001, may be overridden by readIntentExtras, and is then overwritten by
     * selectDevice with the id of the chosen list entry.
     */
    private String currentCategoryId = CATE_0001;

    /**
     * Holds the picker entries in display order, so a wheel index is also an index into this list.
     * Each delivery appends to it without clearing it.
     */
    private final List<SupportBindDeviceBean> supportDevices = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        // Stays disabled until onSnLengthChanged sees enough characters for the current category.
        binding.btnCarBindingConfirm.setEnabled(false);
        applyThemeColors();
        observeViewModel();
    }

    @Override
    protected void initListeners() {
        binding.deviceTypeLayout.setOnClickListener(this);
        binding.imgCarBindingDelete.setOnClickListener(this);
        binding.btnCarBindingConfirm.setOnClickListener(this);
        binding.extCarBindingSnInput.setOnClickListener(this);

        binding.extCarBindingSnInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluated after every edit, including the programmatic clear from the delete
                // icon. INVISIBLE rather than GONE keeps the icon's space in the layout.
                onSnLengthChanged(editable.length());
                binding.imgCarBindingDelete.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // Only changes how the text is drawn. Typed lowercase letters show as uppercase but stay
        // lowercase in the Editable, which is why the confirm branch uppercases the text itself
        // before sending it.
        binding.extCarBindingSnInput.setTransformationMethod(new ReplacementTransformationMethod() {

            // The two arrays are matched by position, so 'a' at index 0 is drawn as 'A' at index
            // 0. They must stay the same length and order.
            final char[] lowerChars = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
            final char[] upperChars = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

            @Override
            protected char[] getOriginal() {
                return lowerChars;
            }

            @Override
            protected char[] getReplacement() {
                return upperChars;
            }
        });
    }

    @Override
    protected void loadData() {
        // The list comes back through getSupportDeviceListEvent, which observeViewModel registered
        // during initView, and is handled by setSupportDevices.
        viewModel.loadSupportDevices();
    }

    @NonNull
    @Override
    protected ActivityManualInputSnBindCarBinding createViewBinding() {
        return ActivityManualInputSnBindCarBinding.inflate(LayoutInflater.from(this));
    }

    @NonNull
    @Override
    protected Class<ManualInputSnBindCarViewModel> getViewModelClass() {
        return ManualInputSnBindCarViewModel.class;
    }

    @NonNull
    @Override
    protected String getPageTitle() {
        return getString(R.string.Text_2654_L);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // On tablets every click here is dropped, including confirm, delete and the category
        // toggle.
        if (AppInfo.isTablet()) {
            return;
        }
        switch (v.getId()) {
            // Toggles the category wheel and its divider together, so both are always shown or
            // hidden as a pair.
            case R.id.deviceTypeLayout:
                if (binding.cwType.getVisibility() == View.VISIBLE) {
                    binding.cwType.setVisibility(View.GONE);
                    binding.viewLine.setVisibility(View.GONE);
                } else {
                    binding.cwType.setVisibility(View.VISIBLE);
                    binding.viewLine.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_car_binding_confirm:
                // When this returns true the click is abandoned and no lookup is sent.
                if (LoginFlowHelper.checkLoginOrPrivacy(this)) {
                    return;
                }
                // The button was enabled on the raw length, but the trimmed value is sent. For
                // example, " ab12cd " becomes "AB12CD". Locale.ENGLISH keeps the uppercasing
                // independent of the device language.
                final String enterContent = binding.extCarBindingSnInput.getText().toString().trim().toUpperCase(Locale.ENGLISH);

                // CATE_0001, CATE_0003/0004/0007 and any id not listed here fall through to
                // loadCarSku. Only the hub categories bypass the ViewModel events.
                if (CATE_0005.equals(currentCategoryId)) {
                    viewModel.queryTirePressure(enterContent);
                } else if (CATE_0008.equals(currentCategoryId)) {
                    //hub-HM
                    bindHubDevice(enterContent, "HUB_HM");
                } else if (CATE_0009.equals(currentCategoryId)) {
                    //hub-RCU
                    bindHubDevice(enterContent, "HUB_RCU");
                } else if (CATE_0006.equals(currentCategoryId)) {
                    viewModel.bindByEid(enterContent);
                } else if (CATE_0002.equals(currentCategoryId)) {
                    viewModel.bindByBmsId(enterContent);
                } else {
                    viewModel.loadCarSku(enterContent);
                }
                break;
            case R.id.img_car_binding_delete:
                // Triggers afterTextChanged, which disables confirm and hides this icon again.
                binding.extCarBindingSnInput.setText("");
                break;
            case R.id.ext_car_binding_sn_input:
                // Tapping the input clears any error left by the previous attempt.
                binding.extCarBindingSnInput.setCursorVisible(true);
                binding.textCarBindingError.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        // "tireg" must match exactly, while "non_smart_batt" ignores case. A missing or other
        // value keeps CATE_0001. This is only a preset: if the id is absent from the device list,
        // setSupportDevices falls back to the first entry.
        final String extraCareRrCodeType = getIntent().getStringExtra("type");
        NiuLog.debug(TAG, "extraCareRrCodeType = " + extraCareRrCodeType);
        if ("tireg".equals(extraCareRrCodeType)) {// 胎压绑车
            currentCategoryId = CATE_0005;
        } else if ("non_smart_batt".equalsIgnoreCase(extraCareRrCodeType)) {// 电池BMS绑定车辆
            currentCategoryId = CATE_0002;
        }
    }

    private void observeViewModel() {
        // Every event is bound to this activity's lifecycle, so each handler below only runs while
        // the page is observed.
        viewModel.getEidBindEvent().observe(this, this::handleInstallTypeResult);
        viewModel.getDeviceBindEvent().observe(this, this::handleBindResult);
        viewModel.getTirePressureEvent().observe(this, this::handleTirePressureResult);
        viewModel.getBmsBindEvent().observe(this, this::handleBatteryResult);
        viewModel.getCarSkuEvent().observe(this, this::handleCarSkuResult);
        viewModel.getSupportDeviceListEvent().observe(this, this::setSupportDevices);
    }

    /**
     * NCT设备查询结果
     */
    private void handleInstallTypeResult(@NonNull Triple<Boolean, String, String> bean) {
        // The first value is the success flag. On success the second value is handed to the
        // install-type screen, and on failure the default error text is shown.
        if (bean.getFirst()) {
            TyChoseInstallDeviceTypeActivity.Companion.launch(this, bean.getSecond(), DeviceType.NCTV3.typeKey);
        } else {
            showErrorText();
        }
    }

    /**
     * 车辆绑定结果
     */
    private void handleBindResult(@NonNull Triple<BindDeviceResult, Pair<String, Boolean>, Pair<String, Integer>> bean) {
        // A null result means failure. The bind SN is then taken from the second pair, and the
        // description and status code from the third.
        final BindDeviceResult result = bean.getFirst();
        if (result != null) {
            final boolean isMaster = result.isMaster();
            final boolean isFirstBind = result.isFirstBind();
            // A null or empty type is reported as "" so tracking never receives null.
            EventTracker.INSTANCE.trackInputBindSuccess(isMaster, isFirstBind, TextUtils.isEmpty(result.getType()) ? "" : result.getType());
            RouterHelper.getInstance().openBindResult(this, result);
            // Finishing removes this page, so back navigation from the result does not return to
            // the input screen.
            finish();
        } else {
            final String bindSn = bean.getSecond().getFirst();
            final String desc = bean.getThird().getFirst();
            final int statusCode = bean.getThird().getSecond();
            EventTracker.INSTANCE.trackInputBindFail(statusCode + "", TextUtils.isEmpty(desc) ? "" : desc);

            NiuLog.debug(TAG, "bingsn---status: " + statusCode + ",desc: " + desc);

            // Status codes 1327 and 1325 route to dedicated screens using the application context.
            // Any other code only shows its description below the input.
            if (1327 == statusCode) {
                // 跳转到绑定请求发送页面
                BindingRequestSendActivity.start(getApplicationContext(), bindSn);
            } else if (1325 == statusCode) {
                // 跳转到绑定激活页面
                BindingActiveActivity.start(getApplicationContext(), bindSn, true);
            } else {
                showErrorText(desc);
            }
        }
    }

    /**
     * 绑定电池结果
     */
    private void handleBatteryResult(@NonNull Pair<Boolean, Triple<String, String, Integer>> bean) {
        // The first value of the inner triple is used by both branches. The second value is passed
        // as trade content on success and as the remark on failure.
        final String content = bean.getSecond().getFirst();
        if (bean.getFirst()) {
            final String tradeContent = bean.getSecond().getSecond();
            IntentUtils.toNormalBatteryBindPage(getApplicationContext(), content, tradeContent);
        } else {
            final String remark = bean.getSecond().getSecond();
            final int statusCode = bean.getSecond().getThird();
            // Only the domestic dialog variant receives the entered content.
            if (AppEnvironment.IS_DOMESTIC) {
                BatteryDialogHelper.INSTANCE.showBindFailedDialog(this, statusCode, remark, content, true, null);
            } else {
                BatteryDialogHelper.INSTANCE.showOneButtonError(this, statusCode, remark, true, null);
            }
        }
    }

    /**
     * 胎压信息
     */
    private void handleTirePressureResult(final TirePressureBean data) {
        // An already-bound tire sensor shows the default error, and an unbound one opens the tire
        // binding screen with the same bean.
        if (data.isIsbind()) {
            showErrorText();
        } else {
            TireBindActivity.Companion.start(this, data);
        }
    }

    /**
     * 车辆SKU信息
     */
    private void handleCarSkuResult(@NonNull Triple<Boolean, CarSkuInfo, String> bean) {
        final CarSkuInfo carSkuInfo = bean.getSecond();
        final String snCode = bean.getThird();
        // A null SKU produces no feedback at all. An already-bound vehicle shows a toast and
        // stops. A master account goes to the car bind screen with 2 as the last argument, and
        // anyone else binds directly, with the outcome arriving in handleBindResult.
        if (carSkuInfo != null) {
            if (carSkuInfo.isUserIsBind()) {
                //e车已绑定
                ToastUtils.showToast(getString(R.string.E2_5_Title_03_40));
                return;
            }
            if (carSkuInfo.isUserIsMaster()) {
                IntentUtils.startCarBind(this, snCode, carSkuInfo, 2);
            } else {
                viewModel.bindBySn(snCode);
            }
        }
    }

    /**
     * hub设备查询结果
     */
    private void handleExtDeviceResult(@NonNull ExtDeviceBean bean) {
        // Reached only from the success callback of bindHubDevice, and only when the response
        // carries data.
        if (bean.isIsbind()) {
            showErrorText();
        } else {
            ExtDeviceBindActivity.Companion.launch(this, bean);
        }
    }

    private void setSupportDevices(List<SupportBindDeviceBean> dataList) {
        // A null or empty list is replaced by a single default CATE_0001 entry, so the picker
        // never starts with zero items.
        if (dataList != null && dataList.size() > 0) {
            supportDevices.addAll(dataList);
        } else {
            SupportBindDeviceBean def = new SupportBindDeviceBean();
            def.setDevice_id(CATE_0001);
            def.setDevice_name(getResources().getString(R.string.B39_Title_01_12));
            supportDevices.add(def);
        }

        // Case-insensitive search for the preset category, stopping at the first match. For
        // example, with entries [deviceCate0001, deviceCate0005] and a preset of deviceCate0005,
        // initIndex becomes 1. With no match it stays 0.
        int initIndex = 0;
        if (currentCategoryId != null && currentCategoryId.length() > 0) {
            if (supportDevices.size() > 0) {
                for (int i = 0; i < supportDevices.size(); i++) {
                    SupportBindDeviceBean temp = supportDevices.get(i);
                    if (currentCategoryId.equalsIgnoreCase(temp.getDevice_id())) {
                        initIndex = i;
                        break;
                    }
                }
            }
        }
        // selectDevice copies the exact id from the list into currentCategoryId, so the picker
        // built next finds it with a case-sensitive comparison.
        selectDevice(initIndex);
        showDeviceTypePicker();
    }

    private void onDeviceTypeSelected(List mDeviceList, int result) {
        // -1 means the wheel produced no selection, so the current category is kept.
        if (result == -1) {
            return;
        }
        NiuLog.info(TAG, "result" + mDeviceList.get(result));
        selectDevice(result);
    }

    private void bindHubDevice(String snCode, String type) {
        showLoadingDialog();
        // After a finish has started, both callbacks skip all UI work, leaving the loading dialog
        // as is. A success with null data only dismisses the dialog.
        viewModel.fetchExtDevice(snCode, type, new HttpCallback<ExtDeviceBean>() {
            @Override
            public void onError(@NonNull String msg, int status) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(@NonNull HttpResult<ExtDeviceBean> result) {
                if (!isFinishing()) {
                    dismissLoading();
                    final ExtDeviceBean bean = result.getData();
                    if (bean != null) {
                        handleExtDeviceResult(bean);
                    }
                }
            }
        });
    }

    private void applyThemeColors() {
        // The dark branch restyles more widgets than the light one. The light branch relies on the
        // layout's own backgrounds for the input, type row and button.
        initWindowStyle();
        setDarkStyle(this.isDarkMode);
        if (this.isDarkMode) {
            final int bgColor = AppInfo.getColor(this, R.color.app_bg_dark);
            final int textColor = AppInfo.getColor(this, R.color.i_white);
            binding.contentRootView.setBackgroundColor(bgColor);
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor);
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white);
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor);
            binding.llNumber.setBackgroundResource(R.drawable.rect_303133_r10);
            binding.extCarBindingSnInput.setTextColor(textColor);
            binding.llType.setBackgroundResource(R.drawable.rect_303133_r10);
            binding.deviceTypeLayout.setLeftTextColor(textColor).setRightTextColor(textColor);
            binding.btnCarBindingConfirm.setBackgroundResource(R.drawable.rect_303133_r10);
            binding.btnCarBindingConfirm.setTextColor(textColor);//button
            binding.cwType.setDarkMode(true);
            binding.viewLine.setBackgroundResource(R.color.line_dark);
        } else {
            final int bgColor = AppInfo.getColor(this, R.color.app_bg_light);
            final int textColor = AppInfo.getColor(this, R.color.l_black);
            binding.contentRootView.setBackgroundColor(bgColor);
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor);
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray);
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor);
            binding.cwType.setDarkMode(false);
        }
    }

    /**
     * An index outside 0..size-1 falls back to CATE_0001 and the default name. For an empty list
     * maxIndex is -1, so every index falls back.
     */
    private void selectDevice(int index) {
        //列表数据为0或者index > 列表大小
        int maxIndex = supportDevices.size() - 1;
        SupportBindDeviceBean device;
        if (index >= 0 && index <= maxIndex) {
            device = supportDevices.get(index);
        } else {
            device = null;
        }

        if (device != null) {
            currentCategoryId = device.getDevice_id();
            binding.deviceTypeLayout.setRightText(device.getDevice_name());
        } else {
            currentCategoryId = CATE_0001;
            binding.deviceTypeLayout.setRightText(R.string.B39_Title_01_12);
        }

        // The length threshold depends on the category, so it is rechecked after each switch. For
        // example, 10 typed characters enable confirm under deviceCate0005 but disable it after
        // switching to deviceCate0001.
        final int length = binding.extCarBindingSnInput.length();
        onSnLengthChanged(length);
    }

    private void onSnLengthChanged(int length) {
        boolean isAbled;
        if (CATE_0001.equals(currentCategoryId) || CATE_0006.equals(currentCategoryId)) {
            // A length of 15 leaves confirm disabled at alpha 0.4, and 16 enables it at full
            // opacity. Other categories need 5.
            isAbled = length >= 16;
        } else {
            isAbled = length >= 5;
        }
        binding.btnCarBindingConfirm.setEnabled(isAbled);
        binding.btnCarBindingConfirm.setAlpha(isAbled ? 1f : 0.4f);
    }

    private void showErrorText(String text) {
        binding.textCarBindingError.setVisibility(View.VISIBLE);
        binding.textCarBindingError.setText(text);
    }

    private void showErrorText() {
        // The default message used when a lookup reports the device as unusable without a server
        // description.
        showErrorText(getString(R.string.A_108_L));
    }

    private void showDeviceTypePicker() {
        // Names are added in the same order as supportDevices, so a wheel index maps directly back
        // to a list entry.
        final List mDeviceList = new ArrayList(supportDevices.size());
        int currentIndex = 0; //默认第一个
        if (TextUtils.isEmpty(currentCategoryId) == false) {
            if (supportDevices.size() > 0) {
                for (int i = 0; i < supportDevices.size(); i++) {
                    SupportBindDeviceBean temp = supportDevices.get(i);
                    mDeviceList.add(temp.getDevice_name());
                    if (currentCategoryId.equals(temp.getDevice_id())) {
                        currentIndex = i;
                    }
                }
            }
        }

        // The callback captures this list, so a selection made later resolves against the names
        // present when the picker was built.
        binding.cwType.setWheelMode(1, result -> onDeviceTypeSelected(mDeviceList, result), mDeviceList, null, null);
        // The selected position (1-based) is set after setWheelMode() so the highlight matches the current category.
        binding.cwType.setCurrentPositions(currentIndex + 1, 1);
        // Reapplied after setWheelMode so the rebuilt wheel uses the page theme.
        binding.cwType.setDarkMode(isDarkMode);
    }
}
