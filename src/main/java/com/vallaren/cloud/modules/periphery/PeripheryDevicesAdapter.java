/*
 * Feeds a RecyclerView with peripheral device cards of a fixed size and forwards page-scroll
 * progress to the neighbouring card. setDevices replaces the whole list. updateDevice swaps one
 * bean by id and sends a "detail" payload, and the payload-aware bind then rebinds only the bean.
 * A full bind also sets the view tag and the click handler. The click handler looks up the
 * holder's position and bean when clicked and reports them to the listener.
 */
package com.vallaren.cloud.modules.periphery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.periphery.view.PeripheryDevicesItemView;

import java.util.ArrayList;
import java.util.List;

public class PeripheryDevicesAdapter extends RecyclerView.Adapter {
    /**
     * The width and height are applied to every card when its holder is created. They override
     * whatever size the item layout declares.
     */
    private final int itemWidth;
    private final int itemHeight;
    private ArrayList<PeripheryDeviceBean> devices = new ArrayList<>();
    private PeripheryDevicesAdapter.OnItemClickListener itemClickListener;

    public PeripheryDevicesAdapter(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void setItemClickListener(PeripheryDevicesAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // A non-empty payload, such as the "detail" sent by updateDevice, only rebinds the bean
        // and keeps the existing tag and click listener. An empty payload list falls back to the
        // full bind.
        if (payloads.size() > 0) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            PeripheryDeviceBean bean = this.devices.get(position);
            itemHolder.deviceView.bindDevice(bean);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.periphery_devices_item, parent, false);
        RecyclerView.ViewHolder holder = new ItemViewHolder(view);
        // The layout params come from inflating with the parent, so they are not null. Setting
        // them before the view is attached means the first layout already uses the fixed size.
        ViewGroup.LayoutParams layoutParams = ((ItemViewHolder) holder).deviceView.getLayoutParams();
        layoutParams.height = itemHeight;
        layoutParams.width = itemWidth;
        return holder;
    }

    /**
     * Only the neighbour on the side of the scroll is notified, never the card at leftPosition. A
     * non-negative offset goes to leftPosition + 1 and a negative offset to leftPosition - 1. If
     * that neighbour is not laid out, findViewByPosition returns null and nothing happens.
     */
    public void dispatchPageScroll(int state, float positionOffset, final int leftPosition, RecyclerView rcv) {
        RecyclerView.LayoutManager layoutManager = rcv.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View leftView, rightView;
        rightView = layoutManager.findViewByPosition(leftPosition + 1);
        leftView = layoutManager.findViewByPosition(leftPosition - 1);
        if (positionOffset >= 0f) {
            if (rightView != null) {
                RecyclerView.ViewHolder holder = rcv.getChildViewHolder(rightView);
                if (holder instanceof ItemViewHolder) {
                    ((ItemViewHolder) holder).deviceView.onPageScrolled(state, positionOffset, leftPosition, leftPosition + 1);
                }
            }
        } else if (leftView != null) {
            RecyclerView.ViewHolder holder = rcv.getChildViewHolder(leftView);
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).deviceView.onPageScrolled(state, positionOffset, leftPosition, leftPosition - 1);
            }
        }
    }

    /**
     * This returns the live backing list. Changing it directly sends no change notification to the
     * RecyclerView.
     */
    public ArrayList<PeripheryDeviceBean> getDevices() {
        return devices;
    }

    @Nullable
    public PeripheryDeviceBean getDevice(int position) {
        // The bounds check also covers RecyclerView.NO_POSITION (-1), which a holder reports while
        // its position is unknown. In that case the method returns null.
        if (position > -1 && position < devices.size()) {
            return devices.get(position);
        }
        return null;
    }

    /**
     * When no id matches, or the list is empty, the result is 0 rather than -1. Callers therefore
     * have to check the id at that index again, as updateDevice does.
     */
    public synchronized int indexOfDevice(PeripheryDeviceBean bean) {
        int changeIndex = 0;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getId().equals(bean.getId())) {
                changeIndex = i;
                break;
            }
        }
        return changeIndex;
    }

    public synchronized void setDevices(List<PeripheryDeviceBean> devices) {
        this.devices.clear();
        // Items are copied into the adapter's own list, so later changes to the caller's list have
        // no effect. A null argument throws from addAll.
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    public synchronized void updateDevice(PeripheryDeviceBean bean) {
        int index = indexOfDevice(bean);
        // Checking isEmpty first avoids calling get(0) on an empty list. The id check rejects the
        // fallback index 0. For example, with ids [a, b] and bean id c, index 0 holds a, which
        // differs from c, so nothing changes.
        if (devices.isEmpty() || !devices.get(index).getId().equals(bean.getId())) {
            return;
        }
        this.devices.remove(index);
        this.devices.add(index, bean);
        // The whole range is marked changed with the "detail" payload, so every bound card goes
        // through the partial rebind, not only the card that was replaced.
        notifyItemRangeChanged(0, devices.size(), "detail");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The click listener reads the index and bean at click time.
        int currentIndex = itemHolder.getAbsoluteAdapterPosition();
        PeripheryDeviceBean bean = this.devices.get(currentIndex);
        itemHolder.deviceView.bindDevice(bean);
        itemHolder.deviceView.setTag(currentIndex);
        itemHolder.deviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickIndex = itemHolder.getAbsoluteAdapterPosition();
                PeripheryDeviceBean clickBean = getDevice(clickIndex);
                if (itemClickListener != null && clickBean != null) {
                    itemClickListener.onItemClick(clickIndex, clickBean);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, PeripheryDeviceBean bean);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * This view is looked up by id in the inflated item layout. onCreateViewHolder resizes it
         * and both bind paths fill it.
         */
        PeripheryDevicesItemView deviceView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceView = itemView.findViewById(R.id.peripheryDeviceItemView);
        }
    }
}
