/*
 * Binds the temperature-control card's views, which are inflated straight into a caller's
 * container instead of getting a root of their own. inflate adds the layout to the given parent
 * and binds against that parent, so getRoot returns the container itself. bind finds six children
 * by id in a fixed order and throws a NullPointerException naming the first one that is absent.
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
import com.vallaren.cloud.modules.riding.view.RidingDataTextView;

/**
 * Holds the views of R.layout.niu_state_card_temp_ctl_view. Every field is non-null once bind succeeds.
 */
public final class NiuStateCardTempCtlViewBinding implements ViewBinding {
  /**
   * Typed as View, not as a layout class, because it is whatever view bind received: the parent
   * passed to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tmpCtlCardTemperatureLabel;

  /**
   * A RidingDataTextView; bind needs the view under this id to be that class, or the assignment
   * throws ClassCastException.
   */
  @NonNull
  public final RidingDataTextView tmpCtlCardTemperatureValue;

  @NonNull
  public final TextView tmpCtlCardStateTv;

  @NonNull
  public final TextView tmpCtlCardStateTip;

  @NonNull
  public final LinearLayout tmpCtlCardContentLayout;

  @NonNull
  public final View niuStateCardDividerView;

  private NiuStateCardTempCtlViewBinding(@NonNull View rootView,
      @NonNull TextView tmpCtlCardTemperatureLabel,
      @NonNull RidingDataTextView tmpCtlCardTemperatureValue, @NonNull TextView tmpCtlCardStateTv,
      @NonNull TextView tmpCtlCardStateTip, @NonNull LinearLayout tmpCtlCardContentLayout,
      @NonNull View niuStateCardDividerView) {
    this.rootView = rootView;
    this.tmpCtlCardTemperatureLabel = tmpCtlCardTemperatureLabel;
    this.tmpCtlCardTemperatureValue = tmpCtlCardTemperatureValue;
    this.tmpCtlCardStateTv = tmpCtlCardStateTv;
    this.tmpCtlCardStateTip = tmpCtlCardStateTip;
    this.tmpCtlCardContentLayout = tmpCtlCardContentLayout;
    this.niuStateCardDividerView = niuStateCardDividerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the layout is always placed inside an existing
   * container.
   */
  @NonNull
  public static NiuStateCardTempCtlViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Throws with the message parent before inflating, so a null parent fails here rather than
    // inside LayoutInflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, and bind then searches parent, so
    // the views are looked up among the parent's descendants.
    inflater.inflate(R.layout.niu_state_card_temp_ctl_view, parent);
    return bind(parent);
  }

  @NonNull
  public static NiuStateCardTempCtlViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tmpCtlCardTemperatureLabel;
      TextView tmpCtlCardTemperatureLabel = ViewBindings.findChildViewById(rootView, id);
      if (tmpCtlCardTemperatureLabel == null) {
        break missingId;
      }

      id = R.id.tmpCtlCardTemperatureValue;
      RidingDataTextView tmpCtlCardTemperatureValue = ViewBindings.findChildViewById(rootView, id);
      if (tmpCtlCardTemperatureValue == null) {
        break missingId;
      }

      id = R.id.tmpCtlCardStateTv;
      TextView tmpCtlCardStateTv = ViewBindings.findChildViewById(rootView, id);
      if (tmpCtlCardStateTv == null) {
        break missingId;
      }

      id = R.id.tmpCtlCardStateTip;
      TextView tmpCtlCardStateTip = ViewBindings.findChildViewById(rootView, id);
      if (tmpCtlCardStateTip == null) {
        break missingId;
      }

      id = R.id.tmpCtlCardContentLayout;
      LinearLayout tmpCtlCardContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (tmpCtlCardContentLayout == null) {
        break missingId;
      }

      // The divider is only checked to exist; it is held as a plain View.
      id = R.id.niuStateCardDividerView;
      View niuStateCardDividerView = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardDividerView == null) {
        break missingId;
      }

      // No cast here: the root keeps whatever type the caller's container has.
      return new NiuStateCardTempCtlViewBinding(rootView, tmpCtlCardTemperatureLabel,
          tmpCtlCardTemperatureValue, tmpCtlCardStateTv, tmpCtlCardStateTip,
          tmpCtlCardContentLayout, niuStateCardDividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
