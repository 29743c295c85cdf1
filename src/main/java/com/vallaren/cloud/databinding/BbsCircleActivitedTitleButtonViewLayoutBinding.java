/*
 * Binds a layout inflated directly into a caller's ViewGroup that holds one required TextView,
 * circleSatus. inflate adds the layout to parent and binds parent, so getRoot returns that parent.
 * bind can also be used on its own on any view containing the id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_circle_activited_title_button_view_layout. Every field is non-null once bind succeeds.
 */
public final class BbsCircleActivitedTitleButtonViewLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView circleSatus;

  private BbsCircleActivitedTitleButtonViewLayoutBinding(@NonNull View rootView,
      @NonNull TextView circleSatus) {
    this.rootView = rootView;
    this.circleSatus = circleSatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleActivitedTitleButtonViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to the non-null parent, which is why parent,
    // not a separate root, is bound next.
    inflater.inflate(R.layout.bbs_circle_activited_title_button_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsCircleActivitedTitleButtonViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.circleSatus;
      TextView circleSatus = ViewBindings.findChildViewById(rootView, id);
      if (circleSatus == null) {
        break missingId;
      }

      return new BbsCircleActivitedTitleButtonViewLayoutBinding(rootView, circleSatus);
    }
    // Reached only when circleSatus was not found; id still holds its resource id, which is turned
    // into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
