/*
 * A plain view whose height defaults to the device status bar height. The constructor reads that
 * height once, and onMeasure applies it unless the parent fixes the height exactly.
 */
package com.vallaren.cloud.view.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.utils.DensityUtils;

public class StatusBarView extends View {

    /**
     * Status bar height in pixels, read once at construction, so a later change in that height is
     * not picked up.
     */
    private int statusBarHeight = 0;

    public StatusBarView(@NonNull Context context) {
        this(context, null);
    }

    public StatusBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        statusBarHeight  = DensityUtils.getStatusBarHeight(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasure;
        switch (heightSpecMode){
            // AT_MOST and UNSPECIFIED both force the status bar height and ignore any AT_MOST
            // limit, so with AT_MOST 10 and a height of 24 the view measures 24; the width is
            // taken straight from the spec size.
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:{
                heightMeasure = MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY);
                setMeasuredDimension(MeasureSpec.getSize( widthMeasureSpec ), heightMeasure);
            }break;
            // An exact height, such as a fixed height in the layout file, wins over the status bar
            // height.
            case MeasureSpec.EXACTLY:{
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }break;
        }
    }

    public void setBgColor(int color){
        setBackgroundColor(color);
    }

    /**
     * The argument is a color resource id, resolved to a color through the context's resources.
     */
    public void setBgColorRes(int color){
        setBackgroundColor(getContext().getResources().getColor(color));
    }
}
