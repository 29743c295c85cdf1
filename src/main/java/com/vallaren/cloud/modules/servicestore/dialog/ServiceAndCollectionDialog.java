/*
 * Shows a top-anchored dialog whose service switch mirrors and updates the bit2 flag in
 * ShareSwitchStore, reporting each change to a caller-supplied listener. showDialog builds the
 * dialog, stores the listener and sets the vertical offset, then calls show. The first show runs
 * onCreate, which inflates the views, sizes the window and syncs the switch before show attaches
 * the switch listener. Tapping the cancel area dismisses the dialog, and that click listener
 * exists only while the window is attached.
 */
package com.vallaren.cloud.modules.servicestore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallaren.cloud.R;
import com.vallaren.cloud.store.ShareSwitchStore;
import com.vallaren.utils.DensityUtils;
import com.vallaren.view.SwitchButton;

public class ServiceAndCollectionDialog extends Dialog implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    ImageView cancelImage;
    RelativeLayout cancelLayout;
    SwitchButton serviceSwitch;
    SwitchButton collectionSwitch;
    /**
     * Set by showDialog before show. It may be null, which onCheckedChanged checks for.
     */
    private ServiceAndCollectionListener changeListener;
    public ServiceAndCollectionDialog(Context context) {
        super(context, R.style.my_dialog);
    }

    /**
     * onCreate calls this before show registers the change listener, so the initial sync neither
     * writes back to the store nor notifies the caller.
     */
    private void syncServiceState() {
        serviceSwitch.setCheckedImmediately(ShareSwitchStore.getInstance().isBit2());
    }

    public interface ServiceAndCollectionListener {
        void onServiceAndCollectionChanged(boolean isSelected, int type);
    }

    public static boolean showDialog(Context context, int dialogMarginBottomHeight,
                                     ServiceAndCollectionListener listener) {
        ServiceAndCollectionDialog dialog = new ServiceAndCollectionDialog(context);
        dialog.changeListener = listener;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // With Gravity.TOP, y is an offset from the top edge, so the passed height pushes the
        // dialog down by that many pixels.
        attributes.y = dialogMarginBottomHeight;
        attributes.gravity = Gravity.TOP;
        window.setAttributes(attributes);
        dialog.show();
        // Always returns true once the dialog has been shown.
        return true;
    }

    @Override
    public void dismiss() {
        // The switch listener is removed here and added again in show, so each show/dismiss cycle
        // keeps exactly one registration.
        super.dismiss();
        serviceSwitch.setOnCheckedChangeListener(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        cancelLayout.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ShareSwitchStore.getInstance().setBit2(isChecked);
        if (changeListener != null) {
            // Type 1 tells the listener the change came from the service switch.
            changeListener.onServiceAndCollectionChanged(isChecked, 1);
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_and_collection);
        serviceSwitch = findViewById(R.id.swichbtn_service_and_collection_service);
        collectionSwitch = findViewById(R.id.swichbtn_service_and_collection_collection);
        cancelImage = findViewById(R.id.img_service_and_collection_cancel);
        cancelLayout = findViewById(R.id.rl_service_and_collection_cancel);



        // Leaves 20 dp of total horizontal margin. For example, a 1080 px screen where 20 dp
        // converts to 60 px gives a 1020 px wide window.
        getWindow().getAttributes().width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 20.0F);

        syncServiceState();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelLayout.setOnClickListener(null);
    }

    @Override
    public void show() {
        super.show();
        // This must follow super.show. The first show triggers onCreate, which assigns
        // serviceSwitch; registering before it would hit a null field.
        serviceSwitch.setOnCheckedChangeListener(this);
    }
}
