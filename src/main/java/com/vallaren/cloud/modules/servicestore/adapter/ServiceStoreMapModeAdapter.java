/*
 * Binds a list of BranchesListBean entries into fixed-width cards for the service-store map mode.
 * Each card shows the name and address with the search text highlighted, a formatted distance, and
 * one button that either chooses the store or places a call, depending on selectedMode. Data
 * arrives through setBranches or setBranchesWithPosition, which replace the list and redraw every
 * row. Every tap is forwarded to the ServiceBranchItemListener given at construction. The
 * dark-theme flag and the alternate-unit flag are read once when the adapter is built, so later
 * changes to either are seen only by a new adapter.
 */
package com.vallaren.cloud.modules.servicestore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.store.AppSettings;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.SpeedUnitUtils;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DensityUtils;
import app.shape.ShapeDrawableFactory;
import config.ThemeManager;

import java.util.List;

/**
 * 此类用于地图模式中自定义的列表Adapter，实现自定义的RecyclerView的item支持以及结果展示。
 */
public class ServiceStoreMapModeAdapter extends RecyclerView.Adapter<ServiceStoreMapModeAdapter.ViewHolder> {

    /**
     * item宽度
     */
    protected int itemWidth;
    /**
     * When set, each distance is rounded by SpeedUnitUtils and the unit symbol is requested with
     * false instead of true.
     */
    final boolean isAltLayout = AppSettings.isBit8Set();

    // 搜索结果:List<BranchList>
    private  List<BranchesListBean> items;
    /**
     * True shows the choose button wired to onShopChooseClickListener; false shows the phone
     * button wired to onPhoneCallClickListener.
     */
    final boolean selectedMode;
    /**
     * 选中的Item位置
     */
    private int selectedPosition;
    private long selectedStoreId = 0;
    private ServiceBranchItemListener listener;

    /**
     * Changing this through setSearchContent does not redraw anything; rows pick up the new text
     * on their next bind.
     */
    private String searchContent;//高亮显示

    /**
     * Only the dark branch of onBindViewHolder restyles the card; otherwise the layout's own
     * colours stay.
     */
    private boolean themeEnabled = ThemeManager.Companion.getInstance().isDark();

    public ServiceStoreMapModeAdapter(Context mContext, boolean selectedMode, String searchContent, ServiceBranchItemListener clickListener){
        this.selectedMode = selectedMode;
        this.listener = clickListener;
        this.searchContent = searchContent;
    }


