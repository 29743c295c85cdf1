/*
 * Single-wheel bottom picker with its own layout: a cancel and a confirm text button, a wheel, and
 * a rounded band behind the wheel's center row. It extends BaseDialog directly, so it repeats the
 * window setup and click handling itself. Confirm dismisses when autoDismiss is set and then calls
 * onConfirm, which sends the wheel's current index to the options' select listener; cancel only
 * dismisses. Wheel styling comes from setPickerOptions, using entry 0 of each per-wheel array, and
 * applyTheme switches colors between a dark set and a light set.
 */
package com.vallaren.cloud.dialog;

import picker.PickerOptions;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.vallaren.cloud.R;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.utils.DensityUtil;
import com.vallaren.view.wheelview.view.WheelView;

import java.util.List;

import app.shape.ShapeDrawableFactory;
import adapter.ArrayWheelAdapter;
import listener.OnItemSelectedCallback;

public class ItemPickerDialog2<T> extends BaseDialog {
    protected ViewGroup rootView;
    protected View bgCenterView;
    protected TextView cancelView;
    protected TextView confirmView;
    protected RelativeLayout contentLayout;
    private WheelView wheelView;
    /**
     * Stays null when the context-only constructor is used and setPickerOptions is never called;
     * onConfirm then reports nothing.
     */
    public PickerOptions pickerOptions;

    protected boolean autoDismiss = true;
    /**
     * Set in onAttachedToWindow and removed in onDetachedFromWindow, so both buttons respond only
     * while the window is attached.
     */
    private final View.OnClickListener clickListener = v -> {
        onButtonClick(v);
    };

    public ItemPickerDialog2(Context context) {
        super(context, R.style.my_dialog);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_picker_dialog2, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // A negative y under bottom gravity shifts the window 20 pixels down from its resting
        // spot.
        lp.y = -20; // 新位置Y坐标
        lp.width = DensityUtil.getScreenWidth(context);
        dialogWindow.setAttributes(lp);
        rootView = view.findViewById(R.id.root);
        cancelView = view.findViewById(R.id.tvCancel);
        confirmView = view.findViewById(R.id.tvConfirm);
        contentLayout = view.findViewById(R.id.content_layout);
        // The wheel comes from the layout, so it exists before setPickerOptions and setItems are
        // called.
        wheelView = view.findViewById(R.id.wheelView);
        bgCenterView = view.findViewById(R.id.viewBgCenter);
    }

    /**
     * Only the two button ids are handled; any other view passed in is ignored.
     */
    private void onButtonClick(View v) {
        if (v.getId() == R.id.tvConfirm) {
            if (autoDismiss) {
                this.dismiss();
            }
            onConfirm(v);
        } else if (v.getId() == R.id.tvCancel) {
            // Cancel closes regardless of autoDismiss and never reaches onConfirm.
            this.dismiss();
        }
    }

    /**
     * Override point for confirm; the default sends a one-element array, e.g. {2} when the third
     * item is centered.
     */
    protected void onConfirm(View tvConfirm) {
        if (pickerOptions != null && pickerOptions.selectListener != null) {
            int[] wheelItemPosValue = {wheelView.getCurrentItem()};
            pickerOptions.selectListener.onSelect(wheelItemPosValue);
        }
    }

    public void resetWheel() {
        if (wheelView == null) {
            return;
        }
        wheelView.reset();
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }


    /**
     * Each branch sets the center band's fill with an 8dp corner radius, the sheet background, the
     * cancel text and the wheel's text and divider colors, and leaves the confirm text alone.
     * These overwrite colors from setPickerOptions, so whichever runs last wins. The mode comes
     * from the argument, not from the dialog's darkMode flag.
     */
    public void applyTheme(boolean isDarkMode) {
        if (isDarkMode) {
            MaterialShapeDrawable bgDraw = ShapeDrawableFactory.Companion.createSolidDrawable(DensityUtil.dpToPxFloat(getContext(), 8), Color.parseColor("#131313"));
            bgCenterView.setBackground(bgDraw);
            rootView.setBackgroundResource(R.drawable.rect_303133_r16_top);
            cancelView.setTextColor(CommonUtils.getColor(getContext(), R.color.i_white));
            wheelView.setTextColorOut(CommonUtils.getColor(getContext(), R.color.l_gray));
            wheelView.setTextColorCenter(CommonUtils.getColor(getContext(), R.color.i_white));
            wheelView.setDividerColor(CommonUtils.getColor(getContext(), R.color.color_303133));
        } else {
            MaterialShapeDrawable bgDraw1 = ShapeDrawableFactory.Companion.createSolidDrawable(DensityUtil.dpToPxFloat(getContext(), 8), Color.parseColor("#E6EAEF"));
            bgCenterView.setBackground(bgDraw1);
            rootView.setBackgroundResource(R.drawable.rect_fff_r16_top);
            cancelView.setTextColor(CommonUtils.getColor(getContext(), R.color.l_black));
            wheelView.setTextColorOut(CommonUtils.getColor(getContext(), R.color.l_gray));
            wheelView.setTextColorCenter(CommonUtils.getColor(getContext(), R.color.l_black));
            wheelView.setDividerColor(CommonUtils.getColor(getContext(), R.color.i_white));
        }
    }

