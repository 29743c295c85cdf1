/*
 * A composite view that shows one ride metric (speed, RPM or altitude) as a title, two labelled
 * values and a curve drawn by TrackDetailsRidingDataCurveView, with three vertical dividers over
 * the curve. Call updateType before setTrackPoints, because setTrackPoints ignores points while
 * currentType holds no recognised type. setTrackPoints works out which values to plot and which
 * are largest and smallest, and hands them to the curve view, which scales them to its measured
 * size. onLayout computes plotWidth and places the second label and value at half width. onDraw
 * reads plotWidth to position the dividers.
 */
package com.vallaren.cloud.modules.ride.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.ride.bean.TrackPointOfCurveBean;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtils;
import app.ui2.FontLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行纪录数据展示View
 *
 */
public class TrackDetailsRidingDataChartView extends FrameLayout {

    private static final String TAG = "TrackDetailsRidingDataChartView";

    /**
     * Type codes accepted by updateType, which stores the chosen one in currentType.
     */
    public static final short TYPE_SPEED = 1;		//速度
    public static final short TYPE_RPM = 2;			//转速
    public static final short TYPE_ALTITUDE = 3;	//海拔

    private TextView titleView;
    private TrackDetailsRidingDataCurveView curveView;
    private TextView data1Label;
    private TextView data1Value;
    private TextView data2Label;
    private TextView data2Value;

    /**
     * Paint for the three dividers drawn in onDraw; updateType changes its color only in aero
     * mode.
     */
    private Paint dividerPaint;

    /**
     * 0 matches no TYPE_ code, so setTrackPoints returns early until updateType has stored a valid
     * type.
     */
    private short currentType = 0;

    /**
     * Width between the curve's left margin and an equal right margin; set in onLayout and read by
     * onDraw.
     */
    private int plotWidth = 0;
    /**
     * The curve view's left margin from the inflated layout, read once in initViews.
     */
    private int curveLeftMargin = 0;

    public TrackDetailsRidingDataChartView(Context context) {
        super(context);
        initViews();
    }

    public TrackDetailsRidingDataChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TrackDetailsRidingDataChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // FrameLayout skips onDraw by default; without this the dividers would not be drawn.
        setWillNotDraw(false);
        // With a non-null root the layout is attached to this view and the call returns this view,
        // so findViewById searches the new children.
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.riding_data_track_details_riding_data_chartview, this);
        Typeface dinBoldItalicFont = FontLoader.getDinBoldItalicFont(getContext());
        titleView = rootView.findViewById(R.id.ridingDataTitleTv);
        curveView = rootView.findViewById(R.id.ridingDataLineChartView);
        data1Label = rootView.findViewById(R.id.ridingData1Tv);
        data1Value = rootView.findViewById(R.id.ridingData1ValueTv);
        data2Label = rootView.findViewById(R.id.ridingData2Tv);
        data2Value = rootView.findViewById(R.id.ridingData2ValueTv);
        data1Value.setTypeface(dinBoldItalicFont);
        data2Value.setTypeface(dinBoldItalicFont);
        // Reads the margin that the layout gives the curve, so the dividers can be positioned
        // relative to the curve.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) curveView.getLayoutParams();
        curveLeftMargin = layoutParams.leftMargin;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(getContext().getResources().getColor(R.color.black_10));
        // The 1dp width sets the thickness of the lines drawLine draws with this paint.
        final int strokeWidth = DensityUtils.dpToPx(getContext(), 1);
        dividerPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Takes the metric that matches currentType from each point and keeps the index of the first
     * maximum and first minimum, since the comparisons are strict; for values 3, 7, 7, 1 this
     * gives maxPointIndex 1 and minPointIndex 3.
     */
    public void setTrackPoints(List<TrackPointOfCurveBean> positionBeanList) {
        int pointSize = positionBeanList.size();
        NiuLog.info(TAG, "type = " + currentType + " , pointSize = " + pointSize);
        // An empty list leaves the curve showing whatever it had before.
        if (pointSize == 0) {
            return;
        }
        int maxPointIndex = 0;
        int minPointIndex = 0;
        List<Float> yValues = new ArrayList<>(pointSize);
        if (currentType == TYPE_SPEED) {
            // Seeding max and min from point 0 means index 0 is kept when no later value beats it,
            // which includes a constant series.
            TrackPointOfCurveBean pointOfCurveBean = positionBeanList.get(0);
            float maxValue = pointOfCurveBean.getV();
            float minValue = maxValue;
            for (int i = 0; i < pointSize; i++) {
                TrackPointOfCurveBean trackPointOfCurveBean = positionBeanList.get(i);
                float vValue = trackPointOfCurveBean.getV();
                yValues.add(vValue);
                if (maxValue < vValue) {
                    maxPointIndex = i;
                    maxValue = vValue;
                }
                if (minValue > vValue) {
                    minPointIndex = i;
                    minValue = vValue;
                }
            }
        } else if (currentType == TYPE_RPM) {
            TrackPointOfCurveBean pointOfCurveBean = positionBeanList.get(0);
            float maxValue = pointOfCurveBean.getRpm();
            float minValue = maxValue;
            for (int i = 0; i < pointSize; i++) {
                TrackPointOfCurveBean trackPointOfCurveBean = positionBeanList.get(i);
                float value = trackPointOfCurveBean.getRpm();
                yValues.add(value);
                if (maxValue < value) {
                    maxPointIndex = i;
                    maxValue = value;
                }
                if (minValue > value) {
                    minPointIndex = i;
                    minValue = value;
                }
            }
        } else if (currentType == TYPE_ALTITUDE) {
            TrackPointOfCurveBean pointOfCurveBean = positionBeanList.get(0);
            float maxValue = pointOfCurveBean.getElevation();
            float minValue = maxValue;
            for (int i = 0; i < pointSize; i++) {
                TrackPointOfCurveBean trackPointOfCurveBean = positionBeanList.get(i);
                final float value = trackPointOfCurveBean.getElevation();
                yValues.add(value);
                if (maxValue < value) {
                    maxPointIndex = i;
                    maxValue = value;
                }
                if (minValue > value) {
                    minPointIndex = i;
                    minValue = value;
                }
            }
        } else {
            return;
        }

        NiuLog.info(TAG, "drawLine, maxPointIndex=" + maxPointIndex + " ,minPointIndex=" + minPointIndex);
        // Only altitude asks the curve to flatten a small range.
        curveView.setYValues(yValues, maxPointIndex, minPointIndex, (currentType == TYPE_ALTITUDE));
        // setYValues has already turned the values into points, so clearing the list does not
        // affect the drawing.
        yValues.clear();
    }

    /**
     * Only the value texts change; labels and colors come from updateType.
     */
    public void setValues(CharSequence data1, CharSequence data2) {
        data1Value.setText(data1);
        data2Value.setText(data2);
    }

    /**
     * Sets title, label texts and one shared accent color for the type; in aero mode speed and
     * altitude labels have no unit suffix, the curve's ring is white instead of black, and the
     * divider color changes. An unknown type returns before currentType or any color changes.
     */
    public void updateType(final short type, boolean isAero, boolean unit) {
        int color = 0;
        final Resources resources = getContext().getResources();
        switch (type) {
            case TYPE_SPEED:
                color = resources.getColor(R.color.color_F5A623);
                titleView.setText(R.string.N_145_C_32);
                if (isAero) {
                    data1Label.setText(R.string.N_146_C_12);
                    data2Label.setText(R.string.N_147_C_12);
                } else {
                    // unit is passed to MetricUtils to choose the symbol, and the label becomes
                    // the label text, a bullet, then that symbol.
                    String unitSpeed = MetricUtils.getUnitSymbol("speed", unit);
                    data1Label.setText(getResources().getString(R.string.Q_1_C_12) + "•" + unitSpeed);
                    data2Label.setText(getResources().getString(R.string.PN_85) + "•" + unitSpeed);
                }
                break;
            case TYPE_RPM:
                color = resources.getColor(R.color.color_017dd9);
                titleView.setText(R.string.N_112_C_20);
                data1Label.setText(R.string.N_146_C_12);
                data2Label.setText(R.string.N_147_C_12);
                break;
            case TYPE_ALTITUDE:
                color = resources.getColor(R.color.color_84D501);
                titleView.setText(R.string.N_149_C_32);
                if (isAero) {
                    data1Label.setText(R.string.N_150_C_12);
                    data2Label.setText(R.string.N_151_C_12);
                } else {
                    String unitAltitude = MetricUtils.getUnitSymbol("altitude", unit);
                    data1Label.setText(getResources().getString(R.string.N_150_C_12) + "•" + unitAltitude);
                    data2Label.setText(getResources().getString(R.string.N_151_C_12) + "•" + unitAltitude);
                }
                break;
            default:
                return;
        }
        // Stored only after a recognised type, so a rejected type leaves the previous type in
        // effect.
        currentType = type;
        curveView.setColors(color, isAero? Color.WHITE : Color.BLACK);
        data1Label.setTextColor(color);
        data1Value.setTextColor(color);
        data2Label.setTextColor(color);
        data2Value.setTextColor(color);
        // The divider color is set here but never set back when a later call passes isAero false.
        if (isAero) {
            dividerPaint.setColor(getContext().getResources().getColor(R.color.color_2E363E));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dividers use fixed dp offsets, starting 38dp from the top and running 80dp down, and
        // do not read the children's actual positions.
        final int dataLabelTop = DensityUtils.dpToPx(getContext(), 38);
        final int curveViewHeight = DensityUtils.dpToPx(getContext(), 80);
        final int strokeWidth = DensityUtils.dpToPx(getContext(), 0.5f);
        // With curveLeftMargin 20 and plotWidth 400 the dividers fall at x 120, 220 and 320.
        int centerLineX = curveLeftMargin + plotWidth / 2;
        // Each divider runs from strokeWidth left of its x at the top to strokeWidth right of it
        // at the bottom.
        canvas.drawLine(centerLineX - strokeWidth, dataLabelTop, centerLineX + strokeWidth, dataLabelTop + curveViewHeight, dividerPaint);

        int oneQuarterLineX = curveLeftMargin + (plotWidth / 4);
        canvas.drawLine(oneQuarterLineX - strokeWidth, dataLabelTop, oneQuarterLineX + strokeWidth, dataLabelTop + curveViewHeight, dividerPaint);
        int threeQuarterLineX = curveLeftMargin + ((plotWidth / 4) * 3);
        canvas.drawLine(threeQuarterLineX - strokeWidth, dataLabelTop, threeQuarterLineX + strokeWidth, dataLabelTop + curveViewHeight, dividerPaint);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Logs the previous plotWidth and the new width at error level.
        NiuLog.error(TAG, plotWidth + " onLayout: " + (right - left));
        // Recomputes on the first layout, while plotWidth is still 0, and again whenever the
        // bounds change.
        boolean needLayout = (plotWidth <= 0 || changed);
        if (needLayout) {
            // Margins are set before super.onLayout, so FrameLayout places the second label and
            // value at half width in this same pass.
            final int layoutWidth = right - left;
            ((ViewGroup.MarginLayoutParams) data2Label.getLayoutParams()).leftMargin = layoutWidth / 2;
            ((ViewGroup.MarginLayoutParams) data2Value.getLayoutParams()).leftMargin = layoutWidth / 2;
            // For a width of 440 and a margin of 20, plotWidth is 400.
            plotWidth = layoutWidth - (curveLeftMargin * 2);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setRidingDataTitleColor(int titleTextColor) {
        titleView.setTextColor(titleTextColor);
    }
}
