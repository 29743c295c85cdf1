/*
 * Wraps one skin-setting list item and keeps direct references to its bottom line, check image and
 * name text, so callers need no repeated lookups. Both inflate overloads inflate the item layout
 * and pass its root to bind. bind finds the three children by id and throws a NullPointerException
 * naming the first id it cannot find; it can also wrap a view inflated elsewhere.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class DashBoardSkinSettingItemBinding implements ViewBinding {
    /**
     * bind casts the root to FrameLayout, so a root of any other type makes bind throw a
     * ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View bottomLine;

    @NonNull
    public final ImageView checkIv;

    @NonNull
    public final TextView nameTv;

    private DashBoardSkinSettingItemBinding(@NonNull FrameLayout rootView, @NonNull View bottomLine,
            @NonNull ImageView checkIv, @NonNull TextView nameTv) {
        this.rootView = rootView;
        this.bottomLine = bottomLine;
        this.checkIv = checkIv;
        this.nameTv = nameTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DashBoardSkinSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root takes no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashBoardSkinSettingItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the parent only supplies layout params. Attaching is
        // done by the addView below, which needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.dash_board_skin_setting_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashBoardSkinSettingItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.bottomLine;
            View bottomLine = rootView.findViewById(id);
            if (bottomLine == null) {
                break missingId;
            }

            id = R.id.checkIv;
            ImageView checkIv = rootView.findViewById(id);
            if (checkIv == null) {
                break missingId;
            }

            id = R.id.nameTv;
            TextView nameTv = rootView.findViewById(id);
            if (nameTv == null) {
                break missingId;
            }

            return new DashBoardSkinSettingItemBinding((FrameLayout) rootView, bottomLine, checkIv,
                    nameTv);
        }
        // getResourceName turns the numeric id into its package:type/entry name. For example, if
        // only the check image is absent, the message ends in id/checkIv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
