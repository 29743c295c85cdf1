/*
 * Wraps the third_party_schema_empty_activity layout and exposes only its ConstraintLayout root.
 * bind looks up no children; it only rejects a null root and casts the root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ThirdPartySchemaEmptyActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ThirdPartySchemaEmptyActivityBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThirdPartySchemaEmptyActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThirdPartySchemaEmptyActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so a given parent only supplies layout params. Attaching is
        // done by addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.third_party_schema_empty_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThirdPartySchemaEmptyActivityBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so without this explicit check a null root would be stored.
        // A non-null root that is not a ConstraintLayout fails the cast instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ThirdPartySchemaEmptyActivityBinding((ConstraintLayout) rootView);
    }
}
