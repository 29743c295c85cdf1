/*
 * Single-wheel picker built on BasePickerDialog: it places one WheelView in the content area,
 * fills it from a list and styles it from a PickerOptions object, using entry 0 of each per-wheel
 * array in the options. On confirm it reports the wheel's current index to the options' select
 * listener as a one-element array. While the wheel scrolls it forwards selection changes as wheel
 * 0.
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

public class ItemPickerDialog<T> extends BasePickerDialog {
    private WheelView wheelView;
    /**
     * Set only through setPickerOptions; onButtonClick reads it, so options must be set before the
     * confirm button is clicked.
     */
    PickerOptions pickerOptions;

    public ItemPickerDialog(Context context) {
        super(context);
        initWheelView(context);
    }

    private void initWheelView(Context context) {
        wheelView = new WheelView(context);
        addContent(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onButtonClick(View buttonTxtview) {
        if (pickerOptions.selectListener != null) {
            // The content area holds only this wheel, since addContent removes earlier children;
            // with the fourth item centered the listener gets {3}.
            WheelView wtv = (WheelView) contentLayout.getChildAt(0);
            int[] wheelItemPosValue = {wtv.getCurrentItem()};
            pickerOptions.selectListener.onSelect(wheelItemPosValue);
        }
    }

    public void resetWheel(){
        if(wheelView == null){
            return;
        }
        wheelView.reset();
    }

    /**
     * Applies the current options to the wheel again (after they were changed in place) and
     * redraws it.
     */
    public void refresh(){
        if(wheelView == null){
            return;
        }
        if (pickerOptions != null) {
            // Reapplying the same object makes edits to its fields take effect; it also moves the
            // wheel to currentPositions[0], or to 0.
            setPickerOptions(pickerOptions);
        }
        wheelView.invalidate();
    }

    public void setItems(List<T> items){
        if(wheelView == null){
            return;
        }
        wheelView.setAdapter(new ArrayWheelAdapter<T>(items));
    }

    public void setPickerOptions(PickerOptions pickerOptions){
        if(wheelView == null){
            return;
        }
        this.pickerOptions = pickerOptions;
        wheelView.setIsOptions(true);
        // A null label array gives an empty label and a null cyclic array a non-cyclic wheel,
        // while a null offset array leaves the wheel's offset as it was.
        wheelView.setLabel(pickerOptions.labels != null ? pickerOptions.labels[0] : "");
        wheelView.setCyclic(pickerOptions.cyclic != null && pickerOptions.cyclic[0]);
        if(pickerOptions.textXOffsets != null){
            wheelView.setTextXOffset(pickerOptions.textXOffsets[0]);
        }
        wheelView.setDividerColor(pickerOptions.dividerColor);
        wheelView.setDividerType(pickerOptions.dividerType);
        wheelView.setLineSpacingMultiplier(pickerOptions.lineSpacingMultiplier);
        wheelView.setTextColorOut(pickerOptions.textColorOut);
        wheelView.setTextColorCenter(pickerOptions.textColorCenter);
        wheelView.setCenterLabel(pickerOptions.centerLabel);
        // A zero or negative height or visible count leaves the wheel's own value.
        if(pickerOptions.itemHeight>0.0f){
            wheelView.setItemHeight(pickerOptions.itemHeight);
        }
        if(pickerOptions.visibleCount>0){
            wheelView.setVisibleCount(pickerOptions.visibleCount);
        }
        wheelView.setGravity(pickerOptions.textGravity);
        wheelView.setTextSize(pickerOptions.textSize);
        if (pickerOptions.currentPositions != null) {
            wheelView.setCurrentItem(pickerOptions.currentPositions[0]);
        } else {
            wheelView.setCurrentItem(0);
        }

        if (pickerOptions.selectChangeListener != null) {
            wheelView.setOnItemSelectedListener(new OnItemSelectedCallback() {
                @Override
                public void onItemSelected(int index) {
                    ItemPickerDialog.this.pickerOptions.selectChangeListener.onSelectChanged( 0, index);
                }
            });
        }else {
            // Clearing the callback stops a listener from earlier options from firing once options
            // without one are set.
            wheelView.setOnItemSelectedListener(null);
        }
    }

    public ItemPickerDialog(Context context, PickerOptions pickerParam, List<T> mOptionsItems) {
        super(context);
        initWheelView(context);
        // Options go in before the adapter, so the starting item is chosen before the items are
        // loaded.
        setPickerOptions(pickerParam);
        setItems(mOptionsItems);
    }
}
