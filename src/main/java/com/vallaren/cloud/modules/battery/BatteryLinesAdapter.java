/*
 * Pages battery history into one line chart per RecyclerView item. Each page is a list of items
 * whose getB is a battery level. Binding records the page index in currentPosition and reads the
 * newest item of the last page for the color band and animation phase. drawBatteryChart then
 * builds x/y points, createLine styles the line and pushes gradient colors into the chart's
 * BatteryLineChartRenderer, and the viewport is fixed to 0–101 vertically with a width set by car
 * type and distance unit. currentPosition is shared by binding, drawing, getCurrentPosition and
 * the setters, and the last writer wins.
 */
package com.vallaren.cloud.modules.battery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.CornerPathEffect;
import android.graphics.PathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.battery.bean.BatteryChartBean;
import com.vallaren.cloud.store.AppSettings;
import com.vallaren.cloud.view.hellocharts.NiuLineChartView;
import com.vallaren.cloud.view.hellocharts.renderer.BatteryLineChartRenderer;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

public class BatteryLinesAdapter extends RecyclerView.Adapter<BatteryLinesAdapter.ChartViewHolder> {
    private final static String TAG = BatteryLinesAdapter.class.getSimpleName();
    /**
     * Pages in chronological order; the last page and any page before a drawn page must be
     * non-empty, because their last item is read.
     */
    private List<List<BatteryChartBean.Item>> batteryLists;
    private int currentPosition;

    /**
     * Newest level, raised to at least 1; it picks the color band for every page, not just the
     * last.
     */
    private int currentBatteryLevel = 0;
    /**
     * Taken from getM of the newest item; createLine turns renderer shifting on when this value
     * mod 20 is below 10.
     */
    private int animationPhase = 0;

    /**
     * 车型
     */
    private int carType;

    /**
     * 获取距离单位比例
     */
    private float getDistanceUnitRatio() {
        // Ratio is 1.0 when the bit-8 setting is clear, otherwise the kilometres-to-miles factor.
        // For example, the 200 axis becomes (int)(200/0.6213712) = 321, and 100 becomes 160.
        return AppSettings.isBit8Clear() ? 1.0f : 0.6213712f;
    }

    /**
     * carType picks the axis length and item width: 2 or 3 use the 200 base, 1 uses 100, and any
     * other value leaves both unset.
     */
    public BatteryLinesAdapter(int carType, Context context) {
        this.carType = carType;
    }

    static class ChartViewHolder extends RecyclerView.ViewHolder {
        NiuLineChartView chartView;

        ChartViewHolder(View view) {
            super(view);
            chartView = (NiuLineChartView) view.findViewById(R.id.niuline_chartview);
        }
    }

    /**
     * 设置 电池历史数据列表
     */
    public void setData(List<List<BatteryChartBean.Item>> listBeen) {
        // Keeps the previous currentPosition; the overload below replaces it.
        this.batteryLists = listBeen;
        notifyDataSetChanged();
    }

    /**
     * 设置 电池历史数据列表
     */
    public void setData(List<List<BatteryChartBean.Item>> listBeen, int realPositon) {
        this.currentPosition = realPositon;
        this.batteryLists = listBeen;
        notifyDataSetChanged();
    }

