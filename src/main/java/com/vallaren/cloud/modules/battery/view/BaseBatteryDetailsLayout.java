/*
 * Base battery-detail panel that subclasses extend with their own data binding, refresh handling
 * and chart rendering. After inflation, onFinishInflate binds the shared views, hooks up the
 * pull-to-refresh callback and builds the horizontal chart list, so drawBatteryLines and
 * refreshLines depend on it having run. loadBatteryChart requests one page of chart data, converts
 * mileage values when imperial units are on, and hands the page to the subclass's renderChart;
 * both the error path and the result path end the refresh. A low charge or an abnormal temperature
 * starts a shared fade-out animation, tracked in animatingViews so clearFadeAnimations can restore
 * each faded view, but only when a subclass enables animations.
 */
package com.vallaren.cloud.modules.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiResult;

import app.refresh.GifRefreshHeader;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.battery.BatteryHealthActivity;
import com.vallaren.cloud.modules.battery.BatteryLinesAdapter;
import com.vallaren.cloud.modules.battery.bean.BatteryChartBean;
import com.vallaren.cloud.modules.battery.bean.BatteryInfoBean;
import com.vallaren.cloud.store.AppSettings;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.cloud.view.SubTextView;
import com.vallaren.cloud.view.pulltorefresh.horizontal.HorizontalRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.horizontal.RefreshCallback;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtils;

import java.util.List;

import config.AppEnvironment;

import com.vallaren.cloud.product.SkuUtils;

