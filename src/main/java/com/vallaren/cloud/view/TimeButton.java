/*
 * A countdown text button with two states. Idle shows the default text on the red background;
 * counting disables the button and shows the remaining whole seconds. startCountDown starts a
 * CountDownTimer only when idle, and its onFinish calls reset to return to idle. cancelTimer,
 * reset, setAvailable and detaching from the window all stop a running timer and set the state
 * back to idle.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.vallaren.cloud.R;

public class TimeButton extends AppCompatTextView {
    private static final int STATE_IDLE     = 0;
    private static final int STATE_COUNTING = 1;

    /**
     * state and timer together stop startCountDown from starting a second timer while one runs.
     */
    private int state = STATE_IDLE;
    private String countingText = "";
    private String defaultText = "";
    private CountDownTimer timer;
    int textSizeSp = 10;
    /**
     * Only when true are enabledTextColor and disabledTextColor applied; enabledTextColor defaults
     * to opaque white.
     */
    boolean useTextColor;
    int enabledTextColor;
    int disabledTextColor;

    /**
     * This constructor skips applyAttributes, so defaultText stays empty, and the background and
     * 10 sp text size are first applied by reset or startCountDown.
     */
    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        state = STATE_IDLE;
    }

    public void applyAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TimeButton, 0, 0);
        try {
            countingText = ta.getString(4);
            defaultText = ta.getString(5);
            textSizeSp = ta.getInt(3, 10);
            useTextColor = ta.getBoolean(2, false);
            enabledTextColor = ta.getColor(1, 0xffffffff);
            disabledTextColor = ta.getColor(0, getResources().getColor(R.color.text_select));
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            setBackgroundResource(R.drawable.selector_btn_red);
            if (useTextColor) {
                setTextColor(enabledTextColor);
            }
            // Starts disabled; setAvailable(true) or reset enables it.
            setEnabled(false);

            setText(defaultText);
            // The fallback text is filled in after setText, so it first appears on reset or
            // setAvailable.
            if (TextUtils.isEmpty(defaultText)) {
                defaultText = getContext().getString(R.string.A2_6_Title_05_34);
            }
        } finally {
            ta.recycle();
        }
    }

    public void reset() {
        cancelTimer();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        setBackgroundResource(R.drawable.selector_btn_red);
        setText(defaultText);
        setEnabled(true);
    }

    public TimeButton setCountingText(String text) {
        this.countingText = text;
        return this;
    }

    public TimeButton setDefaultText(String text) {
        this.defaultText = text;
        this.setText(defaultText);
        return this;
    }

    public void startCountDown(long second, long countDownInterval) {
        if (timer == null && state == STATE_IDLE) {
            state = STATE_COUNTING;
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            setBackgroundResource(R.drawable.corner_input_btn_not_enable);
            setEnabled(false);
            // Both arguments are in seconds and converted to milliseconds, so startCountDown(60,
            // 1) runs 60000 ms with a tick every 1000 ms.
            timer = new CountDownTimer(second * 1000, countDownInterval * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59400 ms left shows as 59.
                    setText("" + (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Clearing timer and state first leaves reset's cancelTimer with nothing to
                    // cancel before it restores the idle look.
                    timer = null;
                    state = STATE_IDLE;
                    reset();
                }
            }.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so its callbacks do not keep updating a view that is no longer attached.
        cancelTimer();
    }

    public void setAvailable(boolean available) {
        // Both branches stop any countdown and restore the default text. They differ only in
        // background, text colour when useTextColor is set, and enabled state.
        if (available) {
            cancelTimer();
            setBackgroundResource(R.drawable.selector_btn_red);
            if (useTextColor) {
                setTextColor(enabledTextColor);
            }
            setText(defaultText);
            setEnabled(true);
        } else {
            cancelTimer();
            setBackgroundResource(R.drawable.corner_input_btn_not_enable);
            if (useTextColor) {
                setTextColor(disabledTextColor);
            }
            setText(defaultText);
            setEnabled(false);
        }
    }
}
