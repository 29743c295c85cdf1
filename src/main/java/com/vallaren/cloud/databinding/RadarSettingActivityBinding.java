/*
 * Binds the views of the radar_setting_activity layout to typed final fields, so callers reach
 * them without their own lookups. Both inflate overloads inflate that layout and end in bind,
 * which also works on a root inflated elsewhere. bind looks up twenty-five required children by id
 * in a fixed order and hands them to the private constructor. The first lookup that fails stops
 * binding with an exception naming that id, so a binding returned by bind never holds a null
 * field. The top-level LinearLayout is stored twice, as root and as rootView.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout;
import com.vallaren.cloud.modules.hub.view.TitleBarBleStateView;
import com.vallaren.cloud.view.CardSwitchLayout;

/**
 * Every field is final and set once in the constructor, and the constructor is private, so
 * instances come only from bind, directly or through inflate.
 */
public final class RadarSettingActivityBinding implements ViewBinding {
  /**
   * Backs getRoot; it is the same LinearLayout object that the public rootView field holds.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TitleBarBleStateView bsvBle;

  @NonNull
  public final CardView carLinkSaveRl;

  @NonNull
  public final TextView carLinkSaveTv;

  @NonNull
  public final ImageButton ivBackIcon;

  @NonNull
  public final ImageView ivRightIcon;

  /**
   * radarBsdCl, radarRcwTop, radarWarningLampTop and radarWidthTop all share the CardSwitchLayout
   * type, so they are told apart only by the id each was found under.
   */
  @NonNull
  public final CardSwitchLayout radarBsdCl;

  @NonNull
  public final TextView radarHintTv;

  @NonNull
  public final ConstraintLayout radarInstallCl;

  @NonNull
  public final AppCompatImageView radarInstallLCheck;

  @NonNull
  public final LinearLayout radarInstallLLL;

  @NonNull
  public final TextView radarInstallLLabel;

  @NonNull
  public final AppCompatImageView radarInstallSCheck;

  @NonNull
  public final LinearLayout radarInstallSLL;

  @NonNull
  public final TextView radarInstallSLabel;

  @NonNull
  public final TextView radarInstallTitle;

  /**
   * The radarRcw, radarWarningLamp and radarWidth groups each pair a ConstraintLayout with a
   * RectSeekBarLayout and a CardSwitchLayout. bind finds each one separately from the root, so
   * nothing here checks that a level or switch view sits inside its matching container.
   */
  @NonNull
  public final ConstraintLayout radarRcwCl;

  @NonNull
  public final RectSeekBarLayout radarRcwLevel;

  @NonNull
  public final CardSwitchLayout radarRcwTop;

  @NonNull
  public final ConstraintLayout radarWarningLampCl;

  @NonNull
  public final RectSeekBarLayout radarWarningLampLevel;

  @NonNull
  public final CardSwitchLayout radarWarningLampTop;

  @NonNull
  public final ConstraintLayout radarWidthCl;

  @NonNull
  public final RectSeekBarLayout radarWidthLevel;

  @NonNull
  public final CardSwitchLayout radarWidthTop;

