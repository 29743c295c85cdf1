/*
 * Wraps the riding_query_target_location_activity layout and exposes eleven child views as typed
 * final fields. The inflate overloads build the view tree and pass its root to bind, which
 * resolves each id in declaration order. bind halts at the first missing id and throws a
 * NullPointerException carrying that id's resource name. Each field name matches its R.id name one
 * for one.
 */
package com.vallaren.cloud.databinding;

import android.widget.ListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.riding_query_target_location_activity. Every field is non-null once bind succeeds.
 */
public final class RidingQueryTargetLocationActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout, passed directly to bind rather than looked up, and returned by
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText c1;

  @NonNull
  public final View K0;

  @NonNull
  public final View a1;

  @NonNull
  public final View b1;

  /**
   * Z0 and e1 are typed ListView and c1 is EditText, while the rest are plain View. Only those
   * three lookups can fail with ClassCastException when a view of another class carries the id.
   */
  @NonNull
  public final ListView Z0;

  @NonNull
  public final ListView e1;

  @NonNull
  public final View W0;

  @NonNull
  public final View Y0;

  @NonNull
  public final View X0;

  @NonNull
  public final View k0;

  @NonNull
  public final View d1;

  /**
   * Several parameters share the View type, so swapping two in the call from bind would still
   * compile yet store the wrong views.
   */
  private RidingQueryTargetLocationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText c1, @NonNull View K0, @NonNull View a1, @NonNull View b1,
      @NonNull ListView Z0, @NonNull ListView e1, @NonNull View W0, @NonNull View Y0,
      @NonNull View X0, @NonNull View k0, @NonNull View d1) {
    this.rootView = rootView;
    this.c1 = c1;
    this.K0 = K0;
    this.a1 = a1;
    this.b1 = b1;
    this.Z0 = Z0;
    this.e1 = e1;
    this.W0 = W0;
    this.Y0 = Y0;
    this.X0 = X0;
    this.k0 = k0;
    this.d1 = d1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidingQueryTargetLocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidingQueryTargetLocationActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the layout's root is returned. With attachToParent true, the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.riding_query_target_location_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidingQueryTargetLocationActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first absent view and
    // the later lookups are skipped.
    missingId: {
      id = R.id.c1;
      EditText c1 = ViewBindings.findChildViewById(rootView, id);
      if (c1 == null) {
        break missingId;
      }

      // Example: with c1 found and K0 absent, id remains R.id.K0, and the exception text is the
      // fixed prefix followed by a name of the form package:id/K0.
      id = R.id.K0;
      View K0 = ViewBindings.findChildViewById(rootView, id);
      if (K0 == null) {
        break missingId;
      }

      id = R.id.a1;
      View a1 = ViewBindings.findChildViewById(rootView, id);
      if (a1 == null) {
        break missingId;
      }

      id = R.id.b1;
      View b1 = ViewBindings.findChildViewById(rootView, id);
      if (b1 == null) {
        break missingId;
      }

      id = R.id.Z0;
      ListView Z0 = ViewBindings.findChildViewById(rootView, id);
      if (Z0 == null) {
        break missingId;
      }

      id = R.id.e1;
      ListView e1 = ViewBindings.findChildViewById(rootView, id);
      if (e1 == null) {
        break missingId;
      }

      id = R.id.W0;
      View W0 = ViewBindings.findChildViewById(rootView, id);
      if (W0 == null) {
        break missingId;
      }

      id = R.id.Y0;
      View Y0 = ViewBindings.findChildViewById(rootView, id);
      if (Y0 == null) {
        break missingId;
      }

      id = R.id.X0;
      View X0 = ViewBindings.findChildViewById(rootView, id);
      if (X0 == null) {
        break missingId;
      }

      id = R.id.k0;
      View k0 = ViewBindings.findChildViewById(rootView, id);
      if (k0 == null) {
        break missingId;
      }

      id = R.id.d1;
      View d1 = ViewBindings.findChildViewById(rootView, id);
      if (d1 == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root class throws
      // ClassCastException.
      return new RidingQueryTargetLocationActivityBinding((LinearLayout) rootView, c1, K0, a1, b1,
          Z0, e1, W0, Y0, X0, k0, d1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
