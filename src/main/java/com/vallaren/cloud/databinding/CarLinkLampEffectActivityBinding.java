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

/**
 * Holds the views of R.layout.car_link_lamp_effect_activity. Every field is non-null once bind succeeds.
 */
public final class CarLinkLampEffectActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View reviseLedCl;

  @NonNull
  public final View reviseLedAtmosphereCl;

  @NonNull
  public final View reviseLedEbwlCl;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final View titleBar;

  @NonNull
  public final TextView carLinkSaveTv;

  @NonNull
  public final CardView saveCard;

  @NonNull
  public final LinearLayout contentLayout;

  private CarLinkLampEffectActivityBinding(@NonNull LinearLayout rootView,
      @NonNull View reviseLedCl, @NonNull View reviseLedAtmosphereCl, @NonNull View reviseLedEbwlCl,
      @NonNull LinearLayout rootLayout, @NonNull View titleBar, @NonNull TextView carLinkSaveTv,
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

  @NonNull
  public static CarLinkLampEffectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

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
    int id;
    missingId: {
      id = R.id.reviseLedCl;
      View reviseLedCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseLedCl == null) {
        break missingId;
      }

      id = R.id.reviseLedAtmosphereCl;
      View reviseLedAtmosphereCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseLedAtmosphereCl == null) {
        break missingId;
      }

      id = R.id.reviseLedEbwlCl;
      View reviseLedEbwlCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseLedEbwlCl == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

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

      return new CarLinkLampEffectActivityBinding((LinearLayout) rootView, reviseLedCl,
          reviseLedAtmosphereCl, reviseLedEbwlCl, rootLayout, titleBar, carLinkSaveTv, saveCard,
          contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
