/*
 * Binds the children of family_add_his_item_view, which are inflated straight into a
 * caller-supplied parent rather than under a root element of their own. inflate attaches the
 * layout to the parent and then binds the parent itself, so getRoot returns that parent and the
 * six child fields are found beneath it. bind stops at the first required id it cannot find and
 * throws with that id's resource name; otherwise it returns a binding of final references.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class FamilyAddHisItemViewBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the caller provided, not an element
   * of this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageFilterView memberHeadImg;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDivider;

  private FamilyAddHisItemViewBinding(@NonNull View rootView,
      @NonNull ImageFilterView memberHeadImg, @NonNull ImageView rightIcon,
      @NonNull TextView tvDesc, @NonNull TextView tvState, @NonNull TextView tvTitle,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.memberHeadImg = memberHeadImg;
    this.rightIcon = rightIcon;
    this.tvDesc = tvDesc;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyAddHisItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory: the two-argument inflate attaches the inflated views to it, and bind
    // then searches it for them.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.family_add_his_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FamilyAddHisItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves the missing id in place for the
    // message; for example, if right_icon is absent, memberHeadImg has already been found and the
    // exception names right_icon.
    missingId: {
      id = R.id.memberHeadImg;
      ImageFilterView memberHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (memberHeadImg == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new FamilyAddHisItemViewBinding(rootView, memberHeadImg, rightIcon, tvDesc, tvState,
          tvTitle, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
