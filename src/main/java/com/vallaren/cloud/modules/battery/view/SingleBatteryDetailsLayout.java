/*
 * Shows one battery's details and its charge chart inside the base battery details layout.
 * onFinishInflate finds the child views, and setBatteryData fills them and reloads chart page 1
 * through onRightRefresh. renderChart takes each loaded page, keeps the pages in chartItemLists
 * and redraws them through drawBatteryLines. onLeftRefresh asks for the page held in currentPage,
 * and that page is put at the front of the list. onAttachedToWindow and onDetachedFromWindow add
 * and remove the click listeners that onClick sends to a web page, charging settings, health or
 * reset.
 */
package com.vallaren.cloud.modules.battery.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.battery.BatteryChargingSettingsActivity;
import com.vallaren.cloud.modules.battery.bean.BatteryChartBean;
import com.vallaren.cloud.modules.battery.bean.BatteryInfoBean;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.cloud.view.SubTextView;
import com.vallaren.log.Logger;
import com.vallaren.utils.DensityUtil;
import com.vallaren.utils.NumberUtils;
import app.url.ApiEndpoints;
import app.ui2.FontLoader;
import app.common.DeviceType;

import java.util.ArrayList;
import java.util.List;

public class SingleBatteryDetailsLayout extends BaseBatteryDetailsLayout {
    private static final String logTag = "SingleBatteryDetailsLayout";

    private View middleLayout;
    private View chargingLayout;
    private View mileageLayout;
    private SubTextView chargingText;
    private SubTextView mileageText;
    private ViewStub disconnectStub;
    private View disconnectView;
    /**
     * Page that the next left refresh asks for. renderChart sets it to 3 after page 1, then to
     * page + 1 after each later page that has items, giving 3, then 4, then 5.
     */
    private int currentPage = 1;
    /**
     * Chart pages in display order. After page 1 it holds items2 and then items1, each only if
     * non-empty, and each later page's items1 is inserted at index 0.
     */
    private final List<List<BatteryChartBean.Item>> chartItemLists = new ArrayList<>();

    public SingleBatteryDetailsLayout(Context context) {
        this(context, null);
    }