    /**
     * 重新调整列表item的大小
     */
    void adjustItemWidth(ChartViewHolder holder) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.chartView
                .getLayoutParams();
        int screenWidth = DensityUtils.getScreenWidth(holder.itemView.getContext());
        if (carType == 3 || carType == 2) {
            // For car types 2 and 3, the width is the screen minus an eleventh of (screen minus 20
            // dp). For example, 1080 px with 20 dp = 60 px gives 1080 − 92 = 988. Car type 1 gives
            // 1080 − 98 = 982. Other types keep the inflated width.
            params.width = screenWidth - (screenWidth - DensityUtils.dpToPx(holder.itemView.getContext(), 20.0f)) / 11;
        } else if (carType == 1) {
            params.width = screenWidth - screenWidth / 11;
        }
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero pages.
        return batteryLists != null ? batteryLists.size() : 0;
    }

    /**
     * 创建电池历史折线
     */
    protected Line createLine(final NiuLineChartView batteryLineChart, final List<PointValue> pointValues, final int batteryNums) {

        Line line = new Line(pointValues);
        Context applicationContext = batteryLineChart.getContext();
        // A smooth cubic curve, filled underneath with area alpha 229 out of 255.
        line.setCubic(true).setPointColor(batteryLineChart.getResources().getColor(R.color.transparent))
                .setPointRadius(0)
                .setHasPoints(false)
                .setStrokeWidth(8)
                .setHasPoints(true)
                .setAreaTransparency(229)
                .setFilled(true);
        // Rounds path corners with a radius of 60.
        PathEffect cornerPathEffect = new CornerPathEffect(60);
        line.setPathEffect(cornerPathEffect);
        int color, cHighLightShadow;
        int normalLinearGradient[], normalFillGradient[];
        // Three palettes by level: up to 10, up to 20, and above 20. For example, a level of 15
        // takes the middle palette.
        if (batteryNums <= 10) {
            color = 0xffff2900;
            cHighLightShadow = 0xffff2f23;
            normalFillGradient = new int[]{0xa1f0180b, 0x00f0180b};
            normalLinearGradient = new int[]{0xfff33009, 0xfff0180b};
        } else if (batteryNums <= 20) {
            color = 0xfffcd200;
            cHighLightShadow = 0xffffd523;
            normalFillGradient = new int[]{0xa1ffd523, 0x00ffd523};
            normalLinearGradient = new int[]{0xffefd120, 0xffffd523};
        } else {
            color = 0xff2ae613;
            cHighLightShadow = 0xff4bfffc;
            normalFillGradient = new int[]{0xa118beff, 0x0000e3d7};
            normalLinearGradient = new int[]{0xff00d2f7, 0xff00e3d7};
        }
        line.setColor(color);
        ((BatteryLineChartRenderer) batteryLineChart.getChartRenderer()).setAreaGradientColors(normalFillGradient);
        ((BatteryLineChartRenderer) batteryLineChart.getChartRenderer()).setLineGradientColors(normalLinearGradient);
        ((BatteryLineChartRenderer) batteryLineChart.getChartRenderer()).setHighlightColor(cHighLightShadow);
        ((BatteryLineChartRenderer) batteryLineChart.getChartRenderer()).setShiftingEnabled(animationPhase % 20 < 10);
        return line;
    }

    /**
     * 画电池图表
     */
    protected void drawBatteryChart(final NiuLineChartView batteryLineChart, final List<BatteryChartBean.Item> batteryList) {

        final List<Line> lines = new ArrayList<>();
        batteryLineChart.setPointValues(batteryList);

        // Tells the chart whether it is showing the newest page.
        if (currentPosition == batteryLists.size() - 1) {
            batteryLineChart.setLastPageStatus(true);
        } else {
            batteryLineChart.setLastPageStatus(false);
        }

        batteryLineChart.setCarType(carType);
        if (batteryList != null && batteryList.size() > 0) {
            final List<PointValue> pointValues = new ArrayList<>();
            int currentListSize = batteryList.size();

            // A later page starts at x = 0 with the previous page's last level, so the curve
            // continues across pages. Its own items take x = 1 to n, and every level is raised to
            // at least 1.
            if (currentPosition != 0) {
                int preListSize = batteryLists.get(currentPosition - 1).size();
                BatteryChartBean.Item item = batteryLists.get(currentPosition - 1).get(preListSize - 1);
                pointValues.add(new PointValue(0, Math.max(item.getB(), 1)));
                for (int i = 0; i < currentListSize; i++) {
                    BatteryChartBean.Item currentItem = batteryList.get(i);
                    int batteryLevel = currentItem.getB();
                    pointValues.add(new PointValue(i + 1, Math.max(batteryLevel, 1)));
                }
            } else {
                // A lone page is drawn from x = 1 without offset.
                if (batteryLists.size() == 1) {
                    for (int i = 0; i < currentListSize; i++) {
                        BatteryChartBean.Item currentItem = batteryList.get(i);
                        int batteryLevel = currentItem.getB();
                        pointValues.add(new PointValue(i + 1, Math.max(batteryLevel, 1)));
                    }
                } else {
                    // The first of several pages is right-aligned. For example, carType 2 in
                    // kilometres with 50 items gives an offset of 200 − 50 = 150, so points run
                    // from x = 151 to 200.
                    int currentTimingIndex = 0;
                    if (carType == 3 || carType == 2) {
                        currentTimingIndex = (int) (200 / getDistanceUnitRatio()) - currentListSize;
                    } else if (carType == 1) {
                        currentTimingIndex = (int) (100 / getDistanceUnitRatio()) - currentListSize;
                    }

                    for (int i = 0; i < currentListSize; i++) {
                        BatteryChartBean.Item currentItem = batteryList.get(i);
                        int batteryLevel = currentItem.getB();
                        pointValues.add(new PointValue(currentTimingIndex + i + 1, Math.max(batteryLevel, 1)));
                    }
                }
            }
            // The palette uses the newest overall level, not this page's own values.
            lines.add(createLine(batteryLineChart, pointValues, currentBatteryLevel));
        }

        LineChartData data = new LineChartData();
        data.setLines(lines);
        batteryLineChart.setZoomEnabled(false);
        batteryLineChart.setLineChartData(data);
        batteryLineChart.setInteractive(false);
        // Copies the maximum viewport and pins it: left 0, bottom 0, top 101, right at the axis
        // length.
        final Viewport maximumViewport = new Viewport(batteryLineChart.getMaximumViewport());
        maximumViewport.bottom = 0;
        //坐标系横轴最大值，按车型和距离单位换算
        float realMaximum = 0;
        if (carType == 3 || carType == 2) {
            realMaximum = (int) (200 / getDistanceUnitRatio());
        } else if (carType == 1) {
            realMaximum = (int) (100 / getDistanceUnitRatio());
        }
        maximumViewport.right = realMaximum;
        //扩大坐标系右上角最大值
        maximumViewport.top = 100 + 1;
        maximumViewport.left = 0;
        batteryLineChart.setMaximumViewport(maximumViewport);
        // Setting the current viewport equal to the maximum shows the whole page with no scrolling
        // or zoom.
        batteryLineChart.setCurrentViewport(maximumViewport);
        NiuLog.verbose(TAG, "Viewport width=" + maximumViewport.width() + " , height=" + maximumViewport.height());

    }


    /**
     * @return 历史页位置
     */
    public int getCurrentPosition() {
        // Out-of-range positions, or no data, report page 0.
        if (currentPosition < 0 || batteryLists == null || currentPosition > batteryLists.size() - 1) {
            return 0;
        }
        return currentPosition;
    }

    @Override
    public void onBindViewHolder(ChartViewHolder holder, @SuppressLint("RecyclerView") int position) {
        List<BatteryChartBean.Item> batteryList = batteryLists.get(position);
        // drawBatteryChart reads this value to decide the last-page flag and which previous page
        // to join from.
        currentPosition = position;
        if (getItemCount() > 0) {
            List<BatteryChartBean.Item> item = batteryLists.get(getItemCount() - 1);
            // Reads the newest item of the last page; this throws if that page is empty.
            currentBatteryLevel = Math.max(item.get(item.size() - 1).getB(), 1);
            animationPhase = item.get(item.size() - 1).getM();
        }
        if (batteryList != null) {
            drawBatteryChart(holder.chartView, batteryList);
        }
    }

    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NiuLog.debug(TAG, "------onCreateViewHolder--------");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.batterey_lines_adapter, null);
        ChartViewHolder holder = new ChartViewHolder(view);
        // Width is adjusted once per holder, when it is created, not on every bind.
        adjustItemWidth(holder);
        view.setTag(holder);
        return holder;
    }

    public void setCurrentPosition(int currentPosition) {
        // The next onBindViewHolder overwrites this value with the bound position.
        this.currentPosition = currentPosition;
    }
}
