/*
 * Holds typed references to the views of the service_store_order_view layout once it has been
 * inflated into a caller-supplied parent. inflate adds the layout's views to that parent and hands
 * the parent itself to bind. bind looks up thirteen children by id in a fixed order and passes
 * them all to the private constructor. The first id that cannot be found aborts the lookup with a
 * NullPointerException naming that id. The finished object only stores these references, and
 * getRoot returns the view bind was given.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ServiceStoreOrderViewBinding implements ViewBinding {
    /**
     * Is the exact view passed to bind; when built through inflate this is the caller's parent
     * rather than a view from the layout, so getRoot hands back the caller's container.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout contentViewLayout;

    /**
     * The distance, goodComment, popular and recommend groups each bind the same trio, a
     * FrameLayout, an ImageView and a TextView, and bind requires all of them.
     */
    @NonNull
    public final FrameLayout distanceLayout;

    @NonNull
    public final ImageView distanceSelectedIv;

    @NonNull
    public final TextView distanceTitleTv;

    @NonNull
    public final FrameLayout goodCommentLayout;

    @NonNull
    public final ImageView goodCommentSelectedIv;

    @NonNull
    public final TextView goodCommentTitleTv;

    @NonNull
    public final FrameLayout popularLayout;

    @NonNull
    public final ImageView popularSelectedIv;

    @NonNull
    public final TextView popularTitleTv;

    @NonNull
    public final FrameLayout recommendLayout;

    @NonNull
    public final ImageView recommendSelectedIv;

    @NonNull
    public final TextView recommendTitleTv;

    /**
     * Private so that instances come only from bind, which has already null-checked every
     * argument; the constructor copies references without checking.
     */
    private ServiceStoreOrderViewBinding(@NonNull View rootView, @NonNull LinearLayout contentViewLayout,
            @NonNull FrameLayout distanceLayout, @NonNull ImageView distanceSelectedIv,
            @NonNull TextView distanceTitleTv, @NonNull FrameLayout goodCommentLayout,
            @NonNull ImageView goodCommentSelectedIv, @NonNull TextView goodCommentTitleTv,
            @NonNull FrameLayout popularLayout, @NonNull ImageView popularSelectedIv,
            @NonNull TextView popularTitleTv, @NonNull FrameLayout recommendLayout,
            @NonNull ImageView recommendSelectedIv, @NonNull TextView recommendTitleTv) {
        this.rootView = rootView;
        this.contentViewLayout = contentViewLayout;
        this.distanceLayout = distanceLayout;
        this.distanceSelectedIv = distanceSelectedIv;
        this.distanceTitleTv = distanceTitleTv;
        this.goodCommentLayout = goodCommentLayout;
        this.goodCommentSelectedIv = goodCommentSelectedIv;
        this.goodCommentTitleTv = goodCommentTitleTv;
        this.popularLayout = popularLayout;
        this.popularSelectedIv = popularSelectedIv;
        this.popularTitleTv = popularTitleTv;
        this.recommendLayout = recommendLayout;
        this.recommendSelectedIv = recommendSelectedIv;
        this.recommendTitleTv = recommendTitleTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * id is reassigned before every lookup, so when a lookup returns null and the break leaves the
     * labeled block, id still holds the one that failed. The return inside the block runs only
     * when all thirteen succeed, so reaching the code after the block always means a missing view.
     */
    @NonNull
    public static ServiceStoreOrderViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.contentViewLayout;
            LinearLayout contentViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentViewLayout == null) {
                break missingId;
            }

            id = R.id.distanceLayout;
            FrameLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
            if (distanceLayout == null) {
                break missingId;
            }

            id = R.id.distanceSelectedIv;
            ImageView distanceSelectedIv = ViewBindings.findChildViewById(rootView, id);
            if (distanceSelectedIv == null) {
                break missingId;
            }

            id = R.id.distanceTitleTv;
            TextView distanceTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (distanceTitleTv == null) {
                break missingId;
            }

            id = R.id.goodCommentLayout;
            FrameLayout goodCommentLayout = ViewBindings.findChildViewById(rootView, id);
            if (goodCommentLayout == null) {
                break missingId;
            }

            id = R.id.goodCommentSelectedIv;
            ImageView goodCommentSelectedIv = ViewBindings.findChildViewById(rootView, id);
            if (goodCommentSelectedIv == null) {
                break missingId;
            }

            id = R.id.goodCommentTitleTv;
            TextView goodCommentTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (goodCommentTitleTv == null) {
                break missingId;
            }

            id = R.id.popularLayout;
            FrameLayout popularLayout = ViewBindings.findChildViewById(rootView, id);
            if (popularLayout == null) {
                break missingId;
            }

            id = R.id.popularSelectedIv;
            ImageView popularSelectedIv = ViewBindings.findChildViewById(rootView, id);
            if (popularSelectedIv == null) {
                break missingId;
            }

            id = R.id.popularTitleTv;
            TextView popularTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (popularTitleTv == null) {
                break missingId;
            }

            id = R.id.recommendLayout;
            FrameLayout recommendLayout = ViewBindings.findChildViewById(rootView, id);
            if (recommendLayout == null) {
                break missingId;
            }

            id = R.id.recommendSelectedIv;
            ImageView recommendSelectedIv = ViewBindings.findChildViewById(rootView, id);
            if (recommendSelectedIv == null) {
                break missingId;
            }

            id = R.id.recommendTitleTv;
            TextView recommendTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (recommendTitleTv == null) {
                break missingId;
            }

            return new ServiceStoreOrderViewBinding(rootView, contentViewLayout, distanceLayout,
                    distanceSelectedIv, distanceTitleTv, goodCommentLayout, goodCommentSelectedIv,
                    goodCommentTitleTv, popularLayout, popularSelectedIv, popularTitleTv,
                    recommendLayout, recommendSelectedIv, recommendTitleTv);
        }
        // getResourceName turns the numeric id back into its package:type/entry name. For example,
        // a missing distanceSelectedIv gives a message ending in id/distanceSelectedIv, and
        // distanceTitleTv and the later ids are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The two-argument LayoutInflater.inflate attaches the layout's views to parent immediately,
     * and the binding is then built over parent, so lookups search all of parent's children. A
     * child that parent already held with one of these ids comes earlier in child order and would
     * be found instead of the new one.
     */
    @NonNull
    public static ServiceStoreOrderViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked at run time despite the annotation: with a null parent the inflater would attach
        // nothing and bind would be handed null, so the call fails here with the message parent
        // instead.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.service_store_order_view, parent);
        return bind(parent);
    }
}
