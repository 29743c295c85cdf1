/*
 * Backs a RecyclerView of car cards with an internal list of CarManageBean that setData replaces
 * wholesale and updateItem patches by matching sn. Each card is inflated from item_garage at the
 * width given to the constructor, and binding hands the bean to GarageItemView. Card and
 * change-icon clicks go to the single ItemClickListener, and onItemScrolled forwards paging
 * progress to a neighbouring card's view. setData, updateItem and findPositionBySn all lock on the
 * adapter instance.
 */
package com.vallaren.cloud.main.niustatus.garage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.main.niustatus.garage.view.GarageItemView;

import java.util.ArrayList;
import java.util.List;

public class NiuStateGarageAdapter extends RecyclerView.Adapter {
    /**
     * getCars returns this same instance, so outside changes to it show up here without any notify
     * call.
     */
    private ArrayList<CarManageBean> carList = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private int itemWidth;

    public NiuStateGarageAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setData(List<CarManageBean> list) {
        synchronized (this) {
            carList.clear();
            carList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void updateItem(CarManageBean data) {
        synchronized (this) {
            // findPositionBySn returns 0 when no sn matches, so the next check rejects both an
            // empty list (0 >= size 0) and a position-0 bean with a different sn; only a real
            // match is replaced.
            int position = findPositionBySn(data);
            if (position >= carList.size() || !carList.get(position).getSn().equals(data.getSn())) {
                return;
            }
            carList.remove(position);
            carList.add(position, data);
            // Every item is notified, not just this position, with the "detail" payload, which
            // routes binding to the payload overload that only calls bindData and keeps existing
            // tags and listeners.
            notifyItemRangeChanged(0, carList.size(), "detail");
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return carList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Any non-empty payload list takes the light path; an empty one falls back to the full
        // bind.
        if (payloads.size() > 0) {
            GarageViewHolder garageViewHolder = (GarageViewHolder) holder;
            CarManageBean bean = carList.get(position);
            garageViewHolder.garageItemView.bindData(bean);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_garage, parent, false);
        GarageViewHolder holder = new GarageViewHolder(convertView);
        ViewGroup.LayoutParams params = holder.garageItemView.getLayoutParams();
        params.width = itemWidth;
        // Height is whatever getUIHeight(false) returns, so all cards share one height regardless of
        // content.
        params.height = holder.garageItemView.getUIHeight(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder _holder, int position) {
        GarageViewHolder holder = (GarageViewHolder) _holder;
        final CarManageBean bean = carList.get(position);
        holder.garageItemView.bindData(bean);
        holder.garageItemView.setTag(position);
        holder.garageItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is looked up again at click time; getItem
                // returns null if it is now outside the list, which suppresses the callback.
                CarManageBean current = getItem(position);
                if (null != itemClickListener && null != current) {
                    itemClickListener.onItemClick(position, current);
                }
            }
        });
        holder.garageItemView.getChangeCarIconBtn().setOnClickListener(v -> {
            // Uses the bean captured at bind time; updateItem only swaps in beans with the same
            // sn, so the reported sn stays right.
            onCarIconClicked(bean, v);
        });
    }

    private void onCarIconClicked(CarManageBean bean, View view) {
        if (null != itemClickListener && null != bean) {
            itemClickListener.onCarIconClick(bean.getSn());
        }
    }

    /**
     * The sign of offsetP picks the neighbour: zero or positive sends progress to the card at
     * newPosition + 1, negative to the one at newPosition - 1. Cards not currently laid out come
     * back null and are skipped. For newPosition 2 and offsetP 0.3, card 3 gets
     * onPageScrolled(accuracy, 0.3, 2, 3).
     */
    public void onItemScrolled(int accuracy, float offsetP, int newPosition, RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (null != layoutManager) {
            View currentView = layoutManager.findViewByPosition(newPosition + 1);

            View oldView = layoutManager.findViewByPosition(newPosition - 1);

            if (offsetP >= 0) {
                if (null != currentView) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(currentView);
                    if (viewHolder instanceof GarageViewHolder) {
                        GarageViewHolder holder = (GarageViewHolder) viewHolder;
                        holder.garageItemView.onPageScrolled(accuracy, offsetP, newPosition, newPosition + 1);
                    }
                }
            } else {
                if (null != oldView) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(oldView);
                    if (viewHolder instanceof GarageViewHolder) {
                        GarageViewHolder holder = (GarageViewHolder) viewHolder;
                        holder.garageItemView.onPageScrolled(accuracy, offsetP, newPosition, newPosition - 1);
                    }
                }
            }
        }
    }

    public ArrayList<CarManageBean> getCars() {
        return carList;
    }

    /**
     * Returns null instead of throwing for negative positions or ones at or past the end.
     */
    public @Nullable
    CarManageBean getItem(int position) {
        if (position > -1 && position < carList.size()) {
            return carList.get(position);
        }
        return null;
    }

    /**
     * Linear scan using equals on sn, so a listed bean with a null sn throws; callers must confirm
     * the returned index because 0 also means not found.
     */
    public synchronized int findPositionBySn(CarManageBean newCar) {
        int position = 0;
        for (int i = 0; i < carList.size(); i++) {
            CarManageBean tmp = carList.get(i);
            if (tmp.getSn().equals(newCar.getSn())) {
                return i;
            }
        }
        return position;
    }

    static class GarageViewHolder extends RecyclerView.ViewHolder {
        GarageItemView garageItemView;

        public GarageViewHolder(@NonNull View itemView) {
            super(itemView);
            garageItemView = itemView.findViewById(R.id.garageItemView);

        }
    }

    public interface ItemClickListener {
        void onCarIconClick(String sn);

        void onItemClick(int position, CarManageBean carManageBean);
    }
}
