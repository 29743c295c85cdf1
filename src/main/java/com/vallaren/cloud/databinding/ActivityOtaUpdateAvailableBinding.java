/*
 * Gives typed access to the screen shown when a firmware update is available. The screen has a
 * readme button, the current and new version rows, an abstract block with a title, text and a
 * divider, an availability label, tips, and an included title bar. Inflating the layout leads into
 * bind, which can also be used on an existing root. bind resolves the children one by one in a
 * fixed order, wraps the title bar in its own binding, and constructs the object only when every
 * lookup has succeeded. Otherwise it throws with the first missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * View binding for the {@code activity_ota_update_available} layout.
 */
public final class ActivityOtaUpdateAvailableBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final Button btOtaUpgradeReadme;
    @NonNull
    public final RelativeLayout llUpdateAbstract;
    @NonNull
    public final LinearLayout llVersion;
    /**
     * A nested binding for the included title bar, rather than the bar's root view, so callers
     * reach the title's children through this field.
     */
    @NonNull
    public final BaseTitlebarNewBinding otaTitle;
    @NonNull
    public final RelativeLayout rlCurrentVersion;
    @NonNull
    public final RelativeLayout rlNewVersion;
    @NonNull
    public final TextView tvAbstract;
    @NonNull
    public final TextView tvAbstractTitle;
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
    public final TextView tvUpdateAvailable;
    /**
     * Declared as a plain View because the divider only needs the base view type here.
     */
    @NonNull
    public final View vAbstractDivider;

    /**
     * The constructor is private, so instances come only from bind, which supplies the sixteen
     * references after their lookups have succeeded.
     */
    private ActivityOtaUpdateAvailableBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btOtaUpgradeReadme, @NonNull RelativeLayout llUpdateAbstract,
            @NonNull LinearLayout llVersion, @NonNull BaseTitlebarNewBinding otaTitle,
            @NonNull RelativeLayout rlCurrentVersion, @NonNull RelativeLayout rlNewVersion,
            @NonNull TextView tvAbstract, @NonNull TextView tvAbstractTitle,
            @NonNull TextView tvCurrentLabel, @NonNull TextView tvCurrentVersion,
            @NonNull TextView tvNewLabel, @NonNull TextView tvNewVersion,
            @NonNull TextView tvOtaTips, @NonNull TextView tvUpdateAvailable,
            @NonNull View vAbstractDivider) {
        this.rootView = rootView;
        this.btOtaUpgradeReadme = btOtaUpgradeReadme;
        this.llUpdateAbstract = llUpdateAbstract;
        this.llVersion = llVersion;
        this.otaTitle = otaTitle;
        this.rlCurrentVersion = rlCurrentVersion;
        this.rlNewVersion = rlNewVersion;
        this.tvAbstract = tvAbstract;
        this.tvAbstractTitle = tvAbstractTitle;
        this.tvCurrentLabel = tvCurrentLabel;
        this.tvCurrentVersion = tvCurrentVersion;
        this.tvNewLabel = tvNewLabel;
        this.tvNewVersion = tvNewVersion;
        this.tvOtaTips = tvOtaTips;
        this.tvUpdateAvailable = tvUpdateAvailable;
        this.vAbstractDivider = vAbstractDivider;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the inflated layout root, which is the object bind cast to RelativeLayout.
        return rootView;
    }

    @NonNull
    public static ActivityOtaUpdateAvailableBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the caller decides where the root goes.
        // Until the root is added to a container, it carries no layout params from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOtaUpdateAvailableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false while still passing the parent keeps the parent's
        // layout params on the root. The view is then added only when attachToParent is true, in
        // which case the parent must be non-null.
        View root = inflater.inflate(R.layout.activity_ota_update_available, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds to an existing root view; throws if a required child view is missing.
     */
    @NonNull
    public static ActivityOtaUpdateAvailableBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // Each lookup writes id before searching, so a break out of this labeled block leaves the
        // failing id in id for the error path. For example, if only tv_abstract is absent, id
        // equals R.id.tv_abstract at the break, and none of the later lookups run.
        missingId: {
            id = R.id.bt_ota_upgrade_readme;
            Button btOtaUpgradeReadme = ViewBindings.findChildViewById(rootView, id);
            if (btOtaUpgradeReadme == null) {
                break missingId;
            }

            id = R.id.ll_update_abstract;
            RelativeLayout llUpdateAbstract = ViewBindings.findChildViewById(rootView, id);
            if (llUpdateAbstract == null) {
                break missingId;
            }

            // ll_version is the same R.id constant that ActivityOtaNoUpdateBinding looks up. This
            // causes no conflict, because each lookup searches only under the root that was passed
            // in.
            id = R.id.ll_version;
            LinearLayout llVersion = ViewBindings.findChildViewById(rootView, id);
            if (llVersion == null) {
                break missingId;
            }

            id = R.id.ota_title;
            // The title is located as a plain View so that it can be wrapped by its own binding on
            // the next step.
            View otaTitle = ViewBindings.findChildViewById(rootView, id);
            if (otaTitle == null) {
                break missingId;
            }
            // The nested bind is handed only the included title view, so it searches for the
            // title's children within that subtree.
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

            id = R.id.tv_abstract;
            TextView tvAbstract = ViewBindings.findChildViewById(rootView, id);
            if (tvAbstract == null) {
                break missingId;
            }

            id = R.id.tv_abstract_title;
            TextView tvAbstractTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAbstractTitle == null) {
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

            id = R.id.tv_update_available;
            TextView tvUpdateAvailable = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateAvailable == null) {
                break missingId;
            }

            id = R.id.v_abstract_divider;
            // The divider is the last required view. Once it is found, every field has a non-null
            // value and construction can go ahead.
            View vAbstractDivider = ViewBindings.findChildViewById(rootView, id);
            if (vAbstractDivider == null) {
                break missingId;
            }

            // The root is cast only after all fifteen child lookups have succeeded, so a root of
            // the wrong type surfaces as ClassCastException at this point.
            return new ActivityOtaUpdateAvailableBinding((RelativeLayout) rootView, btOtaUpgradeReadme,
                    llUpdateAbstract, llVersion, binding_otaTitle, rlCurrentVersion, rlNewVersion,
                    tvAbstract, tvAbstractTitle, tvCurrentLabel, tvCurrentVersion, tvNewLabel,
                    tvNewVersion, tvOtaTips, tvUpdateAvailable, vAbstractDivider);
        }
        // Converts the recorded id into its full resource name for the NullPointerException
        // message. Because the lookups run in a fixed order, only the earliest missing view is
        // named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
