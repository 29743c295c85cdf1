/*
 * Screen that shows a device's id and type, fetches install device types through CarListManager,
 * and lists them as tappable rows in up to three groups. Tapping a row highlights it and records
 * its bean in two fields that the row listeners and onClick share, so only one row across all
 * groups is selected at a time. On next, a type whose isBindScooter is true opens
 * ChoseInstallDeviceActivity with its device list; any other type opens SetCarParamActivity with
 * its car parameters. Rows are only added after the request succeeds, so the groups stay hidden
 * until data arrives.
 */
package com.vallaren.cloud.modules.carmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.product.SkuUtils;
import com.vallaren.cloud.manager.CarListManager;
import com.vallaren.cloud.modules.carmanager.bean.InstallDeviceTypeBean;
import com.vallaren.cloud.utils.Navigator;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import api.ApiResult;
import com.vallaren.utils.DensityUtils;
import toast.ToastUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.List;

public final class ChoseInstallDeviceTypeActivity extends BaseActivityNew implements View.OnClickListener {
    /**
     * The single Launcher instance; its private constructor leaves this field as the only way to
     * call start.
     */
    public static final Launcher Companion = new Launcher();

    /**
     * Empty-string defaults double as the fallback in readArgument, so a Bundle without these keys
     * leaves them as "".
     */
    private String deviceId = "";
    private String deviceType = "";

    //选中的车型
    private InstallDeviceTypeBean.DeviceTypeBean selectedInstallDeviceType;
    /**
     * Null until the first row is tapped; the row listener checks this to enable the next button
     * only once.
     */
    private TextView selectedTextView;
    /**
     * Raw map from view id to View, created lazily by _$_findCachedViewById.
     */
    private HashMap viewCache;

    public static final class Launcher {
        private Launcher() {}

