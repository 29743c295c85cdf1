/*
 * Shows where one vehicle is on a map, with its address, GPS/GSM signal state, fix age and
 * accuracy, and lets the user refresh the fix, plan a route, share the position or open service
 * stores. initData reads views that setupViews binds, so setupViews must run first; initData then
 * resolves the SN and CarManageBean and builds a CarLocationPresenter over a MarkerMapViewManager
 * whose callbacks come back here. Status reaches the screen from the intent bean, from
 * refreshCarStatus after a sync_gps command or a code-10 SnMessage, and from SocketEvent posts on
 * EventBus; each source feeds updateGpsTime, updateCarLocation and updateStatusInfo, which share
 * carLat/carLng as the last accepted position. The handler messages MSG_SHOW_VIEWS and
 * MSG_PLAY_ANIM, together with isFirstLocate, decide which reveal path first hands the car
 * position to the presenter.
 */
package com.vallaren.cloud.main.carlocation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.BounceInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseRequestPermissionActivity;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.CarShareLocationBean;
import com.vallaren.cloud.bean.GeoCodeInfo;
import com.vallaren.cloud.bean.ScooterDeviceFeatures;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.bean.TreasurePointBean;
import com.vallaren.cloud.common.share.ShareBtnItem;
import com.vallaren.cloud.common.share.ShareInfo;
import com.vallaren.cloud.common.share.SharePlatform;
import com.vallaren.cloud.dialog.RoutePlanningDialog;
import com.vallaren.cloud.dialog.TwoButtonDialog;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.main.socket.SocketEvent;
import com.vallaren.cloud.manager.GeoPlaces;
import geo.GeoCodeCallback;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.map.MarkerMapViewManager;
import com.vallaren.cloud.modules.riding.view.RefreshLocationBtn;
import com.vallaren.cloud.modules.servicestore.dialog.ServiceAndCollectionDialog;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.ShareSwitchStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.DateUtils;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtils;
import com.vallaren.utils.GeoUtil;
import com.vallaren.utils.DeviceUtils;
import com.vallaren.utils.spanny.ClickableColorSpan;
import config.AppEnvironment;
import config.ThemeManager;
import app.common.DeviceType;
import app.shape.ShapeDrawableFactory;
import app.url.ApiEndpoints;
import place.StatusHolder;
import toast.ToastUtils;
import api.ApiResult;

import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.SnMessage;

import maplistener.MapActionListener;
import maplistener.MapListener;

/**
 * The listener interfaces send map, map-action, layer-dialog and click callbacks back into this
 * one activity, so every handler here works on the same fields (carSn, carManageBean,
 * carLat/carLng, mapPresenter).
 */
public class CarLocationActivity extends BaseRequestPermissionActivity implements View.OnClickListener, ServiceAndCollectionDialog.ServiceAndCollectionListener, MapActionListener, MapListener, CarLocationView {


    /**
     * Log tag used by every NiuLog call in this class.
     */
    private final static String TAG = "CarLocationActivityTag";
    /**
     * Fallback reveal sent 2500 ms after initData; playEntranceAnimation removes it, so it only
     * fires when the entrance animation has not started by then.
     */
    private final static int MSG_SHOW_VIEWS = 1;
    /**
     * Sent from onMapReady with a delay computed from startTimeMillis; handled by
     * playEntranceAnimation.
     */
    private final static int MSG_PLAY_ANIM = 2;
    private RelativeLayout titleBar;
    private ImageButton backButton;// 返回
    private LinearLayout messageLayout; //消息提醒
    private TextView carSnText;
    private TextView carTypeText;
    private LinearLayout mapInfoLayout;//地图GPS信息
    private TextView gpsLabelText;//GPS标题
    private ImageView gpsIcon;//GPS 图标
    private TextView gpsTimeText;//GPS 上报时间
    private TextView gsmLabelText;//GSM标题
    private ImageView gsmIcon;//GSM图标
    private TextView gsmTimeText;//GSM 上报时间
    private android.widget.ImageView shareButton;// 分享
    private android.widget.ImageView placeButton;

    private View gpsTipsLayout;// GPS 定位信息
    private TextView gpsTipsText;//GPS 信息内容
    private TextView gpsTipsOperateBtn;// GPS 信息操作按钮

    private View toggleTipsButton;//GPS提示切换显示

    private CardView bottomCard; // 车辆信息
    private RelativeLayout bottomLayout;
    private TextView carNameText;//车辆别名
    private TextView locationTypeText;//定位类型

    private TextView accuracyTimeText;//定位精度 数据更新时间
    private RefreshLocationBtn refreshButton;//GPS同步
    private View freshLine;
    private TextView gpsAgoText;//GPS上次同步时间
    private TextView addressText;//地址

    /**
     * Inflated at most once, in onServiceStoreSelected; until then serviceStoreLayout stays null
     * and every use of it is null-checked.
     */
    private ViewStub serviceStoreStub;// 服务门店
    private CarLocationServiceStoreLayout serviceStoreLayout;// 服务门店

    private ImageView markerView;
    private ImageView personButton;//个人定位
    private ImageView recoveryButton;//恢复车辆定位
    private ImageView treasureButton;
    private ImageView networkLayerButton;//服务网点、收藏的位置 图层
    private View mapMaskView;

    private String carSn; // 当前需要定位的车辆SN
    /**
     * Stays null when the screen is opened without the status-page extra; requestStatusUpdate
     * replaces it with each fresh server result.
     */
    private StatusUpdatedBean statusUpdatedBean; // 上个界面获取的车辆状态信息
    private CarManageBean carManageBean; // 当前需要定位的车辆的基本信息

    /**
     * Both start at 0 and change only in updateCarLocation (and onMapReady) after
     * MetricUtils.isChinaCoordinate accepts the pair; the route dialog, the marker code and the
     * first showCarLocation call all read these values.
     */
    private double carLat, carLng; //车辆位置
    private boolean fromStatusPage = false; // 是否从状态页面跳转过来
    /**
     * True until the car is first handed to mapPresenter.showCarLocation; whichever runs first,
     * the MSG_SHOW_VIEWS handler or the end of the marker bounce, clears it, and
     * addCarMarkersToMap only calls showCarLocation once it is false.
     */
    private boolean isFirstLocate = true;

