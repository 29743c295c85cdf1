/*
 * Binds a flat list of examination entries into three row kinds: a section heading, a result row
 * and a closing row. getItemViewType maps each entry's visible type to a row kind. getItemView
 * first reuses or inflates a view with its holder, then fills that view from the same entry.
 * Result rows colour their status by fault state. Faulty OTA entries also get a right arrow and a
 * tap handler that opens the upgrade screen. A divider shows only when the row above is a result
 * row of the same system.
 */
package com.vallaren.cloud.modules.examination.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.ItemListAdapter;
import com.vallaren.cloud.modules.examination.bean.SmartExamineItem;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.CommonUtils;

public class ExamineReportAdapter extends ItemListAdapter<SmartExamineItem> {
    /**
     * Row kinds returned by getItemViewType, equal one for one to the entry visible-type values 0,
     * 1 and 2.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_BOTTOM = 2;

    /**
     * System of the last result row bound. Each bind updates it, but the divider is chosen from the
     * row above, so it carries no state that the divider relies on.
     */
    private String lastSystem = "";

    /**
     * Any visible type other than 0, 1 or 2 yields -1. For -1, getItemView neither inflates nor
     * binds, and returns convertView as it was passed.
     */
    @Override
    public int getItemViewType(int position) {
        SmartExamineItem item = items.get(position);
        int visibleType = item.getVisibleType();
        if (visibleType == 0) {
            return TYPE_TITLE;
        } else if (1 == visibleType) {
            return TYPE_ITEM;
        } else if (2 == visibleType) {
            return TYPE_BOTTOM;
        }
        return -1;
    }

    /**
     * Cached child views of a result row, stored on its view under tag_second so that a rebind
     * skips the findViewById lookups.
     */
    static class ItemHolder {
        View root;
        TextView titleText;
        TextView infoText;
        TextView statusText;
        View lineView;
    }

    /**
     * Holds the single text of a heading row, stored under tag_first, or of a closing row, stored
     * under tag_three.
     */
    static class TextHolder {
        TextView textView;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup viewGroup) {
        // At most one of these three holders gets set, matching the row kind, and the second
        // switch reads only that one.
        ItemHolder holder = null;
        TextHolder textHolder = null;
        TextHolder bottomHolder = null;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_TITLE:
                if (convertView != null && convertView.getTag() instanceof TextHolder) {
                    textHolder = (TextHolder) convertView.getTag(R.id.tag_first);
                } else {
                    textHolder = new TextHolder();
                    convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_exam_report_title, null);
                    textHolder.textView = (TextView) convertView.findViewById(R.id.txt_smardexd_item_head);
                    convertView.setTag(R.id.tag_first, textHolder);
                }
                break;
            case TYPE_ITEM:
                if (convertView != null && convertView.getTag() instanceof ItemHolder) {
                    holder = (ItemHolder) convertView.getTag(R.id.tag_second);
                } else {
                    holder = new ItemHolder();
                    convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_exam_report_info, null);
                    holder.root = convertView;
                    holder.titleText = convertView.findViewById(R.id.txt_smardexd_item_title);
                    holder.infoText = convertView.findViewById(R.id.txt_smardexd_item_info);
                    holder.statusText = convertView.findViewById(R.id.txt_smardexd_item_score);
                    holder.lineView = convertView.findViewById(R.id.view_smardexd_item_line);
                    convertView.setTag(R.id.tag_second, holder);
                }
                break;
            case TYPE_BOTTOM:
                if (convertView != null && convertView.getTag() instanceof TextHolder) {
                    bottomHolder = (TextHolder) convertView.getTag(R.id.tag_three);
                } else {
                    bottomHolder = new TextHolder();
                    convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_exam_report_bottom, null);
                    bottomHolder.textView = convertView.findViewById(R.id.txt_smardexd_item_bottom);
                    convertView.setTag(R.id.tag_three, bottomHolder);
                }
                break;
            default:
                break;
        }
        // The second pass fills the views after the first pass has settled on them, so a freshly
        // inflated view and a recycled one are bound by the same code.
        SmartExamineItem itemData = items.get(position);
        switch (type) {
            case TYPE_TITLE:
                textHolder.textView.setText(itemData.getSystemStr());
                break;
            case TYPE_ITEM:
                // Clears any handler left from an earlier binding of a recycled view; only the
                // faulty OTA branch below installs a new one.
                holder.root.setOnClickListener(null);
                holder.titleText.setText(itemData.getTitle());

                // An empty or null fault description hides the line with GONE, so it takes no
                // space in the row.
                if (TextUtils.isEmpty(itemData.getFaultDesc())) {
                    holder.infoText.setVisibility(View.GONE);
                } else {
                    holder.infoText.setVisibility(View.VISIBLE);
                    holder.infoText.setText(itemData.getFaultDesc());
                }

                holder.statusText.setText(itemData.getStatusDesc());

                // Faulty entries get the red status colour. Among them, only OTA-featured ones
                // also get the arrow and the tap handler.
                if (itemData.isFaults()) {
                    if (itemData.otaUpgrade()) {
                        holder.statusText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                CommonUtils.getDrawable(holder.statusText.getContext(),  R.mipmap.icon_arrow_right_grey),  null);
                        // The tag records that the arrow was set, so a later binding of this view
                        // knows to remove it when its entry no longer qualifies.
                        holder.statusText.setTag( "hasDrawable");
                        holder.root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // On tablets the tap does nothing. Otherwise it opens the upgrade
                                // screen for the vehicle serial currently held by VehicleStore.
                                if (!CommonUtils.isTablet()) {
                                    AppNavigator.startOtaUpgrade(view.getContext(), VehicleStore.getInstance().getSn());
                                }

                            }
                        });
                    } else {
                        // Removes the arrow only when the tag shows this view was given one.
                        if ("hasDrawable".equals(holder.statusText.getTag())) {
                            holder.statusText.setTag( "");
                            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(null, null,  null, null);
                        }

                    }
                    holder.statusText.setTextColor(convertView.getResources().getColor(R.color.color_ff2f23));
                } else {
                    // Non-faulty rows likewise drop an arrow left from an earlier binding before
                    // taking the dark text colour.
                    if ("hasDrawable".equals(holder.statusText.getTag())) {
                        holder.statusText.setTag( "");
                        holder.statusText.setCompoundDrawablesWithIntrinsicBounds(null, null,  null, null);
                    }
                    holder.statusText.setTextColor(convertView.getResources().getColor(R.color.color_292929));
                }

                // The divider is hidden on the first row of each system and shown on the following
                // rows of that system. It compares against the row above, so bind order does not matter.
                boolean sameSystemAbove = position > 0 && getItemViewType(position - 1) == TYPE_ITEM
                        && TextUtils.equals(items.get(position - 1).getSystem(), itemData.getSystem());
                lastSystem = itemData.getSystem();
                // Example: for rows heading, brake (A), light (A), motor (B), brake and motor get
                // an invisible divider and light a visible one. INVISIBLE keeps the divider's
                // layout space, unlike GONE.
                if (!sameSystemAbove) {
                    holder.lineView.setVisibility(View.INVISIBLE);
                } else {
                    holder.lineView.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_BOTTOM:
                // The closing row shows the entry's title, not its system string.
                bottomHolder.textView.setText(itemData.getTitle());
            default:
                break;
        }
        return convertView;
    }

}
