/*
 * Binds the ride_blog_comment_detail_list_item layout, a ConstraintLayout root with five required
 * children: one image view and four text views. Callers either inflate a fresh tree, which is then
 * passed to bind, or call bind on an existing tree. bind checks ids in a fixed order and keeps the
 * current id in one local, so the failure path can report exactly which view was absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class RideBlogCommentDetailListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView contentTv;

    @NonNull
    public final TextView dateTv;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView likeTv;

    @NonNull
    public final TextView nameTv;

    /**
     * Only bind calls this, and only after every view is known to be non-null.
     */
    private RideBlogCommentDetailListItemBinding(@NonNull ConstraintLayout rootView,
                                                 @NonNull TextView contentTv, @NonNull TextView dateTv, @NonNull ImageView ivAvatar,
                                                 @NonNull TextView likeTv, @NonNull TextView nameTv) {
        this.rootView = rootView;
        this.contentTv = contentTv;
        this.dateTv = dateTv;
        this.ivAvatar = ivAvatar;
        this.likeTv = likeTv;
        this.nameTv = nameTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attach; the root's own layout_* attributes then
     * have no parent to resolve against.
     */
    @NonNull
    public static RideBlogCommentDetailListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RideBlogCommentDetailListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater size the root for that
        // parent without adding it yet.
        View root = inflater.inflate(R.layout.ride_blog_comment_detail_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A null rootView is not checked here and fails on the first findViewById call.
     */
    @NonNull
    public static RideBlogCommentDetailListItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.contentTv;
            TextView contentTv = rootView.findViewById(id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.dateTv;
            TextView dateTv = rootView.findViewById(id);
            if (dateTv == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            ImageView ivAvatar = rootView.findViewById(id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.likeTv;
            TextView likeTv = rootView.findViewById(id);
            if (likeTv == null) {
                break missingId;
            }

            id = R.id.nameTv;
            TextView nameTv = rootView.findViewById(id);
            if (nameTv == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout; any other root type throws ClassCastException
            // after the five lookups succeed.
            return new RideBlogCommentDetailListItemBinding((ConstraintLayout) rootView, contentTv,
                    dateTv, ivAvatar, likeTv, nameTv);
        }
        // Example: when contentTv and dateTv resolve but ivAvatar does not, id still holds
        // R.id.ivAvatar and the message ends with its package:id/ivAvatar name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
