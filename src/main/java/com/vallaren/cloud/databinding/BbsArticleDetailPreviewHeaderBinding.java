/*
 * Wraps the single SimpleWebView held under the LinearLayout root of the
 * bbs_article_detail_preview_header layout. inflate creates the layout and passes the root to
 * bind, which fails with the resource name of wv_content if that view is absent.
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

/**
 * Holds the views of R.layout.bbs_article_detail_preview_header. Every field is non-null once bind succeeds.
 */
public final class BbsArticleDetailPreviewHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleWebView wvContent;

  private BbsArticleDetailPreviewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleWebView wvContent) {
    this.rootView = rootView;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsArticleDetailPreviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsArticleDetailPreviewHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bbs_article_detail_preview_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsArticleDetailPreviewHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view there is a single lookup, but the labeled block still sends its
      // failure through the shared error path below.
      id = R.id.wv_content;
      SimpleWebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after the lookup, so a missing web view is reported before
      // a wrong root type.
      return new BbsArticleDetailPreviewHeaderBinding((LinearLayout) rootView, wvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
