/*
 * Resolves twenty-two children of the car_link_connect_idle_layout resource into final fields
 * under a CarLinkConnectIdleLayout root. Both inflate overloads end in bind, which looks the ids
 * up one by one in declaration order and either returns the complete binding or throws naming the
 * first id not found. Fifteen of the fields are typed only as View, two as ImageView and five as
 * TextView. Callers that need subclass methods on the View-typed ones must cast them themselves.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectIdleLayout;

/**
 * Holds the views of R.layout.car_link_connect_idle_layout. Every field is non-null once bind succeeds.
 */
public final class CarLinkConnectIdleLayoutBinding implements ViewBinding {
  /**
   * Holds the root cast to CarLinkConnectIdleLayout. getRoot hands back this same reference.
   */
  @NonNull
  private final CarLinkConnectIdleLayout rootView;

  @NonNull
  public final ImageView c1;

  /**
   * Typed as plain View, so bind accepts any view class at this id and cannot fail on its type.
   */
  @NonNull
  public final View k0;

  @NonNull
  public final ImageView a1;

  @NonNull
  public final TextView j1;

  @NonNull
  public final View d1;

  @NonNull
  public final View e1;

  @NonNull
  public final TextView m1;

  @NonNull
  public final View h1;

  @NonNull
  public final View f1;

  @NonNull
  public final View g1;

  @NonNull
  public final TextView k1;

  @NonNull
  public final TextView l1;

  @NonNull
  public final View i1;

  @NonNull
  public final TextView n1;

  /**
   * Like the neighbouring View-typed fields, only the presence of the id is checked, not the class
   * of the view found there.
   */
  @NonNull
  public final View supFocTempleStart;

  @NonNull
  public final View supSideStandStart;

  @NonNull
  public final View supCushionInductionStart;

  @NonNull
  public final View supTactileActivation;

  @NonNull
  public final View b1;

  @NonNull
  public final View X0;

  @NonNull
  public final View W0;

  @NonNull
  public final View K0;

  /**
   * Arguments arrive in the same order bind looked them up. Adding a field means changing the
   * parameter list, the assignments and the call at the end of bind together.
   */
  private CarLinkConnectIdleLayoutBinding(@NonNull CarLinkConnectIdleLayout rootView,
      @NonNull ImageView c1, @NonNull View k0, @NonNull ImageView a1, @NonNull TextView j1,
      @NonNull View d1, @NonNull View e1, @NonNull TextView m1, @NonNull View h1, @NonNull View f1,
      @NonNull View g1, @NonNull TextView k1, @NonNull TextView l1, @NonNull View i1,
      @NonNull TextView n1, @NonNull View supFocTempleStart, @NonNull View supSideStandStart,
      @NonNull View supCushionInductionStart, @NonNull View supTactileActivation, @NonNull View b1,
      @NonNull View X0, @NonNull View W0, @NonNull View K0) {
    this.rootView = rootView;
    this.c1 = c1;
    this.k0 = k0;
    this.a1 = a1;
    this.j1 = j1;
    this.d1 = d1;
    this.e1 = e1;
    this.m1 = m1;
    this.h1 = h1;
    this.f1 = f1;
    this.g1 = g1;
    this.k1 = k1;
    this.l1 = l1;
    this.i1 = i1;
    this.n1 = n1;
    this.supFocTempleStart = supFocTempleStart;
    this.supSideStandStart = supSideStandStart;
    this.supCushionInductionStart = supCushionInductionStart;
    this.supTactileActivation = supTactileActivation;
    this.b1 = b1;
    this.X0 = X0;
    this.W0 = W0;
    this.K0 = K0;
  }

