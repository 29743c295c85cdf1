/*
 * Lets the user pick one of their devices and redeem a coupon for the smart service on it.
 * refreshData loads the device list, keeps only devices whose product type supports the service,
 * and hands them to the adapter. The adapter tracks the selected device; selection changes restyle
 * the confirm button. Tapping confirm sends couponId and the selected device's serial id to the
 * exchange API. On success the screen closes the coupon details screen, posts a CouponEvent, opens
 * the usage description page and finishes. couponId and useDesc come from the argument bundle and
 * are written back in saveArguments.
 */
package com.vallaren.cloud.modules.smartservice;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.ActivityStack;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.event.CouponEvent;
import com.vallaren.cloud.manager.CarListManager;
import com.vallaren.cloud.manager.SmartServiceApi;
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean;
import com.vallaren.cloud.modules.pocket.NiuCouponDetailsActivity;
import com.vallaren.cloud.modules.smartservice.adapter.SmartServiceChoseDeviceAdapter;
import com.vallaren.cloud.utils.Navigator;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import api.ApiResult;
import com.vallaren.cloud.product.SkuUtils;
import com.vallaren.utils.DensityUtils;
import toast.ToastUtils;
import com.view.decoration.CommonDecoration;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SmartServiceChoseDeviceActivity extends BaseActivityNew implements View.OnClickListener {
    /**
     * Created on first lookup and maps a view id to its View; filled by _$_findCachedViewById and
     * emptied by _$_clearFindViewByIdCache.
     */
    private HashMap viewCache;
    /**
     * Holds the device list and the current selection, which the listener, onClick and
     * exchangeSmartService all read through getSelectedCar.
     */
    private final SmartServiceChoseDeviceAdapter adapter = new SmartServiceChoseDeviceAdapter();
    // Enables the confirm button only while a device is selected
    private final SmartServiceChoseDeviceAdapter.ItemSelectedListener adapterListener = new SmartServiceChoseDeviceAdapter.ItemSelectedListener() {
        @Override
        public void onItemSelected(int position, @NotNull MyDeviceBean deviceBean) {
            setConfirmEnable(adapter.getSelectedCar() != null);
        }
    };
    /**
     * Starts empty and is replaced in readArguments; it is both the coupon sent to the exchange
     * call and the id carried by the CouponEvent.
     */
    private String couponId = "";
    private String useDesc = "";

    /**
     * Does nothing when no device is selected, so no loading dialog is left open without a request
     * behind it.
     */
    private final void exchangeSmartService() {
        MyDeviceBean selectedCar = this.adapter.getSelectedCar();
        if (selectedCar != null) {
            showLoadingDialog();
            SmartServiceApi.exchangeService(this.couponId, selectedCar.getSnId(), new HttpCallback<String>() {
                @Override
                public void onError(@NotNull String msg, int code) {
                    // The response can arrive after the screen has started finishing, so all UI
                    // work and the toast are skipped in that case.
                    if (SmartServiceChoseDeviceActivity.this.isFinishing()) {
                        return;
                    }
                    SmartServiceChoseDeviceActivity.this.dismissLoading();
                    ToastUtils.show(SmartServiceChoseDeviceActivity.this.getApplicationContext(), R.string.E_85_L);
                }

                @Override
                public void onSuccess(@NotNull ApiResult<String> result) {
                    if (SmartServiceChoseDeviceActivity.this.isFinishing()) {
                        return;
                    }
                    SmartServiceChoseDeviceActivity.this.dismissLoading();
                    // Closes any NiuCouponDetailsActivity on the stack and posts CouponEvent type
                    // 1 with this coupon id. It then opens the usage page with useDesc and
                    // finishes this screen last.
                    ActivityStack.getInstance().finishActivity(NiuCouponDetailsActivity.class);
                    EventBus.getDefault().post(new CouponEvent(1, SmartServiceChoseDeviceActivity.this.couponId));
                    Navigator.toUseDescPage(SmartServiceChoseDeviceActivity.this.getApplicationContext(),
                            SmartServiceChoseDeviceActivity.this.useDesc);
                    SmartServiceChoseDeviceActivity.this.finish();
                }
            });
        }
    }

    /**
     * Shows the loading dialog, then requests the user's devices. On error it only dismisses the
     * dialog, leaving the list as it was.
     */
    private final void getDeviceData() {
        showLoadingDialog();
        CarListManager.requestDeviceList(new HttpCallback<List<? extends MyDeviceBean>>() {
            @Override
            public void onError(@NotNull String msg, int code) {
                if (!SmartServiceChoseDeviceActivity.this.isFinishing()) {
                    SmartServiceChoseDeviceActivity.this.dismissLoading();
                }
            }

            @Override
            public void onSuccess(@NotNull ApiResult<List<? extends MyDeviceBean>> apiResult) {
                if (!SmartServiceChoseDeviceActivity.this.isFinishing()) {
                    SmartServiceChoseDeviceActivity.this.dismissLoading();
                    List<? extends MyDeviceBean> list = apiResult.getData();
                    // A null list and an empty list are treated alike and show the empty layout.
                    if (list == null || list.isEmpty()) {
                        SmartServiceChoseDeviceActivity.this.showEmptyLayout();
                        return;
                    }
                    // Keep only devices whose product type supports the smart service
                    List<MyDeviceBean> supportedDevices = new ArrayList<>();
                    Iterator<? extends MyDeviceBean> it = list.iterator();
                    while (it.hasNext()) {
                        MyDeviceBean next = it.next();
                        if (SkuUtils.supportsSmartService(next.getProductType())) {
                            supportedDevices.add(next);
                        }
                    }
                    // For example, three devices of which one supports the service give the
                    // adapter a single item. If none support it, the adapter is not refreshed and
                    // the empty layout is shown.
                    if (supportedDevices.isEmpty()) {
                        SmartServiceChoseDeviceActivity.this.showEmptyLayout();
                    } else {
                        SmartServiceChoseDeviceActivity.this.adapter.freshData(supportedDevices);
                    }
                }
            }
        });
    }

    /**
     * Only changes the look: white text at alpha 1.0, or faded white text at alpha 0.4. Clicks
     * stay enabled, so onClick still checks for a selected device.
     */
    private final void setConfirmEnable(boolean enable) {
        if (enable) {
            ((TextView) _$_findCachedViewById(R.id.confirmTv)).setTextColor(ViewUtils.getColor(this, R.color.i_white));
            TextView confirmTv = (TextView) _$_findCachedViewById(R.id.confirmTv);
            confirmTv.setAlpha(1.0f);
            return;
        }
        ((TextView) _$_findCachedViewById(R.id.confirmTv)).setTextColor(ViewUtils.getColor(this, R.color.i_white_alpha60));
        TextView confirmTv = (TextView) _$_findCachedViewById(R.id.confirmTv);
        confirmTv.setAlpha(0.4f);
    }

    private final void showEmptyLayout() {
        // Passes 0 and the no-device message to the base class's empty view.
        showEmptyView(0, getString(R.string.A_119_L));
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * A hit returns the stored view. A miss calls findViewById and stores the result; because a
     * stored null reads as a miss, a missing id is looked up again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    @Override // com.vallaren.cloud.base.BaseActivityNew
    protected void clearEventListener() {
        super.clearEventListener();
        this.adapter.setItemSelectedListener(null);
        ((TextView) _$_findCachedViewById(R.id.confirmTv)).setOnClickListener(null);
    }

    @Override // com.vallaren.cloud.base.BaseActivityNew
    protected int getLayoutId() {
        // beforeContentViewCreated runs here, as part of the base class's layout id request,
        // before the layout resource id is returned.
        beforeContentViewCreated();
        return R.layout.smart_service_chose_device_activity;
    }

    @Override // com.vallaren.cloud.base.BaseActivityNew
    @Nullable
    protected View getStateTargetView() {
        // Gives the base class the content layout as the view for its state displays.
        return (LinearLayout) _$_findCachedViewById(R.id.contentLayout);
    }

    @Override // com.vallaren.cloud.base.BaseActivityNew
    @NotNull
    protected String getTitleBarText() {
        return getString(R.string.C_176_C_24);
    }

    @Override // com.vallaren.cloud.base.BaseActivityNew
    protected void initViews() {
        super.initViews();
        // Starts in the faded style because nothing is selected yet.
        setConfirmEnable(false);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).addItemDecoration(new CommonDecoration(0, 0, 0, DensityUtils.dp2px(this, 10.0f)));
        RecyclerView listView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        listView.setAdapter(this.adapter);
    }

    @Override
    public void onClick(@Nullable View view) {
        // Ignore repeated clicks in quick succession
        if (!ViewUtils.isFastClick()) {
            Integer viewId = null;
            if (view != null) {
                viewId = Integer.valueOf(view.getId());
            }
            // Only the confirm view's id is handled; a null view or any other id is ignored.
            if (viewId != null && viewId.intValue() == com.vallaren.manager.R.id.confirmTv) {
                if (this.adapter.getSelectedCar() == null) {
                    // A tap with nothing selected gives a toast instead of a request.
                    ToastUtils.show(this, R.string.C_177_C_40);
                } else {
                    exchangeSmartService();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before the base class tears the activity down.
        this.adapter.onDestroy();
        super.onDestroy();
    }

    @Override // com.vallaren.cloud.base.BaseActivityNew
    protected void readArguments(@NotNull Bundle bundle) {
        super.readArguments(bundle);
        // Falls back to the current couponId, which is empty on first creation, while useDesc
        // falls back to an empty string.
        String couponIdArg = bundle.getString("couponId", this.couponId);
        this.couponId = couponIdArg;
        String useDescArg = bundle.getString("useDesc", "");
        this.useDesc = useDescArg;
    }

    @Override // com.vallaren.cloud.base.BaseActivityNew
    protected void refreshData() {
        super.refreshData();
        // Each refresh reloads the device list from the server.
        getDeviceData();
    }

    @Override // com.vallaren.cloud.base.BaseActivityNew
    protected void setEventListener() {
        super.setEventListener();
        this.adapter.setItemSelectedListener(this.adapterListener);
        ((TextView) _$_findCachedViewById(R.id.confirmTv)).setOnClickListener(this);
    }

    @Override // com.vallaren.cloud.base.BaseActivityNew
    protected void saveArguments(@NotNull Bundle bundle) {
        super.saveArguments(bundle);
        // Uses the same keys readArguments reads, so both values come back when the activity is
        // recreated from this bundle.
        bundle.putString("couponId", this.couponId);
        bundle.putString("useDesc", this.useDesc);
    }
}
