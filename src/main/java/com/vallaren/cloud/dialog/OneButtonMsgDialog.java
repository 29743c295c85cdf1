/*
 * Turns the one-button dialog into a message dialog: a scrollable TextView replaces the content
 * area at construction. Its text colour follows dark mode, and its size follows the title's
 * visibility.
 */
package com.vallaren.cloud.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.vallaren.cloud.widget.R;
import com.vallaren.utils.DensityUtil;

public class OneButtonMsgDialog extends OneButtonDialog {

    private TextView messageView;

    public OneButtonMsgDialog(Context context) {
        this(context, R.style.my_dialog);
    }

    public OneButtonMsgDialog(Context context, int styleResId) {
        super(context, styleResId);
        initMessageView(context);
    }

    private void initMessageView(Context context) {
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(context.getResources().getColor(R.color.light_text_color));
        messageView.setLineSpacing(0, 1.3f);

        // Capped at 350dp and given a scrolling movement method, so a long message scrolls inside
        // the text view instead of stretching the dialog.
        messageView.setMaxHeight(DensityUtil.dpToPx(context, 350));
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Replaces the layout's default content with the message view.
        replaceContent(messageView);

        // Horizontal centring is only the default; setMessageGravity can change it later.
        setMessageGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setDarkMode(boolean isDark) {
        super.setDarkMode(isDark);
        // Runs after the parent, which does not touch the message view, so the message colour
        // follows the mode too.
        messageView.setTextColor(getContext().getResources().getColor(isDark ? R.color.dark_text_color : R.color.light_text_color));
    }

    @Override
    public void setTitleVisibility(int visibility) {
        super.setTitleVisibility(visibility);
        // Only GONE enlarges the message to 16sp; INVISIBLE keeps the title's space and leaves the
        // size at 14sp.
        if (visibility == View.GONE) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setMessageText(@StringRes int text) {
        messageView.setText(text);
    }

    public void setMessageTextColor(@ColorInt int color) {
        messageView.setTextColor(color);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
