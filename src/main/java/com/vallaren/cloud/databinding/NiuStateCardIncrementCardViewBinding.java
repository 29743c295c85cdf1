/*
 * Binds an increment card layout merged into a caller-supplied parent. inflate adds the layout's
 * children to that parent and binds the parent. bind looks up an icon, a message text, a name
 * text, a content LinearLayout and an increment image by ID. The first ID that is not found ends
 * in a NullPointerException naming that resource, so a returned binding has all five fields set.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class NiuStateCardIncrementCardViewBinding implements ViewBinding {
  /**
   * The parent passed to inflate or the view passed to bind, returned by getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Bound to the view with ID niuStateCardIcon.
   */
  @NonNull
  public final AppCompatImageView iconView;

  /**
   * Bound to the view with ID niuStateCardMessageTv.
   */
  @NonNull
  public final AppCompatTextView messageView;

  /**
   * Bound to the view with ID niuStateCardNameTv.
   */
  @NonNull
  public final AppCompatTextView nameView;

  /**
   * Bound to the view with ID niuStateIncrementImg.
   */
  @NonNull
  public final AppCompatImageView niuIncrementImg;

  /**
   * The parameter order (contentLayout first) differs from the lookup order in bind. Callers pass
   * values by position, so a reorder here must be matched in bind.
   */
  private NiuStateCardIncrementCardViewBinding(@NonNull View rootView,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatImageView iconView,
      @NonNull AppCompatTextView messageView, @NonNull AppCompatTextView nameView,
      @NonNull AppCompatImageView niuIncrementImg) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.messageView = messageView;
    this.nameView = nameView;
    this.niuIncrementImg = niuIncrementImg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateCardIncrementCardViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id left on the ID that failed. The icon is checked first and
    // the increment image last, so when both are missing the icon's ID is the one reported.
    missingId: {
      id = R.id.niuStateCardIcon;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.niuStateCardMessageTv;
      AppCompatTextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.niuStateCardNameTv;
      AppCompatTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The field contentLayout is bound to the ID niuStateIncrementContentLayout.
      id = R.id.niuStateIncrementContentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.niuStateIncrementImg;
      AppCompatImageView niuIncrementImg = ViewBindings.findChildViewById(rootView, id);
      if (niuIncrementImg == null) {
        break missingId;
      }

      return new NiuStateCardIncrementCardViewBinding(rootView, contentLayout, iconView, messageView,
          nameView, niuIncrementImg);
    }
    // Reached only through a break; the resource name makes the exception message show which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NiuStateCardIncrementCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating into parent attaches the merged children there, so bind(parent) searches those
    // children for the five IDs.
    inflater.inflate(R.layout.niu_state_card_increment_card_view, parent);
    return bind(parent);
  }
}