  /**
   * Holds the same object as root; bind fills it from a cast of the root rather than an id lookup,
   * because the root cannot be found among its own children.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvCenterTitle;

  /**
   * Arguments map one to one, in order, onto the fields. It does no null checks of its own and
   * relies on bind having found every view first.
   */
  private RadarSettingActivityBinding(@NonNull LinearLayout root,
      @NonNull TitleBarBleStateView bsvBle, @NonNull CardView carLinkSaveRl,
      @NonNull TextView carLinkSaveTv, @NonNull ImageButton ivBackIcon,
      @NonNull ImageView ivRightIcon, @NonNull CardSwitchLayout radarBsdCl,
      @NonNull TextView radarHintTv, @NonNull ConstraintLayout radarInstallCl,
      @NonNull AppCompatImageView radarInstallLCheck, @NonNull LinearLayout radarInstallLLL,
      @NonNull TextView radarInstallLLabel, @NonNull AppCompatImageView radarInstallSCheck,
      @NonNull LinearLayout radarInstallSLL, @NonNull TextView radarInstallSLabel,
      @NonNull TextView radarInstallTitle, @NonNull ConstraintLayout radarRcwCl,
      @NonNull RectSeekBarLayout radarRcwLevel, @NonNull CardSwitchLayout radarRcwTop,
      @NonNull ConstraintLayout radarWarningLampCl, @NonNull RectSeekBarLayout radarWarningLampLevel,
      @NonNull CardSwitchLayout radarWarningLampTop, @NonNull ConstraintLayout radarWidthCl,
      @NonNull RectSeekBarLayout radarWidthLevel, @NonNull CardSwitchLayout radarWidthTop,
      @NonNull LinearLayout rootView, @NonNull AppCompatTextView tvCenterTitle) {
    this.root = root;
    this.bsvBle = bsvBle;
    this.carLinkSaveRl = carLinkSaveRl;
    this.carLinkSaveTv = carLinkSaveTv;
    this.ivBackIcon = ivBackIcon;
    this.ivRightIcon = ivRightIcon;
    this.radarBsdCl = radarBsdCl;
    this.radarHintTv = radarHintTv;
    this.radarInstallCl = radarInstallCl;
    this.radarInstallLCheck = radarInstallLCheck;
    this.radarInstallLLL = radarInstallLLL;
    this.radarInstallLLabel = radarInstallLLabel;
    this.radarInstallSCheck = radarInstallSCheck;
    this.radarInstallSLL = radarInstallSLL;
    this.radarInstallSLabel = radarInstallSLabel;
    this.radarInstallTitle = radarInstallTitle;
    this.radarRcwCl = radarRcwCl;
    this.radarRcwLevel = radarRcwLevel;
    this.radarRcwTop = radarRcwTop;
    this.radarWarningLampCl = radarWarningLampCl;
    this.radarWarningLampLevel = radarWarningLampLevel;
    this.radarWarningLampTop = radarWarningLampTop;
    this.radarWidthCl = radarWidthCl;
    this.radarWidthLevel = radarWidthLevel;
    this.radarWidthTop = radarWidthTop;
    this.rootView = rootView;
    this.tvCenterTitle = tvCenterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Gives back the inflated top-level LinearLayout, which is also rootView.
    return root;
  }