    private CountDownTimer countDownTimer;// 倒数计时器
    private CarLocationPresenter mapPresenter;// 地图操作
    private ValueAnimator topAnimator;
    private ValueAnimator markerAnimator;
    private RoutePlanningDialog routePlanningDialog;// 路线规划
    /**
     * Created lazily in updateTipMessage and reused on every later tip, so all tips share one
     * click target.
     */
    private ClickableColorSpan clickSpan; // 点击事件
    /**
     * Fixed when the activity is built; it gates the location-type request, the base-station
     * lookup, the location-type label and the hdop accuracy prefix.
     */
    private final boolean featureEnabled = AppEnvironment.IS_DOMESTIC;//基站定位 仅国内开启
    /**
     * Set in initData; onMapReady subtracts it from the current time so the entrance animation
     * starts no sooner than 800 ms after init.
     */
    private long startTimeMillis = 0;
    /**
     * Binds every view field; setupViews calls it before setEventListener and initData touch any
     * of them. In dark mode the root and a mask are painted dark; mapMaskView is only looked up in
     * dark mode, so it stays null otherwise and initData checks that before scheduling
     * hideMapMask.
     */
    private void initLocationViews() {
        if (ThemeManager.companion.getInstance().isDarkMode()) {
            findViewById(R.id.rootView).setBackgroundColor(com.vallaren.cloud.utils.CommonUtils.getColor(getApplicationContext(), R.color.d_black));

            mapMaskView = findViewById(R.id.mapMaskView);
            mapMaskView.setVisibility(View.VISIBLE);
            mapMaskView.setBackgroundColor(com.vallaren.cloud.utils.CommonUtils.getColor(getApplicationContext(), R.color.d_black));
        }

        titleBar = findViewById(R.id.titlebar);
        backButton = titleBar.findViewById(R.id.goBack);
        messageLayout = titleBar.findViewById(R.id.to_message);// 提醒
        carSnText = titleBar.findViewById(R.id.titlebar_carsn);
        carTypeText = titleBar.findViewById(R.id.titlebar_cartype);
        mapInfoLayout = titleBar.findViewById(R.id.to_map);// GPS 定位基本信息

        gpsLabelText = mapInfoLayout.findViewById(R.id.gpsLabel);
        gpsIcon = mapInfoLayout.findViewById(R.id.gps_id);
        gpsTimeText = mapInfoLayout.findViewById(R.id.gps_time);
        gsmLabelText = mapInfoLayout.findViewById(R.id.gsmLabel);
        gsmIcon = mapInfoLayout.findViewById(R.id.gsm_id);
        gsmTimeText = mapInfoLayout.findViewById(R.id.gsm_time);

        placeButton = titleBar.findViewById(R.id.img_carlocation_place);
        shareButton = titleBar.findViewById(R.id.img_carlocation_share);
        gpsTipsLayout = findViewById(R.id.gpsTipsLayout);// GPS 提醒栏
        gpsTipsText = gpsTipsLayout.findViewById(R.id.gps_tips);
        gpsTipsOperateBtn = gpsTipsLayout.findViewById(R.id.gpsTipsOperateBtn);
        gpsTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        toggleTipsButton = findViewById(R.id.toggleTipsBtn);


        bottomCard = findViewById(R.id.rl_show_map_bottom_card);//车辆Sn、地址栏
        serviceStoreStub = bottomCard.findViewById(R.id.serviceStoreLayoutStubView);
        bottomLayout = bottomCard.findViewById(R.id.rl_show_map_bottom);
        ImageView carIcon = bottomLayout.findViewById(R.id.niu_location_img);
        // Corner radius is half the icon's layout height, so a 40 px tall icon gets a 20 px radius
        // and a fully rounded background.
        carIcon.setBackground(ShapeDrawableFactory.instance.createSolidDrawable(carIcon.getLayoutParams().height / 2.0f, Color.parseColor("#F2F2F2")));
        carNameText = bottomLayout.findViewById(R.id.carNameTv);
        locationTypeText = bottomLayout.findViewById(R.id.locationTypeTv);
        accuracyTimeText = bottomLayout.findViewById(R.id.locationAccuracyAndTimeTv); //精度，上报时间
        refreshButton = bottomLayout.findViewById(R.id.refreshBtn);// 刷新按钮
        freshLine = bottomLayout.findViewById(R.id.freshLine);
        gpsAgoText = bottomLayout.findViewById(R.id.mtie);//同步时间
        addressText = bottomLayout.findViewById(R.id.car_address);
        markerView = findViewById(R.id.ivMarkerView);// 车辆图片

        personButton = findViewById(R.id.rl_show_map_person);
        recoveryButton = findViewById(R.id.rl_show_map_recovery);
        treasureButton = findViewById(R.id.rl_show_map_treasure);//藏宝图

        networkLayerButton = findViewById(R.id.rl_network_layer);
    }

    /**
     * Only makes the button visible; nothing in this class hides it again.
     */
    @Override
    public void showTreasureEntrance() {
        treasureButton.setVisibility(View.VISIBLE);
    }

