/*
 * Bottom-sheet picker dialog: it inflates a shared layout with a title, a cancel image, a confirm
 * text button and a content area, and pins the window to the bottom at full screen width.
 * Subclasses place a single content view in the content area through addContent. A confirm click
 * dismisses when autoDismiss is set and then calls onButtonClick, which subclasses override to
 * read their content; the cancel image only dismisses. Click handlers are attached when the window
 * attaches and removed when it detaches.
 */
package com.vallaren.cloud.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.vallaren.cloud.R;
import com.vallaren.utils.DensityUtil;

public class BasePickerDialog extends BaseDialog {
    protected View topLine;
    protected View bottomLine;
    protected TextView titleView;
    protected TextView confirmButton;
    protected LinearLayout contentLayout;
    protected ImageView cancelImage;

    protected boolean autoDismiss = true;
    /**
     * The confirm branch asks the dialog to close before calling onButtonClick; with autoDismiss
     * false it stays open and the subclass decides.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_btn) {
                if (autoDismiss) {
                    BasePickerDialog.this.dismiss();
                }
                BasePickerDialog.this.onButtonClick(v);
            } else if (v.getId() == R.id.cancel_img) {
                // Cancel closes regardless of autoDismiss and calls no hook.
                BasePickerDialog.this.dismiss();
            }
        }
    };

    public BasePickerDialog(Context context) {
        super(context, R.style.my_dialog);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_picker_dialog, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // With bottom gravity, y counts up from the bottom edge, so -20 moves the window 20 pixels
        // lower.
        lp.y = -20; // 新位置Y坐标
        lp.width = DensityUtil.getScreenWidth(context);
        dialogWindow.setAttributes(lp);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        cancelImage = (ImageView) view.findViewById(R.id.cancel_img);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        confirmButton = (TextView) view.findViewById(R.id.tv_btn);
        topLine = view.findViewById(R.id.commonPickerDialogTopLine);
        bottomLine = view.findViewById(R.id.commonPickerDialogBottomLine);
    }

    /**
     * Clearing first keeps the content area to one child, which subclasses rely on when they read
     * child 0.
     */
    protected void addContent(View contentView) {
        contentLayout.removeAllViews();
        contentLayout.addView(contentView);
    }

    protected void addContent(View contentView, LinearLayout.LayoutParams params) {
        contentLayout.removeAllViews();
        contentLayout.addView(contentView, params);
    }

    /**
     * Hook for the confirm click; does nothing here.
     */
    protected void onButtonClick(View buttonTxtview) {

    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setBottomLineColor(@ColorInt int color) {
        if (bottomLine != null) {
            bottomLine.setBackgroundColor(color);
        }
    }

    public void setConfirmTextColor(@ColorInt int color){
        if(confirmButton != null){
            confirmButton.setTextColor(color);
        }
    }

    public void setContentBackgroundColor(@ColorInt int color){
        // Colors the parent of the content area rather than the content area itself.
        View superView = (View)contentLayout.getParent();
        if(superView!=null){
            superView.setBackgroundColor(color);
        }
    }

    public void setCancelImage(@DrawableRes int res){
        cancelImage.setImageResource(res);
    }

    /**
     * Writes to the layout's title view instead of the window title.
     */
    @Override
    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    @Override
    public void setTitle(CharSequence text){
        titleView.setText(text);
    }

    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setTitleColorIfPresent(@ColorInt int color) {
        if(titleView != null){
            titleView.setTextColor(color);
        }
    }

    /**
     * Sets the visibility of the title's parent, so anything else in that container is hidden or
     * shown with it.
     */
    public void setTitleContainerVisibility(int visibility) {
        View parentView = (ViewGroup) titleView.getParent();
        if (parentView != null) {
            parentView.setVisibility(visibility);
        }
    }

    public void setTopLineColor(@ColorInt int color){
        if(topLine != null){
            topLine.setBackgroundColor(color);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clicks are handled only while the window is attached, and detaching drops this dialog's
        // listener from both views.
        confirmButton.setOnClickListener(clickListener);
        cancelImage.setOnClickListener(clickListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        confirmButton.setOnClickListener(null);
        cancelImage.setOnClickListener(null);
    }
}
