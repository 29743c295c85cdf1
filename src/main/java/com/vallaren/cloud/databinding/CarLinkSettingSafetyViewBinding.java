/*
 * Binds the car_link_setting_safety_view layout, a RelativeLayout root holding a ConstraintLayout,
 * two TextViews and a SwitchButton. Callers inflate it, with or without a parent, or bind an
 * existing view. bind checks the four ids in order and either returns a binding with all fields
 * set or throws, naming the first id not found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.SwitchButton;

/**
 * <p>{@link ViewBinding} for {@link /car_link_setting_safety_view.xml}</p>
 */
public final class CarLinkSettingSafetyViewBinding implements ViewBinding {
    /**
     * <p>The root view of the layout.</p>
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * <p>{@code @+id/remindSafeCl}</p>
     */
    @NonNull
    public final ConstraintLayout remindSafeCl;

    /**
     * <p>{@code @+id/remindSafeHintTv}</p>
     */
    @NonNull
    public final TextView remindSafeHintTv;

    /**
     * <p>{@code @+id/remindSafeSb}</p>
     */
    @NonNull
    public final SwitchButton remindSafeSb;

    /**
     * <p>{@code @+id/remindSafeTitleTv}</p>
     */
    @NonNull
    public final TextView remindSafeTitleTv;

    /**
     * Private, so instances only come from bind once all four children are found.
     */
    private CarLinkSettingSafetyViewBinding(@NonNull RelativeLayout rootView,
            @NonNull ConstraintLayout remindSafeCl, @NonNull TextView remindSafeHintTv,
            @NonNull SwitchButton remindSafeSb, @NonNull TextView remindSafeTitleTv) {
        this.rootView = rootView;
        this.remindSafeCl = remindSafeCl;
        this.remindSafeHintTv = remindSafeHintTv;
        this.remindSafeSb = remindSafeSb;
        this.remindSafeTitleTv = remindSafeTitleTv;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root carries no parent layout params until the caller adds
     * it.
     */
    @NonNull
    public static CarLinkSettingSafetyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarLinkSettingSafetyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView after inflating, not by the inflater. A true flag
        // with a null parent throws at addView.
        View root = inflater.inflate(R.layout.car_link_setting_safety_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarLinkSettingSafetyViewBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each search, so a break always leaves it on the view that failed;
        // for example, a missing remindSafeSb yields an error naming remindSafeSb and skips the
        // remindSafeTitleTv lookup.
        missingId: {
            id = R.id.remindSafeCl;
            ConstraintLayout remindSafeCl = ViewBindings.findChildViewById(rootView, id);
            if (remindSafeCl == null) {
                break missingId;
            }

            id = R.id.remindSafeHintTv;
            TextView remindSafeHintTv = ViewBindings.findChildViewById(rootView, id);
            if (remindSafeHintTv == null) {
                break missingId;
            }

            id = R.id.remindSafeSb;
            SwitchButton remindSafeSb = ViewBindings.findChildViewById(rootView, id);
            if (remindSafeSb == null) {
                break missingId;
            }

            id = R.id.remindSafeTitleTv;
            TextView remindSafeTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (remindSafeTitleTv == null) {
                break missingId;
            }

            // The root is cast only after all four children are found. A root that is not a
            // RelativeLayout fails here with a ClassCastException rather than the missing-view
            // error.
            return new CarLinkSettingSafetyViewBinding((RelativeLayout) rootView, remindSafeCl,
                    remindSafeHintTv, remindSafeSb, remindSafeTitleTv);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