    private void onShopChooseClick(BranchesListBean item, View view){
        listener.onShopChooseClickListener(item);
    }
    private void onPhoneCallClick(BranchesListBean item, View view){
        listener.onPhoneCallClickListener(item);
    }
    private void onAddressClick(BranchesListBean item, View view){
        listener.onSiteAddressClickListener(item);
    }
    /**
     * Address and distance taps both go to onSiteAddressClickListener.
     */
    private void onDistanceClick(BranchesListBean item, View view){
        listener.onSiteAddressClickListener(item);
    }
    private void onSiteItemClick(BranchesListBean item, View view){
        listener.onSiteItemClickListener(item);
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context mContext = parent.getContext();
        // The row width is not taken from the parent: applyItemWidth forces it onto itemContainer
        // right after inflation.
        View view = LayoutInflater.from(mContext).inflate(R.layout.servicestore_map_mode_adapter_item,null);
        ViewHolder viewHolder = new ViewHolder(view, mContext);

        applyItemWidth(viewHolder.itemContainer);

        view.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * Stores the index without redrawing; getCurrentPosition clamps it when it is read.
     */
    public void setCurrentPosition(int position){
        selectedPosition = position;
    }

    /**
     * 绑定
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both side views are set on every bind because holders are recycled between positions.
        // The first row shows only the left view, the last row only the right, and middle rows
        // neither. With a single item, position 0 matches first, so only the left view shows.
        if(position == 0){
            if(holder.leftSiteView.getVisibility() == View.GONE){
                holder.leftSiteView.setVisibility(View.VISIBLE);
            }
            if(holder.rightSiteView.getVisibility() == View.VISIBLE){
                holder.rightSiteView.setVisibility(View.GONE);
            }
        }else if(position == (items.size() - 1)){
            if(holder.leftSiteView.getVisibility() == View.VISIBLE){
                holder.leftSiteView.setVisibility(View.GONE);
            }
            if(holder.rightSiteView.getVisibility() == View.GONE){
                holder.rightSiteView.setVisibility(View.VISIBLE);
            }
        }else {
            if(holder.leftSiteView.getVisibility() == View.VISIBLE){
                holder.leftSiteView.setVisibility(View.GONE);
            }
            if(holder.rightSiteView.getVisibility() == View.VISIBLE){
                holder.rightSiteView.setVisibility(View.GONE);
            }
        }

        if(themeEnabled){
            // In dark theme the card gets a 10dp rounded solid background in dark grey, a white
            // title and a faint white divider.
            int bgColor = ColorUtils.INSTANCE.getColor(R.color.color_303133);
            holder.itemContainer.setBackground(ShapeDrawableFactory.INSTANCE
                    .createSolidDrawable(DensityUtils.dpToPx(holder.itemContainer.getContext(), 10.0F), bgColor));
            holder.titleText.setTextColor(ColorUtils.INSTANCE.getColor(R.color.i_white));
            holder.dividerLine.setBackgroundColor(ColorUtils.INSTANCE.getColor(R.color.i_white_alpha10));
        }

        final BranchesListBean item = items.get(position);
        // A null entry returns after the side views and theme are set. The holder's texts and
        // click listeners from its previous binding are cleared first.
        if(item == null){
            holder.titleText.setText(null);
            holder.addressText.setText(null);
            holder.distanceText.setText(null);
            holder.chooseView.setOnClickListener(null);
            holder.addressText.setOnClickListener(null);
            holder.distanceText.setOnClickListener(null);
            holder.itemContainer.setOnClickListener(null);
            return;
        }
        // Matches of searchContent in the name and address are coloured with this red.
        int editTextColor = Color.parseColor("#d40019");
        String siteTitle = item.getName();
        holder.titleText.setText(ViewUtils.INSTANCE.colorPart(siteTitle, searchContent, true, editTextColor));

        String siteAddress = item.getAddress();
        holder.addressText.setText(ViewUtils.INSTANCE.colorPart(siteAddress, searchContent, true, editTextColor));


        // The distance is formatted to one decimal and joined with a space to the mileage unit
        // symbol. The result is then placed into the Text_2849_L template.
        float distance = item.getDistance();
        if(isAltLayout) distance = SpeedUnitUtils.roundValue(distance);
        Object[] params = new Object[]{com.vallaren.utils.CommonUtils.formatFloatOneDecimal(distance) + " " + SpeedUnitUtils.getUnitSymbol("mileage", !isAltLayout)};
        String distanceStr = String.format(holder.context.getString(R.string.Text_2849_L), params);
        holder.distanceText.setText(distanceStr);
        Context context = holder.distanceText.getContext();
        Drawable drawable = AppInfo.getDrawable(context, R.drawable.ic_arrow_right_dark);
        if(drawable != null){
            // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set
            // to 5 by 8 dp first.
            drawable.setBounds(0, 0, DensityUtils.dpToPx(context, 5.0F), DensityUtils.dpToPx(context, 8.0F));
            holder.distanceText.setCompoundDrawables(null, null, drawable, null);
        }

        if(selectedMode){
            holder.chooseText.setText(R.string.PN_78);
            holder.phoneImage.setImageResource(R.drawable.ic_service_store_unselect);
            // Listeners are set again on every bind with the current item captured, so a recycled
            // holder never reports the item it showed before.
            holder.chooseView.setOnClickListener(v -> ServiceStoreMapModeAdapter.this.onShopChooseClick(item, v));
        }else {
            holder.chooseText.setText(R.string.BT_33);
            holder.phoneImage.setImageResource(R.drawable.ic_service_store_phone);
            holder.chooseView.setOnClickListener(v -> ServiceStoreMapModeAdapter.this.onPhoneCallClick(item, v));
        }
        holder.addressText.setOnClickListener(v ->  ServiceStoreMapModeAdapter.this.onAddressClick(item, v));

        holder.distanceText.setOnClickListener( v ->ServiceStoreMapModeAdapter.this.onDistanceClick(item, v));

        holder.itemContainer.setOnClickListener(v ->ServiceStoreMapModeAdapter.this.onSiteItemClick(item, v));
    }


    /**
     * 列表项的ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        Context context;
        // 选择或拨打电话按钮
        View chooseView;
        View dividerLine;
        // 按钮图标
        ImageView phoneImage;
        // 按钮显示文本
        TextView chooseText;
        // 站点标题
        TextView titleText;
        // 站点地址
        TextView addressText;
        // 站点距离
        TextView distanceText;
        // 左边指示线视图
        View leftSiteView;
        // 右边指示线视图
        View rightSiteView;
        // item视图容器
        RelativeLayout itemContainer;

        /**
         * phoneImage, chooseText and dividerLine are looked up inside chooseView, so they must be
         * its descendants in the layout.
         */
        ViewHolder(View view, Context mContext){
            super(view);
            this.context = mContext;


            chooseView = view.findViewById(R.id.choose_service);
            phoneImage = chooseView.findViewById(R.id.phone_imag);
            chooseText = chooseView.findViewById(R.id.choose_text);
            dividerLine = chooseView.findViewById(R.id.chooseServiceDividerLine);

            leftSiteView = view.findViewById(R.id.text_siteadapter_left);
            rightSiteView = view.findViewById(R.id.text_siteadapter_right);
            itemContainer = view.findViewById(R.id.rl_siteadapter_vessel);
            titleText = view.findViewById(R.id.text_siteadapter_title);
            addressText = view.findViewById(R.id.text_siteadapter_position);
            // 站点距离
            distanceText = view.findViewById(R.id.text_siteadapter_distance);
        }
    }

