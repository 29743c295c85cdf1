package com.vallaren.cloud.modules.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.CarPermissionBean;
import com.vallaren.cloud.dialog.ContentDialog;
import com.vallaren.cloud.dialog.ItemPickerDialog2;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.ImageMediaUtils;
import com.vallaren.cloud.manager.MessageApi;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingSafetyActivity;
import com.vallaren.cloud.modules.message.adapter.CarMessageAdapter;
import com.vallaren.cloud.modules.message.adapter.decoration.StickItemDecorations;
import com.vallaren.cloud.modules.message.bean.CarMessageBean;
import com.vallaren.cloud.modules.skate.util.SkateBleHelper;
import com.vallaren.cloud.push.JPushHelper;
import com.vallaren.cloud.push.PushCardMessageEvent;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.image.ImageLoader;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DateUtils;
import com.vallaren.utils.DensityUtils;
import com.view.refresh.SwipeRefreshLayout;

import app.common.DeviceType;
import app.common.LanguageManager;
import api.ApiResult;
import common.AppStatus;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import picker.PickerOptions;
import app.shape.ShapeDrawableFactory;
import toast.ToastUtils;
import config.AppEnvironment;
import config.ThemeManager;
import event.UserActionEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarMessageActivity extends BaseActivityNew implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = "CarMessageActivityTag";
    private static final String EMPTY_TEXT = "";
    private ImageView carImageView;
    private TextView carSkuText;
    private TextView carInfoText;
    private SwipeRefreshLayout refreshLayout;
    private View carChooserView;
    private RecyclerView recyclerView;
    private CarManageBean car;
    private CarMessageAdapter messageAdapter;
    private List<CarMessageBean> messageList;
    private String lastMsgId = EMPTY_TEXT;
    private int pageIndex = 1;
    private final ArrayList<CarManageBean> carList = new ArrayList<>();
    private ItemPickerDialog2<String> carPicker;
    private int selectedCarIndex;
    private final boolean isLightTheme = ThemeManager.Companion.getInstance().isLight();
    private boolean isFromPush = false;

    /**
     * A null bundle leaves isFromPush false.
     */
    private void readPushExtras(final Bundle extrasBundle) {
        if (extrasBundle == null) {
            return;
        }
        // tmpMainCate 1 marks an open from a push; when the key is missing it reads -1.
        final int tmpMainCate = extrasBundle.getInt("tmpMainCate", -1);
        if (tmpMainCate == 1) {
            isFromPush = true;
        }
    }


    /**
     * Load a freshly car list from the server.
     * 从服务器新鲜地加车列表。
     */
    private void loadCarList(final boolean fillCarDetails, final boolean autoShowPicker) {
        // The loading dialog is closed in both callbacks unless the page is finishing.
        showLoadingDialog();
        CarManager.getCarList(false, new HttpCallback<List<CarManageBean>>() {
            @Override
            public void onResult(@NonNull ApiResult<List<CarManageBean>> data) {
                // Replies can arrive after the page is closing; they are dropped then.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // A null list from the server counts as empty, which still clears the cached car
                // list.
                List<CarManageBean> carList = data.getData();
                if (carList == null) {
                    carList = new ArrayList<>(1);
                }
                CarMessageActivity.this.carList.clear();
                for (final CarManageBean car : carList) {
                    final String productType = car.getProductType();
                    // Only primary and secondary device types can be chosen in the picker.
                    if (DeviceType.isPrimaryType(productType) || DeviceType.isSecondaryType(productType)) {
                        CarMessageActivity.this.carList.add(car);
                    }
                    // The current car is swapped for the fresh entry with the same sn even when
                    // its type keeps it out of the picker list.
                    if (CarMessageActivity.this.car.getSn().equals(car.getSn())) {
                        //Make sure car detail info is up-to-date.
                        CarMessageActivity.this.car = car;
                    }
                }
                if (fillCarDetails) {
                    bindCarInfo();
                }
                if (autoShowPicker) {
                    if (CarMessageActivity.this.carList.isEmpty()) {
                        ToastUtils.showRes(R.string.C8_3_Text_01);
                    } else {
                        showCarPicker();//自动弹出
                    }
                }
            }

            @Override
            public void onError(@NonNull String message, int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showError(message);
            }
        });
    }

    /**
     * Query the message list from server.
     */
    private void loadMessages() {
        if (isFinishing()) return;

        // Without a network no request is made; the list is hidden and a retry state is shown.
        if (!AppStatus.getInstance().isNetworkAvailable()) {
            showNoNetworkState();
            return;
        }

        MessageApi.getCarMessageList(car.getSn(), pageIndex, new HttpCallback<List<CarMessageBean>>() {

            @Override
            public void onResult(@NonNull ApiResult<List<CarMessageBean>> data) {
                if (isFinishing()) {
                    return;
                }
                // Unread messages are cleared only for the first page, for a logged-in user
                // outside experience mode. lastMsgId is checked here before it is updated below.
                if (LoginStore.getInstance().isLoggedIn() && !LoginStore.getInstance().isTokenExperienceMode()) {
                    if ("".equals(lastMsgId)) {
                        fetchCarSn();
                    }
                }
                loadFinish();
                List<CarMessageBean> messageEntities = data.getData();
                if (messageEntities != null && !messageEntities.isEmpty()) {
                    // The id of the last item on this page is read before appending; lastMsgId
                    // then points at the end of what is loaded.
                    String messageId = messageEntities.get(messageEntities.size() - 1).getMsgId();
                    // An empty lastMsgId marks the first page, so its data replaces the list
                    // instead of appending to it.
                    appendMessages(messageEntities, EMPTY_TEXT.equals(lastMsgId));
                    lastMsgId = messageId;
                    // The page number advances only when a page brings data, so an empty reply
                    // asks for the same page next time.
                    pageIndex++;
                } else {
                    // An empty reply clears the list only on the first page; on later pages the
                    // loaded messages stay.
                    if (EMPTY_TEXT.equals(lastMsgId)) {
                        lastMsgId = EMPTY_TEXT;
                        messageList.clear();
                        messageAdapter.setList(messageList);
                    }
                    messageAdapter.getLoadMoreModule().loadMoreEnd(false);
                }
                updateEmptyState();
            }

            @Override
            public void onError(@NonNull String message, int code) {
                if (isFinishing()) {
                    return;
                }
                ToastUtils.showError(message);
                loadFinish();
                updateEmptyState();
            }
        });
    }

    /**
     * Handles the result of a message option.
     *
     * @param isDelete Delete or not.
     */
    private void onMessageOptionResult(final boolean isDelete, final Boolean result, final String errorMsg) {
        if (isFinishing()) {
            return;
        }
        // After a successful delete the selected rows are removed; other options only redraw the
        // list.
        if (result) {
            if (isDelete) {
                messageAdapter.removeSelected();
            } else {
                messageAdapter.notifyDataSetChanged();
            }
            ToastUtils.showSuccess(getString(R.string.Text_1176_L));
        } else {
            ToastUtils.showFailure(getString(R.string.Text_1708_L));
        }
    }

    void updateEmptyState() {
        final List<CarMessageBean> entities = messageAdapter.getData();

        // The empty state depends on the adapter's current data, not on messageList.
        if (entities == null || entities.size() <= 0) {
            showEmptyState(R.drawable.ic_no_data, getString(R.string.Text_1844_L));
            if (emptyMsgView != null) {
                emptyMsgView.setTextColor(CommonUtils.getColor(this, R.color.main_grey_txt_color));
                emptyMsgView.setTextSize(14);
            }
        } else {
            hideStateView();
        }
    }

    /**
     * 从接口获取新数据
     *
     * @param newData  新数据
     * @param isUpdate 是否刷新列表
     */
    synchronized void appendMessages(List<CarMessageBean> newData, boolean isUpdate) {
        int size = newData.size();
        List<CarMessageBean> dataList = new ArrayList<>(size + 5);

        // -1 means no day window is open yet; the first message then sets dayBegin and dayEnd from
        // its own time.
        long lastTime = -1;
        long dayBegin = 0;
        long dayEnd = 0;
        // When appending a later page, the window starts from the last message already shown, so
        // messages from that same day continue its group instead of opening a new one.
        if (!isUpdate && messageList.size() > 0) {
            CarMessageBean lastMessageEntity = messageList.get(messageList.size() - 1);
            lastTime = lastMessageEntity.getDate();
            dayBegin = DateUtils.getStartOfDay(lastTime);
            dayEnd = DateUtils.getEndOfDay(lastTime);
        }

        // Messages are grouped by calendar day. When a message falls outside the current day
        // window, the index is stepped back and the window is cleared, so the same message is read
        // again and opens a new window. For example, with days A, A, B, the first two fit A's
        // window and the third is re-read to start B's window. This ends only as long as a time's
        // own day bounds contain it.
        for (int index = 0; index < size; index++) {
            CarMessageBean carMessageEntity = newData.get(index);
            long messageTime = carMessageEntity.getDate();
            if (lastTime == -1) {//第一个数据，创建标签
                lastTime = messageTime;
                dayBegin = DateUtils.getStartOfDay(lastTime);
                dayEnd = DateUtils.getEndOfDay(lastTime);
                CarMessageBean messageEntity = new CarMessageBean();
                messageEntity.invalidate = true;//标签
                messageEntity.setDate(dayEnd);
            }
            // in same day
            if (messageTime >= dayBegin && messageTime <= dayEnd) {
                dataList.add(carMessageEntity);//同日期数据加入集合
            } else {//新的日期， 从头开始遍历此数据
                index--;
                lastTime = -1;
            }
        }
        if (refreshLayout != null) {
            // Data arriving makes the list visible again after the no-network state hid it.
            CommonUtils.setVisibilityIfChanged(refreshLayout, View.VISIBLE);
        }
        if (isUpdate) {
            messageList.clear();
        }
        messageList.addAll(dataList);//用户列表数据
        messageAdapter.calculateDayFlags(messageList);//消息列表
        NiuLog.debug(TAG, "prepareCarMessageList: " + messageList.size());
        messageAdapter.setList(messageList);//数据显示
    }

    private void showNoNetworkState() {
        if (refreshLayout != null) {
            CommonUtils.setVisibilityIfChanged(refreshLayout, View.GONE);
        }
        showEmptyStateFull(R.drawable.ic_no_network, getString(R.string.Text_1845_L), null, getString(R.string.Text_1473_L));
        View stateView = this.stateView.showEmpty();
        TextView retryBtn = stateView.findViewById(R.id.stateRetryBtn);
        ((TextView) stateView.findViewById(R.id.stateEmptyMsg)).setTextColor(CommonUtils.getColor(this, R.color.main_color_cool_grey));
        ((LinearLayout.LayoutParams) retryBtn.getLayoutParams()).width = DensityUtils.dpToPx(this, 270);
        retryBtn.setTextColor(CommonUtils.getColor(this, R.color.main_color_cool_grey));
        if (ThemeManager.Companion.getInstance().isDark()) {
            retryBtn.setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(DensityUtils.dpToPx(this, 16), CommonUtils.getColor(this, R.color.app_bg_dark_on_darkbg)));
        } else {
            retryBtn.setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(DensityUtils.dpToPx(this, 16), CommonUtils.getColor(this, R.color.i_white)));
        }
        retryBtn.setOnClickListener(v -> onRetryClick(v));
    }

    private void showCarPicker() {
        if (carList != null && carList.size() > 0) {
            final int length = carList.size();
            for (int i = 0; i < length; i++) {
                final String sn = carList.get(i).getSn();
                // The current car is preselected; if its sn is not in the list, selectedCarIndex
                // keeps its earlier value.
                if (sn != null && sn.length() > 0 && sn.equals(car.getSn())) {
                    selectedCarIndex = i;
                    break;
                }
            }
            final List<String> labels = new ArrayList<>(carList.size());
            for (int i = 0; i < carList.size(); i++) {
                final CarManageBean carManageBean = carList.get(i);
                final String deviceName = carManageBean.getName();
                final String skuName = carManageBean.getSkuName();
                if (deviceName != null && deviceName.length() > 0) {
                    labels.add(deviceName + " " + skuName);
                } else {
                    labels.add(skuName);
                }
            }

            PickerOptions options = new PickerOptions();
            options.layoutStyle = 5;
            options.currentPositions = new int[]{selectedCarIndex};
            options.selectListener = result -> {
                if (result.length != 0) {
                    final int carPosition = result[0];
                    // The index is checked against the list as it is now, since the list can be
                    // reloaded while the dialog exists.
                    if (carList.size() > 0 && carPosition < carList.size()) {
                        selectedCarIndex = carPosition;
                        final CarManageBean picked = carList.get(selectedCarIndex);
                        // The page rebinds only when a car with a different sn is picked, so
                        // choosing the same car does not reload its messages.
                        if (picked != null && (car == null || !car.getSn().equals(picked.getSn()))) {
                            car = picked;
                            bindCarInfo();
                        }
                    }
                }
            };
            // Options, including the preselected index and listener, are set only when the dialog
            // is first created. Later calls only change the items, theme and visibility.
            if (carPicker == null) {
                carPicker = new ItemPickerDialog2<>(this);
                carPicker.setPickerOptions(options);
            }
            carPicker.setItems(labels);
            carPicker.applyTheme(!isLightTheme);
            carPicker.show();
            return;
        }
        // With no cars cached, the list is fetched and the picker opens automatically; if it is
        // still empty, a toast is shown instead.
        loadCarList(false, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        String sn = intent.getStringExtra("sn");//序列号
        CarManageBean car = null;
        // Without an sn extra, or with one not found among the cars, the default vehicle's sn is
        // used; the page closes if that also fails.
        if (TextUtils.isEmpty(sn)) {//从预设定的序列号进入
            NiuLog.warn(TAG, "initValue, extra sn is null/empty, to use default");
            car = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().getSn());
        } else {
            car = CarManager.getInstance().getCarBySn(sn);//从登陆中的车集合中获取
            if (car == null) {
                NiuLog.warn(TAG, "initValue, No external incoming SN:" + sn + " was found.  to use default");
                car = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().getSn());
            }
        }
        if (car == null) {
            finish();
            ToastUtils.showRes(R.string.B44_Text_01);
            return;
        }
        if (NiuLog.isLoggable()) {
            NiuLog.info(TAG, "initValue, carType=" + car.getSkuName() + ", carName=" + car.getName() + ", mSn=" + car.getSn());
        }
        readPushExtras(intent.getExtras());
        this.car = car;

        // Cars without detail data are first refreshed through the car list, which then binds the
        // header.
        if (car.hasDetailsData()) {
            bindCarInfo();//车详情
        } else {
            loadCarList(true, false);//加载可用车集合
        }
        // The connection check uses the sn of the car resolved above.
        if (CarBleController.getInstance().isConnectedTo(car.getSn())) {
            SkateBleHelper.INSTANCE.readSecurityLog(car.getSn(), car.getProductType());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        JPushHelper.clearBadgeNumber(this);
        applyTitleBarStyle();
        setDarkMode(!isLightTheme);
        setRightTitleColor(R.color.main_grey_txt_color);
        setTitleBarRightVisibility(View.GONE);//默认设置不可见
        // Some languages get a smaller title scale overseas; all others keep the default size.
        if (AppEnvironment.IS_OVERSEAS) {
            final String lang = LanguageManager.getLanguageCode();
            if (lang.startsWith("fr") || lang.startsWith("it") || lang.startsWith("de") || lang.startsWith("sv") || lang.startsWith("nl")) {
                setTitleTextScale(0.75f);
            } else if (lang.startsWith("es")) {
                setTitleTextScale(0.65f);
            }
        }
        View view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.car_message_head_layout, null);
        carChooserView = view.findViewById(R.id.chooseCar);
        carInfoText = carChooserView.findViewById(R.id.carInfoTxtView );//车辆名称（主）
        carSkuText = carChooserView.findViewById(R.id.carSkuInfoTxtView );//车sku名称（副）
        carImageView = view.findViewById(R.id.carInfoIv);
         refreshLayout = findViewById(R.id.freshLayout);
        recyclerView = refreshLayout.findViewById(R.id.recyclerView);

        TextView carInfoMoreTv = view.findViewById(R.id.carInfoMoreTv );
        carInfoMoreTv.setText(getString(R.string.E1_2_Title_05_20) + "...");
        if (!isLightTheme) {
            LinearLayout parentLayout = findViewById(R.id.parentLayout);
            parentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark));
            carChooserView.setBackgroundResource(R.drawable.rect_303133_r10);
            carInfoText.setTextAppearance(this, R.style.textBody2Bold);
            carInfoText.setTextColor(ColorUtils.INSTANCE.getColor(R.color.dark_text_color));
        }
        messageList = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        messageAdapter = new CarMessageAdapter(this);
        messageAdapter.addHeaderView(view);
        messageAdapter.addFooterView(new ViewStub(getApplicationContext()));
        com.chad.library.adapter.base.module.BaseLoadMoreModule module = messageAdapter.getLoadMoreModule();
        if (module != null) {
            module.setAutoLoadMore(true);
            module.setEnableLoadMoreIfNotFullPage(true);
            module.setEnableLoadMore(true);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new StickItemDecorations(this, isLightTheme));
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setList(messageList);//数据显示
    }

    @Override
    protected int getContentViewId() {
        // The status bar style is applied before the content layout id is returned.
        initStatusBar();
        return R.layout.car_message_activity;
    }

    @Override
    protected void onTitleBarRightClick(final TextView rightTitle) {
        CarLinkSettingSafetyActivity.Companion.start(this, car.getSn());
    }

    @Override
    @NonNull
    protected String getPageTitle() {
        return getResources().getString(R.string.PN_106);
    }

    @NonNull
    @Override
    protected String getTitleBarText() {
        return getString(R.string.B39_Header_01_32);
    }

    @Override
    protected View getStateTargetView() {
        return findViewById(R.id.freshLayout);
    }

    @Override
    protected void setEventListener() {
        refreshLayout.setOnRefreshListener(this);
        carChooserView.setOnClickListener(this);
        if (messageAdapter != null) {
            messageAdapter.setOptionCallback(this::showMessageOptionDialog);
            messageAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        }
        // Registration here is paired with unregistering in removeEventListener; EventBus throws
        // if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void removeEventListener() {
        super.removeEventListener();
        refreshLayout.setOnRefreshListener(null);
        carChooserView.setOnClickListener(null);
        if (messageAdapter != null) {
            messageAdapter.setOptionCallback(null);
            messageAdapter.getLoadMoreModule().setOnLoadMoreListener(null);
        }
        EventBus.getDefault().unregister(this);
    }

    void bindCarInfo() {

        String car_credit_margin_tips = car.getSkuName();
        if (car_credit_margin_tips == null) {
            car_credit_margin_tips = "";
        }
        carSkuText.setText(car_credit_margin_tips);
        car_credit_margin_tips = car.getDeviceVisibleName();
        carInfoText.setText(car_credit_margin_tips);
        // The car image matches the current dark or light mode.
        String imgUrl = car.getCarImage(isLightTheme);
        // The image request is limited to 80 dp.
        ImageLoader.getInstance().loadViewSimple(carImageView, ImageMediaUtils.limitImageSize(imgUrl, DensityUtils.dpToPx(getApplicationContext(), 80)));
        messageAdapter.setCarManage(car);

        // Rebinding a car restarts paging from page 1 and reloads its messages.
        if (refreshLayout != null) {
            resetPaging();
        }
        // With details at hand, the title bar entry is decided at once; otherwise the details are
        // requested first.
        if (car.hasDetails()) {
            updateTitleBarRight(car);
            return;
        }
        refreshCarDetails(car.getSn());
    }


    private void refreshCarDetails(final String sn) {

        CarManager.requestCarDetail(sn, true, new HttpCallback<CarManageBean>() {
                    @Override
                    public void onResult(@NonNull ApiResult<CarManageBean> data) {
                        if (isFinishing()) {
                            return;
                        }
                        CarManageBean car = data.getData();
                        if (car != null) {
                            updateTitleBarRight(car);
                            String imgUrl = car.getCarImage(isLightTheme);
                            ImageLoader.getInstance().loadViewSimple(carImageView, ImageMediaUtils.limitImageSize(imgUrl, DensityUtils.dpToPx(getApplicationContext(), 80)));
                            // The fetched details replace the current car, but the header texts
                            // are not rebound here.
                            CarMessageActivity.this.car = car;
                        }
                    }

                    @Override
                    public void onError(@NonNull String message, int code) {
                        if (isFinishing()) {
                            return;
                        }
                        // If details fail to load, the settings entry stays hidden.
                        setTitleBarRightVisibility(View.GONE);
                        NiuLog.warn(TAG, "refreshCarDetails onError, " + message);
                    }
                }
        );
    }

    private void updateTitleBarRight(CarManageBean car) {
        if (car == null) {
            setTitleBarRightVisibility(View.GONE);
            return;
        }

        boolean hasRight = false;
        // Experience mode never shows the settings entry. The master always has the right; other
        // users need the remote start permission.
        if (LoginStore.getInstance().isTokenExperienceMode()) {
            hasRight = false;
        } else if (car.isMaster()) {
            hasRight = true;
        } else {
            final CarPermissionBean permission = car.getPermission();
            hasRight = permission != null ? permission.isRemoteStart() : false;
        }

        // The entry also needs the car to support push or shaking settings.
        if (hasRight && (car.isSupportPushSetting() || car.isSupportShakingSetting())) {
            setTitleBarRightVisibility(View.VISIBLE);
        } else {
            setTitleBarRightVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isValidTimestamp(300)) {
            return;
        }
        final int id = v.getId();
        //Choose car.
        switch (id) {
            case R.id.chooseCar:
                EventTracker.INSTANCE.trackChooseDeviceClick();
                showCarPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSwipeRefresh() {
        resetPaging();
        NiuLog.debug(TAG, "------onRefresh--------");
    }

    @Override
    public void onLoadMore() {
        NiuLog.debug(TAG, "------onLoadMore--------");
        // Loading more asks for the next page using the current pageIndex.
        loadMessages();
    }

    private void sendPushCardMessage(final String sn) {
        final CarMessageBean msg = new CarMessageBean();
        msg.setSn(sn);
        EventBus.getDefault().post(new PushCardMessageEvent(msg));
    }

    private void fetchCarSn() {
        // The sn is taken when the call starts, so the push event names the car whose unread count
        // was cleared even if the user switches cars meanwhile.
        final String sn = car.getSn();
        MessageApi.clearUnread(sn, new HttpCallback<String>() {
            @Override
            public void onError(@NonNull final String message, final int code) {
            }

            @Override
            public void onResult(@NonNull final ApiResult<String> result) {
                // The push card event is sent only when the page was opened from a push.
                if (isFromPush) {
                    sendPushCardMessage(sn);
                }
            }
        });
    }

    private void resetPaging() {
        lastMsgId = EMPTY_TEXT;
        pageIndex = 1;
        loadMessages();
    }

    public void loadFinish() {
        if (refreshLayout != null) {
            refreshLayout.stopRefresh();
        }
        if (messageAdapter != null) {
            messageAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    protected void onNewIntent(@NonNull final Intent intent) {
        super.onNewIntent(intent);
        final String biz = intent.getStringExtra("data");
        if (NiuLog.isLoggable()) {
            NiuLog.info(TAG, "onNewIntent biz=" + biz);
        }
        // Only a data extra of "1" rebinds the car and reloads its messages.
        if ("1".equals(biz)) {
            bindCarInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(final UserActionEvent event) {
        if (isFinishing()) {
            return;
        }
        NiuLog.info(TAG, "onUserLoginEvent");
        // A successful login closes this page.
        if ("UserLoginSuccess".equals(event.getAction())) {
            finish();
        }
    }

    public void showMessageOptionDialog(boolean isDel) {
        View view = LayoutInflater.from(this).inflate(R.layout.car_message_list_option_dialog, null);
        ContentDialog dialog = new ContentDialog(this, view);
        View dialogLayout = view.findViewById(R.id.carMessageListDialogLayout);
        TextView dialogBtn = view.findViewById(R.id.carMessageListDialogBtn);
        if (isLightTheme) {
            dialogLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_light));
        } else {
            dialogLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark));
        }
        if (isDel) {
            dialogBtn.setText(getString(R.string.BT_19));
            dialogBtn.setBackgroundResource(R.drawable.rect_df001f_r10);
        } else {
            dialogBtn.setText(getString(R.string.Text_2282_L));
            dialogBtn.setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(DensityUtils.dpToPx(this, 10), CommonUtils.getColor(this, R.color.color_ff9500)));
        }

        dialogBtn.setOnClickListener(v -> {
            if (messageAdapter != null) {
                // The dialog closes right away, and the outcome is reported through
                // onMessageOptionResult.
                messageAdapter.updateMessageStatus(isDel, (result, errorMsg) -> onMessageOptionResult(isDel, result, errorMsg));
                dialog.dismiss();
            } else {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void onRetryClick(View v) {
        refreshLayout.setRefresh(true);
    }
}
