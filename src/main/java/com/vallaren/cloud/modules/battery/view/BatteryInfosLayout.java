/*
 * Compound view that inflates a set of battery statistics (estimated mileage, charge count,
 * temperature with a status label, and score) and fills them from one battery record. Child views
 * are bound in onFinishInflate, which the inflater calls for XML use and the one-argument
 * constructor calls itself. setData must run after that binding, and it sets the
 * abnormalTemperature flag that callers read afterwards. The cycles tip opens a help dialog, and
 * its click listener is attached only while the view is in a window.
 */
package com.vallaren.cloud.modules.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.url.ApiEndpoints;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.battery.bean.BatteryInfoBean;
import com.vallaren.cloud.store.AppSettings;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.cloud.view.SubTextView;
import com.vallaren.utils.DensityUtils;
import com.vallaren.utils.NumberUtils;
import com.vallaren.view.autotextview.SingleLineAutoFitTextView;

/**
 * 电池的信息
 */
public class BatteryInfosLayout  extends LinearLayout implements View.OnClickListener {
    private SubTextView chargedTimesTv;
    private TextView temperatureStatusTv;
    private SubTextView estimatedMileageTv;
    private SubTextView temperatureTv;
    private SingleLineAutoFitTextView cyclesTipsTv;
    private View scoreLayout;
    private SubTextView scoreTv;
    /**
     * Reset on every setData call, so it reflects only the latest battery.
     */
    private boolean abnormalTemperature = false;

    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
        // Lets onDraw run, since a LinearLayout skips drawing by default.
        setWillNotDraw(false);
        LayoutInflater.from(getContext()).inflate(R.layout.battery_details_infos_layout, this);
    }

    public boolean isAbnormalTemperature() {
        return abnormalTemperature;
    }

    public void adjustItemWidths(int viewGapWidth) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Splits the width left after the gap, margins and padding into two equal columns; e.g. a
        // 1080 px screen with a 30 px gap, 16 px margins on each side and no padding gives (1080 -
        // 30 - 32) / 2 = 509 px; this needs MarginLayoutParams, so the view must already have
        // layout params.
        int itemWidth = (DensityUtils.getScreenWidth(getContext()) - viewGapWidth - layoutParams.leftMargin - layoutParams.rightMargin - getPaddingLeft() - getPaddingRight()) / 2;
        View estimatedMileage = findViewById(R.id.estimatedMileageLayout1);
        View chargedTimes = findViewById(R.id.chargedTimesLayout1);
        View temperature = findViewById(R.id.temperatureLayout1);
        estimatedMileage.getLayoutParams().width = itemWidth;
        chargedTimes.getLayoutParams().width = itemWidth;
        temperature.getLayoutParams().width = itemWidth;
        scoreLayout.getLayoutParams().width = itemWidth;
    }

    public BatteryInfosLayout(Context context) {
        super(context);
        initLayout();
        // Made in code, no inflater calls onFinishInflate, which binds the child views.
        onFinishInflate();
    }

    public BatteryInfosLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public BatteryInfosLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cyclesTipsTv = findViewById(R.id.cyclesTipsTv);
        estimatedMileageTv = findViewById(R.id.estimatedMileage);
        chargedTimesTv = findViewById(R.id.chargedTimesTv);
        temperatureTv = findViewById(R.id.temperature);
        temperatureStatusTv = findViewById(R.id.temperatureStatus);
        scoreLayout = findViewById(R.id.scoreLayout1);
        scoreTv = scoreLayout.findViewById(R.id.scoreTv);
    }

    public View getScoreLayout() {
        return scoreLayout;
    }

    public SubTextView getTemperatureTv() {
        return temperatureTv;
    }

    public void setData(BatteryInfoBean.Battery battery) {
        // Empty or null text fields show "-".
        estimatedMileageTv.setText(TextUtils.isEmpty(battery.energyConsumedTody) ? "-" : battery.energyConsumedTody);
        chargedTimesTv.setText(TextUtils.isEmpty(battery.chargedTimes) ? "-" : battery.chargedTimes);
        scoreTv.setText(!TextUtils.isEmpty(battery.gradeBattery)? battery.gradeBattery : "-");

        int batteryTemperatureColor = 0;
        int batteryTemperature;
        // Per-call defaults: no abnormal flag, and a colour of 0 meaning no status colour has been
        // chosen yet.
        abnormalTemperature = false;
        //设置电池温度，处于大小之间时为正常
        batteryTemperature = (int)battery.temperature;
        //isConnected 电池连接状态
        if(battery.isConnected) {
            if(battery.isOverCooled()) {//过低
                abnormalTemperature = true;
                temperatureStatusTv.setText(R.string.PN_15);
                batteryTemperatureColor = getContext().getResources().getColor(R.color.red_text_color);
            }else if(battery.isOverHeated()) {//过高
                abnormalTemperature = true;
                temperatureStatusTv.setText(R.string.PN_14);
                batteryTemperatureColor = getContext().getResources().getColor(R.color.red_text_color);
            }else {//正常
                temperatureStatusTv.setText(R.string.PN_13);
            }
        }

        // 0 acts as the unset marker, so both normal and disconnected batteries show the cfd7e2
        // colour.
        batteryTemperatureColor = batteryTemperatureColor != 0 ? batteryTemperatureColor : getContext().getResources().getColor(R.color.color_cfd7e2);
        // The metric display truncates the reading toward zero, e.g. 25.7 shows as 25; imperial
        // mode converts the unrounded temperature instead.
        String batteryTemperatureStr = String.valueOf(batteryTemperature);

        // The unit setting is read on every call, so a settings change shows at the next setData.
        boolean metricUnit = AppSettings.isBit8Clear();
        String unit = MetricUtils.getUnitSymbol("temperature", metricUnit);
        if (!metricUnit) {
            batteryTemperatureStr = NumberUtils.roundToIntString(NumberUtils.celsiusToFahrenheit(battery.temperature));
        }
        temperatureTv.setTextsAndColor(batteryTemperatureStr, unit, batteryTemperatureColor);
    }

    public void setTypeface(Typeface typeface) {
        estimatedMileageTv.setTypefaces(typeface, typeface);
        chargedTimesTv.setTypefaces(typeface, typeface);
        temperatureTv.setTypefaces(typeface, typeface);
        scoreTv.setTypefaces(typeface, typeface);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached here and removed on detach, so the layout holds no click reference while it is
        // outside a window.
        cyclesTipsTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cyclesTipsTv) {
            // Opens the contract page named BatteryCycleNumberDesc in a tips dialog titled with
            // Text_1104_L.
            IntentUtils.showTipsDialog(getContext(), ApiEndpoints.contractPageUrl("BatteryCycleNumberDesc"), getResources().getString(R.string.Text_1104_L));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cyclesTipsTv.setOnClickListener(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Defers to LinearLayout; because willNotDraw was cleared in initLayout, this override is
        // actually invoked.
        super.onDraw(canvas);
    }
}
