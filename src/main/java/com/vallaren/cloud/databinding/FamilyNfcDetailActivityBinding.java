/*
 * Wraps the family_nfc_detail_activity layout, holding eight required child views: four as
 * TextView and four as plain View. Both inflate overloads end in bind. bind looks each id up in
 * the order the fields are declared and throws NullPointerException naming the first id it cannot
 * find. Success returns a new instance whose root is the bound view cast to LinearLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.family_nfc_detail_activity. Every field is non-null once bind succeeds.
 */
public final class FamilyNfcDetailActivityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind's cast requires a LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView a1;

  @NonNull
  public final TextView X0;

  @NonNull
  public final TextView Y0;

  @NonNull
  public final TextView c1;

  @NonNull
  public final View b1;

  @NonNull
  public final View k0;

  @NonNull
  public final View K0;

  @NonNull
  public final View W0;

  /**
   * Private; only bind calls it, after all eight lookups returned a view.
   */
  private FamilyNfcDetailActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView a1,
      @NonNull TextView X0, @NonNull TextView Y0, @NonNull TextView c1, @NonNull View b1,
      @NonNull View k0, @NonNull View K0, @NonNull View W0) {
    this.rootView = rootView;
    this.a1 = a1;
    this.X0 = X0;
    this.Y0 = Y0;
    this.c1 = c1;
    this.b1 = b1;
    this.k0 = k0;
    this.K0 = K0;
    this.W0 = W0;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyNfcDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyNfcDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout's own root. Attaching, when asked
    // for, is the separate addView step below.
    View root = inflater.inflate(R.layout.family_nfc_detail_activity, parent, false);
    // A true flag with a null parent fails at addView, so callers asking to attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyNfcDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every search, so the break leaves it holding the first absent id, and
    // the lookups after it are skipped.
    missingId: {
      id = R.id.a1;
      TextView a1 = ViewBindings.findChildViewById(rootView, id);
      if (a1 == null) {
        break missingId;
      }

      id = R.id.X0;
      TextView X0 = ViewBindings.findChildViewById(rootView, id);
      if (X0 == null) {
        break missingId;
      }

      id = R.id.Y0;
      TextView Y0 = ViewBindings.findChildViewById(rootView, id);
      if (Y0 == null) {
        break missingId;
      }

      id = R.id.c1;
      TextView c1 = ViewBindings.findChildViewById(rootView, id);
      if (c1 == null) {
        break missingId;
      }

      id = R.id.b1;
      // From here on the declared type is View, so any view class under these four ids passes. The
      // earlier four must be TextView, or the assignment throws ClassCastException.
      View b1 = ViewBindings.findChildViewById(rootView, id);
      if (b1 == null) {
        break missingId;
      }

      id = R.id.k0;
      View k0 = ViewBindings.findChildViewById(rootView, id);
      if (k0 == null) {
        break missingId;
      }

      id = R.id.K0;
      View K0 = ViewBindings.findChildViewById(rootView, id);
      if (K0 == null) {
        break missingId;
      }

      id = R.id.W0;
      View W0 = ViewBindings.findChildViewById(rootView, id);
      if (W0 == null) {
        break missingId;
      }

      // Reached only when no check broke out of the block.
      return new FamilyNfcDetailActivityBinding((LinearLayout) rootView, a1, X0, Y0, c1, b1, k0, K0,
          W0);
    }
    // Converts the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
