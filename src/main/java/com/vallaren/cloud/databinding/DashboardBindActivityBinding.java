/*
 * Binds the device-binding screen. Its root is a ConstraintLayout holding cancel, confirm and
 * complete texts, bind id, type and tip texts, a name EditText with a clear icon, three Groups, a
 * status bar view and an embedded title bar. inflate builds the screen from its layout and hands
 * the root to bind. bind looks up twenty-one ids in a fixed order and returns a binding only if
 * every one is present; otherwise it throws a NullPointerException naming the first missing id.
 * The title bar is not kept as a plain view: the view found for it is passed to
 * BaseTitlebarNewBinding.bind, and that nested binding is stored.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class DashboardBindActivityBinding implements ViewBinding {
    /**
     * bind casts the root view to this type, so a root that is not a ConstraintLayout fails there
     * with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cancelTv;

    @NonNull
    public final TextView completeTv;

    /**
     * A ConstraintLayout Group applies its visibility to the views it references. Which views
     * those are is set in the layout, not here; the same holds for bindGroup and nameGroup.
     */
    @NonNull
    public final Group completeGroup;

    @NonNull
    public final TextView confirmTv;

    @NonNull
    public final Group bindGroup;

    @NonNull
    public final ImageView bindIcon;

    @NonNull
    public final TextView bindIdTv;

    @NonNull
    public final TextView bindIdDescTv;

    @NonNull
    public final View bindInfoBg;

    @NonNull
    public final ImageView nameClearIv;

    @NonNull
    public final TextView nameDescTv;

    /**
     * The lookup is typed as EditText, so a plain TextView under dashboard_bind_name_edit makes
     * bind throw a ClassCastException.
     */
    @NonNull
    public final EditText nameEdit;

    @NonNull
    public final TextView nameTitleTv;

    @NonNull
    public final TextView tipTv;

    @NonNull
    public final TextView tipDescTv;

    @NonNull
    public final TextView tipDeviceTv;

    /**
     * Holds the nested binding for the title bar rather than the raw view found under
     * dashboard_bind_title.
     */
    @NonNull
    public final BaseTitlebarNewBinding titleBar;

    @NonNull
    public final TextView typeTv;

    @NonNull
    public final TextView typeDescTv;

    @NonNull
    public final Group nameGroup;

    @NonNull
    public final StatusBarView statusBar;

    /**
     * Arguments are positional and most share the TextView type, so reordering them would still
     * compile but wire the wrong views. Keep this list in step with the argument list in bind's
     * return statement. Each id-named parameter goes to a shorter field; for example,
     * dashboardBindTitle goes to titleBar.
     */
    private DashboardBindActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView dashboardBindCancel, @NonNull TextView dashboardBindComplete,
            @NonNull Group dashboardBindCompleteGroup, @NonNull TextView dashboardBindConfirm,
            @NonNull Group dashboardBindGroup, @NonNull ImageView dashboardBindIcon,
            @NonNull TextView dashboardBindId, @NonNull TextView dashboardBindIdDesc,
            @NonNull View dashboardBindInfoBg, @NonNull ImageView dashboardBindNameClear,
            @NonNull TextView dashboardBindNameDesc, @NonNull EditText dashboardBindNameEdit,
            @NonNull TextView dashboardBindNameTitle, @NonNull TextView dashboardBindTip,
            @NonNull TextView dashboardBindTipDesc, @NonNull TextView dashboardBindTipDevice,
            @NonNull BaseTitlebarNewBinding dashboardBindTitle, @NonNull TextView dashboardBindType,
            @NonNull TextView dashboardBindTypeDesc, @NonNull Group dashboardNameGroup,
            @NonNull StatusBarView statusBar) {
        this.rootView = rootView;
        this.cancelTv = dashboardBindCancel;
        this.completeTv = dashboardBindComplete;
        this.completeGroup = dashboardBindCompleteGroup;
        this.confirmTv = dashboardBindConfirm;
        this.bindGroup = dashboardBindGroup;
        this.bindIcon = dashboardBindIcon;
        this.bindIdTv = dashboardBindId;
        this.bindIdDescTv = dashboardBindIdDesc;
        this.bindInfoBg = dashboardBindInfoBg;
        this.nameClearIv = dashboardBindNameClear;
        this.nameDescTv = dashboardBindNameDesc;
        this.nameEdit = dashboardBindNameEdit;
        this.nameTitleTv = dashboardBindNameTitle;
        this.tipTv = dashboardBindTip;
        this.tipDescTv = dashboardBindTipDesc;
        this.tipDeviceTv = dashboardBindTipDevice;
        this.titleBar = dashboardBindTitle;
        this.typeTv = dashboardBindType;
        this.typeDescTv = dashboardBindTypeDesc;
        this.nameGroup = dashboardNameGroup;
        this.statusBar = statusBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardBindActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root takes no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashboardBindActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false even when attachToParent is true; the later addView attaches the
        // root, and it needs a non-null parent in that case.
        View root = inflater.inflate(R.layout.dashboard_bind_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardBindActivityBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // id is overwritten before each lookup, so after a break it still holds the id that
            // failed. Lookups follow the field order.
            id = R.id.dashboard_bind_cancel;
            TextView dashboardBindCancel = rootView.findViewById(id);
            if (dashboardBindCancel == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_complete;
            TextView dashboardBindComplete = rootView.findViewById(id);
            if (dashboardBindComplete == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_complete_group;
            Group dashboardBindCompleteGroup = rootView.findViewById(id);
            if (dashboardBindCompleteGroup == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_confirm;
            TextView dashboardBindConfirm = rootView.findViewById(id);
            if (dashboardBindConfirm == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_group;
            Group dashboardBindGroup = rootView.findViewById(id);
            if (dashboardBindGroup == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_icon;
            ImageView dashboardBindIcon = rootView.findViewById(id);
            if (dashboardBindIcon == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_id;
            TextView dashboardBindId = rootView.findViewById(id);
            if (dashboardBindId == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_id_desc;
            TextView dashboardBindIdDesc = rootView.findViewById(id);
            if (dashboardBindIdDesc == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_info_bg;
            // The lookup is typed as plain View, so any view class under this id is accepted.
            View dashboardBindInfoBg = rootView.findViewById(id);
            if (dashboardBindInfoBg == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_name_clear;
            ImageView dashboardBindNameClear = rootView.findViewById(id);
            if (dashboardBindNameClear == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_name_desc;
            TextView dashboardBindNameDesc = rootView.findViewById(id);
            if (dashboardBindNameDesc == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_name_edit;
            EditText dashboardBindNameEdit = rootView.findViewById(id);
            if (dashboardBindNameEdit == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_name_title;
            TextView dashboardBindNameTitle = rootView.findViewById(id);
            if (dashboardBindNameTitle == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_tip;
            TextView dashboardBindTip = rootView.findViewById(id);
            if (dashboardBindTip == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_tip_desc;
            TextView dashboardBindTipDesc = rootView.findViewById(id);
            if (dashboardBindTipDesc == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_tip_device;
            TextView dashboardBindTipDevice = rootView.findViewById(id);
            if (dashboardBindTipDevice == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_title;
            // The title view is first fetched as a plain View, so the missing-view check runs
            // before the nested bind receives it.
            View dashboardBindTitle = rootView.findViewById(id);
            if (dashboardBindTitle == null) {
                break missingId;
            }
            // The nested bind runs before the remaining ids are checked. Any exception it throws
            // leaves this method before dashboard_bind_type and the later ids are examined.
            BaseTitlebarNewBinding binding_dashboardBindTitle = BaseTitlebarNewBinding.bind(dashboardBindTitle);

            id = R.id.dashboard_bind_type;
            TextView dashboardBindType = rootView.findViewById(id);
            if (dashboardBindType == null) {
                break missingId;
            }

            id = R.id.dashboard_bind_type_desc;
            TextView dashboardBindTypeDesc = rootView.findViewById(id);
            if (dashboardBindTypeDesc == null) {
                break missingId;
            }

            id = R.id.dashboard_name_group;
            Group dashboardNameGroup = rootView.findViewById(id);
            if (dashboardNameGroup == null) {
                break missingId;
            }

            id = R.id.status_bar;
            StatusBarView statusBar = rootView.findViewById(id);
            if (statusBar == null) {
                break missingId;
            }

            // The root cast runs only after all twenty-one lookups succeed, so a missing id is
            // reported ahead of a wrong root type.
            return new DashboardBindActivityBinding((ConstraintLayout) rootView, dashboardBindCancel,
                    dashboardBindComplete, dashboardBindCompleteGroup, dashboardBindConfirm,
                    dashboardBindGroup, dashboardBindIcon, dashboardBindId, dashboardBindIdDesc,
                    dashboardBindInfoBg, dashboardBindNameClear, dashboardBindNameDesc,
                    dashboardBindNameEdit, dashboardBindNameTitle, dashboardBindTip,
                    dashboardBindTipDesc, dashboardBindTipDevice, binding_dashboardBindTitle,
                    dashboardBindType, dashboardBindTypeDesc, dashboardNameGroup, statusBar);
        }
        // Example: if every view except dashboard_name_group is present, the chain breaks at that
        // check with id set to R.id.dashboard_name_group. The return is skipped, and the message
        // ends in id/dashboard_name_group.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
