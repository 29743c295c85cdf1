/*
 * Turns a flat list of VehicleIdInfoChild beans into list rows of two kinds: a group title row and
 * a detail card. getItemViewType maps each bean's type to a layout. getItemView reuses or inflates
 * that layout, caches its view lookups in a holder stored as a keyed view tag, then fills the
 * card's labels and values according to the bean's idType. A card's divider is chosen by comparing
 * its title with the bean just before it, so beans of one group have to sit next to each other,
 * right after their title bean.
 */
package com.vallaren.cloud.modules.carmanager.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseListAdapter;
import com.vallaren.cloud.modules.carmanager.bean.VehicleIDInfoBean;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.DateUtils;
import com.vallaren.utils.AccountFormatUtils;

/**
 * 车辆识别码适配器
 *
 */
public class VehicleIdInfoAdapter extends BaseListAdapter<VehicleIDInfoBean.VehicleIdInfoChild> {
    /**
     * Row kinds returned by getItemViewType; they match the bean type values 0 and 1 one to one.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;

    /**
     * Cached lookups for a title row, kept under the R.id.tag_first tag so findViewById runs only
     * once per inflated view.
     */
    static class TitleViewHolder {
        TextView titleText;
        View dividerView;
    }

    /**
     * Cached lookups for a detail card with four label and value pairs; line4Layout wraps the
     * fourth pair so it can be hidden as a whole, and the holder is kept under R.id.tag_second.
     */
    static class IdInfoViewHolder {
        TextView line1Text, line2Text, line3Text;
        TextView item1Text, item2Text, item3Text;
        TextView line4Text, item4Text;
        View line4Layout;
        View dividerView;
    }

    /**
     * Title of the row bound most recently. An item row's divider depends on the row just before
     * it in the list, so it follows list position, not binding order.
     */
    private String lastTitle = "";

