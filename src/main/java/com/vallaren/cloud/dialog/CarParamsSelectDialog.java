/*
 * Shows a bottom-anchored, full-width dialog for picking one string from a WheelView. The Builder
 * collects the context, title, items and starting index, and build() passes itself to the
 * constructor, which inflates the layout, fills the wheel and wires the cancel image and the
 * confirm text. The selection listener is read only when confirm is tapped, so
 * setOnItemSelectListener can be called after build() and before the user confirms. Call show() to
 * display it; both controls call dismiss(), after which the dismiss listener drops the content
 * view reference.
 */
package com.vallaren.cloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.view.wheelview.view.WheelView;
import com.vallaren.log.NiuLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 车辆或电池型号选择dialog
 * @title CarParamsSelectDialog
 */

public class CarParamsSelectDialog {
    Dialog dialog;
    View contentView;
    private List<String> items = new ArrayList<>();

    /**
     * Every view and resource lookup below goes through builder.context.
     */
    public CarParamsSelectDialog(Builder builder) {
        contentView = View.inflate(builder.context, R.layout.dialog_car_or_params_select, null);
        dialog = new Dialog(builder.context, R.style.my_dialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogAnimation); //添加动画
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With BOTTOM gravity, y is measured up from the bottom edge, so -20 moves the window 20
        // px down past it; the width is the full screen width in pixels.
        lp.x = 0;
        lp.y = -20;
        lp.width = builder.context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);

        TextView textTitle = (TextView) contentView.findViewById(R.id.text_car_params_dialog_title);
        textTitle.setText(builder.title);

        ImageView img = contentView.findViewById(R.id.img_car_params_dialog_cancel);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final WheelView wheelView = contentView.findViewById(R.id.wheelview_battery_select);
        // The builder's strings are copied into this instance's own list, so the wheel never holds
        // the caller's list; a null or empty builder list leaves the wheel with no items.
        items.clear();
        if (builder.items != null && builder.items.size() > 0) {
            items.addAll(builder.items);
        }
        wheelView.setOffset(1);
        wheelView.setItems(items);
        // selectedIndex defaults to 0 in Builder, so the first item starts selected unless
        // setSelectedIndex was called.
        wheelView.setSeletion(builder.selectedIndex);
        // This listener only logs scrolling; the chosen value is read from the wheel when confirm
        // is tapped.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                NiuLog.debug("CarAndParamsWindow", "selectedIndex: " + selectedIndex + ",itemStr: " + item);
            }
        });
        if (null != contentView) {
            TextView tvConfirm = contentView.findViewById(R.id.text_car_params_dialog_confirm);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked at tap time and gets the item text first, then its
                    // index; with no listener set, confirm just closes the dialog.
                    if (null != listener) {
                        listener.onItemSelected(wheelView.getSeletedItem(), wheelView.getSeletedIndex());
                    }
                    dismiss();
                    NiuLog.debug("CarAndParamsWindow", "postion: " + wheelView.getSeletedIndex() + ",str: " + wheelView.getSeletedItem());
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The guard keeps a second dismiss callback from touching the field once it
                    // has already been cleared.
                    if (null == contentView) return;
                    contentView.setBackground(null);
                    contentView = null;
                }
            });
        }
    }

    /**
     * Only a showing dialog is dismissed, so calling this twice or before show() does nothing.
     */
    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(String item, int position);
    }

    private OnItemSelectListener listener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows only when not already showing; any exception thrown by Dialog.show() is printed and
     * swallowed.
     */
    public void show() {
        if (null != dialog) {
            if (!dialog.isShowing()) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each fluent setter returns the same Builder; title and items default to null and
     * selectedIndex to 0.
     */
    public static class Builder {
        protected Context context;
        protected String title;
        protected List<String> items;
        protected int selectedIndex = 0;

        public Builder setContext(Context mContext) {
            this.context = mContext;
            return this;
        }


        public Builder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public CarParamsSelectDialog build() {
            return new CarParamsSelectDialog(this);
        }

        public Builder setSelectedIndex(int firstShowIndex) {
            this.selectedIndex = firstShowIndex;
            return this;
        }
    }
}
