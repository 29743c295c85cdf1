/*
 * Shows examination progress as a number and a bar. Construction inflates the progress layout into
 * this view. setProgress writes the number and widens the bar to that percentage of this view's
 * measured width. reset writes 0 and hides the bar.
 */
package com.vallaren.cloud.modules.examination.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.utils.CommonUtils;

/**
 *
 * 进度条
 *
 */

public class SmartExamineCarProgressLayout extends FrameLayout {

    TextView progressText;
    View progressView;

    public SmartExamineCarProgressLayout(Context context) {
        super(context);
        initView(null);
    }

    public SmartExamineCarProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public SmartExamineCarProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    @SuppressLint("NewApi")
    private void initView(@Nullable AttributeSet attrs) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.smart_examine_progress_layout, this);

        progressText = (TextView) contentView.findViewById(R.id.progressTxtView);
        progressView = (contentView.findViewById(R.id.progressView));
    }


    public void reset() {
        progressText.setText(String.valueOf(0));
        CommonUtils.setVisibilityIfChanged(progressView, INVISIBLE);
    }

    public void setProgress(int progress) {
        progressText.setText(String.valueOf(progress));
        CommonUtils.setVisibilityIfChanged(progressView, View.VISIBLE);
        // Example: a measured width of 720 px at progress 45 gives 324 px. Before the first
        // measure, the width is 0, so the bar gets zero width.
        progressView.getLayoutParams().width =  (int) (getMeasuredWidth() * progress / 100.0f);
        // Setting the params again requests a new layout, so the width change takes effect.
        progressView.setLayoutParams(progressView.getLayoutParams());
    }
}
