/*
 * Shows day or week tire-pressure statistics as a horizontally scrolling bar list, with a
 * five-step pressure axis beside it, and lets the user pull from the left to load older data. The
 * view keeps one statistics list and hands it to TireMonitorDayAndWeekAdapter. It also shares a
 * maxValue/minValue range that starts as NaN, widens through updateRange whenever data arrives and
 * is cleared only by resetUnit. Each data or unit change pushes that range and the unit both to
 * the adapter and to setUnitUI, which writes the axis labels. setData supplies the pressure bean
 * whose unit replaces the default "bar" when both beans are set.
 */
package com.vallaren.cloud.modules.tirepressure.view.dayweekmonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean;
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureStatisticsBean;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureUtils;
import com.vallaren.cloud.modules.tirepressure.view.TireMonitorItemAdapter;
import com.vallaren.cloud.view.pulltorefresh.horizontal.HorizontalRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.horizontal.RefreshCallback;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.CommonUtils;

import java.util.ArrayList;

import app.ui2.FontLoader;

public class TirePressureDayMonitorView extends RelativeLayout {
    private static final String TAG = "TirePressureDayMonitorV";
    private TextView highestLabel;

    private TextView secondaryHighLabel;
    private TextView middleLabel;
    private TextView secondaryLowLabel;

    private TextView lowestLabel;

    private HorizontalRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TireMonitorDayAndWeekAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * NaN means no data has been seen yet, and setUnitUI then shows fixed default labels instead
     * of computed ones.
     */
    private float maxValue = Float.NaN;
    private float minValue = Float.NaN;
    private String pressUnit = "bar";

    private ArrayList<TirePressureStatisticsBean> statisticsList = new ArrayList<>();
    private TirePressureBean pressureBean;
    private CarManageBean carManageBean;
    private Context context;
    private String position  ;

    public TirePressureDayMonitorView(Context context) {
        this(context, null);
    }