    /**
     * 获取基站定位
     */
    private void requestBaseStation() {
        // Returns early outside domestic builds. On success a null payload shows a toast and a
        // non-null one goes to handleBaseStation; on error the server message is shown.
        if (!featureEnabled) {
            return;
        }
        CarManager.getBaseStationLocation(carSn, new HttpCallback<BaseStationInfo>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                // The response can arrive after the activity has started finishing; each callback
                // here checks isFinishing before touching views.
                if (isFinishing()) {
                    return;
                }
                ToastUtils.showMessage(errorMsg);
            }

            @Override
            public void onResult(@NonNull ApiResult<BaseStationInfo> result) {
                if (isFinishing()) {
                    return;
                }
                BaseStationInfo baseStationInfo = result.getData();
                if (baseStationInfo == null) {
                    ToastUtils.showShort(R.string.N_247_L);
                } else {
                    handleBaseStation(baseStationInfo);
                }
            }
        });
    }

    /**
     * 请求车辆详细信息
     */
    private void requestDeviceDetails() {
        // Skipped when the cached bean already holds details. On success the fetched bean replaces
        // carManageBean, so later reads such as isMaster or getGpsSwitchFeatures use the detailed
        // object; the SKU title is only refreshed when messageLayout is visible, i.e. the screen
        // was not opened as a status page.
        if (carManageBean.hasDetailsData()) {
            return;
        }
        showLoadingDialog();
        CarManager.requestCarDetail(carSn, true, new HttpCallback<CarManageBean>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                NiuLog.warn(TAG, "requestScooterDeviceDetails onError, " + errorMsg);
                dismissLoading();
            }

            @Override
            public void onResult(@NonNull ApiResult<CarManageBean> result) {
                NiuLog.info(TAG, "requestScooterDeviceDetails onSuccess");
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                CarManageBean car = result.getData();
                if (car != null) {
                    carManageBean = car;
                    // The name under the map is rewritten from the detailed bean, since initData
                    // filled it from the cached one.
                    carNameText.setText(carManageBean.getDeviceVisibleName());
                    if (messageLayout.getVisibility() == View.VISIBLE) {
                        carTypeText.setText(carManageBean.getSkuName());
                    }
                }
            }
        });
    }

    // 车辆GPS 定位提示
    private String formatGpsTime(boolean isMCar, long gpsTime) {
        // gpsTime is the age of the last fix, not a timestamp. A value of 0 or below selects the
        // fixed text for a car that never reported; a positive age is formatted by
        // DateUtils.formatDuration into the matching template. isMCar picks between the two
        // resource pairs, e.g. age 7,200,000 ms with isMCar false fills Text_1110_L.
        if (gpsTime <= 0) {
            if (isMCar) {
                return getResources().getString(R.string.Text_1107_L);
            } else {
                return getResources().getString(R.string.Text_1109_L);
            }
        } else {
            return String.format(getResources().getString(isMCar ? R.string.Text_1108_L : R.string.Text_1110_L),
                    DateUtils.formatDuration(getApplicationContext(), gpsTime));
        }

    }

    /**
     * Reads the "locationType" data value for this SN. The string is parsed to an int: 1 shows the
     * unknown-type label, 2 starts the base-station lookup; any other value or a null payload
     * falls through to the error path.
     */
    private void requestLocationType() {
        if (!featureEnabled) {
            return;
        }
        CarManager.getMotorDataValue(carSn, "locationType", new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                // Experience-mode sessions get no toast for this request, on error or on an
                // unrecognised value.
                if (LoginStore.getInstance().isTokenExperienceMode()) {
                    return;
                }
                ToastUtils.showMessage(errorMsg);
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                if (isFinishing()) {
                    return;
                }
                String code = result.getData();

                if (code != null) {
                    // Example: a payload of "2" parses to 2, skips the first branch and calls
                    // requestBaseStation.
                    int locationType = com.vallaren.utils.CommonUtils.parseInt(code);
                    if (locationType == 1) {
                        showLocationTypeUnknown();
                        return;
                    }
                    // locationType 2 -> LBS基站定位
                    if (locationType == 2) {
                        requestBaseStation();
                        return;
                    }
                }

                if (LoginStore.getInstance().isTokenExperienceMode()) {
                    return;
                }
                // Reuses onError so the finishing check and toast live in one place; the error
                // code 0 is not read by onError.
                onError(getString(R.string.N_247_L), 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_location_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String from = getIntent().getStringExtra("from");
        NiuLog.debug(TAG, "initValue, from = " + from);
        fromStatusPage = "NiuStatusPage".equals(from);
        if (fromStatusPage) {
            statusUpdatedBean = (StatusUpdatedBean) getIntent().getSerializableExtra("data");
            carSn = VehicleStore.getInstance().getSn();
        } else {
            carSn = getIntent().getStringExtra("sn");
            if (TextUtils.isEmpty(carSn)) {
                fromStatusPage = true;
                carSn = VehicleStore.getInstance().getSn();
            }
        }

        // These two signal times are written before the car lookup, so they appear even if the
        // lookup fails and the activity finishes.
        if (statusUpdatedBean != null) {
            gsmTimeText.setText(DateUtils.formatDateOrDash(statusUpdatedBean.getInfoTimestamp(), "MM-dd, HH:mm:ss"));
            gpsTimeText.setText(DateUtils.formatDateOrDash(statusUpdatedBean.getGpsTimestamp(), "MM-dd, HH:mm:ss"));
        }
        CarManager carManager = CarManager.getInstance();
        carManageBean = carManager.getCarBySn(carSn);
        // An unknown SN ends the screen before mapPresenter is created; onLoadData's null check
        // and the mapPresenter null checks elsewhere cover that state.
        if (carManageBean == null) {
            ToastUtils.showShort(R.string.B44_Text_01);
            finish();
            return;
        }
        gpsTipsLayout.setBackground(ShapeDrawableFactory.instance.createSolidDrawable(DensityUtils.dpToPxFloat(getApplicationContext(), 4.0f), Color.parseColor("#CC141D26")));
        toggleTipsButton.setBackground(ShapeDrawableFactory.instance.createSolidDrawable(DensityUtils.dpToPxFloat(getApplicationContext(), 4.0f), Color.parseColor("#CC141D26")));

        // Status-page entry shows the GPS/GSM panel and hides the message area; any other entry
        // shows the refresh button and puts the car name (or SN when the name is empty) and SKU in
        // the title bar.
        if (fromStatusPage) {
            mapInfoLayout.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.GONE);
            if (statusUpdatedBean != null) {
                NiuLog.debug(TAG, "initValue, call tipMessage");
                updateTipMessage(statusUpdatedBean);
            } else {
                // With no status bean an empty one still drives updateTipMessage so the tips bar
                // is set up, and the GSM icon and label are forced to signal_0 and i_white.
                updateTipMessage(new StatusUpdatedBean());
                gsmIcon.setImageResource(R.mipmap.signal_0);
                gsmLabelText.setTextColor(com.vallaren.cloud.utils.CommonUtils.getColor(getApplicationContext(), R.color.i_white));
            }
        } else {
            refreshButton.setVisibility(View.VISIBLE);
            freshLine.setVisibility(View.VISIBLE);
            mapInfoLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);

            String carName = carManageBean.getName();
            carTypeText.setText(carManageBean.getSkuName());

            if (TextUtils.isEmpty(carName)) {
                carSnText.setText(carSn);
            } else {
                carSnText.setText(carName);
            }
        }
        // Sharing needs all four conditions; showBottomLayout recomputes the same test after a
        // service-store card is closed.
        setShareVisible(AppEnvironment.IS_DOMESTIC &&
            carManageBean.isMaster() &&
            LoginStore.getInstance().isLoggedIn() &&
            !LoginStore.getInstance().isTokenExperienceMode());
        carNameText.setText(carManageBean.getDeviceVisibleName());

        startTimeMillis = System.currentTimeMillis();
        // 延迟隐藏地图遮罩
        if (mapMaskView != null) {
            // Hides the dark-mode mask 600 ms after init; onRelease and onDestroy clear the
            // handler, so the post cannot run after teardown.
            getHandler().postDelayed(this::hideMapMask, 600);
        }
        MarkerMapViewManager markerViewManager = new MarkerMapViewManager();
        markerViewManager.setMapListener(this);
        markerViewManager.setMapActionListener(this);
        // The presenter is built after the views are bound because initMap receives the root view;
        // MarkerMapViewManager reports onMapReady and the other map callbacks back to this
        // activity.
        mapPresenter = new CarLocationPresenter(this, markerViewManager);
        mapPresenter.initMap(findViewById(R.id.rootView), savedInstanceState);
        mapPresenter.setLightMode(!ThemeManager.companion.getInstance().isMapDarkMode());

        // Safety net: if onMapReady never triggers MSG_PLAY_ANIM, the title bar, bottom card and
        // marker are still shown after 2500 ms.
        getHandler().sendEmptyMessageDelayed(MSG_SHOW_VIEWS, 2500);

        // A status-page entry applies the bean it was given right away; otherwise current status
        // is fetched, and onMapReady later adds a GPS sync for this path.
        if (fromStatusPage) {
            if (statusUpdatedBean != null) {
                updateGpsTime(statusUpdatedBean.getGpsTimestamp(), statusUpdatedBean.getHdop());
                updateCarLocation(statusUpdatedBean.getPositionLat(), statusUpdatedBean.getPositionLng());
                updateStatusInfo(statusUpdatedBean);
            }
        } else {
            requestStatusUpdate();
        }
        super.initData(savedInstanceState);
    }

    /**
     * Moves the place button so it sits next to the share button or at the edge: the right margin
     * is 57 or 12 scaled by screen density, e.g. density 3 gives 171 px or 36 px. The margin is
     * written into the button's existing layout params object.
     */
    private void setShareVisible(boolean visible) {
        if (visible) {
            shareButton.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) placeButton.getLayoutParams();
            params.rightMargin = (int) (57 * 1.0f * AppEnvironment.screenDensity);
        } else {
            shareButton.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) placeButton.getLayoutParams();
            params.rightMargin = (int) (12 * 1.0f * AppEnvironment.screenDensity);
        }

    }

    @Override
    protected void setupViews() {
        initBaseView();
        EventBus.getDefault().register(this);
        initLocationViews();
        initWindowStyle();
        // When bit1 is set it is cleared and bit2 is set, so this switch happens once per stored
        // state.
        if (ShareSwitchStore.getInstance().isBit1()) {
            ShareSwitchStore.getInstance().setBit1(false);
            ShareSwitchStore.getInstance().setBit2(true);
        }
        // Starts invisible; only showLocationTypeUnknown and handleBaseStation make it visible,
        // and only in domestic builds.
        locationTypeText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLoadData() {
        if (isFinishing()) {
            return;
        }
        if (carManageBean == null) {
            return;
        }
        if (featureEnabled) {
            requestLocationType();
        } else {
            locationTypeText.setVisibility(View.INVISIBLE);
        }

        requestDeviceDetails();
    }

    @Override
    protected void setEventListener() {
        shareButton.setOnClickListener(this);
        recoveryButton.setOnClickListener(this);
        networkLayerButton.setOnClickListener(this);
        personButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        treasureButton.setOnClickListener(this);
        placeButton.setOnClickListener(this);
        addressText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        gpsTipsOperateBtn.setOnClickListener(this);
        toggleTipsButton.setOnClickListener(this);
        locationTypeText.setOnClickListener(this);
        findViewById(R.id.rl_show_map_bottom_card).setOnClickListener(this);
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode != 5) {
            return;
        }
        if (mapPresenter != null && DeviceUtils.INSTANCE.hasLocationPermission(getApplicationContext())) {
            mapPresenter.startLocation();
        }

    }

    @Override
    protected void onRelease() {
        super.onRelease();
        getHandler().removeCallbacksAndMessages(null);

        if (topAnimator != null && topAnimator.isStarted()) {
            topAnimator.cancel();
        }
        if (mapPresenter != null) {
            mapPresenter.onDestroy();
        }

        if (markerAnimator != null && markerAnimator.isStarted()) {
            markerAnimator.cancel();
        }
    }

    // gps 信号和 gsm 信号值
    protected void updateStatusInfo(StatusUpdatedBean bean) {
        // Icons come from CommonUtils; a resource id of 0 leaves both icon and label unchanged.
        // GPS values of 1 or less and GSM values below 3 color the label with i_theme, higher
        // values with i_white; e.g. gsm 2 gives i_theme and gsm 4 gives i_white.
        int gpsStatus = bean.getGps();
        if (gpsIcon != null) {
            int gpsResId = CommonUtils.getGpsSignalIcon(gpsStatus);
            if (gpsResId != 0) {
                gpsIcon.setImageResource(gpsResId);
                if (gpsStatus <= 1) {
                    gpsLabelText.setTextColor(com.vallaren.cloud.utils.CommonUtils.getColor(getApplicationContext(), R.color.i_theme));
                } else {
                    gpsLabelText.setTextColor(com.vallaren.cloud.utils.CommonUtils.getColor(getApplicationContext(), R.color.i_white));
                }
            }
        }
        if (gsmIcon != null) {
            int gsmResId = CommonUtils.getGsmSignalIcon(bean.getGsm());
            if (gsmResId != 0) {
                gsmIcon.setImageResource(gsmResId);
                if (bean.getGsm() < 3) {
                    gsmLabelText.setTextColor(com.vallaren.cloud.utils.CommonUtils.getColor(getApplicationContext(), R.color.i_theme));
                } else {
                    gsmLabelText.setTextColor(com.vallaren.cloud.utils.CommonUtils.getColor(getApplicationContext(), R.color.i_white));
                }
            }
        }
        // Both times fall back to a dash through formatDateOrDash; the tips bar is then recomputed
        // from the same bean.
        gsmTimeText.setText(DateUtils.formatDateOrDash(bean.getInfoTimestamp(), "MM-dd, HH:mm:ss"));
        gpsTimeText.setText(DateUtils.formatDateOrDash(bean.getGpsTimestamp(), "MM-dd, HH:mm:ss"));

        updateTipMessage(bean);
    }

    @Override
    @NonNull
    protected List<ShareBtnItem> getShareChannels() {
        // Supplies the share channels offered by the base activity's share dialog.
        return ShareBtnItem.Companion.createItems(this);
    }

    @Override
    @NonNull
    public String getCarSn() {
        // A null SN is returned as an empty string so the @NonNull contract holds.
        String sn = carSn;
        if (sn != null) {
            return sn;
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getHandler().removeCallbacksAndMessages(null);
        if (mapPresenter != null) {
            mapPresenter.onDestroy();
            mapPresenter = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isViewFinished() {
        return isFinishing();
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isTablet()) {
            return;
        }
        if (v.getId() == R.id.img_carlocation_share) { // 分享
            // Guest sessions are stopped by LoginFlowHelper before the share dialog opens.
            if (LoginFlowHelper.interceptGuest(this)) {
                return;
            }
            showShareDialog();
        } else if (v.getId() == R.id.car_address) { // 路线规划
            // One dialog instance is kept and updated with the latest car coordinates each time it
            // is shown.
            if (this.routePlanningDialog == null) {
                this.routePlanningDialog = new RoutePlanningDialog(this, this.carLat, this.carLng);
            } else {
                this.routePlanningDialog.setLocation(carLat, carLng);
            }
            this.routePlanningDialog.show();
        } else if (v.getId() == R.id.rl_show_map_person) { // 地图显示个人所在
            // Without permission the request flow starts and nothing else happens. With
            // permission, a disabled location service only adds the settings dialog; person mode
            // is still switched on and overseas builds also start location updates.
            if (!DeviceUtils.INSTANCE.hasLocationPermission(getApplicationContext())) {
                preparePermissionRequest();
                showPermissionRequest(createDefaultLocationParams());
            } else {
                if (!DeviceUtils.INSTANCE.isLocationEnabled(getApplicationContext())) {
                    showPermissionDialog();
                }
                if (mapPresenter != null) {
                    mapPresenter.setPersonLocationMode(true);
                    mapPresenter.isCameraMoved();
                    if (AppEnvironment.IS_OVERSEAS) {
                        mapPresenter.startLocation();
                    }
                }
                showBottomLayout();
            }
        } else if (v.getId() == R.id.rl_show_map_recovery) {// 地图回到车辆所在
            // Leaves person mode and passes move2Driving true, so addCarMarkersToMap moves the
            // camera to the car even if person mode had been on.
            mapPresenter.setPersonLocationMode(false);
            addCarMarkersToMap(true, true);
            showBottomLayout();
        } else if (v.getId() == R.id.rl_network_layer) {// 打开服务网点,收藏的位置 网点
            // The layer dialog is anchored at the layer button's bottom edge minus 100 dp.
            ServiceAndCollectionDialog.showDialog(this, networkLayerButton.getBottom() - DensityUtils.dpToPx(getApplicationContext(), 100.0f), this);
        } else if (v.getId() == R.id.img_carlocation_place) {
            StatusHolder holder = new StatusHolder();
            holder.setIndex(1);
            AppNavigator.openPlacePage(getApplicationContext(), holder);
        } else if (v.getId() == R.id.goBack) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (v.getId() == R.id.gpsTipsOperateBtn) {// 定位信息操作按钮，关闭提示或者打开GPS
            // The "gpsClosed" tag is set by checkDeviceGps when the car's GPS switch is off, so
            // the button opens the GPS switch page; otherwise it collapses the tips to the toggle
            // and records flag4 false for this SN so setGpsTipsVisible restores the collapsed
            // state.
            if ("gpsClosed".equals(gpsTipsOperateBtn.getTag())) {
                AppNavigator.openGpsSwitchPage(this.getApplicationContext(), carSn);
            } else {
                CommonUtils.setVisibilityIfChanged(toggleTipsButton, View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(gpsTipsLayout, View.GONE);
                AppDataShare.setFlag4(carSn, false);
            }
        } else if (v.getId() == R.id.toggleTipsBtn) {
            // Expands the tips again and stores flag4 true for this SN.
            CommonUtils.setVisibilityIfChanged(toggleTipsButton, View.GONE);
            CommonUtils.setVisibilityIfChanged(gpsTipsLayout, View.VISIBLE);
            AppDataShare.setFlag4(carSn, true);
        } else if (v.getId() == R.id.locationTypeTv) { // 定位类型
            CarLocationModeExplainActivity.Companion.start(this);

        } else if (v.getId() == R.id.refreshBtn) { // GPS 同步
            // Taps are ignored while the refresh button is still animating, so only one sync
            // command runs at a time.
            if (!refreshButton.isPlaying()) {
                requestSyncGps();
            }
        } else if (v.getId() == R.id.rl_show_map_treasure) { //打开藏宝图
            AppNavigator.openTreasureMap(this, ApiEndpoints.getTreasureMapUrl());
        }
    }

    @Override
    public void onMapReady() {
        NiuLog.info(TAG, "--onMapReady--" + fromStatusPage);
        if (isFinishing()) {
            return;
        }

        if (fromStatusPage) {
            if (statusUpdatedBean != null && MetricUtils.isChinaCoordinate(statusUpdatedBean.getPositionLat(), statusUpdatedBean.getPositionLng())) {
                double carLat = statusUpdatedBean.getPositionLat();
                double carLng = statusUpdatedBean.getPositionLng();
                if (MetricUtils.isChinaCoordinate(carLat, carLng)) {
                    // initData may already have stored these coordinates, in which case
                    // updateCarLocation returns early; that is why the fields are set here and
                    // addCarMarkersToMap is called explicitly.
                    updateCarLocation(carLat, carLng);
                    this.carLat = carLat;
                    this.carLng = carLng;
                    addCarMarkersToMap(true, true);
                }
            } else { // 位置未知
                NiuLog.warn(TAG, "--onMapReady--unknow location");
                if (mapPresenter != null && AppEnvironment.IS_OVERSEAS && !mapPresenter.isCameraMoved()) {
                    mapPresenter.setPersonLocationMode(true);

                    double[] location = LocationStore.getInstance().getLocationChecked(false);
                    // Index 0 is the latitude and index 1 the longitude, matching moveCamera(lat,
                    // lng).
                    mapPresenter.moveCamera(location[0], location[1]);
                }
            }
        } else {
            requestSyncGps();
        }
        // Keeps at least 800 ms between init and the animation: 300 ms elapsed gives a 500 ms
        // delay, 1200 ms elapsed gives 0.
        long time = System.currentTimeMillis() - startTimeMillis;
        getHandler().sendEmptyMessageDelayed(MSG_PLAY_ANIM, Math.max(800 - time, 0));
    }

    @Override
    public void onLocationActivate(boolean hasLocationPermission) {
        if (isFinishing()) {
            return;
        }
        NiuLog.debug(TAG, "------onLocationActivate-----hasLocationPermission = " + hasLocationPermission);
        // Waits 500 ms before reacting to the permission state; the delayed call checks
        // isFinishing again.
        getHandler().postDelayed(() -> CarLocationActivity.this.onLocationPermission(hasLocationPermission), 500);
    }

    private void hideMapMask() {
        if (isFinishing()) {
            return;
        }
        // INVISIBLE hides the mask while keeping its layout space.
        CommonUtils.setVisibilityIfChanged(mapMaskView, View.INVISIBLE);
    }

    /**
     * 显示底部布局
     */
    private void showBottomLayout() {
        // Restores the car card after a service-store card was shown, and recomputes share
        // visibility, which onServiceStoreSelected had turned off.
        if (serviceStoreLayout != null) {
            serviceStoreLayout.setVisibility(View.GONE);
        }
        bottomLayout.setVisibility(View.VISIBLE);

        // Share visibility here uses the same conditions as initData: a domestic build, the master
        // of this car, a login, and a session not in experience mode.
        setShareVisible(AppEnvironment.IS_DOMESTIC &&
            carManageBean != null && carManageBean.isMaster() &&
            LoginStore.getInstance().isLoggedIn() &&
            !LoginStore.getInstance().isTokenExperienceMode());
        if (mapPresenter != null) {
            // Lets the presenter restore the previously selected marker's normal icon now that its
            // card is closed.
            mapPresenter.resetPreviousMarkerIcon(true);
        }
    }

    private void onLocationPermission(boolean hasLocationPermission) {
        if (isFinishing()) {
            return;
        }
        // Without permission the store-specific permission prompt is shown; with permission but
        // location services off, the settings dialog is shown instead.
        if (!hasLocationPermission) {
            preparePermissionRequest();
            showPermissionRequest(createLocationParams(getResources().getString(R.string.check_location_permission_for_store)));
            return;
        }
        if (!DeviceUtils.INSTANCE.isLocationEnabled(getApplicationContext())) {
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        // The left button has no action; the right one opens the app settings page.
        TwoButtonMsgDialog dialog = new TwoButtonMsgDialog(this);
        dialog.setTitle(R.string.A_194_C_20);
        dialog.setMessageText(R.string.A_202_L);
        dialog.setLeftText(R.string.BT_02);
        dialog.setRightText(R.string.BT_01);
        dialog.setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
                AppNavigator.openAppSettings(CarLocationActivity.this);
            }
        });
        dialog.show();
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_SHOW_VIEWS:
                if (isFinishing()) {
                    return;
                }
                CommonUtils.setVisibilityIfChanged(markerView, View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(titleBar, View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(bottomCard, View.VISIBLE);

                if (isFirstLocate) {
                    isFirstLocate = false;

                    // Runs once, guarded by isFirstLocate, so later marker updates go through
                    // addCarMarkersToMap instead.
                    mapPresenter.showCarLocation(carLat, carLng);
                }
                break;
            case MSG_PLAY_ANIM:
                if (isFinishing()) {
                    return;
                }
                playEntranceAnimation();
                break;

        }
    }

    // 进入动画
    private void playEntranceAnimation() {
        // Cancels the pending fallback reveal so it cannot fire after the animation. Both
        // animators are created on first use and reused. The marker bounce only plays when
        // carLat/carLng pass isChinaCoordinate; the title bar and bottom card animate in either
        // case.
        NiuLog.info(TAG, "--playAnim--");
        if (isFinishing()) {
            return;
        }
        getHandler().removeMessages(MSG_SHOW_VIEWS);

        if (topAnimator == null) {
            topAnimator = ValueAnimator.ofFloat(0f, 1f);
            topAnimator.setDuration(300);
            topAnimator.addUpdateListener(this::updateTitleAnimation);
        }

        // 车辆坐标有效时播放车辆图标动画
        final CarLocationActivity activity = this;
        if (MetricUtils.isChinaCoordinate(carLat, carLng)) {
            if (markerAnimator == null) {
                final ImageView marker = this.markerView;
                markerAnimator = ValueAnimator.ofFloat(0f, 1f);
                markerAnimator.setDuration(300);
                markerAnimator.setInterpolator(new BounceInterpolator());
                markerAnimator.addUpdateListener(animation -> {
                    float value = (float) animation.getAnimatedValue();
                    if (marker != null) {
                        // Translation runs from minus the marker height to 0: with a 120 px
                        // marker, value 0 gives -120, value 0.5 gives -60 and value 1 gives 0; the
                        // BounceInterpolator makes the drop bounce at the end.
                        marker.setTranslationY(-marker.getMeasuredHeight() - value * (-marker.getMeasuredHeight()));
                    }
                });
                markerAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (isFinishing()) {
                            return;
                        }
                        // The overlay marker is hidden once it lands and the map's own car marker
                        // is drawn in its place on the first locate.
                        CommonUtils.setVisibilityIfChanged(markerView, View.INVISIBLE);
                        if (isFirstLocate && activity.mapPresenter != null) {
                            isFirstLocate = false;
                            activity.mapPresenter.showCarLocation(carLat, carLng);
                        }
                    }
                });
            }
            CommonUtils.setVisibilityIfChanged(markerView, View.VISIBLE);
            markerAnimator.start();
        }

        CommonUtils.setVisibilityIfChanged(titleBar, View.VISIBLE);
        CommonUtils.setVisibilityIfChanged(bottomCard, View.VISIBLE);
        topAnimator.start();
    }

    private void updateTitleAnimation(@NonNull ValueAnimator valueAnimator) {
        // The title bar slides down from minus its bottom edge and the card up from plus its
        // height, both reaching 0 at value 1: with bottom 200 and card height 400, value 0.25
        // gives -150 and 300.
        float value = (float) valueAnimator.getAnimatedValue();
        titleBar.setTranslationY(-titleBar.getBottom() - value * (-titleBar.getBottom()));
        bottomCard.setTranslationY(bottomCard.getMeasuredHeight() - value * bottomCard.getMeasuredHeight());
    }

    // 发起GPS同步
    private void requestSyncGps() {
        // Starts the refresh spinner and sends a "sync_gps" command. Success waits 5000 ms through
        // the activity handler, so teardown clears the wait, then stops the spinner, shows a toast
        // and fetches fresh status; an error stops the spinner and shows the server message.
        if (carManageBean == null) {
            return;
        }
        refreshButton.start();
        CarManager.createCommand(carManageBean.getSn(), "sync_gps", new HttpCallback<String>() {
            private void updateStatusAfterSync() {
                if (isFinishing()) {
                    return;
                }
                refreshButton.stop();
                ToastUtils.showShort(R.string.Text_3019_L);
                requestStatusUpdate();
            }

            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                refreshButton.stop();
                ToastUtils.showMessage(errorMsg);
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) { // GPS 同步成功，5s 后自动刷新数据
                if (isFinishing()) {
                    return;
                }
                getHandler().postDelayed(this::updateStatusAfterSync, 5000);
            }
        });
    }

    /**
     * Builds two texts: an optional accuracy prefix, filled by MessageFormat with hdop only when
     * hdop is positive in a domestic build, followed by the full fix date, and a separate "ago"
     * text. A gpsTime of 0 gives the PN_29 text and no date, e.g. hdop 0 and gpsTime 0 leave
     * accuracyTimeText empty.
     */
    private void updateGpsTime(long gpsTime, float hdop) {
        if (accuracyTimeText == null) {
            return;
        }
        StringBuilder timeText = new StringBuilder();
        if (hdop > 0 && featureEnabled) {
            timeText.append(MessageFormat.format(getString(R.string.B_23_C_40), hdop));
            timeText.append(" ");
        }

        String agoText;
        // Math.abs means a negative timestamp is formatted by its magnitude for the ago text,
        // while the date text uses the raw value.
        if (Math.abs(gpsTime) > 0) {
            agoText = DateUtils.formatDurationMinutes(Math.abs(gpsTime), System.currentTimeMillis(), getApplicationContext());
            timeText.append(DateUtils.formatDateOrDash(gpsTime, "yyyy-MM-dd, HH:mm:ss"));
        } else {
            agoText = getString(R.string.PN_29);
        }
        gpsAgoText.setText(agoText);
        accuracyTimeText.setText(timeText.toString());
    }

    /**
     * Errors are ignored without a toast. A non-null result replaces statusUpdatedBean and feeds
     * the same three updates as the socket path; the location here is read through getPostion().
     */
    private void requestStatusUpdate() {
        CarManager.refreshCarStatus(carManageBean, new HttpCallback<StatusUpdatedBean>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {

            }

            @Override
            public void onResult(@NonNull ApiResult<StatusUpdatedBean> result) {
                StatusUpdatedBean updatedBean = result.getData();
                if (updatedBean != null) {
                    CarLocationActivity.this.statusUpdatedBean = updatedBean;
                    updateCarLocation(updatedBean.getPostion().getLat(), updatedBean.getPostion().getLng());
                    updateGpsTime(updatedBean.getGpsTimestamp(), updatedBean.getHdop());
                    updateStatusInfo(updatedBean);
                }
            }
        });
    }

    /**
     * Shows the base-station label and its fix time and accuracy. The camera and car position move
     * only for a coordinate that passes isChinaCoordinate and only while the user has not moved
     * the camera, so a manual pan is not overridden.
     */
    private void handleBaseStation(BaseStationInfo dataValue) {
        if (!featureEnabled) {
            return;
        }
        locationTypeText.setText(getString(R.string.B_22_C_16));
        if (locationTypeText.getVisibility() != View.VISIBLE) {
            locationTypeText.setVisibility(View.VISIBLE);
        }
        updateGpsTime(dataValue.getLocationTimestamp(), dataValue.getHdop());

        double carLat = dataValue.getLatitude();
        double carLng = dataValue.getLongitude();
        if (MetricUtils.isChinaCoordinate(carLat, carLng)) {
            if (mapPresenter != null && !mapPresenter.isCameraMoved()) {
                mapPresenter.moveCamera(carLat, carLng);
                updateCarLocation(carLat, carLng);
            }
        }
    }

    /**
     * Hiding removes both the bar and its toggle; showing uses the stored flag4 for this SN to
     * choose the full bar or just the collapsed toggle.
     */
    private void setGpsTipsVisible(boolean visible) {
        if (!visible) {
            CommonUtils.setVisibilityIfChanged(gpsTipsLayout, View.GONE);
            CommonUtils.setVisibilityIfChanged(toggleTipsButton, View.GONE);
        } else {
            boolean isFlag4Set = AppDataShare.isFlag4Set(carSn);
            if (isFlag4Set) {
                CommonUtils.setVisibilityIfChanged(gpsTipsLayout, View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(toggleTipsButton, View.GONE);
            } else {
                CommonUtils.setVisibilityIfChanged(gpsTipsLayout, View.GONE);
                CommonUtils.setVisibilityIfChanged(toggleTipsButton, View.VISIBLE);
            }

        }
    }

    /**
     * Shows the B_21_C_16 label in domestic builds, making the label visible if it was not.
     */
    private void showLocationTypeUnknown() {
        if (!featureEnabled) {
            return;
        }
        locationTypeText.setText(getString(R.string.B_21_C_16));
        if (locationTypeText.getVisibility() != View.VISIBLE) {
            locationTypeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false only in overseas builds whose car supports the GPS switch and reports it off;
     * that path tags the button "gpsClosed", shows the tips and the closed icon. Otherwise it
     * clears the tag and returns true so updateTipMessage applies the fix-age tips.
     */
    private boolean checkDeviceGps() {
        NiuLog.debug(TAG, "checkDeviceGpsOpen");
        if (AppEnvironment.IS_OVERSEAS && carManageBean != null) {
            ScooterDeviceFeatures gpsFeature = carManageBean.getGpsSwitchFeatures();
            NiuLog.debug(TAG, "checkDeviceGpsOpen gpsFeature = " + gpsFeature);
            if (gpsFeature != null && gpsFeature.isSupport && gpsFeature.isStatusOff()) {
                gpsTipsOperateBtn.setTag("gpsClosed");
                setGpsTipsVisible(true);
                gpsTipsText.setText(R.string.B5_Text_01);

                gpsIcon.setImageResource(R.mipmap.icon_gps_closed);
                gpsLabelText.setTextColor(com.vallaren.cloud.utils.CommonUtils.getColor(getApplicationContext(), R.color.i_theme));
                // 首次切换到GPS关闭样式时调整提示栏布局
                if (!"1".equals(gpsTipsLayout.getTag())) {
                    gpsTipsLayout.setTag("1");
                    int padding = DensityUtils.dpToPx(getApplicationContext(), 5.0f);
                    gpsTipsLayout.setPadding(padding, padding, padding, padding);
                    gpsTipsText.setPadding(0, padding / 2, 0, padding / 2);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gpsTipsOperateBtn.getLayoutParams();
                    layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    gpsTipsOperateBtn.setBackground(ShapeDrawableFactory.instance.createSolidDrawable(padding / 2.5f, Color.WHITE));
                    gpsTipsOperateBtn.setText(R.string.B_84_L_12);
                }
                return false;
            }
        }
        gpsTipsOperateBtn.setTag("");
        // Reverts the closed-GPS layout only when it was applied: 10 dp padding (20 px at density
        // 2), a close-icon background and a button width of two paddings (40 px).
        if ("1".equals(gpsTipsLayout.getTag())) {
            gpsTipsLayout.setTag("");
            int padding = DensityUtils.dpToPx(getApplicationContext(), 10.0f);
            gpsTipsLayout.setPadding(padding, padding, padding, padding);
            gpsTipsText.setPadding(0, 0, 0, 0);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gpsTipsOperateBtn.getLayoutParams();
            layoutParams.width = padding * 2;
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            gpsTipsOperateBtn.setBackgroundResource(R.mipmap.icon_close_white_smallest);
            gpsTipsOperateBtn.setText("");
        }
        return true;
    }

    /**
     * 车辆位置变动
     *
     * @param carLat 车辆纬度
     * @param carLng 车辆经度
     */
    private void updateCarLocation(double carLat, double carLng) {
        // Identical coordinates return at once, so repeated status pushes do not redraw or
        // re-geocode; an initial call with 0,0 also returns here.
        if (this.carLat == carLat && this.carLng == carLng) {
            return;
        }

        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "updateCarLocationUI " + carLat + "     " + carLng);
        }

        // A valid pair is stored, the marker moves and a reverse geocode fills the address; an
        // invalid pair keeps the previous coordinates and only shows the fallback address text.
        if (MetricUtils.isChinaCoordinate(carLat, carLng)) {
            this.carLat = carLat;
            this.carLng = carLng;
            updateCarMarkers(true);
            CarLocationActivity activity = this;
            GeoPlaces.geocode(carLat, carLng, new GeoCodeCallback() {
                @Override
                public void onAddressResolved(GeoCodeInfo info) {
                    activity.showAddress(info);
                }
            });
        } else {
            if (addressText != null) {
                addressText.setText(getResources().getString(R.string.B33_Title_02_44));
            }
        }
    }

    /**
     * A null result or an empty label falls back to the B33_Title_02_44 text; nothing is written
     * after the activity starts finishing.
     */
    private void showAddress(GeoCodeInfo info) {
        if (isFinishing()) {
            return;
        }
        String address = info != null ? info.getVisibleLabel() : "";
        if (TextUtils.isEmpty(address)) {
            address = getResources().getString(R.string.B33_Title_02_44);
        }
        if (addressText != null) { // 位置显示
            addressText.setText(address);
        }
    }

    /**
     * Never forces the camera: move2Driving is false, so person mode still keeps the camera on the
     * user.
     */
    private void updateCarMarkers(boolean move) {
        addCarMarkersToMap(move, false);
    }

    /**
     * Needs a presenter and a coordinate that passes GeoUtil.isValidCoordinate. Before the first
     * locate the car is drawn by the reveal path, so showCarLocation is skipped here. Example:
     * move true in person mode with move2Driving false redraws the car but leaves the camera
     * alone.
     */
    private void addCarMarkersToMap(boolean move, boolean move2Driving) { // 添加车的位置
        NiuLog.info(TAG, "addCarMarkersToMap, socketLat=" + this.carLat + "socketLng=" + this.carLng);
        double positionLat = carLat, positionLon = carLng;
        if (mapPresenter != null) {
            if (GeoUtil.isValidCoordinate(positionLat, positionLon)) {
                if (!isFirstLocate) { // 展示carIcon
                    mapPresenter.showCarLocation(carLat, carLng);
                }
                if ((move && !mapPresenter.isPersonLocationMode()) || move2Driving) { // 更新位置
                    mapPresenter.updateLocation(carLat, carLng, move2Driving);
                }
            }
        }
    }

    @Override
    protected void onShareMediaSelected(@NonNull final SharePlatform platform, @Nullable Object extra) {
        NiuLog.debug(TAG, "onRequestShareDataBean params =" + extra);
        showLoadingDialog();
        CarManager.setPositionTimeSetting(extra != null ? extra.toString() : "", carSn, "location", new HttpCallback<CarShareLocationBean>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showMessage(errorMsg);
            }

            @Override
            public void onResult(@NonNull ApiResult<CarShareLocationBean> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                CarShareLocationBean data = result.getData();
                if (data != null && data.getUrl().length() > 0) {
                    // COPY puts the URL on the clipboard and shows a toast instead of opening a
                    // share target.
                    if (platform == SharePlatform.COPY) {
                        String url = (data.getUrl());
                        com.vallaren.utils.CommonUtils.copyToClipboard(url, getApplicationContext());
                        ToastUtils.showShort(R.string.C_3_L);
                        return;
                    }

                    // WEIXIN is treated as WX_MINI_PROGRAM only to decide whether the mini-program
                    // path is set, and only when wx_mini_url is non-empty; ShareInfo is still
                    // created with the platform the user picked.
                    SharePlatform currentPlatform = platform;
                    if (currentPlatform == SharePlatform.WEIXIN) {
                        currentPlatform = SharePlatform.WX_MINI_PROGRAM;
                    }
                    boolean isMini = (currentPlatform == SharePlatform.WX_MINI_PROGRAM && !TextUtils.isEmpty(data.getWx_mini_url()));
                    ShareInfo shareInfo = new ShareInfo(platform);
                    shareInfo.setTitle(data.getShareTitle());
                    shareInfo.setImageUrl(data.getTitleImg());
                    shareInfo.setDesc(data.getShareDesc());
                    if (isMini) {
                        shareInfo.setMiniProgramPath(data.getWx_mini_url());
                    }
                    shareInfo.setUrl(data.getUrl());

                    startShare(shareInfo);
                    return;
                }
                this.onError(getResources().getString(R.string.B44_Text_01), 100);
            }
        });
    }

    /**
     * Click target of the tip span; opens the positioning help page with the Text_1106_L title.
     */
    private void onPositioningTipsClick(View v) {// 打开GPS 定位帮助页面
        NiuLog.debug(TAG, "定位贴士");
        AppNavigator.openWebPage(getApplicationContext(), ApiEndpoints.getHelpUrl("CarPositioningTips"), getResources().getString(R.string.Text_1106_L));
    }

    /**
     * gpsTime is the age of the last fix: now minus the bean's GPS timestamp. Fix-age tips only
     * apply when checkDeviceGps returns true; otherwise the GPS-off tip it set stays.
     */
    private void updateTipMessage(StatusUpdatedBean bean) {
        final long currentTime = System.currentTimeMillis();
        long gpsMillis = bean.getGpsTimestamp();// 数据更新时间
        long gpsTime = currentTime - gpsMillis;
        NiuLog.verbose(TAG, "tipMessage: gpsTime=" + gpsTime);

        final CarManageBean carInfo = carManageBean;
        boolean isMCar = carInfo != null && DeviceType.isNative(carInfo.getProductType());

        if (checkDeviceGps()) {
            String tip = null;
            // An age of one hour (3,600,000 ms) or more produces a tip. A timestamp of 0 gives an
            // age equal to the current time, so a never-located car always lands here and gpsTime
            // becomes -1 to select the never-reported text.
            if (gpsTime >= 60 * 60 * 1000) { // 超过1小时没收到Gps信息, 提示用户接近GPS信号
                if (gpsMillis <= 0) {// 未定位过
                    gpsTime = -1;
                }
                tip = formatGpsTime(isMCar, gpsTime);
                gpsIcon.setImageResource(R.mipmap.signal_0);
                gpsLabelText.setTextColor(com.vallaren.cloud.utils.CommonUtils.getColor(getApplicationContext(), R.color.i_theme));
            }

            // No tip hides the bar and toggle; a tip shows them and appends Text_1106_L plus ">"
            // as a link.
            if (tip != null && tip.length() > 0) {
                setGpsTipsVisible(true);
                if (clickSpan == null) {
                    clickSpan = new ClickableColorSpan(this::onPositioningTipsClick, com.vallaren.cloud.utils.CommonUtils.getColor(getApplicationContext(), R.color.i_blue));
                }
                String suffix = getResources().getString(R.string.Text_1106_L) + ">";
                SpannableString spannableString = new SpannableString(tip + suffix); // 添加字符串
                // The span covers only the suffix: a 20-character tip with a 5-character suffix
                // gets a span from 20 to 25.
                spannableString.setSpan(clickSpan, tip.length(), tip.length() + suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                gpsTipsText.setText(spannableString);
            } else {
                setGpsTipsVisible(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChangedEvent(SnMessage event) {
        NiuLog.info(TAG, "onDevicePropChangedEvent");
        if (isFinishing()) {
            return;
        }
        if (event.getCode() != 10) {
            return;
        }

        if (carManageBean != null) {
            requestStatusUpdate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNiuStatusUpdateEvent(SocketEvent event) {
        if (isFinishing()) {
            return;
        }
        VehicleStore carStore = VehicleStore.getInstance();
        String sn = carStore.getSn();
        if (TextUtils.isEmpty(carSn) || sn.equals(carSn)) {
            StatusUpdatedBean bean = event.getBean();
            if (bean != null) {
                updateGpsTime(bean.getGpsTimestamp(), bean.getHdop());
                updateCarLocation(bean.getPositionLat(), bean.getPositionLng());
                updateStatusInfo(bean);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapPresenter != null) {
            mapPresenter.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapPresenter != null) {
            mapPresenter.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapPresenter != null) {
            mapPresenter.onSaveInstanceState(outState);
        }
    }


    @Override
    public void onServiceAndCollectionChanged(boolean isVisible, int mode) {
        NiuLog.info(TAG, "onServiceAndCollectionChanged");
        if (isFinishing()) {
            return;
        }
        if (mode == 1) {
            if (isVisible) {
                if (mapPresenter != null) {
                    mapPresenter.showServiceStoresOnMap();
                }
            } else {
                if (mapPresenter != null) {
                    mapPresenter.clearAllMarkers();
                    mapPresenter.clearServiceStoreMarkers();
                    updateCarMarkers(false);
                    if (serviceStoreLayout != null && serviceStoreLayout.getVisibility() == View.VISIBLE) {
                        showBottomLayout();
                    }
                }
            }
        }

    }

    @Override
    public void onTreasurePointSelected(TreasurePointBean.UserSurprised treasurePointBean) {
        String treasureId = treasurePointBean.getUserId();
        if (treasureId != null && !treasureId.isEmpty()) {
            AppNavigator.openUserTreasure(this, treasureId);
        }
    }

    @Override
    public void onServiceStoreSelected(BranchesListBean mBranchesListBean) {
        NiuLog.info(TAG, "onServiceStoreSelected");
        if (serviceStoreStub == null) {
            return;
        }
        if (mBranchesListBean != null) {
            if (serviceStoreLayout == null) {
                // ViewStub.inflate can run only once, so the inflated layout is kept and reused
                // for every later selection.
                serviceStoreLayout = (CarLocationServiceStoreLayout) serviceStoreStub.inflate();
            }
            setShareVisible(false);
            bottomLayout.setVisibility(View.GONE);
            serviceStoreLayout.setVisibility(View.VISIBLE);
            serviceStoreLayout.bindBranch(mBranchesListBean);
        } else {
            showBottomLayout();
        }
    }


}