        /**
         * Writes both values under "deviceId" and "deviceType", the same keys that readArgument
         * reads and writeArgument saves.
         */
        public final void start(@NotNull Context context, @NotNull String deviceId, @NotNull String deviceType) {
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", deviceId);
            bundle.putString("deviceType", deviceType);
            Intent intent = Navigator.createIntent(context, ChoseInstallDeviceTypeActivity.class, bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {

        // Runs prepareContentView before handing the base class the layout id.
        prepareContentView();
        return R.layout.chose_install_device_type_activity;
    }

    @NotNull
    @Override
    protected String getTitleBarText() {
        return getString(R.string.Text_1150_L);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The next button only looks disabled here; it can still be tapped, so onClick checks for
        // a missing selection itself.
        switchNextEnable(false);

        TextView deviceIdValueTv = (TextView) _$_findCachedViewById(R.id.deviceIdValueTv);
        deviceIdValueTv.setText(deviceId);
        TextView deviceTypeValueTv = (TextView) _$_findCachedViewById(R.id.deviceTypeValueTv);

        String value;
        // Both the plain NCT v1 check and the GOVA type key map to "NCT-1" (likewise v3 to
        // "NCT-3"); any other type, for example an unrecognised key, is shown as the raw
        // deviceType string.
        if (SkuUtils.isNctV1(deviceType) || TextUtils.equals(SkuUtils.NCTV1_GOVA.typeKey, deviceType)) {
            value = "NCT-1";
        } else if (SkuUtils.isNctV3(deviceType) || TextUtils.equals(SkuUtils.NCTV3_GOVA.typeKey, deviceType)) {
            value = "NCT-3";
        } else {
            value = deviceType;
        }

        deviceTypeValueTv.setText(value);

        // All three groups start hidden; fillCarType shows only those that get rows.
        LinearLayout govaLayout = (LinearLayout) _$_findCachedViewById(R.id.govaLayout);
        govaLayout.setVisibility(View.GONE);
        LinearLayout numLayout = (LinearLayout) _$_findCachedViewById(R.id.numLayout);
        numLayout.setVisibility(View.GONE);
        LinearLayout otherLayout = (LinearLayout) _$_findCachedViewById(R.id.otherLayout);
        otherLayout.setVisibility(View.GONE);
    }

    @Override
    protected void readArgument(@NotNull Bundle bundle) {
        super.readArgument(bundle);
        // getString with a default keeps the current field value when the key is absent.
        String string = bundle.getString("deviceId", deviceId);
        deviceId = string;
        deviceType = bundle.getString("deviceType", deviceType);
    }

    @Override
    protected void refresh() {
        super.refresh();

        getCarTypeList();
    }

    @Override
    protected void setEventListener() {
        super.setEventListener();

        _$_findCachedViewById(R.id.nextTv).setOnClickListener(this);
    }

    @Override
    public void onClick(@Nullable View v) {
        // Drops taps that isFastClick reports as too close together, so one double tap cannot
        // start two screens.
        if (ViewUtils.isFastClick()) {
            return;
        }

        if (v != null && v.getId() == com.vallaren.manager.R.id.nextTv) {
            // With no row chosen, a toast is shown and the screen stays put.
            if (selectedInstallDeviceType == null) {
                ToastUtils.showToastRes(this.getApplicationContext(), R.string.Text_1149_L);
                return;
            } else if (selectedInstallDeviceType != null && selectedInstallDeviceType.isBindScooter()) {
                // Bind-scooter types go on to pick a concrete device from the type's own device
                // list.
                ChoseInstallDeviceActivity.Companion.start(this, selectedInstallDeviceType != null ? selectedInstallDeviceType.getDeviceList() : null, deviceId, deviceType);
            } else {
                // Each car parameter and the type name fall back to "" when the bean or the field
                // is null, so SetCarParamActivity never receives null for them.
                SetCarParamActivity.Companion.start(this, deviceId, deviceType, selectedInstallDeviceType != null && selectedInstallDeviceType.getCarParam() != null && selectedInstallDeviceType.getCarParam().getBatteryType() != null ? selectedInstallDeviceType.getCarParam().getBatteryType() : "",
                        selectedInstallDeviceType != null && selectedInstallDeviceType.getCarParam() != null && selectedInstallDeviceType.getCarParam().getVoltage() != null ? selectedInstallDeviceType.getCarParam().getVoltage() : "",
                        selectedInstallDeviceType != null && selectedInstallDeviceType.getCarParam() != null && selectedInstallDeviceType.getCarParam().getTireSize() != null ? selectedInstallDeviceType.getCarParam().getTireSize() : "",
                        selectedInstallDeviceType != null && selectedInstallDeviceType.getCarTypeName() != null ? selectedInstallDeviceType.getCarTypeName() : "",
                        0);
            }
        }
    }

    @Override
    protected void writeArgument(@NotNull Bundle bundle) {
        super.writeArgument(bundle);
        // Saves the same keys readArgument reads, so a recreated screen gets back its id and type.
        bundle.putString("deviceId", deviceId);
        bundle.putString("deviceType", deviceType);
    }

    @Override
    protected void clearEventListener() {
        super.clearEventListener();

        // Detaches the listener set in setEventListener.
        _$_findCachedViewById(R.id.nextTv).setOnClickListener((View.OnClickListener) null);
    }

    private final void getCarTypeList() {
        // Both callbacks dismiss this dialog unless the activity is already finishing.
        showLoadingDialog();
        CarListManager.getInstallDeviceTypes(new HttpCallback<InstallDeviceTypeBean>() {
            @Override
            public void onError(@NotNull String msg, int code) {
                // Once finishing, the callback returns before touching views, skipping both the
                // dismiss and the toast.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showToast(getApplicationContext(), msg);
            }

            @Override
            public void onSuccess(@NotNull ApiResult<InstallDeviceTypeBean> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                InstallDeviceTypeBean data = result.getData();
                // getData may be null, in which case fillCarType returns at once and every group
                // stays hidden.
                fillCarType(data);
            }
        });
    }

    private final void fillCarType(InstallDeviceTypeBean data) {
        if (isFinishing()) {
            return;
        }

        if (data == null) {
            return;
        }

        // needList rows go into govaLayout and notNeed rows into numLayout, in list order, each
        // appended after any rows already there.
        List<InstallDeviceTypeBean.DeviceTypeBean> govaList = data.getNeedList();
        if (govaList == null || govaList.isEmpty()) {
            LinearLayout govaLayout = (LinearLayout) _$_findCachedViewById(R.id.govaLayout);
            govaLayout.setVisibility(View.GONE);
        } else {
            LinearLayout govaLayout = (LinearLayout) _$_findCachedViewById(R.id.govaLayout);
            govaLayout.setVisibility(View.VISIBLE);

            for (InstallDeviceTypeBean.DeviceTypeBean carType : govaList) {
                TextView carTypeView = createCarTypeLayout(carType);
                LinearLayout layout = (LinearLayout) _$_findCachedViewById(R.id.govaLayout);
                layout.addView(carTypeView);
            }
        }

        List<InstallDeviceTypeBean.DeviceTypeBean> numList = data.getNotNeed();
        if (numList == null || numList.isEmpty()) {
            LinearLayout numLayout = (LinearLayout) _$_findCachedViewById(R.id.numLayout);
            numLayout.setVisibility(View.GONE);
        } else {
            LinearLayout numLayout = (LinearLayout) _$_findCachedViewById(R.id.numLayout);
            numLayout.setVisibility(View.VISIBLE);

            for (InstallDeviceTypeBean.DeviceTypeBean carType : numList) {
                TextView carTypeView = createCarTypeLayout(carType);
                LinearLayout layout = (LinearLayout) _$_findCachedViewById(R.id.numLayout);
                layout.addView(carTypeView);
            }
        }

        List<InstallDeviceTypeBean.DeviceTypeBean> otherList = data.getOther();
        // Only the first entry of the other list is rendered; e.g. with three entries, just
        // otherList.get(0) becomes a row.
        if (otherList != null && !otherList.isEmpty()) {
            LinearLayout otherLayout = (LinearLayout) _$_findCachedViewById(R.id.otherLayout);
            otherLayout.setVisibility(View.VISIBLE);
            InstallDeviceTypeBean.DeviceTypeBean firstOther = (InstallDeviceTypeBean.DeviceTypeBean) otherList.get(0);
            TextView carTypeView = createCarTypeLayout(firstOther);
            LinearLayout layout = (LinearLayout) _$_findCachedViewById(R.id.otherLayout);
            layout.addView(carTypeView);
        } else {
            LinearLayout otherLayout = (LinearLayout) _$_findCachedViewById(R.id.otherLayout);
            otherLayout.setVisibility(View.GONE);
        }
    }

    private final TextView createCarTypeLayout(final InstallDeviceTypeBean.DeviceTypeBean carType) {
        // Converts the 12 dp side padding and 50 dp row height to pixels for this screen's
        // density.
        int padding = DensityUtils.dp2px(this, 12.0F);
        int height = DensityUtils.dp2px(this, 50.0F);
        int textColor = ViewUtils.getColor(this, R.color.l_black);
        final TextView textView = new TextView((Context) this);
        // Each row spans the full width at a fixed 50 dp height.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        textView.setText(carType.getCarTypeName());
        textView.setTextColor(textColor);
        textView.setTextSize(15.0F);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
        textView.setTag(carType);
        textView.setPadding(padding, 0, padding, 0);
        // Resource id 0 clears the background; this is the unselected look that a deselected row
        // returns to.
        textView.setBackgroundResource(0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Tapping the row that is already selected changes nothing.
                if (selectedTextView == textView) {
                    return;
                }

                // Only the first selection switches the button on; moving from one row to another
                // leaves it enabled.
                if (selectedTextView == null) {
                    switchNextEnable(true);
                }

                // Clears the old highlight before marking the new row, so exactly one row across
                // all groups shows the selection drawable.
                View previous = selectedTextView;
                if (previous != null) {
                    previous.setBackgroundResource(0);
                }

                textView.setBackgroundResource(R.drawable.rect_426bf2_transition_r4);
                selectedTextView = textView;
                selectedInstallDeviceType = carType;
            }
        });
        return textView;
    }

    private final void switchNextEnable(boolean enable) {
        // Enabled means full opacity with white text; disabled means 0.4 alpha with the dimmed
        // text colour resource.
        if (enable) {
            TextView nextTv = (TextView) _$_findCachedViewById(R.id.nextTv);
            nextTv.setAlpha(1.0F);
            ((TextView) _$_findCachedViewById(R.id.nextTv)).setTextColor(ViewUtils.getColor(this, R.color.i_white));
        } else {
            TextView nextTv = (TextView) _$_findCachedViewById(R.id.nextTv);
            nextTv.setAlpha(0.4F);
            ((TextView) _$_findCachedViewById(R.id.nextTv)).setTextColor(ViewUtils.getColor(this, R.color.i_white_alpha40));
        }
    }

    /**
     * After clearing, each lookup calls findViewById again and refills the cache.
     */
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Looks an id up in the cache first and, on a miss, calls findViewById and stores the result;
     * a null result is stored too, but since get returns null it is searched again on the next
     * call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
