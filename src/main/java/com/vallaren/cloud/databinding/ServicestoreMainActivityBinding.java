/*
 * Binds the servicestore_main_activity layout: a LinearLayout root holding a fragment container, a
 * RelativeLayout, a ServiceStoreLocationSettingView and a title bar. bind finds each required
 * child by id and stops with a NullPointerException naming the first absent one. It wraps the
 * title bar view in its own BaseTitlebarV2Binding, so the title bar's children are reached through
 * titleBar. Both inflate overloads inflate detached and then bind the new root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.servicestore.view.ServiceStoreLocationSettingView;

public final class ServicestoreMainActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final FrameLayout flPriorSiteFragment;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RelativeLayout serviceStoreLayout;

    @NonNull
    public final ServiceStoreLocationSettingView serviceStoreLocationSettingView;

    /**
     * A nested binding built from the view found under title_prior_site, not that view itself.
     */
    @NonNull
    public final BaseTitlebarV2Binding titleBar;

    /**
     * Parameter names do not match the fields: rootView_ fills root, rootView fills rootLayout,
     * and titlePriorSite fills titleBar.
     */
    private ServicestoreMainActivityBinding(@NonNull LinearLayout rootView_,
            @NonNull FrameLayout flPriorSiteFragment, @NonNull LinearLayout rootView,
            @NonNull RelativeLayout serviceStoreLayout,
            @NonNull ServiceStoreLocationSettingView serviceStoreLocationSettingView,
            @NonNull BaseTitlebarV2Binding titlePriorSite) {
        this.root = rootView_;
        this.flPriorSiteFragment = flPriorSiteFragment;
        this.rootLayout = rootView;
        this.serviceStoreLayout = serviceStoreLayout;
        this.serviceStoreLocationSettingView = serviceStoreLocationSettingView;
        this.titleBar = titlePriorSite;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ServicestoreMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServicestoreMainActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.servicestore_main_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServicestoreMainActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fl_prior_site_fragment;
            FrameLayout flPriorSiteFragment = ViewBindings.findChildViewById(rootView, id);
            if (flPriorSiteFragment == null) {
                break missingId;
            }

            // Reached only after fl_prior_site_fragment is found, so with that child missing the
            // NullPointerException is thrown even when the root is not a LinearLayout.
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = R.id.serviceStoreLayout;
            RelativeLayout serviceStoreLayout = ViewBindings.findChildViewById(rootView, id);
            if (serviceStoreLayout == null) {
                break missingId;
            }

            id = R.id.serviceStoreLocationSettingView;
            // The generic lookup returns whatever view carries this id; a view of another class
            // fails with ClassCastException at this assignment instead of the missing-id message.
            ServiceStoreLocationSettingView serviceStoreLocationSettingView = ViewBindings.findChildViewById(rootView, id);
            if (serviceStoreLocationSettingView == null) {
                break missingId;
            }

            id = R.id.title_prior_site;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // Delegates the title bar's own child lookups to BaseTitlebarV2Binding.bind; anything
            // it throws is not caught here and bypasses the missing-id message below.
            BaseTitlebarV2Binding binding_titleBar = BaseTitlebarV2Binding.bind(titleBar);

            return new ServicestoreMainActivityBinding((LinearLayout) rootView, flPriorSiteFragment,
                    rootLayout, serviceStoreLayout, serviceStoreLocationSettingView,
                    binding_titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
