/*
 * A hellocharts line chart view that installs BatteryLineChartRenderer and serves as that
 * renderer's data provider and battery listener. Callers set the car type, the last-page flag, the
 * battery items and the LineChartData, and the renderer reads them back through getChartType,
 * isHighlightEnabled, getItems and getLineChartData. When the renderer's selection changes,
 * callTouchListener reports it to the current value listener.
 */
package com.vallaren.cloud.view.hellocharts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.vallaren.cloud.modules.battery.bean.BatteryChartBean;
import com.vallaren.cloud.view.hellocharts.renderer.BatteryLineChartRenderer;
import com.vallaren.log.NiuLog;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.DummyLineChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.ChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.provider.LineChartDataProvider;
import lecho.lib.hellocharts.view.AbstractChartView;

public class NiuLineChartView extends AbstractChartView implements LineChartDataProvider, BatteryLineChartRenderer.BatteryChartListener {

    private static final String TAG = "NiuLineChartView";
    protected LineChartData lineChartData;
    /**
     * Starts as a dummy listener so callTouchListener always has a target; setOnValueTouchListener
     * ignores null to keep that so.
     */
    protected LineChartOnValueSelectListener onValueTouchListener = new DummyLineChartOnValueSelectListener();

    /**
     * The view owns this list instance, and getItems always returns it; setPointValues replaces
     * its contents rather than the reference.
     */
    private List<BatteryChartBean.Item> pointValues = new ArrayList<>();
    protected boolean lineFilled = false;

    private int carType;
    /**
     * Returned by isHighlightEnabled, so highlighting is off until setLastPageStatus(true) is
     * called.
     */
    private boolean lastPageStatus = false;

    public NiuLineChartView(Context context) {
        this(context, null, 0);
    }

    public NiuLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiuLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The renderer is built around this view and installed before any data is set, so the
        // data-change step at the end of setLineChartData runs with it in place.
        BatteryLineChartRenderer renderer = new BatteryLineChartRenderer(context, this, this, this);
        setChartRenderer(renderer);
        // Gives lineChartData a non-null starting value, which later null arguments cannot
        // replace.
        setLineChartData(new LineChartData());
    }

    @Override
    public boolean isHighlightEnabled() {
        return lastPageStatus;
    }

    @Override
    public List<BatteryChartBean.Item> getItems() {
        return pointValues;
    }

    @Override
    public int getChartType() {
        return carType;
    }

    @Override
    public void callTouchListener() {
        SelectedValue selectedValue = this.chartRenderer.getSelectedValue();
        // The first index selects the line and the second selects the point on it, so a selection
        // of (0, 3) reports the fourth point of the first line.
        if (selectedValue.isSet()) {
            Line line = this.lineChartData.getLines().get(selectedValue.getFirstIndex());
            PointValue pointValue = line.getValues().get(selectedValue.getSecondIndex());
            this.onValueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), pointValue);
        } else {
            this.onValueTouchListener.onValueDeselected();
        }
    }

    @Override
    public ChartData getChartData() {
        return this.lineChartData;
    }

    @Override
    public LineChartData getLineChartData() {
        return this.lineChartData;
    }

    public LineChartOnValueSelectListener getOnValueTouchListener() {
        return this.onValueTouchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setLastPageStatus(boolean last) {
        this.lastPageStatus = last;
    }

    @Override
    public void setLineChartData(LineChartData data) {

        NiuLog.debug(TAG, "Setting data for LineChartView");
        // Null data is logged and ignored, and the chart keeps its previous data.
        if (null == data) {
            NiuLog.error(TAG, "Line data is null!");
            return;
        }

        this.lineChartData = data;
        List<Line> lines = this.lineChartData.getLines();
        // lineFilled follows the fill flag of the last line only: for lines [unfilled, filled] it
        // becomes true, and an empty or null list leaves its previous value.
        if (null != lines && lines.size() > 0) {
            this.lineFilled = lines.get(lines.size() - 1).isFilled();
        }

        super.onChartDataChange();
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener touchListener) {
        if (null != touchListener) {
            this.onValueTouchListener = touchListener;
        }
    }


    public void setPointValues(List<BatteryChartBean.Item> items) {
        // The items are copied into the owned list, so later changes to the caller's list do not
        // reach the chart.
        pointValues.clear();
        pointValues.addAll(items);
    }
}
