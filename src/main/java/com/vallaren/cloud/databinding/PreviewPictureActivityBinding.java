/*
 * Binds the picture preview screen. inflate builds preview_picture_activity, and bind finds the
 * loading spinner, the PhotoView, two icons and the status bar under a RelativeLayout root. Each
 * view is looked up by id in a fixed order, and the first absent one makes bind throw a
 * NullPointerException naming that id. Every field is final and set once by the private
 * constructor.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.view.photoview.PhotoView;

/**
 * 预览图片
 */
public final class PreviewPictureActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final PhotoView photoView;

    @NonNull
    public final ImageView rightMoreIcon;

    @NonNull
    public final ImageView saveIcon;

    @NonNull
    public final StatusBarView statusBar;

    /**
     * rightMoreIv and saveIv become rightMoreIcon and saveIcon; the order matches bind's lookups.
     */
    private PreviewPictureActivityBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar loadingView, @NonNull PhotoView photoView,
                                          @NonNull ImageView rightMoreIv, @NonNull ImageView saveIv, @NonNull StatusBarView statusBar) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.photoView = photoView;
        this.rightMoreIcon = rightMoreIv;
        this.saveIcon = saveIv;
        this.statusBar = statusBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewPictureActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreviewPictureActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent argument resolves layout parameters, while attaching is done separately by
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.preview_picture_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreviewPictureActivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id tracks the view being searched. If both saveIv and statusBar are missing, the break
        // happens at saveIv, and only that name reaches the message.
        missingId:
        {
            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.photoView;
            PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) {
                break missingId;
            }

            id = R.id.rightMoreIv;
            ImageView rightMoreIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightMoreIcon == null) {
                break missingId;
            }

            id = R.id.saveIv;
            ImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
            if (saveIcon == null) {
                break missingId;
            }

            id = R.id.statusBar;
            StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            // The cast to RelativeLayout comes last, so a layout missing a child reports that
            // child first; a root of another type throws ClassCastException here.
            return new PreviewPictureActivityBinding((RelativeLayout) rootView, loadingView, photoView, rightMoreIcon, saveIcon, statusBar);
        }
        // The resource name is resolved only on failure, so a successful bind never looks it up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
