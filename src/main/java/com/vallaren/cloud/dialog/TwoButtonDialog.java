/*
 * Builds a confirm/cancel dialog on BaseDialog, with a title, a replaceable content area, and a
 * left and a right button under divider lines. The constructor inflates the layout and caches its
 * views, and subclasses put their body into the content area through setContent. Taps reach one
 * click handler that is attached with the window and removed on detach; it can close the dialog
 * first, then calls the registered OnButtonClickListener or, if there is none, the protected
 * hooks. Button emphasis is tracked by a "1" tag on each button, which setDarkMode reads so that
 * highlighted text stays blue across theme changes.
 */
package com.vallaren.cloud.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.vallaren.cloud.widget.R;
import com.vallaren.log.NiuLog;

/**
 * <p>
 * Title:TwoButtonDialog
 * </p>
 * <p>
 * Description:带取消与确定按钮的弹窗，中间有一条分隔线
 * </p>
 */
public class TwoButtonDialog extends BaseDialog {
    protected TextView titleView;
    protected TextView leftButton;
    protected TextView rightButton;
    protected View lineAbove;
    protected View lineInside;
    protected LinearLayout rootLayout;
    protected LinearLayout contentLayout;
    protected OnButtonClickListener listener;
    /**
     * When true, either button closes the dialog before its callback runs.
     */
    protected boolean autoDismiss = true;
    /**
     * True only after a button tap closed the dialog; show() resets it, so a close by any other
     * route leaves it false.
     */
    private boolean dismissed = false;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing comes before the callback, so the callback already sees getDismissed() as
            // true; with autoDismiss off the dialog stays open and the callback must close it.
            if (v.getId() == R.id.tv_left_btn) {
                if (autoDismiss) {
                    dismissed = true;
                    dismiss();
                }
                // A registered listener replaces the protected hook entirely; the hook runs only
                // while no listener is set.
                if (listener != null) {
                    listener.onLeftClick(v);
                } else {
                    onLeftClick(v);
                }
            } else if (v.getId() == R.id.tv_right_btn) {
                if (autoDismiss) {
                    dismissed = true;
                    dismiss();
                }
                if (listener != null) {
                    listener.onRightClick(v);
                } else {
                    onRightClick(v);
                }
            }
        }
    };

    public TwoButtonDialog(Context context) {
        this(context, R.style.my_dialog);
    }

    /**
     * initViews runs inside the constructor, so every cached view field is set before any setter
     * can be called.
     */
    public TwoButtonDialog(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    private void initViews(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.common_two_button_dialog, null);
        // Width comes from getDefaultWidth and height from getLayoutHeight; only a positive width
        // is applied to the window, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) leave the window
        // width unchanged.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getDefaultWidth(context), getLayoutHeight());
        setContentView(layout, params);
        if (params.width > 0) {
            setWindowWidth(params.width);
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        leftButton = (TextView) findViewById(R.id.tv_left_btn);
        rightButton = (TextView) findViewById(R.id.tv_right_btn);
        rootLayout = (LinearLayout) findViewById(R.id.rootContentView);
        lineAbove = findViewById(R.id.lineAboveOpt);
        lineInside = findViewById(R.id.lineInOpt);
        // The dialog starts with the right button bold, blue and tagged as highlighted.
        selectButton(false);
    }

    @Override
    public void setDarkMode(boolean isDarkMode) {
        // Recolours the dividers, background and title for the chosen mode; button text is
        // recoloured only for buttons without the "1" tag, so a highlighted button stays blue in
        // both modes.
        super.setDarkMode(isDarkMode);
        if (isDarkMode) {
            int backgroundColor = ContextCompat.getColor(getContext(), R.color.black_20);
            lineAbove.setBackgroundColor(backgroundColor);
            lineInside.setBackgroundColor(backgroundColor);
            rootLayout.setBackgroundResource(R.drawable.common_dialog_bg_dark);
            setTitleColor(ContextCompat.getColor(getContext(), R.color.white_80));
            if (rightButton.getTag() == null) {
                rightButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white_80));
            }
            if (leftButton.getTag() == null) {
                leftButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white_80));
            }
            leftButton.setBackgroundResource(R.drawable.common_dialog_btn_dark);
            rightButton.setBackgroundResource(R.drawable.common_dialog_btn_dark);
        } else {
            int backgroundColor = ContextCompat.getColor(getContext(), R.color.color_c8c8c8);
            lineAbove.setBackgroundColor(backgroundColor);
            lineInside.setBackgroundColor(backgroundColor);
            rootLayout.setBackgroundResource(R.drawable.common_dialog_bg_light);
            setTitleColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            if (rightButton.getTag() == null) {
                rightButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            }
            if (leftButton.getTag() == null) {
                leftButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            }
            leftButton.setBackgroundResource(R.drawable.common_dialog_btn_light);
            rightButton.setBackgroundResource(R.drawable.common_dialog_btn_light);
        }
    }

    /**
     * 添加内容视图
     */
    protected void setContent(View contentView) {
        // Any previous child is removed first, so the content area holds exactly one view after
        // each call.
        contentLayout.removeAllViews();
        contentLayout.addView(contentView);
    }

    protected void setContent(View contentView, LinearLayout.LayoutParams params) {
        contentLayout.removeAllViews();
        contentLayout.addView(contentView, params);
    }

    /**
     * 重置按钮样式
     */
    public void resetButtons() {
        // Clears bold and the highlight tag but not the text colour; the blue is replaced only on
        // the next setDarkMode call, which then treats both buttons as plain.
        leftButton.setTypeface(Typeface.DEFAULT);
        leftButton.setTag(null);
        rightButton.setTypeface(Typeface.DEFAULT);
        rightButton.setTag(null);
    }

    /**
     * 获取左按钮
     */
    public TextView getLeftButton() {
        return leftButton;
    }

    /**
     * 获取右按钮
     */
    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * 标题视图
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 隐藏内容视图
     */
    public TwoButtonDialog hideContent() {
        // Same effect as hideMessage: the content area is hidden while the title and buttons stay.
        setContentVisibility(View.GONE);
        return this;
    }

    /**
     * True when the last close since show() came from a button tap with autoDismiss on.
     */
    public boolean getDismissed() {
        return dismissed;
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the side it needs.
     */
    public interface OnButtonClickListener {
        default void onLeftClick(View button) {

        }

        default void onRightClick(View button) {

        }
    }

    /**
     * Subclass hooks, called only when no OnButtonClickListener is registered.
     */
    protected void onLeftClick(View button) {

    }

    protected void onRightClick(View button) {

    }

    /**
     * 设置按钮点击后是否自动关闭,默认自动关闭
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * 设置内容视图显示及隐藏
     *
     * @param visiblity View.VISIBLE or View.GONE or View.INVISIBLE
     */
    /**
     * Only the title and the buttons show (no message).
     */
    public TwoButtonDialog hideMessage() {
        setContentVisibility(View.GONE);
        return this;
    }

    /**
     * Takes a View visibility constant and applies it to the content area only.
     */
    public void setContentVisibility(int visiblity) {
        contentLayout.setVisibility(visiblity);
    }

    /**
     * The same two clicks under the name the community screens use.
     */
    public interface TwoButtonListener extends OnButtonClickListener {
    }

    /**
     * setButtonClickListener and setButtonListener both forward to setOnButtonClickListener; the
     * last call of any of them wins, and null brings back the protected hooks.
     */
    public void setButtonClickListener(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setButtonListener(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    /**
     * These text and colour aliases forward to setLeftText, setRightText and their colour setters.
     */
    public void setLeftButtonText(@StringRes int textRes) {
        setLeftText(textRes);
    }

    public void setLeftButtonText(String text) {
        setLeftText(text);
    }

    public void setRightButtonText(@StringRes int textRes) {
        setRightText(textRes);
    }

    public void setRightButtonText(String text) {
        setRightText(text);
    }

    public void setLeftButtonTextColor(@ColorInt int color) {
        setLeftTextColor(color);
    }

    public void setRightButtonTextColor(@ColorInt int color) {
        setRightTextColor(color);
    }

    /**
     * Stores the listener that the click handler reads at tap time, so it can be set before or
     * after show().
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void setLineAboveColor(@ColorRes int color) {
        lineAbove.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public void setLeftText(@StringRes int leftTextRes) {
        leftButton.setText(leftTextRes);
    }

    public void setLeftText(String leftText) {
        leftButton.setText(leftText);
    }

    public void setLeftTextColor(@ColorInt int color) {
        leftButton.setTextColor(color);
    }

    /**
     * Resolves the colour resource to its int value with this dialog's context before applying it.
     */
    public void setLeftTextColorRes(@ColorRes int color) {
        setLeftTextColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * 两个按钮均加粗并高亮
     */
    public void highlightLeftButton() {
        // Tagging both buttons keeps both blue through later setDarkMode calls, until resetButtons
        // or selectButton clears a tag.
        leftButton.setTypeface(Typeface.DEFAULT_BOLD);
        rightButton.setTypeface(Typeface.DEFAULT_BOLD);
        leftButton.setTextColor(ContextCompat.getColor(getContext(), R.color.i_blue));
        leftButton.setTag("1");
        rightButton.setTextColor(ContextCompat.getColor(getContext(), R.color.i_blue));
        rightButton.setTag("1");
    }

    /**
     * Bolds, tints and tags the chosen button, and clears the other button's tag and bold; the
     * other button's colour is left as it is until setDarkMode repaints it.
     */
    public void selectButton(boolean leftButton) {
        if (leftButton) {
            this.leftButton.setTypeface(Typeface.DEFAULT_BOLD);
            this.rightButton.setTypeface(Typeface.DEFAULT);
            this.leftButton.setTextColor(ContextCompat.getColor(getContext(), R.color.i_blue));
            this.leftButton.setTag("1");
            this.rightButton.setTag(null);
        } else {
            this.leftButton.setTypeface(Typeface.DEFAULT);
            this.rightButton.setTypeface(Typeface.DEFAULT_BOLD);
            this.rightButton.setTextColor(ContextCompat.getColor(getContext(), R.color.i_blue));
            this.leftButton.setTag(null);
            this.rightButton.setTag("1");
        }
    }

    public void setRightText(@StringRes int rightTextRes) {
        rightButton.setText(rightTextRes);
    }

    public void setRightText(String rightText) {
        rightButton.setText(rightText);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightButton.setTextColor(color);
    }

    public void setRightTextColorRes(@ColorRes int color) {
        setRightTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setRootBackground(@DrawableRes int background) {
        rootLayout.setBackgroundResource(background);
    }

    @Override
    public void dismiss() {
        // An IllegalArgumentException from the window dismissal is logged instead of propagated to
        // the caller.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            NiuLog.printStackTrace(e);
        }
    }

    @Override
    public void setTitle(@StringRes int titleRes) {
        // Writes to the layout's own title view instead of the window title that Dialog.setTitle
        // would set.
        titleView.setText(titleRes);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setLineInColor(@ColorRes int color) {
        lineInside.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    public void show() {
        super.show();
        // Cleared after super.show() so that each showing starts as not closed by a button.
        dismissed = false;
    }

    /**
     * Swaps only the text; bold, colour and highlight tags stay with their buttons.
     */
    public void swapButtonTexts() {
        CharSequence leftText = leftButton.getText();
        CharSequence rightText = rightButton.getText();
        leftButton.setText(rightText);
        rightButton.setText(leftText);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Click handling is tied to the attached window: set here and removed on detach, so taps
        // are only dispatched while the dialog is attached.
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        leftButton.setOnClickListener(null);
        rightButton.setOnClickListener(null);
    }
}
