package com.vallaren.cloud.dialog;

import android.content.Context;
import android.view.View;

import com.vallaren.cloud.R;

/**
 * A two-button message dialog whose texts, title and listener can be given under the several
 * names that its callers use. Without a listener, the right (highlighted) button confirms
 * (onConfirm) and the left one cancels (onCancel).
 */
public class BaseDialog2 extends TwoButtonMsgDialog {

    /** The buttons' listener, by its left/right click or left/right button click. */
    public interface DialogButtonListener extends TwoButtonDialog.OnButtonClickListener {
        @Override
        default void onLeftClick(View button) {
            onLeftButtonClick(button);
        }

        @Override
        default void onRightClick(View button) {
            onRightButtonClick(button);
        }

        default void onLeftButtonClick(View button) {
        }

        default void onRightButtonClick(View button) {
        }
    }

    /** The buttons' listener, by its left/right button click. */
    public interface OnButtonClickListener extends TwoButtonDialog.OnButtonClickListener {
        @Override
        default void onLeftClick(View button) {
            onLeftBtnClick(button);
        }

        @Override
        default void onRightClick(View button) {
            onRightBtnClick(button);
        }

        default void onLeftBtnClick(View button) {
        }

        default void onRightBtnClick(View button) {
        }
    }

    public BaseDialog2(Context context) {
        super(context);
    }

    public void setButtonListener(TwoButtonDialog.OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setDialogButtonListener(TwoButtonDialog.OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setButtonClickListener(TwoButtonDialog.OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setDialogBtnListener(TwoButtonDialog.OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setOnDialogButtonListener(TwoButtonDialog.OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setListener(TwoButtonDialog.OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    /**
     * The title's visibility (View.VISIBLE, View.GONE...).
     */
    public void setStyle(int titleVisibility) {
        setTitleVisibility(titleVisibility);
    }

    public void setType(int titleVisibility) {
        setTitleVisibility(titleVisibility);
    }

    public void setDialogType(int titleVisibility) {
        setTitleVisibility(titleVisibility);
    }

    public void setHeadLayoutVisible(boolean visible) {
        setTitleVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The VIP members' theme, which is the dark one.
     */
    public void setVipStyle(boolean vip) {
        setDarkMode(vip);
    }

    /** The right (confirming) button's text. */
    public void setButtonText(int resId) {
        setRightText(resId);
    }

    public void setCancelableByUser(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setMessage(int resId) {
        setMessageText(resId);
    }

    public void setMessageRes(int resId) {
        setMessageText(resId);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setContent(int resId) {
        setMessageText(resId);
    }

    public void setContentText(CharSequence message) {
        setMessage(message);
    }

    public void setTitleText(int resId) {
        setTitle(resId);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setTitleRes(int resId) {
        setTitle(resId);
    }

    public void setLeftButtonText(int resId) {
        setLeftText(resId);
    }

    public void setLeftButtonText(CharSequence text) {
        setLeftText(String.valueOf(text));
    }

    public void setRightButtonText(int resId) {
        setRightText(resId);
    }

    public void setRightButtonText(CharSequence text) {
        setRightText(String.valueOf(text));
    }

    /** The left (confirming) button's text. */
    public void setPositiveButton(int resId) {
        setLeftText(resId);
    }

    /** The right (cancelling) button's text. */
    public void setNegativeButton(int resId) {
        setRightText(resId);
    }

    public void setRightButtonVisibility(int visibility) {
        getRightButton().setVisibility(visibility);
    }

    public void setCanceledOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setCancelableOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setOutsideDismiss(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /**
     * Gives the buttons their usual texts: cancel on the left, confirm on the right.
     */
    public void build() {
        setLeftText(R.string.BT_02);
        setRightText(R.string.BT_01);
    }

    @Override
    protected void onLeftClick(View button) {
        onCancel(button);
    }

    @Override
    protected void onRightClick(View button) {
        onConfirm(button);
    }

    /** The right button, when no listener is set. */
    protected void onConfirm(View button) {
    }

    /** The left button, when no listener is set. */
    protected void onCancel(View button) {
    }
}
