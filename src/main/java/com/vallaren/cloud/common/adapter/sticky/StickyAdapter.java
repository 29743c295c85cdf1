/*
 * RecyclerView adapter contract for a pinned header: a header id for each item position, plus
 * creating and binding the header's view holder.
 */
package com.vallaren.cloud.common.adapter.sticky;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class StickyAdapter<SVH extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract int getHeaderId(int position);

    public abstract SVH createHeaderViewHolder(ViewGroup parent);

    public abstract void bindHeaderViewHolder(SVH vh, int headerId);
}
