/*
 * List adapter base that keeps its rows in a replaceable List and passes row view creation to
 * getItemView. Counts and item lookups tolerate a null list and out-of-range positions.
 */
package com.vallaren.cloud.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class ItemListAdapter<T> extends BaseListAdapter<T> {
    protected List<T> items;
    
    public List<T> getItems() {
        return items;
    }
    
    public void setItems(final List<T> list) {
        // Only the reference is stored, so later changes to the same list show up only after
        // another notifyDataSetChanged.
        items = list;
        notifyDataSetChanged();
    }
    
    public abstract View getItemView(int position, View convertView, ViewGroup parent);
    
    @Override
    public int getCount() {
        // A null or empty list gives 0.
        return items != null && items.size() > 0 ? items.size() : 0;
    }
    
    @Nullable
    @Override
    public T getItem(final int i) {
        // Returns null for a null list or a position outside 0 to size minus one.
        if (items != null && items.size() > 0 && i > -1 && i < items.size()) {
            return items.get(i);
        }
        return null;
    }
    
    @Override
    public long getItemId(final int i) {
        // The position serves as the id, so ids follow positions, not items.
        return i;
    }
    
    @Override
    public View getView(final int i, final View view, final ViewGroup viewGroup) {
        return getItemView(i, view, viewGroup);
    }
}
