/*
 * Binds the link_riding_map_share_dialog layout: a LinearLayout root and five required child
 * views, three TextViews and two ImageViews, under short ids. inflate builds the tree and
 * delegates to bind, which stops at the first id it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.link_riding_map_share_dialog. Every field is non-null once bind succeeds.
 */
public final class LinkRidingMapShareDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * K0 and k0 are separate fields and separate ids, because Java names are case-sensitive;
   * renaming one of them in the layout breaks only its own lookup.
   */
  @NonNull
  public final TextView K0;

  @NonNull
  public final ImageView k0;

  @NonNull
  public final TextView a1;

  @NonNull
  public final ImageView X0;

  @NonNull
  public final TextView Z0;

  private LinkRidingMapShareDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView K0,
      @NonNull ImageView k0, @NonNull TextView a1, @NonNull ImageView X0, @NonNull TextView Z0) {
    this.rootView = rootView;
    this.K0 = K0;
    this.k0 = k0;
    this.a1 = a1;
    this.X0 = X0;
    this.Z0 = Z0;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkRidingMapShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkRidingMapShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is never attached by the inflater; when attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.link_riding_map_share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkRidingMapShareDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run K0, k0, a1, X0, Z0; if K0 and Z0 are both missing, the message names K0.
      id = R.id.K0;
      TextView K0 = ViewBindings.findChildViewById(rootView, id);
      if (K0 == null) {
        break missingId;
      }

      id = R.id.k0;
      ImageView k0 = ViewBindings.findChildViewById(rootView, id);
      if (k0 == null) {
        break missingId;
      }

      id = R.id.a1;
      TextView a1 = ViewBindings.findChildViewById(rootView, id);
      if (a1 == null) {
        break missingId;
      }

      id = R.id.X0;
      ImageView X0 = ViewBindings.findChildViewById(rootView, id);
      if (X0 == null) {
        break missingId;
      }

      id = R.id.Z0;
      TextView Z0 = ViewBindings.findChildViewById(rootView, id);
      if (Z0 == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; the cast needs a LinearLayout root and throws
      // ClassCastException otherwise.
      return new LinkRidingMapShareDialogBinding((LinearLayout) rootView, K0, k0, a1, X0, Z0);
    }
    // id holds the id of the lookup that returned null, and its resource name becomes the end of
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
