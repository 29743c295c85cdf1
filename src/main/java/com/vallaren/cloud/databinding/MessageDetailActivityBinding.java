/*
 * Binds the message_detail_activity layout: a RelativeLayout root holding an included title bar
 * and an X5WebView. bind finds the title bar's root view by id, wraps it with
 * BaseTitlebarNewBinding.bind and keeps that nested binding instead of the view. It then finds the
 * web view. The first id that is not found ends in an exception naming it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.browser.X5WebView;

public final class MessageDetailActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding, not a View, so the title bar's own views are reached through this
   * object.
   */
  @NonNull
  public final BaseTitlebarNewBinding layoutMessageDetail;

  @NonNull
  public final X5WebView webviewMessageDetail;

  private MessageDetailActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTitlebarNewBinding layoutMessageDetail,
      @NonNull X5WebView webviewMessageDetail) {
    this.rootView = rootView;
    this.layoutMessageDetail = layoutMessageDetail;
    this.webviewMessageDetail = webviewMessageDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_message_detail;
      View layoutMessageDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessageDetail == null) {
        break missingId;
      }
      // The nested bind runs before the web view is looked up, so any exception from it surfaces
      // before webview_message_detail is checked.
      BaseTitlebarNewBinding binding_layoutMessageDetail = BaseTitlebarNewBinding.bind(layoutMessageDetail);

      id = R.id.webview_message_detail;
      X5WebView webviewMessageDetail = ViewBindings.findChildViewById(rootView, id);
      if (webviewMessageDetail == null) {
        break missingId;
      }

      // The cast of the root to RelativeLayout comes last, after both lookups have succeeded.
      return new MessageDetailActivityBinding((RelativeLayout) rootView, binding_layoutMessageDetail,
          webviewMessageDetail);
    }
    // Gives the resource name of whichever of the two ids failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
