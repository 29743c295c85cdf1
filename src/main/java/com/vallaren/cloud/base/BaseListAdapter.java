/*
 * Backs a ListView with the caller's own List, not a copy. setItems and setData store that
 * reference and call notifyDataSetChanged, and every adapter override reads it through getItems.
 * Row views come from the subclass's getItemView, and each row id is its position.
 */
package com.vallaren.cloud.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 列表适配器基类: the list of a ListView, filled with setData (or setItems).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private List<T> data;

    public List<T> getItems() {
        return data;
    }

    public void setItems(final List<T> list) {
        data = list;
        notifyDataSetChanged();
    }

    public void setData(final List<T> list) {
        setItems(list);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        final List<T> list = getItems();
        return list != null ? list.size() : 0;
    }

    @Nullable
    @Override
    public T getItem(final int i) {
        final List<T> list = getItems();
        // A null list or a position outside 0..size-1 gives null instead of an exception, e.g. -1
        // or 3 on a three-item list.
        return list != null && i > -1 && i < list.size() ? list.get(i) : null;
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @Override
    public View getView(final int i, final View view, final ViewGroup viewGroup) {
        return getItemView(i, view, viewGroup);
    }
}
