/*
 * Binds the views of the my_info_service_email_dialog layout, whose root is a LinearLayout. Both
 * inflate overloads end in bind, which searches for five children in order and throws a
 * NullPointerException naming the first one absent. Unlike the holders whose extra field is the
 * root itself, myInfoItemLayout here is a separate LinearLayout found below the root.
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

public final class MyInfoServiceEmailDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView myInfoEmailCancelTv;

  @NonNull
  public final View myInfoEmailDivideLine;

  @NonNull
  public final TextView myInfoEmailNativeTv;

  @NonNull
  public final TextView myInfoEmailSkateTv;

  /**
   * A child container looked up by ID, not the root; getRoot() returns the outer LinearLayout.
   */
  @NonNull
  public final LinearLayout myInfoItemLayout;

  /**
   * Called only from bind with five found views, so no field can be null.
   */
  private MyInfoServiceEmailDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView myInfoEmailCancelTv, @NonNull View myInfoEmailDivideLine,
      @NonNull TextView myInfoEmailNativeTv, @NonNull TextView myInfoEmailSkateTv,
      @NonNull LinearLayout myInfoItemLayout) {
    this.rootView = rootView;
    this.myInfoEmailCancelTv = myInfoEmailCancelTv;
    this.myInfoEmailDivideLine = myInfoEmailDivideLine;
    this.myInfoEmailNativeTv = myInfoEmailNativeTv;
    this.myInfoEmailSkateTv = myInfoEmailSkateTv;
    this.myInfoItemLayout = myInfoItemLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyInfoServiceEmailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyInfoServiceEmailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, so root is the dialog layout's top view
    // and not parent; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.my_info_service_email_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyInfoServiceEmailDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.myInfoEmailCancelTv;
      TextView myInfoEmailCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (myInfoEmailCancelTv == null) {
        break missingId;
      }

      id = R.id.myInfoEmailDivideLine;
      View myInfoEmailDivideLine = ViewBindings.findChildViewById(rootView, id);
      if (myInfoEmailDivideLine == null) {
        break missingId;
      }

      id = R.id.myInfoEmailNativeTv;
      TextView myInfoEmailNativeTv = ViewBindings.findChildViewById(rootView, id);
      if (myInfoEmailNativeTv == null) {
        break missingId;
      }

      id = R.id.myInfoEmailSkateTv;
      TextView myInfoEmailSkateTv = ViewBindings.findChildViewById(rootView, id);
      if (myInfoEmailSkateTv == null) {
        break missingId;
      }

      id = R.id.myInfoItemLayout;
      // Last lookup, so it runs only after the three TextViews and the divider line are found. The
      // result must be a LinearLayout or the assignment throws ClassCastException.
      LinearLayout myInfoItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (myInfoItemLayout == null) {
        break missingId;
      }

      // The root cast happens only now, so a root of another type is not detected until all five
      // children exist.
      return new MyInfoServiceEmailDialogBinding((LinearLayout) rootView, myInfoEmailCancelTv,
          myInfoEmailDivideLine, myInfoEmailNativeTv, myInfoEmailSkateTv, myInfoItemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
