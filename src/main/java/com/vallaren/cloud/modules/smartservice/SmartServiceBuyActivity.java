package com.vallaren.cloud.modules.smartservice;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.analytics.EventTracker;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.base.BaseListAdapter;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.dialog.BottomListDialog;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.SmartServiceApi;
import com.vallaren.cloud.modules.smartservice.adapter.SmartServiceBuyAdapter;
import com.vallaren.cloud.modules.smartservice.bean.OrderCreatedOrderBean;
import com.vallaren.cloud.modules.pocket.NiuCareCouponPayActivity;
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceSKUBean;
import com.vallaren.cloud.product.SkuUtils;
import com.vallaren.cloud.utils.Logger;
import com.vallaren.cloud.utils.Navigator;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import api.ApiResult;
import com.vallaren.cloud.view.ListViewForScrollView;
import com.vallaren.utils.NetworkUtils;
import toast.ToastUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;

//购买智联服务 的sku选择与创建订单activity
@Metadata(bv = {1, 0, 3}, d1 = {"\0V\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010!\n\u0002\b\f\u0018\u00002\u00020\u00012\u00020\u0002B\u0007\u00a2\u0006\u0004\b8\u0010\u000fJ\u000f\u0010\u0004\u001a\u00020\u0003H\u0002\u00a2\u0006\u0004\b\u0004\u0010\u0005J\u001f\u0010\t\u001a\u00020\b2\u0006\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\u0003H\u0002\u00a2\u0006\u0004\b\t\u0010\nJ\u000f\u0010\f\u001a\u00020\u000bH\u0014\u00a2\u0006\u0004\b\f\u0010\rJ\u000f\u0010\u000e\u001a\u00020\bH\u0002\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u000f\u0010\u0011\u001a\u00020\u0010H\u0014\u00a2\u0006\u0004\b\u0011\u0010\u0012J\u000f\u0010\u0013\u001a\u00020\bH\u0014\u00a2\u0006\u0004\b\u0013\u0010\u000fJ\u0019\u0010\u0016\u001a\u00020\b2\b\u0010\u0015\u001a\u0004\u0018\u00010\u0014H\u0016\u00a2\u0006\u0004\b\u0016\u0010\u0017J\u000f\u0010\u0018\u001a\u00020\bH\u0014\u00a2\u0006\u0004\b\u0018\u0010\u000fJ\u000f\u0010\u0019\u001a\u00020\bH\u0002\u00a2\u0006\u0004\b\u0019\u0010\u000fJ\u000f\u0010\u001a\u001a\u00020\bH\u0014\u00a2\u0006\u0004\b\u001a\u0010\u000fJ\u001d\u0010\u001e\u001a\u00020\b2\u000e\u0010\u001d\u001a\n\u0012\u0004\u0012\u00020\u001c\u0018\u00010\u001b\u00a2\u0006\u0004\b\u001e\u0010\u001fJ\u0017\u0010\"\u001a\u00020\b2\u0006\u0010!\u001a\u00020 H\u0002\u00a2\u0006\u0004\b\"\u0010#J\u0017\u0010%\u001a\u00020\b2\u0006\u0010$\u001a\u00020\u001cH\u0002\u00a2\u0006\u0004\b%\u0010&R\u0016\u0010'\u001a\u00020\u00108\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b'\u0010(R\u0016\u0010*\u001a\u00020)8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b*\u0010+R\u0016\u0010,\u001a\u00020\u00108\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b,\u0010(R(\u0010\u001d\u001a\b\u0012\u0004\u0012\u00020\u001c0-8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u001d\u0010.\u001a\u0004\b/\u00100\"\u0004\b1\u0010\u001fR\u0016\u00102\u001a\u00020\u00038\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b2\u00103R\u0016\u00104\u001a\u00020\u00038\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b4\u00103R\u0016\u00105\u001a\u00020\u000b8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b5\u00106R\u0016\u00107\u001a\u00020\u00108\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b7\u0010(\u00a8\u00069"}, d2 = {"Lcom/vallaren/cloud/modules/smartservice/SmartServiceBuyActivity;",
        "android/view/View$OnClickListener", "Lcom/vallaren/cloud/base/BaseActivityNew;", "", "getAllDataSuccess", "()Z",
        "refreshCarUI", "showDialog", "", "getCarList", "(ZZ)V", "", "getContentView", "()I", "getSmartServiceSku",
        "()V", "", "getTitleBarText", "()Ljava/lang/String;", "initViews", "Landroid/view/View;", "v", "onClick",
        "(Landroid/view/View;)V", "refresh", "requestSelect", "setEventListener", "",
        "Lcom/vallaren/cloud/bean/CarManageBean;", "carManageBeanList", "showVehicleListDialog", "(Ljava/util/List;)V",
        "Lcom/vallaren/cloud/modules/smartservice/bean/SmartServiceSKUBean$SmartServiceSKUItem;", "smartServiceSku",
        "smartServiceOrder", "(Lcom/vallaren/cloud/modules/smartservice/bean/SmartServiceSKUBean$SmartServiceSKUItem;)V",
        "bean", "updateCarInfo", "(Lcom/vallaren/cloud/bean/CarManageBean;)V", "TAG", "Ljava/lang/String;",
        "Lcom/vallaren/cloud/modules/smartservice/adapter/SmartServiceBuyAdapter;", "adapter",
        "Lcom/vallaren/cloud/modules/smartservice/adapter/SmartServiceBuyAdapter;", "aggrementLink", "", "Ljava/util/List;",
        "getCarManageBeanList", "()Ljava/util/List;", "setCarManageBeanList", "isAllCarListOk", "Z", "isSkuDataOk",
        "mSelected", "I", "mSn", "<init>", "app_overseasRelease"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class SmartServiceBuyActivity extends BaseActivityNew implements View.OnClickListener {
    private final String TAG = "SmartServiceBuyActivity";
    private String mSn = "";
    @NotNull
    private List<CarManageBean> carManageBeanList = new ArrayList<>();
    private final SmartServiceBuyAdapter adapter = new SmartServiceBuyAdapter();
    private String aggrementLink = "";
    private int mSelected;
    private HashMap viewCache;
    private boolean isAllCarListOk;
    private boolean isSkuDataOk;

    public SmartServiceBuyActivity() {
    }

    private final synchronized boolean getAllDataSuccess() {
        return (this.isAllCarListOk && this.isSkuDataOk);
    }

    private final void getCarList(boolean refreshCarUI, boolean showDialog) {
        showLoadingDialog();
        CarManager.requestCarList(false, new HttpCallback<List<CarManageBean>>() {
            @Override
            public void onSuccess(@NotNull ApiResult<List<CarManageBean>> result) {
                if (SmartServiceBuyActivity.this.isFinishing()) {
                    return;
                }
                SmartServiceBuyActivity.this.isAllCarListOk = true;
                if (SmartServiceBuyActivity.this.getAllDataSuccess()) {
                    SmartServiceBuyActivity.this.dismissLoading();
                }
                CarManager carManager = CarManager.getInstance();
                List<CarManageBean> onlyCarList = carManager.getSmartDeviceList();
                List resultCars = (List) result.getData();
                if (resultCars == null) {
                    resultCars = new ArrayList(1);
                }
                SmartServiceBuyActivity.this.getCarManageBeanList().clear();
                if (!onlyCarList.isEmpty() && !resultCars.isEmpty()) {
                    for (CarManageBean onlyCar : onlyCarList) {
                        for (CarManageBean carManageBean : (List<CarManageBean>) resultCars) {
                            if (TextUtils.equals(onlyCar.getSn(), carManageBean.getSn())) {
                                SmartServiceBuyActivity.this.getCarManageBeanList().add(carManageBean);
                                if (SkuUtils.isGova(carManageBean.getProductType()) || SkuUtils.isGovaVariant(carManageBean.getProductType())) {
                                    if (!TextUtils.isEmpty(onlyCar.getType())) {
                                        carManageBean.setSkuName(carManageBean.getType() + " " + onlyCar.getType());
                                    }
                                }
                            }
                        }
                    }
                }
                onlyCarList.clear();
                if (refreshCarUI && (!SmartServiceBuyActivity.this.getCarManageBeanList().isEmpty())) {
                    SmartServiceBuyActivity.this.updateCarInfo(SmartServiceBuyActivity.this.getCarManageBeanList().get(0));
                }
                if (!showDialog) {
                    return;
                }
                if (SmartServiceBuyActivity.this.getCarManageBeanList().isEmpty()) {
                    ToastUtils.showToastRes(SmartServiceBuyActivity.this.getApplicationContext(), com.vallaren.cloud.R.string.C8_3_Text_01);
                } else {
                    SmartServiceBuyActivity.this.showVehicleListDialog(SmartServiceBuyActivity.this.getCarManageBeanList());
                }
            }

            @Override
            public void onFailure(@NotNull String errMsg, int code) {
                if (SmartServiceBuyActivity.this.isFinishing()) {
                    return;
                }
                SmartServiceBuyActivity.this.isAllCarListOk = true;
                if (SmartServiceBuyActivity.this.getAllDataSuccess()) {
                    SmartServiceBuyActivity.this.dismissLoading();
                }
                ToastUtils.showToast(SmartServiceBuyActivity.this.getApplicationContext(), errMsg);
            }
        });
    }

    private final void getSmartServiceSku() {
        showLoadingDialog();
        SmartServiceApi.requestSmartServiceSku(this.mSn, new HttpCallback<SmartServiceSKUBean>() {
            @Override
            public void onSuccess(@NotNull ApiResult<SmartServiceSKUBean> result) {
                if (SmartServiceBuyActivity.this.isFinishing()) {
                    return;
                }
                SmartServiceBuyActivity.this.isSkuDataOk = true;
                if (SmartServiceBuyActivity.this.getAllDataSuccess()) {
                    SmartServiceBuyActivity.this.dismissLoading();
                }
                if (result.getData() != null) {
                    SmartServiceBuyActivity smartServiceBuyActivity = SmartServiceBuyActivity.this;
                    Object data = result.getData();
                    String agreementLink = ((SmartServiceSKUBean) data).getAgreementLink();
                    if (agreementLink == null) {
                        agreementLink = "";
                    }
                    smartServiceBuyActivity.aggrementLink = agreementLink;
                    BaseListAdapter baseListAdapter = SmartServiceBuyActivity.this.adapter;
                    Object data2 = result.getData();
                    baseListAdapter.setData(((SmartServiceSKUBean) data2).getItems());
                    if (SmartServiceBuyActivity.this.adapter.getCount() <= 0) {
                        ViewUtils.setVisibility((TextView) SmartServiceBuyActivity.this._$_findCachedViewById(R.id.txt_smart_rebuy), View.INVISIBLE);
                        ViewUtils.setVisibility(SmartServiceBuyActivity.this._$_findCachedViewById(R.id.list_smart_buy_classify_bottom), View.INVISIBLE);
                        return;
                    }
                    TextView textView = (TextView) SmartServiceBuyActivity.this._$_findCachedViewById(R.id.txt_smart_money);
                    Object item = SmartServiceBuyActivity.this.adapter.getItem(0);
                    textView.setText(((SmartServiceSKUBean.SmartServiceSKUItem) item).getCurrentPrice());
                    SmartServiceBuyActivity.this.adapter.setSelectedPosition(0);
                    ViewUtils.setVisibility((TextView) SmartServiceBuyActivity.this._$_findCachedViewById(R.id.txt_smart_rebuy), View.VISIBLE);
                    ViewUtils.setVisibility(SmartServiceBuyActivity.this._$_findCachedViewById(R.id.list_smart_buy_classify_bottom), View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NotNull String errMsg, int code) {
                if (SmartServiceBuyActivity.this.isFinishing()) {
                    return;
                }
                SmartServiceBuyActivity.this.isSkuDataOk = true;
                if (SmartServiceBuyActivity.this.getAllDataSuccess()) {
                    SmartServiceBuyActivity.this.dismissLoading();
                }
                ToastUtils.showToast(SmartServiceBuyActivity.this.getApplicationContext(), errMsg);
            }
        });
    }

    private final void requestSelect() {
        List<CarManageBean> carList = CarManager.getInstance().getSmartDeviceList();
        if (carList == null || carList.isEmpty()) {
            ToastUtils.showToastRes(getApplicationContext(), com.vallaren.cloud.R.string.C8_3_Text_01);
        } else {
            carList.clear();
            if (this.carManageBeanList == null || this.carManageBeanList.isEmpty()) {
                getCarList(false, true);
                return;
            }
            showVehicleListDialog(this.carManageBeanList);
        }
    }

    private final void smartServiceOrder(SmartServiceSKUBean.SmartServiceSKUItem smartServiceSku) {
        showLoadingDialog("", false);
        SmartServiceApi.createSmartServiceOrder(smartServiceSku.getSkuId(), this.mSn, new HttpCallback<OrderCreatedOrderBean>() {
            @Override
            public void onSuccess(@NotNull ApiResult<OrderCreatedOrderBean> result) {
                if (SmartServiceBuyActivity.this.isFinishing()) {
                    return;
                }
                SmartServiceBuyActivity.this.dismissLoading();
                if (result.getData() != null) {
                    Object data = result.getData();
                    String orderId = ((OrderCreatedOrderBean) data).getOrderId();
                    if (orderId.length() != 0) {
                        Intent intent = new Intent(SmartServiceBuyActivity.this.getApplicationContext(), NiuCareCouponPayActivity.class);
                        Object data2 = result.getData();
                        intent.putExtra("orderId", ((OrderCreatedOrderBean) data2).getOrderId());
                        intent.putExtra("totalMoney", smartServiceSku.getCurrentPrice());
                        Object data3 = result.getData();
                        intent.putExtra("productName", ((OrderCreatedOrderBean) data3).getProductName());
                        intent.putExtra("sn", SmartServiceBuyActivity.this.mSn);
                        SmartServiceBuyActivity.this.startActivity(intent);
                        return;
                    }
                }
                onFailure(SmartServiceBuyActivity.this.getResources().getString(com.vallaren.cloud.R.string.B44_Text_01), -1);
            }

            @Override
            public void onFailure(@NotNull String errMsg, int code) {
                if (SmartServiceBuyActivity.this.isFinishing()) {
                    return;
                }
                SmartServiceBuyActivity.this.dismissLoading();
                ToastUtils.showToast(SmartServiceBuyActivity.this.getApplicationContext(), errMsg);
            }
        });
    }

    private final void updateCarInfo(CarManageBean bean) {
        this.mSn = bean.getSn();
        Button btn_smart_pay = (Button) _$_findCachedViewById(R.id.btn_smart_pay);
        btn_smart_pay.setEnabled(true);
        String typeName = bean.getType();
        if (TextUtils.isEmpty(typeName) && (SkuUtils.isGova(bean.getProductType()) || SkuUtils.isGovaVariant(bean.getProductType()))) {
            typeName = "GOVA";
        }
        String showStr = typeName + "\n";
        int index = showStr.length();
        if (TextUtils.isEmpty(bean.getName())) {
            showStr = (showStr + bean.getSn());
        } else {
            showStr = (showStr + bean.getName());
        }
        SpannableString spanLabels = new SpannableString(showStr);
        spanLabels.setSpan(new RelativeSizeSpan(0.875f), index, showStr.length(), 17);
        spanLabels.setSpan(new ForegroundColorSpan(ViewUtils.getColor(getApplicationContext(), com.vallaren.cloud.R.color.color_929292)), index, showStr.length(), 33);
        TextView selectedCarTv = (TextView) _$_findCachedViewById(R.id.selectedCarTv);
        selectedCarTv.setText(spanLabels);
    }

    @Override
    protected int getLayoutId() {
        prepareContentView();
        return com.vallaren.cloud.R.layout.smart_service_buy_activity;
    }

    @Override
    @NotNull
    protected String getTitleBarText() {
        return getString(com.vallaren.cloud.R.string.C_176_C_24);
    }

    @Override
    protected void initViews() {
        initBaseViews();
        String sn = getIntent().getStringExtra("sn");
        if (sn == null) {
            sn = "";
        }
        this.mSn = sn;
        ListViewForScrollView listViewForScrollView = (ListViewForScrollView) _$_findCachedViewById(R.id.list_smart_buy_classify);
        listViewForScrollView.setAdapter(this.adapter);
        ((ListViewForScrollView) _$_findCachedViewById(R.id.list_smart_buy_classify)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SmartServiceBuyActivity.this.adapter.setSelectedPosition(position);
                TextView textView = (TextView) SmartServiceBuyActivity.this._$_findCachedViewById(R.id.txt_smart_money);
                Object item = SmartServiceBuyActivity.this.adapter.getItem(position);
                textView.setText(((SmartServiceSKUBean.SmartServiceSKUItem) item).getCurrentPrice());
            }
        });
    }

    @Override
    protected void refreshData() {
        CarManager carManager = CarManager.getInstance();
        List<CarManageBean> carList = carManager.getSmartDeviceList();
        if (carList.isEmpty()) {
            ToastUtils.showToastRes(getApplicationContext(), com.vallaren.cloud.R.string.C8_3_Text_01);
        } else if (carList.size() == 1) {
            CarManageBean carItem = carList.get(0);
            if (carItem.hasDetails()) {
                this.isAllCarListOk = true;
                updateCarInfo(carItem);
            } else {
                this.isAllCarListOk = false;
                getCarList(true, false);
            }
            this.isSkuDataOk = false;
            getSmartServiceSku();
        } else {
            this.isSkuDataOk = true;
            ((TextView) _$_findCachedViewById(R.id.selectedCarTv)).setText(com.vallaren.cloud.R.string.C_177_C_40);
        }
    }

    @Override
    protected void setEventListener() {
        ((FrameLayout) _$_findCachedViewById(R.id.ll_smart_car)).setOnClickListener(this);
        ((Button) _$_findCachedViewById(R.id.btn_smart_pay)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.text_smart_service)).setOnClickListener(this);
        Context applicationContext = getApplicationContext();
        EventTracker.INSTANCE.trackSmartServiceBuy(applicationContext);
    }

    @NotNull
    public final List<CarManageBean> getCarManageBeanList() {
        return this.carManageBeanList;
    }

    @Override
    public void onClick(@Nullable View v) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == com.vallaren.manager.R.id.ll_smart_car) {
            requestSelect();
        } else if (id != null && id == com.vallaren.manager.R.id.btn_smart_pay) {
            if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                ToastUtils.showToast(getApplicationContext(), getString(com.vallaren.cloud.R.string.A2_1_Title_09_20));
                return;
            }
            CheckBox acceptCheckBox = (CheckBox) _$_findCachedViewById(R.id.checkbox_smart_accept);
            if (!acceptCheckBox.isChecked()) {
                ToastUtils.showToast(getApplicationContext(), getString(com.vallaren.cloud.R.string.C_188_L));
                return;
            }
            if (this.adapter.getCurrentSku() != null) {
                SmartServiceSKUBean.SmartServiceSKUItem currentSku = this.adapter.getCurrentSku();
                smartServiceOrder(currentSku);
            }
        } else if (id != null && id == com.vallaren.manager.R.id.text_smart_service && !TextUtils.isEmpty(this.aggrementLink)) {
            Navigator.openWebPage(getApplicationContext(), this.aggrementLink, getResources().getString(com.vallaren.cloud.R.string.C_165_L));
        }
    }

    public final void setCarManageBeanList(@NotNull List<CarManageBean> list) {
        this.carManageBeanList = list;
    }

    public final void showVehicleListDialog(@Nullable List<? extends CarManageBean> cars) {
        int count = cars.size();
        for (int i = 0; i < count; i++) {
            String sn = cars.get(i).getSn();
            if (sn != null && sn.length() > 0 && this.mSn.length() > 0 && sn.equals(this.mSn)) {
                this.mSelected = i;
                break;
            }
        }
        ArrayList vehicleNames = new ArrayList();
        int size = cars.size();
        for (int i = 0; i < size; i++) {
            CarManageBean carManageBean = cars.get(i);
            String name = carManageBean.getName();
            String type = carManageBean.getType();
            if ((name == null || name.length() <= 0) ? false : true) {
                vehicleNames.add(type + " " + name);
            } else {
                vehicleNames.add(type);
            }
        }
        BottomListDialog dialog = new BottomListDialog.Builder().setContext(this).setSelectedIndex(this.mSelected).setItems(vehicleNames).setTitle(getString(com.vallaren.cloud.R.string.C_177_C_40)).build();
        dialog.setOnItemSelectedListener(new BottomListDialog.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(String itemText, int pos) {
                Logger.debug(SmartServiceBuyActivity.this.TAG, "position=" + pos);
                if (cars.size() > 0 && pos < cars.size()) {
                    SmartServiceBuyActivity.this.mSelected = pos;
                    SmartServiceBuyActivity.this.updateCarInfo(cars.get(pos));
                    SmartServiceBuyActivity.this.getSmartServiceSku();
                }
            }
        });
        dialog.show();
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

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
}
