/*
 * Binds the coupon details layout to typed references for its root and twenty child views, so
 * callers reach each view without repeated lookups. An instance can only be obtained through
 * inflate or bind. inflate builds the view tree from the layout resource and hands its root to
 * bind. bind resolves every required id under that root and passes the results to the private
 * constructor. Each reference is assigned once into a final field, so the binding stays tied to
 * the one view tree it was built from.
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
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.view.AutoSplitFillTextView;

public final class PocketNiucouponDetailsActivityBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; it is the same FrameLayout object that
     * rootContentView holds, since bind passes rootView for both.
     */
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final TextView canUseCarTypeTv;

    @NonNull
    public final TextView couponIdTv;

    @NonNull
    public final TextView couponNameTv;

    @NonNull
    public final ImageView ivBarCode;

    @NonNull
    public final LinearLayout llBarCoder;

    @NonNull
    public final LinearLayout llCanUseCarType;

    @NonNull
    public final LinearLayout llCouponDetail;

    @NonNull
    public final LinearLayout llCouponNumber;

    @NonNull
    public final LinearLayout llInstruction;

    @NonNull
    public final LinearLayout llServiceType;

    @NonNull
    public final LinearLayout llValidTime;

    @NonNull
    public final ImageView niuCouponLogo;

    /**
     * Not looked up by id: bind fills it by casting the root view itself, so it can never cause
     * the missing-view error and is the same object getRoot returns.
     */
    @NonNull
    public final FrameLayout rootContentView;

    @NonNull
    public final TextView serviceTypeTv;

    @NonNull
    public final TextView toRefundBtn;

    @NonNull
    public final TextView toUseBtn;

    @NonNull
    public final TextView tvCouponDetail;

    @NonNull
    public final TextView tvCouponNumber;

    @NonNull
    public final AutoSplitFillTextView useInstructions;

    @NonNull
    public final TextView validTimeTv;

    /**
     * Private so that a binding exists only after bind has found every view; arguments arrive in
     * the order bind collects them, with rootView first and the rest sorted by id name.
     */
    private PocketNiucouponDetailsActivityBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView backIcon, @NonNull TextView canUseCarTypeTv,
            @NonNull TextView couponIdTv, @NonNull TextView couponNameTv,
            @NonNull ImageView ivBarCode, @NonNull LinearLayout llBarCoder,
            @NonNull LinearLayout llCanUseCarType, @NonNull LinearLayout llCouponDetail,
            @NonNull LinearLayout llCouponNumber, @NonNull LinearLayout llInstruction,
            @NonNull LinearLayout llServiceType, @NonNull LinearLayout llValidTime,
            @NonNull ImageView niuCouponLogo, @NonNull FrameLayout rootContentView,
            @NonNull TextView serviceTypeTv, @NonNull TextView toRefundBtn,
            @NonNull TextView toUseBtn, @NonNull TextView tvCouponDetail,
            @NonNull TextView tvCouponNumber, @NonNull AutoSplitFillTextView useInstructions,
            @NonNull TextView validTimeTv) {
        this.root = rootView;
        this.backIcon = backIcon;
        this.canUseCarTypeTv = canUseCarTypeTv;
        this.couponIdTv = couponIdTv;
        this.couponNameTv = couponNameTv;
        this.ivBarCode = ivBarCode;
        this.llBarCoder = llBarCoder;
        this.llCanUseCarType = llCanUseCarType;
        this.llCouponDetail = llCouponDetail;
        this.llCouponNumber = llCouponNumber;
        this.llInstruction = llInstruction;
        this.llServiceType = llServiceType;
        this.llValidTime = llValidTime;
        this.niuCouponLogo = niuCouponLogo;
        this.rootContentView = rootContentView;
        this.serviceTypeTv = serviceTypeTv;
        this.toRefundBtn = toRefundBtn;
        this.toUseBtn = toUseBtn;
        this.tvCouponDetail = tvCouponDetail;
        this.tvCouponNumber = tvCouponNumber;
        this.useInstructions = useInstructions;
        this.validTimeTv = validTimeTv;
    }

    /**
     * Overrides the ViewBinding method with the narrower FrameLayout return type, so callers can
     * use FrameLayout methods without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent and no attaching, so the root's layout_ attributes have no parent to be
     * resolved against and the caller must add the returned root to a window or container itself.
     */
    @NonNull
    public static PocketNiucouponDetailsActivityBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PocketNiucouponDetailsActivityBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given: the parent still supplies
        // LayoutParams for the root, inflate returns the layout root rather than the parent, and
        // the explicit addView below does the attaching so the root is added at most once.
        View root = inflater.inflate(R.layout.pocket_niucoupon_details_activity, parent, false);
        // Attaching needs a non-null parent; with attachToParent false the parent is only used for
        // LayoutParams.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves views in a fixed order and stops at the first id that findViewById cannot find in
     * rootView or its descendants, so when several are missing only the earliest in this order is
     * reported. rootView must be a FrameLayout, or the cast below throws ClassCastException once
     * the checks before it pass.
     */
    @NonNull
    public static PocketNiucouponDetailsActivityBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one leaves the block with its id.
        int id;
        missingId: {
            // id is reassigned before every lookup so that after any break it still names the view
            // that failed; for example, if backIcon and canUseCarTypeTv resolve but couponIdTv
            // does not, the block exits with id equal to R.id.couponIdTv.
            id = R.id.backIcon;
            ImageView backIcon = rootView.findViewById(id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.canUseCarTypeTv;
            TextView canUseCarTypeTv = rootView.findViewById(id);
            if (canUseCarTypeTv == null) {
                break missingId;
            }

            id = R.id.couponIdTv;
            TextView couponIdTv = rootView.findViewById(id);
            if (couponIdTv == null) {
                break missingId;
            }

            id = R.id.couponNameTv;
            TextView couponNameTv = rootView.findViewById(id);
            if (couponNameTv == null) {
                break missingId;
            }

            id = R.id.ivBarCode;
            ImageView ivBarCode = rootView.findViewById(id);
            if (ivBarCode == null) {
                break missingId;
            }

            id = R.id.llBarCoder;
            LinearLayout llBarCoder = rootView.findViewById(id);
            if (llBarCoder == null) {
                break missingId;
            }

            id = R.id.llCanUseCarType;
            LinearLayout llCanUseCarType = rootView.findViewById(id);
            if (llCanUseCarType == null) {
                break missingId;
            }

            id = R.id.llCouponDetail;
            LinearLayout llCouponDetail = rootView.findViewById(id);
            if (llCouponDetail == null) {
                break missingId;
            }

            id = R.id.llCouponNumber;
            LinearLayout llCouponNumber = rootView.findViewById(id);
            if (llCouponNumber == null) {
                break missingId;
            }

            id = R.id.llInstruction;
            LinearLayout llInstruction = rootView.findViewById(id);
            if (llInstruction == null) {
                break missingId;
            }

            id = R.id.llServiceType;
            LinearLayout llServiceType = rootView.findViewById(id);
            if (llServiceType == null) {
                break missingId;
            }

            id = R.id.llValidTime;
            LinearLayout llValidTime = rootView.findViewById(id);
            if (llValidTime == null) {
                break missingId;
            }

            id = R.id.niuCouponLogo;
            ImageView niuCouponLogo = rootView.findViewById(id);
            if (niuCouponLogo == null) {
                break missingId;
            }

            // The cast sits after the niuCouponLogo check and before serviceTypeTv, so a root of
            // the wrong type is only detected once the first thirteen lookups succeed; id is left
            // unchanged because no lookup happens here.
            FrameLayout rootContentView = (FrameLayout) rootView;

            id = R.id.serviceTypeTv;
            TextView serviceTypeTv = rootView.findViewById(id);
            if (serviceTypeTv == null) {
                break missingId;
            }

            id = R.id.toRefundBtn;
            TextView toRefundBtn = rootView.findViewById(id);
            if (toRefundBtn == null) {
                break missingId;
            }

            id = R.id.toUseBtn;
            TextView toUseBtn = rootView.findViewById(id);
            if (toUseBtn == null) {
                break missingId;
            }

            id = R.id.tvCouponDetail;
            TextView tvCouponDetail = rootView.findViewById(id);
            if (tvCouponDetail == null) {
                break missingId;
            }

            id = R.id.tvCouponNumber;
            TextView tvCouponNumber = rootView.findViewById(id);
            if (tvCouponNumber == null) {
                break missingId;
            }

            id = R.id.useInstructions;
            AutoSplitFillTextView useInstructions = rootView.findViewById(id);
            if (useInstructions == null) {
                break missingId;
            }

            id = R.id.validTimeTv;
            TextView validTimeTv = rootView.findViewById(id);
            if (validTimeTv == null) {
                break missingId;
            }

            // Reached only when all twenty lookups succeed; rootView is passed twice, once as the
            // private root and once as rootContentView.
            return new PocketNiucouponDetailsActivityBinding((FrameLayout) rootView, backIcon,
                    canUseCarTypeTv, couponIdTv, couponNameTv, ivBarCode, llBarCoder,
                    llCanUseCarType, llCouponDetail, llCouponNumber, llInstruction, llServiceType,
                    llValidTime, niuCouponLogo, rootContentView, serviceTypeTv, toRefundBtn,
                    toUseBtn, tvCouponDetail, tvCouponNumber, useInstructions, validTimeTv);
        }
        // getResourceName turns the numeric id into its full name, of the form
        // package:id/couponIdTv, so the error names the view in the layout instead of a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as a NullPointerException, so a binding with a null view is
        // never returned to match the @NonNull fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
