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
}