  @NonNull
  public static RadarSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot resolve layout parameters declared on the layout's
    // root against any parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadarSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for it, but attaching is
    // left to the explicit addView below so that root is always the inflated layout's own root.
    View root = inflater.inflate(R.layout.radar_setting_activity, parent, false);
    // attachToParent set to true with a null parent fails at addView with a NullPointerException.
    // Because adding happens before bind, a bind failure still leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a view already inflated from this layout, which must be a LinearLayout. A child whose id
   * matches but whose type differs fails at its assignment with a ClassCastException, since
   * findChildViewById returns an unchecked generic type.
   */
  @NonNull
  public static RadarSettingActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below, naming its id.
    int id;
    // id is updated before each lookup, so on a break it still holds the id that failed. Only the
    // first absent view is ever reported, even when several are missing.
    missingId: {
      id = R.id.bsvBle;
      // ViewBindings.findChildViewById searches the descendants of rootView but not rootView
      // itself, and returns null when nothing matches or rootView is not a ViewGroup.
      TitleBarBleStateView bsvBle = ViewBindings.findChildViewById(rootView, id);
      if (bsvBle == null) {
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

      id = R.id.ivBackIcon;
      ImageButton ivBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBackIcon == null) {
        break missingId;
      }

      id = R.id.ivRightIcon;
      ImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.radarBsdCl;
      CardSwitchLayout radarBsdCl = ViewBindings.findChildViewById(rootView, id);
      if (radarBsdCl == null) {
        break missingId;
      }

      id = R.id.radarHintTv;
      TextView radarHintTv = ViewBindings.findChildViewById(rootView, id);
      if (radarHintTv == null) {
        break missingId;
      }

      id = R.id.radarInstallCl;
      ConstraintLayout radarInstallCl = ViewBindings.findChildViewById(rootView, id);
      if (radarInstallCl == null) {
        break missingId;
      }

      id = R.id.radarInstallLCheck;
      AppCompatImageView radarInstallLCheck = ViewBindings.findChildViewById(rootView, id);
      if (radarInstallLCheck == null) {
        break missingId;
      }

      id = R.id.radarInstallLLL;
      LinearLayout radarInstallLLL = ViewBindings.findChildViewById(rootView, id);
      if (radarInstallLLL == null) {
        break missingId;
      }

      id = R.id.radarInstallLLabel;
      TextView radarInstallLLabel = ViewBindings.findChildViewById(rootView, id);
      if (radarInstallLLabel == null) {
        break missingId;
      }

      id = R.id.radarInstallSCheck;
      AppCompatImageView radarInstallSCheck = ViewBindings.findChildViewById(rootView, id);
      if (radarInstallSCheck == null) {
        break missingId;
      }

      id = R.id.radarInstallSLL;
      LinearLayout radarInstallSLL = ViewBindings.findChildViewById(rootView, id);
      if (radarInstallSLL == null) {
        break missingId;
      }

      id = R.id.radarInstallSLabel;
      TextView radarInstallSLabel = ViewBindings.findChildViewById(rootView, id);
      if (radarInstallSLabel == null) {
        break missingId;
      }

      id = R.id.radarInstallTitle;
      TextView radarInstallTitle = ViewBindings.findChildViewById(rootView, id);
      if (radarInstallTitle == null) {
        break missingId;
      }

      id = R.id.radarRcwCl;
      ConstraintLayout radarRcwCl = ViewBindings.findChildViewById(rootView, id);
      if (radarRcwCl == null) {
        break missingId;
      }

      id = R.id.radarRcwLevel;
      RectSeekBarLayout radarRcwLevel = ViewBindings.findChildViewById(rootView, id);
      if (radarRcwLevel == null) {
        break missingId;
      }

      id = R.id.radarRcwTop;
      CardSwitchLayout radarRcwTop = ViewBindings.findChildViewById(rootView, id);
      if (radarRcwTop == null) {
        break missingId;
      }

      id = R.id.radarWarningLampCl;
      ConstraintLayout radarWarningLampCl = ViewBindings.findChildViewById(rootView, id);
      if (radarWarningLampCl == null) {
        break missingId;
      }

      id = R.id.radarWarningLampLevel;
      RectSeekBarLayout radarWarningLampLevel = ViewBindings.findChildViewById(rootView, id);
      if (radarWarningLampLevel == null) {
        break missingId;
      }

      id = R.id.radarWarningLampTop;
      CardSwitchLayout radarWarningLampTop = ViewBindings.findChildViewById(rootView, id);
      if (radarWarningLampTop == null) {
        break missingId;
      }

      id = R.id.radarWidthCl;
      ConstraintLayout radarWidthCl = ViewBindings.findChildViewById(rootView, id);
      if (radarWidthCl == null) {
        break missingId;
      }

      id = R.id.radarWidthLevel;
      RectSeekBarLayout radarWidthLevel = ViewBindings.findChildViewById(rootView, id);
      if (radarWidthLevel == null) {
        break missingId;
      }

      id = R.id.radarWidthTop;
      CardSwitchLayout radarWidthTop = ViewBindings.findChildViewById(rootView, id);
      if (radarWidthTop == null) {
        break missingId;
      }

      // The root has no lookup of its own, so it is cast here, in field order between
      // radarWidthTop and tvCenterTitle. A root that is not a LinearLayout throws
      // ClassCastException at this point, before tvCenterTitle is checked.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.tvCenterTitle;
      AppCompatTextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the private root field, so root and rootView end up as
      // the same instance.
      return new RadarSettingActivityBinding((LinearLayout) rootView, bsvBle, carLinkSaveRl,
          carLinkSaveTv, ivBackIcon, ivRightIcon, radarBsdCl, radarHintTv, radarInstallCl,
          radarInstallLCheck, radarInstallLLL, radarInstallLLabel, radarInstallSCheck,
          radarInstallSLL, radarInstallSLabel, radarInstallTitle, radarRcwCl, radarRcwLevel,
          radarRcwTop, radarWarningLampCl, radarWarningLampLevel, radarWarningLampTop, radarWidthCl,
          radarWidthLevel, radarWidthTop, rootView1, tvCenterTitle);
    }
    // getResourceName returns the full package:type/entry form. For example, if radarRcwLevel is
    // absent, id still holds R.id.radarRcwLevel when the break runs, and the message ends in
    // id/radarRcwLevel.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException carrying the name, not as a crash at a later
    // use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
