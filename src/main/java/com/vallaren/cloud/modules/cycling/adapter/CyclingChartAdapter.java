/*
 * Feeds a RecyclerView bar chart of riding mileage: one fixed-width bar item per CyclingItemBean,
 * with optional blank spacer views before and after the bars as header and footer. The constructor
 * derives bar width, maximum bar height and spacer widths from the screen. setData stores the
 * items along with the chart's maximum value and label mode. onBindViewHolder turns each item into
 * a bar height, a date label and checked or unchecked styling. When a header is present, each data
 * index is one less than its adapter position, and callers convert between the two with
 * getRealPosition and toAdapterPosition.
 */
package com.vallaren.cloud.modules.cycling.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.cycling.bean.CyclingItemBean;
import com.vallaren.cloud.modules.cycling.view.CyclingCagrtItemBg;
import com.vallaren.cloud.utils.DateUtils;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.CalendarUtils;
import com.vallaren.utils.DensityUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CyclingChartAdapter extends RecyclerView.Adapter<CyclingChartAdapter.ItemViewHolder> {

    private static final int TYPE_HEADER = 0;  //HeaderView viewType
    private static final int TYPE_ITEM = 1;  //普通布局
    private static final int TYPE_FOOTER = 2;  //FooterView viewType

    /**
     * Holds data indexes, not adapter positions; the header and footer are never in this list.
     */
    private ArrayList<CyclingItemBean> dataList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    private View headerView;
    private View footerView;
    private int barMaxHeight;
    /**
     * Divisor for every bar height; a mileage above this value yields a bar taller than
     * barMaxHeight.
     */
    private double maxValue;//数据中的最大值

    /**
     * Label mode read by onBindViewHolder; any value other than "1", "2" or "3" leaves bar labels
     * unset.
     */
    private String sortBy ="1";

    // bar 宽度
    private int itemWidth;
    private int headerWidth;
    private int footerWidth;

    public CyclingChartAdapter(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Integer maths on the screen: a 1080 px wide screen at density 3 gives 540/5 + 12 = 120
        // px per bar, and 179 dp becomes 537 px.
        itemWidth =(int)((dm.widthPixels / 2))/5+ (int)(dm.density*4);
        barMaxHeight = (int)(179 * dm.density);
        // The footer is half the screen minus half a bar, 540 − 60 = 480 px in that example; the
        // header is 64 dp narrower, 480 − 192 = 288 px.
        footerWidth =((int)(dm.widthPixels / 2)-(int)(itemWidth/2));
        headerWidth =footerWidth-(int)(dm.density*64);
    }


    /**
     * 返回RecyclerView的Item条目个数
     */
    @Override
    public int getItemCount() {
        // The count is the data size plus one for each spacer that is set.
        if (headerView == null && footerView == null){
            return dataList.size();
        }else if (headerView == null && footerView != null){
            return dataList.size() + 1;
        }else if (headerView != null && footerView == null){
            return dataList.size() + 1;
        }else {
            return dataList.size() + 2;
        }
    }

    /**
     * 获得Item的viewType 根据不同的位置返回不同的值
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView == null && footerView == null) {
            return TYPE_ITEM;
        }

        // The header occupies adapter position 0 and the footer the last position; everything
        // between them is a bar.
        if (position == 0 && headerView != null) {
            return TYPE_HEADER;
        }

        if (position == getItemCount()-1 && footerView != null) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public CyclingChartAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        if (headerView != null && viewType == TYPE_HEADER) {
            // The stored header or footer View is handed to the holder as is; only bar items are
            // inflated.
            return new ItemViewHolder(headerView);
        }else if(footerView!= null && viewType == TYPE_FOOTER){
            return new ItemViewHolder(footerView);
        }

        // Inflating without a parent does not apply the layout root's own params, so the explicit
        // params below give each bar the constructor's width and the full height.
        View layout = View.inflate(parent.getContext(), R.layout.cycling_chart_item, null);
        layout.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT));
        return new ItemViewHolder(layout);
    }

    // 设置bar max height
    public void setBarHeight(int barMaxHeight){
        // Takes effect only on later binds; nothing is notified, so bars already bound keep their
        // height until they are rebound.
        this.barMaxHeight=barMaxHeight;
    }

    /*添加脚布局*/
    public void addFooter() {
        // A plain empty View in the application context serves only as footerWidth of spacing.
        View view = new View(ActivityStack.INSTANCE.getApplication());
        view.setLayoutParams(new RecyclerView.LayoutParams(footerWidth, RecyclerView.LayoutParams.MATCH_PARENT));
        this.footerView=view;
        // The field is set before notifying, so getItemCount already includes the footer and the
        // inserted position is the last one.
        notifyItemInserted(this.getItemCount()-1);
    }

    /*添加头布局*/
    public void addHeader() {

        View view = new View(ActivityStack.INSTANCE.getApplication());
        view.setLayoutParams(new RecyclerView.LayoutParams(headerWidth, RecyclerView.LayoutParams.MATCH_PARENT));
        this.headerView=view;
        // Every bar shifts one position up once the header exists, which is what getRealPosition
        // accounts for.
        notifyItemInserted(0);
    }

    /*自定义脚布局*/
    public void setFooterView(View view) {
        // Same insertion as addFooter, but the caller's view keeps whatever layout params it
        // already has.
        this.footerView=view;
        notifyItemInserted(this.getItemCount()-1);
    }

    /*自定义头布局*/
    public void setHeaderView(View view) {
        this.headerView=view;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * Items replace the earlier ones, and the new maxValue scales every bar. sortBy "1" labels
     * days, "2" labels "start/end" weeks, and "3" labels months.
     */
    public void setData(List<CyclingItemBean> datas, double maxValue,String sortby) {
        this.maxValue = maxValue;
        this.sortBy = sortby;
        this.dataList.clear();
        this.dataList.addAll(datas);
        // A full rebind is needed because maxValue and sortBy change every bar, not only the list
        // contents.
        this.notifyDataSetChanged();
    }


    /**
     * 适配数据
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ITEM){
            // The index comes from the holder's layout position minus the header, not from the
            // position argument.
            final int realPosition = getRealPosition(holder);
            CyclingItemBean bean= dataList.get(realPosition);

            // The listener is attached only if it was set before this bind; realPosition is
            // captured, so a click reports the data index as of binding.
            if (itemClickListener != null){
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, realPosition);
                    }
                });
            }
            holder.checkBox.setChecked(bean.isChecked());
            // Bars are at least 2 dp tall, and the background view is always 6.2 dp taller than
            // the check box bar.
            int leastHieght = DensityUtils.dpToPx(ActivityStack.INSTANCE.getApplication(), 2F);
            int offsetY = DensityUtils.dpToPx(ActivityStack.INSTANCE.getApplication(), 6.2f);
            // Zero mileage skips the division and draws the minimum bar.
            if (bean.getEverdayMileage() ==0){
                holder.checkBox.getLayoutParams().height=leastHieght;
                holder.bgView.getLayoutParams().height=leastHieght+offsetY;
            }else {
                //单个条目bar高度=当前日期行驶里程/最大行驶里程值*总高度
                double v = bean.getEverdayMileage() / maxValue;
                // Example: mileage 15 with maxValue 60 and barMaxHeight 537 gives 0.25 × 537 =
                // 134.25, truncated to 134 px; results below 2 dp are raised to the minimum.
                int checkBoxHeight = (int) (v * barMaxHeight);
                if (checkBoxHeight <leastHieght){
                    holder.checkBox.getLayoutParams().height=leastHieght;
                    holder.bgView.getLayoutParams().height=leastHieght+offsetY;
                }else {
                    holder.checkBox.getLayoutParams().height=checkBoxHeight;
                    holder.bgView.getLayoutParams().height=checkBoxHeight+offsetY;
                }
            }
            switch (sortBy) {
                case "1":
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                    ParsePosition pos = new ParsePosition(0);
                    // Parsing with a ParsePosition returns null instead of throwing when the text
                    // does not match yyyyMMdd, and the label then keeps whatever it showed before.
                    Date strtodate = sdf.parse(bean.getDate(), pos);
                    if (strtodate!=null){
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(strtodate);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        // The first day of a month is labelled in "MM-d" form; every other day
                        // shows only its day number.
                        if (day ==1){
                            sdf = new SimpleDateFormat("MM-d", Locale.ENGLISH);
                            holder.text.setText(sdf.format(strtodate));
                        }else {
                            holder.text.setText(day+"");
                        }
                    }
                    break;
                case "2":
                    // Expects two yyyyMMdd parts joined by a slash; a value with no slash, or with
                    // only one part, leaves the label unset.
                    if (bean.getDate()!=null&&bean.getDate().contains("/")){
                        String [] weekDate=bean.getDate().split("/");
                        if (weekDate.length>1){
                            int day1 = CalendarUtils.getCalendar(DateUtils.parseDate(weekDate[0], "yyyyMMdd").getTime()).get(Calendar.DAY_OF_MONTH);
                            int day2 = CalendarUtils.getCalendar(DateUtils.parseDate(weekDate[1], "yyyyMMdd").getTime()).get(Calendar.DAY_OF_MONTH);
                            // Both days are zero padded, so days 5 and 11 give "05~11".
                            holder.text.setText((day1 < 10 ? "0" + day1: day1+"") + "~" + (day2 < 10 ? "0" + day2 : day2+""));
                        }
                    }
                    break;
                case "3":
                    sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                    ParsePosition pos2 = new ParsePosition(0);
                    Date strtodate2 = sdf.parse(bean.getDate(), pos2);
                    if (strtodate2!=null){
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(strtodate2);
                        // Calendar.MONTH is zero based, so January reaches getMonthName as 0.
                        int month = calendar.get(Calendar.MONTH);
                        holder.text.setText(DateUtils.getMonthName(ActivityStack.INSTANCE.getApplication(),month));
                    }
                    break;
            }
           // Checked bars get larger white text and show the background; unchecked ones use
           // INVISIBLE, which keeps the background's layout space.
           if (bean.isChecked()){
               holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
               holder.text.setTextColor(0xffffffff);
               holder.bgView.setVisibility(View.VISIBLE);
           }else {
               holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
               holder.text.setTextColor(0xff6F798A);
               holder.bgView.setVisibility(View.INVISIBLE);
           }
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Turns an adapter position into a data index; toAdapterPosition is the inverse.
        return headerView == null ? position : position-1;
    }

    public int toAdapterPosition(int position) {
        return headerView == null ? position : position+1;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getFooterWidth() {
        return footerWidth;
    }

    public int getHeaderWidth() {
        return headerWidth;
    }

    /*创建ViewHolder*/
    class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        CheckBox checkBox;
        TextView text;
        CyclingCagrtItemBg bgView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            //如果是headerView或者是footerView,直接返回
            if (itemView == headerView || itemView == footerView) {
                return;
            }
            root = itemView.findViewById(R.id.root);
            checkBox=itemView.findViewById(R.id.cb_bar);
            text=itemView.findViewById(R.id.tv_text);
            bgView=itemView.findViewById(R.id.bgView);
        }
    }

    //define interface
    public static interface OnItemClickListener {
        /**
         * position is the index into the adapter's data list, not the adapter position.
         */
        void onItemClick(View view, int position);
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.itemClickListener = mOnItemClickLitener;
    }

}
