/*
 * Gathers typed references to the views of the car_link_setting_revise_activity layout, so callers
 * reach them as final fields instead of searching by id each time. Control runs one way: either
 * inflate overload builds the view tree from the layout resource and hands its root to bind, or a
 * caller passes an already inflated root to bind directly. bind looks up each required view in a
 * fixed order and passes them all to the private constructor. A lookup that finds nothing stops
 * the search and throws a NullPointerException naming that view's resource id, so no binding
 * object ever exists with a null field. The included title bar is wrapped in its own
 * BaseTitlebarNewBinding rather than exposed as raw views.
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
import androidx.appcompat.widget.LinearLayoutCompat;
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
 * View Binding for car_link_setting_revise_activity.xml
 *
 * This class is used to access views in the layout in a safe and efficient way,
 * replacing findViewById() calls with compile-time safety.
 */
public final class CarLinkSettingReviseActivityBinding implements ViewBinding {

    /**
     * The root view of the layout.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * View: carLinkSaveRl
     */
    @NonNull
    public final CardView carLinkSaveRl;

    /**
     * View: carLinkSaveTv
     */
    @NonNull
    public final TextView carLinkSaveTv;

    /**
     * View: convenientMoveCl
     */
    @NonNull
    public final CardSwitchLayout convenientMoveCl;

    /**
     * View: hdcHint
     */
    @NonNull
    public final TextView hdcHint;

    /**
     * View: hdcLL
     */
    @NonNull
    public final LinearLayoutCompat hdcLL;

    /**
     * View: oneClickReverseCl
     */
    @NonNull
    public final CardSwitchLayout oneClickReverseCl;

    /**
     * View: oneClickReverseHint
     */
    @NonNull
    public final TextView oneClickReverseHint;

    /**
     * View: oneClickReverseLL
     */
    @NonNull
    public final LinearLayoutCompat oneClickReverseLL;

    /**
     * View: reviseAbsCl
     */
    @NonNull
    public final CardSwitchLayout reviseAbsCl;

    /**
     * View: reviseAccelerationModeCl
     */
    @NonNull
    public final CardSwitchLayout reviseAccelerationModeCl;

    /**
     * View: reviseAutoParkCl
     */
    @NonNull
    public final CardSwitchLayout reviseAutoParkCl;

    /**
     * View: reviseBackAssistCl
     */
    @NonNull
    public final CardSwitchLayout reviseBackAssistCl;

    /**
     * View: reviseBackCl
     */
    @NonNull
    public final CardSwitchLayout reviseBackCl;

    /**
     * View: reviseCatapultCl
     */
    @NonNull
    public final CardSwitchLayout reviseCatapultCl;

    /**
     * View: reviseEnergyCl
     */
    @NonNull
    public final ConstraintLayout reviseEnergyCl;

    /**
     * View: reviseEnergyLevel
     */
    @NonNull
    public final RectSeekBarLayout reviseEnergyLevel;

    /**
     * View: reviseEnergyTop
     */
    @NonNull
    public final CardSwitchLayout reviseEnergyTop;

    /**
     * View: reviseHdcCl
     */
    @NonNull
    public final CardSwitchLayout reviseHdcCl;

    /**
     * View: reviseHeadLockCl
     */
    @NonNull
    public final CardSwitchLayout reviseHeadLockCl;

    /**
     * View: reviseLedAtmosphereCl
     */
    @NonNull
    public final CardSwitchLayout reviseLedAtmosphereCl;

    /**
     * View: reviseLedCl
     */
    @NonNull
    public final CardSwitchLayout reviseLedCl;

    /**
     * View: reviseModeGuardianBL
     */
    @NonNull
    public final ButtonLayout reviseModeGuardianBL;

    /**
     * View: reviseModeGuardianCl
     */
    @NonNull
    public final CardSwitchLayout reviseModeGuardianCl;

    /**
     * View: reviseModeGuardianLL
     */
    @NonNull
    public final LinearLayoutCompat reviseModeGuardianLL;

    /**
     * View: reviseModeRidingBL
     */
    @NonNull
    public final ButtonLayout reviseModeRidingBL;

    /**
     * View: reviseModeRidingCl
     */
    @NonNull
    public final CardSwitchLayout reviseModeRidingCl;