    /**
     * Builds or reuses the row view for position and binds it. The card branch also reads the bean
     * at position minus one, so the result depends on list order. Both holders start null and only
     * the one that matches the row type is set, so the binding below touches only that holder.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getItemViewType(position);

        IdInfoViewHolder holder = null;
        TitleViewHolder headHolder = null;

        // A passed-in view is reused only when it carries a plain tag; the holder is then read
        // from the tag key that matches this row's type, which assumes the recycled view was built
        // for the same type.
        if (view != null && view.getTag() != null) {
            if (type == TYPE_TITLE) {
                headHolder = (TitleViewHolder) view.getTag(R.id.tag_first);
            } else if (type == TYPE_ITEM) {
                holder = (IdInfoViewHolder) view.getTag(R.id.tag_second);
            }
        } else {
            if (type == TYPE_TITLE) {
                headHolder = new TitleViewHolder();
                // With a null root, the layout's own root layout parameters from the XML are not
                // applied.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_report_title, null);
                headHolder.titleText = view.findViewById(R.id.txt_smardexd_item_head);
                headHolder.dividerView = view.findViewById(R.id.view_smartexd_line);
                // The title divider is hidden once at creation and is never shown again by this
                // adapter.
                headHolder.dividerView.setVisibility(View.INVISIBLE);

                view.setTag(R.id.tag_first, headHolder);
            } else if (type == TYPE_ITEM) {
                holder = new IdInfoViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_idinfo, null);
                holder.item1Text = view.findViewById(R.id.txt_idinfo_item1);
                holder.item2Text = view.findViewById(R.id.txt_idinfo_item2);
                holder.item3Text = view.findViewById(R.id.txt_idinfo_item3);
                holder.line1Text = view.findViewById(R.id.txt_idinfo_line1);
                holder.line2Text = view.findViewById(R.id.txt_idinfo_line2);
                holder.line3Text = view.findViewById(R.id.txt_idinfo_line3);
                holder.line4Layout = view.findViewById(R.id.llIdInfoLine4);
                holder.line4Text = view.findViewById(R.id.txt_idinfo_line4);
                holder.item4Text = view.findViewById(R.id.txt_idinfo_item4);
                holder.dividerView = view.findViewById(R.id.view_idinfo_divider);

                view.setTag(R.id.tag_second, holder);

            }
        }


        // Both row types read the same bean: a title row uses only its title, and a card uses the
        // rest.
        VehicleIDInfoBean.VehicleIdInfoChild info = getItems().get(position);
        if (type == TYPE_TITLE) {
            headHolder.titleText.setText(info.getTitle());
            lastTitle = info.getTitle();

        } else if (type == TYPE_ITEM) {
            // The first item under a new title hides its divider. Later items with the same
            // title show it, which separates items within one group.
            String prevTitle = position > 0 ? getItems().get(position - 1).getTitle() : "";
            if (!TextUtils.equals(prevTitle, info.getTitle())) {
                lastTitle = info.getTitle();
                holder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }


            // idType 1 cards show sku, the getBms_id value and the first and last use times; the
            // fourth line is always shown for this type.
            if (info.getIdType() == 1) {
                holder.line1Text.setText(view.getContext().getString(R.string.PN_135));
                holder.line2Text.setText(view.getContext().getString(R.string.PN_129));
                holder.line3Text.setText(view.getContext().getString(R.string.C8_3_Title_05_20));
                holder.line4Text.setText(view.getContext().getString(R.string.C8_3_Title_06_20));

                holder.item1Text.setText(info.getSku());
                holder.item2Text.setText(info.getBms_id());
                // Both times use the pattern yyyy-MM-dd, HH:mm through DateUtils.formatDateOrDash.
                holder.item3Text.setText(DateUtils.formatDateOrDash(info.getFirstUseDate(), "yyyy-MM-dd, HH:mm"));
                holder.item4Text.setText(DateUtils.formatDateOrDash(info.getLastUseDate(), "yyyy-MM-dd, HH:mm"));
                CommonUtils.setVisibilityIfChanged(holder.line4Layout, View.VISIBLE);
            } else if (info.getIdType() == 2) {
                holder.line1Text.setText(view.getContext().getString(R.string.C8_2_Title_03_24));
                holder.item1Text.setText(info.getMaster());
                // The contact line prefers the phone. Only when the phone is empty does the card
                // show the masked email under the email label; otherwise it shows the phone masked
                // together with its country code.
                if (TextUtils.isEmpty(info.getPhone())) {
                    holder.line2Text.setText(view.getContext().getString(R.string.E1_2_Title_04_20));
                    holder.item2Text.setText(AccountFormatUtils.INSTANCE.maskEmail(info.getEmail()));
                } else {
                    holder.line2Text.setText(view.getContext().getString(R.string.A2_1_Title_02_24));
                    holder.item2Text.setText(AccountFormatUtils.INSTANCE.maskPhone(info.getPhone(), info.getCountryCode()));
                }

                holder.line3Text.setText(view.getContext().getString(R.string.C8_12_Title_02_20));
                String date = info.getDate();
                // A range string keeps only its part before the first tilde, so A~B becomes A.
                // When that part is empty, as in ~B, the full original string is shown instead.
                // Strings without a tilde, and null, pass through unchanged.
                if (date != null && date.contains("~")) {
                    String oldDate = date;
                    // The -1 limit keeps trailing empty parts, so a string containing a tilde
                    // always splits into at least two elements and index 0 is always present.
                    date = date.split("~", -1)[0];
                    if (date == null || date.length() <= 0) {
                        date = oldDate;
                    }
                }
                holder.item3Text.setText(date);

                // Both branches set line4Layout's visibility explicitly, so a card reused from an
                // earlier binding ends up in the right state: hidden when the bind type is empty,
                // shown with its label and value otherwise.
                if (TextUtils.isEmpty(info.getBindType())) {
                    CommonUtils.setVisibilityIfChanged(holder.line4Layout, View.GONE);
                } else {
                    CommonUtils.setVisibilityIfChanged(holder.line4Layout, View.VISIBLE);
                    holder.line4Text.setText(view.getContext().getString(R.string.C8_12_Title_03_20));
                    holder.item4Text.setText(info.getBindType());
                }
            }
        }


        return view;
    }

    /**
     * Maps the bean's type to a row kind: 0 gives TYPE_TITLE, 1 gives TYPE_ITEM and any other
     * value gives -1, for which getItemView binds nothing.
     */
    @Override
    public int getItemViewType(int position) {
        int type = getItems().get(position).getType();
        if (0 == type) {
            return TYPE_TITLE;
        } else if (1 == type) {
            return TYPE_ITEM;
        }
        return -1;
    }
}
