/*
 * Binds the car_link_setting_beta_activity layout, a scrolling list of switch cards with a save
 * button, hint text and title bar, to typed final fields. Both inflate methods inflate the layout
 * and then call bind. bind looks up 12 ids, wraps the titleLayout view in a nested title-bar
 * binding and casts the root to RelativeLayout before calling the constructor. Most fields are
 * renamed from their layout ids, so the constructor is the place to see which id feeds which
 * field. A missing id stops binding with a NullPointerException that names it.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.CardSwitchLayout;

public final class CarLinkSettingBetaActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Filled from the id betaBrakePowerRespCl; the other card fields are likewise renamed from
     * their beta-prefixed ids.
     */
    @NonNull
    public final CardSwitchLayout brakePowerCard;

    @NonNull
    public final CardSwitchLayout convenientMoveCard;

    @NonNull
    public final CardSwitchLayout navCard;

    @NonNull
    public final CardSwitchLayout sosCard;

    @NonNull
    public final LinearLayout sosLayout;

    @NonNull
    public final TextView sosText;

    /**
     * Comes from the id beta_sv. It and beta_nav_cl are the two snake-case ids in this layout.
     */
    @NonNull
    public final NestedScrollView betaScrollView;

    @NonNull
    public final CardSwitchLayout touchActivatedCard;

    @NonNull
    public final CardView saveCard;

    @NonNull
    public final TextView saveText;

    /**
     * The root view cast to RelativeLayout, not a separate child, so it is always the same object
     * as the private rootLayout.
     */
    @NonNull
    public final RelativeLayout rootRelativeLayout;

    /**
     * Nested binding over the view with id titleLayout. Only that view's presence is checked by
     * bind here.
     */
    @NonNull
    public final BaseTitlebarNewBinding titleBar;

    @NonNull
    public final TextView hintText;

    /**
     * Each parameter carries its layout id's name, and the body maps it to a shorter field name,
     * for example carLinkSaveRl to saveCard and tvHint to hintText. The call in bind passes
     * arguments in this exact order. Several share the CardSwitchLayout or TextView type, so a
     * reordering would still compile but wire the wrong views.
     */
    private CarLinkSettingBetaActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull CardSwitchLayout betaBrakePowerRespCl,
            @NonNull CardSwitchLayout betaConvenientMoveCl, @NonNull CardSwitchLayout betaNavCl,
            @NonNull CardSwitchLayout betaSosCl, @NonNull LinearLayout betaSosLl,
            @NonNull TextView betaSosTv, @NonNull NestedScrollView betaSv,
            @NonNull CardSwitchLayout betaTouchActivatedCl, @NonNull CardView carLinkSaveRl,
            @NonNull TextView carLinkSaveTv, @NonNull RelativeLayout rootRelativeLayout,
            @NonNull BaseTitlebarNewBinding titleLayout, @NonNull TextView tvHint) {
        this.rootLayout = rootView;
        this.brakePowerCard = betaBrakePowerRespCl;
        this.convenientMoveCard = betaConvenientMoveCl;
        this.navCard = betaNavCl;
        this.sosCard = betaSosCl;
        this.sosLayout = betaSosLl;
        this.sosText = betaSosTv;
        this.betaScrollView = betaSv;
        this.touchActivatedCard = betaTouchActivatedCl;
        this.saveCard = carLinkSaveRl;
        this.saveText = carLinkSaveTv;
        this.rootRelativeLayout = rootRelativeLayout;
        this.titleBar = titleLayout;
        this.hintText = tvHint;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CarLinkSettingBetaActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarLinkSettingBetaActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root instead of the parent. When
        // attachToParent is true, parent must be non-null for the addView that follows.
        View root = inflater.inflate(R.layout.car_link_setting_beta_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarLinkSettingBetaActivityBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported below.
        int id;
        // Labelled block for the lookups: any break leaves it early and reaches the error code,
        // and only the final return completes normally.
        missingId: {
            id = R.id.betaBrakePowerRespCl;
            CardSwitchLayout betaBrakePowerRespCl = ViewBindings.findChildViewById(rootView, id);
            if (betaBrakePowerRespCl == null) {
                break missingId;
            }

            id = R.id.betaConvenientMoveCl;
            CardSwitchLayout betaConvenientMoveCl = ViewBindings.findChildViewById(rootView, id);
            if (betaConvenientMoveCl == null) {
                break missingId;
            }

            // The id here is beta_nav_cl, not a camel-case name, and its view becomes the navCard
            // field.
            id = R.id.beta_nav_cl;
            CardSwitchLayout betaNavCl = ViewBindings.findChildViewById(rootView, id);
            if (betaNavCl == null) {
                break missingId;
            }

            id = R.id.betaSosCl;
            CardSwitchLayout betaSosCl = ViewBindings.findChildViewById(rootView, id);
            if (betaSosCl == null) {
                break missingId;
            }

            id = R.id.betaSosLl;
            LinearLayout betaSosLl = ViewBindings.findChildViewById(rootView, id);
            if (betaSosLl == null) {
                break missingId;
            }

            id = R.id.betaSosTv;
            TextView betaSosTv = ViewBindings.findChildViewById(rootView, id);
            if (betaSosTv == null) {
                break missingId;
            }

            id = R.id.beta_sv;
            NestedScrollView betaSv = ViewBindings.findChildViewById(rootView, id);
            if (betaSv == null) {
                break missingId;
            }

            id = R.id.betaTouchActivatedCl;
            CardSwitchLayout betaTouchActivatedCl = ViewBindings.findChildViewById(rootView, id);
            if (betaTouchActivatedCl == null) {
                break missingId;
            }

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

            // The root itself is cast and no id is recorded. A non-RelativeLayout root throws
            // ClassCastException here, after the first ten lookups have passed.
            RelativeLayout rootRelativeLayout = (RelativeLayout) rootView;

            id = R.id.titleLayout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // Wraps the found title view in its own binding, which is stored as titleBar.
            BaseTitlebarNewBinding beta_title_bar = BaseTitlebarNewBinding.bind(titleLayout);

            id = R.id.tvHint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameters. rootView is cast once
            // more for the private root, giving the same object as rootRelativeLayout.
            return new CarLinkSettingBetaActivityBinding((RelativeLayout) rootView,
                    betaBrakePowerRespCl, betaConvenientMoveCl, betaNavCl, betaSosCl, betaSosLl,
                    betaSosTv, betaSv, betaTouchActivatedCl, carLinkSaveRl, carLinkSaveTv,
                    rootRelativeLayout, beta_title_bar, tvHint);
        }
        // id holds the first id whose lookup returned null. For instance, with tvHint alone
        // missing, every earlier lookup passes and the message names tvHint.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
