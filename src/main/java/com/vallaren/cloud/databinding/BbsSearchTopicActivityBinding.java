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

/**
 * Holds the views of bbs_search_topic_activity. All three views must exist or bind throws.
 */
public final class BbsSearchTopicActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView etSearch;

  @NonNull
  public final NiuTitleBar niuBar;

  @NonNull
  public final RecyclerView rvHot;

  private BbsSearchTopicActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView etSearch,
      @NonNull NiuTitleBar niuBar, @NonNull RecyclerView rvHot) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.niuBar = niuBar;
    this.rvHot = rvHot;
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
    // attachToRoot stays false so bind gets the layout root rather than the parent; the add below
    // does the attaching.
    View root = inflater.inflate(R.layout.bbs_search_topic_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsSearchTopicActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and the first null leaves the block. Views after it are not
    // checked, and only one ID appears in the error.
    missingId: {
      id = R.id.et_search;
      // The result is cast to the declared type, so a view with this ID that is not a TextView
      // throws ClassCastException.
      TextView etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.niu_bar;
      NiuTitleBar niuBar = ViewBindings.findChildViewById(rootView, id);
      if (niuBar == null) {
        break missingId;
      }

      // The ID name, including its capital H, must match the layout exactly.
      id = R.id.rv_Hot;
      RecyclerView rvHot = ViewBindings.findChildViewById(rootView, id);
      if (rvHot == null) {
        break missingId;
      }

      return new BbsSearchTopicActivityBinding((LinearLayout) rootView, etSearch, niuBar, rvHot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
