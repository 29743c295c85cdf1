/*
 * Shows one vehicle's cycling statistics as three tabs (day, week and month), each a
 * CyclingStatisticsFragment built for the same serial number. initViews resolves the serial and
 * product type before anything else. For kick scooters it also fetches the car detail to show the
 * last track update time and shows a Bluetooth tip banner unless that scooter is the one currently
 * connected. registerListeners and unregisterListeners add and remove the Bluetooth connect
 * listener on the same productType test, so productType must be set in initViews and left
 * unchanged until unregistration. Connection state changes re-evaluate the banner.
 */
package com.vallaren.cloud.modules.cycling;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.vallaren.blesdk.ble.ConnectStateListener;
import com.vallaren.blesdk.exception.NiuBleException;
import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.base.MFFragmentPagerAdapter;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.DateUtils;
import com.vallaren.cloud.utils.RouterHelper;
import com.vallaren.cloud.view.MFViewPager;
import com.vallaren.cloud.view.PagerSlidingTabStrip;
import com.vallaren.log.Logger2;

import java.util.ArrayList;

import app.common.DeviceType;
import api.ApiResult;
import config.ThemeManager;

public class CyclingStatisticsActivity extends BaseActivityNew implements ViewPager.OnPageChangeListener, View.OnClickListener, ConnectStateListener{

    private static final String TAG = "CyclingStatisticsActivity";
    /**
     * Period codes passed to CyclingStatisticsFragment.newInstance; the tab order in initPages
     * follows day, week, month.
     */
    public static final String CYCLING_STATISTICS_DAY = "1";
    public static final String CYCLING_STATISTICS_WEEK = "2";
    public static final String CYCLING_STATISTICS_MONTH = "3";


    private ImageButton backButton;
    private ImageView rightIcon;
    private MFViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private MFFragmentPagerAdapter pagerAdapter;
    /**
     * Taken from the "sn" intent extra, or from VehicleStore when the extra is null or empty.
     */
    private String sn;
    private String productType;


    private TextView updateTimeView;
    private TextView connectedBleTipsView;
    private ImageView connectedBleCloseView;
    private View connectedBleTipsLayout;

    /**
     * Needs sn already resolved, since each fragment is created with it.
     */
    private void initPages(){
        CyclingStatisticsFragment cyclingDayStaticsFragment = CyclingStatisticsFragment.newInstance(sn, CYCLING_STATISTICS_DAY);
        CyclingStatisticsFragment cyclingWeekStaticsFragment = CyclingStatisticsFragment.newInstance(sn, CYCLING_STATISTICS_WEEK);
        CyclingStatisticsFragment cyclingMonthStaticsFragment = CyclingStatisticsFragment.newInstance(sn, CYCLING_STATISTICS_MONTH);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(cyclingDayStaticsFragment);
        fragments.add(cyclingWeekStaticsFragment);
        fragments.add(cyclingMonthStaticsFragment);

        String titles[] = {getString(R.string.BT_26), getString(R.string.BT_27), getString(R.string.BT_28)};

        pagerAdapter = new MFFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // With the limit equal to the page count (3), all three fragments stay alive instead of
        // being recreated when tabs change.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // Swiping is turned off, so pages change only through the tab strip.
        viewPager.setScrollable(false);

        tabStrip.setViewPager(viewPager);
        this.setTitleText(getString(R.string.PN_18));
    }

    private void requestDeviceDetails(String sn){
        CarManager.requestCarDetail(sn, true, new HttpCallback<CarManageBean>() {
            @Override
            public void onResult(@NonNull ApiResult<CarManageBean> result) {
                Logger2.info(TAG, "requestScooterDeviceDetails onSuccess");
                // The callback can arrive after the activity has begun finishing, so it returns
                // early rather than touching its views; a result without data changes nothing.
                if (isFinishing() || result.getData() == null) {
                    return;
                }
                updateTimeView.setText(String.format(getString(R.string.Text_1310_L), DateUtils.formatDateOrDash(result.getData().getTrackLastUpdate(), "yyyy-MM-dd HH:mm")));
            }

            @Override
            public void onError(@NonNull String msg, int errorCode) {
                Logger2.warn(TAG, "requestScooterDeviceDetails onError, " + msg);
            }
        });
    }

    /**
     * Hides the banner for a missing car, a non-kick-scooter, or while the active Bluetooth
     * connection belongs to this same serial. For example, a kick scooter whose serial differs
     * from the connected car's serial keeps the banner visible.
     */
    private void updateConnectedBleTips(CarManageBean carManageBean) {
        if (carManageBean == null
                || !DeviceType.isKickScooter(carManageBean.getProductType())
                || (CarBleController.getInstance().isConnectionActive() && sn.equals(CarBleController.getInstance().getCarSn()))) {
            connectedBleTipsLayout.setVisibility(View.GONE);
            return;
        }
        connectedBleTipsLayout.setVisibility(View.VISIBLE);
        // The marquee scrolls only on a single-line TextView that is selected, so these settings
        // go together.
        connectedBleTipsView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        connectedBleTipsView.setSingleLine();
        connectedBleTipsView.setSelected(true);
        connectedBleTipsView.setFocusable(true);
        connectedBleTipsView.setFocusableInTouchMode(true);
    }

