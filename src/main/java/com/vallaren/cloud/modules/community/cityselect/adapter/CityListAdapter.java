/*
 * Feeds a RecyclerView with a city list in which two shared marker objects, Hot_List.locationCity
 * and Hot_List.hotCity, stand for a location row and a hot-city row, and every other entry is a
 * plain city row. getItemViewType picks the row kind by reference, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. The hot row hosts a nested grid driven by
 * HotCityListAdapter. Clicks go to one CityActionListener. The mode field decides how the location
 * row looks and what its click does.
 */
package com.vallaren.cloud.modules.community.cityselect.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.cityselect.bean.Hot_List;
import com.vallaren.cloud.modules.community.cityselect.CityActionListener;
import com.vallaren.cloud.modules.community.cityselect.decoration.GridItemDecoration;
import com.vallaren.cloud.store.UserStore;
import com.vallaren.cloud.utils.ColorUtils;
import com.vallaren.utils.DensityUtils;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.BaseViewHolder2> {

    /**
     * 顶部定位和热门城市布局
     */
    private final static int viewTypeLocation = 10,
            viewTypeHot = 11;

    private final Context context;
    /**
     * Rows in display order, marker objects included; when null, getItemCount reports zero.
     */
    private List<Hot_List> cities;
    /**
     * Handed whole to each nested hot-city grid and never indexed here.
     */
    private List<Hot_List> hotCities;
    private CityActionListener listener;

    /**
     * Mode 1 shows the user's chosen city on the location row and selects it on click; mode 2
     * shows a re-locate prompt; any mode other than 1 makes a click ask the listener for a
     * location request.
     */
    private int mode;

    /**
     * @param data     数据源
     * @param hotData  热门城市数据
     * @param mode     模式
     */
    public CityListAdapter(Context context, List<Hot_List> data, List<Hot_List> hotData, int mode) {
        cities = data;
        this.context = context;
        this.hotCities = hotData;
        this.mode = mode;
    }

    /**
     * The view argument is unused, and nothing is reported while no listener is set.
     */
    private void notifyCitySelect(int position, @NonNull Hot_List city, View view) {
        if (listener != null) {
            listener.onCitySelect(position, city);
        }
    }

    /**
     * 触发位置监听
     */
    private void onLocationItemClick(Hot_List city, String userClickCityName, int userClickCityCode, int position, View view) {
        // The city here is the row's item, the shared Hot_List.locationCity marker, so in mode 1
        // its name and code are overwritten before it is reported and every reference to that
        // marker sees the new values; without a listener nothing changes.
        if (mode == 1) {
            if(listener != null){
                city.setName(userClickCityName);
                city.setCode(userClickCityCode);
                listener.onCitySelect(position, city);
            }
        } else {
            if (listener != null) {
                listener.onTryToRequestLocation();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder2 h, final int position) {
        final int p = position;

        // The three holder types are disjoint, so at most one branch runs; each branch re-reads
        // its item and stops on null.
        if (h instanceof DefaultViewHolder) {
            final DefaultViewHolder holder = (DefaultViewHolder) h;

            final Hot_List city = cities.get(position);
            if (city == null)
                return;

            holder.nameView.setText(city.getName());
            holder.nameView.setOnClickListener(v -> notifyCitySelect(p, city, v));
        }

        if (h instanceof LocationViewHolder) {
            final LocationViewHolder holder = (LocationViewHolder) h;

            Hot_List city = cities.get(position);
            if (city == null) {
                return;
            }

            // Read from UserStore on every bind and captured by the click lambda, so a click
            // reports the values the row showed at bind time, not later store changes.
            String cityName = UserStore.getInstance().getCurrentCityName();
            String userClickCityName = UserStore.getInstance().getUserClickCityName();
            int userClickCityCode = UserStore.getInstance().getUserClickCityCode();
            String tips = context.getString(R.string.Text_2123_L) + cityName;

            holder.currentCityView.setText(tips);
            // Modes 1 and 2 restyle the button; any other mode leaves its text, colour and
            // background untouched.
            if (mode != 1) {
                if (mode == 2) {
                    //重新定位
                    holder.locationView.setText(R.string.Text_2120_L);
                    holder.locationView.setTextColor(ColorUtils.getColor(context, R.color.color_DF001F));
                    holder.locationView.setBackgroundResource(R.drawable.search_location_click);
                }
            } else {
                holder.locationView.setText(userClickCityName);
                holder.locationView.setTextColor(ColorUtils.getColor(context, R.color.black));
                holder.locationView.setBackgroundResource(R.drawable.city_search_shape);
            }
            holder.locationView.setOnClickListener(v -> onLocationItemClick(city, userClickCityName, userClickCityCode, position, v));
        }

        if (h instanceof HotViewHolder) {
            final HotViewHolder holder = (HotViewHolder) h;

            Hot_List city = cities.get(position);
            if (city == null)
                return;

            // A fresh nested adapter is built on every bind and gets the listener as it is now; a
            // later setListener reaches the grid only after this row binds again.
            HotCityListAdapter hotCityListAdapter = new HotCityListAdapter(context, hotCities);
            hotCityListAdapter.setListener(listener);
            holder.hotList.setAdapter(hotCityListAdapter);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Marker rows get their own layouts; every other view type, including the default 0 from
        // the superclass, becomes a plain city row.
        if (viewType == viewTypeLocation) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.bbs_cp_list_item_location_layout, parent, false);
            return new LocationViewHolder(itemView);
        } else if (viewType == viewTypeHot) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.bbs_cp_list_item_hot_layout, parent, false);
            return new HotViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(context).inflate(R.layout.bbs_cp_list_item_default_layout, parent, false);
        return new DefaultViewHolder(itemView);
    }

    public void setListener(CityActionListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(@NonNull List<Hot_List> data, List<Hot_List> mHotData) {
        this.cities = data;
        this.hotCities = mHotData;
        // The whole list is redrawn, since both lists may have changed in any way.
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Only position 0 is redrawn, so the location row is expected at the top of the list.
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public int getItemViewType(int position) {
        final Hot_List item = cities.get(position);
        // Reference comparison: only the two static instances map to special rows; an object with
        // equal fields, such as one rebuilt by deserialization, is shown as a plain city.
        if (item == Hot_List.locationCity) {
            return viewTypeLocation;
        } else if (item == Hot_List.hotCity) {
            return viewTypeHot;
        }

        return super.getItemViewType(position);
    }

    /**
     * 根据分类的首字母获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(String sections) {
        if (cities == null || cities.isEmpty()) {
            return -1;
        }

        final int size = cities.size();
        if (TextUtils.isEmpty(sections)) {
            return -1;
        }

        // Only the first character of the query counts and is compared with each item's
        // getSection, an upper-case letter or "#". For example "Bei" finds the first item whose
        // pinyin starts with b or B, while "b" finds nothing; "#" can match a marker row, since
        // markers have empty pinyin.
        String diff = sections.substring(0, 1);
        for (int i = 0; i < size; i++) {
            String sortStr = cities.get(i).getSection().substring(0, 1);
            if (TextUtils.equals(diff, sortStr)) {
                return i;
            }
        }
        // -1 also covers a null or empty list and an empty query.
        return -1;
    }

    static class BaseViewHolder2 extends RecyclerView.ViewHolder {
        BaseViewHolder2(View itemView) {
            super(itemView);
        }
    }

    public static class LocationViewHolder extends BaseViewHolder2 {
        TextView locationView;
        TextView currentCityView;

        LocationViewHolder(View itemView) {
            super(itemView);
            locationView = itemView.findViewById(R.id.cp_list_item_location);
            currentCityView = itemView.findViewById(R.id.tvCurSelCity);
        }
    }

    public static class HotViewHolder extends BaseViewHolder2 {
        RecyclerView hotList;

        HotViewHolder(View itemView) {
            super(itemView);
            hotList = itemView.findViewById(R.id.cp_hot_list);
            hotList.setHasFixedSize(true);
            // The grid's column count and spacing come from HotCityListAdapter.SPAN_COUNT; the
            // decoration is added here, once per holder, so rebinding does not stack spacing.
            hotList.setLayoutManager(new GridLayoutManager(itemView.getContext(), HotCityListAdapter.SPAN_COUNT, RecyclerView.VERTICAL, false));
            // 10 dp is converted to pixels for the current screen density.
            int space = DensityUtils.dp2px(itemView.getContext(), 10.0F);
            hotList.addItemDecoration(new GridItemDecoration(HotCityListAdapter.SPAN_COUNT, space));
        }
    }

    public static class DefaultViewHolder extends BaseViewHolder2 {
        TextView nameView;

        DefaultViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.cp_list_item_name);
        }
    }

}
