/*
 * Inflates the ota_spe_vcb_ota_activity layout, or wraps an existing copy, and exposes its
 * ConstraintLayout root through sixteen typed final fields. One field is not a view at all but a
 * nested BaseTitlebarNewBinding made from the included view found under connect_title_layout, and
 * another, rootContentView, is the root itself. Both inflate overloads route into bind, which
 * looks up fifteen ids in order and builds the object only if all are present; the first missing
 * id becomes a NullPointerException naming it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class OtaSpeVcbOtaActivityBinding implements ViewBinding {
     @NonNull private final ConstraintLayout rootView;

     /**
      * A binding object for the included view, not the view itself; it holds whatever
      * BaseTitlebarNewBinding.bind() produced for that subtree.
      */
     @NonNull public final BaseTitlebarNewBinding connectTitleLayout;

     @NonNull public final LinearLayout currentItemContent;

     @NonNull public final LinearLayout currentItemLayout;

     @NonNull public final TextView currentVersionTitle;

     @NonNull public final LinearLayout idleStateLayout;

     @NonNull public final TextView idleStateTitleTv;

     /**
      * Same object as rootView, with the same type, so rootContentView and getRoot() are
      * interchangeable.
      */
     @NonNull public final ConstraintLayout rootContentView;

     @NonNull public final AppCompatImageView speVcbImg;

     @NonNull public final TextView toBeUpgradeDescTv;

     @NonNull public final LinearLayout toBeUpgradeItemContent;

     @NonNull public final LinearLayout toBeUpgradeItemLayout;

     @NonNull public final TextView toUpgradeBtn;

     @NonNull public final TextView updatingDescTv;

     @NonNull public final LinearLayout updatingLayout;

     @NonNull public final ProgressBar updatingProgressBar;

     @NonNull public final TextView updatingTitleTv;

    /**
     * Receives the already bound nested binding, not the raw included view.
     */
    private OtaSpeVcbOtaActivityBinding(@NonNull ConstraintLayout rootView,
              @NonNull BaseTitlebarNewBinding connectTitleLayout,
              @NonNull LinearLayout currentItemContent, @NonNull LinearLayout currentItemLayout,
              @NonNull TextView currentVersionTitle, @NonNull LinearLayout idleStateLayout,
              @NonNull TextView idleStateTitleTv, @NonNull ConstraintLayout rootContentView,
              @NonNull AppCompatImageView speVcbImg, @NonNull TextView toBeUpgradeDescTv,
              @NonNull LinearLayout toBeUpgradeItemContent,
              @NonNull LinearLayout toBeUpgradeItemLayout, @NonNull TextView toUpgradeBtn,
              @NonNull TextView updatingDescTv, @NonNull LinearLayout updatingLayout,
              @NonNull ProgressBar updatingProgressBar, @NonNull TextView updatingTitleTv) {
        this.rootView = rootView;
        this.connectTitleLayout = connectTitleLayout;
        this.currentItemContent = currentItemContent;
        this.currentItemLayout = currentItemLayout;
        this.currentVersionTitle = currentVersionTitle;
        this.idleStateLayout = idleStateLayout;
        this.idleStateTitleTv = idleStateTitleTv;
        this.rootContentView = rootContentView;
        this.speVcbImg = speVcbImg;
        this.toBeUpgradeDescTv = toBeUpgradeDescTv;
        this.toBeUpgradeItemContent = toBeUpgradeItemContent;
        this.toBeUpgradeItemLayout = toBeUpgradeItemLayout;
        this.toUpgradeBtn = toUpgradeBtn;
        this.updatingDescTv = updatingDescTv;
        this.updatingLayout = updatingLayout;
        this.updatingProgressBar = updatingProgressBar;
        this.updatingTitleTv = updatingTitleTv;
    }

    @Override
    @NonNull public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OtaSpeVcbOtaActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OtaSpeVcbOtaActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated view, not the parent, comes back because attachToRoot is false, and bind()
        // needs that root. A true attachToParent requires a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.ota_spe_vcb_ota_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any tree laid out like this screen whose root is a ConstraintLayout; each lookup
     * result is cast to its field type, so a view of another class under one of these ids throws
     * ClassCastException.
     */
    @NonNull
    public static OtaSpeVcbOtaActivityBinding bind(@NonNull View rootView) {
        // Updated before each search so that, after a break, it names the view that was not found.
        int id;
        missingId: {
            id = R.id.connect_title_layout;
            // Found as a plain View because only the nested binding needs its concrete type.
            View connectTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (connectTitleLayout == null) {
                break missingId;
            }
            // Binds the included subtree right away, so anything BaseTitlebarNewBinding.bind()
            // throws propagates out of here before the rest of this screen's ids are checked.
            BaseTitlebarNewBinding binding_connectTitleLayout = BaseTitlebarNewBinding.bind(connectTitleLayout);

            id = R.id.currentItemContent;
            LinearLayout currentItemContent = ViewBindings.findChildViewById(rootView, id);
            if (currentItemContent == null) {
                break missingId;
            }

            id = R.id.currentItemLayout;
            LinearLayout currentItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (currentItemLayout == null) {
                break missingId;
            }

            id = R.id.currentVersionTitle;
            TextView currentVersionTitle = ViewBindings.findChildViewById(rootView, id);
            if (currentVersionTitle == null) {
                break missingId;
            }

            id = R.id.idleStateLayout;
            LinearLayout idleStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (idleStateLayout == null) {
                break missingId;
            }

            id = R.id.idleStateTitleTv;
            TextView idleStateTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (idleStateTitleTv == null) {
                break missingId;
            }

            // No lookup: the root itself serves as this field. The cast runs in the middle of the
            // sequence, so a root of another type throws ClassCastException after the first five
            // lookups succeed but before speVcbImg is checked.
            ConstraintLayout rootContentView = (ConstraintLayout) rootView;

            id = R.id.speVcbImg;
            AppCompatImageView speVcbImg = ViewBindings.findChildViewById(rootView, id);
            if (speVcbImg == null) {
                break missingId;
            }

            id = R.id.toBeUpgradeDescTv;
            TextView toBeUpgradeDescTv = ViewBindings.findChildViewById(rootView, id);
            if (toBeUpgradeDescTv == null) {
                break missingId;
            }

            id = R.id.toBeUpgradeItemContent;
            LinearLayout toBeUpgradeItemContent = ViewBindings.findChildViewById(rootView, id);
            if (toBeUpgradeItemContent == null) {
                break missingId;
            }

            id = R.id.toBeUpgradeItemLayout;
            LinearLayout toBeUpgradeItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (toBeUpgradeItemLayout == null) {
                break missingId;
            }

            // Example: if every view above is present but this one is absent, id equals
            // R.id.toUpgradeBtn at the break and the exception names toUpgradeBtn, even if
            // updatingLayout further down is missing too.
            id = R.id.toUpgradeBtn;
            TextView toUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
            if (toUpgradeBtn == null) {
                break missingId;
            }

            id = R.id.updatingDescTv;
            TextView updatingDescTv = ViewBindings.findChildViewById(rootView, id);
            if (updatingDescTv == null) {
                break missingId;
            }

            id = R.id.updatingLayout;
            LinearLayout updatingLayout = ViewBindings.findChildViewById(rootView, id);
            if (updatingLayout == null) {
                break missingId;
            }

            id = R.id.updatingProgressBar;
            ProgressBar updatingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (updatingProgressBar == null) {
                break missingId;
            }

            id = R.id.updatingTitleTv;
            TextView updatingTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (updatingTitleTv == null) {
                break missingId;
            }

            // Casting the root again cannot fail at this point, since the same cast already
            // succeeded for rootContentView.
            return new OtaSpeVcbOtaActivityBinding((ConstraintLayout) rootView, binding_connectTitleLayout,
                    currentItemContent, currentItemLayout, currentVersionTitle, idleStateLayout,
                    idleStateTitleTv, rootContentView, speVcbImg, toBeUpgradeDescTv,
                    toBeUpgradeItemContent, toBeUpgradeItemLayout, toUpgradeBtn, updatingDescTv,
                    updatingLayout, updatingProgressBar, updatingTitleTv);
        }
        // Turns the id into its resource name, such as "com.vallaren.cloud:id/speVcbImg", for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // Every break follows an id assignment, so id here is always one of the looked-up ids.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
