/*
 * Exposes the loading dialog's views: a Lottie animation view and two AutoSplitFillTextView
 * message fields under a FrameLayout root. The inflate overloads build the view tree and hand it
 * to bind, which checks the three children in order. It returns a binding only when every one
 * resolves; a missing child ends in an exception carrying that child's resource name.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.vallaren.cloud.R;
import com.vallaren.view.AutoSplitFillTextView;

public final class LayoutLoadingDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LottieAnimationView lottieAnimationView;

    /**
     * Both message fields share one widget type but are found by separate IDs, text_animation_msg
     * and text_animation_msg2. Swapping those IDs in the layout would swap the fields.
     */
    @NonNull
    public final AutoSplitFillTextView textAnimationMsg;

    @NonNull
    public final AutoSplitFillTextView textAnimationMsg2;

    private LayoutLoadingDialogBinding(@NonNull FrameLayout rootView,
            @NonNull LottieAnimationView lottieAnimationView,
            @NonNull AutoSplitFillTextView textAnimationMsg,
            @NonNull AutoSplitFillTextView textAnimationMsg2) {
        this.rootView = rootView;
        this.lottieAnimationView = lottieAnimationView;
        this.textAnimationMsg = textAnimationMsg;
        this.textAnimationMsg2 = textAnimationMsg2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoadingDialogBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater. When a parent is given, layout params come
        // from it, and the later addView is the only step that attaches.
        View root = inflater.inflate(R.layout.layout_loading_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLoadingDialogBinding bind(@NonNull View rootView) {
        int id;
        // findViewById searches rootView and all its descendants, so a child nested at any depth
        // satisfies each check.
        missingId: {
            id = R.id.lottie_animation_view;
            LottieAnimationView lottieAnimationView = rootView.findViewById(id);
            if (lottieAnimationView == null) {
                break missingId;
            }

            id = R.id.text_animation_msg;
            AutoSplitFillTextView textAnimationMsg = rootView.findViewById(id);
            if (textAnimationMsg == null) {
                break missingId;
            }

            id = R.id.text_animation_msg2;
            AutoSplitFillTextView textAnimationMsg2 = rootView.findViewById(id);
            if (textAnimationMsg2 == null) {
                break missingId;
            }

            // This cast succeeds only when the layout's root is a FrameLayout.
            return new LayoutLoadingDialogBinding((FrameLayout) rootView, lottieAnimationView,
                    textAnimationMsg, textAnimationMsg2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
