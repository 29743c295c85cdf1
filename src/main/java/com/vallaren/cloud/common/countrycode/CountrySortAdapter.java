/*
 * Adapts a list of SortableCountry entries for a ListView. It shows each entry's name, "+" phone
 * code and a flag decoded from assets. It also shows a catalog title on the first row of each
 * sort-key group. Sections are identified by the character code of the first character of sortKey.
 * getView asks both section lookups whether a row, and the row after it, starts a group. A row
 * shows the title only when it is the first row whose key begins with its character, so groups
 * appear together only if the list is ordered by sort key. Colors are chosen from the current
 * theme on every bind.
 */
package com.vallaren.cloud.common.countrycode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.log.NiuLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import config.ThemeManager;

public class CountrySortAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * Never null. The list passed in is held by reference, not copied.
     */
    private List<SortableCountry> items;

    public CountrySortAdapter(Context mContext,List<SortableCountry> list)
    {
        context = mContext ;
        if (list == null) {
            items = new ArrayList<>();
        } else {
            items = list;
        }
    }

    /**
     * A null list becomes an empty one. notifyDataSetChanged makes the view redraw from the new
     * list.
     */
    public void updateData(List<SortableCountry> list)
    {
        if (list == null) {
            items = new ArrayList<>();
        } else {
            items = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        // The "#" section always maps to the top row without scanning.
        if(sectionIndex == '#')
            return 0 ;

        for (int i = 0; i < getCount(); i++) {
            // Keys are compared in upper case, and empty keys are skipped. The method returns -1
            // when no row's key begins with the requested character.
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

    /**
     * Returns the first character of the key as stored, e.g. "B" gives 66, or -1 for an empty key.
     */
    @Override
    public int getSectionForPosition(int position) {

        String sortStr = items.get(position).sortKey;
        if(!TextUtils.isEmpty(sortStr))
            return sortStr.charAt(0);

        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section array is offered, so callers must use the two position/section lookups
        // instead.
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View Item = null;
        // A new row inflates its layout once and caches the child views in its tag. A recycled row
        // reuses that cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            Item = LayoutInflater.from(context).inflate(R.layout.common_country_code_item,null);
            holder.catalogView =  Item.findViewById(R.id.country_catalog);
            holder.nameView =  Item.findViewById(R.id.country_name);
            holder.numberView =  Item.findViewById(R.id.country_number);
            holder.dividerView =  Item.findViewById(R.id.country_divider);
            holder.flagView =  Item.findViewById(R.id.countryFlagIv);
            holder.parentLayout = Item.findViewById(R.id.countryParentLayout);
            Item.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            Item = convertView;
        }

        int section = getSectionForPosition(position);
        // This row shows the title only when it is the first of its section. For keys "A", "A",
        // "B", row 2 has section 66 and getPositionForSection(66) is 2, so the title is shown. Row
        // 1 gets 0, which is not 1, so its title is hidden.
        if (section != -1 && position == getPositionForSection(section)) {

            holder.catalogView.setVisibility(View.VISIBLE);

            SortableCountry item = items.get(position);
            // The "#" group shows a string resource instead of the raw symbol.
            if(item.sortKey.equalsIgnoreCase("#")) {
                holder.catalogView.setText(context.getString(R.string.A2_3_Title_01_40));
            }else
                holder.catalogView.setText(item.sortKey);
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }

        // The last row has no following row, so its divider visibility is left as it was.
        if (position < items.size() - 1) {
            int nextPosition = position + 1;
            int nextSection = getSectionForPosition(nextPosition);
            // The divider is hidden when the next row starts a new section, so a title row never
            // sits right under a divider.
            if (nextPosition == getPositionForSection(nextSection)) {//符合
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

        }

        // Colors are set again on every bind, because a recycled row may still carry the other
        // theme's colors.
        boolean isLightTheme = ThemeManager.getInstance().isLightMode();
        if (isLightTheme) {
            holder.parentLayout.setBackgroundColor(AppInfo.getColor(context, R.color.i_white));
            holder.catalogView.setBackgroundColor(AppInfo.getColor(context, R.color.app_bg_light));
            holder.catalogView.setTextColor(AppInfo.getColor(context, R.color.l_black));
            holder.nameView.setTextColor(AppInfo.getColor(context, R.color.l_black));
            holder.dividerView.setBackgroundColor(AppInfo.getColor(context, R.color.app_bg_light));
        } else {
            holder.parentLayout.setBackgroundColor(AppInfo.getColor(context, R.color.color_303133));
            holder.catalogView.setBackgroundColor(AppInfo.getColor(context, R.color.app_bg_dark));
            holder.catalogView.setTextColor(AppInfo.getColor(context, R.color.i_white_alpha80));
            holder.nameView.setTextColor(AppInfo.getColor(context, R.color.i_white));
            holder.dividerView.setBackgroundColor(AppInfo.getColor(context, R.color.app_bg_dark));
        }

        SortableCountry country = items.get(position);
        holder.nameView.setText(country.name);
        holder.numberView.setText("+"+country.phoneCode);

        String countryFlag = country.getFlag();
        // The tag is reset to "" so that a later row reusing this view will decode its own flag.
        if(TextUtils.isEmpty(countryFlag)){
            holder.flagView.setImageResource(0);
            holder.flagView.setTag("");
        }else{
            // The tag holds the asset name of the flag currently shown. Decoding is skipped when a
            // recycled row already shows the same flag.
            if(holder.flagView.getTag() == null || !holder.flagView.getTag().equals(countryFlag)) {
                InputStream is = null;
                try {
                    is = Item.getContext().getAssets().open("country_pic/" + countryFlag);
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    holder.flagView.setImageBitmap(bm);
                    // The tag is set only after a successful decode, so a failed load is tried
                    // again on the next bind.
                    holder.flagView.setTag(countryFlag);
                } catch (Exception e) {
                    NiuLog.warn("CountrySortAdapter", "get country flag($countryFlag) fail.");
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

        return Item;
    }

    /**
     * Holds a row's child views so they are looked up once per inflated row, not on every bind.
     */
    public static class ViewHolder {
        public TextView catalogView;
        public TextView nameView;
        public TextView numberView;
        public View dividerView;
        public ImageView flagView;
        public LinearLayout parentLayout;
    }
}