    public void setContentBackgroundColor(@ColorInt int color) {
        View superView = (View) contentLayout.getParent();
        if (superView != null) {
            superView.setBackgroundColor(color);
        }
    }

    public void setConfirmTextColor(@ColorInt int color) {
        if (confirmView != null) {
            confirmView.setTextColor(color);
        }
    }

    /**
     * Same effect as setConfirmTextColor.
     */
    public void setConfirmTextColorAlt(@ColorInt int color) {
        if (confirmView != null) {
            confirmView.setTextColor(color);
        }
    }

    public void setItems(List<T> items) {
        if (wheelView == null) {
            return;
        }
        wheelView.setAdapter(new ArrayWheelAdapter<T>(items));
    }

    /**
     * Uses entry 0 of each per-wheel array: a null label array gives an empty label, a null cyclic
     * array a non-cyclic wheel, and a null offset array keeps the current offset.
     */
    public void setPickerOptions(PickerOptions pickerOptions) {
        if (wheelView == null) {
            return;
        }
        this.pickerOptions = pickerOptions;
        wheelView.setIsOptions(true);
        wheelView.setLabel(pickerOptions.labels != null ? pickerOptions.labels[0] : "");
        wheelView.setCyclic(pickerOptions.cyclic != null && pickerOptions.cyclic[0]);
        if (pickerOptions.textXOffsets != null) {
            wheelView.setTextXOffset(pickerOptions.textXOffsets[0]);
        }
        wheelView.setDividerColor(pickerOptions.dividerColor);
        wheelView.setDividerType(pickerOptions.dividerType);
        wheelView.setLineSpacingMultiplier(pickerOptions.lineSpacingMultiplier);
        wheelView.setTextColorOut(pickerOptions.textColorOut);
        wheelView.setTextColorCenter(pickerOptions.textColorCenter);
        wheelView.setCenterLabel(pickerOptions.centerLabel);
        // A non-positive height or visible count keeps the wheel's existing value.
        if (pickerOptions.itemHeight > 0.0f) {
            wheelView.setItemHeight(pickerOptions.itemHeight);
        }
        if (pickerOptions.visibleCount > 0) {
            wheelView.setVisibleCount(pickerOptions.visibleCount);
        }
        wheelView.setGravity(pickerOptions.textGravity);
        wheelView.setTextSize(pickerOptions.textSize);

        // With no stored positions the wheel goes back to the first item, so calling this again
        // resets the selection.
        if (pickerOptions.currentPositions != null) {
            wheelView.setCurrentItem(pickerOptions.currentPositions[0]);
        } else {
            wheelView.setCurrentItem(0);
        }

        if (pickerOptions.selectChangeListener != null) {
            wheelView.setOnItemSelectedListener(new OnItemSelectedCallback() {
                @Override
                public void onItemSelected(int index) {
                    ItemPickerDialog2.this.pickerOptions.selectChangeListener.onSelectChanged(0, index);
                }
            });
        } else {
            // Clearing the callback keeps a listener from earlier options from firing once options
            // without one are set.
            wheelView.setOnItemSelectedListener(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        confirmView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        confirmView.setOnClickListener(null);
        cancelView.setOnClickListener(null);
    }

    /**
     * Goes through BaseDialog's one-argument constructor, which applies the same dialog style as
     * the other constructor.
     */
    public ItemPickerDialog2(Context context, PickerOptions pickerParam, List<T> mOptionsItems) {
        super(context);
        initViews(context);
        setPickerOptions(pickerParam);
        setItems(mOptionsItems);
    }
}