    /**
     * 设置车店数据
     */
    public void setBranches(List<BranchesListBean> listBeen ) {
        // Keeps the given list object itself, so outside changes to it show only after another
        // notify. Passing null empties the adapter, because getItemCount then returns 0.
        this.items = listBeen;
        this.notifyDataSetChanged();
    }

    /**
     * 设置车店选中位置信息
     */
    public void setBranchesWithPosition(List<BranchesListBean> listBeen, int position) {
        // Sets the selection and the data together, then does a single full redraw.
        this.selectedPosition = position;
        this.items = listBeen;
        this.notifyDataSetChanged();
    }

    /**
     * The width is the screen width minus 20dp, computed on the first call and reused for every
     * later row. Example: 1080px at density 3 gives 1080 − 60 = 1020px. Layout params are
     * reassigned only when the width differs, which avoids a needless layout request.
     */
    void applyItemWidth(View itemView){
        if(itemWidth == 0){
            itemWidth = DensityUtils.getScreenWidth(itemView.getContext()) - DensityUtils.dpToPx(itemView.getContext(), 20.0F);
        }
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if(params.width != itemWidth){
            params.width = itemWidth;
            itemView.setLayoutParams(params);
        }
    }

    public void setSearchContent(String content){
        searchContent = content;
    }

    //设置选中的车店ID
    public void setSelectStoreId(long storeId){
        selectedStoreId = storeId;
    }


    @Override
    public int getItemCount() {
        return items != null? items.size():0;
    }

    /**
     * Falls back to 0 when the stored index is negative, there is no list, or the index is past
     * the end. Example: index 5 with three items returns 0.
     */
    public int getCurrentPosition(){
        if(selectedPosition < 0 || items == null || selectedPosition > items.size() - 1){
            return 0;
        }
        return selectedPosition;
    }

    public String getSearchContent(){
        return searchContent;
    }
}
