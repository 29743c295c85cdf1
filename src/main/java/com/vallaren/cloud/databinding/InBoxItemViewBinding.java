/*
 * Binds the in_box_item_view layout, a ConstraintLayout holding a title, a description and a
 * SwitchButton. The root is exposed both through getRoot and through inBoxLayout, and both refer
 * to the same view. bind checks the three child ids in order and throws for the first one it
 * cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.SwitchButton;

public final class InBoxItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView inBoxDesc;

  /**
   * Not a child lookup: bind stores the root view here, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout inBoxLayout;

  @NonNull
  public final SwitchButton inBoxSwitch;

  @NonNull
  public final TextView inBoxTitle;

  private InBoxItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView inBoxDesc,
      @NonNull ConstraintLayout inBoxLayout, @NonNull SwitchButton inBoxSwitch,
      @NonNull TextView inBoxTitle) {
    this.rootView = rootView;
    this.inBoxDesc = inBoxDesc;
    this.inBoxLayout = inBoxLayout;
    this.inBoxSwitch = inBoxSwitch;
    this.inBoxTitle = inBoxTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InBoxItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InBoxItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the parent only supplies layout params and the attach
    // below is explicit. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.in_box_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InBoxItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.in_box_desc;
      TextView inBoxDesc = ViewBindings.findChildViewById(rootView, id);
      if (inBoxDesc == null) {
        break missingId;
      }

      // The cast sits between lookups without updating id. A root of another type therefore
      // surfaces as ClassCastException, not as a missing-view message.
      ConstraintLayout inBoxLayout = (ConstraintLayout) rootView;

      id = R.id.in_box_switch;
      SwitchButton inBoxSwitch = ViewBindings.findChildViewById(rootView, id);
      if (inBoxSwitch == null) {
        break missingId;
      }

      id = R.id.in_box_title;
      TextView inBoxTitle = ViewBindings.findChildViewById(rootView, id);
      if (inBoxTitle == null) {
        break missingId;
      }

      return new InBoxItemViewBinding((ConstraintLayout) rootView, inBoxDesc, inBoxLayout,
          inBoxSwitch, inBoxTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