    public TirePressureDayMonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The views must be inflated before initViews looks them up, and initRecyclerView needs
        // the RecyclerView found there, so these three calls must stay in this order.
        inflate(context, R.layout.tire_pressure_day_monitor_view, this);
        initViews();
        initRecyclerView();

    }


    private void initViews() {
        highestLabel = findViewById(R.id.tvHeight);
        secondaryHighLabel = findViewById(R.id.tvSecondaryHeight);
        middleLabel = findViewById(R.id.tvMiddle);
        secondaryLowLabel = findViewById(R.id.tvSecondaryLow);
        lowestLabel = findViewById(R.id.tvLow);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new TireMonitorItemAdapter(getContext()), 0);

        highestLabel.setTypeface(FontLoader.getDinBoldItalicFont(getContext()));
        secondaryHighLabel.setTypeface(FontLoader.getDinBoldItalicFont(getContext()));
        middleLabel.setTypeface(FontLoader.getDinBoldItalicFont(getContext()));
        secondaryLowLabel.setTypeface(FontLoader.getDinBoldItalicFont(getContext()));
        lowestLabel.setTypeface(FontLoader.getDinBoldItalicFont(getContext()));
    }

    /**
     * Copies the unit only when both the car and the pressure bean are set; otherwise the current
     * unit and labels stay as they are.
     */
    private void refreshUnitFromBean() {
        if (null != carManageBean) {
            if (null != pressureBean) {
                pressUnit = pressureBean.getPressure_unit();
                setUnitUI(pressureBean.getPressure_unit());
            }
        }
    }

    private void initRecyclerView() {
        adapter = new TireMonitorDayAndWeekAdapter(context);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter is given this view's own list object, which addStatistics and setStatistics
        // later refill.
        adapter.setData(statisticsList);
    }

    /**
     * Older data goes to the front. The range is widened with only the new items, since the
     * existing ones are already inside it. The adapter gets the new range before the items are
     * prepended, so they are bound with it.
     */
    public void addStatistics(ArrayList<TirePressureStatisticsBean> list) {
        statisticsList.addAll(0, list);
        updateRange(list);
        setUnitUI(pressUnit);
        adapter.setDataRange(maxValue, minValue, pressUnit);
        adapter.prependData(list);
        // Posted so the scroll runs after the adapter change has been queued; the target grows
        // with the number of prepended items because every earlier item has moved right by that
        // many positions.
        post(new Runnable() {
            @Override
            public void run() {
                getRecyclerView(TirePressureDayMonitorView.this).scrollToPosition(list.size() + 6);
            }
        });

    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setRefreshEnable(enabled);
    }

    /**
     * Folds the pressure range of list, in pressUnit, into maxValue and minValue, taking range[0]
     * as the maximum and range[1] as the minimum. The first call after a reset adopts them as they
     * are, and later calls only widen: a held 2.2–2.6 bar with a new 2.0–2.4 gives 2.0–2.6. A null
     * or empty list leaves the range unchanged, NaN included.
     */
    public void updateRange(ArrayList<TirePressureStatisticsBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        float[] range = TirePressureUtils.getPressureRange(list, pressUnit);
        if (Float.isNaN(maxValue)) {
            maxValue = range[0];
        }
        if (Float.isNaN(minValue)) {
            minValue = range[1];
        } else {
            maxValue = Math.max(maxValue, range[0]);
            minValue = Math.min(minValue, range[1]);
        }
        NiuLog.e(TAG, "setUnit: " + maxValue + "  " + minValue);
    }

    public void setData(TirePressureBean pressureBean, CarManageBean carManageBean,String position) {
        this.pressureBean = pressureBean;
        this.carManageBean = carManageBean;
        this.position=position;
        refreshUnitFromBean();
    }

    public void finishRefresh() {
        refreshLayout.onRefreshComplete();
    }

    /**
     * Rebuilds the range from scratch in the new unit over every held statistic, then rebinds
     * every bar so it is drawn against that range, and rewrites the axis labels.
     */
    public void resetUnit(@NonNull String carSn, String pressUnit, String temperatureUnit) {
        this.pressUnit = pressUnit;
        maxValue = Float.NaN;
        minValue = Float.NaN;
        updateRange(statisticsList);
        adapter.setDataRange(maxValue, minValue, this.pressUnit);
        adapter.notifyDataSetChanged();
        setUnitUI(pressUnit);
    }

    /**
     * Replaces the held statistics and scrolls to the newest one at the end. The range is not
     * reset here, so it is merged with the previous one and can only widen until resetUnit clears
     * it.
     */
    public void setStatistics(ArrayList<TirePressureStatisticsBean> statistics, String type) {
        statisticsList.clear();
        statisticsList.addAll(statistics);
        updateRange(statistics);
        setUnitUI(pressUnit);
        adapter.setDataType(type);
        adapter.setDataRange(maxValue, minValue, pressUnit);
        adapter.setData(statisticsList);
        recyclerView.scrollToPosition(statisticsList.size() - 1);
    }

    public void setItemClickListener(TireMonitorDayAndWeekAdapter.OnItemClickListener onItemClickListener) {
        adapter.setClickListener(onItemClickListener);
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        refreshLayout.setRefreshCallback(refreshCallback);
    }

    private static RecyclerView getRecyclerView(TirePressureDayMonitorView monitorView) {
        return monitorView.recyclerView;
    }

    /**
     * Writes the five axis labels from top to bottom. Each label's tag caches the string form of
     * the value it last showed, so its text is rebuilt only when that value changes.
     */
    public void setUnitUI(String unit) {
        float midValue;
        float highValue;
        float lowValue;
        // With no range, the axis shows a fixed scale starting at 0 and chosen by unit: up to 4
        // for bar, 60 for psi and 400 for any other unit.
        if (Float.isNaN(maxValue) || Float.isNaN(minValue)) {
            if (unit.equalsIgnoreCase("bar")) {
                highestLabel.setText("4" + " " + unit);
                secondaryHighLabel.setText("3" + " " + unit);
                middleLabel.setText("2" + " " + unit);
                secondaryLowLabel.setText("1" + " " + unit);
                lowestLabel.setText("0" + " " + unit);
            } else if (unit.equalsIgnoreCase("psi")) {
                highestLabel.setText("60" + " " + unit);
                secondaryHighLabel.setText("45" + " " + unit);
                middleLabel.setText("30" + " " + unit);
                secondaryLowLabel.setText("15" + " " + unit);
                lowestLabel.setText("0" + " " + unit);
            } else {
                highestLabel.setText("400" + " " + unit);
                secondaryHighLabel.setText("300" + " " + unit);
                middleLabel.setText("200" + " " + unit);
                secondaryLowLabel.setText("100" + " " + unit);
                lowestLabel.setText("0" + " " + unit);
            }

            // Tagging with the string "NaN" means the next real range never matches the cache, so
            // it overwrites these defaults.
            highestLabel.setTag(String.valueOf(Float.NaN));
            secondaryHighLabel.setTag(String.valueOf(Float.NaN));
            middleLabel.setTag(String.valueOf(Float.NaN));
            secondaryLowLabel.setTag(String.valueOf(Float.NaN));
            lowestLabel.setTag(String.valueOf(Float.NaN));
            return;
        }

        // The intermediate ticks sit at the midpoint and the two quarter points of the range. In
        // bar they are rounded to one decimal, so max 3.0 and min 2.2 give 2.8, 2.6 and 2.4. Other
        // units truncate to whole numbers, so max 40 and min 30 give 37, 35 and 32.
        if (unit.equalsIgnoreCase("bar")) {
            midValue = TirePressureUtils.roundToOneDecimal(maxValue / 2 + minValue / 2);
            highValue = TirePressureUtils.roundToOneDecimal(midValue + (maxValue - midValue) / 2);
            lowValue = TirePressureUtils.roundToOneDecimal(minValue + (midValue - minValue) / 2);
        } else {
            midValue = (int) (maxValue / 2 + minValue / 2);
            lowValue = (int) (minValue + (midValue - minValue) / 2);
            highValue = (int) (midValue + (maxValue - midValue) / 2);
        }


        // The outer labels show max and min as plain numbers, while the inner ticks go through
        // two-decimal formatting.
        if (!String.valueOf(maxValue).equals(highestLabel.getTag())) {
            highestLabel.setTag(String.valueOf(maxValue));
            highestLabel.setText(CommonUtils.floatToPlainString(maxValue) + " " + unit);
        }

        if (!String.valueOf(highValue).equals(secondaryHighLabel.getTag())) {
            secondaryHighLabel.setTag(String.valueOf(highValue));
            secondaryHighLabel.setText(CommonUtils.formatFloatTwoDecimals(highValue) + " " + unit);
        }

        if (!String.valueOf(midValue).equals(middleLabel.getTag())) {
            middleLabel.setTag(String.valueOf(midValue));
            middleLabel.setText(CommonUtils.formatFloatTwoDecimals(midValue) + " " + unit);
        }

        if (!String.valueOf(lowValue).equals(secondaryLowLabel.getTag())) {
            secondaryLowLabel.setTag(String.valueOf(lowValue));
            secondaryLowLabel.setText(CommonUtils.formatFloatTwoDecimals(lowValue) + " " + unit);
        }

        if (!String.valueOf(minValue).equals(lowestLabel.getTag())) {
            lowestLabel.setTag(String.valueOf(minValue));
            lowestLabel.setText(CommonUtils.floatToPlainString(minValue) + " " + unit);
        }
    }
}
