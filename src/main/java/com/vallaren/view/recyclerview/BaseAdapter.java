/*
 * Keeps the adapter's own list of items and hands each row's item to subclasses, which supply a
 * layout id per view type and bind the data. Rows are built through the shared static
 * BaseViewHolder.creator, and setDataList swaps the whole list before refreshing every row.
 */
package com.vallaren.view.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Filled only by copying, so later changes to the list passed to setDataList are not seen
     * here.
     */
    private final ArrayList<T> dataList = new ArrayList<>();

    protected abstract int getItemViewLayoutId(int viewType);

    protected abstract void onBindData(VH vh, T t, int position);

    /**
     * A null or empty list leaves the adapter empty but still refreshes, which clears every row on
     * screen.
     */
    public final void setDataList(List<? extends T> list) {
        this.dataList.clear();
        if (list != null && list.size() > 0) {
            this.dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    public final T getData(int position) {
        // Out-of-range positions such as -1 or size() give null instead of throwing.
        if (position <= -1 || position >= this.dataList.size()) {
            return null;
        }
        return this.dataList.get(position);
    }

    /**
     * Returns the live list; editing it directly skips notifyDataSetChanged, so the caller must
     * refresh.
     */
    public final ArrayList<T> getDataList() {
        return this.dataList;
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {
        onBindData(vh, getData(position), position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder.ViewHolderCreator creator = BaseViewHolder.creator;
        Context context = viewGroup.getContext();
        return creator.create(context, viewGroup, getItemViewLayoutId(viewType));
    }
}