    /**
     * View: reviseModeRidingLL
     */
    @NonNull
    public final LinearLayoutCompat reviseModeRidingLL;

    /**
     * View: reviseNavCl
     */
    @NonNull
    public final CardSwitchLayout reviseNavCl;

    /**
     * View: reviseReadyCl
     */
    @NonNull
    public final CardSwitchLayout reviseReadyCl;

    /**
     * View: reviseRememberCl
     */
    @NonNull
    public final CardSwitchLayout reviseRememberCl;

    /**
     * View: reviseReverseHBackCl
     */
    @NonNull
    public final CardSwitchLayout reviseReverseHBackCl;

    /**
     * View: reviseReverseHBackHint
     */
    @NonNull
    public final TextView reviseReverseHBackHint;

    /**
     * View: reviseReverseHBackLL
     */
    @NonNull
    public final LinearLayoutCompat reviseReverseHBackLL;

    /**
     * View: reviseReverseHBrakeBL
     */
    @NonNull
    public final ButtonLayout reviseReverseHBrakeBL;

    /**
     * View: reviseReverseHBrakeCl
     */
    @NonNull
    public final CardSwitchLayout reviseReverseHBrakeCl;

    /**
     * View: reviseReverseHBrakeLL
     */
    @NonNull
    public final LinearLayoutCompat reviseReverseHBrakeLL;

    /**
     * View: reviseSafetyTetherCl
     */
    @NonNull
    public final CardSwitchLayout reviseSafetyTetherCl;

    /**
     * View: reviseSideStandCl
     */
    @NonNull
    public final CardSwitchLayout reviseSideStandCl;

    /**
     * View: reviseSideStartCl
     */
    @NonNull
    public final CardSwitchLayout reviseSideStartCl;

    /**
     * View: reviseSosCl
     */
    @NonNull
    public final CardSwitchLayout reviseSosCl;

    /**
     * View: reviseSosLl
     */
    @NonNull
    public final LinearLayout reviseSosLl;

    /**
     * View: reviseSosTv
     */
    @NonNull
    public final TextView reviseSosTv;

    /**
     * View: reviseSpeedLimitCl
     */
    @NonNull
    public final CardSwitchLayout reviseSpeedLimitCl;

    /**
     * View: reviseSpeedLimitLL
     */
    @NonNull
    public final LinearLayout reviseSpeedLimitLL;

    /**
     * View: reviseSpeedLimitTv
     */
    @NonNull
    public final TextView reviseSpeedLimitTv;

    /**
     * View: reviseSpeedModeLimitCl
     */
    @NonNull
    public final CardSwitchLayout reviseSpeedModeLimitCl;

    /**
     * View: reviseSv
     */
    @NonNull
    public final NestedScrollView reviseSv;

    /**
     * View: reviseTcsCl
     */
    @NonNull
    public final CardSwitchLayout reviseTcsCl;

    /**
     * View: rootView
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * View: titleLayout
     */
    @NonNull
    public final BaseTitlebarNewBinding titleLayout;

