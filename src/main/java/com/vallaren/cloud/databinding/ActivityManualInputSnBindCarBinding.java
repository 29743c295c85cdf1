/*
 * Wraps the inflated manual serial-number binding screen in one object that holds typed references
 * to its views, so callers reach each child without repeated lookups. Both inflate overloads
 * inflate the layout and hand its root to bind, and bind can also be called directly on a root
 * that already exists. bind resolves each required child by id in a fixed order and wraps the
 * included title bar in its own binding. It stops with an exception naming the first id it cannot
 * find. The fields are final and are set once, in the private constructor.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.CommWheel;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.SimpleEditText;

/**
 * View binding for the {@code activity_manual_input_sn_bind_car} layout.
 */
public final class ActivityManualInputSnBindCarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView btnCarBindingConfirm;
    /**
     * Same view as the root.
     */
    @NonNull
    public final LinearLayout contentRootView;
    @NonNull
    public final CommWheel cwType;
    @NonNull
    public final ButtonLayout deviceTypeLayout;
    @NonNull
    public final SimpleEditText extCarBindingSnInput;
    @NonNull
    public final ImageView imgCarBindingDelete;
    @NonNull
    public final RelativeLayout llNumber;
    @NonNull
    public final LinearLayout llType;
    @NonNull
    public final TextView textCarBindingError;
    @NonNull
    public final TextView textCarBindingTip;
    /**
     * Holds a nested binding rather than a view, so the title bar's own children are reached
     * through this object.
     */
    @NonNull
    public final BaseTitlebarNewBinding titleLayout;
    @NonNull
    public final View viewLine;

    /**
     * The constructor is private, so instances come only from bind, which passes a non-null value
     * for each argument.
     */
    private ActivityManualInputSnBindCarBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnCarBindingConfirm, @NonNull LinearLayout contentRootView,
            @NonNull CommWheel cwType, @NonNull ButtonLayout deviceTypeLayout,
            @NonNull SimpleEditText extCarBindingSnInput, @NonNull ImageView imgCarBindingDelete,
            @NonNull RelativeLayout llNumber, @NonNull LinearLayout llType,
            @NonNull TextView textCarBindingError, @NonNull TextView textCarBindingTip,
            @NonNull BaseTitlebarNewBinding titleLayout, @NonNull View viewLine) {
        this.rootView = rootView;
        this.btnCarBindingConfirm = btnCarBindingConfirm;
        this.contentRootView = contentRootView;
        this.cwType = cwType;
        this.deviceTypeLayout = deviceTypeLayout;
        this.extCarBindingSnInput = extCarBindingSnInput;
        this.imgCarBindingDelete = imgCarBindingDelete;
        this.llNumber = llNumber;
        this.llType = llType;
        this.textCarBindingError = textCarBindingError;
        this.textCarBindingTip = textCarBindingTip;
        this.titleLayout = titleLayout;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same object that is stored in contentRootView, because bind passes the root
        // for both.
        return rootView;
    }

    @NonNull
    public static ActivityManualInputSnBindCarBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no parent from which to create layout params for
        // the root. The root's layout_ attributes therefore take effect only once the caller adds
        // it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityManualInputSnBindCarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false even when attachToParent is true, so the
        // parent can still supply layout params. The root is then added explicitly, which means
        // attachToParent set to true requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_manual_input_sn_bind_car, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds to an existing root view; throws if a required child view is missing.
     */
    @NonNull
    public static ActivityManualInputSnBindCarBinding bind(@NonNull View root) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // Any break leaves this labeled block and jumps to the error path, with id still holding
        // the lookup that failed. Reaching the return means every lookup succeeded. For example,
        // if the confirm button is found but cwType is not, id equals R.id.cwType when the block
        // is left, and the message names cwType.
        missingId: {
            id = R.id.btn_car_binding_confirm;
            TextView btnCarBindingConfirm = ViewBindings.findChildViewById(root, id);
            if (btnCarBindingConfirm == null) {
                break missingId;
            }

            // The root itself serves as the content root, so no lookup is done here. The cast
            // throws ClassCastException for a non-LinearLayout root, but only after the confirm
            // button has been found.
            LinearLayout contentRootView = (LinearLayout) root;

            id = R.id.cwType;
            CommWheel cwType = ViewBindings.findChildViewById(root, id);
            if (cwType == null) {
                break missingId;
            }

            id = R.id.deviceTypeLayout;
            ButtonLayout deviceTypeLayout = ViewBindings.findChildViewById(root, id);
            if (deviceTypeLayout == null) {
                break missingId;
            }

            id = R.id.ext_car_binding_sn_input;
            SimpleEditText extCarBindingSnInput = ViewBindings.findChildViewById(root, id);
            if (extCarBindingSnInput == null) {
                break missingId;
            }

            id = R.id.img_car_binding_delete;
            ImageView imgCarBindingDelete = ViewBindings.findChildViewById(root, id);
            if (imgCarBindingDelete == null) {
                break missingId;
            }

            id = R.id.llNumber;
            RelativeLayout llNumber = ViewBindings.findChildViewById(root, id);
            if (llNumber == null) {
                break missingId;
            }

            id = R.id.llType;
            LinearLayout llType = ViewBindings.findChildViewById(root, id);
            if (llType == null) {
                break missingId;
            }

            id = R.id.text_car_binding_error;
            TextView textCarBindingError = ViewBindings.findChildViewById(root, id);
            if (textCarBindingError == null) {
                break missingId;
            }

            id = R.id.text_car_binding_tip;
            TextView textCarBindingTip = ViewBindings.findChildViewById(root, id);
            if (textCarBindingTip == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            // The included title bar is first found as a plain View, because the binding wraps it
            // rather than using it directly.
            View titleLayout = ViewBindings.findChildViewById(root, id);
            if (titleLayout == null) {
                break missingId;
            }
            // Only the included title view is handed on, so the nested binding looks up the
            // title's children inside that subtree.
            BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

            id = R.id.viewLine;
            View viewLine = ViewBindings.findChildViewById(root, id);
            if (viewLine == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as contentRootView, so both
            // fields refer to one object.
            return new ActivityManualInputSnBindCarBinding((LinearLayout) root, btnCarBindingConfirm,
                    contentRootView, cwType, deviceTypeLayout, extCarBindingSnInput, imgCarBindingDelete,
                    llNumber, llType, textCarBindingError, textCarBindingTip, binding_titleLayout,
                    viewLine);
        }
        // Turns the numeric id left by the failed lookup into its full resource name, so the
        // message is readable. Lookups run in a fixed order, so when several views are missing,
        // only the earliest one is reported.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
