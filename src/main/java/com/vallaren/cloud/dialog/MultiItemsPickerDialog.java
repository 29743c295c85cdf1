/*
 * Multi-wheel picker built on BasePickerDialog: it makes one WheelView per inner list and lays
 * them side by side at equal width in a horizontal row in the content area. Wheel i is styled from
 * entry i of the per-wheel option arrays. On confirm the select listener gets the current index of
 * every wheel, in list order.
 */
package com.vallaren.cloud.dialog;

import picker.PickerOptions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallaren.view.wheelview.view.WheelView;

import java.util.List;

import adapter.ArrayWheelAdapter;
import listener.OnItemSelectedCallback;

public class MultiItemsPickerDialog<T> extends BasePickerDialog {
    LinearLayout wheelLayout;
    PickerOptions pickerOptions;
    /**
     * Fixed at construction from the outer list's size; an empty outer list gives no wheels and an
     * empty result array.
     */
    final int wheelCount;

    public MultiItemsPickerDialog(Context context, PickerOptions pickerParam, List<List<T>> mOptionsItems) {
        super(context);
        // Must be non-null, since initWheels reads it right after.
        this.pickerOptions = pickerParam;
        this.wheelCount = mOptionsItems.size();
        initWheels(context, mOptionsItems);
    }


    private void initWheels(Context context, List<List<T>> mOptionsItems) {
        wheelLayout = new LinearLayout(context);
        wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheelCount; i++) {
            WheelView wkv = new WheelView(context);
            wkv.setIsOptions(true);
            // Each non-null per-wheel array needs at least wheelCount entries, or indexing throws;
            // unlike the single-wheel dialogs, null arrays leave the wheel's defaults.
            if (pickerOptions.labels != null) {
                wkv.setLabel(pickerOptions.labels[i]);
            }
            if (pickerOptions.cyclic != null) {
                wkv.setCyclic(pickerOptions.cyclic[i]);
            }
            if (pickerOptions.textXOffsets != null) {
                wkv.setTextXOffset(pickerOptions.textXOffsets[i]);
            }
            wkv.setDividerColor(pickerOptions.dividerColor);
            wkv.setDividerType(pickerOptions.dividerType);
            wkv.setLineSpacingMultiplier(pickerOptions.lineSpacingMultiplier);
            wkv.setTextColorOut(pickerOptions.textColorOut);
            wkv.setTextColorCenter(pickerOptions.textColorCenter);
            wkv.setCenterLabel(pickerOptions.centerLabel);
            if (pickerOptions.itemHeight > 0.0f) {
                wkv.setItemHeight(pickerOptions.itemHeight);
            }
            if (pickerOptions.visibleCount > 0) {
                wkv.setVisibleCount(pickerOptions.visibleCount);
            }
            wkv.setGravity(pickerOptions.textGravity);
            wkv.setTextSize(pickerOptions.textSize);
            wkv.setAdapter(new ArrayWheelAdapter<>(mOptionsItems.get(i)));
            // Here the position is set after the adapter, and a null array leaves the wheel on its
            // own starting item.
            if (pickerOptions.currentPositions != null) {
                wkv.setCurrentItem(pickerOptions.currentPositions[i]);
            }
            // Zero width with weight 1 splits the row evenly, e.g. three wheels get a third each.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0f;
            wheelLayout.addView(wkv, layoutParams);

            if (pickerOptions.selectChangeListener != null) {
                // Each callback carries its own wheel's index, so the listener can tell which
                // column changed.
                final int wheelIndex = i;
                wkv.setOnItemSelectedListener(new OnItemSelectedCallback() {
                    @Override
                    public void onItemSelected(int index) {
                        pickerOptions.selectChangeListener.onSelectChanged(wheelIndex, index);
                    }
                });
            }
        }
        addContent(wheelLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onButtonClick(View buttonTxtview) {
        if (pickerOptions.selectListener != null) {
            // Children are read in the order they were added, which matches the lists; wheels at
            // 1, 0 and 4 give {1, 0, 4}.
            int[] wheelItemPosValue = new int[wheelCount];
            for (int i = 0; i < wheelCount; i++) {
                WheelView wkv = (WheelView) wheelLayout.getChildAt(i);
                wheelItemPosValue[i] = wkv.getCurrentItem();
            }
            pickerOptions.selectListener.onSelect(wheelItemPosValue);
        }
    }
}
