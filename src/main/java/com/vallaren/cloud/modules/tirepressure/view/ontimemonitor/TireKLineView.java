/*
 * Hosts the live pressure curve as a horizontal RecyclerView whose items are curve segments. It
 * keeps its own list of samples and applies each change to that list, the decoration and the
 * adapter in the same order, so a position means the same sample in all three. setPoints loads a
 * full series and jumps to its end, and prependPoints adds older samples in front. addPoint
 * appends a new sample and follows it only when the user is already at the end.
 */
package com.vallaren.cloud.modules.tirepressure.view.ontimemonitor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.modules.tirepressure.data.TirePressureData;

import java.util.ArrayList;

public class TireKLineView extends RecyclerView {
    private static final String TAG = "KLineView";
    private LinearLayoutManager layoutManager;

    private TireKLineItemDecoration decoration;
    private ArrayList<TirePressureData> points = new ArrayList<>();

    private TireKLineAdapter adapter;

    public TireKLineView(Context context) {
        this(context, null);
    }

    public TireKLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    /**
     * The number of fully visible items, measured in setPoints; it stays 0 until then.
     */
    private int visibleCount=0;

    private void initViews() {

        layoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        setLayoutManager(layoutManager);
        decoration = new TireKLineItemDecoration(getContext());
        addItemDecoration(decoration);
        decoration.setPoints(points);
        adapter = new TireKLineAdapter();
        setAdapter(adapter);
    }


    //向前扩容
    public void prependPoints(ArrayList<TirePressureData> data) {
        points.addAll(0, data);
        decoration.prependPoints(data);
        adapter.prependPoints(data);
        post(new Runnable() {
            @Override
            public void run() {
                // Example: with visibleCount 20, prepending 30 older samples scrolls to position
                // 48. If visibleCount is still 0, the target is data.size() - 2.
                scrollToPosition(data.size() + visibleCount - 2);
            }
        });
    }

    public void addPoint(TirePressureData point, int preDisconnectIndex) {
        points.add(point);
        decoration.addPoint(point);
        adapter.addPoint(point, preDisconnectIndex);
        post(new Runnable() {
            @Override
            public void run() {
                // Follows the new sample only when the previous last item was the last fully
                // visible one; if the user has scrolled back, the view stays put. With 100 items
                // after the add and item 98 fully visible at the right, it scrolls to 99.
                if (getManager(TireKLineView.this).findLastCompletelyVisibleItemPosition() == getItemAdapter(TireKLineView.this).getItemCount() - 2) {
                    scrollToPosition(getItemAdapter(TireKLineView.this).getItemCount() - 1);
                }
            }
        });
    }
    private static LinearLayoutManager getManager(TireKLineView kLineView) {
        return kLineView.layoutManager;
    }

    private static TireKLineAdapter getItemAdapter(TireKLineView kLineView) {
        return kLineView.adapter;
    }

    private static ArrayList getPoints(TireKLineView kLineView) {
        return kLineView.points;
    }
    public void setPoints(ArrayList<TirePressureData> data) {
        points.clear();
        points.addAll(data);
        // Passes this view's list, and the decoration copies its contents into its own list.
        decoration.setPoints(points);
        adapter.setPoints(points);
        post(new Runnable() {
            @Override
            public void run() {
                // Measured before the scroll from the first to the last fully visible item, so this
                // is the number of items that fit fully on screen.
                int first = getManager(TireKLineView.this).findFirstCompletelyVisibleItemPosition();
                visibleCount = first < 0 ? 0 : getManager(TireKLineView.this).findLastCompletelyVisibleItemPosition() - first + 1;
                scrollToPosition(getPoints(TireKLineView.this).size() - 1);
            }
        });
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    public void setRange(float maxValue, float minValue, String unit) {
        adapter.setRange(maxValue, minValue, unit);
        // Rebinds every item so each segment is rebuilt with the new range; the decoration uses
        // its new range on the next draw.
        adapter.notifyDataSetChanged();
        decoration.setRange(maxValue, minValue, unit);
    }
}
