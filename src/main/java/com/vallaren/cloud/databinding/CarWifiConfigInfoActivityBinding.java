/*
 * Binds car_wifi_config_info_activity, a LinearLayout root that holds a ViewStub and an included
 * title bar, and wraps the title bar in its own binding. bind requires both child ids. rootView
 * and rootLayout end up as the same LinearLayout object. A missing id is reported by resource name
 * in a NullPointerException.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarWifiConfigInfoActivityBinding implements ViewBinding {
    /**
     * Holds the stub object itself; views the stub inflates later are not bound here.
     */
    @NonNull
    public final ViewStub infoLayout;
    /**
     * Same object as rootView, filled from the single cast in bind.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final BaseTitlebarNewBinding titleLayout;

    private CarWifiConfigInfoActivityBinding(@NonNull LinearLayout rootView, @NonNull ViewStub infoLayout, @NonNull LinearLayout rootLayout, @NonNull BaseTitlebarNewBinding titleLayout) {
        this.rootView = rootView;
        this.infoLayout = infoLayout;
        this.rootLayout = rootLayout;
        this.titleLayout = titleLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CarWifiConfigInfoActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static CarWifiConfigInfoActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used for layout params only; attachment, if asked for, is the addView
        // below, which needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.car_wifi_config_info_activity, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarWifiConfigInfoActivityBinding bind(@NonNull View view) {
        // i holds the stub's id, so a missing stub is what the error names.
        int i = R.id.infoLayout;
        ViewStub infoLayout = (ViewStub) ViewBindings.findChildViewById(view, R.id.infoLayout);
        if (infoLayout != null) {
            // The cast happens before the titleLayout lookup, so a root that is not a LinearLayout
            // throws ClassCastException even if titleLayout is missing.
            LinearLayout linearLayout = (LinearLayout) view;
            // Unlike the stub lookup, i is not updated before this one; it is switched only after
            // a null result.
            View titleView = ViewBindings.findChildViewById(view, R.id.titleLayout);
            if (titleView != null) {
                // Checks inside the included title bar are left to BaseTitlebarNewBinding.bind.
                return new CarWifiConfigInfoActivityBinding(linearLayout, infoLayout, linearLayout, BaseTitlebarNewBinding.bind(titleView));
            }
            // Runs only when the stub was found but titleLayout was not, so the error names
            // titleLayout; a missing stub skips this and keeps the stub's id.
            i = R.id.titleLayout;
        }
        // getResourceName turns whichever id i holds into its full "package:id/name" form for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
