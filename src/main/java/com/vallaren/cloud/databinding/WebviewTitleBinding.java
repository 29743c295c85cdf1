/*
 * Binds the views of the web page title bar layout: a title text, back and close buttons and a
 * progress bar. Both inflate overloads inflate the layout and hand its root to bind. bind looks
 * each child up by id in a fixed order and builds the binding only when all four are found;
 * otherwise it throws with the first id that was missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class WebviewTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView atvTitle;

  @NonNull
  public final ImageButton ibtnBack;

  @NonNull
  public final ImageButton ibtnClose;

  @NonNull
  public final ProgressBar pbWebView;

  private WebviewTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView atvTitle, @NonNull ImageButton ibtnBack,
      @NonNull ImageButton ibtnClose, @NonNull ProgressBar pbWebView) {
    this.rootView = rootView;
    this.atvTitle = atvTitle;
    this.ibtnBack = ibtnBack;
    this.ibtnClose = ibtnClose;
    this.pbWebView = pbWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false makes the call return the layout root itself rather than the
    // parent, which bind needs. The parent still supplies layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.webview_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id always holds the lookup in progress, so a break leaves it at the first id not found. For
    // example, it is R.id.ibtnClose when the title and back views exist but the close button does
    // not.
    missingId: {
      id = R.id.atvTitle;
      AppCompatTextView atvTitle = ViewBindings.findChildViewById(rootView, id);
      if (atvTitle == null) {
        break missingId;
      }

      id = R.id.ibtnBack;
      ImageButton ibtnBack = ViewBindings.findChildViewById(rootView, id);
      if (ibtnBack == null) {
        break missingId;
      }

      id = R.id.ibtnClose;
      ImageButton ibtnClose = ViewBindings.findChildViewById(rootView, id);
      if (ibtnClose == null) {
        break missingId;
      }

      id = R.id.pbWebView;
      ProgressBar pbWebView = ViewBindings.findChildViewById(rootView, id);
      if (pbWebView == null) {
        break missingId;
      }

      // rootView must be the layout's RelativeLayout root; any other view type fails here with a
      // ClassCastException.
      return new WebviewTitleBinding((RelativeLayout) rootView, atvTitle, ibtnBack, ibtnClose,
          pbWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