  @Override
  @NonNull
  public CarLinkConnectIdleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkConnectIdleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkConnectIdleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Giving the inflater the parent lets it build layout params of the right type, while passing
    // false defers attaching to the branch below.
    View root = inflater.inflate(R.layout.car_link_connect_idle_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkConnectIdleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id still set to that lookup's id. For example,
    // a layout missing h1 passes the seven earlier lookups, c1 through m1, and the message then
    // names h1.
    missingId: {
      id = R.id.c1;
      // For the ImageView and TextView fields, a view of another class at the id makes the
      // assignment throw ClassCastException rather than take the missing-id path.
      ImageView c1 = ViewBindings.findChildViewById(rootView, id);
      if (c1 == null) {
        break missingId;
      }

      id = R.id.k0;
      View k0 = ViewBindings.findChildViewById(rootView, id);
      if (k0 == null) {
        break missingId;
      }

      id = R.id.a1;
      ImageView a1 = ViewBindings.findChildViewById(rootView, id);
      if (a1 == null) {
        break missingId;
      }

      id = R.id.j1;
      TextView j1 = ViewBindings.findChildViewById(rootView, id);
      if (j1 == null) {
        break missingId;
      }

      id = R.id.d1;
      View d1 = ViewBindings.findChildViewById(rootView, id);
      if (d1 == null) {
        break missingId;
      }

      id = R.id.e1;
      View e1 = ViewBindings.findChildViewById(rootView, id);
      if (e1 == null) {
        break missingId;
      }

      id = R.id.m1;
      TextView m1 = ViewBindings.findChildViewById(rootView, id);
      if (m1 == null) {
        break missingId;
      }

      id = R.id.h1;
      View h1 = ViewBindings.findChildViewById(rootView, id);
      if (h1 == null) {
        break missingId;
      }

      id = R.id.f1;
      View f1 = ViewBindings.findChildViewById(rootView, id);
      if (f1 == null) {
        break missingId;
      }

      id = R.id.g1;
      View g1 = ViewBindings.findChildViewById(rootView, id);
      if (g1 == null) {
        break missingId;
      }

      id = R.id.k1;
      TextView k1 = ViewBindings.findChildViewById(rootView, id);
      if (k1 == null) {
        break missingId;
      }

      id = R.id.l1;
      TextView l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.i1;
      View i1 = ViewBindings.findChildViewById(rootView, id);
      if (i1 == null) {
        break missingId;
      }

      id = R.id.n1;
      TextView n1 = ViewBindings.findChildViewById(rootView, id);
      if (n1 == null) {
        break missingId;
      }

      id = R.id.supFocTempleStart;
      View supFocTempleStart = ViewBindings.findChildViewById(rootView, id);
      if (supFocTempleStart == null) {
        break missingId;
      }

      id = R.id.supSideStandStart;
      View supSideStandStart = ViewBindings.findChildViewById(rootView, id);
      if (supSideStandStart == null) {
        break missingId;
      }

      id = R.id.supCushionInductionStart;
      View supCushionInductionStart = ViewBindings.findChildViewById(rootView, id);
      if (supCushionInductionStart == null) {
        break missingId;
      }

      id = R.id.supTactileActivation;
      View supTactileActivation = ViewBindings.findChildViewById(rootView, id);
      if (supTactileActivation == null) {
        break missingId;
      }

      id = R.id.b1;
      View b1 = ViewBindings.findChildViewById(rootView, id);
      if (b1 == null) {
        break missingId;
      }

      id = R.id.X0;
      View X0 = ViewBindings.findChildViewById(rootView, id);
      if (X0 == null) {
        break missingId;
      }

      id = R.id.W0;
      View W0 = ViewBindings.findChildViewById(rootView, id);
      if (W0 == null) {
        break missingId;
      }

      id = R.id.K0;
      View K0 = ViewBindings.findChildViewById(rootView, id);
      if (K0 == null) {
        break missingId;
      }

      // Casting rootView here throws ClassCastException if the root is not a
      // CarLinkConnectIdleLayout, even though all children were found.
      return new CarLinkConnectIdleLayoutBinding((CarLinkConnectIdleLayout) rootView, c1, k0, a1,
          j1, d1, e1, m1, h1, f1, g1, k1, l1, i1, n1, supFocTempleStart, supSideStandStart,
          supCushionInductionStart, supTactileActivation, b1, X0, W0, K0);
    }
    // The id's full resource name is looked up only on failure, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
