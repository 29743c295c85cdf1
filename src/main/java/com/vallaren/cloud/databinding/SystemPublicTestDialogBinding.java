/*
 * Binds the test dialog layout: an image view plus title, description, cancel and confirm text
 * views under a LinearLayout root. The inflate overloads delegate to bind, which checks the
 * children in order and throws on the first missing id, naming it. The root is exposed twice, as
 * rootView through getRoot and as testRootView.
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

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;

public final class SystemPublicTestDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeViewExt testImgView;

  /**
   * Same object as the root: bind fills it by casting rootView rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout testRootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView titleTv;

  private SystemPublicTestDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeViewExt testImgView, @NonNull LinearLayout testRootView,
      @NonNull TextView cancelTv, @NonNull TextView confirmTv, @NonNull TextView descTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.testImgView = testImgView;
    this.testRootView = testRootView;
    this.cancelTv = cancelTv;
    this.confirmTv = confirmTv;
    this.descTv = descTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemPublicTestDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemPublicTestDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the result is the layout root; attachment, if asked for,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.system_public_test_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemPublicTestDialogBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order image, cancel, confirm, description, title; a null at any step jumps
    // past the return with id left on that view.
    missingId: {
      id = R.id.testImgView;
      SimpleDraweeViewExt testImgView = ViewBindings.findChildViewById(rootView, id);
      if (testImgView == null) {
        break missingId;
      }

      // This cast runs only after the image lookup, so a root of the wrong type surfaces as
      // ClassCastException only once the image view has been found.
      LinearLayout testRootView = (LinearLayout) rootView;

      id = R.id.test_tv_cancel;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.test_tv_confirm;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.test_tv_desc;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.test_tv_title;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new SystemPublicTestDialogBinding((LinearLayout) rootView, testImgView, testRootView,
          cancelTv, confirmTv, descTv, titleTv);
    }
    // Example: if test_tv_desc is absent, the image, cancel and confirm views are found first,
    // then id equals R.id.test_tv_desc and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