    /**
     * Private constructor; instances are created by bind.
     */
    private CarLinkSettingReviseActivityBinding(@NonNull RelativeLayout rootLayout, @NonNull CardView carLinkSaveRl,
            @NonNull TextView carLinkSaveTv, @NonNull CardSwitchLayout convenientMoveCl,
            @NonNull TextView hdcHint, @NonNull LinearLayoutCompat hdcLL,
            @NonNull CardSwitchLayout oneClickReverseCl, @NonNull TextView oneClickReverseHint,
            @NonNull LinearLayoutCompat oneClickReverseLL, @NonNull CardSwitchLayout reviseAbsCl,
            @NonNull CardSwitchLayout reviseAccelerationModeCl, @NonNull CardSwitchLayout reviseAutoParkCl,
            @NonNull CardSwitchLayout reviseBackAssistCl, @NonNull CardSwitchLayout reviseBackCl,
            @NonNull CardSwitchLayout reviseCatapultCl, @NonNull ConstraintLayout reviseEnergyCl,
            @NonNull RectSeekBarLayout reviseEnergyLevel, @NonNull CardSwitchLayout reviseEnergyTop,
            @NonNull CardSwitchLayout reviseHdcCl, @NonNull CardSwitchLayout reviseHeadLockCl,
            @NonNull CardSwitchLayout reviseLedAtmosphereCl, @NonNull CardSwitchLayout reviseLedCl,
            @NonNull ButtonLayout reviseModeGuardianBL, @NonNull CardSwitchLayout reviseModeGuardianCl,
            @NonNull LinearLayoutCompat reviseModeGuardianLL, @NonNull ButtonLayout reviseModeRidingBL,
            @NonNull CardSwitchLayout reviseModeRidingCl, @NonNull LinearLayoutCompat reviseModeRidingLL,
            @NonNull CardSwitchLayout reviseNavCl, @NonNull CardSwitchLayout reviseReadyCl,
            @NonNull CardSwitchLayout reviseRememberCl, @NonNull CardSwitchLayout reviseReverseHBackCl,
            @NonNull TextView reviseReverseHBackHint, @NonNull LinearLayoutCompat reviseReverseHBackLL,
            @NonNull ButtonLayout reviseReverseHBrakeBL, @NonNull CardSwitchLayout reviseReverseHBrakeCl,
            @NonNull LinearLayoutCompat reviseReverseHBrakeLL, @NonNull CardSwitchLayout reviseSafetyTetherCl,
            @NonNull CardSwitchLayout reviseSideStandCl, @NonNull CardSwitchLayout reviseSideStartCl,
            @NonNull CardSwitchLayout reviseSosCl, @NonNull LinearLayout reviseSosLl,
            @NonNull TextView reviseSosTv, @NonNull CardSwitchLayout reviseSpeedLimitCl,
            @NonNull LinearLayout reviseSpeedLimitLL, @NonNull TextView reviseSpeedLimitTv,
            @NonNull CardSwitchLayout reviseSpeedModeLimitCl, @NonNull NestedScrollView reviseSv,
            @NonNull CardSwitchLayout reviseTcsCl, @NonNull RelativeLayout rootView,
            @NonNull BaseTitlebarNewBinding titleLayout) {
        // These are plain field stores with no checks of their own; every field is non-null only
        // because bind reaches this constructor after each lookup has returned a view. Adding a
        // view means adding a field, a parameter here, a lookup in bind and an argument in the
        // same position of bind's constructor call.
        this.rootLayout = rootLayout;
        this.carLinkSaveRl = carLinkSaveRl;
        this.carLinkSaveTv = carLinkSaveTv;
        this.convenientMoveCl = convenientMoveCl;
        this.hdcHint = hdcHint;
        this.hdcLL = hdcLL;
        this.oneClickReverseCl = oneClickReverseCl;
        this.oneClickReverseHint = oneClickReverseHint;
        this.oneClickReverseLL = oneClickReverseLL;
        this.reviseAbsCl = reviseAbsCl;
        this.reviseAccelerationModeCl = reviseAccelerationModeCl;
        this.reviseAutoParkCl = reviseAutoParkCl;
        this.reviseBackAssistCl = reviseBackAssistCl;
        this.reviseBackCl = reviseBackCl;
        this.reviseCatapultCl = reviseCatapultCl;
        this.reviseEnergyCl = reviseEnergyCl;
        this.reviseEnergyLevel = reviseEnergyLevel;
        this.reviseEnergyTop = reviseEnergyTop;
        this.reviseHdcCl = reviseHdcCl;
        this.reviseHeadLockCl = reviseHeadLockCl;
        this.reviseLedAtmosphereCl = reviseLedAtmosphereCl;
        this.reviseLedCl = reviseLedCl;
        this.reviseModeGuardianBL = reviseModeGuardianBL;
        this.reviseModeGuardianCl = reviseModeGuardianCl;
        this.reviseModeGuardianLL = reviseModeGuardianLL;
        this.reviseModeRidingBL = reviseModeRidingBL;
        this.reviseModeRidingCl = reviseModeRidingCl;
        this.reviseModeRidingLL = reviseModeRidingLL;
        this.reviseNavCl = reviseNavCl;
        this.reviseReadyCl = reviseReadyCl;
        this.reviseRememberCl = reviseRememberCl;
        this.reviseReverseHBackCl = reviseReverseHBackCl;
        this.reviseReverseHBackHint = reviseReverseHBackHint;
        this.reviseReverseHBackLL = reviseReverseHBackLL;
        this.reviseReverseHBrakeBL = reviseReverseHBrakeBL;
        this.reviseReverseHBrakeCl = reviseReverseHBrakeCl;
        this.reviseReverseHBrakeLL = reviseReverseHBrakeLL;
        this.reviseSafetyTetherCl = reviseSafetyTetherCl;
        this.reviseSideStandCl = reviseSideStandCl;
        this.reviseSideStartCl = reviseSideStartCl;
        this.reviseSosCl = reviseSosCl;
        this.reviseSosLl = reviseSosLl;
        this.reviseSosTv = reviseSosTv;
        this.reviseSpeedLimitCl = reviseSpeedLimitCl;
        this.reviseSpeedLimitLL = reviseSpeedLimitLL;
        this.reviseSpeedLimitTv = reviseSpeedLimitTv;
        this.reviseSpeedModeLimitCl = reviseSpeedModeLimitCl;
        this.reviseSv = reviseSv;
        this.reviseTcsCl = reviseTcsCl;
        // bind passes the same cast root for both rootLayout and this parameter, so the public
        // rootView field and getRoot() return one and the same RelativeLayout; the field does not
        // hold a separate child view.
        this.rootView = rootView;
        // titleLayout holds the nested binding of the included title bar, not a View; the title
        // bar's own views are reached through that binding object.
        this.titleLayout = titleLayout;
    }

