/*
 * Shows a list of NiuCardBean entries, each drawn by a NiuCardItemView that is built in code
 * rather than inflated. setCards replaces the adapter's own list and redraws everything. Each bind
 * fills the view and sets a click listener. That listener drops rapid repeat taps and passes the
 * position, the item view and the card to the registered OnCardClickListener.
 */
package com.vallaren.cloud.modules.pocket.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.modules.pocket.bean.NiuCardBean;
import com.vallaren.cloud.modules.pocket.view.NiuCardItemView;
import com.vallaren.view.ViewUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡卷显示列表适配器
 */
public class NiuCardListAdapter extends RecyclerView.Adapter{

    /**
     * Owned by the adapter; setCards copies the caller's elements into it, so later changes to the
     * caller's list have no effect until setCards is called again.
     */
    private ArrayList<NiuCardBean> cards = new ArrayList<>();
    private Context context;
    private OnCardClickListener clickListener;

    public NiuCardListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns CardViewHolder, so this branch is the one taken.
        if (holder instanceof CardViewHolder) {
            final NiuCardBean card = cards.get(position);
            ((CardViewHolder) holder).bind(card);
            // A new listener is set on every bind, capturing the position and card of that bind;
            // the click reports those values, not the holder's current adapter position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ViewUtils.isFastClick filters out taps that come too close together, so one
                    // tap does not open a card twice.
                    if(ViewUtils.isFastClick()){
                        return;
                    }
                    if(clickListener != null){
                        // The cast holds because every item view is created as a NiuCardItemView
                        // in onCreateViewHolder.
                        clickListener.onCardClick(position, (NiuCardItemView)holder.itemView, card);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NiuCardItemView view = new NiuCardItemView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (Build.VERSION.SDK_INT >= 21) {
            // setTransitionName exists from API 21, hence the version guard; every item gets the
            // same name.
            view.setTransitionName("cardImgTransition");
        }
        return new CardViewHolder(view);
    }

    /**
     * data must be non-null, since ArrayList.addAll throws NullPointerException on null.
     */
    public void setCards(List<NiuCardBean> data){
        cards.clear();
        cards.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnCardClickListener(OnCardClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface OnCardClickListener {
        void onCardClick(int index, NiuCardItemView view, NiuCardBean niuCard);
    }

    private static class CardViewHolder extends RecyclerView.ViewHolder {

        public CardViewHolder(NiuCardItemView itemView) {
            super(itemView);
        }

        void bind(NiuCardBean niuCard){
            if(itemView instanceof NiuCardItemView){
                ((NiuCardItemView)itemView).bindNiuCard(niuCard);
            }
        }
    }
}
