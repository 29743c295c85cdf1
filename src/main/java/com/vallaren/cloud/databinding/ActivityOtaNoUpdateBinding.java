/*
 * Gives typed access to the views of the screen shown when no firmware update is offered: the
 * current and new version rows, the success icon and text, a tips line, and an included title bar.
 * Inflation and direct binding both end in bind. bind looks up each child in a fixed order, wraps
 * the title in its own binding, and builds the object only after all lookups succeed. If a lookup
 * fails, bind throws, naming the first id that was not found.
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

/**
 * View binding for the {@code activity_ota_no_update} layout.
 */
public final class ActivityOtaNoUpdateBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ImageView ivSuccess;
    @NonNull
    public final LinearLayout llVersion;
    /**
     * Holds a binding for the included title bar rather than the bar's root view, so callers reach
     * its children through this field.
     */
    @NonNull
    public final BaseTitlebarNewBinding otaTitle;
    @NonNull
    public final RelativeLayout rlCurrentVersion;
    @NonNull
    public final RelativeLayout rlNewVersion;
    @NonNull
    public final TextView tvCurrentLabel;
    @NonNull
    public final TextView tvCurrentVersion;
    @NonNull
    public final TextView tvNewLabel;
    @NonNull
    public final TextView tvNewVersion;
    @NonNull
    public final TextView tvOtaTips;
    @NonNull
    public final TextView tvSuccess;

    /**
     * The constructor is private, so a new instance is created only by bind, after each argument
     * has been checked to be non-null.
     */
    private ActivityOtaNoUpdateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSuccess,
            @NonNull LinearLayout llVersion, @NonNull BaseTitlebarNewBinding otaTitle,
            @NonNull RelativeLayout rlCurrentVersion, @NonNull RelativeLayout rlNewVersion,
            @NonNull TextView tvCurrentLabel, @NonNull TextView tvCurrentVersion,
            @NonNull TextView tvNewLabel, @NonNull TextView tvNewVersion,
            @NonNull TextView tvOtaTips, @NonNull TextView tvSuccess) {
        this.rootView = rootView;
        this.ivSuccess = ivSuccess;
        this.llVersion = llVersion;
        this.otaTitle = otaTitle;
        this.rlCurrentVersion = rlCurrentVersion;
        this.rlNewVersion = rlNewVersion;
        this.tvCurrentLabel = tvCurrentLabel;
        this.tvCurrentVersion = tvCurrentVersion;
        this.tvNewLabel = tvNewLabel;
        this.tvNewVersion = tvNewVersion;
        this.tvOtaTips = tvOtaTips;
        this.tvSuccess = tvSuccess;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // The root is typed RelativeLayout because bind casts the inflated root to that type.
        return rootView;
    }

    @NonNull
    public static ActivityOtaNoUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attachment, so the root gets no layout params from a container
        // until the caller adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOtaNoUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false to the inflater lets the parent supply layout params without the view
        // being added twice. The parent is then attached by hand, so attachToParent set to true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_ota_no_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds to an existing root view; throws if a required child view is missing.
     */
    @NonNull
    public static ActivityOtaNoUpdateBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // A failed lookup breaks out of this labeled block, skipping the constructor, and id still
        // holds the id of the view that was not found. For example, a missing ll_version leaves id
        // equal to R.id.ll_version, even though iv_success was already found.
        missingId: {
            id = R.id.iv_success;
            ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
            if (ivSuccess == null) {
                break missingId;
            }

            id = R.id.ll_version;
            LinearLayout llVersion = ViewBindings.findChildViewById(rootView, id);
            if (llVersion == null) {
                break missingId;
            }

            id = R.id.ota_title;
            // The title is fetched as a plain View because it is wrapped in its own binding on the
            // next step, rather than stored as it is.
            View otaTitle = ViewBindings.findChildViewById(rootView, id);
            if (otaTitle == null) {
                break missingId;
            }
            // The nested bind sees only the title subtree, so it resolves the title's children
            // within that included view.
            BaseTitlebarNewBinding binding_otaTitle = BaseTitlebarNewBinding.bind(otaTitle);

            id = R.id.rl_current_version;
            RelativeLayout rlCurrentVersion = ViewBindings.findChildViewById(rootView, id);
            if (rlCurrentVersion == null) {
                break missingId;
            }

            id = R.id.rl_new_version;
            RelativeLayout rlNewVersion = ViewBindings.findChildViewById(rootView, id);
            if (rlNewVersion == null) {
                break missingId;
            }

            id = R.id.tv_current_label;
            TextView tvCurrentLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentLabel == null) {
                break missingId;
            }

            id = R.id.tv_current_version;
            TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentVersion == null) {
                break missingId;
            }

            id = R.id.tv_new_label;
            TextView tvNewLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvNewLabel == null) {
                break missingId;
            }

            id = R.id.tv_new_version;
            TextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvNewVersion == null) {
                break missingId;
            }

            id = R.id.tv_ota_tips;
            TextView tvOtaTips = ViewBindings.findChildViewById(rootView, id);
            if (tvOtaTips == null) {
                break missingId;
            }

            id = R.id.tv_success;
            TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
            if (tvSuccess == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups have succeeded, so a root that is not
            // a RelativeLayout raises ClassCastException at this point rather than earlier.
            return new ActivityOtaNoUpdateBinding((RelativeLayout) rootView, ivSuccess, llVersion,
                    binding_otaTitle, rlCurrentVersion, rlNewVersion, tvCurrentLabel, tvCurrentVersion,
                    tvNewLabel, tvNewVersion, tvOtaTips, tvSuccess);
        }
        // Resolves the id recorded at the break into its full resource name for the
        // NullPointerException message, so the message names the missing view rather than a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
