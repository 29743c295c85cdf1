/*
 * Binds the topic picker screen, which has a search field, a clear icon and a RecyclerView of
 * topics inside a content container. inflate passes the inflated root to bind. bind looks up four
 * children in a fixed order and returns an instance only when all of them exist, and otherwise
 * throws a NullPointerException naming the first absent id. The contentLayout, searchPoiEt and
 * clearIv ids are the same resource constants that PickPoiActivityBinding uses, so both layouts
 * must declare them.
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

/**
 * Holds the views of R.layout.pick_topic_activity. Every field is non-null once bind succeeds.
 */
public final class PickTopicActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The topic list. This binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvTopics;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Looked up by R.id.searchPoiEt, the same id the POI picker uses for its search field.
   */
  @NonNull
  public final EditText searchPoiEt;

  @NonNull
  public final ImageView clearIv;

  private PickTopicActivityBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTopics,
      @NonNull LinearLayout contentLayout, @NonNull EditText searchPoiEt, @NonNull ImageView clearIv) {
    this.rootView = rootView;
    this.rvTopics = rvTopics;
    this.contentLayout = contentLayout;
    this.searchPoiEt = searchPoiEt;
    this.clearIv = clearIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickTopicActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickTopicActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment happens only through addView below, which needs a non-null parent when the flag
    // is true.
    View root = inflater.inflate(R.layout.pick_topic_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickTopicActivityBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the exception after a break names the exact view that
    // was not found.
    missingId: {
      id = R.id.rvTopics;
      RecyclerView rvTopics = ViewBindings.findChildViewById(rootView, id);
      if (rvTopics == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.searchPoiEt;
      // A view of another class under this id throws ClassCastException at this assignment, before
      // the null check is reached.
      EditText searchPoiEt = ViewBindings.findChildViewById(rootView, id);
      if (searchPoiEt == null) {
        break missingId;
      }

      id = R.id.clearIv;
      ImageView clearIv = ViewBindings.findChildViewById(rootView, id);
      if (clearIv == null) {
        break missingId;
      }

      // The LinearLayout cast of the root comes after all four lookups, so a wrong root type shows
      // up only once every child is present.
      return new PickTopicActivityBinding((LinearLayout) rootView, rvTopics, contentLayout,
          searchPoiEt, clearIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
