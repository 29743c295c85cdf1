package com.view.banner.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.view.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a banner's pages. With more than one page it loops: a copy of the last page stands
 * before the first and a copy of the first after the last, so paging can run on past either end;
 * subclasses bind by data position (onBindView's position runs 0..size-1).
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final List<T> mDatas = new ArrayList<>();
    private boolean loop = true;

    public BannerAdapter(List<T> datas) {
        setDatas(datas);
    }

    public void setDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        notifyDataSetChanged();
    }

    private boolean increases() {
        return loop && mDatas.size() > 1;
    }

    public int getRealCount() {
        return mDatas.size();
    }

    public int getRealPosition(int position) {
        return BannerUtils.getRealPosition(increases(), position, getRealCount());
    }

    public T getData(int position) {
        return mDatas.isEmpty() ? null : mDatas.get(getRealPosition(position));
    }

    @Override
    public int getItemCount() {
        return increases() ? mDatas.size() + 2 : mDatas.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int real = getRealPosition(position);
        onBindView(holder, mDatas.isEmpty() ? null : mDatas.get(real), real, getRealCount());
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T data, int position, int size);
}
