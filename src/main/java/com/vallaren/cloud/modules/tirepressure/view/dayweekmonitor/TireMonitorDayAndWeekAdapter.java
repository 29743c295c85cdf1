/*
 * Feeds day or week pressure statistics to a RecyclerView, one TireMonitorDayWeekItemView column
 * per bean. Each bind passes the column its own bean plus its left and right neighbours, so the
 * connecting lines of adjacent columns meet. Selection is held in two places that must agree: the
 * bean's selected flag and selectedData. A click on a column moves both, rebinds every item and
 * then informs the OnItemClickListener. setDataRange and setDataType only store values, which take
 * effect at the next bind.
 */
package com.vallaren.cloud.modules.tirepressure.view.dayweekmonitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureStatisticsBean;
import com.vallaren.cloud.utils.DateTimeUtils;
import com.vallaren.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 日/周监控数据列表适配器
 */
public class TireMonitorDayAndWeekAdapter extends RecyclerView.Adapter {

    public static final String DAY_TYPE = "day";
    public static final String WEEK_TYPE = "week";
    private Context context;
    private ArrayList<TirePressureStatisticsBean> dataList = new ArrayList<>();
    private int itemHeight;
    private int itemWidth;
    private String dataType = DAY_TYPE;
    private OnItemClickListener clickListener;
    private float dataMax = 4;
    private float dataMin = 0;
    private String unit;

    /**
     * The bean currently marked selected; setData clears it, and onBindViewHolder adopts the first
     * selected bean it meets while it is null.
     */
    private TirePressureStatisticsBean selectedData;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int adapterPos, TirePressureStatisticsBean bean);
    }

    static class DayWeekViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TireMonitorDayWeekItemView column;

        public DayWeekViewHolder(@NonNull View itemView) {
            super(itemView);
            column = itemView.findViewById(R.id.column);
            dateText = itemView.findViewById(R.id.tvDate);
        }
    }

    public TireMonitorDayAndWeekAdapter(Context context) {
        this.context = context;
        int topAndBottomMargin = DensityUtils.dpToPx(context, 78);
        itemHeight = DensityUtils.dpToPx(context, 120);
        // Seven columns share the screen width minus 78 dp; e.g. a 1080 px screen at density 3
        // gives (1080 - 234) / 7 = 120 px, with integer division dropping the remainder.
        // TireMonitorDayWeekItemView computes the same width, so its drawing fits the item.
        itemWidth = (DensityUtils.getScreenWidth(context) - topAndBottomMargin) / 7;
    }

    public void setDataRange(float max, float min, String unit) {
        dataMax = max;
        dataMin = min;
        this.unit = unit;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.tire_monitor_day_and_week_item_view, parent, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        itemView.setLayoutParams(layoutParams);
        return new DayWeekViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DayWeekViewHolder viewHolder = (DayWeekViewHolder) holder;
        TirePressureStatisticsBean data = dataList.get(position);
        // 设置曲线数据
        viewHolder.column.setRange(dataMax, dataMin, unit);
        TirePressureStatisticsBean leftData = null;
        TirePressureStatisticsBean rightData = null;
        // 查询左侧的数据
        if (position == 0) {
            viewHolder.column.setShowLeft(false);
        } else {
            leftData = dataList.get(position - 1);
            viewHolder.column.setShowLeft(true);
        }
        // 查询右侧的数据
        if (position == dataList.size() - 1) {
            viewHolder.column.setShowRight(false);
        } else {
            rightData = dataList.get(position + 1);
            viewHolder.column.setShowRight(true);
        }

        if (dataType.equals(DAY_TYPE)) {
            long timestamp = data.getTimestamp();
            String dayStr = DateTimeUtils.formatTimestamp(String.valueOf(timestamp), "d");
            String monthStr = DateTimeUtils.formatTimestamp(String.valueOf(timestamp), "M");
            // When the day string is "1" the month string is prefixed with a dash, e.g. month 3
            // day 1 reads 3-1, so month boundaries stand out; other days show the day alone.
            if (dayStr.equals("1")) {
                viewHolder.dateText.setText(monthStr + "-" + dayStr);
            } else {
                viewHolder.dateText.setText(dayStr);
            }
        } else if (dataType.equals(WEEK_TYPE)) {
            long timestamp = data.getTimestamp();
            long endTime = data.getEndTime();
            // A week label joins the day strings of the bean's timestamp and end time with a dash.
            String startDay = DateTimeUtils.formatTimestamp(String.valueOf(timestamp), "dd");
            String endDay = DateTimeUtils.formatTimestamp(String.valueOf(endTime), "dd");
            viewHolder.dateText.setText(startDay + "-" + endDay);
        }

        viewHolder.column.setData(data, leftData, rightData);

        if (data.isSelected() && selectedData == null) {
            selectedData = data;
        }

        // setTextSize takes sp by default: 14 for the selected column, 11 for the others.
        if (data.isSelected()) {
            viewHolder.dateText.setTextSize(14);
            viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.dark_text_color));

        } else {
            viewHolder.dateText.setTextSize(11);
            viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.d_gray_100));
        }

        // Only columns whose max pressure is above zero get a click listener; the else branch
        // clears any listener a recycled holder still carries from an earlier bind.
        if (data.getMaxTirePressure() > 0)
            viewHolder.column.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a click changes nothing, not even the selection.
                    if (clickListener != null) {

                        if (selectedData != null) {
                            selectedData.setSelected(false);
                        }

                        data.setSelected(true);

                        selectedData = data;

                        // The position is read before notifyDataSetChanged, because after that
                        // call RecyclerView reports no valid adapter position until the next
                        // layout.
                        int adapterPos = holder.getBindingAdapterPosition();

                        // A full refresh rebinds both the old and the new selected column,
                        // updating their highlight and date styling.
                        notifyDataSetChanged();

                        clickListener.onItemClick(adapterPos, data);
                    }
                }
            });
        else
            viewHolder.column.setOnClickListener(null);

        viewHolder.column.setViewSelected(data.isSelected());
    }

    public void appendData(ArrayList data) {
        // Elements must be TirePressureStatisticsBean, because onBindViewHolder reads them as
        // such; unlike setData, this keeps selectedData.
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void prependData(ArrayList<TirePressureStatisticsBean> data) {
        // Prepended items shift every existing index, while selectedData keeps pointing at the
        // same bean.
        dataList.addAll(0, data);
        notifyDataSetChanged();
    }

    public void setData(ArrayList data) {
        // Forgetting selectedData lets the next bind adopt the first bean in the new list that is
        // flagged selected.
        selectedData = null;
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void setDataType(String type) {
        // Does not notify; set the type before supplying data so that binds format labels for the
        // right type.
        dataType = type;
    }
}
