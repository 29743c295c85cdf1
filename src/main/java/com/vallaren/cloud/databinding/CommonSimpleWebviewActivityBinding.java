/*
 * Binds the common_simple_webview_activity layout: a LinearLayout root that holds an included
 * title bar and a SimpleWebView. inflate creates the tree, attaches it to a parent only when
 * asked, and calls bind. bind turns the included title bar into its own WebviewTitleBinding and
 * finds the web view by id. x5WebviewRoot and getRoot refer to the same root object.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.browser.SimpleWebView;

public final class CommonSimpleWebviewActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebviewTitleBinding webViewTitleBar;

  @NonNull
  public final SimpleWebView x5WebviewContent;

  @NonNull
  public final LinearLayout x5WebviewRoot;

  private CommonSimpleWebviewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull WebviewTitleBinding webViewTitleBar, @NonNull SimpleWebView x5WebviewContent,
      @NonNull LinearLayout x5WebviewRoot) {
    this.rootView = rootView;
    this.webViewTitleBar = webViewTitleBar;
    this.x5WebviewContent = x5WebviewContent;
    this.x5WebviewRoot = x5WebviewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSimpleWebviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSimpleWebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below by addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.common_simple_webview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSimpleWebviewActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webViewTitleBar;
      View webViewTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (webViewTitleBar == null) {
        break missingId;
      }
      // The include's root view is passed to WebviewTitleBinding.bind, so the title bar's children
      // are reached through that nested binding rather than through fields of this class.
      WebviewTitleBinding binding_webViewTitleBar = WebviewTitleBinding.bind(webViewTitleBar);

      id = R.id.x5_webview_content;
      SimpleWebView x5WebviewContent = ViewBindings.findChildViewById(rootView, id);
      if (x5WebviewContent == null) {
        break missingId;
      }

      // No lookup is needed here because this field is the root itself, so it has no id check and
      // can't trigger the missing-view error.
      LinearLayout x5WebviewRoot = (LinearLayout) rootView;

      return new CommonSimpleWebviewActivityBinding((LinearLayout) rootView,
          binding_webViewTitleBar, x5WebviewContent, x5WebviewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
