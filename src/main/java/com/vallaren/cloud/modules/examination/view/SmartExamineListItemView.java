/*
 * Displays one examination check as a name and a status, recoloured by the entry's checkingState.
 * Each constructor reads the colours from resources once. onFinishInflate finds the two text views
 * and splits the screen width, less 15 dp on each side, 70/30 between them. bindItem writes to
 * those views, so it needs inflation to have finished.
 */
package com.vallaren.cloud.modules.examination.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.examination.bean.SmartExamineItem;
import com.vallaren.utils.DensityUtil;

/**
 *
 * 列表选项
 *
 */

public class SmartExamineListItemView extends FrameLayout {

    TextView nameView, statusView;
    @ColorInt
    private int textColor, disabledColor, warningColor, grayColor, blueColor;

    public SmartExamineListItemView(Context context) {
        super(context);
        initColors(context);
    }

    public SmartExamineListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public SmartExamineListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    private void initColors(Context context) {
        Resources res = context.getResources();

        grayColor = res.getColor(R.color.color_b8bbbe);
        blueColor = res.getColor(R.color.color_25CFFC);
        textColor = res.getColor(R.color.color_7F8790); //7F8790
        disabledColor = res.getColor(R.color.color_667f8790);
        warningColor = res.getColor(R.color.color_ffd523);
    }

    /**
     * The name always shows the title; checkingState picks only the colours and the status text.
     */
    public void bindItem(SmartExamineItem item) {
        nameView.setText(item.getTitle());
        // State 1 shows the fixed string PN_122 in blue. State 2 shows the entry's own status. Any
        // other value shows the fixed string PN_123 with both texts dimmed.
        if (item.checkingState == 1) {
            //如果是当前检查项
            nameView.setTextColor(grayColor);
            statusView.setTextColor(blueColor);
            statusView.setText(R.string.PN_122);
        } else if (item.checkingState == 2) {
            // check finished
            nameView.setTextColor(textColor);
            statusView.setText(item.getStatusDesc());
            // Only finished items can take the warning colour, and only when flagged faulty.
            if (item.isFaults()) {
                //是否是故障
                statusView.setTextColor(warningColor);
            } else {
                statusView.setTextColor(textColor);
            }
        } else {
            nameView.setTextColor(disabledColor);
            statusView.setTextColor(disabledColor);
            statusView.setText(R.string.PN_123);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        nameView = findViewById(R.id.tvName);
        statusView = findViewById(R.id.tvStatus);

        // Example: a 1080 px screen at 3x density gives 1080 - 2 × 45 = 990 px, so the name gets
        // 693 px and the status 297 px. Integer division drops any remainder.
        int listWidth = DensityUtil.getScreenWidth(this.getContext()) - 2 * DensityUtil.dpToPx(this.getContext(), 15.0f);
        nameView.getLayoutParams().width = listWidth * 70 / 100;
        statusView.getLayoutParams().width = listWidth * 30 / 100;
    }
}
