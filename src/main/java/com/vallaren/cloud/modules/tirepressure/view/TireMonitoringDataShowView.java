/*
 * A vertical LinearLayout that holds a title, a value and an optional row of max and min texts,
 * filled through plain setters that take strings already formatted.
 */
package com.vallaren.cloud.modules.tirepressure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vallaren.cloud.R;

/**
 * 胎压标题、数值及最大值/最小值显示
 */
public class TireMonitoringDataShowView extends LinearLayout {
    private TextView maxText;
    private TextView minText;
    private LinearLayout maxMinLayout;
    private TextView titleText;
    private TextView valueText;

    public TireMonitoringDataShowView(Context context) {
        this(context, null);
    }

    public TireMonitoringDataShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // View.inflate with this as the root attaches the layout's children directly, so bindViews
        // can find them.
        View.inflate(context, R.layout.tire_monitoring_data_show_view, this);
        bindViews();
    }

    private void bindViews() {
        titleText = findViewById(R.id.title);
        valueText = findViewById(R.id.value);
        maxText = findViewById(R.id.max);
        minText = findViewById(R.id.min);
        maxMinLayout = findViewById(R.id.llMaxAndMin);
    }

    public void setMaxMin(String max, String min) {
        maxText.setText(max);
        minText.setText(min);
    }

    public void setTitle(String titleStr) {
        titleText.setText(titleStr);
    }

    public void setValue(String valueStr) {
        valueText.setText(valueStr);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the whole max/min
     * row; the title and value are not affected.
     */
    public void setDescVisivable(int visivable) {
        maxMinLayout.setVisibility(visivable);
    }

}
