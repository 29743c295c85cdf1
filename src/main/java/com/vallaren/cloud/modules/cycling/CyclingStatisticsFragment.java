/*
 * Shows a vehicle's riding statistics: an all-time tally at the top, and a horizontal bar chart of
 * per-period items whose selected bar fills a detail panel with date, mileage, speeds and riding
 * time. onCreate resolves the serial, product type and unit choice from the arguments and stores.
 * onContentViewCreated binds the views, fills placeholders and defers chart setup until the chart
 * has been laid out. onReload fires two independent requests whose callbacks fill the tally and
 * the chart. itemList, selectedIndex and scrollOffset are shared by the load callback, the scroll
 * listener and the click handler, which keep the checked flag on the item at selectedIndex and
 * re-render the details from it.
 */
package com.vallaren.cloud.modules.cycling;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseViewPagerFragment;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.cycling.adapter.CyclingChartAdapter;
import com.vallaren.cloud.modules.cycling.bean.CyclingItemBean;
import com.vallaren.cloud.modules.cycling.bean.OverallTallyData;
import com.vallaren.cloud.store.AppSettings;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.DateUtils;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.view.SubTextView;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtil;
import com.vallaren.utils.NumberUtils;
import app.common.DeviceType;
import app.ui2.FontLoader;
import api.ApiResult;
import toast.ToastUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the adapter's click listener so that taps on bars arrive in onItemClick as list
 * positions.
 */
public class CyclingStatisticsFragment extends BaseViewPagerFragment implements CyclingChartAdapter.OnItemClickListener {
    private static final String TAG = "CyclingStatisticsFragment";
    private String sn;
    private String productType;
    CarManageBean carBean;
    /**
     * 总里程View
     */
    private com.vallaren.cloud.view.SubTextView totalMileageText;
    /**
     * 总时间View
     */
    private com.vallaren.cloud.view.SubTextView totalTimeText;
    /**
     * 里程值容器布局View
     */
    private ViewGroup mileContentLayout;
    /**
     * 里程值View
     */
    private com.vallaren.cloud.view.SubTextView mileageText;
    /**
     * 骑行时间小时单位值View
     */
    private com.vallaren.cloud.view.SubTextView ridingHoursText;
    /**
     * 骑行时间分钟单位值View
     */
    private com.vallaren.cloud.view.SubTextView ridingMinutesText;
    /**
     * 平均速度View
     */
    private com.vallaren.cloud.view.SubTextView avgSpeedText;
    /**
     * 巅峰时速View
     */
    private com.vallaren.cloud.view.SubTextView maxSpeedText;
    /**
     * 日期View
     */
    private TextView dateText;
    /**
     * 纵向刻度总里程值刻度View
     */
    private TextView scaleTopText;
    /**
     * 纵向刻度总里程值一半刻度View
     */
    private TextView scaleCenterText;
    /**
     * 纵向刻度总里程值零刻度View
     */
    private TextView scaleBottomText;
    private RecyclerView barChart;
    /**
     * When true, values are shown as delivered. When false, every mileage and speed passes through
     * MetricUtils.roundValue before display. It is set in onCreate.
     */
    private boolean defaultMileageUnit = true;
    /**
     * Built when the field is initialised, so it already exists when setupChart attaches it and
     * when a load result calls setData.
     */
    private final CyclingChartAdapter chartAdapter = new CyclingChartAdapter(getApp());
    private View lineQuarter;
    private View lineThreeQuarter;
    private RelativeLayout scaleLine;
    private ConstraintLayout avgSpeedLayout;
    private ConstraintLayout maxSpeedLayout;
    /**
     * Replaced as a whole by each non-empty load result. Indices into this list are not adapter
     * positions, so notifications go through toAdapterPosition.
     */
    private List<CyclingItemBean> itemList = new ArrayList<>();
    /**
     * List index of the checked item. It is reset to 0 on each load and moved by scrolling and by
     * taps.
     */
    private int selectedIndex = 0;
    /**
     * Chooses how item dates are read in updateDetails: "1" is a single yyyyMMdd day, "2" is a
     * "start/end" range and "3" is a month. The value is overwritten from the "sortby" argument in
     * onCreate.
     */
    private String sortBy = "1";
    /**
     * Horizontal pixels scrolled since the selection last changed. onScrolled adds to it, and it
     * is cleared when the chart goes idle or a bar is tapped.
     */
    private int scrollOffset = 0;

