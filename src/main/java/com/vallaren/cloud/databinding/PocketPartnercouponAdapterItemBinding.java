/*
 * Binds a layout whose root is a PartnerCouponItemView to typed references for its six child
 * views, among them a SimpleDraweeViewExt. inflate builds the view tree from the layout resource
 * and passes its root to bind. bind finds each view by id and hands them with the cast root to the
 * private constructor. A missing view makes bind throw before any binding exists, so every field
 * of a returned binding is set.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pocket.view.PartnerCouponItemView;

public final class PocketPartnercouponAdapterItemBinding implements ViewBinding {
    /**
     * Typed as PartnerCouponItemView so getRoot returns that type and callers can use its own
     * methods without a cast.
     */
    @NonNull
    private final PartnerCouponItemView root;

    @NonNull
    public final TextView couponNameTv;

    @NonNull
    public final ImageView couponStatusImg;

    @NonNull
    public final SimpleDraweeViewExt partnerLogo;

    @NonNull
    public final TextView shopNameTv;

    @NonNull
    public final TextView toUseBtn;

    @NonNull
    public final TextView validityTv;

    /**
     * Private so that instances come only from bind after every view was found.
     */
    private PocketPartnercouponAdapterItemBinding(@NonNull PartnerCouponItemView rootView,
            @NonNull TextView couponNameTv, @NonNull ImageView couponStatusImg,
            @NonNull SimpleDraweeViewExt partnerLogo, @NonNull TextView shopNameTv,
            @NonNull TextView toUseBtn, @NonNull TextView validityTv) {
        this.root = rootView;
        this.couponNameTv = couponNameTv;
        this.couponStatusImg = couponStatusImg;
        this.partnerLogo = partnerLogo;
        this.shopNameTv = shopNameTv;
        this.toUseBtn = toUseBtn;
        this.validityTv = validityTv;
    }

    @Override
    @NonNull
    public PartnerCouponItemView getRoot() {
        return root;
    }

    @NonNull
    public static PocketPartnercouponAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not resolved against a container
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PocketPartnercouponAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the layout root; when a parent is given it
        // only supplies LayoutParams, and addView below attaches the root if asked, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.pocket_partnercoupon_adapter_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PocketPartnercouponAdapterItemBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one leaves the block with its id.
        int id;
        // Lookups run in the order couponNameTv, couponStatusImg, partnerLogo, shopNameTv,
        // toUseBtn, validityTv; if partnerLogo is absent, the first two resolve and the block
        // exits with id equal to R.id.partnerLogo.
        missingId: {
            id = R.id.couponNameTv;
            TextView couponNameTv = rootView.findViewById(id);
            if (couponNameTv == null) {
                break missingId;
            }

            id = R.id.couponStatusImg;
            ImageView couponStatusImg = rootView.findViewById(id);
            if (couponStatusImg == null) {
                break missingId;
            }

            id = R.id.partnerLogo;
            SimpleDraweeViewExt partnerLogo = rootView.findViewById(id);
            if (partnerLogo == null) {
                break missingId;
            }

            id = R.id.shopNameTv;
            TextView shopNameTv = rootView.findViewById(id);
            if (shopNameTv == null) {
                break missingId;
            }

            id = R.id.toUseBtn;
            TextView toUseBtn = rootView.findViewById(id);
            if (toUseBtn == null) {
                break missingId;
            }

            id = R.id.validityTv;
            TextView validityTv = rootView.findViewById(id);
            if (validityTv == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a rootView of any other type throws
            // ClassCastException here, after all six views were found.
            return new PocketPartnercouponAdapterItemBinding((PartnerCouponItemView) rootView,
                    couponNameTv, couponStatusImg, partnerLogo, shopNameTv, toUseBtn, validityTv);
        }
        // Maps the failing id to its full resource name so the exception message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
