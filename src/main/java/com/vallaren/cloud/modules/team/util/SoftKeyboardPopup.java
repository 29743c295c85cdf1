/*
 * Reports soft keyboard height changes by placing an invisible, zero-width, full-height
 * PopupWindow over the activity and listening to its layout passes. The popup resizes with the
 * keyboard, so each pass compares the visible frame's bottom with the largest bottom seen so far
 * and treats the gap as the keyboard height. Callers build it with an Activity, attach a listener
 * with setListener and call show; the listener then gets each new height, 0 included when the
 * keyboard closes.
 */
package com.vallaren.cloud.modules.team.util;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class SoftKeyboardPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardListener {

        void onHeightChanged(float height);
    }
    private static final String TAG = "c";

    private Activity activity;
    private View rootView;
    private SoftKeyboardPopup.SoftKeyboardListener listener;
    /**
     * Largest visible bottom seen; it serves as the keyboard-closed baseline, which the keyboard
     * height is measured against.
     */
    private int maxBottom = 0;        //键盘最大最大底部位置
    private int navigationBarHeight = 0;        //导航栏高度
    private long lastKeyboardHeight = 0;        //上次键盘总高度（不包括导航栏）
    public SoftKeyboardPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        this.rootView = new View(activity);
        this.setContentView(rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // A transparent background and zero width keep the popup from covering content, while
        // MATCH_PARENT height lets its visible frame follow the keyboard.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setWidth(0);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // ADJUST_RESIZE with INPUT_METHOD_NEEDED makes the window resize around the keyboard,
        // which is what moves the visible frame bottom that onGlobalLayout measures.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        // Looks up the platform's navigation bar dimension; if it is not found the id is 0 and
        // navigationBarHeight stays 0, so no small gaps are filtered.
        int resourceId = this.activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = this.activity.getResources().getDimensionPixelSize(resourceId);
        }
    }

    //显示软键盘监听
    public SoftKeyboardPopup show() {
        if (!isShowing()) {
            View decorView = activity.getWindow().getDecorView();
            // Posting defers showAtLocation to the decor view's message queue, so the popup is
            // shown from a later pass instead of during the caller's own setup.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
        return this;
    }

    public SoftKeyboardPopup setListener(SoftKeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);

        // Example: first pass rect.bottom 2000, maxBottom 0, so bottom 2000 and height 0; keyboard
        // opens, rect.bottom 1200, so bottom stays 2000 and height is 800.
        int bottom = rect.bottom > this.maxBottom ? rect.bottom : this.maxBottom;
        int realKeyboardHeight = bottom - rect.bottom;        //键盘高度
        // A nonzero gap no larger than the navigation bar, e.g. 126 with a 126 bar, is taken as a
        // bar change and ignored without updating maxBottom.
        if (realKeyboardHeight != 0 && realKeyboardHeight <= this.navigationBarHeight) {
            return;
        }
        this.maxBottom = bottom;
        // Repeated layouts with the same height are dropped, so the listener hears each distinct
        // height once in a row.
        if (realKeyboardHeight == lastKeyboardHeight) {
            return;
        }
        this.lastKeyboardHeight = realKeyboardHeight;
        if (this.listener != null) {
            // The int height is widened to float for the callback.
            this.listener.onHeightChanged(realKeyboardHeight);
        }
    }
}
