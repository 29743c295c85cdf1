package com.vallaren.view.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseAdapter: finds the row's views by id once and keeps them. BaseAdapter makes
 * its holders through [creator]; an app whose adapters use a holder subclass sets a creator that
 * makes that subclass.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** Makes a holder for a row inflated from a layout. */
    public interface ViewHolderCreator {
        <VH extends BaseViewHolder> VH create(Context context, ViewGroup parent, int layoutId);
    }

    /** Inflates the layout into a plain BaseViewHolder. */
    public static ViewHolderCreator creator = new ViewHolderCreator() {
        @SuppressWarnings("unchecked")
        @Override
        public <VH extends BaseViewHolder> VH create(Context context, ViewGroup parent, int layoutId) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return (VH) new BaseViewHolder(view);
        }
    };

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}
