/*
 * Binds the four views of one car_link_setting_appearance_view item to final fields under a
 * RelativeLayout root. The inflate methods inflate that layout and call bind. bind finds each
 * child by id in a fixed order and either builds the binding or throws a NullPointerException
 * naming the first missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarLinkSettingAppearanceViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView bgImage;

    @NonNull
    public final ImageView checkImage;

    @NonNull
    public final ConstraintLayout itemLayout;

    @NonNull
    public final TextView nameText;

    /**
     * Parameter names follow the layout ids, while fields use shorter names: itemAppearanceBgIv
     * becomes bgImage, itemAppearanceCheckIv becomes checkImage, itemAppearanceCl becomes
     * itemLayout and itemAppearanceNameTv becomes nameText.
     */
    private CarLinkSettingAppearanceViewBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView itemAppearanceBgIv, @NonNull ImageView itemAppearanceCheckIv,
            @NonNull ConstraintLayout itemAppearanceCl,
            @NonNull TextView itemAppearanceNameTv) {
        this.rootLayout = rootView;
        this.bgImage = itemAppearanceBgIv;
        this.checkImage = itemAppearanceCheckIv;
        this.itemLayout = itemAppearanceCl;
        this.nameText = itemAppearanceNameTv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CarLinkSettingAppearanceViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarLinkSettingAppearanceViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the returned view as the item root. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.car_link_setting_appearance_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarLinkSettingAppearanceViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported below.
        int id;
        // A break from any null check skips the return and falls through to the error code, so a
        // binding exists only if all four lookups succeed.
        missingId: {
            id = R.id.itemAppearanceBgIv;
            ImageView itemAppearanceBgIv = ViewBindings.findChildViewById(rootView, id);
            if (itemAppearanceBgIv == null) {
                break missingId;
            }

            id = R.id.itemAppearanceCheckIv;
            ImageView itemAppearanceCheckIv = ViewBindings.findChildViewById(rootView, id);
            if (itemAppearanceCheckIv == null) {
                break missingId;
            }

            id = R.id.itemAppearanceCl;
            ConstraintLayout itemAppearanceCl = ViewBindings.findChildViewById(rootView, id);
            if (itemAppearanceCl == null) {
                break missingId;
            }

            id = R.id.itemAppearanceNameTv;
            TextView itemAppearanceNameTv = ViewBindings.findChildViewById(rootView, id);
            if (itemAppearanceNameTv == null) {
                break missingId;
            }

            // The root is cast, not looked up. A layout whose root is not a RelativeLayout throws
            // ClassCastException here, after the four children have been found.
            return new CarLinkSettingAppearanceViewBinding((RelativeLayout) rootView,
                    itemAppearanceBgIv, itemAppearanceCheckIv, itemAppearanceCl,
                    itemAppearanceNameTv);
        }
        // Names the id from the last lookup, which is the first missing one. If only
        // itemAppearanceNameTv is absent, the message names that id alone.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
