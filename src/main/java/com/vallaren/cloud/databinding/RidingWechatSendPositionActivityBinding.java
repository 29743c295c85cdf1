/*
 * Exposes the views of the riding_wechat_send_position_activity layout as final fields on one
 * binding object. Callers inflate through either overload or hand an existing root to bind. bind
 * finds each required id beneath the root in field order. The first null result ends the search
 * and becomes a NullPointerException that names the missing id.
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
 * Holds the views of R.layout.riding_wechat_send_position_activity. Every field is non-null once bind succeeds.
 */
public final class RidingWechatSendPositionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBindAction;

  /**
   * statusCard and the three tipBg fields are typed View, so any view class may carry those ids.
   * Only the TextView and ImageView fields can fail on class.
   */
  @NonNull
  public final View statusCard;

  @NonNull
  public final TextView tvBindStatus;

  @NonNull
  public final View tipBg1;

  @NonNull
  public final View tipBg2;

  @NonNull
  public final View tipBg3;

  /**
   * tipImage1 and tipImage2 are ImageView, so their ids must resolve to an ImageView or a
   * subclass.
   */
  @NonNull
  public final ImageView tipImage1;

  @NonNull
  public final ImageView tipImage2;

  /**
   * Parameter order mirrors the field order. bind's call must keep the same order because several
   * parameters share a type.
   */
  private RidingWechatSendPositionActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBindAction, @NonNull View statusCard, @NonNull TextView tvBindStatus,
      @NonNull View tipBg1, @NonNull View tipBg2, @NonNull View tipBg3,
      @NonNull ImageView tipImage1, @NonNull ImageView tipImage2) {
    this.rootView = rootView;
    this.tvBindAction = tvBindAction;
    this.statusCard = statusCard;
    this.tvBindStatus = tvBindStatus;
    this.tipBg1 = tipBg1;
    this.tipBg2 = tipBg2;
    this.tipBg3 = tipBg3;
    this.tipImage1 = tipImage1;
    this.tipImage2 = tipImage2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidingWechatSendPositionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidingWechatSendPositionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the layout root rather than the parent because attachToRoot is false. The manual
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.riding_wechat_send_position_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidingWechatSendPositionActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break out to the shared throw below, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.tvBindAction;
      TextView tvBindAction = ViewBindings.findChildViewById(rootView, id);
      if (tvBindAction == null) {
        break missingId;
      }

      id = R.id.statusCard;
      View statusCard = ViewBindings.findChildViewById(rootView, id);
      if (statusCard == null) {
        break missingId;
      }

      id = R.id.tvBindStatus;
      TextView tvBindStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBindStatus == null) {
        break missingId;
      }

      id = R.id.tipBg1;
      View tipBg1 = ViewBindings.findChildViewById(rootView, id);
      if (tipBg1 == null) {
        break missingId;
      }

      id = R.id.tipBg2;
      View tipBg2 = ViewBindings.findChildViewById(rootView, id);
      if (tipBg2 == null) {
        break missingId;
      }

      // Example: if tipBg1 and tipBg2 exist but tipBg3 does not, id stays R.id.tipBg3 and the
      // message names it. Both tipImage lookups are then skipped.
      id = R.id.tipBg3;
      View tipBg3 = ViewBindings.findChildViewById(rootView, id);
      if (tipBg3 == null) {
        break missingId;
      }

      id = R.id.tipImage1;
      ImageView tipImage1 = ViewBindings.findChildViewById(rootView, id);
      if (tipImage1 == null) {
        break missingId;
      }

      id = R.id.tipImage2;
      ImageView tipImage2 = ViewBindings.findChildViewById(rootView, id);
      if (tipImage2 == null) {
        break missingId;
      }

      return new RidingWechatSendPositionActivityBinding((LinearLayout) rootView, tvBindAction,
          statusCard, tvBindStatus, tipBg1, tipBg2, tipBg3, tipImage1, tipImage2);
    }
    // Reached only by a break; getResourceName renders id as a package:type/entry string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
