/*
 * Binds the card_switch_layout2 layout: a ConstraintLayout root holding a CheckBox, an ImageView,
 * a SwitchButton, two TextViews and a plain View. Both inflate overloads inflate the layout
 * without attaching it and delegate to bind, which looks up each child in a fixed order and throws
 * on the first one missing. clRoot and root end up as the same object.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.SwitchButton;

public final class CardSwitchLayout2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CheckBox cbCheck;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final SwitchButton sbBtn;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View vTopLine;

  private CardSwitchLayout2Binding(@NonNull ConstraintLayout root, @NonNull CheckBox cbCheck,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivIcon, @NonNull SwitchButton sbBtn,
      @NonNull TextView tvContent, @NonNull TextView tvTitle, @NonNull View vTopLine) {
    this.root = root;
    this.cbCheck = cbCheck;
    this.clRoot = clRoot;
    this.ivIcon = ivIcon;
    this.sbBtn = sbBtn;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.vTopLine = vTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardSwitchLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSwitchLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent contributes layout params and the optional
    // addView does the attaching, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.card_switch_layout2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSwitchLayout2Binding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field order and id is overwritten before each one. When cbCheck is present
      // but ivIcon is not, the thrown message names R.id.ivIcon.
      id = R.id.cbCheck;
      CheckBox cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      // clRoot is taken by cast rather than by lookup, so it cannot trigger a break; the cast
      // throws ClassCastException for any other root type.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.sbBtn;
      SwitchButton sbBtn = ViewBindings.findChildViewById(rootView, id);
      if (sbBtn == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vTopLine;
      View vTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vTopLine == null) {
        break missingId;
      }

      return new CardSwitchLayout2Binding((ConstraintLayout) rootView, cbCheck, clRoot, ivIcon,
          sbBtn, tvContent, tvTitle, vTopLine);
    }
    // Only reachable through a break, so id here is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
