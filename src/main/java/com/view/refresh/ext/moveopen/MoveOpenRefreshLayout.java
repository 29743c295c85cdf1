/*
 * Header view for MoveOpenAndRefreshLayout that switches among a loading indicator, a second-step
 * icon and a description text as the pull grows. initViews inflates the layout and looks up the
 * three children, and the parent layout is injected through setRefreshLayoutInstance to supply the
 * two thresholds. onPullProgress shows the step text and icon, showLoading switches to the
 * indicator, and resetState hides all three and resets the indicator.
 */
package com.view.refresh.ext.moveopen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.vallaren.cloud.widget.R;
import com.vallaren.utils.DensityUtil;
import com.view.refresh.LoadingLayout;
import com.view.refresh.SwipeRefreshLayout;
import com.view.refresh.ext.NiuRedRefreshLayout;

/**
 * 移动打开&下拉刷新
 */
public class MoveOpenRefreshLayout extends LoadingLayout {
    private ImageView garageIcon;
    private NiuRedRefreshLayout refreshView;
    private TextView descText;
    private MoveOpenAndRefreshLayout parentLayout;
    private int loadingOffset;
    private String stepOneDesc = "";
    private String stepTwoDesc = "";

    public MoveOpenRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public MoveOpenRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPullProgress(float distance, boolean isPullenough) {
        // Needs parentLayout injected before the first drag, which the parent's createHeaderLayout
        // does right after construction.
        int oneStep = parentLayout.oneStepHeight;
        int twoStep = parentLayout.twoStepHeight;
        // With thresholds 100 and 200, a distance of 150 shows stepOneDesc and 250 adds the icon
        // with stepTwoDesc; a distance exactly equal to either threshold matches no branch and
        // leaves the previous state on screen.
        if (distance < oneStep) {
            refreshView.setVisibility(GONE);
            garageIcon.setVisibility(GONE);
            descText.setVisibility(GONE);
        } else if (distance > oneStep && distance < twoStep) {
            refreshView.setVisibility(GONE);
            garageIcon.setVisibility(GONE);
            descText.setVisibility(VISIBLE);
            descText.setText(stepOneDesc);
        } else if (distance > twoStep) {
            refreshView.setVisibility(GONE);
            garageIcon.setVisibility(VISIBLE);
            descText.setVisibility(VISIBLE);
            descText.setText(stepTwoDesc);
        }
    }

    @Override
    public void resetState() {
        // refreshView is null until initViews has run, so a reset before inflation does nothing.
        if (refreshView != null) {
            refreshView.setVisibility(GONE);
            garageIcon.setVisibility(GONE);
            descText.setVisibility(GONE);
            refreshView.resetState();
        }
    }

    @Override
    public void showLoading() {
        if (refreshView != null) {
            refreshView.setVisibility(VISIBLE);
            garageIcon.setVisibility(GONE);
            descText.setVisibility(GONE);
            refreshView.showLoading();
        }
    }

    @Override
    public void initViews() {
        // Converted from dp once, so the loading offset follows the screen density.
        loadingOffset = DensityUtil.dpToPx(getContext(), 70f);
        View.inflate(getContext(), R.layout.move_refresh_open_layout, this);
        refreshView = findViewById(R.id.freshView);
        garageIcon = findViewById(R.id.ivToGarage);
        descText = findViewById(R.id.tvDesc);
    }

    @Override
    public int getLoadingOffsetHeight() {
        return loadingOffset;
    }

    @Override
    public void setTargetViewHeight(int marginBottom) {

    }

    public void setRefreshIcon(@DrawableRes int icon) {
        garageIcon.setImageResource(icon);
    }

    @Override
    public void setRefreshLayoutInstance(SwipeRefreshLayout instance) {
        // The cast throws ClassCastException for any other SwipeRefreshLayout, so this header
        // works only inside MoveOpenAndRefreshLayout.
        parentLayout = (MoveOpenAndRefreshLayout) instance;
    }

    public void setStepColor(@ColorInt int color) {
        descText.setTextColor(color);
    }

    public void setStepOneDesc(String desc) {
        // Only stored; the text appears on the next onPullProgress call that lands in the
        // first-step range.
        stepOneDesc = desc;
    }

    public void setStepTwoDesc(String desc) {
        stepTwoDesc = desc;
    }

}
