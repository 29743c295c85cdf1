/*
 * Gives typed access to the five child views of the ty_confirm_bind_activity layout, including an
 * EditText and an ImageView, under a LinearLayout root. inflate builds the layout and passes the
 * root to bind. bind finds each view by id in order and throws an exception naming the first id
 * not found, so no field of a returned object is null.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class TyConfirmBindActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView deviceIdTv;

  @NonNull
  public final TextView deviceTypeTv;

  @NonNull
  public final ImageView inputClearIv;

  /**
   * Must be an EditText in the layout; another view type under inputEt fails in bind with
   * ClassCastException.
   */
  @NonNull
  public final EditText inputEt;

  /**
   * Only bind constructs this, after all lookups succeed.
   */
  private TyConfirmBindActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmTv,
      @NonNull TextView deviceIdTv, @NonNull TextView deviceTypeTv,
      @NonNull ImageView inputClearIv, @NonNull EditText inputEt) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.deviceIdTv = deviceIdTv;
    this.deviceTypeTv = deviceTypeTv;
    this.inputClearIv = inputClearIv;
    this.inputEt = inputEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TyConfirmBindActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TyConfirmBindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the returned view is the layout root that bind expects,
    // not the parent.
    View root = inflater.inflate(R.layout.ty_confirm_bind_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TyConfirmBindActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id tracks the current lookup; if confirmTv, deviceIdTv and deviceTypeTv exist but
    // inputClearIv does not, the block exits with id set to R.id.inputClearIv.
    missingId: {
      id = R.id.confirmTv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.deviceIdTv;
      TextView deviceIdTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdTv == null) {
        break missingId;
      }

      id = R.id.deviceTypeTv;
      TextView deviceTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTv == null) {
        break missingId;
      }

      id = R.id.inputClearIv;
      ImageView inputClearIv = ViewBindings.findChildViewById(rootView, id);
      if (inputClearIv == null) {
        break missingId;
      }

      id = R.id.inputEt;
      EditText inputEt = ViewBindings.findChildViewById(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      return new TyConfirmBindActivityBinding((LinearLayout) rootView, confirmTv, deviceIdTv,
          deviceTypeTv, inputClearIv, inputEt);
    }
    // The failing id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
