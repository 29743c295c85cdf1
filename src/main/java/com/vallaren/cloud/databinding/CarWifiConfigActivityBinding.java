/*
 * Binds car_wifi_config_activity, a RelativeLayout root that holds a ViewStub and two included
 * layouts. bind finds the stub, then the mainLayout and titleLayout views. It wraps each included
 * layout in its own binding by calling that class's bind on the found view. rootView and
 * rootLayout are the same RelativeLayout object. Checks inside the included layouts are left to
 * their own bind methods.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarWifiConfigActivityBinding implements ViewBinding {
    /**
     * Holds the stub object itself; whatever the stub later inflates is not bound here.
     */
    @NonNull
    public final ViewStub editLayout;
    @NonNull
    public final CarWifiConfigMainBinding mainLayout;
    /**
     * Same object as rootView; both come from the single cast in bind.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final BaseTitlebarNewBinding titleLayout;

    private CarWifiConfigActivityBinding(@NonNull RelativeLayout rootView, @NonNull ViewStub editLayout, @NonNull CarWifiConfigMainBinding mainLayout, @NonNull RelativeLayout rootLayout, @NonNull BaseTitlebarNewBinding titleLayout) {
        this.rootView = rootView;
        this.editLayout = editLayout;
        this.mainLayout = mainLayout;
        this.rootLayout = rootLayout;
        this.titleLayout = titleLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CarWifiConfigActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent true needs a non-null viewGroup, since addView is called on it.
     */
    @NonNull
    public static CarWifiConfigActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.car_wifi_config_activity, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarWifiConfigActivityBinding bind(@NonNull View view) {
        int i = R.id.editLayout;
        ViewStub editLayout = (ViewStub) ViewBindings.findChildViewById(view, R.id.editLayout);
        if (editLayout != null) {
            i = R.id.mainLayout;
            View mainView = ViewBindings.findChildViewById(view, R.id.mainLayout);
            if (mainView != null) {
                // The main include is bound before titleLayout is looked up, so a failure inside
                // it surfaces even when titleLayout is also missing.
                CarWifiConfigMainBinding mainBinding = CarWifiConfigMainBinding.bind(mainView);
                // The root is cast before the titleLayout lookup, so a root that is not a
                // RelativeLayout throws ClassCastException even if titleLayout is missing.
                RelativeLayout relativeLayout = (RelativeLayout) view;
                i = R.id.titleLayout;
                View titleView = ViewBindings.findChildViewById(view, R.id.titleLayout);
                if (titleView != null) {
                    // relativeLayout is passed twice, filling both rootView and rootLayout.
                    return new CarWifiConfigActivityBinding(relativeLayout, editLayout, mainBinding, relativeLayout, BaseTitlebarNewBinding.bind(titleView));
                }
            }
        }
        // i holds the id of the lookup that returned null, set just before that lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
