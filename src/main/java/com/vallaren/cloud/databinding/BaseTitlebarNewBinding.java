/*
 * Wraps the base_titlebar_new layout, a title bar with a back button, a title and a right-hand
 * text and icon. inflate builds the tree and passes it to bind, which checks the required children
 * in a fixed order and stores them with the root. The root itself doubles as the title bar layout
 * field. Other bindings reuse this class by calling bind on an included title bar view, so its
 * missing-view exception can surface from their bind methods.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BaseTitlebarNewBinding implements ViewBinding {
  /**
   * The layout root, cast from the bound view; a root that is not a ConstraintLayout fails with
   * ClassCastException in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton baseBackIcon;

  @NonNull
  public final LinearLayout baseLlRight;

  /**
   * Holds the same object as rootView, because bind fills it from the root rather than from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout baseTitleBarLayout;

  @NonNull
  public final AppCompatTextView baseTitleTxtView;

  @NonNull
  public final TextView baseTitlebarRight;

  @NonNull
  public final ImageView baseTitlebarRightIcon;

  private BaseTitlebarNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton baseBackIcon, @NonNull LinearLayout baseLlRight,
      @NonNull ConstraintLayout baseTitleBarLayout, @NonNull AppCompatTextView baseTitleTxtView,
      @NonNull TextView baseTitlebarRight, @NonNull ImageView baseTitlebarRightIcon) {
    this.rootView = rootView;
    this.baseBackIcon = baseBackIcon;
    this.baseLlRight = baseLlRight;
    this.baseTitleBarLayout = baseTitleBarLayout;
    this.baseTitleTxtView = baseTitleTxtView;
    this.baseTitlebarRight = baseTitlebarRight;
    this.baseTitlebarRightIcon = baseTitlebarRightIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout params.
   */
  @NonNull
  public static BaseTitlebarNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseTitlebarNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params here; attaching waits for addView, so
    // attachToParent true with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.base_titlebar_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseTitlebarNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // id is reassigned before each lookup, so the reported id is always the first missing one; for
    // example, if both base_ll_right and base_titlebar_right_icon are absent, only base_ll_right
    // is named.
    missingId: {
      id = R.id.base_backIcon;
      ImageButton baseBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (baseBackIcon == null) {
        break missingId;
      }

      id = R.id.base_ll_right;
      LinearLayout baseLlRight = ViewBindings.findChildViewById(rootView, id);
      if (baseLlRight == null) {
        break missingId;
      }

      // The title bar layout is the root, so it is cast here and gets no id check or break.
      ConstraintLayout baseTitleBarLayout = (ConstraintLayout) rootView;

      id = R.id.base_titleTxtView;
      AppCompatTextView baseTitleTxtView = ViewBindings.findChildViewById(rootView, id);
      if (baseTitleTxtView == null) {
        break missingId;
      }

      id = R.id.base_titlebar_right;
      TextView baseTitlebarRight = ViewBindings.findChildViewById(rootView, id);
      if (baseTitlebarRight == null) {
        break missingId;
      }

      id = R.id.base_titlebar_right_icon;
      ImageView baseTitlebarRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (baseTitlebarRightIcon == null) {
        break missingId;
      }

      return new BaseTitlebarNewBinding((ConstraintLayout) rootView, baseBackIcon, baseLlRight,
          baseTitleBarLayout, baseTitleTxtView, baseTitlebarRight, baseTitlebarRightIcon);
    }
    // The message uses the resource name, in package:type/entry form, rather than the raw integer
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
