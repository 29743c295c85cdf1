/*
 * Binds the views of the car_link_setting_appearance_activity layout to typed final fields, so
 * callers can reach each view without repeated lookups. A caller either inflates the layout with
 * one of the two inflate methods, both of which end in bind, or passes an already inflated root to
 * bind directly. bind looks up 31 ids under the root and wraps the view at titleLayout in a nested
 * title-bar binding. It then casts the root to RelativeLayout and passes everything to the private
 * constructor in one fixed order. If any required id is absent, no binding is built and bind
 * throws a NullPointerException naming the first id it could not find.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.DbSkinView;
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout;
import com.vallaren.cloud.view.CardSwitchLayout;

/**
 * 车联网-车机外观
 */
public final class CarLinkSettingAppearanceActivityBinding implements ViewBinding {
    /**
     * The inflated layout root that getRoot hands back. It is set from the same object as
     * rootRelativeLayout, so the two fields always refer to one view.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final RecyclerView appearanceRv;

    @NonNull
    public final TextView appearanceTv;

    @NonNull
    public final TextView appearanceTvHint;

    @NonNull
    public final LinearLayout brightnessCl;

    @NonNull
    public final TextView brightnessHint;

    @NonNull
    public final TextView brightnessLabel;

    /**
     * Brightness control of the project's own RectSeekBarLayout type. A layout change that gives
     * this id another view class would fail the generic lookup's cast in bind rather than reach
     * this field.
     */
    @NonNull
    public final RectSeekBarLayout brightnessLevel;

    @NonNull
    public final CardView carLinkSaveRl;

    @NonNull
    public final TextView carLinkSaveTv;

    @NonNull
    public final CardSwitchLayout cslRacetrack;

    /**
     * A ConstraintLayout Group is a helper view with an id, so bind finds it and checks it for
     * null like any ordinary child.
     */
    @NonNull
    public final Group groupRacetrack;

    @NonNull
    public final CardSwitchLayout holidayThemeCl;

    @NonNull
    public final RecyclerView lampRingRv;

    @NonNull
    public final TextView lampRingTitleTv;

    @NonNull
    public final TextView lampRingTv;

    @NonNull
    public final ConstraintLayout llRacetrack;

    @NonNull
    public final NestedScrollView nsvLayout;

    @NonNull
    public final AppCompatImageView personalWallpaperArrowIc;

    /**
     * Looked up by the personalWallpaperImage id and typed as the project's DbSkinView. Only its
     * presence is checked here.
     */
    @NonNull
    public final DbSkinView personalWallpaperImage;

    @NonNull
    public final TextView personalWallpaperLabel;

    @NonNull
    public final ConstraintLayout personalWallpaperLayout;

    /**
     * Not a child lookup: bind fills it by casting the root itself, so it is the same instance
     * that getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootRelativeLayout;

    @NonNull
    public final CardSwitchLayout settingAppearanceCl;

    @NonNull
    public final LinearLayout stateEffectCl;

    @NonNull
    public final TextView stateEffectLabel;

    @NonNull
    public final TextView stateEffectPower;

    @NonNull
    public final TextView stateEffectSpeed;

    /**
     * Nested binding built from the view with id titleLayout. The field name differs from the id,
     * so search the layout for titleLayout, not titleBar, when changing it.
     */
    @NonNull
    public final BaseTitlebarNewBinding titleBar;

    @NonNull
    public final TextView tvRacetrackAll;

    @NonNull
    public final TextView tvRacetrackHint;

    @NonNull
    public final TextView tvRacetrackSwitch;

    @NonNull
    public final CardSwitchLayout voiceAssCl;

