/*
 * Infers soft keyboard state from the window's visible frame height, checked on every global
 * layout of the activity's decor view. A drop of more than 200 pixels is reported as shown, a rise
 * of more than 200 as hidden, each with the size of the change. The only state is the last height
 * that counted. attach builds an observer and sets its listener; the layout callback registered
 * with the view tree holds the observer.
 */
package com.vallaren.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardStateObserver {

    private KeyboardListener listener;
    private final View decorView;
    private int lastVisibleHeight;


    public KeyboardStateObserver(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int currentVisibleHeight = r.height();
                // 0 means no baseline yet, so the first layout only records one.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = currentVisibleHeight;
                    return;
                }
                if (lastVisibleHeight == currentVisibleHeight) {
                    return;
                }
                // 屏幕可见高度比上次减少超过200时，可知键盘已经显示。
                if (lastVisibleHeight - currentVisibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(lastVisibleHeight - currentVisibleHeight);
                    }
                    // E.g. 2000 to 1200 reports 800 and makes 1200 the new baseline; changes of
                    // 200 or less are not stored, so they are measured against the old baseline.
                    lastVisibleHeight = currentVisibleHeight;
                    return;
                }
                if (currentVisibleHeight - lastVisibleHeight> 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(currentVisibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = currentVisibleHeight;
                }
            }
        });
    }

    public static void attach(Activity activity, KeyboardListener listener) {
        KeyboardStateObserver observer = new KeyboardStateObserver(activity);
        observer.setListener(listener);
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        /**
         * 监听键盘显示
         * @param keyboardHeight
         */
        void onKeyboardShown(int keyboardHeight);
        /**
         * 监听键盘隐藏
         * @param keyboardHeight
         */
        void onKeyboardHidden(int keyboardHeight);
    }
}
