/*
 * Adds a scrollable message text under the title of TwoButtonDialog. The constructor first runs
 * the parent's layout setup, then creates a TextView and makes it the sole child of the content
 * area; every message setter writes to that view. The class also offers single-button mode and a
 * listener adapter that passes the dialog itself to each click.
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
import androidx.core.content.ContextCompat;

import com.vallaren.cloud.widget.R;
import com.vallaren.utils.DensityUtils;

/**
 * <p>
 * Title:TwoButtonMsgDialog
 * </p>
 * <p>
 * Description:带取消与确定按钮及消息文字的弹窗
 * </p>
 */
public class TwoButtonMsgDialog extends TwoButtonDialog {

    private TextView messageView;

    public TwoButtonMsgDialog(Context context) {
        this(context, R.style.my_dialog);
    }

    public TwoButtonMsgDialog(Context context, int theme) {
        super(context, theme);
        initMessageView(context);
    }

    private void initMessageView(Context context) {
        // The view is built in code with 16sp text, at most 350 dp tall, and scrolling movement so
        // longer text scrolls inside that cap rather than growing the dialog; it is centred
        // horizontally unless setMessageGravity changes it.
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.niu_gray));
        messageView.setMaxHeight(DensityUtils.dpToPx(context, 350.0F));
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        setContent(messageView);
        setMessageGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setTitleVisibility(int visibility) {
        super.setTitleVisibility(visibility);
        // Hiding the title sets the message back to 16sp, the same size it starts with.
        if (visibility == View.GONE) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    /**
     * 消息视图
     *
     * @return 消息视图
     */
    /** Same as getMessageView. */
    public TextView getMessageTextView() {
        return getMessageView();
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setMessageText(@StringRes int textRes) {
        messageView.setText(textRes);
    }

    public void setMessageTextColor(@ColorInt int color) {
        messageView.setTextColor(color);
    }

    /**
     * 设置对齐方式
     *
     * @param gravity gravity 水平居中 Gravity.CENTER_HORIZONTAL
     */
    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /**
     * Accepts any CharSequence, so styled text such as a SpannableString keeps its spans.
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageRes(@StringRes int textRes) {
        setMessageText(textRes);
    }

    /** One button only: the left one is hidden, the right one stays. */
    public void showSingleButton() {
        // Only the left button's visibility changes; the divider views are left as they are.
        getLeftButton().setVisibility(View.GONE);
    }

    public void hideLeftButton() {
        showSingleButton();
    }

    /** Both buttons shown again after showSingleButton. */
    public void showTwoButtons() {
        getLeftButton().setVisibility(View.VISIBLE);
    }

    public void setOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * A button listener that also receives the dialog; override the side that acts.
     */
    public abstract static class SimpleButtonClickListener {
        public void onLeftButtonClick(View v, TwoButtonMsgDialog dialog) {
        }

        public void onRightButtonClick(View v, TwoButtonMsgDialog dialog) {
        }
    }

    /**
     * Wraps the adapter in an OnButtonClickListener that forwards each tap together with this
     * dialog; a null argument clears the listener, so the parent's protected hooks run instead.
     */
    public void setButtonClickListener(final SimpleButtonClickListener listener) {
        setOnButtonClickListener(listener == null ? null : new OnButtonClickListener() {
            @Override
            public void onLeftClick(View button) {
                listener.onLeftButtonClick(button, TwoButtonMsgDialog.this);
            }

            @Override
            public void onRightClick(View button) {
                listener.onRightButtonClick(button, TwoButtonMsgDialog.this);
            }
        });
    }

    /**
     * Alias for setButtonClickListener, with the same null handling.
     */
    public void setConfirmListener(SimpleButtonClickListener listener) {
        setButtonClickListener(listener);
    }
}
