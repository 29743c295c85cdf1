/*
 * attach creates a resizer for the first child of the activity's android.R.id.content frame and
 * registers a global layout listener on it that runs adjustContentHeight. The resizer edits that
 * child's FrameLayout.LayoutParams height directly. It remembers the height from before the first
 * shrink so it can restore it. attach keeps no reference; the registered listener holds the
 * instance.
 */
package com.vallaren.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Shrinks the activity's content view to the visible area while the soft keyboard is shown.
 */
public class SoftKeyboardResizer {
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int originalHeight = 0;
    private int previousHeight;

    private SoftKeyboardResizer(Activity activity) {
        FrameLayout contentFrameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = contentFrameLayout.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handleLayoutChange(SoftKeyboardResizer.this);
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    static void handleLayoutChange(SoftKeyboardResizer softKeyboardResizer) {
        softKeyboardResizer.adjustContentHeight();
    }

    public static void attach(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private int computeVisibleHeight() {
        final Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        return r.bottom - r.top;
    }

    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();

        if (visibleHeight == previousHeight) {
            return;
        }

        int rootViewHeight = contentView.getRootView().getHeight();
        int heightDifference = rootViewHeight - visibleHeight;
        // Shown means more than a quarter of the root is covered: with a 2000 px root and 1200 px
        // visible, 800 exceeds 500, and the height set below is 2000 - 800 = 1200, the visible
        // height.
        boolean keyboardShowing = heightDifference > (rootViewHeight / 4);

        if (keyboardShowing) {
            // 0 means nothing captured yet, so later shrinks keep the first saved height.
            if (originalHeight == 0) {
                originalHeight = contentParams.height;
            }
            contentParams.height = rootViewHeight - heightDifference;
        } else {
            if (originalHeight != 0) {
                contentParams.height = originalHeight;
            }
        }

        contentView.requestLayout();
        // Storing this height makes the layout pass started by requestLayout, with an unchanged
        // visible frame, return at the equality check.
        previousHeight = visibleHeight;
    }
}