    public SingleBatteryDetailsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleBatteryDetailsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The car type is read once from the VehicleStore singleton, so the scroll math below
        // keeps the type current at construction.
        this.carType = getCarType(VehicleStore.getInstance().getVehicleType());
    }

    @Override
    void onScrollStopped(LinearLayoutManager layoutManager) {
        // Runs only when scrolled back to the first position with at least two pages loaded; the
        // offset comes from the last item of the front page.
        if (layoutManager.findFirstVisibleItemPosition() == 0 && chartItemLists.size()>1) {
            List<BatteryChartBean.Item> list = chartItemLists.get(0);
            BatteryChartBean.Item item = list.get(list.size() - 1);
            int min = item.getM();
            if (carType == 2) {
                if (min < 200) {
                    // Integer division rounds min down to a multiple of 10 before it is scaled by
                    // half an item width. With min 57 and itemWidth 40 this gives 5 * 20 = 100; a
                    // min of 200 or more leaves the chart as it is.
                    int scrollX = (min / 10) * (itemWidth / 2);
                    drawBatteryLines(chartItemLists, 1, scrollX);
                }
            } else {
                if (min < 100) {
                    // Other car types use full item widths and a limit of 100, so min 57 with
                    // itemWidth 40 gives 5 * 40 = 200.
                    int scrollX = (min / 10) * itemWidth;
                    drawBatteryLines(chartItemLists, 1, scrollX);
                }
            }
        }
    }

    @Override
    void onLeftRefresh() {
        // Asks for the older page in currentPage and passes 1, where onRightRefresh always asks
        // for page 1 and passes 2.
        loadBatteryChart(currentPage,1);
    }

    @Override
    void onRightRefresh() {
        loadBatteryChart(1,2);
    }

    @Override
    void renderChart(BatteryChartBean bean, int page) {
        if (page == 1) {
            // Page 1 replaces every loaded page, so a right refresh drops any older pages that
            // left refreshes fetched.
            chartItemLists.clear();
            if (bean.getItems2() != null && bean.getItems2().size() > 0) {
                chartItemLists.add(bean.getItems2());
            }

            if (bean.getItems1() != null && bean.getItems1().size() > 0) {
                chartItemLists.add(bean.getItems1());
            }
            int size = chartItemLists.size();
            Logger.debug(logTag, "size: " + size);

            currentPage = page + 2;

            updateRefreshState(chartItemLists);

            // With two pages, list index 1 (items1) is drawn; with one page, the only list is
            // drawn. With none, nothing is drawn, but the refresh state is still updated.
            if (size == 2) {
                drawBatteryLines(chartItemLists,1, 0);
            } else if (size == 1) {
                drawBatteryLines(chartItemLists,0, 0);
            }
        } else {
            if (Logger.isPrinterSet()) {
                Logger.debug(logTag, "data1: " + chartItemLists.toString());
            }

            if (bean.getItems1() != null && bean.getItems1().size() > 0) {
                // currentPage moves on only when the page returns items, so after an empty page
                // the next left refresh asks for the same page again.
                currentPage = page + 1;
                List<BatteryChartBean.Item> items = bean.getItems1();
                chartItemLists.add(0, items);

                updateRefreshState(chartItemLists);

                BatteryChartBean.Item item = items.get(items.size() - 1);
                int min = item.getM();
                if (carType == 2) {
                    if (min < 200) {
                        // Unlike onScrollStopped, nothing is rounded to tens here: min 57 and
                        // itemWidth 40 give 57 * 40 / 20 = 114. A min at or above the limit uses a
                        // fixed offset of 120.
                        int scrollX = min * itemWidth / 20;
                        drawBatteryLines(chartItemLists,1, scrollX);
                    }else {
                        drawBatteryLines(chartItemLists,1,120);
                    }
                } else {
                    if (min < 100) {
                        // Full item widths here, so min 57 and itemWidth 40 give 228.
                        int scrollX = min * (itemWidth) / 10;

                        drawBatteryLines(chartItemLists,1, scrollX);
                    }else {
                        drawBatteryLines(chartItemLists,1,120);
                    }
                }


            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mileageLayout is only assigned in onFinishInflate, so this needs inflation to be
        // finished before the view is attached.
        mileageLayout.setOnClickListener(this);
        batteryInfosLayout.getScoreLayout().setOnClickListener(this);
        centralBatteryLayout.setOnClickListener(this);
        chargingSettingsLayout.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mileageLayout.setOnClickListener(null);
        batteryInfosLayout.getScoreLayout().setOnClickListener(null);
        centralBatteryLayout.setOnClickListener(null);
        chargingSettingsLayout.setOnClickListener(null);
    }

    @Override
    public void setBatteryData(BatteryInfoBean batteryInfo) {
        // Only battery A is shown; when it is missing, the bean's null-battery object is used so
        // the field reads below have an object.
        BatteryInfoBean.Battery battery = batteryInfo.getBatteryA();
        if(battery == null) {
            battery = batteryInfo.getNullBattery();
        }

        clearFadeAnimations();

        String bmsId;
        if(TextUtils.isEmpty(battery.bmsId)) {
            bmsId = "-";
        }else{
            bmsId = battery.bmsId;
        }
        batteryNumberTv.setText(getResources().getString(R.string.PN_132)+" "+bmsId);
        // Each data update reloads chart page 1, which renderChart then uses to reset
        // chartItemLists.
        onRightRefresh();

        // productType comes from the base layout; battery products never show the central battery
        // block.
        boolean isBattery = DeviceType.isBattery(productType);
        if (isBattery) {
            CommonUtils.setVisibilityIfChanged(centralBatteryLayout, View.INVISIBLE);
        }
        if (!batteryInfo.isBatteryDetail()) {
            // Without detail data the info block is hidden and the middle block gets a 50dp bottom
            // margin.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) middleLayout.getLayoutParams();
            params.bottomMargin = DensityUtil.dpToPx(getContext(), 50.0F);
            middleLayout.setLayoutParams(params);

            CommonUtils.setVisibilityIfChanged(batteryInfosLayout, View.GONE);

            CommonUtils.setVisibilityIfChanged(centralBatteryLayout, View.INVISIBLE);
        } else {
            CommonUtils.setVisibilityIfChanged(batteryInfosLayout, View.VISIBLE);

            bindBatteryInfo(battery);

            if (isBattery) {
                CommonUtils.setVisibilityIfChanged(centralBatteryLayout, View.INVISIBLE);
            } else {
                setCentralBatteryValue(centralBatteryTv, batteryInfo.getCentreCtrlBattery());
            }
        }

        // The disconnected state applies only to non-battery products. It returns early, so the
        // charging and mileage texts keep whatever they last showed.
        if (!isBattery && !battery.isConnected) {
            if (disconnectView == null) {
                // A ViewStub can be inflated only once, so the inflated view is kept and reused on
                // later calls.
                disconnectView = disconnectStub.inflate();
            }
            CommonUtils.setVisibilityIfChanged(disconnectView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(chargingLayout, View.GONE);
            CommonUtils.setVisibilityIfChanged(mileageLayout, View.GONE);
            return;
        } else if (disconnectView != null){
            CommonUtils.setVisibilityIfChanged(disconnectView, View.GONE);
        }

        CommonUtils.setVisibilityIfChanged(chargingLayout, View.VISIBLE);
        CommonUtils.setVisibilityIfChanged(mileageLayout, View.VISIBLE);

        String estimatedMileageStr = batteryInfo.getEstimatedMileage();
        // Empty mileage shows the same " -" placeholder used at inflation. Metric values are shown
        // as received; otherwise the string is parsed, passed through MetricUtils.roundValue and
        // shown as a whole number.
        if(TextUtils.isEmpty(estimatedMileageStr)){
            estimatedMileageStr = " -";
        }else if(!metricUnit){
            estimatedMileageStr = NumberUtils.roundToIntString(MetricUtils.roundValue(com.vallaren.utils.CommonUtils.parseFloat(estimatedMileageStr)));
        }
        mileageText.setText(estimatedMileageStr);

        // The cast truncates, so a charge of 85.9 is shown as 85.
        setChargingValueStyled(chargingText, (int)battery.batteryCharging);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Typeface typeface = FontLoader.getDinBoldItalicFont(getContext());

        middleLayout = findViewById(R.id.batteryInfoMiddleLayout);

        chargingLayout = middleLayout.findViewById(R.id.batteryChargingLayout);
        chargingText = chargingLayout.findViewById(R.id.batteryCharging);
        chargingText.setTypeface(typeface);

        mileageLayout = middleLayout.findViewById(R.id.estimatedMileageLayout);
        mileageText = mileageLayout.findViewById(R.id.estimatedMileage);
        mileageText.setTypeface(typeface);

        // The unit symbol depends on metricUnit at inflation time and is upper-cased.
        String distanceUnit = MetricUtils.getUnitSymbol("mileage", metricUnit).toUpperCase();
        mileageText.setTexts(" -", distanceUnit);

        disconnectStub = findViewById(R.id.batteryDisconnectStub);
        batteryInfosLayout.getScoreLayout().setVisibility(View.VISIBLE);
        batteryInfosLayout.setTypeface(typeface);

        setSubMargin(chargingText);
        setSubMargin(mileageText);
    }

    private void setSubMargin(SubTextView subTextView) {
        int margin = DensityUtil.dpToPx(getContext(), 2.0F);
        // Posting waits until after layout, when getSubTextWidth gives the measured width of the
        // sub text.
        subTextView.post(new Runnable() {
            @Override
            public void run() {
                int textWidth = subTextView.getSubTextWidth();
                // The mileage view is picked out by its id and moved two margins further. With
                // margin 4px and sub text width 30, charging moves 13px and mileage moves 13 - 8 =
                // 5px.
                if (mileageText.getId() == subTextView.getId()){
                    subTextView.setTranslationX((textWidth - margin) / 2 - (margin * 2));
                } else {
                    subTextView.setTranslationX((textWidth - margin) / 2);
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Clicks act only when CommonUtils.isValidTimestamp(300) returns false. The checked ids
        // differ, so each view triggers at most one branch.
        if (!CommonUtils.isValidTimestamp(300)) {
            if (v.getId() == R.id.centralBatteryLayout) {
                String url = ApiEndpoints.batteryPowerDescUrl();
                String title = getResources().getString(R.string.Text_1105_L);
                AppNavigator.showWebPage(getContext(), url, title);
            }

            if (v.getId() == R.id.chargingSettingsLayout) {
                // context and sn are inherited from the base layout.
                BatteryChargingSettingsActivity.Companion.start(context, sn);
            }

            if (v == batteryInfosLayout.getScoreLayout()) {
                openBatteryHealth(1);
            } else if(v.getId() == R.id.estimatedMileageLayout) {
                onReset();
            }
        }
    }
}
