/*
 * Shows a live tire-pressure chart with five axis labels and keeps every point it has been given
 * in one time-ordered list. Older history arrives in batches through loadData and is put in front,
 * while live readings are appended through addPoint. Both paths recompute or widen the minimum and
 * maximum, rewrite the labels through refreshLabels and then hand the points to the chart. Gap
 * marking sets flags on the data objects themselves, and both paths share one remembered gap
 * point. setUnit converts the range again so the labels follow the chosen pressure unit.
 */
package com.vallaren.cloud.modules.tirepressure.view.ontimemonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureData;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureUtils;
import com.vallaren.cloud.modules.tirepressure.view.TireMonitorItemAdapter;
import com.vallaren.cloud.view.pulltorefresh.horizontal.HorizontalRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.horizontal.RefreshCallback;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.CommonUtils;
import app.ui2.FontLoader;

import java.util.ArrayList;

public class TireMonitorOnTimeView extends FrameLayout {

    private static final String TAG = "TireMonitorOnTimeView";

    /**
     * 数据点
     */
    private final ArrayList<TirePressureData> points = new ArrayList<>();
    /**
     * 是否存在无效数据，更新此数据
     */
    private TirePressureData gapPoint = null;
    /**
     * 无效数据索引坐标
     */
    private int gapPointIndex = -1;

    /**
     * 最大值
     */
    private float maxValue = Float.NaN;

    /**
     * 最小值
     */
    private float minValue = Float.NaN;

    /**
     * 压力单位
     */
    private String pressUnit = "bar";

    private String version = "";

    /**
     * Chart that receives the points and the range; the five TextViews below are its labels from
     * highest to lowest.
     */
    private TireKLineView lineView;
    private TextView tvHeight;
    private TextView tvSecondaryHeight;
    private TextView tvMiddle;
    private TextView tvSecondaryLow;
    private TextView tvLow;
    /**
     * Horizontal pull-to-refresh wrapper around the chart; its callback is set by
     * setRefreshCallback and a refresh is ended by finishRefresh.
     */
    private HorizontalRefreshLayout refreshLayout;

    public TireMonitorOnTimeView(Context context) {
        this(context, null);
    }

