/*
 * Binds chose_install_device_activity, a LinearLayout holding four TextViews for the add, title,
 * confirm and description roles, the chooseDeviceEmptyMsgTv text, an emptyLayout LinearLayout and
 * a RecyclerView. Either inflate overload inflates the layout unattached and passes it to bind,
 * which fetches each child by ID in a fixed order and throws, naming the first one absent.
 * contentRootView is the root itself, so it is the same object that getRoot() returns.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ChoseInstallDeviceActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView addCarTv;

  @NonNull
  public final TextView chooseDeviceEmptyMsgTv;

  @NonNull
  public final TextView choseInstallTitle;

  @NonNull
  public final TextView confirmTv;

  /**
   * Assigned from the cast root in bind, so it is the same view object as root.
   */
  @NonNull
  public final LinearLayout contentRootView;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ChoseInstallDeviceActivityBinding(@NonNull LinearLayout root,
      @NonNull TextView addCarTv, @NonNull TextView chooseDeviceEmptyMsgTv,
      @NonNull TextView choseInstallTitle, @NonNull TextView confirmTv,
      @NonNull LinearLayout contentRootView, @NonNull TextView descTv,
      @NonNull LinearLayout emptyLayout, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.addCarTv = addCarTv;
    this.chooseDeviceEmptyMsgTv = chooseDeviceEmptyMsgTv;
    this.choseInstallTitle = choseInstallTitle;
    this.confirmTv = confirmTv;
    this.contentRootView = contentRootView;
    this.descTv = descTv;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChoseInstallDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoseInstallDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation. If attachToParent is true, the
    // addView call attaches the root and requires parent to be non-null.
    View root = inflater.inflate(R.layout.chose_install_device_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoseInstallDeviceActivityBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is rewritten before every lookup so a break leaves it naming the failed one. With
      // addCarTv through confirmTv present but descTv absent, the exception names R.id.descTv.
      id = R.id.addCarTv;
      TextView addCarTv = ViewBindings.findChildViewById(rootView, id);
      if (addCarTv == null) {
        break missingId;
      }

      id = R.id.chooseDeviceEmptyMsgTv;
      TextView chooseDeviceEmptyMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (chooseDeviceEmptyMsgTv == null) {
        break missingId;
      }

      id = R.id.choseInstallTitle;
      TextView choseInstallTitle = ViewBindings.findChildViewById(rootView, id);
      if (choseInstallTitle == null) {
        break missingId;
      }

      id = R.id.confirmTv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      // This step sits between the confirmTv and descTv lookups but performs no lookup, so it
      // cannot break. A root that is not a LinearLayout throws ClassCastException here instead.
      LinearLayout contentRootView = (LinearLayout) rootView;

      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ChoseInstallDeviceActivityBinding((LinearLayout) rootView, addCarTv,
          chooseDeviceEmptyMsgTv, choseInstallTitle, confirmTv, contentRootView, descTv, emptyLayout,
          recyclerView);
    }
    // Reached only after a break. The resource name of the held id completes the message, and the
    // NullPointerException propagates out of bind and both inflate overloads.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
