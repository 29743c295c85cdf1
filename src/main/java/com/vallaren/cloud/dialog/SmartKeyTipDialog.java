/*
 * Puts an info icon above the base dialog's message in one centred column and makes that column
 * the content. The base's left and right button clicks go to the DialogCallback's onConfirm and
 * onCancel. The callback is read at click time, so it can be set or replaced after construction.
 * Many setters are alternate names for one action: four store the callback, and three set the left
 * button's text.
 */
package com.vallaren.cloud.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * The tip dialog of the smart key (sensing unlock) settings: an optional tip icon, a title, a
 * message and two buttons, the left one positive. The DialogCallback hears which was pressed.
 */
public class SmartKeyTipDialog extends BaseDialog2 {
    private final ImageView tipIcon;
    @Nullable
    private DialogCallback callback;

    public SmartKeyTipDialog(Context context) {
        super(context);
        // The tip icon stands above the message.
        tipIcon = new ImageView(context);
        // Uses the platform's standard info drawable.
        tipIcon.setImageResource(android.R.drawable.ic_dialog_info);
        // The base dialog's own message view is moved into this column, so the message keeps the
        // base's text setters.
        TextView messageView = getMessageView();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        setContent(content);
        content.addView(tipIcon);
        content.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This overload takes TwoButtonDialog's listener, so it wires the buttons. The same-named
        // overload taking a DialogCallback below only stores the callback.
        setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View button) {
                // With no callback set, a left click calls nothing here.
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onRightClick(View button) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Passing null stops both buttons from reaching any callback.
     */
    public void setCallback(@Nullable DialogCallback callback) {
        this.callback = callback;
    }

    public void setDialogCallback(@Nullable DialogCallback callback) {
        setCallback(callback);
    }

    public void setOnConfirmListener(@Nullable DialogCallback callback) {
        setCallback(callback);
    }

    /**
     * Despite the shared name, this only replaces the callback and leaves the button wiring from
     * the constructor in place.
     */
    public void setOnButtonClickListener(@Nullable DialogCallback callback) {
        setCallback(callback);
    }

    /** The tip icon's visibility. */
    public void setIconVisibility(int visibility) {
        // Takes a View visibility constant; GONE also removes the icon's space above the message.
        tipIcon.setVisibility(visibility);
    }

    /**
     * Takes a visibility constant, like setIconVisibility, not an image.
     */
    public void setTipIcon(int visibility) {
        setIconVisibility(visibility);
    }

    public void setHeaderVisibility(int visibility) {
        setTitleVisibility(visibility);
    }

    /**
     * Hides or shows only the left (confirm) button; the right one stays.
     */
    public void setLeftButtonVisibility(int visibility) {
        getLeftButton().setVisibility(visibility);
    }

    public void setTitleStringID(@StringRes int resId) {
        setTitle(resId);
    }

    public void setMessageStringID(@StringRes int resId) {
        setMessageText(resId);
    }

    public void setLeftButtonRes(@StringRes int resId) {
        setLeftText(resId);
    }

    public void setRightButtonRes(@StringRes int resId) {
        setRightText(resId);
    }

    /** The positive (left) button's text. */
    public void setPositiveButtonStringID(@StringRes int resId) {
        setLeftText(resId);
    }

    public void setConfirmTextRes(@StringRes int resId) {
        setLeftText(resId);
    }

    /**
     * Lets long confirm text wrap onto more lines within the left button.
     */
    public void setPositiveButtonMaxLines(int maxLines) {
        getLeftButton().setMaxLines(maxLines);
    }
}