    @Override
    protected int getLayoutResId() {
        // beforeSetContentView runs as a side effect each time the layout id is requested.
        beforeSetContentView();
        return R.layout.cycling_statistics_activity;
    }

    @Override
    protected void initViews() {
        // On SDK levels below 35, when the theme asks for it, the navigation bar gets the same
        // fixed color that getStatusBarColor returns.
        if(Build.VERSION.SDK_INT < 35 && ThemeManager.companion.getInstance().shouldTintNavigationBar()){
            getWindow().setNavigationBarColor(Color.parseColor("#18191e"));
        }

        rightIcon = findViewById(R.id.rightTitleIcon);
        updateTimeView = findViewById(R.id.updateTimeTv);
        backButton = findViewById(R.id.backIv);
        connectedBleTipsView = findViewById(R.id.connectedBleTipsTv);
        connectedBleCloseView = findViewById(R.id.connectedBleCloseIv);
        connectedBleTipsLayout = findViewById(R.id.connectedBleTipsLayout);
        viewPager = findViewById(R.id.mfviewpager_id);
        tabStrip = findViewById(R.id.tab_title_id);

        View view_titlebar = findViewById(R.id.view_titlebar);

        sn = getIntent().getStringExtra("sn");
        // An empty extra is treated the same as a missing one.
        if(sn == null || sn.length() == 0){
            sn = VehicleStore.getInstance().getSn();
        }
        // A car not found locally leaves scooterBean null; productType then comes from
        // VehicleStore, and the banner and update time stay hidden.
        CarManageBean scooterBean = CarManager.getInstance().getCarBySn(sn);
        if (scooterBean != null) {
            productType = scooterBean.getProductType();
        } else {
            productType = VehicleStore.getInstance().getProductType();
        }

        view_titlebar.setBackgroundColor(this.getResources().getColor(R.color.transparent));

        if (scooterBean != null && DeviceType.isSmartWatchAllowed(scooterBean.getProductType())) {
            rightIcon.setVisibility(View.GONE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
        // The banner state is set before the pages are built and refreshed later only through
        // onConnectStateChanged.
        updateConnectedBleTips(scooterBean);
        initPages();
        // Only kick scooters show the update time, and only they trigger the detail request that
        // fills it.
        if (scooterBean != null && DeviceType.isKickScooter(scooterBean.getProductType())) {
            AppInfo.setVisibilityIfChanged(updateTimeView, View.VISIBLE);
            requestDeviceDetails(scooterBean.getSn());
        } else {
            AppInfo.setVisibilityIfChanged(updateTimeView, View.GONE);
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        viewPager.addOnPageChangeListener(this);
        rightIcon.setOnClickListener(this);
        connectedBleCloseView.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Registered for every kick scooter, matching the removal below.
        if (DeviceType.isKickScooter(productType)) {
            CarBleController.getInstance().addConnectListener(this);
        }
    }

    @Override
    protected void unregisterListeners() {
        super.unregisterListeners();
        viewPager.removeOnPageChangeListener(this);
        rightIcon.setOnClickListener(null);
        connectedBleCloseView.setOnClickListener(null);
        backButton.setOnClickListener(null);
        // Uses the same productType test as registerListeners, so a listener that was added is
        // always removed.
        if (DeviceType.isKickScooter(productType)) {
            CarBleController.getInstance().removeConnectListener(this);
        }
    }

    /**
     * The three page callbacks exist only to satisfy ViewPager.OnPageChangeListener and do
     * nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // A click that follows the previous one within half a second is ignored (isTablet is the
        // app's fast-click check); a single tap on any control, back included, goes through.
        if (AppInfo.isTablet()) {
            return;
        }
        // The handler matches by view id; each matching branch returns, so one click runs one
        // action.
        if (v.getId() == R.id.rightTitleIcon) {
            RouterHelper.getInstance().openCarDetail(this, sn, productType);
            EventTracker.INSTANCE.trackCyclingRecordShow();
            return;
        }

        if( v.getId() == R.id.connectedBleCloseIv){
            // Hiding lasts only until the next matching connection state change, when
            // updateConnectedBleTips may show the banner again.
            connectedBleTipsLayout.setVisibility(View.GONE);
            return;
        }

        if( v.getId() == R.id.backIv){
            finish();
        }
    }

    @Override
    public void onConnectErrorStateCallback(@NonNull String mac, short errorState, @Nullable NiuBleException niuBleException, @Nullable ConnectStateListener.ConnectErrorInfo connectErrorInfo) {

    }

    @Override
    public void onConnectStateChanged(@NonNull String mac, short state, short lastState, @NonNull ConnectStateListener.ConnectStateInfo connectStateInfo) {
        // Only state codes 8 and 6 re-evaluate the banner, using the cached car looked up by sn;
        // any other state leaves it as it is.
        switch (state) {
            case 8:
            case 6:
                updateConnectedBleTips(CarManager.getInstance().getCarBySn(sn));
                break;
        }
    }

    @Override
    protected int getStatusBarColor(){
        // The same color that initViews applies to the navigation bar.
        return Color.parseColor("#18191e");
    }

    @Override
    protected boolean isStatusBarLight() {
        // Returning false keeps the status bar styled for this non-light background.
        return false;
    }

}
