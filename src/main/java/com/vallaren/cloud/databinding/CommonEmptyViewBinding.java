/*
 * Binds a layout whose LinearLayout root holds an image view and three text views. bind checks the
 * four child ids in order and throws with the first missing one's resource name; otherwise the
 * private constructor stores them and getRoot returns the root. Every child is required, so a
 * layout lacking, for example, stateRetryBtn cannot be bound by this class.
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

public final class CommonEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stateEmptyDesc;

  @NonNull
  public final ImageView stateEmptyIcon;

  @NonNull
  public final TextView stateEmptyMsg;

  /**
   * Declared as TextView, so the view under this id may be a TextView or any subclass of it.
   */
  @NonNull
  public final TextView stateRetryBtn;

  /**
   * Called only by bind once every lookup has succeeded, so it stores the arguments without
   * checks.
   */
  private CommonEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull TextView stateEmptyDesc,
      @NonNull ImageView stateEmptyIcon, @NonNull TextView stateEmptyMsg,
      @NonNull TextView stateRetryBtn) {
    this.rootView = rootView;
    this.stateEmptyDesc = stateEmptyDesc;
    this.stateEmptyIcon = stateEmptyIcon;
    this.stateEmptyMsg = stateEmptyMsg;
    this.stateRetryBtn = stateRetryBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root itself rather than parent, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.common_empty_view, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonEmptyViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The first failing lookup wins: if stateEmptyIcon and stateRetryBtn are both missing, id is
    // left as R.id.stateEmptyIcon and only that name is reported.
    missingId: {
      id = R.id.stateEmptyDesc;
      TextView stateEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (stateEmptyDesc == null) {
        break missingId;
      }

      id = R.id.stateEmptyIcon;
      ImageView stateEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateEmptyIcon == null) {
        break missingId;
      }

      id = R.id.stateEmptyMsg;
      TextView stateEmptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (stateEmptyMsg == null) {
        break missingId;
      }

      id = R.id.stateRetryBtn;
      TextView stateRetryBtn = ViewBindings.findChildViewById(rootView, id);
      if (stateRetryBtn == null) {
        break missingId;
      }

      // Casting the root here throws ClassCastException if the layout root is not a LinearLayout.
      return new CommonEmptyViewBinding((LinearLayout) rootView, stateEmptyDesc, stateEmptyIcon,
          stateEmptyMsg, stateRetryBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
