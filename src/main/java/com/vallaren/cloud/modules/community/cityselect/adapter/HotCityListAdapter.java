/*
 * Shows a list of hot cities as grid cells and reports a tapped cell to a CityActionListener with
 * its index and item. The list is fixed in the constructor, so new data needs a new adapter, which
 * is how the outer city list uses it; the listener is read at click time.
 */
package com.vallaren.cloud.modules.community.cityselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.cityselect.bean.Hot_List;
import com.vallaren.cloud.modules.community.cityselect.CityActionListener;

import java.util.List;

public class HotCityListAdapter extends RecyclerView.Adapter<HotCityListAdapter.GridViewHolder> {

    /**
     * Also used by the outer adapter's GridLayoutManager and item decoration, so both grids agree
     * on columns.
     */
    public final static int SPAN_COUNT = 4;

    private final Context context;
    private final List<Hot_List> cities;
    private CityActionListener listener;

    public HotCityListAdapter(Context context, List<Hot_List> data) {
        this.context = context;
        this.cities = data;
    }

    private void onCityClick(int position, Hot_List city, View view) {
        if (listener != null) {
            listener.onCitySelect(position, city);
        }
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // The index comes from the holder's layout position rather than the position argument, and
        // the same value is passed to the click callback.
        int layoutPosition = holder.getLayoutPosition();
        final Hot_List item = cities.get(layoutPosition);
        if (item == null)
            return;

        holder.nameView.setText(item.getName());
        // The whole cell frame takes the click, not just the text; null items are left unbound.
        holder.itemLayout.setOnClickListener(v -> onCityClick(layoutPosition, item, v));
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.bbs_cp_grid_item_layout, parent, false);
        return new GridViewHolder(itemView);
    }

    public void setListener(CityActionListener listener) {
        this.listener = listener;
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        FrameLayout itemLayout;
        TextView nameView;

        public GridViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cp_grid_item_layout);
            nameView = itemView.findViewById(R.id.cp_gird_item_name);
        }
    }

}
