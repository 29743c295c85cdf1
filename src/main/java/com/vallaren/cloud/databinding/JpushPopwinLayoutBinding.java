/*
 * Binds the jpush_popwin_layout layout to its LinearLayout root and one WebView found by id. bind
 * throws, naming the WebView's id, if that view is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class JpushPopwinLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Holds the same object as root, since bind passes the cast rootView for both.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final WebView popwinWebView;

  private JpushPopwinLayoutBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout contentLayout, @NonNull WebView popwinWebView) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.popwinWebView = popwinWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static JpushPopwinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpushPopwinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jpush_popwin_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpushPopwinLayoutBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the resource that was not found.
    int id;
    missingId: {
      // There is no lookup for this view: it is the root itself, so it cannot be missing and id is
      // never set for it.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.wvPopwin;
      WebView popwinWebView = rootView.findViewById(id);
      if (popwinWebView == null) {
        break missingId;
      }

      // root and contentLayout receive the same cast reference; the cast fails if the layout root
      // is not a LinearLayout.
      return new JpushPopwinLayoutBinding((LinearLayout) rootView, contentLayout, popwinWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
