/*
 * Inflates the ota_auto_update_setting_activity layout, or wraps an already inflated copy of it,
 * and exposes its LinearLayout root and seventeen descendant views as typed final fields. Both
 * inflate overloads end in bind, which looks the views up by id one after another and hands them
 * to the private constructor only when every one was found. A missing view stops the lookup at the
 * first absent id and becomes a NullPointerException naming that id, so a binding object never
 * holds a null field. The fields are set once and never reassigned, so one instance stays tied to
 * the one view tree it was bound to.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.OTAUpdatingView;
import com.vallaren.view.SwitchButton;

public final class OtaAutoUpdateSettingActivityBinding implements ViewBinding {
     /**
      * Kept private and returned only through getRoot(); it is the same view bind() received, cast
      * to LinearLayout.
      */
     @NonNull private final LinearLayout rootView;

     @NonNull public final RelativeLayout autoOtaStateLayout;

     @NonNull public final TextView autoUpdateTitle;

     @NonNull public final TextView canUpdateCountTv;

     @NonNull public final TextView canUpdateDescTv;

     @NonNull public final LinearLayout canUpdateLayout;

     @NonNull public final LinearLayout newVersionLayout;

     @NonNull public final LinearLayout noNewVersionLayout;

     @NonNull public final TextView noNewVersionTitleTv;

     @NonNull public final OTAUpdatingView otaUpdateIv;

     @NonNull public final TextView otaVersionTV;

     @NonNull public final NestedScrollView scrollView;

     @NonNull public final SwitchButton switchAutoUpdate;

     @NonNull public final TextView updateNowTv;

     @NonNull public final TextView updatingDescTv;

     @NonNull public final ConstraintLayout updatingLayout;

     @NonNull public final ProgressBar updatingProgressBar;

     @NonNull public final TextView updatingTitleTv;

    private OtaAutoUpdateSettingActivityBinding(@NonNull LinearLayout rootView,
              @NonNull RelativeLayout autoOtaStateLayout, @NonNull TextView autoUpdateTitle,
              @NonNull TextView canUpdateCountTv, @NonNull TextView canUpdateDescTv,
              @NonNull LinearLayout canUpdateLayout, @NonNull LinearLayout newVersionLayout,
              @NonNull LinearLayout noNewVersionLayout, @NonNull TextView noNewVersionTitleTv,
              @NonNull OTAUpdatingView otaUpdateIv, @NonNull TextView otaVersionTV,
              @NonNull NestedScrollView scrollView, @NonNull SwitchButton switchAutoUpdate,
              @NonNull TextView updateNowTv, @NonNull TextView updatingDescTv,
              @NonNull ConstraintLayout updatingLayout, @NonNull ProgressBar updatingProgressBar,
              @NonNull TextView updatingTitleTv) {
        this.rootView = rootView;
        this.autoOtaStateLayout = autoOtaStateLayout;
        this.autoUpdateTitle = autoUpdateTitle;
        this.canUpdateCountTv = canUpdateCountTv;
        this.canUpdateDescTv = canUpdateDescTv;
        this.canUpdateLayout = canUpdateLayout;
        this.newVersionLayout = newVersionLayout;
        this.noNewVersionLayout = noNewVersionLayout;
        this.noNewVersionTitleTv = noNewVersionTitleTv;
        this.otaUpdateIv = otaUpdateIv;
        this.otaVersionTV = otaVersionTV;
        this.scrollView = scrollView;
        this.switchAutoUpdate = switchAutoUpdate;
        this.updateNowTv = updateNowTv;
        this.updatingDescTv = updatingDescTv;
        this.updatingLayout = updatingLayout;
        this.updatingProgressBar = updatingProgressBar;
        this.updatingTitleTv = updatingTitleTv;
    }

    @Override
    @NonNull public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is left
     * detached for the caller to place.
     */
    @NonNull
    public static OtaAutoUpdateSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OtaAutoUpdateSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: with true, LayoutInflater returns the parent instead
        // of the inflated root, and bind() would then search the wrong tree. The parent still
        // lends its layout parameters to the root.
        View root = inflater.inflate(R.layout.ota_auto_update_setting_activity, parent, false);
        // Attaching is done by hand instead, so a true flag needs a non-null parent; with a null
        // parent this call throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree that matches the layout, not only one inflated here, as long as the
     * root is a LinearLayout and every id below it exists with the expected type. Each found view
     * is cast to its field type at assignment, so an id bound to a different view class throws
     * ClassCastException rather than breaking out.
     */
    @NonNull
    public static OtaAutoUpdateSettingActivityBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up; because it is updated before each search,
        // after a break it names exactly the view that was not found.
        int id;
        // Leaving this block by break skips the return and falls through to the error path;
        // finishing it normally returns the binding.
        missingId: {
            // Searches the root's descendants, not the root itself. Lookups run in a fixed order
            // and stop at the first null.
            id = R.id.autoOtaStateLayout;
            RelativeLayout autoOtaStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (autoOtaStateLayout == null) {
                break missingId;
            }

            // Example: if autoOtaStateLayout is found but this one is not, id is
            // R.id.autoUpdateTitle at the break, and the thrown message names autoUpdateTitle, not
            // any view later in the list.
            id = R.id.autoUpdateTitle;
            TextView autoUpdateTitle = ViewBindings.findChildViewById(rootView, id);
            if (autoUpdateTitle == null) {
                break missingId;
            }

            id = R.id.canUpdateCountTv;
            TextView canUpdateCountTv = ViewBindings.findChildViewById(rootView, id);
            if (canUpdateCountTv == null) {
                break missingId;
            }

            id = R.id.canUpdateDescTv;
            TextView canUpdateDescTv = ViewBindings.findChildViewById(rootView, id);
            if (canUpdateDescTv == null) {
                break missingId;
            }

            id = R.id.canUpdateLayout;
            LinearLayout canUpdateLayout = ViewBindings.findChildViewById(rootView, id);
            if (canUpdateLayout == null) {
                break missingId;
            }

            id = R.id.newVersionLayout;
            LinearLayout newVersionLayout = ViewBindings.findChildViewById(rootView, id);
            if (newVersionLayout == null) {
                break missingId;
            }

            id = R.id.noNewVersionLayout;
            LinearLayout noNewVersionLayout = ViewBindings.findChildViewById(rootView, id);
            if (noNewVersionLayout == null) {
                break missingId;
            }

            id = R.id.noNewVersionTitleTv;
            TextView noNewVersionTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (noNewVersionTitleTv == null) {
                break missingId;
            }

            id = R.id.otaUpdateIv;
            OTAUpdatingView otaUpdateIv = ViewBindings.findChildViewById(rootView, id);
            if (otaUpdateIv == null) {
                break missingId;
            }

            id = R.id.otaVersionTV;
            TextView otaVersionTV = ViewBindings.findChildViewById(rootView, id);
            if (otaVersionTV == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.switchAutoUpdate;
            SwitchButton switchAutoUpdate = ViewBindings.findChildViewById(rootView, id);
            if (switchAutoUpdate == null) {
                break missingId;
            }

            id = R.id.updateNowTv;
            TextView updateNowTv = ViewBindings.findChildViewById(rootView, id);
            if (updateNowTv == null) {
                break missingId;
            }

            id = R.id.updatingDescTv;
            TextView updatingDescTv = ViewBindings.findChildViewById(rootView, id);
            if (updatingDescTv == null) {
                break missingId;
            }

            id = R.id.updatingLayout;
            ConstraintLayout updatingLayout = ViewBindings.findChildViewById(rootView, id);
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

            // The LinearLayout cast of the root happens only here, after all seventeen lookups
            // succeeded, so a root of another type fails with ClassCastException at this point.
            return new OtaAutoUpdateSettingActivityBinding((LinearLayout) rootView,
                    autoOtaStateLayout, autoUpdateTitle, canUpdateCountTv, canUpdateDescTv,
                    canUpdateLayout, newVersionLayout, noNewVersionLayout, noNewVersionTitleTv,
                    otaUpdateIv, otaVersionTV, scrollView, switchAutoUpdate, updateNowTv,
                    updatingDescTv, updatingLayout, updatingProgressBar, updatingTitleTv);
        }
        // Resolves the id to a name such as "com.vallaren.cloud:id/updateNowTv" for the message. An id
        // unknown to these resources would throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, so id is always one of the ids looked up above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
