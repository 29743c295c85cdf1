/*
 * Wraps the bbs_search_topic_content_activity layout, rooted in a LinearLayout, and holds five
 * children: an EditText, an ImageView, a LoadMoreLayout, a NiuTitleBar and a RecyclerView. Both
 * inflate overloads create the view tree and pass its root to bind. bind checks the children one
 * by one and builds the object only when every one of them is present; otherwise it reports the
 * first missing id by name.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.view.NiuTitleBar;
import com.view.smart_refresh.LoadMoreLayout;

public final class BbsSearchTopicContentActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final LoadMoreLayout loadMore;

  @NonNull
  public final NiuTitleBar titleBar;

  @NonNull
  public final RecyclerView topicList;

  private BbsSearchTopicContentActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText searchInput, @NonNull ImageView clearButton, @NonNull LoadMoreLayout loadMore,
      @NonNull NiuTitleBar titleBar, @NonNull RecyclerView topicList) {
    // All six fields are final and assigned only here, so a binding keeps pointing at the same
    // views for its whole life.
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.loadMore = loadMore;
    this.titleBar = titleBar;
    this.topicList = topicList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsSearchTopicContentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsSearchTopicContentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately from inflation, so with attachToParent true the parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.bbs_search_topic_content_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsSearchTopicContentActivityBinding bind(@NonNull View rootView) {
    int id;
    // The order of checks decides which id the error names: et_search, iv_clear, load_more,
    // niu_bar, rv_topic. With iv_clear and rv_topic both missing, only iv_clear is reported.
    missingId: {
      id = R.id.et_search;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.load_more;
      LoadMoreLayout loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.niu_bar;
      NiuTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.rv_topic;
      RecyclerView topicList = ViewBindings.findChildViewById(rootView, id);
      if (topicList == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null; the root is cast to LinearLayout
      // and throws ClassCastException if the layout's root is of another type.
      return new BbsSearchTopicContentActivityBinding((LinearLayout) rootView, searchInput, clearButton,
          loadMore, titleBar, topicList);
    }
    // The message carries the full resource name of the id left in id by the failed check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