    /**
     * Parameters arrive positionally from the single call in bind. Many are TextView, so swapping
     * two of them in either place still compiles but silently wires a field to the wrong view.
     * Keep this list and that call in the same order.
     */
    private CarLinkSettingAppearanceActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView appearanceRv, @NonNull TextView appearanceTv,
            @NonNull TextView appearanceTvHint, @NonNull LinearLayout brightnessCl,
            @NonNull TextView brightnessHint, @NonNull TextView brightnessLabel,
            @NonNull RectSeekBarLayout brightnessLevel, @NonNull CardView carLinkSaveRl,
            @NonNull TextView carLinkSaveTv, @NonNull CardSwitchLayout cslRacetrack,
            @NonNull Group groupRacetrack, @NonNull CardSwitchLayout holidayThemeCl,
            @NonNull RecyclerView lampRingRv, @NonNull TextView lampRingTitleTv,
            @NonNull TextView lampRingTv, @NonNull ConstraintLayout llRacetrack,
            @NonNull NestedScrollView nsvLayout,
            @NonNull AppCompatImageView personalWallpaperArrowIc,
            @NonNull DbSkinView personalWallpaperImage, @NonNull TextView personalWallpaperLabel,
            @NonNull ConstraintLayout personalWallpaperLayout,
            @NonNull RelativeLayout rootRelativeLayout, @NonNull CardSwitchLayout settingAppearanceCl,
            @NonNull LinearLayout stateEffectCl, @NonNull TextView stateEffectLabel,
            @NonNull TextView stateEffectPower, @NonNull TextView stateEffectSpeed,
            @NonNull BaseTitlebarNewBinding titleLayout, @NonNull TextView tvRacetrackAll,
            @NonNull TextView tvRacetrackHint, @NonNull TextView tvRacetrackSwitch,
            @NonNull CardSwitchLayout voiceAssCl) {
        this.rootLayout = rootView;
        this.appearanceRv = appearanceRv;
        this.appearanceTv = appearanceTv;
        this.appearanceTvHint = appearanceTvHint;
        this.brightnessCl = brightnessCl;
        this.brightnessHint = brightnessHint;
        this.brightnessLabel = brightnessLabel;
        this.brightnessLevel = brightnessLevel;
        this.carLinkSaveRl = carLinkSaveRl;
        this.carLinkSaveTv = carLinkSaveTv;
        this.cslRacetrack = cslRacetrack;
        this.groupRacetrack = groupRacetrack;
        this.holidayThemeCl = holidayThemeCl;
        this.lampRingRv = lampRingRv;
        this.lampRingTitleTv = lampRingTitleTv;
        this.lampRingTv = lampRingTv;
        this.llRacetrack = llRacetrack;
        this.nsvLayout = nsvLayout;
        this.personalWallpaperArrowIc = personalWallpaperArrowIc;
        this.personalWallpaperImage = personalWallpaperImage;
        this.personalWallpaperLabel = personalWallpaperLabel;
        this.personalWallpaperLayout = personalWallpaperLayout;
        this.rootRelativeLayout = rootRelativeLayout;
        this.settingAppearanceCl = settingAppearanceCl;
        this.stateEffectCl = stateEffectCl;
        this.stateEffectLabel = stateEffectLabel;
        this.stateEffectPower = stateEffectPower;
        this.stateEffectSpeed = stateEffectSpeed;
        // The only assignment whose field name differs from its parameter: the nested binding
        // passed as titleLayout becomes titleBar.
        this.titleBar = titleLayout;
        this.tvRacetrackAll = tvRacetrackAll;
        this.tvRacetrackHint = tvRacetrackHint;
        this.tvRacetrackSwitch = tvRacetrackSwitch;
        this.voiceAssCl = voiceAssCl;
    }

    /**
     * Returns the root stored by the constructor without another lookup. The covariant
     * RelativeLayout return type lets callers skip a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attaching. Without a container, the inflater has nothing from
     * which to build layout parameters for the root.
     */
    @NonNull
    public static CarLinkSettingAppearanceActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarLinkSettingAppearanceActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout's own root. Had it
        // attached, it would return parent instead, and bind would search the wrong view.
        View root = inflater.inflate(R.layout.car_link_setting_appearance_activity, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach. If bind throws for a missing id, the root has already
        // been added to parent.
        return bind(root);
    }

    /**
     * Collects every required child of rootView and builds the binding, or throws on the first
     * absent id. All lookups use ViewBindings.findChildViewById, which searches the root's
     * descendants rather than matching the root's own id.
     */
    @NonNull
    public static CarLinkSettingAppearanceActivityBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported below.
        int id;
        // Labelled block: any break jumps straight past the return to the error code below. The
        // only normal exit is the constructor call at the end, reached once all 31 lookups have
        // succeeded.
        missingId: {
            id = R.id.appearanceRv;
            // The generic lookup infers RecyclerView from the variable's type. A view of another
            // class under this id would fail with a cast error, not with the missing-view message.
            RecyclerView appearanceRv = ViewBindings.findChildViewById(rootView, id);
            if (appearanceRv == null) {
                break missingId;
            }

            id = R.id.appearanceTv;
            TextView appearanceTv = ViewBindings.findChildViewById(rootView, id);
            if (appearanceTv == null) {
                break missingId;
            }

            id = R.id.appearanceTvHint;
            TextView appearanceTvHint = ViewBindings.findChildViewById(rootView, id);
            if (appearanceTvHint == null) {
                break missingId;
            }

            id = R.id.brightnessCl;
            LinearLayout brightnessCl = ViewBindings.findChildViewById(rootView, id);
            if (brightnessCl == null) {
                break missingId;
            }

            id = R.id.brightnessHint;
            TextView brightnessHint = ViewBindings.findChildViewById(rootView, id);
            if (brightnessHint == null) {
                break missingId;
            }

            id = R.id.brightnessLabel;
            TextView brightnessLabel = ViewBindings.findChildViewById(rootView, id);
            if (brightnessLabel == null) {
                break missingId;
            }

            id = R.id.brightnessLevel;
            RectSeekBarLayout brightnessLevel = ViewBindings.findChildViewById(rootView, id);
            if (brightnessLevel == null) {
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

            id = R.id.cslRacetrack;
            CardSwitchLayout cslRacetrack = ViewBindings.findChildViewById(rootView, id);
            if (cslRacetrack == null) {
                break missingId;
            }

            id = R.id.groupRacetrack;
            Group groupRacetrack = ViewBindings.findChildViewById(rootView, id);
            if (groupRacetrack == null) {
                break missingId;
            }

            id = R.id.holidayThemeCl;
            CardSwitchLayout holidayThemeCl = ViewBindings.findChildViewById(rootView, id);
            if (holidayThemeCl == null) {
                break missingId;
            }

            id = R.id.lampRingRv;
            RecyclerView lampRingRv = ViewBindings.findChildViewById(rootView, id);
            if (lampRingRv == null) {
                break missingId;
            }

            id = R.id.lampRingTitleTv;
            TextView lampRingTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (lampRingTitleTv == null) {
                break missingId;
            }

            id = R.id.lampRingTv;
            TextView lampRingTv = ViewBindings.findChildViewById(rootView, id);
            if (lampRingTv == null) {
                break missingId;
            }

            id = R.id.llRacetrack;
            ConstraintLayout llRacetrack = ViewBindings.findChildViewById(rootView, id);
            if (llRacetrack == null) {
                break missingId;
            }

            id = R.id.nsvLayout;
            NestedScrollView nsvLayout = ViewBindings.findChildViewById(rootView, id);
            if (nsvLayout == null) {
                break missingId;
            }

            id = R.id.personalWallpaperArrowIc;
            AppCompatImageView personalWallpaperArrowIc = ViewBindings.findChildViewById(rootView, id);
            if (personalWallpaperArrowIc == null) {
                break missingId;
            }

            id = R.id.personalWallpaperImage;
            DbSkinView personalWallpaperImage = ViewBindings.findChildViewById(rootView, id);
            if (personalWallpaperImage == null) {
                break missingId;
            }

            id = R.id.personalWallpaperLabel;
            TextView personalWallpaperLabel = ViewBindings.findChildViewById(rootView, id);
            if (personalWallpaperLabel == null) {
                break missingId;
            }

            id = R.id.personalWallpaperLayout;
            ConstraintLayout personalWallpaperLayout = ViewBindings.findChildViewById(rootView, id);
            if (personalWallpaperLayout == null) {
                break missingId;
            }

            // The root itself is cast rather than looked up, so no id is recorded here. If the
            // root is not a RelativeLayout, a ClassCastException is thrown at this point, after
            // the first 21 lookups have passed.
            RelativeLayout rootRelativeLayout = (RelativeLayout) rootView;

            id = R.id.settingAppearanceCl;
            CardSwitchLayout settingAppearanceCl = ViewBindings.findChildViewById(rootView, id);
            if (settingAppearanceCl == null) {
                break missingId;
            }

            id = R.id.stateEffectCl;
            LinearLayout stateEffectCl = ViewBindings.findChildViewById(rootView, id);
            if (stateEffectCl == null) {
                break missingId;
            }

            id = R.id.stateEffectLabel;
            TextView stateEffectLabel = ViewBindings.findChildViewById(rootView, id);
            if (stateEffectLabel == null) {
                break missingId;
            }

            id = R.id.stateEffectPower;
            TextView stateEffectPower = ViewBindings.findChildViewById(rootView, id);
            if (stateEffectPower == null) {
                break missingId;
            }

            id = R.id.stateEffectSpeed;
            TextView stateEffectSpeed = ViewBindings.findChildViewById(rootView, id);
            if (stateEffectSpeed == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            // Looked up as a plain View because only its existence is checked here. Its typed
            // children are resolved by the nested binding.
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // The nested binding is created before the remaining lookups. If a later id is
            // missing, it is simply discarded with the rest.
            BaseTitlebarNewBinding beta_title_bar = BaseTitlebarNewBinding.bind(titleLayout);

            id = R.id.tvRacetrackAll;
            TextView tvRacetrackAll = ViewBindings.findChildViewById(rootView, id);
            if (tvRacetrackAll == null) {
                break missingId;
            }

            id = R.id.tvRacetrackHint;
            TextView tvRacetrackHint = ViewBindings.findChildViewById(rootView, id);
            if (tvRacetrackHint == null) {
                break missingId;
            }

            id = R.id.tvRacetrackSwitch;
            TextView tvRacetrackSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvRacetrackSwitch == null) {
                break missingId;
            }

            id = R.id.voiceAssCl;
            CardSwitchLayout voiceAssCl = ViewBindings.findChildViewById(rootView, id);
            if (voiceAssCl == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly. rootView is cast again
            // for the private root field, yielding the same object as rootRelativeLayout.
            return new CarLinkSettingAppearanceActivityBinding((RelativeLayout) rootView,
                    appearanceRv, appearanceTv, appearanceTvHint, brightnessCl,
                    brightnessHint, brightnessLabel, brightnessLevel, carLinkSaveRl,
                    carLinkSaveTv, cslRacetrack, groupRacetrack, holidayThemeCl, lampRingRv,
                    lampRingTitleTv, lampRingTv, llRacetrack, nsvLayout, personalWallpaperArrowIc,
                    personalWallpaperImage, personalWallpaperLabel, personalWallpaperLayout,
                    rootRelativeLayout, settingAppearanceCl, stateEffectCl,
                    stateEffectLabel, stateEffectPower, stateEffectSpeed,
                    beta_title_bar, tvRacetrackAll, tvRacetrackHint, tvRacetrackSwitch,
                    voiceAssCl);
        }
        // id still holds the last id tried, which is the first one found missing. For example, if
        // both lampRingTv and voiceAssCl are absent, the loop stops at lampRingTv, and only
        // lampRingTv is named, in the package:type/entry form ending in id/lampRingTv.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException whose message appends that resource
        // name to a fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
