/*
 * Wraps the car_link_setting_ring_view layout, giving typed access to its ConstraintLayout root
 * and to three child views looked up by id: a LinearLayout, a TextView and a RingView. Both
 * inflate overloads end in bind, which resolves each child in a fixed order. It then either builds
 * the binding or throws, naming the first id it could not find. The constructor is private, so
 * every instance comes from bind and every public field holds a view that was found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.RingView;

/**
 * <p>{@link ViewBinding} for {@link /car_link_setting_ring_view.xml}</p>
 */
public final class CarLinkSettingRingViewBinding implements ViewBinding {
    /**
     * <p>The root view of the layout.</p>
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * <p>{@code @+id/ringBg}</p>
     */
    @NonNull
    public final LinearLayout ringBg;

    /**
     * <p>{@code @+id/ringName}</p>
     */
    @NonNull
    public final TextView ringName;

    /**
     * <p>{@code @+id/ringView}</p>
     */
    @NonNull
    public final RingView ringView;

    /**
     * Private so that only bind can build an instance, after it has checked that every child
     * exists.
     */
    private CarLinkSettingRingViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout ringBg, @NonNull TextView ringName, @NonNull RingView ringView) {
        this.rootView = rootView;
        this.ringBg = ringBg;
        this.ringName = ringName;
        this.ringView = ringView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root has no parent layout params until
     * a caller adds it somewhere.
     */
    @NonNull
    public static CarLinkSettingRingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarLinkSettingRingViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false to the inflater even when attaching, so the parent supplies layout params
        // but the view is added separately below. Calling with attachToParent true and a null
        // parent fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.car_link_setting_ring_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarLinkSettingRingViewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed lookup jump to one error path. The id variable
        // always holds the id of the lookup just tried, so the error names the first missing view.
        missingId: {
            id = R.id.ringBg;
            LinearLayout ringBg = ViewBindings.findChildViewById(rootView, id);
            if (ringBg == null) {
                break missingId;
            }

            id = R.id.ringName;
            TextView ringName = ViewBindings.findChildViewById(rootView, id);
            if (ringName == null) {
                break missingId;
            }

            id = R.id.ringView;
            RingView ringView = ViewBindings.findChildViewById(rootView, id);
            if (ringView == null) {
                break missingId;
            }

            // The cast fails with a ClassCastException if the view passed in is not a
            // ConstraintLayout, even when all three children are found.
            return new CarLinkSettingRingViewBinding((ConstraintLayout) rootView, ringBg, ringName,
                    ringView);
        }
        // Turns the numeric id into its resource name, so the message shows which layout id is
        // missing rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
