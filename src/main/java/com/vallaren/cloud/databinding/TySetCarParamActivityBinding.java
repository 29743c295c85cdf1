/*
 * Holds typed references to the views of the ty_set_car_param_activity layout, so callers need no
 * id lookups of their own. Either inflate overload builds the view tree and hands its root to
 * bind. bind fetches fourteen required views in a fixed order, wraps the titleView include in a
 * BaseTitlebarNewBinding, and passes everything to the private constructor. A binding exists only
 * when every view was found; otherwise bind throws, naming the first absent id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class TySetCarParamActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed ConstraintLayout because bind casts the
   * view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout batteryTypeLayout;

  @NonNull
  public final TextView batteryTypeValueTv;

  @NonNull
  public final EditText batteryUEt;

  @NonNull
  public final ConstraintLayout batteryULayout;

  @NonNull
  public final TextView batteryUTitleTv;

  @NonNull
  public final TextView batteryUnitTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView nextTv;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final ConstraintLayout tireSizeLayout;

  @NonNull
  public final TextView tireSizeTitleTv;

  @NonNull
  public final TextView tireSizeUnitTv;

  @NonNull
  public final EditText tireSizeValueEt;

  /**
   * Holds the binding built from the included titleView, not the raw view, so the include's views
   * are reached through that binding.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleView;

  /**
   * Only bind calls this, after every lookup has succeeded. The arguments are positional and
   * several share a type, so swapping two of them still compiles but puts views into the wrong
   * fields.
   */
  private TySetCarParamActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout batteryTypeLayout, @NonNull TextView batteryTypeValueTv,
      @NonNull EditText batteryUEt, @NonNull ConstraintLayout batteryULayout,
      @NonNull TextView batteryUTitleTv, @NonNull TextView batteryUnitTv, @NonNull TextView descTv,
      @NonNull TextView nextTv, @NonNull StatusBarView statusBarView,
      @NonNull ConstraintLayout tireSizeLayout, @NonNull TextView tireSizeTitleTv,
      @NonNull TextView tireSizeUnitTv, @NonNull EditText tireSizeValueEt,
      @NonNull BaseTitlebarNewBinding titleView) {
    this.rootView = rootView;
    this.batteryTypeLayout = batteryTypeLayout;
    this.batteryTypeValueTv = batteryTypeValueTv;
    this.batteryUEt = batteryUEt;
    this.batteryULayout = batteryULayout;
    this.batteryUTitleTv = batteryUTitleTv;
    this.batteryUnitTv = batteryUnitTv;
    this.descTv = descTv;
    this.nextTv = nextTv;
    this.statusBarView = statusBarView;
    this.tireSizeLayout = tireSizeLayout;
    this.tireSizeTitleTv = tireSizeTitleTv;
    this.tireSizeUnitTv = tireSizeUnitTv;
    this.tireSizeValueEt = tireSizeValueEt;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TySetCarParamActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TySetCarParamActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters. Attaching
    // is left to addView below, which keeps the returned view equal to the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.ty_set_car_param_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TySetCarParamActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in the listed order, so the first absent id is the one reported. For example,
      // if both descTv and nextTv are missing, the message names descTv only.
      id = R.id.batteryTypeLayout;
      ConstraintLayout batteryTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryTypeLayout == null) {
        break missingId;
      }

      id = R.id.batteryTypeValueTv;
      TextView batteryTypeValueTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTypeValueTv == null) {
        break missingId;
      }

      id = R.id.batteryUEt;
      EditText batteryUEt = ViewBindings.findChildViewById(rootView, id);
      if (batteryUEt == null) {
        break missingId;
      }

      id = R.id.batteryULayout;
      ConstraintLayout batteryULayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryULayout == null) {
        break missingId;
      }

      id = R.id.batteryUTitleTv;
      TextView batteryUTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryUTitleTv == null) {
        break missingId;
      }

      id = R.id.batteryUnitTv;
      TextView batteryUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryUnitTv == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.nextTv;
      TextView nextTv = ViewBindings.findChildViewById(rootView, id);
      if (nextTv == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tireSizeLayout;
      ConstraintLayout tireSizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (tireSizeLayout == null) {
        break missingId;
      }

      id = R.id.tireSizeTitleTv;
      TextView tireSizeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (tireSizeTitleTv == null) {
        break missingId;
      }

      id = R.id.tireSizeUnitTv;
      TextView tireSizeUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (tireSizeUnitTv == null) {
        break missingId;
      }

      id = R.id.tireSizeValueEt;
      EditText tireSizeValueEt = ViewBindings.findChildViewById(rootView, id);
      if (tireSizeValueEt == null) {
        break missingId;
      }

      // titleView is fetched as a plain View and then handed to BaseTitlebarNewBinding.bind,
      // because the field stores that nested binding rather than the view.
      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_titleView = BaseTitlebarNewBinding.bind(titleView);

      // The cast throws ClassCastException unless rootView is a ConstraintLayout, so bind must get
      // this layout's root and not an ancestor.
      return new TySetCarParamActivityBinding((ConstraintLayout) rootView, batteryTypeLayout,
          batteryTypeValueTv, batteryUEt, batteryULayout, batteryUTitleTv, batteryUnitTv, descTv,
          nextTv, statusBarView, tireSizeLayout, tireSizeTitleTv, tireSizeUnitTv, tireSizeValueEt,
          binding_titleView);
    }
    // Reached only through break, with id still holding the failed lookup; getResourceName turns
    // it into a package:type/entry name. The String shares its name with the block label, which
    // Java allows because labels and variables are separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
