/*
 * Wraps the bbs_search_topic_activity layout, rooted in a LinearLayout, and exposes a TextView, a
 * NiuTitleBar and a RecyclerView taken from it. A caller reaches bind through either inflate
 * overload or passes an existing view to it directly. The instance is built only after all three
 * children are found, and its final fields are set once in the private constructor.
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
import com.view.NiuTitleBar;

public final class BbsSearchTopicActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final NiuTitleBar titleBar;

  @NonNull
  public final RecyclerView hotList;

  private BbsSearchTopicActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView searchText,
      @NonNull NiuTitleBar titleBar, @NonNull RecyclerView hotList) {
    this.rootView = rootView;
    this.searchText = searchText;
    this.titleBar = titleBar;
    this.hotList = hotList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsSearchTopicActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsSearchTopicActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The single-argument overload passes a null parent and false, so no parent is used; with
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.bbs_search_topic_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsSearchTopicActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order et_search, niu_bar, rv_Hot; if, say, both niu_bar and rv_Hot are
    // absent, the exception names only niu_bar, because the first failed check ends the block.
    missingId: {
      id = R.id.et_search;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.niu_bar;
      NiuTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.rv_Hot;
      RecyclerView hotList = ViewBindings.findChildViewById(rootView, id);
      if (hotList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here rather than the missing-view exception.
      return new BbsSearchTopicActivityBinding((LinearLayout) rootView, searchText, titleBar, hotList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
