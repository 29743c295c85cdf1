/*
 * Binds the bottom section layout, R.layout.car_link_start_bottom, to two ButtonLayout buttons, a
 * CardSwitchLayout switch and two hint texts. inflate creates the views, and bind finds each one
 * by id in a fixed order. A missing view aborts with a NullPointerException naming it, while a
 * complete set is stored in final public fields.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.CardSwitchLayout;

public final class CarLinkStartBottomBinding implements ViewBinding {
  /**
   * Unlike the other bindings in this package shown here, the root is not also exposed as a public
   * field; it is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ButtonLayout mediaPairButton;

  @NonNull
  public final ButtonLayout oppoKeyButton;

  @NonNull
  public final CardSwitchLayout permissionSwitch;

  /**
   * Typed as AppCompatTextView, unlike resetPairText, so a view of another class at this id makes
   * bind fail with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final AppCompatTextView mediaPairHint;

  @NonNull
  public final TextView resetPairText;

  private CarLinkStartBottomBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonLayout blMediaPair, @NonNull ButtonLayout blOppoCarKey,
      @NonNull CardSwitchLayout cslPermission, @NonNull AppCompatTextView tvMediaPairHint,
      @NonNull TextView tvResetPair) {
    this.rootLayout = rootView;
    this.mediaPairButton = blMediaPair;
    this.oppoKeyButton = blOppoCarKey;
    this.permissionSwitch = cslPermission;
    this.mediaPairHint = tvMediaPairHint;
    this.resetPairText = tvResetPair;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CarLinkStartBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, a pairing that never reaches addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkStartBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_link_start_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is applied to the new root even when it has just been added to parent.
    return bind(root);
  }

  @NonNull
  public static CarLinkStartBottomBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Lookups run from blMediaPair through tvResetPair. A break leaves id at the one that failed
    // and skips the rest.
    missingId: {
      id = R.id.blMediaPair;
      ButtonLayout blMediaPair = ViewBindings.findChildViewById(rootView, id);
      if (blMediaPair == null) {
        break missingId;
      }

      id = R.id.blOppoCarKey;
      ButtonLayout blOppoCarKey = ViewBindings.findChildViewById(rootView, id);
      if (blOppoCarKey == null) {
        break missingId;
      }

      id = R.id.cslPermission;
      CardSwitchLayout cslPermission = ViewBindings.findChildViewById(rootView, id);
      if (cslPermission == null) {
        break missingId;
      }

      id = R.id.tvMediaPairHint;
      AppCompatTextView tvMediaPairHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaPairHint == null) {
        break missingId;
      }

      id = R.id.tvResetPair;
      TextView tvResetPair = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPair == null) {
        break missingId;
      }

      return new CarLinkStartBottomBinding((LinearLayout) rootView, blMediaPair, blOppoCarKey,
          cslPermission, tvMediaPairHint, tvResetPair);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
