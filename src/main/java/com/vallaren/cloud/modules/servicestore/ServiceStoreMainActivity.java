/*
 * Hosts the service-store page, which switches one container between a list fragment and a map
 * fragment. Both fragments get their options from the bundle in readArguments. initView needs
 * those fragment instances, so readArguments must run before it. On start, initData checks the
 * licence flag, the coarse location permission and whether the cached position lies in China. From
 * that it starts a one-shot location request, refreshes at once from a last known location, or
 * shows an empty state. Fragments report back through BranchesListCallback and
 * ServiceBranchItemListener. In pick mode, a confirmed choice is posted on EventBus and the page
 * finishes.
 */
package com.vallaren.cloud.modules.servicestore;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseFragmentNew;
import com.vallaren.cloud.base.BaseRequestPermissionActivity;
import com.vallaren.cloud.base.PermissionRequestParams;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.dialog.CallConfirmDialogs;
import com.vallaren.cloud.dialog.RoutePlanningDialog;
import com.vallaren.cloud.map.GoogleLocationService;
import com.vallaren.cloud.map.LocationHelper;
import com.vallaren.cloud.modules.servicestore.adapter.ServiceBranchItemListener;
import com.vallaren.cloud.modules.servicestore.bean.ServiceStoreFilterBean;
import com.vallaren.cloud.modules.servicestore.dialog.ChooseServiceStoreTipDialog;
import com.vallaren.cloud.modules.servicestore.fragment.ServiceSiteListModeFragment;
import com.vallaren.cloud.modules.servicestore.fragment.ServiceSiteMapModeFragment;
import com.vallaren.cloud.modules.servicestore.view.ServiceStoreLocationSettingView;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.cloud.utils.TextStyleUtils;
import com.vallaren.cloud.utils.ViewColorHelper;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DensityUtil;
import com.vallaren.utils.DeviceUtils;
import com.vallaren.log.NiuLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import maplistener.LocationChangeListener;
import config.AppEnvironment;
import config.ThemeManager;
import event.BranchesListHolder;
import app.shape.ShapeDrawableFactory;
import org.greenrobot.eventbus.EventBus;
import com.vallaren.cloud.launch.LoginFlowHelper;

/**
 * 服务网点主页入口
 */
