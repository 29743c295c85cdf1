/*
 * Appends one footer row of type LOAD_MORE_VIEW_TYPE after the subclass's data rows, but only
 * while getDataCount() is above zero. The footer is a LoadMoreView inflated from layout_loadmore;
 * when it is created, the adapter calls back into the attached LoadMoreRecyclerView's
 * setupLoadMoreView so that view wires up clicks and auto-loading. The footer is made to span the
 * full width in both grid and staggered layouts. The adapter must be attached to a
 * LoadMoreRecyclerView, because onAttachedToRecyclerView casts to it.
 */
package com.view.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vallaren.cloud.utils.Logger;
import com.vallaren.cloud.view.loadmore.LoadMoreView;
import com.view.R;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter {
    private static final String TAG = "LoadMoreAdapter";
    /**
     * View type reserved for the footer; subclass view types must differ from it.
     */
    public static final int LOAD_MORE_VIEW_TYPE = -100;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Set in onAttachedToRecyclerView and null before that, so a footer can only be created once
     * the adapter is attached.
     */
    protected LoadMoreRecyclerView recyclerView;


    /**
     * Points at the most recently created footer and is replaced each time a footer holder is
     * made.
     */
    private LoadMoreView loadMoreView;

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView titleView;
        LinearLayout loadMoreLayout;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loadmore);
            titleView = itemView.findViewById(R.id.loadmoreTitle);
            loadMoreLayout = itemView.findViewById(R.id.loadMoreLayout);
        }
    }

    /**
     * 数据大小
     */
    public abstract int getDataCount();

    @Override
    public int getItemCount() {
        // For example, 10 data items give 11 rows with the footer at index 10, while 0 items give
        // 0 rows and no footer.
        if (getDataCount() > 0) {
            return getDataCount() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The last row is the footer only when there is data; with no data there are no rows at
        // all.
        if (getDataCount() > 0 && position == getItemCount() - 1) {
            return LOAD_MORE_VIEW_TYPE;
        } else {
            if (super.getItemViewType(position) == LOAD_MORE_VIEW_TYPE) {
                Logger.warn(TAG, LOAD_MORE_VIEW_TYPE + " has been declared to load more.Please chose anther number.");
            }
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        super.onAttachedToRecyclerView(view);
        // Throws ClassCastException when attached to a plain RecyclerView.
        recyclerView = (LoadMoreRecyclerView) view;
        layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Replaces any existing SpanSizeLookup. In a 3-column grid the footer takes 3 spans
            // and every other row takes 1, so span sizes set by subclasses are lost.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == LOAD_MORE_VIEW_TYPE) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }


    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos);




    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // The footer gets no data binding; its text and state are driven by LoadMoreRecyclerView.
        if (viewHolder.getItemViewType() == LOAD_MORE_VIEW_TYPE) {
            // 加载更多的视图无需绑定数据
        } else {
            onBindItemViewHolder(viewHolder, pos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == LOAD_MORE_VIEW_TYPE) {
            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // The cast needs the layout's root element to be a LoadMoreView.
            loadMoreView = (LoadMoreView) inflater.inflate(R.layout.layout_loadmore, viewGroup, false);

            // Must come after loadMoreView is assigned, because setupLoadMoreView reaches the
            // footer through getLoadMoreView.
            recyclerView.setupLoadMoreView();
            return new LoadMoreViewHolder(loadMoreView);
        } else {
            return onCreateItemViewHolder(viewGroup, viewType);
        }
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == LoadMoreAdapter.LOAD_MORE_VIEW_TYPE) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

            // Missing params get staggered-grid params with full span. Existing staggered params
            // are switched to full span, and any other params are left as they are.
            if (layoutParams == null) {
                StaggeredGridLayoutManager.LayoutParams p = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p.setFullSpan(true);
                holder.itemView.setLayoutParams(p);
            } else if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;

                p.setFullSpan(true);
            }
        }
    }

    /**
     * Null until the first footer holder has been created.
     */
    public LoadMoreView getLoadMoreView(){
        return loadMoreView;
    }
}
