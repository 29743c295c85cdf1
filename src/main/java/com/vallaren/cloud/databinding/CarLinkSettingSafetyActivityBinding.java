/*
 * Binds the car_link_setting_safety_activity layout, whose root is a RelativeLayout, to typed
 * fields for its save card and text, several switch cards, a seek-bar layout, a scroll view, a
 * button layout, a linear layout and an included title bar. inflate builds the view tree and
 * passes it to bind. bind looks up each child by id in a fixed order. It stops at the first
 * missing one and throws a NullPointerException naming that id. The title bar is bound by handing
 * its view to BaseTitlebarNewBinding.bind, and the result is stored as a nested binding rather
 * than a plain view. Every field refers to a view inside the same tree as getRoot.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.CardSwitchLayout;

/**
 * <p>{@link ViewBinding} for {@link /car_link_setting_safety_activity.xml}</p>
 */
public final class CarLinkSettingSafetyActivityBinding implements ViewBinding {
    /**
     * <p>The root view of the layout.</p>
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * <p>{@code @+id/carLinkSaveRl}</p>
     */
    @NonNull
    public final CardView carLinkSaveRl;

    /**
     * <p>{@code @+id/carLinkSaveTv}</p>
     */
    @NonNull
    public final TextView carLinkSaveTv;

    /**
     * <p>The root {@link RelativeLayout}, exposed under its own field.</p>
     */
    @NonNull
    public final RelativeLayout contentRoot;

    /**
     * <p>{@code @+id/safetySafeCl}</p>
     */
    @NonNull
    public final CardSwitchLayout safetySafeCl;

    /**
     * <p>{@code @+id/safetySensibilityCl}</p>
     */
    @NonNull
    public final ConstraintLayout safetySensibilityCl;

    /**
     * <p>{@code @+id/safetySensibilityLevel2}</p>
     */
    @NonNull
    public final RectSeekBarLayout safetySensibilityLevel2;

    /**
     * <p>{@code @+id/safetySensibilityTop}</p>
     */
    @NonNull
    public final CardSwitchLayout safetySensibilityTop;

    /**
     * <p>{@code @+id/safetyStatusCl}</p>
     */
    @NonNull
    public final CardSwitchLayout safetyStatusCl;

    /**
     * <p>{@code @+id/safetyStealCl}</p>
     */
    @NonNull
    public final CardSwitchLayout safetyStealCl;

    /**
     * <p>{@code @+id/safetySv}</p>
     */
    @NonNull
    public final NestedScrollView safetySv;

    /**
     * <p>{@code @+id/safetyTimeoutOffBl}</p>
     */
    @NonNull
    public final ButtonLayout safetyTimeoutOffBl;

    /**
     * <p>{@code @+id/safetyTimeoutOffCl}</p>
     */
    @NonNull
    public final CardSwitchLayout safetyTimeoutOffCl;

    /**
     * <p>{@code @+id/safetyTimeoutOffLl}</p>
     */
    @NonNull
    public final LinearLayout safetyTimeoutOffLl;

    /**
     * <p>{@code @+id/titleLayout}</p>
     */
    @NonNull
    public final BaseTitlebarNewBinding titleLayout;

