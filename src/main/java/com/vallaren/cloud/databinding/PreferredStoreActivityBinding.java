/*
 * Binds the preferred store screen. inflate builds preferred_store_activity, and bind collects the
 * back and submit buttons, the title, the status bar and five included sections, each wrapped in
 * its own binding class. Lookups run in a fixed order, and the first absent id ends bind with a
 * NullPointerException naming it. The root LinearLayoutCompat is shared by rootView and
 * preferredLayout, and bind returns only a fully built binding, so every public field is non-null.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

/**
 * Typed holder for the preferred store layout; instances come only from bind, through either
 * inflate or a direct call.
 */
public final class PreferredStoreActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ImageButton backButton;

    /**
     * Declared as a TextView, not a button type, so only TextView methods are available without a
     * cast.
     */
    @NonNull
    public final TextView submitButton;

    /**
     * Same object as rootView.
     */
    @NonNull
    public final LinearLayoutCompat preferredLayout;

    /**
     * Binding for the included section under id rmsShopInfo, produced by
     * LayoutItemRmsStoreInfoBinding.bind from the found view.
     */
    @NonNull
    public final LayoutItemRmsStoreInfoBinding rmsShopInfo;

    @NonNull
    public final LayoutItemStoreScanBinding scanCode;

    @NonNull
    public final LayoutItemStoreInfoBinding shopInfo;

    @NonNull
    public final LayoutItemStoreShopNoBinding shopNo;

    @NonNull
    public final StatusBarView statusBar;

    @NonNull
    public final LayoutItemStoreListBinding storeListLayout;

    @NonNull
    public final LayoutItemStoreOnlineBinding storeOnline;

    @NonNull
    public final TextView titleText;

    /**
     * Parameter order follows bind's lookups, with the root placed in the fourth slot as
     * preferredLayout; all twelve arguments are required to be non-null.
     */
    private PreferredStoreActivityBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageButton btnBack, @NonNull TextView btnSubmit,
                                          @NonNull LinearLayoutCompat preferredLayout, @NonNull LayoutItemRmsStoreInfoBinding rmsShopInfo, @NonNull LayoutItemStoreScanBinding scanCode,
                                          @NonNull LayoutItemStoreInfoBinding shopInfo, @NonNull LayoutItemStoreShopNoBinding shopNo, @NonNull StatusBarView statusBar,
                                          @NonNull LayoutItemStoreListBinding storeListLayout, @NonNull LayoutItemStoreOnlineBinding storeOnline,
                                          @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.backButton = btnBack;
        this.submitButton = btnSubmit;
        this.preferredLayout = preferredLayout;
        this.rmsShopInfo = rmsShopInfo;
        this.scanCode = scanCode;
        this.shopInfo = shopInfo;
        this.shopNo = shopNo;
        this.statusBar = statusBar;
        this.storeListLayout = storeListLayout;
        this.storeOnline = storeOnline;
        this.titleText = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static PreferredStoreActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreferredStoreActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given to the inflater only so the root gets matching layout parameters, and
        // attaching is done afterwards by addView. parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.preferred_store_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreferredStoreActivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookup order is btnBack, btnSubmit, rmsShopInfo, scanCode, shopInfo, shopNo, statusBar,
        // storeListLayout, storeOnline, tvTitle. id keeps the last one tried, so if both shopNo
        // and tvTitle are absent the exception names shopNo.
        missingId:
        {
            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            // Throws ClassCastException for a root of another type; reached only after both
            // buttons are found.
            LinearLayoutCompat root = (LinearLayoutCompat) rootView;

            id = R.id.rmsShopInfo;
            View rmsShopInfo = ViewBindings.findChildViewById(rootView, id);
            if (rmsShopInfo == null) {
                break missingId;
            }
            // Each included section is found first as a plain View and only then handed to its
            // binding's bind. A missing section is therefore reported here under its include id
            // rather than inside the nested bind.
            LayoutItemRmsStoreInfoBinding rmsShopInfoBinding = LayoutItemRmsStoreInfoBinding.bind(rmsShopInfo);

            id = R.id.scanCode;
            View scanCode = ViewBindings.findChildViewById(rootView, id);
            if (scanCode == null) {
                break missingId;
            }
            LayoutItemStoreScanBinding scanCodeBinding = LayoutItemStoreScanBinding.bind(scanCode);

            id = R.id.shopInfo;
            View shopInfo = ViewBindings.findChildViewById(rootView, id);
            if (shopInfo == null) {
                break missingId;
            }
            LayoutItemStoreInfoBinding shopInfoBinding = LayoutItemStoreInfoBinding.bind(shopInfo);

            id = R.id.shopNo;
            View shopNo = ViewBindings.findChildViewById(rootView, id);
            if (shopNo == null) {
                break missingId;
            }
            LayoutItemStoreShopNoBinding shopNoBinding = LayoutItemStoreShopNoBinding.bind(shopNo);

            id = R.id.statusBar;
            StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.storeListLayout;
            View storeListLayout = ViewBindings.findChildViewById(rootView, id);
            if (storeListLayout == null) {
                break missingId;
            }
            LayoutItemStoreListBinding storeListLayoutBinding = LayoutItemStoreListBinding.bind(storeListLayout);

            id = R.id.storeOnline;
            View storeOnline = ViewBindings.findChildViewById(rootView, id);
            if (storeOnline == null) {
                break missingId;
            }
            LayoutItemStoreOnlineBinding storeOnlineBinding = LayoutItemStoreOnlineBinding.bind(storeOnline);

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView is cast again, so the first and fourth arguments are one object.
            return new PreferredStoreActivityBinding((LinearLayoutCompat) rootView, btnBack, btnSubmit, root, rmsShopInfoBinding, scanCodeBinding,
                    shopInfoBinding, shopNoBinding, statusBar, storeListLayoutBinding, storeOnlineBinding, tvTitle);
        }
        // getResourceName yields "package:type/entry", so a missing title reads as an entry ending
        // in "id/tvTitle".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
