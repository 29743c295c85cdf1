/*
 * Gives typed access to the three views of the firmware upgrade failure screen: a retry button, a
 * description text, and an included title bar wrapped in its own binding. Both inflate overloads
 * end in bind. bind checks each child in turn and throws with the first missing id, or builds the
 * object once all three are present.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * View binding for the {@code activity_ota_upgrade_failed} layout.
 */
public final class ActivityOtaUpgradeFailedBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final Button btOtaRetry;
    /**
     * A nested binding for the included title bar, rather than the bar's root view, so its
     * children are reached through this field.
     */
    @NonNull
    public final BaseTitlebarNewBinding otaUpgradeFailedTitle;
    @NonNull
    public final TextView tvOtaUpgradeDesc;

    private ActivityOtaUpgradeFailedBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btOtaRetry, @NonNull BaseTitlebarNewBinding otaUpgradeFailedTitle,
            @NonNull TextView tvOtaUpgradeDesc) {
        this.rootView = rootView;
        this.btOtaRetry = btOtaRetry;
        this.otaUpgradeFailedTitle = otaUpgradeFailedTitle;
        this.tvOtaUpgradeDesc = tvOtaUpgradeDesc;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOtaUpgradeFailedBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root carries no layout params from a container until the caller
        // adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOtaUpgradeFailedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is still passed to the inflater so it can supply layout params, while
        // attachment happens separately below. attachToParent set to true therefore needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_ota_upgrade_failed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds to an existing root view; throws if a required child view is missing.
     */
    @NonNull
    public static ActivityOtaUpgradeFailedBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // A break out of this labeled block jumps to the error path with id still set to the
        // lookup that failed. For example, if the retry button exists but the title does not, the
        // message names ota_upgrade_failed_title.
        missingId: {
            id = R.id.bt_ota_retry;
            Button btOtaRetry = ViewBindings.findChildViewById(rootView, id);
            if (btOtaRetry == null) {
                break missingId;
            }

            id = R.id.ota_upgrade_failed_title;
            View otaUpgradeFailedTitle = ViewBindings.findChildViewById(rootView, id);
            if (otaUpgradeFailedTitle == null) {
                break missingId;
            }
            // The title's View is wrapped by its own bind, which resolves the title's children
            // inside that included view.
            BaseTitlebarNewBinding binding_otaUpgradeFailedTitle = BaseTitlebarNewBinding.bind(otaUpgradeFailedTitle);

            id = R.id.tv_ota_upgrade_desc;
            TextView tvOtaUpgradeDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvOtaUpgradeDesc == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all three lookups have succeeded.
            return new ActivityOtaUpgradeFailedBinding((RelativeLayout) rootView, btOtaRetry,
                    binding_otaUpgradeFailedTitle, tvOtaUpgradeDesc);
        }
        // Turns the failed numeric id into its resource name, so the exception message identifies
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
