/*
 * setProgress keeps an integer progress and picks the text and background for it. onDraw asks the
 * subclass to draw only while progress is strictly between 0 and 100, then lets the button draw
 * its text on top. Texts and colours come from the ProcessButton styled attributes. Without
 * attributes nothing but the normal text is set, so only progress 0 changes anything.
 */
package com.vallaren.lib.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.vallaren.lib.view.R;

/**
 * A button that shows the progress of a task: 0 is the normal button, 1..99 in progress (the
 * subclass draws it, drawProgress), 100 complete and -1 error (each with its own text and
 * background colour when set).
 */
public abstract class ProcessButton extends AppCompatButton {
    private int progress;
    private CharSequence normalText;
    private CharSequence completeText;
    private CharSequence errorText;
    private int completeColor;
    private int errorColor;
    private int progressBgColor;
    private boolean hasCompleteColor;
    private boolean hasErrorColor;
    private boolean hasProgressBgColor;

    public ProcessButton(Context context) {
        this(context, null);
    }

    public ProcessButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read right after super, so this is the text given in the layout. Later setText calls
        // don't change what progress 0 puts back.
        normalText = getText();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProcessButton);
            completeText = a.getString(R.styleable.ProcessButton_complete_text);
            errorText = a.getString(R.styleable.ProcessButton_error_text);
            // A flag is kept because 0 from getColor is itself a colour (transparent), so the
            // value alone can't tell "unset" from "transparent".
            hasCompleteColor = a.hasValue(R.styleable.ProcessButton_complete_color);
            completeColor = a.getColor(R.styleable.ProcessButton_complete_color, 0);
            hasErrorColor = a.hasValue(R.styleable.ProcessButton_error_color);
            errorColor = a.getColor(R.styleable.ProcessButton_error_color, 0);
            hasProgressBgColor = a.hasValue(R.styleable.ProcessButton_progress_bg_color);
            progressBgColor = a.getColor(R.styleable.ProcessButton_progress_bg_color, 0);
            a.recycle();
        }
    }

    /** Draws the in-progress state (progress 1..99). */
    public abstract void drawProgress(Canvas canvas);

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progress == 0) {
            setText(normalText);
        } else if (progress >= 100) {
            if (completeText != null) setText(completeText);
            if (hasCompleteColor) setBackgroundColor(completeColor);
        } else if (progress < 0) {
            if (errorText != null) setText(errorText);
            if (hasErrorColor) setBackgroundColor(errorColor);
        } else if (hasProgressBgColor) {
            setBackgroundColor(progressBgColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The progress is drawn before super.onDraw so the button's text lands on top of it.
        if (progress > 0 && progress < 100) {
            drawProgress(canvas);
        }
        super.onDraw(canvas);
    }

    protected int dpToPx(int dp) {
        // The cast truncates, so 3 dp at density 1.5 gives 4.5 and then 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
