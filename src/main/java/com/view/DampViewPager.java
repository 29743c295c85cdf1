package com.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vallaren.view.HackyViewPager;

/** The image pager under the name that its layouts use: com.vallaren.view.HackyViewPager. */
public class DampViewPager extends HackyViewPager {

    public DampViewPager(Context context) {
        super(context);
    }

    public DampViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