    /**
     * Only bind calls this constructor, and rootView and contentRoot always arrive as the same
     * object. Adding a view to the layout means adding a parameter here and keeping the argument
     * order in bind's call in step.
     */
    private CarLinkSettingSafetyActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull CardView carLinkSaveRl, @NonNull TextView carLinkSaveTv,
            @NonNull RelativeLayout contentRoot, @NonNull CardSwitchLayout safetySafeCl,
            @NonNull ConstraintLayout safetySensibilityCl,
            @NonNull RectSeekBarLayout safetySensibilityLevel2,
            @NonNull CardSwitchLayout safetySensibilityTop,
            @NonNull CardSwitchLayout safetyStatusCl, @NonNull CardSwitchLayout safetyStealCl,
            @NonNull NestedScrollView safetySv, @NonNull ButtonLayout safetyTimeoutOffBl,
            @NonNull CardSwitchLayout safetyTimeoutOffCl, @NonNull LinearLayout safetyTimeoutOffLl,
            @NonNull BaseTitlebarNewBinding titleLayout) {
        this.rootView = rootView;
        this.carLinkSaveRl = carLinkSaveRl;
        this.carLinkSaveTv = carLinkSaveTv;
        this.contentRoot = contentRoot;
        this.safetySafeCl = safetySafeCl;
        this.safetySensibilityCl = safetySensibilityCl;
        this.safetySensibilityLevel2 = safetySensibilityLevel2;
        this.safetySensibilityTop = safetySensibilityTop;
        this.safetyStatusCl = safetyStatusCl;
        this.safetyStealCl = safetyStealCl;
        this.safetySv = safetySv;
        this.safetyTimeoutOffBl = safetyTimeoutOffBl;
        this.safetyTimeoutOffCl = safetyTimeoutOffCl;
        this.safetyTimeoutOffLl = safetyTimeoutOffLl;
        this.titleLayout = titleLayout;
    }

    /**
     * Returns the same RelativeLayout that contentRoot holds.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating without a parent; the caller then attaches the result itself,
     * usually by passing getRoot to setContentView or to a container.
     */
    @NonNull
    public static CarLinkSettingSafetyActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarLinkSettingSafetyActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself, so that the parent's layout params are used
        // without the parent's root being returned. Attaching, when asked, is done by addView,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.car_link_setting_safety_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup finds a view by its id within rootView's subtree. The returned binding keeps
     * direct references, so later access skips the id search.
     */
    @NonNull
    public static CarLinkSettingSafetyActivityBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup writes its id into id before searching. Any null result breaks out of the
        // block with id still set to the view that was not found.
        missingId: {
            id = R.id.carLinkSaveRl;
            CardView carLinkSaveRl = ViewBindings.findChildViewById(rootView, id);
            if (carLinkSaveRl == null) {
                break missingId;
            }

            id = R.id.carLinkSaveTv;
            TextView carLinkSaveTv = ViewBindings.findChildViewById(rootView, id);
            if (carLinkSaveTv == null) {
                break missingId;
            }

            // The root itself is exposed as contentRoot, with no lookup and no null check. The
            // cast throws a ClassCastException before any later lookup if the root is not a
            // RelativeLayout.
            RelativeLayout contentRoot = (RelativeLayout) rootView;

            id = R.id.safetySafeCl;
            CardSwitchLayout safetySafeCl = ViewBindings.findChildViewById(rootView, id);
            if (safetySafeCl == null) {
                break missingId;
            }

            id = R.id.safetySensibilityCl;
            ConstraintLayout safetySensibilityCl = ViewBindings.findChildViewById(rootView, id);
            if (safetySensibilityCl == null) {
                break missingId;
            }

            id = R.id.safetySensibilityLevel2;
            RectSeekBarLayout safetySensibilityLevel2 = ViewBindings.findChildViewById(rootView, id);
            if (safetySensibilityLevel2 == null) {
                break missingId;
            }

            id = R.id.safetySensibilityTop;
            CardSwitchLayout safetySensibilityTop = ViewBindings.findChildViewById(rootView, id);
            if (safetySensibilityTop == null) {
                break missingId;
            }

            id = R.id.safetyStatusCl;
            CardSwitchLayout safetyStatusCl = ViewBindings.findChildViewById(rootView, id);
            if (safetyStatusCl == null) {
                break missingId;
            }

            id = R.id.safetyStealCl;
            CardSwitchLayout safetyStealCl = ViewBindings.findChildViewById(rootView, id);
            if (safetyStealCl == null) {
                break missingId;
            }

            id = R.id.safetySv;
            NestedScrollView safetySv = ViewBindings.findChildViewById(rootView, id);
            if (safetySv == null) {
                break missingId;
            }

            id = R.id.safetyTimeoutOffBl;
            ButtonLayout safetyTimeoutOffBl = ViewBindings.findChildViewById(rootView, id);
            if (safetyTimeoutOffBl == null) {
                break missingId;
            }

            id = R.id.safetyTimeoutOffCl;
            CardSwitchLayout safetyTimeoutOffCl = ViewBindings.findChildViewById(rootView, id);
            if (safetyTimeoutOffCl == null) {
                break missingId;
            }

            id = R.id.safetyTimeoutOffLl;
            LinearLayout safetyTimeoutOffLl = ViewBindings.findChildViewById(rootView, id);
            if (safetyTimeoutOffLl == null) {
                break missingId;
            }

            // The title bar is first found as a plain View, because it is an included layout that
            // gets its own binding.
            id = R.id.titleLayout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // Nested binding step: if BaseTitlebarNewBinding.bind throws, that exception leaves
            // this method directly instead of reaching the missing-id message below.
            BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

            // Arguments follow the constructor's parameter order. contentRoot and the cast
            // rootView are the same object.
            return new CarLinkSettingSafetyActivityBinding((RelativeLayout) rootView, carLinkSaveRl,
                    carLinkSaveTv, contentRoot, safetySafeCl, safetySensibilityCl,
                    safetySensibilityLevel2, safetySensibilityTop, safetyStatusCl, safetyStealCl,
                    safetySv, safetyTimeoutOffBl, safetyTimeoutOffCl, safetyTimeoutOffLl,
                    binding_titleLayout);
        }
        // Reached only through a break, so id names the first missing view; for example, if
        // safetySv is absent, the lookups for the title bar and the views after safetySv never run
        // and the message names safetySv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
