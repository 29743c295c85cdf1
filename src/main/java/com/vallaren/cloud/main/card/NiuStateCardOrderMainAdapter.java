/*
 * Feeds a RecyclerView that lets the user reorder cards and move them between two lists. Rows are
 * laid out as a header at position 0, chosen cards at positions 1 to n, a title row at n+1, and
 * the remaining cards after it. getItemViewType, onBindViewHolder and the two index helpers all
 * depend on that layout. Long-pressing a chosen card starts a drag on the ItemTouchHelper passed
 * in. A click on either kind of card is passed to that list's listener together with its bean.
 * setCardLists copies new contents in and redraws all rows. The header view is kept so that its
 * measured height can be read later.
 */
package com.vallaren.cloud.main.card;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.Dimens;
import config.ThemeManager;
import com.vallaren.cloud.main.card.bean.NiuStateCardBean;
import com.vallaren.view.ViewUtils;
import java.util.ArrayList;

/**
 * 车辆状态界面列表适配类, 拖动排序样式界面
 */
public class NiuStateCardOrderMainAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType; both card types inflate the same layout and differ
     * only in listeners and icon.
     */
    public final static int TYPE_HEADER = 1;
    public final static int TYPE_FOOTER = 2;
    private static final int TYPE_MY_CARD = 3;
    private static final int TYPE_MORE_CARD = 4;

    /**
     * Newest header view built by onCreateViewHolder, read by getHeaderHeight; null until a header
     * row has been created.
     */
    private LinearLayout headerLayout;
    /**
     * The adapter owns these lists. setCardLists copies into them and the getters return them
     * directly, so edits through a getter appear only after a notify call.
     */
    private ArrayList<NiuStateCardBean> myCardList = new ArrayList<NiuStateCardBean>();
    private ArrayList<NiuStateCardBean> moreCardList = new ArrayList<NiuStateCardBean>();
    /**
     * Both heights are pixels computed once in the constructor: 102 and 62 times Dimens.density.
     */
    private int itemHeight = 0;
    private final int titleHeight;

    private OnCardClickListener myCardClickListener;
    private OnCardClickListener moreCardClickListener;
    private ItemTouchHelper itemTouchHelper;

    public NiuStateCardOrderMainAdapter(Context context, ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
        titleHeight = (int) (Dimens.density * 62);
        itemHeight = (int) (Dimens.density * 102);
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and the title row. With 3 chosen and 2 other cards the
        // count is 7, and two empty lists still give 2.
        return myCardList.size() + moreCardList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 chosen cards, position 0 is the header, 1 to 3 are chosen cards, 4 is the title
        // row, and 5 onward are other cards.
        if (position == 0)
            return TYPE_HEADER;
        else if (position > 0 && position <= myCardList.size())
            return TYPE_MY_CARD;
        else if (position == myCardList.size() + 1)
            return TYPE_FOOTER;
        else
            return TYPE_MORE_CARD;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The header's text is set when it is created, so binding has nothing to do.
        if (type == TYPE_HEADER) {
            // nothing
        } else if (type == TYPE_FOOTER) {
            // INVISIBLE rather than GONE keeps the title row's height even when the second list is
            // empty.
            holder.itemView.setVisibility(moreCardList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        } else if (type == TYPE_MY_CARD) {
            CardViewHolder viewHolder = (CardViewHolder) holder;
            // getMyCardIndex turns position 1 into list index 0.
            bindCardHolder(myCardList.get(getMyCardIndex(position)), viewHolder);
        } else {
            CardViewHolder viewHolder = (CardViewHolder) holder;
            bindCardHolder(moreCardList.get(getMoreCardIndex(position)), viewHolder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes below are dp values multiplied by Dimens.density.
        final float wm = Dimens.density;
        if (viewType == TYPE_FOOTER) {
            // The title row sits between the two lists and is titleHeight tall, the value
            // getTitleHeight reports.
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.BOTTOM);
            textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
            textView.setPadding(0, (int) (20 * wm), 0, (int) (4 * wm));
            textView.setTextSize(25);
            textView.setTextColor(ThemeManager.Companion.getInstance().isLightMode() ? parent.getContext().getResources().getColor(R.color.light_text_color) : parent.getContext().getResources().getColor(R.color.i_white));
            textView.setText(parent.getResources().getString(R.string.B_140_C_20));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            return new TitleViewHolder(textView);
        }
        if (viewType == TYPE_HEADER) {
            LinearLayout linearLayout = new LinearLayout(parent.getContext());
            linearLayout.setGravity(Gravity.BOTTOM);
            int marginM4m = (int) (4 * wm);
            linearLayout.setPadding(0, 0, 0, marginM4m);
            // Remembered for getHeaderHeight; if the header is created again, the field points at
            // the newest view.
            headerLayout = linearLayout;
            // This minimum matches the 104-dp fallback used by getHeaderHeight before measurement.
            headerLayout.setMinimumHeight((int) (104 * wm));
            headerLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            TextView titleTv = new TextView(parent.getContext());
            ViewGroup.MarginLayoutParams tvLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (37 * wm));
            tvLayoutParams.topMargin = (int) (15 * wm);
            titleTv.setGravity(Gravity.CENTER_VERTICAL);
            titleTv.setLayoutParams(tvLayoutParams);
            titleTv.setTextSize(25);
            titleTv.setTextColor(ThemeManager.Companion.getInstance().isLightMode() ? parent.getContext().getResources().getColor(R.color.light_text_color) : parent.getContext().getResources().getColor(R.color.i_white));
            titleTv.setText(parent.getResources().getString(R.string.B_138_C_20));
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            linearLayout.addView(titleTv);

            TextView hideTv = new TextView(parent.getContext());
            ViewGroup.MarginLayoutParams tvLayoutParams2 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvLayoutParams2.topMargin = marginM4m;
            hideTv.setLayoutParams(tvLayoutParams2);
            hideTv.setTextSize(15);
            hideTv.setTextColor(ThemeManager.Companion.getInstance().isLightMode() ? parent.getContext().getResources().getColor(R.color.light_text_color) : parent.getContext().getResources().getColor(R.color.i_white));
            hideTv.setText(parent.getResources().getString(R.string.B_139_L));
            linearLayout.addView(hideTv);
            return new TitleViewHolder(linearLayout);
        }
        if (viewType == TYPE_MY_CARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.niu_state_card_order_item, parent, false);
            CardViewHolder holder = new CardViewHolder(view);
            // Returning true consumes the long press, so no click follows the start of a drag.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemTouchHelper != null) {
                        itemTouchHelper.startDrag(holder);
                    }
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because drags or data changes may have
                    // moved the holder since it was bound. NO_POSITION (-1) gives index -2 and
                    // fails the range check. The listener receives the adapter position, not the
                    // list index.
                    int pos = holder.getAdapterPosition();
                    if (getMyCardIndex(pos) >= 0 && getMyCardIndex(pos) < myCardList.size() && myCardClickListener != null) {
                        myCardClickListener.onItemClick(v, pos, myCardList.get(getMyCardIndex(pos)));
                    }
                }
            });
            return holder;
        }
        //TYPE_MORE_CARD
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.niu_state_card_order_item, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        // Without a long-click listener, cards in the second list cannot start a drag.
        holder.itemView.setOnLongClickListener(null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // With 3 chosen cards, position 5 maps to index 0 of the second list; out-of-range
                // indexes and a null listener are ignored.
                if (getMoreCardIndex(pos) >= 0 && getMoreCardIndex(pos) < moreCardList.size() && moreCardClickListener != null) {
                    moreCardClickListener.onItemClick(v, pos, moreCardList.get(getMoreCardIndex(pos)));
                }
            }
        });
        return holder;
    }

    private void bindCardHolder(NiuStateCardBean niuStateCardBean, CardViewHolder holder) {
        // Chosen cards always show the delete icon. Other cards show the add icon only when they
        // can be shown; resource 0 clears the image.
        if (holder.getItemViewType() == TYPE_MY_CARD) {
            holder.addRemoveView.setImageResource(R.mipmap.car_card_order_delete);
        } else {
            if (niuStateCardBean.isCan_show()) {
                holder.addRemoveView.setImageResource(R.mipmap.car_card_order_add);
            } else {
                holder.addRemoveView.setImageResource(0);
            }
        }

        Context context = holder.nameView.getContext();
        // The icon variant, background and text colors follow the theme. Cards that cannot be
        // shown get dimmed text and a visible reason row.
        if (ThemeManager.Companion.getInstance().isDarkMode()) {
            holder.iconView.setImageResource(CardImageHelper.CardResources.getCardIconRes(niuStateCardBean.getCard_id(), false));
            holder.bgView.setBackgroundResource(R.drawable.niu_state_card_bg_d);
            if (niuStateCardBean.isCan_show()) {
                holder.nameView.setTextColor(ViewUtils.getColor(context, R.color.white_80));
                // INVISIBLE keeps the reason row's space, so all cards share one height.
                holder.reasonView.setVisibility(View.INVISIBLE);
            } else {
                holder.nameView.setTextColor(ViewUtils.getColor(context, R.color.white_40));
                holder.reasonView.setVisibility(View.VISIBLE);
                holder.reasonView.setTextColor(ViewUtils.getColor(context, R.color.white_40));
            }
        } else {
            holder.iconView.setImageResource(CardImageHelper.CardResources.getCardIconRes(niuStateCardBean.getCard_id(), true));
            holder.bgView.setBackgroundResource(R.drawable.niu_state_card_bg_l);
            if (niuStateCardBean.isCan_show()) {
                holder.nameView.setTextColor(ViewUtils.getPrimaryTextColor());
                holder.reasonView.setVisibility(View.INVISIBLE);
            } else {
                holder.nameView.setTextColor(ViewUtils.getColor(context, R.color.niu_main_color_grey_50));
                holder.reasonView.setVisibility(View.VISIBLE);
                holder.reasonView.setTextColor(ViewUtils.getColor(context, R.color.niu_main_color_grey_50));
            }
        }

        // The reason text is updated only for cards that cannot be shown, the only case where its
        // row is visible.
        if (!niuStateCardBean.isCan_show()) {
            holder.reasonView.setText(niuStateCardBean.getReason());
        }

        // Prefers the locally resolved name for the card id and falls back to the bean's card_name
        // when that lookup is empty.
        String name = CardImageHelper.CardResources.getCardName(holder.itemView.getContext(), niuStateCardBean.getCard_id());
        holder.nameView.setText(TextUtils.isEmpty(name) ? niuStateCardBean.getCard_name() : name);
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the item's subviews once per holder so that binding does not repeat findViewById.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView reasonView;
        ImageView addRemoveView;
        ImageView iconView;
        RelativeLayout bgView;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            reasonView = (TextView) itemView.findViewById(R.id.tvReason);
            addRemoveView = (ImageView) itemView.findViewById(R.id.ivAddRemove);
            iconView = (ImageView) itemView.findViewById(R.id.ivCardIcon);
            bgView = (RelativeLayout) itemView.findViewById(R.id.bgView);
        }
    }

    /**
     * 获取已选中的卡片列表
     */
    @NonNull
    public ArrayList<NiuStateCardBean> getMyCardList() {
        // Returns the adapter's own list, not a copy.
        return myCardList;
    }

    /**
     * 获取未选中的卡片列表
     */
    @NonNull
    public ArrayList<NiuStateCardBean> getMoreCardList() {
        return moreCardList;
    }

    /**
     * 获取已选中
     *
     * @param pos RecycleView 对应点击点RV对应的点击角标
     */
    public int getMyCardIndex(int pos) {
        // Position 1 gives index 0; the header at position 0 gives -1, which click handlers
        // reject.
        return pos - 1;
    }

    /**
     * 获取未选中
     *
     * @param pos RecycleView 对应点击点RV对应的点击角标
     */
    public int getMoreCardIndex(int pos) {
        // With 3 chosen cards, position 5 gives 0 and the title row at 4 gives -1.
        return pos - myCardList.size() - 2;
    }

    /**
     * 获取 headView 高度，必须等headView 渲染后才可以
     *
     * @return mPx
     */
    public int getHeaderHeight() {
        // Before layout the measured height is 0, so the 104-dp minimum is returned instead; after
        // layout the real height is returned.
        int headerHeight = headerLayout != null ? headerLayout.getMeasuredHeight() : 0;
        return headerHeight <= 0 ? (int) (Dimens.density * 104) : headerHeight;
    }

    /**
     * 获取分割线 headView高度
     *
     * @return mPx
     */
    public int getTitleHeight() {
        return titleHeight;
    }

    /**
     * myCardList must not be null, while a null moreCardList keeps the current second list. Both
     * lists are copied, so later changes to the caller's lists do not reach the adapter. A full
     * notify is used because every row after the header may shift.
     */
    public void setCardLists(@NonNull ArrayList<NiuStateCardBean> myCardList, ArrayList<NiuStateCardBean> moreCardList) {
        this.myCardList.clear();
        this.myCardList.addAll(myCardList);
        if (moreCardList != null) {
            this.moreCardList.clear();
            this.moreCardList.addAll(moreCardList);
        }
        notifyDataSetChanged();
    }

    /**
     * position is the RecyclerView adapter position of the clicked row, not an index into the card
     * list.
     */
    public interface OnCardClickListener {
        void onItemClick(View view, int position, NiuStateCardBean niuStateCardBean);
    }

    /**
     * A null listener makes clicks on chosen cards do nothing.
     */
    public void setMyCardClickListener(OnCardClickListener itemClickListener) {
        myCardClickListener = itemClickListener;
    }

    public void setMoreCardClickListener(OnCardClickListener itemClickListener) {
        moreCardClickListener = itemClickListener;
    }

    /**
     * Fixed at 102 dp in pixels; it does not change with the rows' actual layout.
     */
    public int getItemHeight() {
        return itemHeight;
    }
}
