/*
 * Adapts a mixed list for a RecyclerView with sticky headers. Entries whose sectionType is 0 are
 * drawn as group titles, and entries of type 1 as country rows with name, "+" phone code and a
 * flag decoded from assets. The view type of each position is the entry's sectionType.
 * onCreateViewHolder turns that type into a header or item holder, and onBindViewHolder casts the
 * holder back according to the same value. getHeaderId gives the base StickyAdapter each row's
 * sectionId. The sticky header is created through the ordinary type-0 path and bound from the row
 * at the header position. Tapping a country row hands that entry to activity.chooseCountryItem.
 */
package com.vallaren.cloud.common.countrycode;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.adapter.sticky.StickyAdapter;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.log.NiuLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import config.ThemeManager;

public class CountryStickSectionAdapter extends StickyAdapter<RecyclerView.ViewHolder,RecyclerView.ViewHolder> implements SectionIndexer {

    /**
     * Public and read on every adapter call. Code that replaces or edits it has to notify the
     * adapter so that the RecyclerView sees the change.
     */
    public List<SortableCountry> items = new ArrayList<>();
    /**
     * Serves as the Context for colors, strings and assets, and also receives country clicks.
     */
    private final CountryActivity activity;

    /**
     * Holder for title rows and for the sticky header. Both use the header layout.
     */
    public static class HeaderViewholder extends RecyclerView.ViewHolder{
        TextView titleView;
        FrameLayout parentLayout;
        HeaderViewholder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.country_catalog);
            parentLayout = itemView.findViewById(R.id.countryParentLayout);
        }
    }

    /**
     * Holder for country rows. It caches the child views of the item layout.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView flagView;
        TextView catalogView;
        TextView numberView;
        LinearLayout parentLayout;
        View dividerView;

        ItemViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.country_name);
            flagView = itemView.findViewById(R.id.countryFlagIv);
            catalogView = itemView.findViewById(R.id.country_catalog);
            numberView = itemView.findViewById(R.id.country_number);
            parentLayout = itemView.findViewById(R.id.countryParentLayout);
            dividerView = itemView.findViewById(R.id.country_divider);
        }
    }

    public CountryStickSectionAdapter(CountryActivity mContext)
    {
        activity = mContext ;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override

    public int getItemViewType(int position) {
        // The value here decides which holder onCreateViewHolder builds for the position.
        return items.get(position).sectionType;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        // The "#" section always maps to position 0. Other characters map to the first row whose
        // upper-cased key starts with them, or to -1 if there is none.
        if(sectionIndex == '#')
            return 0 ;

        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = items.get(i).sortKey.toUpperCase(Locale.CHINESE);
            if (TextUtils.isEmpty(sortStr))
                continue;
            char firstChar = sortStr.charAt(0);

            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {

        // Returns the character code of the key's first character, e.g. "C" gives 67, or -1 for an
        // empty key.
        String sortStr = items.get(position).sortKey;
        if(!TextUtils.isEmpty(sortStr))
            return sortStr.charAt(0);

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    @SuppressLint("")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final SortableCountry item = items.get(position);

        // Null entries leave the holder unchanged.
        if (item == null)
            return;

        final int sectionType = item.sectionType;
        boolean isLightTheme = ThemeManager.getInstance().isLightMode();

        // 处理分割栏
        if (sectionType == 0 ) {
            // This cast holds because type 0 always creates a HeaderViewholder in
            // onCreateViewHolder.
            HeaderViewholder viewholder = (HeaderViewholder) holder;

            if(isLightTheme) {
                viewholder.parentLayout.setBackgroundColor(AppInfo.getColor(activity, R.color.app_bg_light));
                viewholder.titleView.setTextColor(AppInfo.getColor(activity, R.color.l_black));
            }else {
                viewholder.parentLayout.setBackgroundColor(AppInfo.getColor(activity, R.color.app_bg_dark));
                viewholder.titleView.setTextColor(AppInfo.getColor(activity, R.color.i_white_alpha80));
            }
            // The "#" group shows a string resource instead of the raw symbol.
            if (item.sortKey.equalsIgnoreCase("#")) {
                viewholder.titleView.setText(activity.getString(R.string.A2_3_Title_01_40));
            } else
                viewholder.titleView.setText(item.sortKey);
        }else if(sectionType == 1){
            // This cast holds because any type other than 0 or 2 creates an ItemViewHolder. Type 2
            // rows match neither branch and are not bound here.
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // Colors are set again on every bind, because a recycled holder may still carry the
            // other theme's colors.
            if(isLightTheme) {
                itemHolder.parentLayout.setBackgroundColor(AppInfo.getColor(activity, R.color.i_white));
                itemHolder.catalogView.setBackgroundColor(AppInfo.getColor(activity, R.color.app_bg_light));
                itemHolder.catalogView.setTextColor(AppInfo.getColor(activity, R.color.l_black));
                itemHolder.nameView.setTextColor(AppInfo.getColor(activity, R.color.l_black));
                itemHolder.dividerView.setBackgroundColor(AppInfo.getColor(activity, R.color.app_bg_light));
            }else {
                itemHolder.parentLayout.setBackgroundColor(AppInfo.getColor(activity,R.color.color_303133));
                itemHolder.catalogView.setBackgroundColor(AppInfo.getColor(activity, R.color.app_bg_dark));
                itemHolder.catalogView.setTextColor(AppInfo.getColor(activity, R.color.i_white_alpha80));
                itemHolder.nameView.setTextColor(AppInfo.getColor(activity, R.color.i_white));
                itemHolder.dividerView.setBackgroundColor(AppInfo.getColor(activity, R.color.app_bg_dark));
            }

            itemHolder.nameView.setText(item.name);
            itemHolder.numberView.setText("+"+item.phoneCode);
            String countryFlag = item.getFlag();
            if(TextUtils.isEmpty(countryFlag)){
                itemHolder.flagView.setImageResource(0);
            }else {
                // The tag holds the asset name of the last decoded flag. Decoding is skipped when
                // a recycled holder already shows it.
                if(itemHolder.flagView.getTag() == null || !itemHolder.flagView.getTag().equals(countryFlag)) {
                    InputStream is = null;
                    try {
                        is = activity.getAssets().open("country_pic/" + countryFlag);
                        Bitmap bm = BitmapFactory.decodeStream(is);
                        itemHolder.flagView.setImageBitmap(bm);
                        // The tag is set only after a successful decode, so a failed load is tried
                        // again on the next bind.
                        itemHolder.flagView.setTag(countryFlag);
                    } catch (Exception e) {
                        NiuLog.warn("SectionAdapter", "get country flag($countryFlag) fail.");
                    } finally {
                        // The stream is closed whether decoding succeeded or threw.
                        try {
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A new listener is set on each bind. It captures the entry bound now, so a recycled
            // view reports its current entry.
            itemHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.chooseCountryItem(item);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Types 0 and 2 share the header layout. Every other type uses the item layout.
        if (viewType == 0 || viewType == 2) {
            view = inflater.inflate(R.layout.common_country_code_header, parent, false);
            return new HeaderViewholder(view);
        }else {
            view = inflater.inflate(R.layout.common_country_code_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public int getHeaderId(int itemPosition) {
        // Rows report their sectionId to the base adapter as the id of their header.
        return items.get(itemPosition).sectionId;
    }

    @Override
    @SuppressLint("")
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPosition) {
        // The header text comes from this row's sortKey. For a country row, that key was copied
        // from firstCode.
        SortableCountry item = items.get(headerPosition);
        if (item == null)
            return;

        HeaderViewholder viewholder = (HeaderViewholder) holder;
        if(ThemeManager.getInstance().isLightMode()) {
            viewholder.parentLayout.setBackgroundColor(AppInfo.getColor(activity, R.color.app_bg_light));
            viewholder.titleView.setTextColor(AppInfo.getColor(activity, R.color.l_black));
        }else {
            viewholder.parentLayout.setBackgroundColor(AppInfo.getColor(activity, R.color.app_bg_dark));
            viewholder.titleView.setTextColor(AppInfo.getColor(activity, R.color.i_white_alpha80));
        }
        if (item.sortKey.equalsIgnoreCase("#")) {
            viewholder.titleView.setText(activity.getString(R.string.A2_3_Title_01_40));
        } else
            viewholder.titleView.setText(item.sortKey);

    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        // Type 0 gives a HeaderViewholder, which is what bindHeaderViewHolder casts the holder to.
        return createViewHolder(parent, 0);
    }
}