public class ServiceStoreMainActivity extends BaseRequestPermissionActivity implements ServiceBranchItemListener,
        BranchesListCallback, ChooseServiceStoreTipDialog.Callback2, LocationChangeListener
{
    private final static String TAG = "ServiceStoreMainActivityTAG";
    private AppCompatImageView favoriteButton;
    /**
     * Key of the tab currently shown in fragmentMap: 1 is the list fragment, 2 the map fragment.
     */
    private int currentTab = 1;
    /*** 排序方式 */
    private int orderType = 0;
    /**
     * 门店类型，默认为全部门店type=all,前置站点：niu_maintenance,高端预约：niu_care，门店自提：online_repair
     */
    private String storeType = "all";
    /**
     * 车型
     */
    private String carType = "";
    /**
     * Read once when the activity is constructed, so later theme changes are not picked up by this
     * instance.
     */
    boolean isDarkMode = ThemeManager.Companion.getInstance().isDark();

    /**
     * Filled in initView with the fragments that readArguments created, so switchFragment finds
     * nulls and does nothing if it runs earlier.
     */
    private HashMap<Integer, BaseFragmentNew> fragmentMap;
    private ServiceSiteListModeFragment listFragment;
    private ServiceSiteMapModeFragment mapFragment;
    /**
     * 是否是选择模式
     */
    private boolean isPickMode = false;
    private String pageTitle = "";
    private long storeId = 0;
    /**
     * Non-null only while a location request is running. releaseLocationHelper nulls it after the
     * first result, when content is shown, and on destroy.
     */
    private GoogleLocationService locationHelper;

    private RoutePlanningDialog routePlanningDialog;
    private ServiceStoreLocationSettingView locationSettingView = null;
    private RelativeLayout storeLayout;


    @Override
    protected int getLayoutId()
    {
        return R.layout.servicestore_main_activity;
    }

    /**
     * Reads the page options from the bundle and passes them to both fragments before either is
     * added, so their first load already uses them. The keys must match those written in
     * saveArguments.
     */
    @Override
    protected void readArguments(@NonNull Bundle savedInstanceState)
    {
        super.readArguments(savedInstanceState);
        orderType = savedInstanceState.getInt("orderType");
        storeType = savedInstanceState.getString("storeType");
        isPickMode = savedInstanceState.getBoolean("isPickMode");
        carType = savedInstanceState.getString("carType");
        // Unlike the other reads, storeId and storeTag have explicit defaults, 0 and null, when
        // the key is absent.
        storeId = savedInstanceState.getLong("storeId", 0);
        String storeTag = savedInstanceState.getString("storeTag", null);
        pageTitle = savedInstanceState.getString("pageTitle");

        listFragment = new ServiceSiteListModeFragment();
        mapFragment = new ServiceSiteMapModeFragment();
        listFragment.setServiceStoreType(storeType);
        listFragment.setSortType(orderType);
        listFragment.setPickMode(isPickMode);
        listFragment.setSelectStoreId(storeId);
        listFragment.setCarType(carType);
        if (!TextUtils.isEmpty(storeTag))
        {
            listFragment.setStoreTag(storeTag);
        }
        // The map fragment receives no sort type, car type setter or store tag. carType reaches it
        // only as the filter bean built below.
        mapFragment.setServiceStoreType(storeType);
        mapFragment.setPickMode(isPickMode);
        mapFragment.setSelectStoreId(storeId);
        if (!TextUtils.isEmpty(carType))
        {
            // A non-empty carType becomes a filter with one vehicle-type tag already marked as
            // selected. For example, carType "X" yields a vehicleType list holding
            // SelectedTag("X", true).
            ServiceStoreFilterBean filterBean = new ServiceStoreFilterBean();
            ArrayList<ServiceStoreFilterBean.SelectedTag> list = new ArrayList<>();
            list.add(new ServiceStoreFilterBean.SelectedTag(carType, true));
            filterBean.setVehicleType(list);
            mapFragment.setFilterBean(filterBean);
        }
    }

    @Override
    protected void initData()
    {
        if (!AppSettingsStore.isLicenceAgreed())
        {
            //隐私政策未勾选，不允许获取地址信息
            return;
        }
        // Pick mode counts as a service type here, so picking from the default "all" store type
        // still takes the location path below.
        boolean isServiceStoreType = isServiceStoreType();
        // 获取用户位置
        double[] val = LocationStore.getInstance().getLocationChecked(false);
        boolean isChina = MetricUtils.isChinaCoordinate(val[0], val[1]);
        // Inside China with the plain "all" type, nothing is requested here, and the fragments
        // load without a fresh fix. The same holds for a service type in China without permission.
        if ((isServiceStoreType || !isChina))
        {
            boolean hasCoords = DeviceUtils.INSTANCE.hasCoarseLocationPermission(getApplicationContext());
            if (hasCoords)
            {
                if (isServiceStoreType)
                {
                    // Starts a fresh fix. The request code 5 only reaches the super
                    // implementation.
                    onPermissionGranted(5);
                }
                else
                {
                    // 存在缓存坐标时直接用坐标请求列表数据
                    Location location = LocationHelper.getLastLocation(this);
                    if (location != null)
                    {
                        // Reuses the cached fix, so the fragments refresh immediately and no
                        // location service is created.
                        onLocationChanged(true, location);
                    }
                    else
                    {
                        onPermissionGranted(5);
                    }
                }
            }
            else if (isServiceStoreType && !isChina)
            {
                // 无定位权限时展示空布局
                showEmptyView();
            }
        }
    }

    @Override
    protected void onRightIconClick(View v)
    {
        // A pending privacy redirect consumes the tap, so the tab does not change.
        if (LoginFlowHelper.redirectToPrivacyIfNeeded(this))
        {
            return;
        }
        // Toggles between the two keys of fragmentMap. Any other currentTab value is ignored.
        if (currentTab == 1)
        {
            switchFragment(2);
        }
        else if (currentTab == 2)
        {
            switchFragment(1);
        }
    }

    /**
     * The first call for a fragment adds it, tagged with its simple class name, and removes any
     * restored fragment held under these tags. Later calls only show it. commitAllowingStateLoss
     * keeps the commit from throwing after state has been saved.
     */
    private void switchFragment(int type)
    {
        BaseFragmentNew targetFragment = fragmentMap.get(type);
        if (targetFragment == null)
        {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 如果之前没有Fragment
        if (!targetFragment.isAdded())
        {
            for (BaseFragmentNew fragment : fragmentMap.values())
            {
                Fragment stale = getSupportFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
                // The fragment manager can hold a fragment under this tag that is not the instance
                // in fragmentMap. Removing it keeps a second copy from stacking in the same
                // container.
                if (stale != null && stale != fragment)
                {
                    transaction.remove(stale);
                }
            }
            transaction.add(R.id.fl_prior_site_fragment, targetFragment, targetFragment.getClass().getSimpleName());
        }
        else
        {
            transaction.show(targetFragment);
        }
        // On the first call from initView both values are 1, so nothing is hidden. Later the
        // previous tab is hidden in the same transaction that shows the new one.
        if (currentTab != type)
        {
            transaction.hide(fragmentMap.get(currentTab));
        }
        updateSwitchIcon(type);
        transaction.commitAllowingStateLoss();
        // Updated after the commit is queued, so the hide above still refers to the previous tab.
        currentTab = type;
    }

    private void updateSwitchIcon(int type)
    {
        // The icon reflects the tab just selected: type 1 sets the map-mode resource and type 2
        // the list-mode one, each with a dark variant.
        if (1 == type)
        {
            setTitleBarRightIcon(isDarkMode ? R.mipmap.prior_site_map_mode_d : R.mipmap.prior_site_map_mode);
        }
        else if (2 == type)
        {
            setTitleBarRightIcon(isDarkMode ? R.mipmap.prior_site_list_mode_d : R.mipmap.prior_site_list_mode);
        }
    }

    @Override
    protected void initView()
    {
        initTitleBar();
        setDarkMode(isDarkMode);
        // The button must exist before initListener runs, which attaches its click handler only
        // when it is non-null.
        addFavoriteButton();
        if (isDarkMode) {
            int bg = ColorUtils.instance.getColor(R.color.app_bg_dark);
            ViewColorHelper.Companion.applyDarkTheme(findViewById(R.id.rootView), new View[0], bg, bg, Color.parseColor("#d4d4d4"));
        }
        updateTitle();
        locationSettingView = findViewById(R.id.serviceStoreLocationSettingView);
        storeLayout = findViewById(R.id.serviceStoreLayout);

        fragmentMap = new HashMap<>();

        fragmentMap.put(1, listFragment);
        fragmentMap.put(2, mapFragment);

        // Shows the list fragment first, and this also sets the initial right icon.
        switchFragment(1);
        // online_repair starts with no mode switch and no favourites button.
        // hasAvailableBranchesList can make the switch icon visible again once branches arrive.
        if (isOnlineRepairStore())
        {
            setTitleBarRightIconVisibility(View.GONE);
            if (favoriteButton != null)
            {
                CommonUtils.setVisible(favoriteButton, false);
            }
        }
    }

    private void addFavoriteButton() {
        // Added only in the domestic build or for a logged-in user. Otherwise favoriteButton stays
        // null, and the listener and visibility code skip it.
        if (!AppEnvironment.IS_OVERSEAS || LoginStore.getInstance().isLoggedIn()) {
            // Keeps repeated calls from adding a second button while the first is still attached.
            if (favoriteButton != null && favoriteButton.getParent() != null) {
                return;
            }
            LinearLayout baseLlRight = findViewById(R.id.base_ll_right);
            favoriteButton = new AppCompatImageView(this);
            int size = DensityUtil.dpToPx(this, 40f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(0, 0, DensityUtil.dpToPx(this, 12f), 0);
            favoriteButton.setLayoutParams(layoutParams);
            favoriteButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            favoriteButton.setImageResource(R.drawable.ic_service_store_main_favorite);
            if (isDarkMode) {
                // In dark mode the icon is tinted with the i_white colour.
                favoriteButton.setColorFilter(TextStyleUtils.instance.createTintFilter(Integer.valueOf(ColorUtils.instance.getColor(R.color.i_white))));
            }
            // Reverses the horizontal layout direction of the title bar's right container before
            // the new view is appended.
            baseLlRight.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            baseLlRight.addView(favoriteButton);
        }
    }

    private void updateTitle()
    {
        // The precedence is: an explicit pageTitle, then the overseas title, then a title chosen
        // by isServiceStoreType.
        if (!TextUtils.isEmpty(pageTitle))
        {
            setTitleBarText(pageTitle);
        }
        else if (AppEnvironment.IS_OVERSEAS)
        {
            setTitleBarText(getString(R.string.PN_98));
        }
        else
        {
            if (isServiceStoreType())
            {
                setTitleBarText(getString(R.string.Text_1798_L));
            }
            else
            {
                setTitleBarText(getString(R.string.Text_1312_C));
            }
        }
    }

    @Override
    protected void initListener()
    {
        if (favoriteButton != null)
        {
            favoriteButton.setOnClickListener(this::openFavoriteCollection);
        }
        if (locationSettingView != null)
        {
            locationSettingView.setLocationClickListener(this::requestStoreLocation);
        }
    }

    private void openFavoriteCollection(View v)
    {
        // A true result means login or privacy handling took over, so the collection page is not
        // opened.
        if (LoginFlowHelper.checkLoginOrPrivacy(getApplicationContext()))
        {
            return;
        }
        ServiceStoreCollectionActivity.Companion.start(this, this.storeType, this.isPickMode, this.storeId);
    }

    @Override
    @Nullable
    public List<BranchesListBean> getBranchesList()
    {
        // Delegates to the list fragment, so the map side reads the same loaded data. The result
        // may be null.
        return listFragment.getBranchesList();
    }


    private void requestStoreLocation()
    {
        // Without licence agreement, only the privacy dialog is shown, and no permission request
        // is made.
        if (!AppSettingsStore.isLicenceAgreed())
        {
            //先弹隐私协议弹窗提示同意隐私协议
            LoginFlowHelper.showPrivacyDialog(this);
        }
        else
        {
            requestLocationPermission();
        }
    }

    /**
     * 手动填写地址
     */
    private void onManualServiceClick(View v)
    {
        // On tablets the button does nothing.
        if (!CommonUtils.isTablet())
        {
            if (AppEnvironment.IS_DOMESTIC)
            {
                // The domestic build opens the email dialog with a fixed label argument; other
                // builds open the feedback page.
                AppNavigator2.getInstance().showEmailDialog(this, "\u4eba\u5de5");
            }
            else
            {
                AppNavigator2.getInstance().showFeedback(this);
            }
        }
    }

    private void onLocationRetryClick(View v)
    {
        if (!CommonUtils.isTablet())
        {
            requestLocationPermission();
        }

    }

    /**
     * 定位权限申请
     */
    private void requestLocationPermission()
    {
        PermissionRequestParams params = createAdaptiveLocationParams(getString(R.string.check_location_permission_for_store));
        // A null result means no request parameters could be built, and no prompt is shown.
        if (params != null)
        {
            showPermissionRequest(params);
        }
    }

    @Override
    protected void onPermissionGranted(int reqCode)
    {
        super.onPermissionGranted(reqCode);
        // The location entry view is hidden as soon as permission is granted, before any fix
        // arrives.
        if (locationSettingView != null)
        {
            CommonUtils.setVisible(locationSettingView, false);
        }
        // Each call creates a new service and registers this activity as its listener. The result
        // arrives in onLocationChanged.
        locationHelper = new GoogleLocationService(this);
        locationHelper.setLocationListener(this);
        locationHelper.startLocation();
    }

    @Override
    protected void clearListeners()
    {
        super.clearListeners();
        if (null != favoriteButton)
        {
            favoriteButton.setOnClickListener(null);
        }
        if (locationSettingView != null)
        {
            locationSettingView.setOnClickListener(null);
        }
    }

    /**
     * 是否是高端门店、门店自提等服务类型，或处于选择模式
     */
    private boolean isServiceStoreType()
    {
        // True for the four named store types or in pick mode. The default "all" type outside pick
        // mode gives false.
        return storeType.equals("niu_care") || storeType.equals("niu_wash") || storeType.equals("online_repair") || storeType.equals("niu_maintenance") || isPickMode;
    }

    /**
     * 是否是门店自提
     */
    private boolean isOnlineRepairStore()
    {
        return storeType.equals("online_repair");
    }

    @Override
    @Nullable
    protected View getStateTargetView()
    {
        return findViewById(R.id.rootView);
    }

    /**
     * 展示空布局，按是否有定位权限展示不同的文案和按钮
     */
    private void showEmptyView()
    {
        NiuLog.verbose(TAG, "showEmptyLayout");
        boolean hasLocationPermission = DeviceUtils.INSTANCE.hasCoarseLocationPermission(getApplicationContext());

        // 默认设置内容区域不可见
        CommonUtils.setVisible(storeLayout, false);

        // 统一获取公共布局
        View commonLayout = stateView.showEmpty();
        // These three views belong to the shared empty layout that stateView.showEmpty returns.
        TextView stateTextView = commonLayout.findViewById(R.id.stateEmptyMsg);
        TextView stateEmptyDesc = commonLayout.findViewById(R.id.stateEmptyDesc);
        TextView rightView = commonLayout.findViewById(R.id.stateRetryBtn);
        // 空布局本身不响应点击
        commonLayout.setClickable(false);

        // 通用样式调整
        int color = CommonUtils.getColor(this, R.color.main_grey_txt_color);
        stateTextView.setTextColor(color);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stateTextView.getLayoutParams();
        int pad = DensityUtil.dpToPx(this, 20);
        params.setMargins(pad, pad, pad, 0);
        stateTextView.setLayoutParams(params);

        // The retry button is stretched to full width with 52dp side margins. It gets a 20dp top
        // gap only when permission is held, and a rounded background that depends on the theme.
        LinearLayout.LayoutParams rightViewParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
        rightViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int rightTopMargin = hasLocationPermission ? DensityUtil.dpToPx(this, 20) : 0;
        rightViewParams.setMargins(DensityUtil.dpToPx(this, 52), rightTopMargin, DensityUtil.dpToPx(this, 52), 0);
        rightView.setLayoutParams(rightViewParams);
        rightView.setMinHeight(DensityUtil.dpToPx(this, 50));
        rightView.setTextColor(color);
        rightView.setTypeface(Typeface.DEFAULT_BOLD);
        int backgroundColor = isDarkMode ? CommonUtils.getColor(this, R.color.color_303133): CommonUtils.getColor(this, R.color.i_white);
        rightView.setBackground(ShapeDrawableFactory.instance.createRoundRect(DensityUtil.dpToPxFloat(this, 16), backgroundColor));
        // With permission, the page reports that nothing was found within a distance, and the
        // button leads to manual address entry. Without permission, the button asks for the
        // permission again.
        if (hasLocationPermission)
        {
            boolean isMetricUnit = AppSettingsStore.isBit8Set();
            // The fixed value 30 goes through MetricUtils.roundValue when the flag is set, and is
            // used as is otherwise. The unit symbol is requested with the inverse flag. For
            // example, with the flag clear the text gets "30" followed by the symbol for
            // getUnitSymbol("mileage", true).
            String distance = isMetricUnit ? String.valueOf((int) MetricUtils.roundValue(30)) : String.valueOf(30);
            String unitSymbol = MetricUtils.getUnitSymbol("mileage", !isMetricUnit);
            showEmptyStateFull(R.drawable.ic_no_data, String.format(getString(R.string.Text_3595_L), distance + unitSymbol), null, getString(R.string.Text_3596_L));
            CommonUtils.setVisible(stateEmptyDesc, false);
            // 去手动填写地址
            rightView.setOnClickListener(this::onManualServiceClick);
        }
        else
        {
            showEmptyStateFull(R.drawable.ic_no_data, getString(R.string.Text_1844_L), null, getString(R.string.Text_2975_L));
            rightView.setOnClickListener(this::onLocationRetryClick);
            if (locationSettingView != null)
            {
                // Only the retry button is offered here, so the separate location entry is hidden.
                CommonUtils.setVisible(locationSettingView, false);
            }
        }
    }

    @Override
    public void onPhoneCallClickListener(BranchesListBean item)
    {
        // Uses the branch's contact number as given; no check is made here for an empty value.
        CallConfirmDialogs.showNumberDialog(this, item.getContact_number(), getResources().getString(R.string.PN_94), getString(R.string.C11_9_Text_01_64));
    }

    @Override
    public void onSiteItemClickListener(BranchesListBean item)
    {
        AppNavigator.startServiceStoreDetail(this, item.getId(), storeType, isPickMode);
    }

    @Override
    public void onSiteAddressClickListener(BranchesListBean item)
    {
        // One dialog instance is created lazily and then reused; later taps only swap in the
        // tapped branch before showing it.
        if (routePlanningDialog == null)
        {
            routePlanningDialog = new RoutePlanningDialog(this, item);
        }
        else
        {
            routePlanningDialog.setBranch(item);
        }
        routePlanningDialog.show();
    }

    @Override
    public void onShopChooseClickListener(BranchesListBean item)
    {
        // The dialog calls back chooseServiceStoreCallback on this activity once the user
        // confirms.
        ChooseServiceStoreTipDialog.Companion.show3(this, this.storeType, item, this);
    }

    /**
     * Empty strings are not stored, and storeTag is not saved at all. The keys must match those
     * read in readArguments.
     */
    @Override
    protected void saveArguments(@NonNull Bundle outState)
    {
        super.saveArguments(outState);
        outState.putInt("orderType", orderType);
        if (!TextUtils.isEmpty(storeType))
        {
            outState.putString("storeType", storeType);
        }
        outState.putBoolean("isPickMode", isPickMode);
        if (!TextUtils.isEmpty(carType))
        {
            outState.putString("carType", carType);
        }
        outState.putLong("storeId", storeId);
        if (!TextUtils.isEmpty(pageTitle))
        {
            outState.putString("pageTitle", pageTitle);
        }
    }

    @Override
    public void chooseServiceStoreCallback(final BranchesListBean item)
    {
        NiuLog.info(TAG, "chooseServiceStoreCallback");
        // Outside pick mode a confirmed choice is ignored.
        if (!isPickMode)
        {
            return;
        }
        Intent intent = AppNavigator2.getInstance().getStoreIntent(ServiceStoreMainActivity.this, storeType);
        // A null intent means there is no follow-up page for this store type. The page then just
        // closes, and posts the branch first only for "all" and "niu_warranty".
        if (intent == null)
        {
            // 选择服务网点，关闭相应页面
            if ("all".equals(storeType) || "niu_warranty".equals(storeType))
            {
                EventBus.getDefault().post(new BranchesListHolder(item));
            }
            finish();
        }
        else
        {
            startActivity(intent);
            // With a follow-up page, the branch is always posted, after the new activity is
            // started and before this one finishes.
            EventBus.getDefault().post(new BranchesListHolder(item));
            finish();
        }
    }

    private void releaseLocationHelper()
    {
        // Null-checked and nulled at the end, so calling it again after a release does nothing.
        if (locationHelper != null)
        {
            locationHelper.unregister(this);
            locationHelper.stopLocation();
            locationHelper.destroy();
            locationHelper.setLocationListener(null);
            locationHelper = null;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops any request still running when the page goes away.
        releaseLocationHelper();
    }

    @Override
    public void onLocationChanged(boolean isSuccess, Location location)
    {
        // The service is released on the first callback, so each request delivers a single result.
        // The isSuccess and location arguments are not used: the fragments only get a refresh
        // request.
        releaseLocationHelper();
        listFragment.refreshIfAdded();
        mapFragment.refreshIfAdded();
    }

    @Override
    public void hasAvailableBranchesList(boolean flag)
    {
        // Branch availability drives the mode switch icon. Only for online_repair does it also
        // swap between the content layout and the empty view.
        if (flag)
        {
            setTitleBarRightIconVisibility(View.VISIBLE);
            if (isOnlineRepairStore())
            {
                showContentLayout();
            }
        }
        else
        {
            setTitleBarRightIconVisibility(View.GONE);
            if (isOnlineRepairStore())
            {
                showEmptyView();
            }
        }
    }

    private void showContentLayout()
    {
        // 无定位权限时展示定位设置入口
        if (locationSettingView != null && !DeviceUtils.INSTANCE.hasCoarseLocationPermission(getApplicationContext()))
        {
            CommonUtils.setVisible(locationSettingView, true);
        }
        // Content is already on screen, so any pending location request is stopped.
        releaseLocationHelper();
        CommonUtils.setVisible(storeLayout, true);
    }
}