    /**
     * Satisfies the ViewBinding contract, so code that holds this object only as a ViewBinding can
     * still get the top of the tree.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {

        // Returns the object cast in bind, which the constructor stored unchanged.
        return rootLayout;
    }

    /**
     * The tree built by this overload is attached to nothing; the caller must place getRoot() into
     * a parent or window itself.
     */
    @NonNull
    /**
     * Inflate a new instance of this binding class from the provided LayoutInflater.
     *
     * @param inflater The LayoutInflater to use
     * @return The inflated binding instance
     */
    public static CarLinkSettingReviseActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no ViewGroup to build LayoutParams from, so the
        // layout_ attributes on the layout's root element stay unresolved until the root is added
        // to a parent that supplies its own.
        return inflate(inflater, null, false);
    }

    /**
     * Unlike the one-argument form, a non-null parent here lets the root's layout_ attributes
     * become LayoutParams of that parent's type, even when attachToParent is false.
     */
    @NonNull
    /**
     * Inflate a new instance of this binding class from the provided LayoutInflater,
     * optionally attaching the inflated view to the given parent.
     *
     * @param inflater  The LayoutInflater to use
     * @param parent    Optional parent ViewGroup
     * @param attachToParent Whether to attach the inflated view to the parent
     * @return The inflated binding instance
     */
    public static CarLinkSettingReviseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed to the inflater, so the return value is the inflated root itself
        // rather than the parent; attaching is done afterwards by hand so that bind always
        // receives the layout's own root.
        View root = inflater.inflate(R.layout.car_link_setting_revise_activity, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            // The subtree is added before bind runs, so if bind then throws for a missing view,
            // the parent already holds the new views.
            parent.addView(root);
        }
        // bind checks every required id and may throw instead of returning; this method adds no
        // handling of its own.
        return bind(root);
    }

    /**
     * Bind an existing view hierarchy to this binding class.
     *
     * @param rootView The root view of the inflated layout
     * @return The binding instance
     */
    @NonNull
    public static CarLinkSettingReviseActivityBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup failed, which the message after the block needs.
        int id;
        // A labeled block, not a loop: break missingId jumps to the first statement after the
        // closing brace, while success leaves through the return inside, so the code after the
        // block runs only when a view was missing.
        missingId:
        {
            // Each step sets id before searching, so id always matches the lookup in progress;
            // dropping one of these assignments would make a failure report the previous view's
            // name.
            id = R.id.carLinkSaveRl;
            // ViewBindings.findChildViewById searches each child of the root and its descendants,
            // not the root itself, and returns null when nothing matches; its generic result is
            // cast to the local variable's type, so an id placed on a view of another class throws
            // ClassCastException here, not through the missing-id path.
            CardView carLinkSaveRl = ViewBindings.findChildViewById(rootView, id);
            // The first null ends the search and later views are never looked up, so the exception
            // names only one missing id even when several are absent.
            if (carLinkSaveRl == null) {
                break missingId;
            }
            id = R.id.carLinkSaveTv;
            TextView carLinkSaveTv = ViewBindings.findChildViewById(rootView, id);
            if (carLinkSaveTv == null) {
                break missingId;
            }
            id = R.id.convenientMoveCl;
            CardSwitchLayout convenientMoveCl = ViewBindings.findChildViewById(rootView, id);
            if (convenientMoveCl == null) {
                break missingId;
            }
            id = R.id.hdcHint;
            TextView hdcHint = ViewBindings.findChildViewById(rootView, id);
            // Example of the order rule: if both hdcHint and reviseSosTv were absent from the
            // layout, the break here fires with id equal to R.id.hdcHint, the reviseSosTv lookup
            // never runs, and the message names only hdcHint.
            if (hdcHint == null) {
                break missingId;
            }
            id = R.id.hdcLL;
            // LinearLayoutCompat extends ViewGroup rather than LinearLayout, so changing this
            // view's tag in the XML to LinearLayout, or reviseSosLl's tag to LinearLayoutCompat,
            // breaks the cast at the matching assignment.
            LinearLayoutCompat hdcLL = ViewBindings.findChildViewById(rootView, id);
            if (hdcLL == null) {
                break missingId;
            }
            id = R.id.oneClickReverseCl;
            // If an id appears on more than one view, the match found under the earliest child of
            // the root is the one bound, and the others cannot be reached through this class.
            CardSwitchLayout oneClickReverseCl = ViewBindings.findChildViewById(rootView, id);
            if (oneClickReverseCl == null) {
                break missingId;
            }
            id = R.id.oneClickReverseHint;
            TextView oneClickReverseHint = ViewBindings.findChildViewById(rootView, id);
            if (oneClickReverseHint == null) {
                break missingId;
            }
            id = R.id.oneClickReverseLL;
            LinearLayoutCompat oneClickReverseLL = ViewBindings.findChildViewById(rootView, id);
            if (oneClickReverseLL == null) {
                break missingId;
            }
            id = R.id.reviseAbsCl;
            CardSwitchLayout reviseAbsCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseAbsCl == null) {
                break missingId;
            }
            id = R.id.reviseAccelerationModeCl;
            CardSwitchLayout reviseAccelerationModeCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseAccelerationModeCl == null) {
                break missingId;
            }
            id = R.id.reviseAutoParkCl;
            CardSwitchLayout reviseAutoParkCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseAutoParkCl == null) {
                break missingId;
            }
            id = R.id.reviseBackAssistCl;
            CardSwitchLayout reviseBackAssistCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseBackAssistCl == null) {
                break missingId;
            }
            id = R.id.reviseBackCl;
            CardSwitchLayout reviseBackCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseBackCl == null) {
                break missingId;
            }
            id = R.id.reviseCatapultCl;
            CardSwitchLayout reviseCatapultCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseCatapultCl == null) {
                break missingId;
            }
            id = R.id.reviseEnergyCl;
            // reviseEnergyCl is the only lookup requested as a ConstraintLayout; giving it another
            // container tag in the layout would throw ClassCastException at this assignment.
            ConstraintLayout reviseEnergyCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseEnergyCl == null) {
                break missingId;
            }
            id = R.id.reviseEnergyLevel;
            // The lookup only requires that the view's class be RectSeekBarLayout or a subclass;
            // nothing about its state or children is checked here.
            RectSeekBarLayout reviseEnergyLevel = ViewBindings.findChildViewById(rootView, id);
            if (reviseEnergyLevel == null) {
                break missingId;
            }
            id = R.id.reviseEnergyTop;
            CardSwitchLayout reviseEnergyTop = ViewBindings.findChildViewById(rootView, id);
            if (reviseEnergyTop == null) {
                break missingId;
            }
            id = R.id.reviseHdcCl;
            CardSwitchLayout reviseHdcCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseHdcCl == null) {
                break missingId;
            }
            id = R.id.reviseHeadLockCl;
            CardSwitchLayout reviseHeadLockCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseHeadLockCl == null) {
                break missingId;
            }
            id = R.id.reviseLedAtmosphereCl;
            CardSwitchLayout reviseLedAtmosphereCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseLedAtmosphereCl == null) {
                break missingId;
            }
            id = R.id.reviseLedCl;
            CardSwitchLayout reviseLedCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseLedCl == null) {
                break missingId;
            }
            id = R.id.reviseModeGuardianBL;
            // One of three ButtonLayout lookups; like the others, a tag of another class in the
            // XML fails at the cast, and a missing id fails at the null check below.
            ButtonLayout reviseModeGuardianBL = ViewBindings.findChildViewById(rootView, id);
            if (reviseModeGuardianBL == null) {
                break missingId;
            }
            id = R.id.reviseModeGuardianCl;
            CardSwitchLayout reviseModeGuardianCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseModeGuardianCl == null) {
                break missingId;
            }
            id = R.id.reviseModeGuardianLL;
            LinearLayoutCompat reviseModeGuardianLL = ViewBindings.findChildViewById(rootView, id);
            if (reviseModeGuardianLL == null) {
                break missingId;
            }
            id = R.id.reviseModeRidingBL;
            ButtonLayout reviseModeRidingBL = ViewBindings.findChildViewById(rootView, id);
            if (reviseModeRidingBL == null) {
                break missingId;
            }
            id = R.id.reviseModeRidingCl;
            CardSwitchLayout reviseModeRidingCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseModeRidingCl == null) {
                break missingId;
            }
            id = R.id.reviseModeRidingLL;
            LinearLayoutCompat reviseModeRidingLL = ViewBindings.findChildViewById(rootView, id);
            if (reviseModeRidingLL == null) {
                break missingId;
            }
            id = R.id.reviseNavCl;
            CardSwitchLayout reviseNavCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseNavCl == null) {
                break missingId;
            }
            id = R.id.reviseReadyCl;
            CardSwitchLayout reviseReadyCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseReadyCl == null) {
                break missingId;
            }
            id = R.id.reviseRememberCl;
            CardSwitchLayout reviseRememberCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseRememberCl == null) {
                break missingId;
            }
            id = R.id.reviseReverseHBackCl;
            CardSwitchLayout reviseReverseHBackCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseReverseHBackCl == null) {
                break missingId;
            }
            id = R.id.reviseReverseHBackHint;
            TextView reviseReverseHBackHint = ViewBindings.findChildViewById(rootView, id);
            if (reviseReverseHBackHint == null) {
                break missingId;
            }
            id = R.id.reviseReverseHBackLL;
            LinearLayoutCompat reviseReverseHBackLL = ViewBindings.findChildViewById(rootView, id);
            if (reviseReverseHBackLL == null) {
                break missingId;
            }
            id = R.id.reviseReverseHBrakeBL;
            ButtonLayout reviseReverseHBrakeBL = ViewBindings.findChildViewById(rootView, id);
            if (reviseReverseHBrakeBL == null) {
                break missingId;
            }
            id = R.id.reviseReverseHBrakeCl;
            CardSwitchLayout reviseReverseHBrakeCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseReverseHBrakeCl == null) {
                break missingId;
            }
            id = R.id.reviseReverseHBrakeLL;
            LinearLayoutCompat reviseReverseHBrakeLL = ViewBindings.findChildViewById(rootView, id);
            if (reviseReverseHBrakeLL == null) {
                break missingId;
            }
            id = R.id.reviseSafetyTetherCl;
            CardSwitchLayout reviseSafetyTetherCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseSafetyTetherCl == null) {
                break missingId;
            }
            id = R.id.reviseSideStandCl;
            CardSwitchLayout reviseSideStandCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseSideStandCl == null) {
                break missingId;
            }
            id = R.id.reviseSideStartCl;
            CardSwitchLayout reviseSideStartCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseSideStartCl == null) {
                break missingId;
            }
            id = R.id.reviseSosCl;
            CardSwitchLayout reviseSosCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseSosCl == null) {
                break missingId;
            }
            id = R.id.reviseSosLl;
            LinearLayout reviseSosLl = ViewBindings.findChildViewById(rootView, id);
            if (reviseSosLl == null) {
                break missingId;
            }
            id = R.id.reviseSosTv;
            TextView reviseSosTv = ViewBindings.findChildViewById(rootView, id);
            if (reviseSosTv == null) {
                break missingId;
            }
            id = R.id.reviseSpeedLimitCl;
            CardSwitchLayout reviseSpeedLimitCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseSpeedLimitCl == null) {
                break missingId;
            }
            id = R.id.reviseSpeedLimitLL;
            LinearLayout reviseSpeedLimitLL = ViewBindings.findChildViewById(rootView, id);
            if (reviseSpeedLimitLL == null) {
                break missingId;
            }
            id = R.id.reviseSpeedLimitTv;
            TextView reviseSpeedLimitTv = ViewBindings.findChildViewById(rootView, id);
            if (reviseSpeedLimitTv == null) {
                break missingId;
            }
            id = R.id.reviseSpeedModeLimitCl;
            CardSwitchLayout reviseSpeedModeLimitCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseSpeedModeLimitCl == null) {
                break missingId;
            }
            id = R.id.reviseSv;
            // Views inside reviseSv are still found by the lookups before and after this one,
            // because the search descends through every child subtree; the order of checks follows
            // this code, not the nesting in the layout.
            NestedScrollView reviseSv = ViewBindings.findChildViewById(rootView, id);
            if (reviseSv == null) {
                break missingId;
            }
            id = R.id.reviseTcsCl;
            CardSwitchLayout reviseTcsCl = ViewBindings.findChildViewById(rootView, id);
            if (reviseTcsCl == null) {
                break missingId;
            }
            // The root is cast only after its children are found, so a missing child is reported
            // by name before a wrong root type could surface; a root that is not a RelativeLayout
            // throws ClassCastException here, outside the missing-id path.
            RelativeLayout rootLayout = (RelativeLayout) rootView;
            // The title bar is looked up last, after the root cast, but still inside the labeled
            // block, so its absence produces the same missing-id message as any other view.
            id = R.id.titleLayout;
            // Taken as a plain View because it is the root of an included layout; its own children
            // are resolved by the nested binding, not here.
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // The nested bind receives the included root and returns the object stored as
            // titleLayout; any exception it throws leaves this method unchanged and skips the
            // message built below.
            BaseTitlebarNewBinding titleLayoutBinding = BaseTitlebarNewBinding.bind(titleLayout);

            // Arguments must stay in the constructor's parameter order, since many share a type
            // and a swap would still compile; rootLayout appears twice, as the root and as the
            // rootView argument.
            return new CarLinkSettingReviseActivityBinding(rootLayout, carLinkSaveRl, carLinkSaveTv, convenientMoveCl, hdcHint, hdcLL, oneClickReverseCl, oneClickReverseHint, oneClickReverseLL, reviseAbsCl, reviseAccelerationModeCl, reviseAutoParkCl, reviseBackAssistCl, reviseBackCl, reviseCatapultCl, reviseEnergyCl, reviseEnergyLevel, reviseEnergyTop, reviseHdcCl, reviseHeadLockCl, reviseLedAtmosphereCl, reviseLedCl, reviseModeGuardianBL, reviseModeGuardianCl, reviseModeGuardianLL, reviseModeRidingBL, reviseModeRidingCl, reviseModeRidingLL, reviseNavCl, reviseReadyCl, reviseRememberCl, reviseReverseHBackCl, reviseReverseHBackHint, reviseReverseHBackLL, reviseReverseHBrakeBL, reviseReverseHBrakeCl, reviseReverseHBrakeLL, reviseSafetyTetherCl, reviseSideStandCl, reviseSideStartCl, reviseSosCl, reviseSosLl, reviseSosTv, reviseSpeedLimitCl, reviseSpeedLimitLL, reviseSpeedLimitTv, reviseSpeedModeLimitCl, reviseSv, reviseTcsCl, rootLayout, titleLayoutBinding);
        }
        // Reached only through a break, with id still set to the lookup that returned null;
        // getResourceName gives the full name in package:type/entry form, for example ending in
        // id/hdcLL when hdcLL was missing.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix joined with that name; callers of inflate or bind
        // receive this unchecked exception directly, since nothing in this class catches it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
