// Stands in for the app's SimpleDraweeViewExt, Fresco's SimpleDraweeView as the app's layouts
// name it (see SimpleDraweeView here: an ImageView that Glide loads into).
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class SimpleDraweeViewExt extends SimpleDraweeView {
    public SimpleDraweeViewExt(Context context) {
        super(context);
    }

    public SimpleDraweeViewExt(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeViewExt(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean rounded = true;

    /**
     * Which corners the radius rounds (top left, top right, bottom right, bottom left). The view's
     * outline rounds all four corners alike: any rounded corner rounds them all, none rounds none.
     */
    public void setRounded(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        rounded = topLeft || topRight || bottomRight || bottomLeft;
    }

    public void setRoundedCornerRadius(int radiusPx) {
        setCornerRadius(rounded ? radiusPx : 0f);
    }
}
