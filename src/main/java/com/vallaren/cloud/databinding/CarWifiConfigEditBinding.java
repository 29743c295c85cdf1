/*
 * Binds car_wifi_config_edit, whose root must be a CarWifiConfigEditLayout, to two EditTexts, an
 * image view, a NestedScrollView, a RelativeLayout and four TextViews. bind looks up nine child
 * ids in nested ifs and records each id in i before its lookup, so the final throw names the first
 * one missing. The root is cast once, after the third lookup, and stored both as rootView and as
 * the public editLayout field, so the two refer to one object. inflate creates the layout
 * detached, adds it to a parent on request and then binds it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.CarWifiConfigEditLayout;

public final class CarWifiConfigEditBinding implements ViewBinding {
    @NonNull
    public final EditText etEditPwd;
    @NonNull
    public final EditText etEditSsid;
    /**
     * The same object as the root, exposed publicly under this name; getRoot returns it as well.
     */
    @NonNull
    public final CarWifiConfigEditLayout editLayout;
    @NonNull
    public final AppCompatImageView ivEditLogo;
    @NonNull
    public final NestedScrollView nslLayout;
    @NonNull
    private final CarWifiConfigEditLayout rootView;
    @NonNull
    public final RelativeLayout rlConfirm;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvEditHint1;
    @NonNull
    public final TextView tvEditHint2;
    @NonNull
    public final TextView tvEditTitle;

    /**
     * Parameter order differs from field order: ivEditLogo comes before editLayout, and bind
     * passes the cast root both first and fifth.
     */
    private CarWifiConfigEditBinding(@NonNull CarWifiConfigEditLayout rootView, @NonNull EditText etEditPwd, @NonNull EditText etEditSsid, @NonNull AppCompatImageView ivEditLogo, @NonNull CarWifiConfigEditLayout editLayout, @NonNull NestedScrollView nslLayout, @NonNull RelativeLayout rlConfirm, @NonNull TextView tvConfirm, @NonNull TextView tvEditHint1, @NonNull TextView tvEditHint2, @NonNull TextView tvEditTitle) {
        this.rootView = rootView;
        this.etEditPwd = etEditPwd;
        this.etEditSsid = etEditSsid;
        this.ivEditLogo = ivEditLogo;
        this.editLayout = editLayout;
        this.nslLayout = nslLayout;
        this.rlConfirm = rlConfirm;
        this.tvConfirm = tvConfirm;
        this.tvEditHint1 = tvEditHint1;
        this.tvEditHint2 = tvEditHint2;
        this.tvEditTitle = tvEditTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CarWifiConfigEditLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CarWifiConfigEditBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent and false leave the root detached with no parent layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static CarWifiConfigEditBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout params only; any attachment happens through addView below.
        View root = layoutInflater.inflate(R.layout.car_wifi_config_edit, viewGroup, false);
        // attachToParent true needs a non-null viewGroup, since addView is called on it directly.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarWifiConfigEditBinding bind(@NonNull View view) {
        // Lookup order decides the error, e.g. with both EditTexts missing, etEditPwd is named.
        int i = R.id.etEditPwd;
        EditText etEditPwd = (EditText) ViewBindings.findChildViewById(view, R.id.etEditPwd);
        if (etEditPwd != null) {
            i = R.id.etEditSsid;
            EditText etEditSsid = (EditText) ViewBindings.findChildViewById(view, R.id.etEditSsid);
            if (etEditSsid != null) {
                i = R.id.ivEditLogo;
                AppCompatImageView ivEditLogo = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivEditLogo);
                if (ivEditLogo != null) {
                    // The root itself is not searched by id; it is cast here, so a root of another
                    // class throws ClassCastException, but only when the first three lookups have
                    // succeeded.
                    CarWifiConfigEditLayout editLayout = (CarWifiConfigEditLayout) view;
                    i = R.id.nslLayout;
                    NestedScrollView nslLayout = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.nslLayout);
                    if (nslLayout != null) {
                        i = R.id.rlConfirm;
                        RelativeLayout rlConfirm = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rlConfirm);
                        if (rlConfirm != null) {
                            i = R.id.tvConfirm;
                            TextView tvConfirm = (TextView) ViewBindings.findChildViewById(view, R.id.tvConfirm);
                            if (tvConfirm != null) {
                                i = R.id.tvEditHint1;
                                TextView tvEditHint1 = (TextView) ViewBindings.findChildViewById(view, R.id.tvEditHint1);
                                if (tvEditHint1 != null) {
                                    i = R.id.tvEditHint2;
                                    TextView tvEditHint2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvEditHint2);
                                    if (tvEditHint2 != null) {
                                        i = R.id.tvEditTitle;
                                        TextView tvEditTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvEditTitle);
                                        if (tvEditTitle != null) {
                                            // Reached only after all nine lookups returned
                                            // non-null; editLayout fills both the root and the
                                            // editLayout arguments.
                                            return new CarWifiConfigEditBinding(editLayout, etEditPwd, etEditSsid, ivEditLogo, editLayout, nslLayout, rlConfirm, tvConfirm, tvEditHint1, tvEditHint2, tvEditTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when a nested lookup returned null; i was set to that lookup's id just before it
        // ran.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
