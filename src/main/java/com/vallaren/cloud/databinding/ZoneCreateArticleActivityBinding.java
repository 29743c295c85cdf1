/*
 * Resolves the views of zone_create_article_activity: cancel and publish text buttons, an image
 * button, the title bar, the web view and its FrameLayout container. The LinearLayout root is
 * exposed twice, as rootView and as rootLayout. inflate builds the tree and bind fills the fields.
 * bind walks the ids in a fixed order and throws a NullPointerException naming the first one
 * missing, so a layout change that drops or renames an id shows up on the first bind. Once built,
 * the holder does not change and none of its fields is null.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.browser.SimpleWebView;

/**
 * Holds the views of zone_create_article_activity, including the SimpleWebView and the frame that
 * contains it.
 */
public final class ZoneCreateArticleActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView articleCreateCancelBtn;

  @NonNull
  public final TextView articlePublishBtn;

  @NonNull
  public final ImageView articleWithPcBtn;

  /**
   * Same instance as the private rootView; bind casts the root and does not look it up.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ConstraintLayout titleBarLayout;

  @NonNull
  public final SimpleWebView webView;

  @NonNull
  public final FrameLayout webViewLayout;

  private ZoneCreateArticleActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView articleCreateCancelBtn, @NonNull TextView articlePublishBtn,
      @NonNull ImageView articleWithPcBtn, @NonNull LinearLayout rootLayout,
      @NonNull ConstraintLayout titleBarLayout, @NonNull SimpleWebView webView,
      @NonNull FrameLayout webViewLayout) {
    this.rootView = rootView;
    this.articleCreateCancelBtn = articleCreateCancelBtn;
    this.articlePublishBtn = articlePublishBtn;
    this.articleWithPcBtn = articleWithPcBtn;
    this.rootLayout = rootLayout;
    this.titleBarLayout = titleBarLayout;
    this.webView = webView;
    this.webViewLayout = webViewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneCreateArticleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneCreateArticleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and addView does it below, so the view passed to bind is the
    // layout root and not the parent. This needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.zone_create_article_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneCreateArticleActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.articleCreateCancelBtn;
      TextView articleCreateCancelBtn = rootView.findViewById(id);
      if (articleCreateCancelBtn == null) {
        break missingId;
      }

      id = R.id.articlePublishBtn;
      TextView articlePublishBtn = rootView.findViewById(id);
      if (articlePublishBtn == null) {
        break missingId;
      }

      id = R.id.articleWithPcBtn;
      ImageView articleWithPcBtn = rootView.findViewById(id);
      if (articleWithPcBtn == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it cannot cause the missing-view exception; a root
      // that is not a LinearLayout throws ClassCastException instead.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.titleBarLayout;
      // The generic result of findViewById is cast to ConstraintLayout on assignment, so the view
      // under this id must be one.
      ConstraintLayout titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      // The view under this id must be an SimpleWebView. A plain platform WebView would fail the cast.
      SimpleWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewLayout;
      FrameLayout webViewLayout = rootView.findViewById(id);
      if (webViewLayout == null) {
        break missingId;
      }

      return new ZoneCreateArticleActivityBinding((LinearLayout) rootView, articleCreateCancelBtn,
          articlePublishBtn, articleWithPcBtn, rootLayout, titleBarLayout, webView, webViewLayout);
    }
    // getResourceName turns the int id into its full resource name, so the message points at the
    // layout entry and not at a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
