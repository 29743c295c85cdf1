/*
 * Binds the partner coupon details layout to typed references for its FrameLayout root and nine
 * child views, including a SimpleDraweeViewExt. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind finds each view by id, casts the root a second time to
 * fill rootContentView, and passes everything to the private constructor. Every field is final and
 * set once, so a binding refers to exactly one view tree.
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

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;

public final class PocketPartnerCouponDetailsActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final TextView availableTimesTv;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final TextView couponDescTv;

    @NonNull
    public final ImageView couponImg;

    @NonNull
    public final TextView couponNameTv;

    @NonNull
    public final TextView getCouponBtn;

    @NonNull
    public final SimpleDraweeViewExt partnerLogo;

    /**
     * Not found by id: bind fills it by casting the root view, so it is the same object getRoot
     * returns and can never be the missing view.
     */
    @NonNull
    public final FrameLayout rootContentView;

    @NonNull
    public final TextView shopNameTv;

    @NonNull
    public final TextView validTimeTv;

    /**
     * Private so that a binding only exists after bind has found every view; rootView comes first
     * and the others follow in the order bind resolves them.
     */
    private PocketPartnerCouponDetailsActivityBinding(@NonNull FrameLayout rootView,
            @NonNull TextView availableTimesTv, @NonNull ImageView backIcon,
            @NonNull TextView couponDescTv, @NonNull ImageView couponImg,
            @NonNull TextView couponNameTv, @NonNull TextView getCouponBtn,
            @NonNull SimpleDraweeViewExt partnerLogo, @NonNull FrameLayout rootContentView,
            @NonNull TextView shopNameTv, @NonNull TextView validTimeTv) {
        this.root = rootView;
        this.availableTimesTv = availableTimesTv;
        this.backIcon = backIcon;
        this.couponDescTv = couponDescTv;
        this.couponImg = couponImg;
        this.couponNameTv = couponNameTv;
        this.getCouponBtn = getCouponBtn;
        this.partnerLogo = partnerLogo;
        this.rootContentView = rootContentView;
        this.shopNameTv = shopNameTv;
        this.validTimeTv = validTimeTv;
    }

    /**
     * Returns FrameLayout instead of View, which the ViewBinding interface allows, so callers need
     * no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PocketPartnerCouponDetailsActivityBinding inflate(
            @NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are not resolved against any container
        // and the root is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PocketPartnerCouponDetailsActivityBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root rather than the parent;
        // the parent only supplies LayoutParams, and addView below attaches it when asked, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.pocket_partner_coupon_details_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PocketPartnerCouponDetailsActivityBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one leaves the block with its id.
        int id;
        // The nine lookups run in id-name order and stop at the first failure; for example, if the
        // first three views resolve and couponImg does not, the block exits with id equal to
        // R.id.couponImg and later views are never looked up.
        missingId: {
            id = R.id.availableTimesTv;
            TextView availableTimesTv = rootView.findViewById(id);
            if (availableTimesTv == null) {
                break missingId;
            }

            id = R.id.backIcon;
            ImageView backIcon = rootView.findViewById(id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.couponDescTv;
            TextView couponDescTv = rootView.findViewById(id);
            if (couponDescTv == null) {
                break missingId;
            }

            id = R.id.couponImg;
            ImageView couponImg = rootView.findViewById(id);
            if (couponImg == null) {
                break missingId;
            }

            id = R.id.couponNameTv;
            TextView couponNameTv = rootView.findViewById(id);
            if (couponNameTv == null) {
                break missingId;
            }

            id = R.id.getCouponBtn;
            TextView getCouponBtn = rootView.findViewById(id);
            if (getCouponBtn == null) {
                break missingId;
            }

            id = R.id.partnerLogo;
            SimpleDraweeViewExt partnerLogo = rootView.findViewById(id);
            if (partnerLogo == null) {
                break missingId;
            }

            // The cast comes after the partnerLogo check and before shopNameTv, so a root that is
            // not a FrameLayout throws ClassCastException only once the first seven lookups
            // succeed; id is not changed because no lookup happens here.
            FrameLayout rootContentView = (FrameLayout) rootView;

            id = R.id.shopNameTv;
            TextView shopNameTv = rootView.findViewById(id);
            if (shopNameTv == null) {
                break missingId;
            }

            id = R.id.validTimeTv;
            TextView validTimeTv = rootView.findViewById(id);
            if (validTimeTv == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; rootView is passed both as the private
            // root and as rootContentView.
            return new PocketPartnerCouponDetailsActivityBinding((FrameLayout) rootView,
                    availableTimesTv, backIcon, couponDescTv, couponImg, couponNameTv, getCouponBtn,
                    partnerLogo, rootContentView, shopNameTv, validTimeTv);
        }
        // getResourceName turns the failing numeric id into its full resource name, which is
        // appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