public abstract class BaseBatteryDetailsLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "BaseBatteryDetailsLayout";

    /**
     * Connects the horizontal refresh layout to this panel: a left-side pull delegates to the
     * subclass's onLeftRefresh, while a right-side pull is only logged.
     */
    private class HorizontalRefreshHandler implements RefreshCallback {
        @Override
        public void onRightRefreshing() {
            NiuLog.debug(TAG, "--------onRightRefreshing-----------");
        }

        @Override
        public void onLeftRefreshing() {
            NiuLog.debug(TAG, "-------onLeftRefreshing-------");
            onLeftRefresh();
        }
    }

    /**
     * Views currently fading, keyed by their hashCode so that starting the fade twice on one view
     * keeps a single entry; access is guarded by synchronizing on this array, and
     * clearFadeAnimations empties it.
     */
    private final SparseArray<View> animatingViews = new SparseArray<>(5);

    protected Context context;
    /**
     * Set in onFinishInflate from AppSettings; when false, loadBatteryChart converts chart M
     * values before rendering.
     */
    protected boolean metricUnit = true; // true: 公制单位；false:英制单位
    protected String distanceUnit = "km";
    /**
     * Read by initBatteryChart and loadBatteryChart: 3 narrows chart columns by a side margin, and
     * 2 or 3 select battery type B in the chart request; the default 0 behaves like 1 in both
     * methods.
     */
    protected int carType = 0;

    protected TextView batteryNumberTv;
    protected TextView batteryKmTv;
    protected RecyclerView batteryLineChart;
    protected BatteryInfosLayout batteryInfosLayout;
    protected HorizontalRefreshLayout refreshLayout;
    protected View centralBatteryLayout;
    protected View chargingSettingsLayout;
    protected TextView centralBatteryTitleTv;
    protected TextView centralBatteryTv;

    protected BatteryLinesAdapter linesAdapter;
    /**
     * Passed unchanged as the position argument of every chart request.
     */
    protected String position = "3";

    protected String sn;
    protected String productType;
    /**
     * Pixel width of one chart column, computed in initBatteryChart as one eleventh of the usable
     * screen width.
     */
    protected int itemWidth = 0;
    private LinearLayoutManager layoutManager;
    /**
     * Loaded on the first startFadeOut call and then reused, so all faded views share one
     * Animation instance.
     */
    private Animation fadeOutAnimation;

    public BaseBatteryDetailsLayout(Context context) {
        this(context, null);
    }

    public BaseBatteryDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBatteryDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Rebinds every chart column; skipped before initBatteryChart has created the adapter.
     */
    public void refreshLines() {
        if (linesAdapter != null) {
            linesAdapter.notifyDataSetChanged();
        }
    }

    protected void onReset() {

    }

    /**
     * 是否启用渐隐渐隐动画
     * @return
     */
    protected boolean isAnimationEnabled() {
        return false;
    }

    /**
     * 获取车型
     * @param batterySku 电池sku
     * @return 1, 2 或 3
     */
    public int getCarType(String batterySku) {
        NiuLog.debug(TAG, "carType: " + carType);
        // The checks run in order, so a SKU that passes both tests yields 3 and one that matches
        // neither yields 1; the carType field is only logged, not consulted.
        if (SkuUtils.isSmartWatchEnabled(batterySku)) {
            return 3;
        }
        if (SkuUtils.containsMPlus(batterySku)) {
            return 2;
        }
        return 1;
    }

    protected void openBatteryHealth(int type) {
        openBatteryHealthAt(type, 0);
    }

    protected void openBatteryHealthAt(int battery, int selectedTab) {
        // Passes this panel's serial number, so setSn must be called first or a null sn is sent.
        BatteryHealthActivity.Companion.start(getContext(), battery, sn, selectedTab);
    }

    abstract void onLeftRefresh();

    abstract void onRightRefresh();

    public abstract void setBatteryData(BatteryInfoBean batteryInfoBean);

    protected void setChargingValue(SubTextView chargingView, int chargingValue) {
        // White is handed to CommonUtils as the default colour resource; values of 10 or less also
        // start the fade-out.
        int colorId = CommonUtils.getBatteryColor(chargingValue, R.color.white);
        chargingView.setTextAndColor(String.valueOf(chargingValue), getContext().getResources().getColor(colorId));
        if (chargingValue <= 10) {
            startFadeOut(chargingView);
        }
    }

    protected void setChargingValueStyled(SubTextView chargingView, int chargingValue) {
        int colorId = CommonUtils.getBatteryColor(chargingValue, R.color.white);
        // A white result gets a two-colour style with cfd7e2 as the second colour; any other
        // charge colour is applied as a single colour.
        if(colorId == R.color.white) {
            chargingView.setTextAndColors(String.valueOf(chargingValue),
                    getResources().getColor(colorId),
                    getResources().getColor(R.color.color_cfd7e2));
        }else {
            chargingView.setTextAndColor(String.valueOf(chargingValue), getContext().getResources().getColor(colorId));
        }

        if (chargingValue <= 10) {
            startFadeOut(chargingView);
        }
    }

    protected void bindBatteryInfo(BatteryInfoBean.Battery batteryB) {
        // Binding must come first because isAbnormalTemperature reflects the most recent setData
        // call.
        batteryInfosLayout.setData(batteryB);
        if (batteryInfosLayout.isAbnormalTemperature()) {
            startFadeOut(batteryInfosLayout.getTemperatureTv());
        }
    }

    protected void setCentralBatteryValue(TextView centralBatteryTv, int chargingValue) {
        int colorId = CommonUtils.getBatteryColor(chargingValue, R.color.color_cfd7e2);
        centralBatteryTv.setTextColor(getResources().getColor(colorId));
        // Example: a value of 8 shows as "8%" in its charge colour and, being at most 10, starts
        // fading.
        centralBatteryTv.setText(String.valueOf(chargingValue) + "%");
        if (chargingValue <= 10) {
            startFadeOut(centralBatteryTv);
        }
    }


    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    private void initBatteryChart(RecyclerView batteryChart) {
        //算初始的itemWidth
        int screenWidthPx = DensityUtils.getScreenWidth(batteryChart.getContext());
        if(carType == 3) {
            int leftRightMarginPx = DensityUtils.dpToPx(batteryChart.getContext(), 20.0F);
            itemWidth = (screenWidthPx - leftRightMarginPx) / 11;
        } else {
            itemWidth = screenWidthPx / 11;
        }
        // The cast requires the chart's parent to be a FrameLayout; the chart's right margin is
        // then set to one column width.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) batteryChart.getLayoutParams();
        params.rightMargin = itemWidth;
        batteryChart.setLayoutParams(params);
        layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        batteryChart.setLayoutManager(layoutManager);

        // The adapter receives carType as it stands at this moment, so later changes to the field
        // do not reach it.
        linesAdapter = new BatteryLinesAdapter(carType, getContext());
        batteryChart.setAdapter(linesAdapter);
        batteryChart.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Once scrolling stops, the subclass hook runs first and the adapter rebinds
                    // afterwards, so any state the hook sets is visible to the new bindings.
                    case RecyclerView.SCROLL_STATE_IDLE:  // 停止滚动
                        NiuLog.debug(TAG, "recyclerview已经停止滚动");
                        onScrollStopped(layoutManager);
                        linesAdapter.notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:  // 拖拽状态
                        NiuLog.debug(TAG, "recyclerview正在被拖拽: " + recyclerView.getScrollX());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING: // 手指已经离开屏幕的惯性状态
                        NiuLog.debug(TAG, "recyclerview正在依靠惯性滚动: " + recyclerView.getScrollX());
                        NiuLog.debug(TAG, "first: " + layoutManager.findFirstVisibleItemPosition() + ",last: " + layoutManager.findLastVisibleItemPosition());
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                NiuLog.debug(TAG, "dx: " + dx);
            }
        });
    }

    protected void drawBatteryLines(List<List<BatteryChartBean.Item>> data, int initPos, int initOffset) {
        NiuLog.debug(TAG, "drawBatteryLines: " + data.size() + ",type" + carType);
        // Data goes to the adapter before the scroll so the layout manager positions against the
        // new item list; both objects exist only after onFinishInflate.
        linesAdapter.setData(data, initPos);
        layoutManager.scrollToPositionWithOffset(initPos, initOffset);
    }

    /**
     * 滚动停止后处理
     * @param layoutManager
     */
    void onScrollStopped(LinearLayoutManager layoutManager) {
    }

    /**
     * 根据图表数据设置刷新状态
     * @param data 图表数据
     */
    public void updateRefreshState(List<List<BatteryChartBean.Item>> data) {
        // If the first item of the first day has an M value of 1 or less, no further pages are
        // offered, and an empty list re-enables loading; the first day's list must not be empty or
        // get(0) throws.
        if(data.size() > 0) {
            List<BatteryChartBean.Item> singleDayInfo = data.get(0);
            if(singleDayInfo.get(0).getM() <= 1) {
                refreshLayout.setNoMoreData(true);
            }else {
                refreshLayout.setNoMoreData(false);
            }
        }else {
            refreshLayout.setNoMoreData(false);
        }
    }

    abstract void renderChart(BatteryChartBean data, int page);

    /**
     * 加载充放电数据
     * @param page
     * @param pageLength
     */
    public void loadBatteryChart(final int page, int pageLength) {
        // Updates the unit label before the request, so it matches metricUnit even if the request
        // fails.
        batteryKmTv.setText(MetricUtils.getUnitSymbol("mileage", metricUnit));
        NiuLog.debug(TAG, "sn: " + sn + "page: " + page + ",pageLength" + pageLength + ",position: " + position + ",carType: " +  carType);

        // Maps carType to a battery type, where 2 or 3 give B and anything else gives A; when
        // AppSettings.isBit8Clear is false, A and B are replaced by the numeric codes 160 and 321.
        int bCarType;
        if (carType == 1) {
            bCarType = 1;
        } else if (carType == 2 || carType == 3){
            bCarType = 2;
        } else {
            bCarType = 1;
        }

        String btype = "A";
        if (bCarType == 1) {
            btype = "A";
        } else if (bCarType == 2) {
            btype = "B";
        }
        if(!AppSettings.isBit8Clear()) {
            if (btype.equals("A")) {
                btype = String.valueOf(160);
            } else if (btype.equals("B")) {
                btype = String.valueOf(321);
            }
        }
        CarManager.queryBatteryChart(sn, btype, page, position, pageLength, new ResponseCallback<BatteryChartBean>() {
            @Override
            public void onError(@NonNull String e, int code) {
                // Only ends the refresh; the chart content is left as it was.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResult(@NonNull ApiResult<BatteryChartBean> result) {
                BatteryChartBean data = result.getData();
                // A missing body or an empty first list marks the end of the data, and renderChart
                // is skipped.
                if (data == null || data.getItems1() == null || data.getItems1().size() <= 0) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    // In imperial mode, each item's M value is rewritten in place with
                    // MetricUtils.roundValue, truncated to int, before the subclass sees the data;
                    // the second list is optional.
                    if (!metricUnit) {
                        List<BatteryChartBean.Item> items1List = data.getItems1();
                        for (BatteryChartBean.Item item : items1List) {
                            item.setM((int) MetricUtils.roundValue(item.getM()));
                        }
                        List<BatteryChartBean.Item> items2List = data.getItems2();
                        if (items2List != null && items2List.size() > 0) {
                            for (BatteryChartBean.Item item : items2List) {
                                item.setM((int) MetricUtils.roundValue(item.getM()));
                            }
                        }
                    }
                    renderChart(data, page);
                }
                // Reached for both empty and non-empty results, so the refresh ends after every
                // successful response.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The unit state is read before the chart is built and before any load uses metricUnit or
        // distanceUnit.
        metricUnit = !AppSettings.isBit8Set();
        distanceUnit = MetricUtils.getUnitSymbol("mileage", metricUnit);
        batteryNumberTv = findViewById(R.id.batteryNumber);
        batteryLineChart = findViewById(R.id.battery_line_chart);
        refreshLayout = findViewById(R.id.refreshlayout);
        // refreshLayout must be found before the callback and header are attached, and
        // initBatteryChart needs the batteryLineChart found just above.
        refreshLayout.setRefreshCallback(new HorizontalRefreshHandler());
        refreshLayout.setRefreshHeader(new GifRefreshHeader(context), 0);
        initBatteryChart(batteryLineChart);
        batteryInfosLayout = findViewById(R.id.batteryInfosLayout);
        batteryKmTv = findViewById(R.id.txt_battery_km);
        centralBatteryLayout = findViewById(R.id.centralBatteryLayout);
        centralBatteryTitleTv = findViewById(R.id.centralBatteryTitleTv);
        centralBatteryTv = centralBatteryLayout.findViewById(R.id.centralBattery);
        chargingSettingsLayout = findViewById(R.id.chargingSettingsLayout);
        // Overseas builds hide the charging settings entry.
        if (AppEnvironment.IS_OVERSEAS) {
            chargingSettingsLayout.setVisibility(View.GONE);
        }
        boolean isXxhdpiScreen = CommonUtils.isXxhdpiScreen(getContext());
        float density = getResources().getDisplayMetrics().density;
        NiuLog.info(TAG,"isH642dpXxhdpi = " + isXxhdpiScreen + " , density = " + density);
        // Example: at density 2.75 the parent height grows by (3.0 - 2.75) * 160 / 1.2 * 2.75 +
        // 0.5 = 92.17, truncated to 92 px; at 2.5 it grows by 167 px, and the added 0.5 rounds to
        // the nearest pixel.
        if (isXxhdpiScreen && density >= 2.5 && density < 3.0f) {
            View batteryLineChartParent = findViewById(R.id.batteryLineChartParent);
            NiuLog.info(TAG,"batteryLineChartParent.height = " + batteryLineChartParent.getLayoutParams().height);
            // 在该密度区间内按密度补偿图表父布局的高度
            batteryLineChartParent.getLayoutParams().height +=
                    (int) ((3.0f - density) * 160.0f / 1.2f * density + 0.5f);
            NiuLog.info(TAG,"batteryLineChartParent.height = " + batteryLineChartParent.getLayoutParams().height);
        }
    }

    /**
     * 启动渐隐效果
     *
     * @param animView
     */
    protected final void startFadeOut(View animView) {
        if (!isAnimationEnabled()) {
            return;
        }
        // Lazily loads the shared animation, starts it on the view and records the view so
        // clearFadeAnimations can restore it; the lock covers both the animation field and the
        // map.
        synchronized (animatingViews) {
            if (fadeOutAnimation == null) {
                fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out_reverse_1000);
            }
            animView.startAnimation(fadeOutAnimation);
            animatingViews.put(animView.hashCode(), animView);
        }
    }

    /**
     * 清除所有动画效果
     */
    protected final void clearFadeAnimations() {
        if (!isAnimationEnabled()) {
            return;
        }
        // Cancels the shared animation, then clears each recorded view's animation and resets its
        // alpha to 1 before emptying the map, so the next fade starts from an empty record.
        synchronized (animatingViews) {
            if (fadeOutAnimation != null) {
                fadeOutAnimation.cancel();
            }
            // 恢复初始状态
            if (animatingViews.size() > 0) {
                for (int i = 0; i < animatingViews.size(); i++) {
                    View animView = animatingViews.valueAt(i);
                    animView.clearAnimation();
                    animView.setAlpha(1);
                }
                animatingViews.clear();
            }
        }
    }
}