    private void loadCyclingStatistics() {
        // The callbacks below run after the request completes. Each one checks isAdded first,
        // because the views may no longer belong to an attached fragment.
        CarManager.getCyclingStatistics(sn, productType, sortBy, new HttpCallback<List<CyclingItemBean>>() {
            @Override
            public void onResult(@NonNull ApiResult<List<CyclingItemBean>> result) {
                if (!CyclingStatisticsFragment.this.isAdded()) {
                    return;
                }
                // The list is replaced on each result, and the first item becomes checked. An
                // empty or null list leaves the list, chart, scale labels and details unchanged.
                List<CyclingItemBean> data = result.getData();
                if (null != data) {
                    int count = data.size();
                    if (count > 0) {
                        itemList = data;
                        selectedIndex = 0;
                        CyclingItemBean firstItem = itemList.get(0);
                        firstItem.setChecked(true);
                        // Finds the largest per-item mileage. For example, mileages 3.2, 12.3 and
                        // 7.0 give a maximum of 12.3, which scales the bars and labels the axis.
                        float maxMileage = firstItem.getEverdayMileage();
                        for (int i = 1; i < count; i++) {
                            CyclingItemBean item = itemList.get(i);
                            if (maxMileage < item.getEverdayMileage()) {
                                maxMileage = item.getEverdayMileage();
                            }
                        }
                        // The adapter receives the maximum before the unit adjustment below, so
                        // bar heights are relative to the raw values while the axis labels use the
                        // adjusted value.
                        chartAdapter.setData(itemList, maxMileage, sortBy);
                        String unit = " " + MetricUtils.getUnitSymbol("mileage", defaultMileageUnit);
                        if (!defaultMileageUnit) {
                            maxMileage = MetricUtils.roundValue(maxMileage);
                        }
                        // The top label rounds up, so 12.3 becomes "13". The middle label is half
                        // of the same value, passed through NumberUtils.ceilToIntString.
                        int maxFloor = (int) Math.ceil(maxMileage);
                        scaleTopText.setText(maxFloor + unit);
                        String halfFloor = NumberUtils.ceilToIntString((float) maxMileage / 2);
                        scaleCenterText.setText(halfFloor + unit);
                        scaleBottomText.setText("0" + unit);
                        updateDetails(firstItem);
                    }

                }
            }

            @Override
            public void onError(@NonNull String msg, int code) {
                if (!CyclingStatisticsFragment.this.isAdded()) {
                    return;
                }
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * With isFloor set, the cast truncates toward zero, so 12.9 gives "12". Otherwise
     * NumberUtils.roundToIntString decides the rounding.
     */
    private String formatMileage(float data, boolean isFloor) {
        if (isFloor) {
            int mile = (int) data;
            return String.valueOf(mile);
        } else {
            return NumberUtils.roundToIntString(data);
        }
    }

    private void loadOverallTally() {
        CarManager.getOverallTally(new HttpCallback<OverallTallyData>() {
            @Override
            public void onResult(@NonNull ApiResult<OverallTallyData> result) {
                if (!CyclingStatisticsFragment.this.isAdded()) {
                    return;
                }
                OverallTallyData data = result.getData();
                if (null != data) {
                    // Lite vehicles show "-" for total mileage, but the bound-days count below is
                    // still filled in.
                    if (null != carBean && carBean.isLite()) {
                        totalMileageText.setText("-");
                    } else {
                        float totalMileage = data.getTotalMileage();
                        if (!defaultMileageUnit) {
                            totalMileage = MetricUtils.roundValue(totalMileage);
                        }
                        totalMileageText.setText(formatMileage(totalMileage, true));
                    }
                    totalTimeText.setText(String.valueOf(data.getBindDaysCount()));
                }
            }

            @Override
            public void onError(@NonNull String msg, int code) {
                if (!CyclingStatisticsFragment.this.isAdded()) {
                    return;
                }
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * If the font fails to load, the views keep their default typeface.
     */
    private void applyTypeface() {
        Typeface mTypeface = FontLoader.getDinBoldItalicFont(getApp());
        if (null != mTypeface) {
            totalMileageText.setTypefaces(mTypeface, mTypeface);
            totalTimeText.setTypefaces(mTypeface, mTypeface);
            mileageText.setTypefaces(mTypeface, mTypeface);
            ridingHoursText.setTypefaces(mTypeface, mTypeface);
            ridingMinutesText.setTypefaces(mTypeface, mTypeface);
            avgSpeedText.setTypefaces(mTypeface, mTypeface);
            maxSpeedText.setTypefaces(mTypeface, mTypeface);
        }
    }

    /**
     * Grows the chart by 8dp and pulls it up with a matching negative top margin, so the top edge
     * moves up 8dp while the bottom stays where it was.
     */
    private void adjustChartHeight() {
        int chartHeight = barChart.getHeight();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) barChart.getLayoutParams();
        lp.height = chartHeight + DensityUtil.dpToPx(getApp(), 8);
        lp.topMargin = -DensityUtil.dpToPx(getApp(), 8);
    }

    private void setupChart() {
        // Bars get the measured chart height minus 29dp. For example, with 3px per dp, a 600px
        // chart leaves 513px for the bars.
        int barHeight = barChart.getHeight() - DensityUtil.dpToPx(getApp(), 29);
        // A reversed horizontal layout puts list item 0 at the right end. As a result, a positive
        // dx moves the selection toward lower indices in onScrolled.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true);
        barChart.setLayoutManager(layoutManager);
        chartAdapter.setBarHeight(barHeight);
        chartAdapter.setOnItemClickListener(this);
        chartAdapter.addHeader();
        chartAdapter.addFooter();
        barChart.setAdapter(chartAdapter);
        barChart.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers the latest scroll state, so onScrolled can tell drags and flings apart
            // from programmatic scrollBy calls.
            int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (null != barChart && null != itemList) {
                        // When the chart stops with less than one item width left over, it scrolls
                        // back by that remainder so the selected bar lines up again, then the
                        // details are refreshed.
                        if (Math.abs(scrollOffset) < chartAdapter.getItemWidth()) {
                            barChart.scrollBy(-scrollOffset, 0);
                            if (selectedIndex < itemList.size()) {
                                updateDetails(itemList.get(selectedIndex));
                            }
                        }
                        // Cleared even when no snap happened, so the next gesture starts counting
                        // from zero.
                        scrollOffset = 0;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates dx even from programmatic scrolls. onItemClick relies on this and
                // clears the offset afterwards.
                scrollOffset += dx;
                if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING && scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
                    return;
                }
                // Integer division truncates toward zero. For example, with an item width of 40,
                // an offset of 95 gives 2 and an offset of -95 gives -2, so the selection jumps
                // two items each way.
                int itemSpace = scrollOffset / chartAdapter.getItemWidth();
                if (itemSpace == 0) {
                    return;
                }
                int index = selectedIndex - itemSpace;
                int count = itemList.size();
                // A jump past either end of the list is ignored, and the offset keeps growing
                // until the gesture ends.
                if (index > -1 && index < count && selectedIndex < count) {
                    CyclingItemBean nextItem = itemList.get(index);
                    nextItem.setChecked(true);
                    CyclingItemBean item = itemList.get(selectedIndex);
                    item.setChecked(false);
                    chartAdapter.notifyItemChanged(chartAdapter.toAdapterPosition(selectedIndex));
                    chartAdapter.notifyItemChanged(chartAdapter.toAdapterPosition(index));
                    selectedIndex = index;
                    // Keeps only the remainder below one item width. In the 95/40 example, 15 is
                    // carried into the next onScrolled call.
                    scrollOffset -= chartAdapter.getItemWidth() * itemSpace;
                }
            }

        });
    }

    /**
     * The bundle keys must match the ones read in onCreate.
     */
    static CyclingStatisticsFragment newInstance(String sn, String sortBy) {
        CyclingStatisticsFragment f = new CyclingStatisticsFragment();
        Bundle args = new Bundle();
        args.putString("sn", sn);
        args.putString("sortby", sortBy);
        f.setArguments(args);
        return f;
    }

    private void updateDetails(CyclingItemBean itemBean) {
        // Only the date line depends on sortBy. An unknown value leaves the date text unchanged
        // while the numbers below are still refreshed.
        switch (sortBy) {
            case "1": {
                dateText.setText(DateUtils.convertDateFormat(itemBean.getDate(), "yyyyMMdd", "MM-dd"));
                break;
            }
            case "2": {
                // A range is expected as "yyyyMMdd/yyyyMMdd" and is shown as "MM-dd~MM-dd".
                // Without a "/", the date text is left as it was.
                String oldStr = itemBean.getDate();
                if (null != oldStr && oldStr.contains("/")) {
                    String[] datas = itemBean.getDate().split("/");
                    if (datas != null && datas.length > 1) {
                        String start = DateUtils.convertDateFormat(datas[0], "yyyyMMdd", "MM-dd");
                        String end = DateUtils.convertDateFormat(datas[1], "yyyyMMdd", "MM-dd");
                        dateText.setText(start + "~" + end);
                    }
                }
                break;
            }
            case "3": {
                SimpleDateFormat monthDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                ParsePosition pos2 = new ParsePosition(0);
                // Parsing with a ParsePosition returns null on bad input instead of throwing, and
                // the null check skips the label.
                Date date = monthDateFormat.parse(itemBean.getDate(), pos2);
                if (date != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.MONTH is zero-based (January is 0), and that value is passed
                    // unchanged to DateUtils.getMonthName.
                    int month = calendar.get(Calendar.MONTH);
                    dateText.setText(DateUtils.getMonthName(getApp(), month));
                }
                break;
            }
            default:
                break;
        }
        float mileage = itemBean.getEverdayMileage();
        float avgSpeed = itemBean.getAvgSpeed();
        float maxSpeed = itemBean.getMaxSpeed();

        String mileageUnit = MetricUtils.getUnitSymbol("mileage", defaultMileageUnit);
        String speedUnit = MetricUtils.getUnitSymbol("speed", defaultMileageUnit);
        // In the non-default unit, mileage is rounded, then rounded down to one decimal, and
        // finally rounded half-up to one decimal for display.
        if (!defaultMileageUnit) {
            mileage = MetricUtils.roundValue(mileage);
            mileage = NumberUtils.roundDownFloat(mileage, 1);
            avgSpeed = MetricUtils.roundValue(avgSpeed);
            maxSpeed = MetricUtils.roundValue(maxSpeed);
        }
        ViewGroup.MarginLayoutParams numberLp = (ViewGroup.MarginLayoutParams) mileContentLayout.getLayoutParams();
        // The tag records that the 6dp margin for four-digit values is applied, so margins change
        // only when mileage crosses 1000. While the tag is null and mileage stays below 1000, the
        // layout keeps its own margin.
        if (mileage >= 1000) {
            if (null == mileContentLayout.getTag()) {
                mileContentLayout.setTag("1");
                numberLp.leftMargin = DensityUtil.dpToPx(getApp(), 6);
            }
        } else {
            if (null != mileContentLayout.getTag()) {
                mileContentLayout.setTag(null);
                numberLp.leftMargin = DensityUtil.dpToPx(getApp(), 11);
            }
        }
        mileageText.setTexts(String.valueOf(NumberUtils.roundHalfUpFloat(mileage, 1)), mileageUnit);
        if (null != carBean && carBean.isLite()) {
            avgSpeedText.setTexts("-", speedUnit);
            maxSpeedText.setTexts("-", speedUnit);
        } else {
            // A speed of zero or below hides its whole row instead of showing 0.
            if (avgSpeed <= 0) {
                CommonUtils.setVisibilityIfChanged(avgSpeedLayout, View.GONE);
            } else {
                CommonUtils.setVisibilityIfChanged(avgSpeedLayout, View.VISIBLE);
                avgSpeedText.setTexts(String.valueOf(NumberUtils.roundHalfUpFloat(avgSpeed, 1)), speedUnit);
            }

            if (maxSpeed <= 0) {
                CommonUtils.setVisibilityIfChanged(maxSpeedLayout, View.GONE);
            } else {
                CommonUtils.setVisibilityIfChanged(maxSpeedLayout, View.VISIBLE);
                maxSpeedText.setTexts(String.valueOf(NumberUtils.roundHalfUpFloat(maxSpeed, 1)), speedUnit);
            }
        }

        // Riding time is in seconds. For example, 3725 shows "1 h 2 m", while 125 has no whole
        // hour and shows "2 m 5 s" in the same two views.
        long hourTime = itemBean.getRidingTime() / 3600;
        long minuteTime = (itemBean.getRidingTime() % 3600) / 60;
        long secondTime = (itemBean.getRidingTime() % 3600) % 60;
        if (hourTime > 0) {
            ridingHoursText.setTexts(hourTime + "", "h");
            ridingMinutesText.setTexts(minuteTime + "", "m");
        } else {
            ridingHoursText.setTexts(minuteTime + "", "m");
            ridingMinutesText.setTexts(secondTime + "", "s");
        }
    }

    /**
     * Runs after layout because the sub text width is known only then. It then shifts the whole
     * view right by half of that width plus 3dp.
     */
    private void adjustSubText(SubTextView subTextView) {
        int extraSpace = DensityUtil.dpToPx(getApp(), 3);
        subTextView.post(new Runnable() {
            @Override
            public void run() {
                int subWidth = subTextView.getSubTextWidth();
                // Both operands are ints, so the halving truncates. For example, 9 + 30 gives a
                // shift of 19.
                float x = (extraSpace + subWidth) / 2;
                subTextView.setTranslationX(x);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cycling_statistics_fragment;
    }

    @Override
    protected void onContentViewCreated(@NonNull View contentView, Bundle savedInstanceState) {
        totalMileageText = contentView.findViewById(R.id.tv_cycling_total_mileage);
        totalTimeText = contentView.findViewById(R.id.tv_cycling_total_time);
        mileContentLayout = contentView.findViewById(R.id.mileContentLayout);
        mileageText = contentView.findViewById(R.id.tv_cycling_mileage);
        ridingHoursText = contentView.findViewById(R.id.tv_cycling_time_1);
        ridingMinutesText = contentView.findViewById(R.id.tv_cycling_time_2);
        avgSpeedText = contentView.findViewById(R.id.tv_cycling_average_speed);
        maxSpeedText = contentView.findViewById(R.id.tv_cycling_max_speed);
        dateText = contentView.findViewById(R.id.tv_date_select);
        scaleTopText = contentView.findViewById(R.id.tv_scale_top);
        scaleCenterText = contentView.findViewById(R.id.tv_scale_center);
        scaleBottomText = contentView.findViewById(R.id.tv_scale_bottom);
        barChart = contentView.findViewById(R.id.bar_chart);
        TextView tvTotalMile = contentView.findViewById(R.id.label_cycling_total_mileage);
        TextView tvTotalTime = contentView.findViewById(R.id.label_cycling_total_time);
        lineQuarter = contentView.findViewById(R.id.line_quarter);
        lineThreeQuarter = contentView.findViewById(R.id.line_three_quarter);
        scaleLine = contentView.findViewById(R.id.rl_scale_line);
        avgSpeedLayout = contentView.findViewById(R.id.aveSpeedLayout);
        maxSpeedLayout = contentView.findViewById(R.id.maxSpeedLayout);

        applyTypeface();
        String mileageUnit = MetricUtils.getUnitSymbol("mileage", defaultMileageUnit);
        String speedUnit = MetricUtils.getUnitSymbol("speed", defaultMileageUnit);
        totalMileageText.setTexts("-", mileageUnit);
        totalTimeText.setTexts("", getString(R.string.PN_30));
        tvTotalMile.setText(getString(R.string.PN_80));
        tvTotalTime.setText(getString(R.string.PN_81));
        // setupChart needs the chart's measured height, so it runs on the first global layout. The
        // listener is removed first, so the setup happens only once.
        barChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                barChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setupChart();
            }
        });
        // Runs after the current layout pass. The chart's layout params are changed in place once
        // it has a height.
        barChart.post(this::adjustChartHeight);
        scaleTopText.setText("- " + mileageUnit);
        scaleCenterText.setText("- " + mileageUnit);
        scaleBottomText.setText("0 " + mileageUnit);
        mileageText.setTexts("-", mileageUnit);
        avgSpeedText.setTexts("-", speedUnit);
        maxSpeedText.setTexts("-", speedUnit);
        // Places the guide lines at one quarter and three quarters of the scale's measured height.
        // For example, a height of 203 gives margins of 50 and 150.
        scaleLine.post(new Runnable() {
            @Override
            public void run() {
                int height = scaleLine.getMeasuredHeight();
                //纵向刻度
                ViewGroup.MarginLayoutParams lineHalfLp = (ViewGroup.MarginLayoutParams) lineQuarter.getLayoutParams();
                lineHalfLp.topMargin = height / 4;
                ViewGroup.MarginLayoutParams lineQuarterLp = (ViewGroup.MarginLayoutParams) lineThreeQuarter.getLayoutParams();
                lineQuarterLp.topMargin = lineHalfLp.topMargin * 3;
            }
        });
        adjustSubText(totalMileageText);
        adjustSubText(totalTimeText);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * The two requests are independent, and neither depends on the other's result or order.
     */
    @Override
    public void onReload() {
        loadOverallTally();
        loadCyclingStatistics();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping the selected bar does nothing. Any other tap moves the checked flag and scrolls
        // the chart so the tapped bar takes the selected slot.
        if (position != selectedIndex) {
            itemList.get(position).setChecked(true);
            itemList.get(selectedIndex).setChecked(false);
            // For example, moving from index 0 to index 3 with an item width of 40 scrolls by
            // -120. Because of the reversed layout, this moves the chart the opposite way from a
            // swipe that raises the index.
            barChart.scrollBy((selectedIndex - position) * chartAdapter.getItemWidth(), 0);
            chartAdapter.notifyItemChanged(chartAdapter.toAdapterPosition(selectedIndex));
            chartAdapter.notifyItemChanged(chartAdapter.toAdapterPosition(position));
            selectedIndex = position;
            CyclingItemBean itemBean = itemList.get(position);
            updateDetails(itemBean);
            // The scrollBy above added its dx to scrollOffset while the chart was idle, so
            // clearing it stops that distance from being read as a later drag.
            scrollOffset = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sn = getArguments().getString("sn");
            sortBy = getArguments().getString("sortby");
        }
        // Without an "sn" argument, the current vehicle's serial from VehicleStore is used. The
        // car bean and product type below follow from that serial.
        if (TextUtils.isEmpty(sn)) {
            sn = VehicleStore.getInstance().getSn();
        }
        carBean = CarManager.getInstance().getCarBySn(sn);
        if (null != carBean) {
            productType = carBean.getProductType();
        } else {
            productType = VehicleStore.getInstance().getProductType();
        }
        // For products accepted by DeviceType.isSmartWatchAllowed, the unit flag comes from
        // AppNavigator2.isNeedLogin. All other products use the inverse of AppSettings.isBit8Set.
        if (null != carBean && DeviceType.isSmartWatchAllowed(carBean.getProductType())) {
            defaultMileageUnit = AppNavigator2.getInstance().isNeedLogin(getApp());
        } else {
            defaultMileageUnit = !AppSettings.isBit8Set();
        }
        NiuLog.info(TAG, "isDefaultMileageUnit=" + defaultMileageUnit);
    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void onHidden() {

    }

    /**
     * The visibility callbacks do nothing here. In the code shown, data is fetched only through
     * onReload.
     */
    @Override
    public void onVisible() {

    }
}
