/*
 * Binds a list of pressure samples to TireKLineItemView cells, each cell drawing the curve segment
 * from the previous sample to its own. The vertical range and unit are held here and applied to
 * every cell on bind. setRange does not notify, so the caller must refresh the cells afterwards.
 */
package com.vallaren.cloud.modules.tirepressure.view.ontimemonitor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureData;

import java.util.ArrayList;

public class TireKLineAdapter extends RecyclerView.Adapter {

    private ArrayList<TirePressureData> items = new ArrayList<>();
    private float maxValue = 4;
    private float minValue = 0;
    private String unit = "bar";

    public TireKLineAdapter() {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TireKLineItemViewHolder extends RecyclerView.ViewHolder {
        TireKLineItemView klineItem;

        public TireKLineItemViewHolder(@NonNull View itemView) {
            super(itemView);
            klineItem = itemView.findViewById(R.id.klineItem);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        TireKLineItemViewHolder vh = (TireKLineItemViewHolder) viewHolder;
        // Set on every bind so that a recycled cell picks up any range changed since it was last
        // bound.
        vh.klineItem.setRange(maxValue, minValue, unit);
        TirePressureData point = items.get(i);
        // The first item has no predecessor and gets a null start point.
        if (i > 0) {
            TirePressureData prePoint = items.get(i - 1);
            vh.klineItem.setPoints(prePoint, point);
        } else {
            vh.klineItem.setPoints(null, point);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflate = LayoutInflater.from(viewGroup.getContext());
        View root = inflate.inflate(R.layout.tire_kline_item_view, viewGroup, false);
        return new TireKLineItemViewHolder(root);
    }

    /**
     * Every existing position shifts by data.size(), so the whole list is refreshed.
     */
    public void prependPoints(ArrayList<TirePressureData> data) {
        items.addAll(0, data);
        notifyDataSetChanged();
    }

    /**
     * With preIndex -1 and more than two items, the new last position is inserted and the previous
     * last one is rebound. Any other case refreshes everything.
     */
    public void addPoint(TirePressureData point, int preIndex) {
        items.add(point);
        if (preIndex != -1) {
            notifyDataSetChanged();
        } else if (items.size() > 2) {
            // The old last item is rebound because the decoration treats the last position
            // specially, giving it a right inset and the end marker, and that position has just
            // moved to the new item.
            notifyItemChanged(items.size() - 2);
            notifyItemInserted(items.size() - 1);
        } else {
            notifyDataSetChanged();
        }

    }

    public void setPoints(ArrayList<TirePressureData> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setRange(float maxValue, float minValue, String unit) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.unit = unit;
    }

}
