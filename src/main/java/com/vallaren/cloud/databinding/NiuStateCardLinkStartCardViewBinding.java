/*
 * Binds a link-start card layout merged into a caller-supplied parent. The layout holds a state
 * area made of a RelativeLayout, an image and a plain TextView, plus the shared icon and name
 * views. inflate adds the children to the parent and binds the parent. bind resolves the five
 * views by ID in declaration order and throws a NullPointerException for the first absent one, so
 * a returned binding exposes all of them as non-null fields.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class NiuStateCardLinkStartCardViewBinding implements ViewBinding {
  /**
   * The root returned by getRoot: the parent from inflate, or the view handed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView carLinkStateIv;

  /**
   * The RelativeLayout container of the state area, found through the ID carLinkStateLayout.
   */
  @NonNull
  public final RelativeLayout carLinkStateLayout;

  /**
   * Typed as a plain TextView rather than AppCompatTextView, so the view with ID carLinkStateTv
   * must be a TextView or one of its subclasses.
   */
  @NonNull
  public final TextView carLinkStateTv;

  @NonNull
  public final AppCompatImageView niuStateCardIcon;

  @NonNull
  public final AppCompatTextView niuStateCardNameTv;

  private NiuStateCardLinkStartCardViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView carLinkStateIv, @NonNull RelativeLayout carLinkStateLayout,
      @NonNull TextView carLinkStateTv, @NonNull AppCompatImageView niuStateCardIcon,
      @NonNull AppCompatTextView niuStateCardNameTv) {
    this.rootView = rootView;
    this.carLinkStateIv = carLinkStateIv;
    this.carLinkStateLayout = carLinkStateLayout;
    this.carLinkStateTv = carLinkStateTv;
    this.niuStateCardIcon = niuStateCardIcon;
    this.niuStateCardNameTv = niuStateCardNameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateCardLinkStartCardViewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id on the missing ID. The three state views are checked
    // before the icon and name, so a layout missing carLinkStateIv and niuStateCardNameTv reports
    // carLinkStateIv.
    missingId: {
      id = R.id.carLinkStateIv;
      AppCompatImageView carLinkStateIv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkStateIv == null) {
        break missingId;
      }

      id = R.id.carLinkStateLayout;
      RelativeLayout carLinkStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (carLinkStateLayout == null) {
        break missingId;
      }

      id = R.id.carLinkStateTv;
      TextView carLinkStateTv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkStateTv == null) {
        break missingId;
      }

      id = R.id.niuStateCardIcon;
      AppCompatImageView niuStateCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardIcon == null) {
        break missingId;
      }

      id = R.id.niuStateCardNameTv;
      AppCompatTextView niuStateCardNameTv = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardNameTv == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the lookup order here.
      return new NiuStateCardLinkStartCardViewBinding(rootView, carLinkStateIv, carLinkStateLayout,
          carLinkStateTv, niuStateCardIcon, niuStateCardNameTv);
    }
    // getResourceName expands the int ID to package:type/name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NiuStateCardLinkStartCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected first with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's merged children to parent. Binding parent next lets the lookups find
    // them among its children.
    inflater.inflate(R.layout.niu_state_card_link_start_card_view, parent);
    return bind(parent);
  }
}
