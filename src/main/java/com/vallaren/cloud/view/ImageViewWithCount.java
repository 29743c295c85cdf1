package com.vallaren.cloud.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The status screen's icon image (message icon of the title bar).
 */
public class ImageViewWithCount extends AppCompatImageView {

    public ImageViewWithCount(Context context) {
        super(context);
    }

    public ImageViewWithCount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewWithCount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
