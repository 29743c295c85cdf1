/*
 * Binds the car_link_lamp_effect_activity layout, a LinearLayout root, to its typed children:
 * three CardSwitchLayout2 views, two inner LinearLayouts, a TextView, a CardView and a nested
 * BaseTitlebarNewBinding. inflate builds the tree and calls bind, which resolves each child by id
 * in order. The included title bar is found as a plain View and bound through its own binding
 * class, so bind both builds and owns that nested binding. Construction fails on the first missing
 * id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.CardSwitchLayout2;

/**
 * Holds the views of R.layout.car_link_lamp_effect_activity. Every field is non-null once bind succeeds.
 */
public final class CarLinkLampEffectActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned as-is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardSwitchLayout2 reviseLedCl;

  @NonNull
  public final CardSwitchLayout2 reviseLedAtmosphereCl;

  @NonNull
  public final CardSwitchLayout2 reviseLedEbwlCl;

  /**
   * Found among the root's descendants by id, so it is a view inside rootView, not rootView
   * itself.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Holds a binding object rather than a view. Its own fields give access to the included layout's
   * children.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBar;

  @NonNull
  public final TextView carLinkSaveTv;

  @NonNull
  public final CardView saveCard;

  @NonNull
  public final LinearLayout contentLayout;

  private CarLinkLampEffectActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CardSwitchLayout2 reviseLedCl, @NonNull CardSwitchLayout2 reviseLedAtmosphereCl, @NonNull CardSwitchLayout2 reviseLedEbwlCl,
      @NonNull LinearLayout rootLayout, @NonNull BaseTitlebarNewBinding titleBar, @NonNull TextView carLinkSaveTv,
      @NonNull CardView saveCard, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.reviseLedCl = reviseLedCl;
    this.reviseLedAtmosphereCl = reviseLedAtmosphereCl;
    this.reviseLedEbwlCl = reviseLedEbwlCl;
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.carLinkSaveTv = carLinkSaveTv;
    this.saveCard = saveCard;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attach, so the root has no container layout
   * params.
   */
  @NonNull
  public static CarLinkLampEffectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, and addView runs only when attachToParent is true. A null parent
   * in that case throws NullPointerException.
   */
  @NonNull
  public static CarLinkLampEffectActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_link_lamp_effect_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkLampEffectActivityBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the missing view for the exception below.
    int id;
    missingId: {
      id = R.id.reviseLedCl;
      CardSwitchLayout2 reviseLedCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseLedCl == null) {
        break missingId;
      }

      id = R.id.reviseLedAtmosphereCl;
      CardSwitchLayout2 reviseLedAtmosphereCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseLedAtmosphereCl == null) {
        break missingId;
      }

      id = R.id.reviseLedEbwlCl;
      CardSwitchLayout2 reviseLedEbwlCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseLedEbwlCl == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // The include is fetched as a plain View, since only its presence is checked here. Its
      // children are resolved by BaseTitlebarNewBinding.bind on the next line.
      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs its own lookups on the included view. Any failure inside it comes from that call
      // rather than from this method's missingId path, and it happens before carLinkSaveTv,
      // saveCard and contentLayout are checked.
      BaseTitlebarNewBinding binding_titleBar = BaseTitlebarNewBinding.bind(titleBar);

      id = R.id.carLinkSaveTv;
      TextView carLinkSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkSaveTv == null) {
        break missingId;
      }

      id = R.id.saveCard;
      CardView saveCard = ViewBindings.findChildViewById(rootView, id);
      if (saveCard == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The nested binding, not the raw title bar view, is what the constructor receives. The root
      // must be a LinearLayout, or the cast throws ClassCastException.
      return new CarLinkLampEffectActivityBinding((LinearLayout) rootView, reviseLedCl,
          reviseLedAtmosphereCl, reviseLedEbwlCl, rootLayout, binding_titleBar, carLinkSaveTv, saveCard,
          contentLayout);
    }
    // Reached only when one of the eight lookups in this method returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
