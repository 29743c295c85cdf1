/*
 * Builds the whole layout in the constructor, with every size scaled by screen density; at density
 * 3, the 24dp padding is 72 px. The buttons are 48dp high, and the top one gets a rounded blue
 * background. onInitContent runs on the first onCreate only. setContent replaces whatever sits in
 * the content area. Colours start light and are repainted whenever setDarkMode runs.
 */
package com.vallaren.cloud.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.vallaren.cloud.R;

/**
 * 垂直样式的两按钮对话框: a title, a content area that subclasses and callers fill, and two
 * buttons one above the other (the top one confirms, the bottom one cancels). A click closes
 * the dialog unless auto-dismiss is off, then reaches onOptTopClick/onOptBottomClick and the
 * DialogActionCallback.
 */
public class VerticalTwoBtnDialog extends BaseDialog {
    private final LinearLayout rootLayout;
    private final TextView titleText;
    private final LinearLayout contentLayout;
    private final TextView optTopText;
    private final TextView optBottomText;
    private boolean autoDismiss = true;
    /**
     * Set on the first onCreate so onInitContent never runs twice.
     */
    private boolean contentInited;
    @Nullable
    private DialogActionCallback clickListener;

    public VerticalTwoBtnDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (24 * density);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is 16dp, which is less than the 24dp on the other sides.
        rootLayout.setPadding(padding, padding, padding, (int) (16 * density));

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        // Hidden until setTitle is given non-empty text.
        titleText.setVisibility(View.GONE);
        LinearLayout.LayoutParams titleParams = createContentParams();
        titleParams.bottomMargin = (int) (16 * density);
        rootLayout.addView(titleText, titleParams);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(contentLayout, createContentParams());

        optTopText = createButton(context, density);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        // Only the top button has a margin, so the bottom button sits directly under it.
        topParams.topMargin = (int) (24 * density);
        rootLayout.addView(optTopText, topParams);
        optBottomText = createButton(context, density);
        rootLayout.addView(optBottomText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        // The dialog closes before the handler runs. With autoDismiss off, the handler must close
        // it itself.
        optTopText.setOnClickListener(v -> {
            if (autoDismiss) {
                dismiss();
            }
            onOptTopClick();
        });
        optBottomText.setOnClickListener(v -> {
            if (autoDismiss) {
                dismiss();
            }
            onOptBottomClick();
        });
        // Width comes from the base's getDefaultWidth; height wraps the content.
        setContentView(rootLayout, new ViewGroup.LayoutParams(getDefaultWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Light colours apply until setDarkMode is called.
        applyColors(false);
    }

    private static TextView createButton(Context context, float density) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!contentInited) {
            contentInited = true;
            onInitContent();
        }
    }

    /**
     * Called once, when the dialog is first created for showing, to fill its content.
     */
    protected void onInitContent() {
    }

    public LinearLayout.LayoutParams createContentParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Replaces the content area with the view.
     */
    public void setContent(View view, ViewGroup.LayoutParams params) {
        // Also removes views added earlier through getContentLayout or onInitContent.
        contentLayout.removeAllViews();
        contentLayout.addView(view, params);
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getOptTopText() {
        return optTopText;
    }

    public TextView getOptBottomText() {
        return optBottomText;
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Goes through the CharSequence overload so resource titles follow the same show/hide
        // rule.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        titleText.setText(title);
        // Null or empty text hides the title and its 16dp bottom margin.
        titleText.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setOptTopText(@StringRes int resId) {
        optTopText.setText(resId);
    }

    public void setOptTopText(CharSequence text) {
        optTopText.setText(text);
    }

    /** The top button's text (same as setOptTopText). */
    public void setMsgText(@StringRes int resId) {
        setOptTopText(resId);
    }

    public void setOptBottomText(@StringRes int resId) {
        optBottomText.setText(resId);
    }

    public void setOptBottomText(CharSequence text) {
        optBottomText.setText(text);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public void setClickListener(@Nullable DialogActionCallback listener) {
        clickListener = listener;
    }

    /** The top (confirm) button was clicked. */
    protected void onOptTopClick() {
        // A subclass that overrides this without calling super skips the callback.
        if (clickListener != null) {
            clickListener.onConfirm();
        }
    }

    /** The bottom (cancel) button was clicked. */
    protected void onOptBottomClick() {
        if (clickListener != null) {
            clickListener.onCancel();
        }
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        // The base handles the mode first; then this dialog's own views are repainted.
        super.setDarkMode(darkMode);
        applyColors(darkMode);
    }

    private void applyColors(boolean dark) {
        Context context = getContext();
        // A 16dp radius for the panel; the top button uses radius/1.6, which is 10dp. At density 2
        // these are 32 px and 20 px.
        float radius = 16 * context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        // New drawables on each call, so the panel and the button never share one background.
        background.setColor(ContextCompat.getColor(context, dark ? R.color.app_bg_dark : R.color.i_white));
        rootLayout.setBackground(background);
        int textColor = ContextCompat.getColor(context, dark ? R.color.dark_text_color : R.color.light_text_color);
        titleText.setTextColor(textColor);
        GradientDrawable topBackground = new GradientDrawable();
        topBackground.setCornerRadius(radius / 1.6f);
        // The top button stays blue with white text in both modes; the bottom button follows the
        // title's text colour.
        topBackground.setColor(ContextCompat.getColor(context, R.color.i_blue));
        optTopText.setBackground(topBackground);
        optTopText.setTextColor(ContextCompat.getColor(context, R.color.i_white));
        optBottomText.setTextColor(textColor);
    }
}
