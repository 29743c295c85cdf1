package com.vallaren.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A settings row that holds a label and its switch side by side. Used as a mode switch, its
 * children are the modes 1, 2, 3, ... in order: the selected child is the current mode, and a tap
 * on a child selects that mode and tells the listener.
 */
public class SwitchLayout extends LinearLayout {

    public interface OnModeChangedListener {
        void onModeChanged(int mode);
    }

    private int mode;
    private OnModeChangedListener modeListener;

    public SwitchLayout(Context context) {
        super(context);
    }

    public SwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == mode - 1);
        }
    }

    public void setOnModeChangedListener(OnModeChangedListener listener) {
        this.modeListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            final int childMode = i + 1;
            getChildAt(i).setOnClickListener(listener == null ? null : (View v) -> {
                if (childMode != mode) {
                    setMode(childMode);
                    modeListener.onModeChanged(childMode);
                }
            });
        }
    }
}
