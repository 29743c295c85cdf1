/*
 * Builds a dialog from an inflated layout with a title, a replaceable content area and one confirm
 * button, configured through setters or subclassing. The constructor inflates the layout and
 * caches its views, and every setter works on those cached fields from then on. The confirm
 * listener is attached only while the dialog is attached to a window. A click may dismiss first,
 * then goes either to an external ButtonClickCallback or, when none is set, to the overridable
 * onConfirmClick hook. Dark mode rewrites the colours and backgrounds of the divider, root, title
 * and button together.
 */
package com.vallaren.cloud.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.vallaren.cloud.widget.R;
import com.vallaren.log.NiuLog;

/**
 * 带内容及一个按钮选择的弹窗
 */
public class OneButtonDialog extends BaseDialog {

    /**
     * Views looked up once in initViews; they stay null if the layout lacks the id, and only
     * setTitleTextColor checks for null before using one.
     */
    protected LinearLayout rootLayout;
    protected TextView titleView;
    protected LinearLayout contentLayout;
    protected View bottomLine;
    protected TextView confirmButton;
    /**
     * When set, it takes the place of onConfirmClick; for one click exactly one of the two runs,
     * never both.
     */
    protected ButtonClickCallback confirmCallback;

    /**
     * Defaults to true, so a click closes the dialog unless setDismissOnClick(false) is called
     * first.
     */
    protected boolean dismissOnClick = true;

    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id check makes the listener react only to the confirm button, even if it were
            // set on another view.
            if (v.getId() == R.id.tv_btn) {
                if (dismissOnClick) {
                    // Dismisses before dispatching, so the dialog is already closing even if the
                    // callback throws.
                    dismiss();
                }
                if (confirmCallback != null) {
                    confirmCallback.onButtonClick(v);
                } else {
                    // The subclass hook is the fallback, used only when no external callback is
                    // registered.
                    onConfirmClick(v);
                }
            }
        }
    };

    public OneButtonDialog(Context context) {
        this(context, R.style.my_dialog);
    }

    public OneButtonDialog(Context context, int styleResId) {
        super(context, styleResId);
        // Views are built inside the constructor, so a subclass constructor can use these fields
        // as soon as super returns.
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent; the explicit LayoutParams passed to setContentView give the
        // size instead.
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.common_one_button_dialog, null);
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(getDefaultWidth(context), getLayoutHeight());
        setContentView(dialogContentView, contentParams);
        // Only a positive width reaches the window: MATCH_PARENT and WRAP_CONTENT are negative
        // constants, so with them the window keeps the width the style gives it.
        if (contentParams.width > 0) {
            setWindowWidth(contentParams.width);
        }
        rootLayout = findViewById(R.id.rootContentView);
        titleView = findViewById(R.id.tv_title);
        contentLayout = findViewById(R.id.content_layout);
        bottomLine = findViewById(R.id.bottom_line);
        confirmButton = findViewById(R.id.tv_btn);
    }

    /**
     * 是否为黑色主题
     *
     * @param isDark TRUE-黑色
     */
    @Override
    public void setDarkMode(boolean isDark) {
        // Both branches set the same five properties, so switching modes back and forth fully
        // overwrites the previous look.
        if (isDark) {
            bottomLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_20));
            rootLayout.setBackgroundResource(R.drawable.common_dialog_bg_dark);
            setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white_80));
            confirmButton.setTextColor(getContext().getResources().getColor(R.color.white_80));
            confirmButton.setBackgroundResource(R.drawable.common_dialog_btn_dark);
        } else {
            bottomLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_c8c8c8));
            rootLayout.setBackgroundResource(R.drawable.common_dialog_bg_light);
            setTitleTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            confirmButton.setBackgroundResource(R.drawable.common_dialog_btn_light);
        }
    }

    protected void replaceContent(View content) {
        // Drops whatever the content area held, including earlier replacements, before adding the
        // single new view.
        contentLayout.removeAllViews();
        contentLayout.addView(content);
    }

    protected void replaceContentWithParams(View contentView, LinearLayout.LayoutParams contentParams) {
        contentLayout.removeAllViews();
        contentLayout.addView(contentView, contentParams);
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    /**
     * Returns this for chaining; GONE also removes the content's space from the layout.
     */
    public OneButtonDialog hideContent() {
        setContentVisibility(View.GONE);
        return this;
    }

    /**
     * Empty by default; subclasses override it to act on confirm when no ButtonClickCallback is
     * set.
     */
    protected void onConfirmClick(View confirmButton) {

    }

    /**
     * 设置点击按钮是否关闭弹窗
     *
     * @param dismissOnClick boolean
     */
    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    /**
     * 设置确定按钮的背景颜色
     *
     * @param color 背景颜色
     */
    public void setConfirmButtonBackgroundColor(@ColorInt int color) {
        confirmButton.setBackgroundColor(color);
    }

    /**
     * 设置确定按钮的背景
     *
     * @param resId 背景资源ID
     */
    public void setConfirmButtonBackground(int resId) {
        confirmButton.setBackgroundResource(resId);
    }

    /**
     * 设置确定按钮文本
     *
     * @param text 文本资源 ID
     */
    public void setConfirmButtonText(@StringRes int text) {
        confirmButton.setText(text);
    }

    /**
     * 设置确定按钮文本
     *
     * @param text 按钮文本
     */
    public void setConfirmButtonTextValue(String text) {
        confirmButton.setText(text);
    }

    /**
     * 设置确定按钮文字颜色
     *
     * @param color 颜色值
     */
    public void setConfirmButtonTextColor(@ColorInt int color) {
        confirmButton.setTextColor(color);
    }

    /**
     * 设置内容的显示/隐藏
     *
     * @param visibility 值类型为:View.VISIBLE,View.INVISIBLE,View.GONE
     */
    public void setContentVisibility(int visibility) {
        contentLayout.setVisibility(visibility);
    }

    /**
     * 设置确定的回调
     *
     * @param confirmCallback 确定时的回调
     */
    public void setConfirmCallback(ButtonClickCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * 设置title 字体颜色
     *
     * @param color 颜色
     */
    public void setTitleTextColor(@ColorInt int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * 设置 title 的 Gravity对齐方式
     *
     * @param gravity 对齐方式
     */
    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }

    /**
     * 设置title显示隐藏
     *
     * @param visibility 显示类型
     */
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    @Override
    public void dismiss() {
        // An IllegalArgumentException from the base dismiss is logged and swallowed, so a failed
        // dismiss does not crash the caller.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            NiuLog.printStackTrace(e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Installed on attach and cleared on detach, so clicks are handled only while the dialog
        // is shown and the button keeps no listener afterwards.
        confirmButton.setOnClickListener(confirmClickListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        confirmButton.setOnClickListener(null);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Title text goes to the layout's own title view instead of the platform window title.
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public interface ButtonClickCallback {

        void onButtonClick(View confirmButton);
    }
}
