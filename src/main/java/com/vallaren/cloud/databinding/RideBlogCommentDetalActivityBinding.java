/*
 * Binds the ride_blog_comment_detal_activity layout, whose FrameLayout root contains twelve
 * required views, among them a RecyclerView and a RideBlogInputCommentLayout found by id like any
 * other view. inflate builds the tree and passes it to bind, which walks the twelve ids in a fixed
 * sequence and leaves the labeled block at the first one absent. If all are present it hands them
 * to the private constructor, so each public field is set once and is non-null for the life of the
 * binding. If one is absent it throws a NullPointerException whose message carries that id's
 * resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.rideblog.view.RideBlogInputCommentLayout;

public final class RideBlogCommentDetalActivityBinding implements ViewBinding {
    /**
     * The FrameLayout that bind received, also returned by getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout commentLayout;

    @NonNull
    public final TextView contentTv;

    @NonNull
    public final TextView dateTv;

    @NonNull
    public final View gapsView;

    /**
     * Typed as the custom layout class, so bind requires the view with this id to be that class or
     * a subclass.
     */
    @NonNull
    public final RideBlogInputCommentLayout inputLayout;

    @NonNull
    public final TextView inputTv;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView likeTv;

    @NonNull
    public final View lineBetweenCountAndRcv;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView replyCountTv;

    /**
     * Argument order matches the field order and the lookup order in bind; any reordering must
     * keep the constructor call at the end of bind aligned with it.
     */
    private RideBlogCommentDetalActivityBinding(@NonNull FrameLayout rootView,
                                                @NonNull FrameLayout commentLayout, @NonNull TextView contentTv, @NonNull TextView dateTv,
                                                @NonNull View gapsView, @NonNull RideBlogInputCommentLayout inputLayout, @NonNull TextView inputTv,
                                                @NonNull ImageView ivAvatar, @NonNull TextView likeTv, @NonNull View lineBetweenCountAndRcv,
                                                @NonNull TextView nameTv, @NonNull RecyclerView recyclerView, @NonNull TextView replyCountTv) {
        this.rootView = rootView;
        this.commentLayout = commentLayout;
        this.contentTv = contentTv;
        this.dateTv = dateTv;
        this.gapsView = gapsView;
        this.inputLayout = inputLayout;
        this.inputTv = inputTv;
        this.ivAvatar = ivAvatar;
        this.likeTv = likeTv;
        this.lineBetweenCountAndRcv = lineBetweenCountAndRcv;
        this.nameTv = nameTv;
        this.recyclerView = recyclerView;
        this.replyCountTv = replyCountTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RideBlogCommentDetalActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root is not attached anywhere; the caller must add getRoot() to a hierarchy
        // for it to show.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RideBlogCommentDetalActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the new root itself; attaching is done
        // below.
        View root = inflater.inflate(R.layout.ride_blog_comment_detal_activity, parent, false);
        // parent may be null only when not attaching; with attachToParent true, a null parent
        // throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a view under which all twelve ids exist, and it must also be a FrameLayout
     * for the final cast.
     */
    @NonNull
    public static RideBlogCommentDetalActivityBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.commentLayout;
            FrameLayout commentLayout = rootView.findViewById(id);
            if (commentLayout == null) {
                break missingId;
            }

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

            id = R.id.gapsView;
            View gapsView = rootView.findViewById(id);
            if (gapsView == null) {
                break missingId;
            }

            id = R.id.inputLayout;
            // The generic findViewById result is cast to RideBlogInputCommentLayout on assignment,
            // so a different view class under this id throws ClassCastException instead of taking
            // the missing-view path.
            RideBlogInputCommentLayout inputLayout = rootView.findViewById(id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.inputTv;
            TextView inputTv = rootView.findViewById(id);
            if (inputTv == null) {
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

            id = R.id.lineBetweenCountAndRcv;
            View lineBetweenCountAndRcv = rootView.findViewById(id);
            if (lineBetweenCountAndRcv == null) {
                break missingId;
            }

            id = R.id.nameTv;
            TextView nameTv = rootView.findViewById(id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.replyCountTv;
            TextView replyCountTv = rootView.findViewById(id);
            if (replyCountTv == null) {
                break missingId;
            }

            // Every lookup has succeeded by this point; the root cast is the last check that can
            // fail.
            return new RideBlogCommentDetalActivityBinding((FrameLayout) rootView, commentLayout,
                    contentTv, dateTv, gapsView, inputLayout, inputTv, ivAvatar, likeTv,
                    lineBetweenCountAndRcv, nameTv, recyclerView, replyCountTv);
        }
        // Example: with the first four views found and inputLayout absent, id equals
        // R.id.inputLayout, so the exception text names inputLayout and no later ids are checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
