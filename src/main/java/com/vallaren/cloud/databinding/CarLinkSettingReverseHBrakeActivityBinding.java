/*
 * Binds the views of car_link_setting_reverse_h_brake_activity, a layout with a RelativeLayout
 * root, to typed fields, including two RectSeekBarLayout views and a nested BaseTitlebarNewBinding
 * for the title view. Both inflate overloads inflate the layout and hand its root to bind. bind
 * checks fourteen child ids in a fixed order, wraps the title view in its own binding, and calls
 * the private constructor only when every lookup succeeds. The root is stored twice, once behind
 * getRoot and once in the public rootView field, and the instance holds nothing else.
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
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout;

/**
 * Created only through bind, so each field comes from the same inflated root.
 */
public final class CarLinkSettingReverseHBrakeActivityBinding implements ViewBinding {
  /**
   * Backs getRoot; the trailing underscore keeps it apart from the public rootView field, and bind
   * fills both with the same object.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final CardView carLinkSaveRl;

  @NonNull
  public final TextView carLinkSaveTv;

  @NonNull
  public final LinearLayout llBrake;

  @NonNull
  public final LinearLayout llSlide;

  @NonNull
  public final NestedScrollView reviseSv;

  /**
   * Not found by id: bind passes the cast root here, so this field and getRoot() return the same
   * view for every instance.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RectSeekBarLayout rsblBrake;

  @NonNull
  public final RectSeekBarLayout rsblSlide;

  /**
   * Holds a binding for the title subtree rather than a View, so the title's own children are
   * reached through that binding's fields.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView tvBrake;

  @NonNull
  public final TextView tvBrakeHint;

  @NonNull
  public final TextView tvBrakeHint2;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvSlide;

  @NonNull
  public final TextView tvSlideHint;

  private CarLinkSettingReverseHBrakeActivityBinding(@NonNull RelativeLayout rootView_,
      @NonNull CardView carLinkSaveRl, @NonNull TextView carLinkSaveTv,
      @NonNull LinearLayout llBrake, @NonNull LinearLayout llSlide,
      @NonNull NestedScrollView reviseSv, @NonNull RelativeLayout rootView,
      @NonNull RectSeekBarLayout rsblBrake, @NonNull RectSeekBarLayout rsblSlide,
      @NonNull BaseTitlebarNewBinding titleLayout, @NonNull TextView tvBrake,
      @NonNull TextView tvBrakeHint, @NonNull TextView tvBrakeHint2, @NonNull TextView tvClose,
      @NonNull TextView tvSlide, @NonNull TextView tvSlideHint) {
    this.rootView_ = rootView_;
    this.carLinkSaveRl = carLinkSaveRl;
    this.carLinkSaveTv = carLinkSaveTv;
    this.llBrake = llBrake;
    this.llSlide = llSlide;
    this.reviseSv = reviseSv;
    this.rootView = rootView;
    this.rsblBrake = rsblBrake;
    this.rsblSlide = rsblSlide;
    this.titleLayout = titleLayout;
    this.tvBrake = tvBrake;
    this.tvBrakeHint = tvBrakeHint;
    this.tvBrakeHint2 = tvBrakeHint2;
    this.tvClose = tvClose;
    this.tvSlide = tvSlide;
    this.tvSlideHint = tvSlideHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static CarLinkSettingReverseHBrakeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a container, and the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingReverseHBrakeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater only uses the parent for layout
    // params, and the addView below does the attaching when it is requested.
    View root = inflater.inflate(R.layout.car_link_setting_reverse_h_brake_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingReverseHBrakeActivityBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the missing view;
    // for example, if tvClose is absent, the ten lookups before it succeed and the throw below
    // reports R.id.tvClose.
    missingId: {
      id = R.id.carLinkSaveRl;
      // The local is named carLinkSaveCard, but it fills the carLinkSaveRl field; the lookup uses
      // R.id.carLinkSaveRl.
      CardView carLinkSaveCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (carLinkSaveCard == null) {
        break missingId;
      }

      id = R.id.carLinkSaveTv;
      TextView carLinkSaveTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (carLinkSaveTv == null) {
        break missingId;
      }

      id = R.id.llBrake;
      LinearLayout llBrake = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBrake == null) {
        break missingId;
      }

      id = R.id.llSlide;
      LinearLayout llSlide = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSlide == null) {
        break missingId;
      }

      id = R.id.reviseSv;
      NestedScrollView reviseScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (reviseScrollView == null) {
        break missingId;
      }

      // This cast sits between lookups but does no lookup of its own; a root of another type fails
      // here with ClassCastException before the remaining ids are checked.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.rsblBrake;
      RectSeekBarLayout rsblBrake = (RectSeekBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (rsblBrake == null) {
        break missingId;
      }

      id = R.id.rsblSlide;
      RectSeekBarLayout rsblSlide = (RectSeekBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (rsblSlide == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // Looked up as a plain View, because only the nested binding built from it is kept.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Built only after the null check above, so the nested bind never receives null; the field
      // stores this binding in place of the title view.
      BaseTitlebarNewBinding titleBar = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvBrake;
      TextView tvBrake = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBrake == null) {
        break missingId;
      }

      id = R.id.tvBrakeHint;
      TextView tvBrakeHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBrakeHint == null) {
        break missingId;
      }

      id = R.id.tvBrakeHint2;
      TextView tvBrakeHint2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBrakeHint2 == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvSlide;
      TextView tvSlide = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSlide == null) {
        break missingId;
      }

      id = R.id.tvSlideHint;
      TextView tvSlideHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSlideHint == null) {
        break missingId;
      }

      // rootView2 is passed twice, filling both the private root behind getRoot and the public
      // rootView field.
      return new CarLinkSettingReverseHBrakeActivityBinding(rootView2, carLinkSaveCard,
          carLinkSaveTv, llBrake, llSlide, reviseScrollView, rootView2, rsblBrake, rsblSlide,
          titleBar, tvBrake, tvBrakeHint, tvBrakeHint2, tvClose, tvSlide, tvSlideHint);
    }
    // getResourceName gives the id's full package:type/entry name, so the message names the
    // missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