    public TireMonitorOnTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.tire_monitor_on_time_view, this);
        lineView = findViewById(R.id.lineView);
        tvHeight = findViewById(R.id.tvHeight);
        tvSecondaryHeight = findViewById(R.id.tvSecondaryHeight);
        tvMiddle = findViewById(R.id.tvMiddle);
        tvSecondaryLow = findViewById(R.id.tvSecondaryLow);
        tvLow = findViewById(R.id.tvLow);
        refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout.setRefreshHeader(new TireMonitorItemAdapter(getContext()), 0);

        tvHeight.setTypeface(FontLoader.getDinBoldItalicFont(getContext()));
        tvSecondaryHeight.setTypeface(FontLoader.getDinBoldItalicFont(getContext()));
        tvMiddle.setTypeface(FontLoader.getDinBoldItalicFont(getContext()));
        tvSecondaryLow.setTypeface(FontLoader.getDinBoldItalicFont(getContext()));
        tvLow.setTypeface(FontLoader.getDinBoldItalicFont(getContext()));

        // Placeholder labels for the default bar unit before any range exists; setUnit replaces
        // them when a different unit is chosen.
        tvHeight.setText("4 bar");
        tvSecondaryHeight.setText("3 bar");
        tvMiddle.setText("2 bar");
        tvSecondaryLow.setText("1 bar");
        tvLow.setText("0 bar");

    }

    /**
     * 加载数据
     */
    public void loadData(ArrayList<TirePressureData> points, boolean scrollToEnd) {
        // The batch goes in front of what is held, so it must be older than every stored point.
        // The range below uses every held point and the gap marks only this batch; both must be set
        // before the chart receives the points.
        this.points.addAll(0, points);
        updateRange(this.points);
        refreshLabels();
        // Gap marking sees only the new batch, so only pairs of points inside it are compared.
        markGaps(points);
        // With scrollToEnd the chart gets the whole list again; otherwise only the batch is
        // prepended to what it already draws.
        if (scrollToEnd) {
            lineView.setPoints(this.points);
        } else {
            lineView.prependPoints(points);
        }

    }

    /**
     * 添加数据
     */
    public void addPoint(TirePressureData point) {
        // A null reading is ignored and leaves the list, the range and the chart as they were.
        if (point == null) {
            return;
        }
        points.add(point);

        // An invalid reading becomes the newest gap point that shows its date, and the previous
        // gap point stops showing it. The previous point's current index is stored in
        // gapPointIndex, so the index passed to the chart refers to the older gap; it stays -1
        // while no earlier gap point exists.
        if (!point.isValid()) {
            point.setShowDate(true);
            if (gapPoint != null) {
                gapPoint.setShowDate(false);
                gapPointIndex = points.indexOf(this.gapPoint);
            }
            gapPoint = point;
        }
        // Until both bounds exist the whole list is scanned. After that only the new reading is
        // checked, and it can widen one side at a time, rounded outward in the display unit.
        // Example: with maxValue 3 bar, a reading that converts to 3.2 raises only the maximum, to
        // ceilAxisMax(3.2, "bar").
        if (Float.isNaN(maxValue) || Float.isNaN(minValue)) {
            updateRange(points);
            refreshLabels();
        } else {
            if (!TirePressureUtils.isInvalidPressure(point.getPressure())) {
                float pressure = TirePressureUtils.toDisplayPressure(point.getPressure(), pressUnit);
                if (pressure > maxValue) {
                    maxValue = TirePressureUtils.ceilAxisMax(pressure, pressUnit);
                    refreshLabels();
                } else if (pressure < minValue) {
                    minValue = TirePressureUtils.floorAxisMin(pressure, pressUnit);
                    refreshLabels();
                }
            }
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(TAG, "addPoint: " + maxValue + "     " + minValue);
        }
        lineView.addPoint(point, gapPointIndex);
    }


    /**
     * 设置是否支持刷新
     */
    public void setRefreshEnabled(boolean enable) {
        refreshLayout.setRefreshEnabled(enable);
    }

    /**
     * Empties the list only; the range, gap point, gap index and chart keep their state until the
     * next load or unit change.
     */
    public void clearData() {
        this.points.clear();
    }

    /**
     * Scans raw pressures, skipping null entries and values that isInvalidPressure rejects. It
     * then converts the rounded extremes into the display unit and rounds them outward for the
     * axis. A null or empty list leaves maxValue and minValue unchanged, so they may still be NaN.
     * If no value is valid, both bounds are derived from 0.
     */
    public void updateRange(ArrayList<TirePressureData> list) {

        if (list != null && list.size() != 0) {
            float min = 0;
            float max = 0;
            for (int i = 0; i < list.size(); i++) {
                TirePressureData data = list.get(i);
                if (data != null) {
                    float value = data.getPressure();
                    if (!TirePressureUtils.isInvalidPressure(value)) {
                        // A bound of 0 counts as unset, so the first valid value seeds both sides.
                        // Example: 2.4, 2.2, 2.6 gives min 2.4 then 2.2, and max 2.4 then 2.6. The
                        // else-if is enough because the seed has already set both sides.
                        if (min == 0) {
                            min = value;
                        }
                        if (max == 0) {
                            max = value;
                        }
                        if (value < min) {
                            min = value;
                        } else if (value > max) {
                            max = value;
                        }
                    }
                }
            }

            min = TirePressureUtils.roundToOneDecimal(min);
            max = TirePressureUtils.roundToOneDecimal(max);
            minValue = TirePressureUtils.floorAxisMin(TirePressureUtils.toDisplayPressure(min, pressUnit), pressUnit);
            maxValue = TirePressureUtils.ceilAxisMax(TirePressureUtils.toDisplayPressure(max, pressUnit), pressUnit);

            if (NiuLog.isPrinterSet()) {
                NiuLog.error(TAG, "setUnit: " + maxValue + "  " + minValue);
            }
        }
    }

    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * A NaN bound is shown as 0. The middle label is the mean of max and min, and the two inner
     * labels are the midpoints between it and each end. Bar keeps one decimal, while other units
     * truncate toward zero. Example in psi with 45 and 20: middle 32.5 becomes 32, upper
     * (45-32)/2+32 = 38.5 becomes 38, and lower (32-20)/2+20 = 26.
     */
    private void refreshLabels() {
        float newMax = Float.isNaN(maxValue) ? 0f : maxValue;
        float newMin = Float.isNaN(minValue) ? 0f : minValue;
        float middle;
        float quarter;
        float halfQuarter;
        if (pressUnit.equalsIgnoreCase("bar")) {
            middle = newMax / 2f + newMin / 2f;
            // 保留1位小数
            middle = TirePressureUtils.roundToOneDecimal(middle);

            quarter = (newMax - middle) / 2f + middle;
            quarter = TirePressureUtils.roundToOneDecimal(quarter);

            halfQuarter = (middle - newMin) / 2f + newMin;
            halfQuarter = TirePressureUtils.roundToOneDecimal(halfQuarter);

        } else {
            middle = newMax / 2f + newMin / 2f;
            middle = (int) middle;

            quarter = (newMax - middle) / 2f + middle;
            quarter = (int) quarter;

            halfQuarter = (middle - newMin) / 2f + newMin;
            halfQuarter = (int) halfQuarter;
        }
        // The end labels use the plain float text and the inner ones use the two-decimal format;
        // the chart then gets the same bounds and unit.
        tvHeight.setText(CommonUtils.floatToPlainString(newMax) + " " + pressUnit);

        tvSecondaryHeight.setText(CommonUtils.formatFloatTwoDecimals(quarter) + " " + pressUnit);
        tvMiddle.setText(CommonUtils.formatFloatTwoDecimals(middle) + " " + pressUnit);

        tvSecondaryLow.setText(CommonUtils.formatFloatTwoDecimals(halfQuarter) + " " + pressUnit);
        tvLow.setText(CommonUtils.floatToPlainString(newMin) + " " + pressUnit);

        lineView.setRange(newMax, newMin, pressUnit);

    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter what the view holds
     * and what later range scans see.
     */
    public ArrayList<TirePressureData> getData() {
        return points;
    }

    /**
     * 标记进行区间的无效点状态
     *
     * @param list 数据点，按时间升序
     */
    private void markGaps(ArrayList<TirePressureData> list) {
        // Walks from newest to oldest, comparing each point with its predecessor in the list; the
        // first entry has none and is never marked. A step of more than 30 minutes (30*60*1000 ms)
        // cuts the line before that point and draws a separator. Only when no gap point exists yet
        // does the newest such point take that role and show its date.
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = size - 1; i >= 0; i--) {
                TirePressureData point = list.get(i);
                TirePressureData previous = null;
                if (i > 0) {
                    previous = list.get(i - 1);
                }

                if (previous != null) {
                    if (point.getTimestamp() - previous.getTimestamp() > 30 * 60 * 1000L) {
                        point.setConnected(false);
                        point.setShowSeparateLine(true);
                        if (gapPoint == null) {
                            point.setShowDate(true);
                            gapPoint = point;
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置压力单位
     *
     * @param pressureUnit 压力单位
     * @param tempUnit     温度单位
     */
    public void setUnit(String sn, String pressureUnit, String tempUnit) {
        // pressureUnit must be non-null, since equalsIgnoreCase is called on it. With no range
        // yet, fixed labels are shown for bar, for psi, or for any other unit. With a range, both
        // bounds are cleared so that updateRange converts all held points into the new unit from
        // scratch.
        this.pressUnit = pressureUnit;
        if (Float.isNaN(maxValue) || Float.isNaN(minValue)) {
            if (pressureUnit.equalsIgnoreCase("bar")) {
                tvHeight.setText("4" + " " + pressureUnit);
                tvSecondaryHeight.setText("3" + " " + pressureUnit);
                tvMiddle.setText("2" + " " + pressureUnit);
                tvSecondaryLow.setText("1" + " " + pressureUnit);
                tvLow.setText("0" + " " + pressureUnit);
            } else if (pressureUnit.equalsIgnoreCase("psi")) {
                tvHeight.setText("60" + " " + pressureUnit);
                tvSecondaryHeight.setText("45" + " " + pressureUnit);
                tvMiddle.setText("30" + " " + pressureUnit);
                tvSecondaryLow.setText("15" + " " + pressureUnit);
                tvLow.setText("0" + " " + pressureUnit);
            } else {
                tvHeight.setText("400" + " " + pressureUnit);
                tvSecondaryHeight.setText("300" + " " + pressureUnit);
                tvMiddle.setText("200" + " " + pressureUnit);
                tvSecondaryLow.setText("100" + " " + pressureUnit);
                tvLow.setText("0" + " " + pressureUnit);
            }
        } else {
            maxValue = Float.NaN;
            minValue = Float.NaN;
            updateRange(points);
            refreshLabels();
        }
    }

    public void setRefreshCallback(RefreshCallback callback) {
        refreshLayout.setRefreshCallback(callback);
    }


    public void setVersion(String version) {
        this.version = version;
    }

}
